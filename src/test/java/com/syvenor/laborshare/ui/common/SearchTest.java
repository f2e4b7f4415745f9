/*
 * Robolectric tests of the search screen. A keyword search opens the job list with that keyword
 * and records the keyword as history. A blank search is refused with a prompt, and nothing is
 * started or saved. A hot work type opens a list of only that type's jobs. Jobs are seeded by
 * logging in as an enterprise and publishing through Api. openSearch then logs in as a worker, so
 * seeding has to happen before it.
 */
package com.syvenor.laborshare.ui.common;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.syvenor.laborshare.Api;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.TestServer;
import com.syvenor.laborshare.bean.ShareJob;
import com.syvenor.laborshare.bean.ShareWorkType;
import com.syvenor.laborshare.ui.common.ui.AcCategory;
import com.syvenor.laborshare.ui.common.ui.AcSearch;
import com.syvenor.laborshare.ui.home.adapter.HomeCategoryAdapter;
import com.syvenor.laborshare.ui.home.ui.AcMain;
import com.syvenor.laborshare.ui.worker.ui.AcJobCategory;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.get();
        // Loads the dictionary before each test, ahead of any screen that might use it.
        Api.loadDict();
    }

    /** Opens search from home as a worker in 泰安市. */
    private ActivityController<AcSearch> openSearch() {
        // Port type "1" logs in as a worker. The city is stored before home is built, so home and
        // search read it.
        Api.login("13830000002", "1");
        SharedPreferenceUtils.putString(context, "city_name", "泰安市");
        AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
        Api.tap(main.findViewById(R.id.laySearch));
        // The controller is returned, not just the activity, so a test can pause and resume it.
        return Robolectric.buildActivity(AcSearch.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static void search(AcSearch search, String text) {
        EditText field = search.findViewById(R.id.etSearch);
        field.setText(text);
        // Sends the keyboard's search action, as pressing search on the keyboard does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void keywordSearchListsMatchingJobsAndIsKeptInHistory() {
        Api.login("13830000001", "2");
        // Two jobs in the same city, of which only one has the keyword in its name.
        Api.publishJob("泰安叉车司机", "1003", "泰安市", "泰山区");
        Api.publishJob("泰安仓库管理", "1001", "泰安市", "岱岳区");
        ActivityController<AcSearch> controller = openSearch();
        AcSearch search = controller.get();
        assertEquals("搜索职位/公司", ((EditText) search.findViewById(R.id.etSearch)).getHint().toString());
        // The hot-word strip is expected to hold four chips.
        assertEquals(4, ((TagFlowLayout) search.findViewById(R.id.flowHotWord)).getChildCount());

        search(search, "叉车");
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(AcJobCategory.class.getName(), open.getComponent().getClassName());
        // The keyword is passed under the extra key "keyWork", spelled as the screen expects.
        assertEquals("叉车", open.getStringExtra("keyWork"));
        AcJobCategory list = Robolectric.buildActivity(AcJobCategory.class, open).setup().get();
        // Only the job whose name contains the keyword is listed.
        TestServer.waitFor(() -> Api.jobs(list).size() == 1);
        assertEquals("泰安叉车司机", Api.jobs(list).get(0).getName());

        // Pausing and resuming lets the screen show the history that the search stored.
        controller.pause().resume();
        TagFlowLayout history = search.findViewById(R.id.flowHistory);
        assertEquals("叉车", ((TextView) history.getChildAt(0)).getText().toString());
        // Tapping a history chip searches again with the same keyword.
        history.getChildAt(0).performClick();
        assertEquals("叉车", shadowOf(search).getNextStartedActivity().getStringExtra("keyWork"));
    }

    @Test
    public void emptySearchIsRefused() {
        AcSearch search = openSearch().get();
        // A query of only spaces counts as empty.
        search(search, "  ");
        TestServer.waitFor(() -> search.getSupportFragmentManager().findFragmentByTag("PromptDialogFragment") != null);
        DialogFragment prompt = (DialogFragment) search.getSupportFragmentManager().findFragmentByTag("PromptDialogFragment");
        assertEquals("请输入搜索内容！", ((TextView) prompt.getView().findViewById(R.id.tvTitle)).getText().toString());
        assertNull(shadowOf(search).getNextStartedActivity());
        // The refused query is not saved to history.
        assertEquals("", SharedPreferenceUtils.getString(context, "search_history", ""));
    }

    @Test
    public void hotWorkTypeOpensItsJobList() {
        Api.login("13830000003", "2");
        Api.publishJob("泰安厨师", "1202", "泰安市", "泰山区");
        Api.publishJob("肥城厨师", "1202", "泰安市", "岱岳区");
        AcSearch search = openSearch().get();
        RecyclerView types = search.findViewById(R.id.rlHotWorkType);
        // Waits for eight hot types, with the last holder laid out, so any of them can be tapped.
        TestServer.waitFor(() -> types.getAdapter().getItemCount() == 8 && types.findViewHolderForAdapterPosition(7) != null);
        List<ShareWorkType> hot = ((HomeCategoryAdapter) types.getAdapter()).getData();
        int cook = 0;
        // A linear scan for the type by name. If it is missing, get runs past the end and the test
        // fails.
        while (!"厨师".equals(hot.get(cook).getName())) {
            cook++;
        }
        types.findViewHolderForAdapterPosition(cook).itemView.performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(AcCategory.class.getName(), open.getComponent().getClassName());

        AcCategory list = Robolectric.buildActivity(AcCategory.class, open).setup().get();
        assertEquals("厨师", ((TextView) list.findViewById(R.id.tvTitle)).getText().toString());
        // Both seeded jobs have work id "1202", so at least two rows are expected, and every
        // listed job must carry that id.
        TestServer.waitFor(() -> Api.jobs(list).size() >= 2);
        for (ShareJob job : Api.jobs(list)) {
            assertEquals("1202", job.getShareJobWork().getWorkId());
        }
    }
}
