/*
 * Robolectric tests that drive the enterprise's job lifecycle through the real screens against
 * TestServer. Jobs are published through the form, with its prompts, a map pick and review, and
 * released. Workers sign up and collect jobs through direct Api calls. The results are then
 * checked on the worker home list, job management, the collector and applicant lists, and the
 * accept, reject, edit and close flows. The private helpers share only the companyId field, which
 * signUp sets and the first test's collect call reads. Each test starts after setUp has prepared
 * the server and the dictionary, and settle waits 1.5 s before the next one begins.
 */
package com.syvenor.laborshare.ui.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Areas;
import com.syvenor.laborshare.Api;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.TestServer;
import com.syvenor.laborshare.bean.ShareJob;
import com.syvenor.laborshare.network.response.CollectResponse;
import com.syvenor.laborshare.network.response.ForumZanResposne;
import com.syvenor.laborshare.network.response.JobWorkDetailsResponse;
import com.syvenor.laborshare.network.response.JobResponsePageModel;
import com.syvenor.laborshare.network.response.SignUpResponse;
import com.syvenor.laborshare.ui.company.adapter.SignUpAdapter;
import com.syvenor.laborshare.network.response.model.BrowseListResponse;
import com.syvenor.laborshare.ui.company.ui.AcApply;
import com.syvenor.laborshare.ui.company.ui.AcApplyDetail;
import com.syvenor.laborshare.ui.uiKit.dialogfragment.ConfirmAcceptanceDialog;
import com.syvenor.laborshare.ui.company.ui.AcJobCollectList;
import com.syvenor.laborshare.ui.company.ui.AcJobManagement;
import com.syvenor.laborshare.ui.company.ui.AcJobManagementDetails;
import com.syvenor.laborshare.ui.company.ui.AcSignUpList;
import com.syvenor.laborshare.ui.company.ui.Ac_ReleasePosition;
import com.syvenor.laborshare.ui.worker.ui.AcJobAddressMap;
import com.syvenor.laborshare.ui.worker.ui.AcJobDetails;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseJobsTest {
    /**
     * The Robolectric application, used for shared preferences, explicit intents and the telephony
     * service.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Called for its effect before the dictionary is loaded, since both tests read their work
        // code from DictUtils right after.
        TestServer.get();
        Api.loadDict();
    }

    /** Lets the replies still on their way (every sign-up tab loads twice) arrive before the next test starts. */
    @After
    public void settle() {
        // The deadline is fixed before waiting, so the condition turns true 1.5 s after the test
        // body ends, whatever replies come in meanwhile.
        long end = System.currentTimeMillis() + 1500;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * The enterprise publishes a job from job management (first with the name, then the place left empty), its place picked
     * on the map in the city; reviewed, it releases the job.
     */
    private String publish(String enterprise, String name, String city) {
        // Role "2" is used for enterprise accounts throughout these tests, "1" for workers.
        Api.login(enterprise, "2");
        AcJobManagement management = Robolectric.buildActivity(AcJobManagement.class).setup().get();
        Api.tap(management.findViewById(R.id.btPublish));
        Ac_ReleasePosition form = Robolectric.buildActivity(Ac_ReleasePosition.class,
                shadowOf(management).getNextStartedActivity()).setup().get();
        // Submitting the empty form must stop at the name, so the name is checked before the
        // place.
        Api.tap(form.findViewById(R.id.btSubmit));
        assertEquals("请输入职位名称", Api.prompt(form));
        ((EditText) form.findViewById(R.id.etName)).setText(name);
        Api.tap(form.findViewById(R.id.tvWorkType));
        // Picks the first work type the dialog offers.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) form.findViewById(R.id.etJobAmount)).setText("5");
        // With name, type and an amount of 5 filled in, the place is the only field left, so this
        // prompt comes next.
        Api.tap(form.findViewById(R.id.btSubmit));
        assertEquals("请选择工作地点", Api.prompt(form));
        Api.tap(form.findViewById(R.id.tvAddress));
        Api.pickPlace(form, city, "万达");
        AcJobManagementDetails details;
        // A 60 s review keeps the job in 审核中 long enough to see it; the finally block sets it back
        // to 0 even if a wait fails, so the next screens and the later tests see jobs pass review
        // at once.
        TestServer.get().reviewMillis = 60000;
        try {
            Api.tap(form.findViewById(R.id.btSubmit));
            TestServer.waitFor(form::isFinishing);
            // Row 0 of the running jobs, which the test takes to be the job just submitted.
            details = Robolectric.buildActivity(AcJobManagementDetails.class, runningJob(0)).setup().get();
            TestServer.waitFor(() -> "审核中".equals(text(details, R.id.tvStatus)));
        } finally {
            TestServer.get().reviewMillis = 0;
        }
        // A fresh screen from the same intent loads the status again, now that review is instant,
        // so it can reach 待发布.
        AcJobManagementDetails reviewed = Robolectric.buildActivity(AcJobManagementDetails.class, details.getIntent()).setup().get();
        TestServer.waitFor(() -> "待发布".equals(text(reviewed, R.id.tvStatus)));
        Api.tap(reviewed.findViewById(R.id.btFaBu));
        TestServer.waitFor(() -> "招聘中".equals(text(reviewed, R.id.tvStatus)));
        // The expected address is province, city and the city's first district from Areas; for 临沂市
        // the second test spells this out as 山东省临沂市兰山区.
        assertEquals("山东省" + city + Areas.in(city).get(0).district, text(reviewed, R.id.tvAddress));
        // The job id comes from the workers' list for the city, and row 0 must be the newly
        // released job, as the name check below confirms.
        List<ShareJob> found = ((JobResponsePageModel) Api.call("person/jobList", Api.map("pageNo", "0", "serverCityName", city),
                JobResponsePageModel.class)).getPage().getList();
        assertEquals(name, found.get(0).getName());
        return found.get(0).getId();
    }

    /** A worker with a complete resume signs up for the job. */
    private void signUp(String worker, String jobId, String workId) {
        Api.login(worker, "1");
        // Saves a resume, so the sign-up below is made by a worker whose resume is complete.
        Api.saveResume("name", "赵师傅", "serverCityName", "日照市", "personRemark", "五年经验");
        // Sign-up state "1" marks a sign-up the server accepted.
        assertEquals("1", ((SignUpResponse) Api.call("person/signup", Api.map("jobId", jobId, "workId", workId), SignUpResponse.class)).getSignUpState());
        // companyId is overwritten by every call, so after several sign-ups it holds the office of
        // the last job.
        companyId = ((JobWorkDetailsResponse) Api.call("person/jobDetail", Api.map("jobId", jobId, "workId", workId),
                JobWorkDetailsResponse.class)).getShareJob().getOffice().getId();
    }

    private String companyId;

    /** Opens job management and taps its row `position` of the running jobs; returns the intent of the job's detail. */
    private static Intent runningJob(int position) {
        AcJobManagement management = Robolectric.buildActivity(AcJobManagement.class).setup().get();
        // Fragment 0 of management's pager is the running-jobs tab.
        Fragment running = management.getSupportFragmentManager().getFragments().get(0);
        row(management, running.getView().findViewById(R.id.rlData), position).itemView.performClick();
        // The intent the row click started, handed to the caller to build the detail screen.
        return shadowOf(management).getNextStartedActivity();
    }

    /** How many of 日照's job rows a worker at (lat, lng) finds within the distance (metres). */
    private static String near(double lat, double lng, String distance) {
        // Returns the page's count as a string, which is why callers compare against "2" and "0".
        return ((JobResponsePageModel) Api.call("person/jobList", Api.map("pageNo", "0", "serverCityName", "日照市", "distance", distance,
                "serverLat", String.valueOf(lat), "serverLng", String.valueOf(lng)), JobResponsePageModel.class)).getPage().getCount();
    }

    private static RecyclerView.ViewHolder row(Activity screen, RecyclerView list, int position) {
        // Rows bind after the list's data arrives, so this waits until the holder exists before
        // returning it.
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The dialog fragments of this type that the fragment shows. */
    private static int shown(Fragment fragment, Class<?> type) {
        int count = 0;
        // Counts every child fragment of the given type, so a dialog shown twice would count 2.
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) count += type.isInstance(child) ? 1 : 0;
        return count;
    }

    /**
     * Two jobs pass the review and reach workers, whose rows name the person in charge; a sign-up shows among the job's
     * applicants, and the centre's 报名信息 lists the sign-ups to both jobs.
     */
    @Test
    public void publishedJobReachesWorkersAndTheirSignUpShowsAmongApplicants() {
        // The code of the first sub-type of the first work category; all sign-ups and the collect
        // call use it.
        String workId = DictUtils.getInstens().getWorkSelectList().get(0).getSub().get(0).getCode();
        Api.login("13720000001", "2");
        // Sets the contact person 孙经理, whom the workers' job rows must show as manager.
        Api.call("office/saveInfo", Api.map("contactUser", "孙经理", "contactTel", "13720000009"), Api.Saved.class);
        String other = publish("13720000001", "日照搬运工", "日照市");
        // Published second, so jobId is the newest job and lands in row 0 of management's running
        // list.
        String jobId = publish("13720000001", "日照装卸工", "日照市");
        signUp("13720000002", other, workId);
        signUp("13720000002", jobId, workId);
        // The home list reads the city from this preference, so it shows 日照's jobs.
        SharedPreferenceUtils.putString(context, "city_name", "日照市");
        com.syvenor.laborshare.ui.home.ui.AcMain home = Robolectric.buildActivity(com.syvenor.laborshare.ui.home.ui.AcMain.class).setup().get();
        RecyclerView.ViewHolder job = row(home, home.findViewById(R.id.rlData), 0);
        assertEquals("孙经理", ((TextView) job.itemView.findViewById(R.id.tvManager)).getText().toString());
        job.itemView.performClick();
        AcJobDetails detail = Robolectric.buildActivity(AcJobDetails.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestServer.waitFor(() -> detail.findViewById(R.id.ll_content).getVisibility() == android.view.View.VISIBLE);
        Api.tap(detail.findViewById(R.id.layAddress));
        AcJobAddressMap map = Robolectric.buildActivity(AcJobAddressMap.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The map centres on the job's place, whose coordinates anchor the distance checks below.
        LatLng at = ((MapView) map.findViewById(R.id.mapView)).getMap().getMapStatus().target;
        assertEquals("日照市", Areas.at(at).city);
        // the distance filter: a worker 1 km from the place finds both jobs, one at the device's fix in 济南 none within 10 km
        assertEquals("2", near(at.latitude + 0.005, at.longitude, "1000"));
        assertEquals("0", near(36.6512, 117.1201, "10000"));

        Api.login("13720000001", "2");
        AcJobManagement management = Robolectric.buildActivity(AcJobManagement.class).setup().get();
        Fragment running = management.getSupportFragmentManager().getFragments().get(0);
        RecyclerView.ViewHolder newest = row(management, running.getView().findViewById(R.id.rlData), 0);
        // One sign-up out of the 5 workers the job asks for.
        assertEquals("1/5", ((TextView) newest.itemView.findViewById(R.id.tvPerson)).getText().toString());
        // The click only starts the detail intent; the screen is built after the worker's collect
        // call, so it loads both counts at 1.
        newest.itemView.performClick();
        Api.login("13720000002", "1");
        // The worker collects the job; companyId from the last signUp belongs to this job's
        // office.
        Api.call("common/collect", Api.map("collectType", "1", "collectFlag", "1", "jobId", jobId, "workId", workId, "companyId", companyId),
                CollectResponse.class);
        Api.login("13720000001", "2");
        AcJobManagementDetails details = Robolectric.buildActivity(AcJobManagementDetails.class,
                shadowOf(management).getNextStartedActivity()).setup().get();
        // Sign-ups and collections both load asynchronously, so the wait covers both before any
        // assertion.
        TestServer.waitFor(() -> "1".equals(text(details, R.id.tvBaomingAmount)) && "1".equals(text(details, R.id.tvCollectAmount)));
        assertEquals("招聘中", text(details, R.id.tvStatus));
        Api.tap(details.findViewById(R.id.layCollection));
        AcJobCollectList collectors = Robolectric.buildActivity(AcJobCollectList.class, shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView.ViewHolder collector = row(collectors, collectors.findViewById(R.id.rlData), 0);
        assertEquals("赵师傅", ((TextView) collector.itemView.findViewById(R.id.tvName)).getText().toString());
        Api.tap(details.findViewById(R.id.layBaoming));
        // The controller is kept so the screen can be paused and resumed later to reload its list.
        ActivityController<AcSignUpList> signUpScreen = Robolectric.buildActivity(AcSignUpList.class,
                shadowOf(details).getNextStartedActivity()).setup();
        AcSignUpList signUps = signUpScreen.get();
        // Fragment 0 is the 已报名 tab, whose rows the accept flow below taps.
        Fragment signedUp = signUps.getSupportFragmentManager().getFragments().get(0);
        RecyclerView.ViewHolder applicant = row(signUps, signedUp.getView().findViewById(R.id.rlData), 0);
        assertEquals("赵师傅", ((TextView) applicant.itemView.findViewById(R.id.tvName)).getText().toString());

        com.syvenor.laborshare.ui.home.ui.AcMain main = Robolectric.buildActivity(com.syvenor.laborshare.ui.home.ui.AcMain.class).setup().get();
        Api.tap(main.findViewById(R.id.rbMine));
        // The Mine tab's view is added after the tap, so the wait covers its appearance before
        // layApply is tapped.
        TestServer.waitFor(() -> main.findViewById(R.id.layApply) != null);
        Api.tap(main.findViewById(R.id.layApply));
        // Opened without job extras, this list covers the sign-ups to every job of the enterprise.
        AcSignUpList all = Robolectric.buildActivity(AcSignUpList.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView allRows = all.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rlData);
        java.util.Set<String> jobs = new java.util.HashSet<>();
        // The set accumulates across polls, so the wait ends once both job ids have been seen and
        // the list holds exactly two rows.
        TestServer.waitFor(() -> {
            for (com.syvenor.laborshare.network.response.model.WorkerRecordModel row : ((SignUpAdapter) allRows.getAdapter()).getData()) {
                jobs.add(row.getJob().getId());
            }
            return jobs.size() == 2 && allRows.getAdapter().getItemCount() == 2;
        });
        AcApply apply = Robolectric.buildActivity(AcApply.class).setup().get(); // 岗位报名: a row for each online job
        TestServer.waitFor(() -> ((RecyclerView) apply.findViewById(R.id.rlData)).getAdapter().getItemCount() == 2);

        // accepted twice, the applicant is called: one confirmation, which (made as the list reloads after the call) accepts him
        for (int i = 0; i < 2; i++) {
            // Each pass taps accept on row 0 and idles the looper so the CommonDialog is shown
            // before its confirm is tapped.
            Api.tap(row(signUps, signedUp.getView().findViewById(R.id.rlData), 0).itemView.findViewById(R.id.tvAccept));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Api.tap(signedUp.getChildFragmentManager().findFragmentByTag("CommonDialog").getView().findViewById(R.id.tvConfirm));
        }
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An off-hook state stands for the connected call, which brings up the acceptance
        // confirmation.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Exactly one confirmation even though accept was confirmed twice.
        assertEquals(1, shown(signedUp, ConfirmAcceptanceDialog.class));
        // Idle again before the pause and resume reload the sign-up list.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        signUpScreen.pause().resume();
        // rows is read once and checked after each task, so the loop depends on the adapter
        // emptying this same list; the cap of 1000 tasks bounds it.
        List<?> rows = ((SignUpAdapter) ((RecyclerView) signedUp.getView().findViewById(R.id.rlData)).getAdapter()).getData();
        for (int i = 0; i < 1000 && !rows.isEmpty(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask(); // till the list is emptied to reload
        }
        // Confirmed while the list is reloading, the case the comment above the loop describes.
        Api.tap(signedUp.getChildFragmentManager().findFragmentByTag("ConfirmAcceptanceDialog").getView().findViewById(R.id.tvConfirm));
        // deliverType "3" lists this job's accepted sign-ups; exactly one shows the acceptance
        // went through.
        TestServer.waitFor(() -> "1".equals(((BrowseListResponse) Api.call("office/deliverList", Api.map("pageNo", "0",
                "deliverType", "3", "jobId", jobId), BrowseListResponse.class)).getPage().getCount()));
    }

    /**
     * Rejecting an applicant moves him to the cancelled tab, once; an edited job keeps its id and place and is reviewed again;
     * a closed job leaves the workers' list, stays closed and is listed under 已结束.
     */
    @Test
    public void rejectedApplicantIsCancelledAndClosedJobGoesOffline() {
        String workId = DictUtils.getInstens().getWorkSelectList().get(0).getSub().get(0).getCode();
        String jobId = publish("13720000011", "临沂焊工", "临沂市");
        signUp("13720000012", jobId, workId);
        Api.login("13720000011", "2");
        // The sign-up list is opened directly with the job's extras rather than through the detail
        // screen.
        ActivityController<AcSignUpList> screen = Robolectric.buildActivity(AcSignUpList.class, new Intent(context, AcSignUpList.class)
                .putExtra("jobId", jobId).putExtra("workId", workId)).setup();
        AcSignUpList signUps = screen.get();
        RecyclerView signedUp = signUps.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rlData);
        row(signUps, signedUp, 0).itemView.findViewById(R.id.layRoot).performClick();
        // The lifecycle stops short of visible(), so the share tap below happens before the detail
        // has loaded.
        ActivityController<AcApplyDetail> detailScreen = Robolectric.buildActivity(AcApplyDetail.class,
                shadowOf(signUps).getNextStartedActivity()).create().start().postCreate(null).resume();
        AcApplyDetail detail = detailScreen.get();
        Api.tap(detail.findViewById(R.id.imgShare)); // before the detail has come: nothing to share yet
        detailScreen.visible();
        TestServer.waitFor(() -> "赵师傅".equals(text(detail, R.id.tvName)));
        // Rejecting the applicant; the screen's text turns to 已取消 once the server answers.
        Api.tap(detail.findViewById(R.id.btnCancel));
        TestServer.waitFor(() -> "已取消".equals(text(detail, R.id.tvText)));
        String deliverId = detail.getIntent().getStringExtra("deliverId");
        // A second state change on the same delivery, here to 25, is answered with state "0",
        // which keeps the rejection to once.
        assertEquals("0", ((SignUpResponse) Api.call("office/jobState", Api.map("deliverId", deliverId, "state", "25"), SignUpResponse.class)).getSignUpState());
        screen.pause().resume(); // back on the list: the applicant left 已报名 and is listed once under 已取消
        // Resuming reloads 已报名, which must drop to zero rows.
        TestServer.waitFor(() -> signedUp.getAdapter().getItemCount() == 0);
        ((android.support.v4.view.ViewPager) signUps.findViewById(R.id.vPager)).setCurrentItem(3);
        // Pager page 3 and fragment 3 are the 已取消 tab; the wait also covers its adapter being set
        // late.
        RecyclerView cancelled = signUps.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.rlData);
        TestServer.waitFor(() -> cancelled.getAdapter() != null && cancelled.getAdapter().getItemCount() == 1);

        AcJobManagementDetails details = Robolectric.buildActivity(AcJobManagementDetails.class,
                new Intent(context, AcJobManagementDetails.class).putExtra("jobId", jobId)).setup().get();
        TestServer.waitFor(() -> "招聘中".equals(text(details, R.id.tvStatus)));
        Api.tap(details.findViewById(R.id.btEdit));
        Ac_ReleasePosition edit = Robolectric.buildActivity(Ac_ReleasePosition.class, shadowOf(details).getNextStartedActivity()).setup().get();
        // The edit form is filled from the job, so the old name shows before it is changed.
        assertEquals("临沂焊工", ((EditText) edit.findViewById(R.id.etName)).getText().toString());
        ((EditText) edit.findViewById(R.id.etName)).setText("临沂电焊工");
        Api.tap(edit.findViewById(R.id.btSubmit));
        TestServer.waitFor(edit::isFinishing);
        AcJobManagementDetails edited = Robolectric.buildActivity(AcJobManagementDetails.class, details.getIntent()).setup().get();
        // The new name shows once the edited job has reloaded, and the status check below follows
        // it.
        TestServer.waitFor(() -> "临沂电焊工".equals(text(edited, R.id.tvJobName)));
        assertEquals("待发布", text(edited, R.id.tvStatus)); // an edited job is reviewed again
        assertEquals("山东省临沂市兰山区", text(edited, R.id.tvAddress)); // and keeps its place
        // Releases the job again, and it is back in 招聘中 before it is closed.
        Api.tap(edited.findViewById(R.id.btFaBu));
        TestServer.waitFor(() -> "招聘中".equals(text(edited, R.id.tvStatus)));
        Api.tap(edited.findViewById(R.id.btEndJob));
        TestServer.waitFor(() -> "已关闭".equals(text(edited, R.id.tvStatus)));
        Api.tap(details.findViewById(R.id.btEndJob)); // on the older screen: the job is closed already
        assertEquals("操作失败！", Api.prompt(details));
        // No dialog belonging to the older screen may be left showing after the failed close.
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertTrue(shown.getOwnerActivity() != details || !shown.isShowing());
        }
        // Asking to process the closed job with state "5" is refused with "0", so it stays closed.
        assertEquals("0", ((ForumZanResposne) Api.call("office/jobProcess", Api.map("jobId", jobId, "state", "5"),
                ForumZanResposne.class)).getState());
        for (ShareJob job : ((JobResponsePageModel) Api.call("person/jobList", Api.map("pageNo", "0", "serverCityName", "临沂市"),
                JobResponsePageModel.class)).getPage().getList()) {
            // The closed job no longer appears anywhere in 临沂's list for workers.
            assertTrue(!jobId.equals(job.getId()));
        }
        AcJobManagement management = Robolectric.buildActivity(AcJobManagement.class).setup().get();
        // settle is called directly as a pause, so the closed tab loads after the server has
        // settled.
        settle(); // a moment later the user opens 已结束
        ((android.support.v4.view.ViewPager) management.findViewById(R.id.vPager)).setCurrentItem(1);
        // Pager page 1 and fragment 1 are the 已结束 tab.
        RecyclerView closed = management.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rlData);
        assertEquals("临沂电焊工", ((TextView) row(management, closed, 0).itemView.findViewById(R.id.tvName)).getText().toString());
    }
}
