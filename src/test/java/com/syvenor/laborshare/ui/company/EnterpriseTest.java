/*
 * Robolectric tests of the enterprise browsing workers against TestServer. Workers write resumes
 * through person/saveInfo, then an enterprise logs in and lists them on the home tab or the
 * keyword-filtered category screen. From there it opens a resume, invites and collects the worker,
 * and calls an invited worker. The helpers wait on the list adapter, on toasts and on the resume's
 * name, since every screen loads its data asynchronously.
 */
package com.syvenor.laborshare.ui.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.syvenor.laborshare.Api;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.TestServer;
import com.syvenor.laborshare.bean.SharePerson;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.ui.company.adapter.WorkerAdapter;
import com.syvenor.laborshare.ui.company.ui.AcWorkerCategory;
import com.syvenor.laborshare.ui.company.ui.AcWorkerResumeDetails;
import com.syvenor.laborshare.ui.home.ui.AcMain;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The server is reached before the dictionary is loaded, as in the job tests.
        TestServer.get();
        Api.loadDict();
    }

    /** A worker writes his resume through person/saveInfo, as the resume screens send it. */
    private static void worker(String phone, String name, String city, String workType) {
        // Role "1" logs in as a worker, so the resume belongs to that phone.
        Api.login(phone, "1");
        Api.call("person/saveInfo", Api.map("name", name, "serverCityName", city, "serverCountyName", "中心区",
                "workType", workType, "personRemark", name + "的自我介绍"), BaseResponse.class);
    }

    private static List<SharePerson> workers(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rlData);
        // Returns null until the list has an adapter, so callers check for null before the size.
        return list.getAdapter() == null ? null : ((WorkerAdapter) list.getAdapter()).getData();
    }

    private static void waitForToast(String text) {
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the resume of the list's first worker. */
    private static AcWorkerResumeDetails openFirst(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rlData);
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        AcWorkerResumeDetails detail = Robolectric.buildActivity(AcWorkerResumeDetails.class, intent).setup().get();
        // Returns only after the resume's name is filled, so callers can read the screen at once.
        TestServer.waitFor(() -> ((TextView) detail.findViewById(R.id.tvName)).getText().length() > 0);
        return detail;
    }

    /** The home tab lists the city's workers; the enterprise opens one, invites him to a job (once) and collects him. */
    @Test
    public void homeListsWorkersAndTheResumeInvitesAndCollects() {
        // Two workers in 淄博 and one in 潍坊, so the 淄博 home list must show exactly two.
        worker("13710000001", "张师傅", "淄博市", "1002");
        worker("13710000002", "李师傅", "淄博市", "1001");
        worker("13710000003", "赵师傅", "潍坊市", "1002");
        Api.login("13710000009", "2");
        Api.publishJob("淄博焊工", "1002", "淄博市", "中心区");
        SharedPreferenceUtils.putString(context, "city_name", "淄博市");
        AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
        TestServer.waitFor(() -> workers(main) != null && workers(main).size() == 2);
        // The test expects 李师傅, the second worker saved, at the top.
        assertEquals("李师傅", workers(main).get(0).getName());

        AcWorkerResumeDetails detail = openFirst(main);
        assertEquals("李师傅", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        // The first invitation to the job succeeds; repeating it for the same job gives 已经邀请过了.
        for (String toast : new String[]{"邀请成功", "已经邀请过了"}) {
            Api.tap(detail.findViewById(R.id.tvInvite));
            TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
            // The choice reads job name · work-type name, here the one job published as 淄博焊工 with
            // type 1002.
            assertEquals("淄博焊工 · 焊工", choice.getListView().getAdapter().getItem(0).toString());
            shadowOf(choice.getListView()).performItemClick(0);
            waitForToast(toast);
        }
        // The collection icon toggles: the first tap collects, the second takes it back.
        Api.tap(detail.findViewById(R.id.imgCollection));
        waitForToast("收藏成功");
        Api.tap(detail.findViewById(R.id.imgCollection));
        waitForToast("已取消收藏");
    }

    /** The worker list filters by keyword; a call to an invited worker, once connected, marks him contacted (30). */
    @Test
    public void categoryFiltersAndACallMarksTheInvitationContacted() {
        worker("13710000011", "钱师傅", "烟台市", "1002");
        worker("13710000012", "孙师傅", "烟台市", "1002");
        Api.login("13710000019", "2");
        SharedPreferenceUtils.putString(context, "city_name", "烟台市");
        // The keyWork extra filters by name, leaving only 孙师傅 of the two 烟台 workers.
        Intent search = new Intent(context, AcWorkerCategory.class).putExtra("keyWork", "孙");
        AcWorkerCategory category = Robolectric.buildActivity(AcWorkerCategory.class, search).setup().get();
        TestServer.waitFor(() -> workers(category) != null && workers(category).size() == 1);

        // with no job online, there is nothing to invite to
        AcWorkerResumeDetails detail = openFirst(category);
        // No job is online yet, so inviting is refused with a toast.
        Api.tap(detail.findViewById(R.id.tvInvite));
        waitForToast("暂无招聘中的职位，请先发布职位");

        String jobId = Api.publishJob("烟台焊工", "1002", "烟台市", "中心区");
        // Invited through the Api, not the screen, so the call below concerns an invited worker.
        Api.call("office/invite", Api.map("personId", workers(category).get(0).getId(), "jobId", jobId, "workId", "1002"), BaseResponse.class);
        // Opened again so the resume reflects the new invitation.
        detail = openFirst(category);
        Api.tap(detail.findViewById(R.id.tvCall));
        assertEquals(Intent.ACTION_CALL, shadowOf(detail).getNextStartedActivity().getAction());
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // A final copy for the lambda, since detail was reassigned.
        AcWorkerResumeDetails screen = detail;
        // The off-hook call state brings up the confirmation, which is confirmed to mark the
        // invitation contacted.
        TestServer.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("ConfirmAcceptanceDialog") != null);
        Api.tap(screen.getSupportFragmentManager().findFragmentByTag("ConfirmAcceptanceDialog").getView().findViewById(R.id.tvConfirm));
        waitForToast("操作成功！");
    }
}
