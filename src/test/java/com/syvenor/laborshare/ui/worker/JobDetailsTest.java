/*
 * Tests the job details screen under Robolectric against the test server. openFromHome sets up the
 * scene: an enterprise account publishes one job in a city, and a worker logs in with that city
 * stored. It then opens the home screen, taps the only row and builds the details activity from
 * the intent that tap started. It also stores the job's id in jobId, so later steps can reopen
 * details directly with a jobId and workId intent. The tests cover what the screen shows, the
 * missing-job prompt, the company and map links, sign-up rules, the login redirect, collect, share
 * and report, and raw endpoint replies. All waits go through TestServer.waitFor, because loading
 * is asynchronous.
 */
package com.syvenor.laborshare.ui.worker;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.syvenor.laborshare.Api;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.TestServer;
import com.syvenor.laborshare.bean.ShareOffice;
import com.syvenor.laborshare.network.response.CollectResponse;
import com.syvenor.laborshare.network.response.JobWorkDetailsResponse;
import com.syvenor.laborshare.network.response.SignUpResponse;
import com.syvenor.laborshare.ui.company.ui.AcCompanyDetails;
import com.syvenor.laborshare.ui.home.ui.AcMain;
import com.syvenor.laborshare.ui.login.ui.LoginActivity;
import com.syvenor.laborshare.ui.worker.ui.AcJobAddressMap;
import com.syvenor.laborshare.ui.worker.ui.AcJobDetails;
import com.syvenor.laborshare.ui.worker.ui.AcMyResume;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobDetailsTest {
    /**
     * The application context is used both for building intents and for SharedPreferenceUtils,
     * which the screens read the login and city from.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set only by openFromHome, so every test calls it before building an intent that uses this
     * id.
     */
    private String jobId;

    @Before
    public void setUp() {
        TestServer.get();
        Api.loadDict();
    }

    /** An enterprise publishes one job in the city; a worker opens it from the home list. */
    private AcJobDetails openFromHome(String worker, String city, String... more) {
        Api.login("13940000000", "2");
        // The name is built from the city's first two characters, so 济宁市 gives 济宁电焊工, which the
        // first test asserts.
        jobId = Api.publishJob(city.substring(0, 2) + "电焊工", "1002", city, "中心区", more);
        Api.login(worker, "1");
        // The city is stored before AcMain is built, so the home list asks for jobs in that city,
        // where the one just published is the only match.
        SharedPreferenceUtils.putString(context, "city_name", city);
        AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rlData);
        TestServer.waitFor(() -> Api.jobs(main).size() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The home row's tap starts the details screen; open waits until its content has loaded.
        return open(shadowOf(main).getNextStartedActivity());
    }

    private static AcJobDetails open(Intent intent) {
        AcJobDetails detail = Robolectric.buildActivity(AcJobDetails.class, intent).setup().get();
        // ll_content turns visible once the details have loaded, so callers read filled-in views.
        TestServer.waitFor(() -> detail.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) {
        // Polls the most recent toast until its text equals the expected message.
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static DialogFragment dialog(AcJobDetails screen, String tag) {
        // Both the fragment and its view are awaited, so callers can call getView() on the result
        // without getting null.
        TestServer.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && screen.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void viewsAJobAndAMissingOneIsReported() {
        AcJobDetails detail = openFromHome("13840000001", "济宁市");
        assertEquals("济宁电焊工", text(detail, R.id.tvJobName));
        assertEquals("3000-5000", text(detail, R.id.tvWages));
        assertEquals("焊工", text(detail, R.id.tvWorkType));
        TagFlowLayout tags = detail.findViewById(R.id.flowLayout);
        assertEquals("包吃住", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("节假日双倍", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnBaoming).getVisibility());

        // This is the same job, but with workId 1101 instead of the 1002 it was published under.
        // The details lookup fails, and the screen shows a prompt dialog instead of content.
        AcJobDetails missing = Robolectric.buildActivity(AcJobDetails.class, new Intent(context, AcJobDetails.class)
                .putExtra("jobId", jobId).putExtra("workId", "1101")).setup().get();
        TestServer.waitFor(() -> missing.getSupportFragmentManager().findFragmentByTag("PromptDialogFragment") != null);
        DialogFragment prompt = (DialogFragment) missing.getSupportFragmentManager().findFragmentByTag("PromptDialogFragment");
        assertEquals("岗位不存在或已关闭", ((TextView) prompt.getView().findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void seesTheCompanyAndTheAddressOnTheMap() {
        // Coordinates are passed when the job is published, so the address link has a location to
        // carry.
        AcJobDetails detail = openFromHome("13840000002", "淄博市", "serverLat", "36.8131", "serverLng", "118.0548");
        Api.tap(detail.findViewById(R.id.layCompany));
        Intent company = shadowOf(detail).getNextStartedActivity();
        assertEquals(AcCompanyDetails.class.getName(), company.getComponent().getClassName());
        // The company travels as a Serializable inside the office bundle extra.
        ShareOffice office = (ShareOffice) company.getBundleExtra("office").getSerializable("office");
        AcCompanyDetails companyScreen = Robolectric.buildActivity(AcCompanyDetails.class, company).setup().get();
        assertEquals("公司详情", text(companyScreen, R.id.tvTitle));
        assertEquals("o", office.getId().substring(0, 1));

        Api.tap(detail.findViewById(R.id.layAddress));
        Intent address = shadowOf(detail).getNextStartedActivity();
        // The latitude is passed as a string extra, exactly as given at publishing.
        assertEquals("36.8131", address.getStringExtra("lat"));
        AcJobAddressMap map = Robolectric.buildActivity(AcJobAddressMap.class, address).setup().get();
        // The map is centred on the job's longitude, compared within 1e-6.
        assertEquals(118.0548, ((MapView) map.findViewById(R.id.mapView)).getMap().getMapStatus().target.longitude, 1e-6);

        // Coordinates of "0" count as having no location, so the map screen shows a toast instead.
        Robolectric.buildActivity(AcJobAddressMap.class, new Intent(context, AcJobAddressMap.class)
                .putExtra("lat", "0").putExtra("lng", "0")).setup().get();
        assertEquals("暂无工作地点的位置信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpNeedsACompleteResumeAndIsTakenOnce() {
        AcJobDetails detail = openFromHome("13840000003", "临沂市");
        // A new worker has no resume, so sign-up shows UnInfoDialog, and confirming it leads to
        // the resume screen.
        Api.tap(detail.findViewById(R.id.btnBaoming));
        Api.tap(dialog(detail, "UnInfoDialog").getView().findViewById(R.id.tvConfirm));
        assertEquals(AcMyResume.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        Api.saveResume("name", "王师傅", "serverCityName", "临沂市", "personRemark", "十年焊工经验");

        Intent again = new Intent(context, AcJobDetails.class).putExtra("jobId", jobId).putExtra("workId", "1002");
        // Both screens are opened before either signs up, so the second still shows its button.
        // This lets the duplicate be turned down by the server rather than hidden by the screen.
        AcJobDetails first = open(again);
        AcJobDetails second = open(again);
        Api.tap(first.findViewById(R.id.btnBaoming));
        waitForToast("报名成功！");
        // After a successful sign-up the first screen shows 已报名 and hides the button.
        assertEquals("已报名", text(first, R.id.tvJieShou));
        assertEquals(View.GONE, first.findViewById(R.id.btnBaoming).getVisibility());
        Api.tap(second.findViewById(R.id.btnBaoming));
        waitForToast("您已经报名过了，请勿重复报名！");
    }

    @Test
    public void withoutLoginSignUpLeadsToLogin() {
        openFromHome("13840000004", "大连市");
        // The token is cleared only after the job exists, so reopening the details runs as a
        // guest.
        SharedPreferenceUtils.putString(context, "token", "");
        AcJobDetails detail = open(new Intent(context, AcJobDetails.class).putExtra("jobId", jobId).putExtra("workId", "1002"));
        // A guest can still view the details: opening them starts no other screen.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        Api.tap(detail.findViewById(R.id.btnBaoming));
        Api.tap(dialog(detail, "UnLoginDialog").getView().findViewById(R.id.tvConfirm));
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default "x" tells an absent key apart from the empty value that going to login
        // stores.
        assertEquals("", SharedPreferenceUtils.getString(context, "port_type", "x"));
    }

    @Test
    public void collectsSharesAndReports() {
        AcJobDetails detail = openFromHome("13840000005", "沈阳市");
        // The same button toggles, so the second tap undoes the first.
        Api.tap(detail.findViewById(R.id.imgCollection));
        waitForToast("收藏成功");
        Api.tap(detail.findViewById(R.id.imgCollection));
        waitForToast("已取消收藏");

        Api.tap(detail.findViewById(R.id.imgShare));
        // Sharing opens an item list in an AlertDialog, and its first item is chosen.
        android.app.AlertDialog sheet = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(sheet).clickOnItem(0);
        waitForToast("分享成功！");

        Api.tap(detail.findViewById(R.id.imgReport));
        RecyclerView reasons = dialog(detail, "ReportDialog").getView().findViewById(R.id.rlLeft);
        TestServer.waitFor(() -> reasons.findViewHolderForAdapterPosition(2) != null);
        reasons.findViewHolderForAdapterPosition(2).itemView.performClick(); // 联系不上
        waitForToast("举报成功！");
        List<String> sent = TestServer.get().reportReasons();
        // The third reason in the list reaches the server as "3", read from the last reason the
        // server recorded.
        assertEquals("3", sent.get(sent.size() - 1));
    }

    @Test
    public void actionRules() {
        openFromHome("13840000006", "长春市");
        // These calls skip the screen and go straight to the endpoints with Api.map parameters.
        // Note that the browse call uses workId 1001, not the job's 1002.
        assertEquals("0", ((CollectResponse) Api.call("common/browse", Api.map("browerType", "1", "jobId", jobId, "workId", "1001"),
                CollectResponse.class)).getState());
        assertEquals("0", ((CollectResponse) Api.call("common/collect", Api.map("collectType", "1", "collectFlag", "0",
                "jobId", jobId, "workId", "1002", "companyId", "o1"), CollectResponse.class)).getState());
        assertEquals("0", ((SignUpResponse) Api.call("person/signup", Api.map("jobId", jobId, "workId", "1002"),
                SignUpResponse.class)).getSignUpState());
        // With an expired token the details call is refused, and Api.call returns an Api.Refused
        // whose code is "200".
        SharedPreferenceUtils.putString(context, "token", "expired");
        assertEquals("200", ((Api.Refused) Api.call("person/jobDetail", Api.map("jobId", jobId, "workId", "1002"),
                JobWorkDetailsResponse.class)).code);
    }
}
