/*
 * Robolectric tests of the home tab of AcMain, run against TestServer: each test logs in through
 * Api helpers, seeds jobs or resumes, builds AcMain and polls with TestServer.waitFor until the
 * asynchronous loads settle. The "city_name" preference decides which jobs the list shows, so it
 * is written before the activity is built. The finders home, findList and findPager walk fragment
 * managers and view trees to reach views the screens do not expose. Two tests work below the
 * screens: one binds adapters straight to a reused row, and one calls server endpoints through
 * Api.call to check the publishing and list rules.
 */
package com.syvenor.laborshare.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.syvenor.laborshare.Api;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.TestServer;
import com.syvenor.laborshare.bean.ShareJob;
import com.syvenor.laborshare.network.response.JobResponsePageModel;
import com.syvenor.laborshare.network.response.model.Page;
import com.syvenor.laborshare.network.response.model.WorkerRecordModel;
import com.syvenor.laborshare.ui.home.adapter.CollectionAdapter;
import com.syvenor.laborshare.ui.home.adapter.JobAdapter;
import com.syvenor.laborshare.ui.activity.BannerDetailsActivity;
import com.syvenor.laborshare.ui.common.ui.AcSearch;
import com.syvenor.laborshare.ui.home.model.BDLocationCitySubModel;
import com.syvenor.laborshare.ui.home.ui.AcMain;
import com.syvenor.laborshare.ui.home.ui.FgHome;
import com.syvenor.laborshare.ui.worker.ui.AcJobCategory;
import com.syvenor.laborshare.ui.worker.ui.AcJobDetails;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.zaaach.citypicker.CityPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The application context, whose preferences are the ones AcMain reads, so values written here
     * are what the screens see.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The return value of get() is ignored, so the call is made only for what get() does; the
        // dictionary is then loaded through Api before any test step.
        TestServer.get();
        Api.loadDict();
    }

    /** Opens the app's main screen as a logged-in worker; the home tab loads. */
    private AcMain openHome(String phone, String storedCity) {
        // The second argument is the role ("port_type"): "1" is used for job-seeking accounts in
        // these tests and "2" for the accounts that publish jobs.
        Api.login(phone, "1");
        // Must be written before the activity is built, because the home tab reads the stored city
        // when it starts; an empty value makes AcMain start the city picker, as the first-start
        // test expects.
        SharedPreferenceUtils.putString(context, "city_name", storedCity);
        // setup() runs create, start and resume, so the home fragment is attached and has begun
        // its first load when this returns.
        return Robolectric.buildActivity(AcMain.class).setup().get();
    }

    /** Waits until the list shows `count` rows, all from the given city. */
    static void assertJobs(Activity screen, int count, String city) {
        // The list fills asynchronously, so the count is polled first. Every row's server city is
        // then checked, so a list with the right count but rows from another city still fails.
        TestServer.waitFor(() -> Api.jobs(screen).size() == count);
        for (ShareJob job : Api.jobs(screen)) {
            assertEquals(city, job.getServerCityName());
        }
    }

    /**
     * Takes the first FgHome in AcMain's fragment manager and throws instead of returning null, so
     * callers can chain calls on the result.
     */
    private FgHome home(AcMain main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FgHome) {
                return (FgHome) fragment;
            }
        }
        throw new AssertionError("no home tab");
    }

    private String cityShown(AcMain main) {
        return ((TextView) main.findViewById(R.id.tvCity)).getText().toString();
    }

    @Test
    public void firstStartPicksCityLooksUpDistrictsAndReloadsList() {
        // One publishing account posts one job in each of two cities, so the city filter can be
        // seen narrowing the list from two rows to one.
        Api.login("13810000001", "2");
        Api.publishJob("青岛装卸工", "1001", "青岛市", "黄岛区");
        Api.publishJob("烟台装卸工", "1001", "烟台市", "芝罘区");
        AcMain main = openHome("13810000002", "");
        // With no stored city, AcMain is expected to start CityPickerActivity for a result; the
        // Intent is kept so the result can be returned for the same request.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CityPickerActivity.class.getName(), pick.getComponent().getClassName());
        // Until a city is picked, the list is expected to hold jobs from both cities.
        TestServer.waitFor(() -> Api.jobs(main).size() >= 2);

        // The picker is built from the exact Intent that main sent, and its ListView is found by
        // walking the decor view.
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, pick).setup().get();
        ListView cities = findList(picker.getWindow().getDecorView());
        for (int i = 0; i < cities.getCount(); i++) {
            if ("青岛市".equals(cities.getItemAtPosition(i))) {
                // Each matching row is clicked, passing the position as both the position and the
                // id, with a null view.
                cities.performItemClick(null, i, i);
            }
        }
        // Delivers the picker's result Intent back to main as the result of the pick request, as
        // the system would after the picker finishes.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        assertJobs(main, 1, "青岛市");
        assertEquals("青岛市", cityShown(main));
        assertEquals("青岛市", SharedPreferenceUtils.getString(context, "city_name", ""));
        // The district list for the chosen city is stored under "spCity"/"spCurrentCity"; the
        // entry at index 2 of its sub list is expected to be the named district.
        BDLocationCitySubModel model = SharedPreferenceUtils.getPreferences(context, "spCity", "spCurrentCity");
        assertEquals("黄岛区", model.getContent().getSub().get(2).getArea_name());
    }

    /**
     * Depth-first search in child order; returns the first ListView found, or null when the tree
     * has none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void locatedCityIsOfferedAndAnUnknownPickKeepsTheCity() {
        AcMain main = openHome("13810000003", "潍坊市");
        FgHome home = home(main);
        // The stored city differs from the city the app locates, so FgHome is expected to offer a
        // switch through a SaveCityDialog, which appears only after an asynchronous step.
        TestServer.waitFor(() -> home.getChildFragmentManager().findFragmentByTag("SaveCityDialog") != null);
        DialogFragment offer = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("SaveCityDialog");
        assertEquals("当前城市济南市是否切换？", ((TextView) offer.getView().findViewById(R.id.tvTitle)).getText().toString());
        Api.tap(offer.getView().findViewById(R.id.tvConfirm));
        TestServer.waitFor(() -> "济南市".equals(cityShown(main)));
        assertEquals("济南市", SharedPreferenceUtils.getString(context, "city_name", ""));

        Api.tap(main.findViewById(R.id.tvCity));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // A name the city lookup does not know is returned under "picked_city"; the screen must
        // show the failure toast and leave both the label and the preference on the previous city.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("picked_city", "雄安新区"));
        TestServer.waitFor(() -> "获取城市名称失败，请重新选择城市！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("济南市", cityShown(main));
        assertEquals("济南市", SharedPreferenceUtils.getString(context, "city_name", ""));
    }

    @Test
    public void bannersOpenTheirDetailAndDailyCreditsShowOnce() {
        AcMain main = openHome("13810000004", "济南市");
        FgHome home = home(main);
        // The daily credit dialog is expected on the first open of the day, with +5 credits.
        TestServer.waitFor(() -> home.getChildFragmentManager().findFragmentByTag("IntegralDialogFragment") != null);
        DialogFragment credits = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("IntegralDialogFragment");
        assertEquals("+5", ((TextView) credits.getView().findViewById(R.id.tvIntegral)).getText().toString());

        // The banner's pages are reached through the ViewPager inside it; three banners are
        // expected.
        android.support.v4.view.ViewPager pages = findPager(main.findViewById(R.id.banner));
        assertEquals(3, pages.getAdapter().getCount());
        pages.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("春风行动 专场招聘会", open.getStringExtra("title"));
        BannerDetailsActivity detail = Robolectric.buildActivity(BannerDetailsActivity.class, open).setup().get();
        // The detail screen loads its content asynchronously, so its text is polled rather than
        // read at once.
        TestServer.waitFor(() -> ((TextView) detail.findViewById(R.id.tvContent)).getText().toString().contains("春风行动专场招聘会"));

        AcMain again = Robolectric.buildActivity(AcMain.class).setup().get();
        // Waiting for the banner adapter shows the second home tab has finished loading; without
        // it the check below could run before a credit dialog had any chance to appear and would
        // pass trivially.
        TestServer.waitFor(() -> findPager(again.findViewById(R.id.banner)).getAdapter() != null);
        assertNull(home(again).getChildFragmentManager().findFragmentByTag("IntegralDialogFragment"));

        // Opens the detail screen for a banner id the server has no data for; a "not found" prompt
        // is expected instead of content.
        BannerDetailsActivity missing = Robolectric.buildActivity(BannerDetailsActivity.class,
                new Intent(context, BannerDetailsActivity.class).putExtra("bannerId", "b9").putExtra("title", "?")).setup().get();
        TestServer.waitFor(() -> missing.getSupportFragmentManager().findFragmentByTag("PromptDialogFragment") != null);
        DialogFragment prompt = (DialogFragment) missing.getSupportFragmentManager().findFragmentByTag("PromptDialogFragment");
        assertEquals("未找到数据！", ((TextView) prompt.getView().findViewById(R.id.tvTitle)).getText().toString());
    }

    /**
     * The same depth-first search as findList; the loop condition checks for ViewGroup before each
     * cast, so a leaf view skips the loop and returns null.
     */
    private static android.support.v4.view.ViewPager findPager(android.view.View view) {
        if (view instanceof android.support.v4.view.ViewPager) {
            return (android.support.v4.view.ViewPager) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.support.v4.view.ViewPager found = findPager(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void jobListPagesLoadsMoreRefreshesAndOpensAJob() {
        Api.login("13810000005", "2");
        for (int i = 1; i <= 12; i++) {
            // Twelve jobs alternate work types by parity: even numbers get 1001, odd numbers 1101
            // (job 1 is 1101, job 2 is 1001).
            Api.publishJob("烟台普工" + i, i % 2 == 0 ? "1001" : "1101", "厦门市", "思明区");
        }
        AcMain main = openHome("13810000006", "厦门市");
        assertJobs(main, 10, "厦门市");
        // Newest first: the first page holds 10 rows starting with job 12.
        assertEquals("烟台普工12", Api.jobs(main).get(0).getName());

        RecyclerView list = main.findViewById(R.id.rlData);
        // Scrolling far past the end triggers load-more; the second page adds jobs 2 and 1,
        // bringing the list to all 12.
        list.scrollBy(0, 100000);
        assertJobs(main, 12, "厦门市");
        assertEquals("烟台普工1", Api.jobs(main).get(11).getName());
        assertNoMoreData(main); // 12 of 12 shown: the next page is not asked for

        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) main.findViewById(R.id.layRefresh)).autoRefresh();
        assertJobs(main, 10, "厦门市");

        list.scrollToPosition(0);
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // After the refresh the row at position 1 is job 11, which is odd, so the opened details
        // are expected to carry work id 1101.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AcJobDetails.class.getName(), open.getComponent().getClassName());
        assertEquals(Api.jobs(main).get(1).getId(), open.getStringExtra("jobId"));
        assertEquals("1101", open.getStringExtra("workId"));

        Api.tap(main.findViewById(R.id.imgMore));
        assertEquals(AcJobCategory.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Api.tap(main.findViewById(R.id.laySearch));
        assertEquals(AcSearch.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The list's footer shows its no-more-data state (set 500 ms after the last page). */
    private static void assertNoMoreData(Activity screen) {
        // The footer is the refresh layout's last child; it is polled because it turns visible
        // only after a delay.
        ViewGroup refresh = screen.findViewById(R.id.layRefresh);
        TestServer.waitFor(() -> refresh.getChildAt(refresh.getChildCount() - 1).getVisibility() == View.VISIBLE);
    }

    @Test
    public void enterpriseHomeListsWorkersUpToTheLastPage() {
        Api.login("13810000009", "1");
        // A job-seeking account saves a resume in the city, which becomes the only record the
        // enterprise home list can show.
        Api.saveResume("name", "厦门王师傅", "serverCityName", "厦门市");
        Api.login("13810000010", "2");
        SharedPreferenceUtils.putString(context, "city_name", "厦门市");
        AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rlData);
        // The publishing role's home list shows workers instead of jobs; exactly one row is
        // expected, and the footer then shows no more data after that single page.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertNoMoreData(main);
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnRecord() {
        Gson gson = new Gson();
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        // The first job has only a name and an empty office; the second has every field the row
        // shows.
        JobAdapter jobs = new JobAdapter(Arrays.asList(gson.fromJson("{name:'a',office:{}}", ShareJob.class),
                gson.fromJson("{name:'b',office:{},workLife:'1',serverCityName:'济南市',shareJobWork:{name:'瓦工',tradeName:'建筑业'}}", ShareJob.class)));
        // A single holder is bound to the sparse record and then to the full one, as RecyclerView
        // does when it reuses a row; the four fields must be visible afterwards whatever the first
        // binding did to them.
        BaseViewHolder row = jobs.createViewHolder(parent, 0);
        jobs.bindViewHolder(row, 0);
        jobs.bindViewHolder(row, 1);
        for (int id : new int[]{R.id.tvTradeName, R.id.tvJob, R.id.tvLocation, R.id.tvExperience}) {
            assertEquals(View.VISIBLE, row.getView(id).getVisibility());
        }

        CollectionAdapter records = new CollectionAdapter(Arrays.asList(gson.fromJson(
                "{job:{name:'焊工'},work:{name:'电焊'},office:{contactUser:'张经理'}}", WorkerRecordModel.class), new WorkerRecordModel()));
        row = records.createViewHolder(parent, 0);
        records.bindViewHolder(row, 0);
        records.bindViewHolder(row, 1);
        for (int id : new int[]{R.id.tvName, R.id.tvJob, R.id.tvManager}) {
            assertEquals("", ((TextView) row.getView(id)).getText().toString());
        }
    }

    @Test
    public void publishingAndListRules() {
        Api.login("13810000007", "2");
        // A work type the dictionary does not contain is refused with code "300".
        assertEquals("300", ((Api.Refused) Api.call("office/publishJob", Api.map("name", "x", "workType", "9999",
                "serverCityName", "威海市"), Api.Saved.class)).code);
        // A job saved with state "1" is not expected in the list, so the list count below is 1 and
        // the only row is the job published next.
        Api.publishJob("威海草稿", "1001", "威海市", "环翠区", "state", "1");
        String jobId = Api.publishJob("威海焊工", "1002", "威海市", "环翠区");
        Api.login("13810000008", "1");
        Page<ShareJob> page = ((JobResponsePageModel) Api.call("person/jobList",
                Api.map("pageNo", "0", "serverCityName", "威海市"), JobResponsePageModel.class)).getPage();
        assertEquals("1", page.getCount());
        assertEquals("0", page.getPageNo());
        assertEquals(jobId, page.getList().get(0).getId());
        // The trade name and the first tag label are expected on the listed job for work type
        // 1002.
        assertEquals("制造业", page.getList().get(0).getShareJobWork().getTradeName());
        assertEquals("包吃住", page.getList().get(0).getTagList().get(0).getDict().getLabel());
        SharedPreferenceUtils.putString(context, "token", "");
        // With the token cleared, the same list request is refused with code "200".
        assertEquals("200", ((Api.Refused) Api.call("person/jobList", Api.map("pageNo", "0"), JobResponsePageModel.class)).code);
    }
}
