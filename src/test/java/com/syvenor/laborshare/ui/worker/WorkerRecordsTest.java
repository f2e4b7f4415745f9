/*
 * Checks the worker's record screens: received invitations, applications, collected jobs, and
 * visitors. The data behind them is made through Api calls, not through the UI. invited() creates
 * the worker's record, publishes a job as an enterprise, invites the worker, and logs the worker
 * back in. It leaves personId and jobId in fields for the tests that call it. Screens are built
 * with open(), and list() waits until a RecyclerView holds the expected rows before any row is
 * read. Results on screen are then compared with toasts and with server answers from Api.call.
 */
package com.syvenor.laborshare.ui.worker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvenor.laborshare.Api;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.TestServer;
import com.syvenor.laborshare.bean.ShareOffice;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.CollectResponse;
import com.syvenor.laborshare.network.response.OfficeInviteResposne;
import com.syvenor.laborshare.network.response.WorkerDeliverdetailResponse;
import com.syvenor.laborshare.network.response.WorkerInfoResponse;
import com.syvenor.laborshare.network.response.model.BrowseListResponse;
import com.syvenor.laborshare.ui.company.ui.AcCompanyDetails;
import com.syvenor.laborshare.ui.home.ui.AcPositionManage;
import com.syvenor.laborshare.ui.worker.ui.AcInterviewRecord;
import com.syvenor.laborshare.ui.worker.ui.AcJobDetails;
import com.syvenor.laborshare.ui.worker.ui.AcJobInvitationDetails;
import com.syvenor.laborshare.ui.worker.ui.AcMyCollection;
import com.syvenor.laborshare.ui.worker.ui.AcReceivedInvitation;
import com.syvenor.laborshare.ui.worker.ui.AcVisitorRecord;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkerRecordsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by invited(), or directly by the visitor test; they are read by invite() and the
     * assertions.
     */
    private String personId, jobId;

    @Before
    public void setUp() {
        TestServer.get();
        // Loads the dictionary before each test, as the centre tests do in their own setUp.
        Api.loadDict();
    }

    /** The worker opens his centre (his record exists then); an enterprise publishes a job and invites him; the worker logs in again. */
    private void invited(String worker, String boss, String city) {
        Api.login(worker, "1");
        personId = ((WorkerInfoResponse) Api.call("person/info", Api.map(), WorkerInfoResponse.class)).getInfo().getId();
        Api.login(boss, "2");
        // The title is the city's first two characters plus "瓦工", e.g. "德州市" gives "德州瓦工", the
        // name the invitation list checks; work type "1002".
        jobId = Api.publishJob(city.substring(0, 2) + "瓦工", "1002", city, "中心区");
        // signUpState "1" is a new invitation; the rules test gets "2" for a repeat and "0" for a
        // refused one.
        assertEquals("1", invite(jobId, "1002"));
        Api.login(worker, "1");
    }

    private String invite(String job, String work) {
        // Sent under whichever account logged in last, so the caller decides which enterprise
        // invites.
        return ((OfficeInviteResposne) Api.call("office/invite", Api.map("personId", personId, "jobId", job, "workId", work),
                OfficeInviteResposne.class)).getSignUpState();
    }

    /** The list (R.id.rlData) below `root` once it shows `rows` rows. */
    private static RecyclerView list(View root, int rows) {
        RecyclerView list = root.findViewById(R.id.rlData);
        // Waits for the exact row count and, unless it is 0, a bound holder for the last row, so
        // row() never gets null. For example, rows 2 waits for a holder at position 1.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && (rows == 0 || list.findViewHolderForAdapterPosition(rows - 1) != null));
        return list;
    }

    private static View row(RecyclerView list, int position, int id) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Id 0 stands for the whole row view.
        return id == 0 ? row : row.findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches from the decor view, so views outside the content area are found too.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A null intent starts the screen with a plain intent and no extras.
        return Robolectric.buildActivity(screen, intent == null ? new Intent(RuntimeEnvironment.getApplication(), screen) : intent)
                .setup().get();
    }

    private static AcJobInvitationDetails details(Intent intent) {
        AcJobInvitationDetails details = open(AcJobInvitationDetails.class, intent);
        // ll_content turns visible once the details have loaded.
        TestServer.waitFor(() -> details.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        return details;
    }

    @Test
    public void anAcceptedInvitationShowsItsStateInBothLists() {
        invited("13850000001", "13950000001", "德州市");
        AcPositionManage manage = open(AcPositionManage.class, null);
        // Before accepting, the list under the pager is empty; page 1 holds the invitations.
        assertEquals(0, list(manage.findViewById(R.id.vPager), 0).getAdapter().getItemCount());
        ((ViewPager) manage.findViewById(R.id.vPager)).setCurrentItem(1);
        // The invitations page is the fragment at index 1 of the screen's manager.
        RecyclerView invitations = list(manage.getSupportFragmentManager().getFragments().get(1).getView(), 1);
        assertEquals("德州瓦工", text(row(invitations, 0, 0), R.id.tvName));
        row(invitations, 0, R.id.tvAccept).performClick();
        TestServer.waitFor(() -> "成功！".equals(ShadowToast.getTextOfLatestToast()));

        AcPositionManage again = open(AcPositionManage.class, null);
        // After accepting, a freshly opened manage screen lists the job under the pager.
        row(list(again.findViewById(R.id.vPager), 1), 0, 0).performClick();
        assertEquals("已接受", text(details(shadowOf(again).getNextStartedActivity()), R.id.tvJieShou));
        AcReceivedInvitation received = open(AcReceivedInvitation.class, null);
        row(list(received.getWindow().getDecorView(), 1), 0, 0).performClick();
        AcJobInvitationDetails details = details(shadowOf(received).getNextStartedActivity());
        // Once accepted, the invitation's choice buttons are hidden.
        assertEquals(Arrays.asList("已接受", View.GONE), Arrays.asList(text(details, R.id.tvJieShou),
                details.findViewById(R.id.btnSelect).getVisibility()));
        AcInterviewRecord applied = open(AcInterviewRecord.class, null);
        row(list(applied.getWindow().getDecorView(), 1), 0, 0).performClick();
        Intent job = shadowOf(applied).getNextStartedActivity();
        assertEquals(Arrays.asList(AcJobDetails.class.getName(), jobId, "1002"),
                Arrays.asList(job.getComponent().getClassName(), job.getStringExtra("jobId"), job.getStringExtra("workId")));

        WorkerInfoResponse info = (WorkerInfoResponse) Api.call("person/info", Api.map(), WorkerInfoResponse.class);
        // Both amounts are "1": one invitation, and one application from accepting it.
        assertEquals(Arrays.asList("1", "1"), Arrays.asList(info.getYaoqingAmount(), info.getYingpinAmount()));
    }

    @Test
    public void anIgnoredInvitationStaysOnlyAmongInvitations() {
        invited("13850000002", "13950000002", "聊城市");
        AcReceivedInvitation received = open(AcReceivedInvitation.class, null);
        row(list(received.getWindow().getDecorView(), 1), 0, 0).performClick();
        AcJobInvitationDetails details = details(shadowOf(received).getNextStartedActivity());
        assertEquals(View.VISIBLE, details.findViewById(R.id.btnSelect).getVisibility());
        Api.tap(details.findViewById(R.id.btnHulue));
        TestServer.waitFor(() -> "您已忽略该职位！".equals(ShadowToast.getTextOfLatestToast()));
        // After ignoring, tvHuLue shows, and accepting is then refused.
        assertEquals(View.VISIBLE, details.findViewById(R.id.tvHuLue).getVisibility());
        Api.tap(details.findViewById(R.id.btnJieShou));
        TestServer.waitFor(() -> "操作失败,请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));

        // Nothing was applied for, while the invitation still lists.
        list(open(AcInterviewRecord.class, null).getWindow().getDecorView(), 0);
        list(open(AcReceivedInvitation.class, null).getWindow().getDecorView(), 1);
    }

    @Test
    public void invitationRules() {
        invited("13850000003", "13950000003", "滨州市");
        // The id of the first entry with deliverType "2", used below to ask for it as another
        // worker.
        String deliverId = ((BrowseListResponse) Api.call("person/deliverList", Api.map("pageNo", "0", "deliverType", "2"),
                BrowseListResponse.class)).getPage().getList().get(0).getId();
        Api.login("13950000003", "2");
        // Same job and work type as invited() used, so this is a repeat invitation.
        assertEquals("2", invite(jobId, "1002"));   // already invited
        assertEquals("0", invite(jobId, "1001"));   // no such work type in the job
        Api.login("13950000004", "2");
        assertEquals("0", invite(jobId, "1002"));   // not this enterprise's job
        Api.login("13850000004", "1");
        // A worker who is not the invited one is refused with code 300.
        assertEquals("300", ((Api.Refused) Api.call("person/deliverDetail", Api.map("diviceType", "1", "deliverId", deliverId),
                WorkerDeliverdetailResponse.class)).code);

        // Opened with no extras, the details screen shows the not-found prompt.
        AcJobInvitationDetails none = open(AcJobInvitationDetails.class, null);
        TestServer.waitFor(() -> none.getSupportFragmentManager().findFragmentByTag("PromptDialogFragment") != null
                && none.getSupportFragmentManager().findFragmentByTag("PromptDialogFragment").getView() != null);
        assertEquals("未找到这条记录！", text(none.getSupportFragmentManager().findFragmentByTag("PromptDialogFragment").getView(), R.id.tvTitle));
        Api.tap(none.findViewById(R.id.imgReport)); // no record: nothing to report
        assertEquals(null, none.getSupportFragmentManager().findFragmentByTag("ReportDialog"));
    }

    @Test
    public void collectedJobsAreListedAndDropped() {
        Api.login("13950000005", "2");
        String first = Api.publishJob("菏泽瓦工", "1002", "菏泽市", "牡丹区");
        String second = Api.publishJob("菏泽木工", "1002", "菏泽市", "牡丹区");
        Api.login("13850000005", "1");
        for (String job : Arrays.asList(first, second)) {
            // collectFlag "1" adds the job to the worker's collection.
            Api.call("common/collect", Api.map("collectType", "1", "collectFlag", "1", "jobId", job, "workId", "1002",
                    "companyId", "o"), CollectResponse.class);
        }
        AcMyCollection collection = open(AcMyCollection.class, null);
        RecyclerView rows = list(collection.getWindow().getDecorView(), 2);
        // The job collected last is listed first.
        assertEquals("菏泽木工", text(row(rows, 0, 0), R.id.tvName));
        row(rows, 0, R.id.inc_main).performClick();
        Intent job = shadowOf(collection).getNextStartedActivity();
        assertEquals(Arrays.asList(second, "1002"), Arrays.asList(job.getStringExtra("jobId"), job.getStringExtra("workId")));
        // Deleting removes the row from the list on screen; the same RecyclerView then shows the
        // other job at position 0.
        row(rows, 0, R.id.layDel).performClick();
        list(collection.getWindow().getDecorView(), 1);
        assertEquals("菏泽瓦工", text(row(rows, 0, 0), R.id.tvName));
        // A newly opened screen also lists one job, so the deletion reached the server.
        list(open(AcMyCollection.class, null).getWindow().getDecorView(), 1);
        SharedPreferenceUtils.putString(context, "token", "expired"); // a refused uncollect closes its loading dialog
        row(rows, 0, R.id.layDel).performClick();
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void visitorsAreTheEnterprisesThatOpenedMyResume() {
        Api.login("13850000006", "1");
        personId = ((WorkerInfoResponse) Api.call("person/info", Api.map(), WorkerInfoResponse.class)).getInfo().getId();
        // Enterprise "13950000006" opens the resume twice and "13950000007" once, yet only two
        // visitors are listed and browseAmount is "2": a repeat visit is not counted again.
        for (String boss : Arrays.asList("13950000006", "13950000007", "13950000006")) {
            Api.login(boss, "2");
            Api.call("office/personDetail", Api.map("personId", personId), BaseResponse.class);
        }
        Api.login("13850000006", "1");
        AcVisitorRecord visitors = open(AcVisitorRecord.class, null);
        RecyclerView rows = list(visitors.getWindow().getDecorView(), 2);
        row(rows, 0, 0).performClick();
        Intent company = shadowOf(visitors).getNextStartedActivity();
        assertEquals(AcCompanyDetails.class.getName(), company.getComponent().getClassName());
        ShareOffice office = (ShareOffice) company.getBundleExtra("office").getSerializable("office");
        // The office passed for row 0 differs from the office of browseList entry 1, so the two
        // rows are different enterprises.
        assertEquals(false, office.getId().equals(((BrowseListResponse) Api.call("person/browseList",
                Api.map("pageNo", "0"), BrowseListResponse.class)).getPage().getList().get(1).getOffice().getId()));
        assertEquals("2", ((WorkerInfoResponse) Api.call("person/info", Api.map(), WorkerInfoResponse.class)).getBrowseAmount());
    }
}
