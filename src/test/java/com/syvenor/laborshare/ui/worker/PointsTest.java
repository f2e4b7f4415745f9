/*
 * Tests the points feature under Robolectric against the test server. Workers log in by SMS code
 * through AcLoginPw, and points are earned through shares, a completed resume, a sign-up and a
 * forum post. The tests then check the tasks screen, the paged history, the in-app mall page and
 * the refusals that follow an expired login. Points build up on the server within each test, so
 * totals are sums. For example, registration pays 20, and 35 after five shares at 2 leaves 5 for
 * the day's login. The helpers work together: tap spaces clicks, open waits for and builds the
 * next screen, and call sends a request through the app's own NetWorkHelper and blocks until it
 * replies.
 */
package com.syvenor.laborshare.ui.worker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.syvenor.laborshare.Api;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.TestServer;
import com.syvenor.laborshare.bean.SharePerson;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.DeansTypeResponse;
import com.syvenor.laborshare.network.response.ShareResultResponse;
import com.syvenor.laborshare.ui.activity.SplashActivity;
import com.syvenor.laborshare.ui.home.ui.AcMain;
import com.syvenor.laborshare.ui.login.ui.AcLoginPw;
import com.syvenor.laborshare.ui.login.ui.LoginActivity;
import com.syvenor.laborshare.ui.servicecenter.ui.IntegralActivity;
import com.syvenor.laborshare.ui.uiKit.CustomRefreshLayout;
import com.syvenor.laborshare.ui.worker.model.IntegralStakModel;
import com.syvenor.laborshare.ui.worker.ui.AcIntegral;
import com.syvenor.laborshare.ui.worker.ui.AcIntegralDetail;
import com.syvenor.laborshare.ui.worker.ui.AcJobDetails;
import com.syvenor.laborshare.ui.worker.ui.AcMyResume;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.get();
    }

    /** Taps as a user does: xUtils ignores a tap within 300 ms of the one before. */
    private static void tap(View view) {
        try {
            // The pause comes before every click, not only repeated ones, because any earlier tap
            // in the same test may still be inside the window.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        view.performClick();
    }

    private Activity open(Activity from, Class<? extends Activity> type) {
        TestServer.waitFor(() -> {
            Intent started = shadowOf(from).peekNextStartedActivity();
            // An intent with no component, such as an implicit one, is consumed so the poll can
            // reach the screen intent behind it.
            if (started != null && started.getComponent() == null) shadowOf(from).getNextStartedActivity(); // not a screen
            return started != null && started.getComponent() != null;
        });
        Intent next = shadowOf(from).getNextStartedActivity();
        // The screen that was started must be the expected one before it is built.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Logs in as a worker by SMS code (registration and the day's login earn points). */
    private void login(String phone) {
        TestServer.storeDict();
        SharedPreferenceUtils.putString(context, "city_name", "济南市"); // picked on an earlier start
        SharedPreferenceUtils.putString(context, "port_type", "1");
        AcLoginPw login = Robolectric.setupActivity(AcLoginPw.class);
        View page = login.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) page.findViewById(R.id.etPhone)).setText(phone);
        // String.valueOf turns a missing code into "null", so polling waits until a new code is
        // issued. A second login with the same phone therefore never reuses the old code.
        String before = String.valueOf(TestServer.get().lastCode(phone));
        tap(page.findViewById(R.id.tvCode));
        TestServer.waitFor(() -> !before.equals(String.valueOf(TestServer.get().lastCode(phone))));
        ((EditText) page.findViewById(R.id.etCode)).setText(TestServer.get().lastCode(phone));
        tap(page.findViewById(R.id.btLogin));
        // A successful login starts AcMain, and waiting for it shows that the login went through.
        open(login, AcMain.class);
    }

    /** A call the way the app's screens make it, with the stored login. */
    private <T extends BaseResponse> T call(String path, Class<T> type, String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        // The stored token is sent as is, or as an empty string when there is none, alongside the
        // fixed device and port values the screens send.
        params.put("token", SharedPreferenceUtils.getString(context, "token", ""));
        params.put("deviceType", "1");
        params.put("portType", "1");
        // Arguments are read as key and value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) params.put(keysAndValues[i], keysAndValues[i + 1]);
        // A one-element array lets the anonymous listener hand back its result. Success stores the
        // response, and error stores the error code string.
        Object[] reply = new Object[1];
        NetWorkHelper.getInstens().get(new NetWorkHelper.ApiRequestListener() {
            @Override
            public void onApiRequestSuccess(BaseResponse response, int requestCode) {
                reply[0] = response;
            }

            @Override
            public void onApiRequestError(String apiCode, int requestCode) {
                reply[0] = apiCode;
            }
        }, NetworkConfig.NETWORK_URL + "/api/share/v1/" + path, params, 1, type);
        TestServer.waitFor(() -> reply[0] != null);
        // An error reply is a String, so the cast throws ClassCastException and the test fails
        // right away.
        return type.cast(reply[0]);
    }

    private ShareResultResponse share(String shareType) {
        // Only shareType varies; the job and work ids are fixed, placeholder-style values.
        return call("common/share", ShareResultResponse.class, "shareType", shareType, "channelType", "1", "jobId", "j1", "workId", "w1");
    }

    private String row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        // Idling the main looper applies the scroll, so the row at that position has a view holder
        // before its text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void tasksScreenShowsPointsAndOpensTheTaskScreens() {
        TestServer.storeDict();
        login("13900000084");
        share("2");
        Bundle bundle = new Bundle(); // as the worker centre passes it
        bundle.putSerializable("info", new SharePerson());
        AcIntegral tasks = Robolectric.buildActivity(AcIntegral.class, new Intent(context, AcIntegral.class).putExtra("bundle", bundle)).setup().get();
        RecyclerView daily = tasks.findViewById(R.id.rlData);
        TestServer.waitFor(() -> daily.getAdapter().getItemCount() == 9); // header + 8 daily tasks
        // 27 is 20 for registration, 5 for the day's login and 2 for the share.
        assertEquals("27", ((TextView) tasks.findViewById(R.id.tvMyIntegral)).getText().toString());
        assertEquals("+27分", ((TextView) tasks.findViewById(R.id.tvAddIntegral)).getText().toString());
        RecyclerView newTasks = tasks.findViewById(R.id.rlNewTask);
        assertEquals("已完成", row(newTasks, 0, R.id.tvState));
        newTasks.findViewHolderForAdapterPosition(0).itemView.performClick(); // done: stays
        assertEquals(null, shadowOf(tasks).peekNextStartedActivity());
        // The second new-user task is not done, so its row opens the resume screen.
        newTasks.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(AcMyResume.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());

        assertEquals("发布帖子", row(daily, 2, R.id.tvName));
        daily.findViewHolderForAdapterPosition(2).itemView.performClick();
        // 发布帖子 opens the home screen with where set to forumShare, while 分享职位 opens it with no
        // where extra.
        assertEquals("forumShare", open(tasks, AcMain.class).getIntent().getStringExtra("where"));
        assertEquals("分享职位", row(daily, 7, R.id.tvName));
        daily.findViewHolderForAdapterPosition(7).itemView.performClick();
        assertEquals(null, open(tasks, AcMain.class).getIntent().getStringExtra("where"));

        // The header is item 0 of the daily list, so scrolling back lays it out again before
        // tvIntegralDetail is looked up.
        daily.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tasks.findViewById(R.id.tvIntegralDetail).performClick();
        open(tasks, AcIntegralDetail.class);

        SharedPreferenceUtils.putString(context, "token", "expired"); // a refresh that fails leaves no old rows behind
        CustomRefreshLayout refresh = tasks.findViewById(R.id.layRefresh);
        refresh.autoRefresh();
        // Once the failed refresh ends, the daily list keeps only its header row and the new-task
        // list is empty.
        TestServer.waitFor(() -> refresh.getChildAt(0).getVisibility() == View.GONE && daily.getChildCount() == 1 && newTasks.getChildCount() == 0);
    }

    @Test
    public void historyListsEarnedPointsNewestFirstAndPages() {
        login("13900000081");
        // Eleven shares are made: five of type 1, five of type 2 and one of type 4.
        for (String type : new String[]{"1", "1", "1", "1", "1", "2", "2", "2", "2", "2", "4"}) {
            share(type);
        }
        AcIntegralDetail history = Robolectric.setupActivity(AcIntegralDetail.class);
        RecyclerView list = history.findViewById(R.id.rlData);
        // The first page holds 10 rows, newest first.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("积分明细", ((TextView) history.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("分享帖子", row(list, 0, R.id.tvName));
        assertEquals("+2", row(list, 0, R.id.tvIntegral));
        // Only the length of the date text is checked, because its value depends on when the test
        // runs.
        assertEquals(19, row(list, 0, R.id.tvDate).length());

        // Scrolling past the end asks for the next page. The total grows to 13, with the day's
        // login and then registration as the oldest rows.
        list.scrollBy(0, 5000); // to the end: load more
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("每日登录", row(list, 11, R.id.tvName));
        assertEquals("注册账号", row(list, 12, R.id.tvName));
        assertEquals("+20", row(list, 12, R.id.tvIntegral));
    }

    @Test
    public void tasksPayWithinTheirLimitsAndShowDoneState() {
        login("13900000082");
        login("13900000082"); // a second login the same day pays nothing
        for (int i = 0; i < 5; i++) {
            assertEquals("+2", share("1").getCredits());
        }
        // A sixth share of the same type in a day earns nothing, and both the credits and their
        // description come back empty.
        ShareResultResponse capped = share("1");
        assertEquals("", capped.getCredits());
        assertEquals("", capped.getCreditsDesc());
        assertEquals("", share("3").getCredits()); // sharing the app is no task

        DeansTypeResponse tasks = call("common/beansType", DeansTypeResponse.class);
        // Everything was earned today, so the day's total equals the overall total: 20 + 5 + 5 × 2
        // = 35.
        assertEquals("35", tasks.getCountBeans());
        assertEquals("35", tasks.getDayBeans());
        Map<String, String> remarks = new HashMap<>();
        // Tasks are keyed by code, so the done flags are checked regardless of list order.
        // Registration and sharing show "1", while the resume and job sharing, never done here,
        // show "0".
        for (IntegralStakModel task : tasks.getList()) remarks.put(task.getCode(), task.getRemarks());
        assertEquals("1", remarks.get("userRegister"));
        assertEquals("0", remarks.get("userComplete"));
        assertEquals("1", remarks.get("userShare"));
        assertEquals("0", remarks.get("jobShare"));
    }

    /** Completing the resume, a sign-up (its points pop-up shows) and a post each pay their task. */
    @Test
    public void resumeSignUpAndPostPayTheirTasks() {
        TestServer.storeDict();
        Api.login("13900000085", "2");
        // A separate enterprise account publishes the job the worker will sign up to.
        String jobId = Api.publishJob("济南焊工", "1002", "济南市", "历下区");
        login("13900000086");
        // Saving a resume with a name, city and remark completes it, which pays 30.
        assertEquals("+30", call("person/saveInfo", ShareResultResponse.class, "name", "钱师傅", "serverCityName", "济南市",
                "personRemark", "八年焊工").getCredits());
        AcJobDetails job = Robolectric.buildActivity(AcJobDetails.class, new Intent(context, AcJobDetails.class)
                .putExtra("jobId", jobId).putExtra("workId", "1002")).setup().get();
        TestServer.waitFor(() -> job.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        tap(job.findViewById(R.id.btnBaoming));
        // Once a sign-up has earned points, it shows IntegralDialogFragment with the amount.
        TestServer.waitFor(() -> job.getSupportFragmentManager().findFragmentByTag("IntegralDialogFragment") != null);
        View points = ((DialogFragment) job.getSupportFragmentManager().findFragmentByTag("IntegralDialogFragment")).getView();
        assertEquals("+2", ((TextView) points.findViewById(R.id.tvIntegral)).getText().toString());
        assertEquals("+5", call("forum/publish", ShareResultResponse.class, "sourceType", "1", "content", "今天开工").getCredits());

        Bundle bundle = new Bundle();
        bundle.putSerializable("info", new SharePerson());
        AcIntegral tasks = Robolectric.buildActivity(AcIntegral.class, new Intent(context, AcIntegral.class).putExtra("bundle", bundle)).setup().get();
        RecyclerView newTasks = tasks.findViewById(R.id.rlNewTask);
        // 62 is 20 for registration, 5 for the login, 30 for the resume, 2 for the sign-up and 5
        // for the post.
        TestServer.waitFor(() -> "62".equals(((TextView) tasks.findViewById(R.id.tvMyIntegral)).getText().toString()));
        assertEquals("完善简历", row(newTasks, 1, R.id.tvName));
        assertEquals("已完成", row(newTasks, 1, R.id.tvState));
    }

    @Test
    public void mallFromServiceTabShowsMyPointsPage() throws Exception {
        login("13900000083");
        share("2");
        // With a login stored, the splash screen goes straight to the home screen.
        AcMain main = (AcMain) open(Robolectric.setupActivity(SplashActivity.class), AcMain.class);
        tap(main.findViewById(R.id.rbService));
        // The service tab's content appears asynchronously, so the test waits for layShop before
        // tapping it.
        TestServer.waitFor(() -> main.findViewById(R.id.layShop) != null);
        tap(main.findViewById(R.id.layShop));
        IntegralActivity mall = (IntegralActivity) open(main, IntegralActivity.class);
        WebView web = mall.findViewById(R.id.web_view);
        TestServer.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(TestServer.get().baseUrl() + "/mall?ticket="));
        // The mall URL is fetched directly to read the page. The 27 points it should show are 20
        // for registration, 5 for the login and 2 for the share.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("我的积分：27"));
        }
        // a page without a valid ticket offers the login link, which the screen turns into the login screen
        try (InputStream in = new URL(TestServer.get().baseUrl() + "/mall?ticket=old").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("psm://login"));
        }
        // The WebView client is called as the WebView would call it when the link is clicked, and
        // the screen answers by starting the login screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "psm://login");
        open(mall, LoginActivity.class);
    }

    @Test
    public void expiredLoginIsRefusedOnHistoryAndMall() {
        SharedPreferenceUtils.putString(context, "token", "expired");
        SharedPreferenceUtils.putString(context, "port_type", "1");
        AcIntegralDetail history = Robolectric.setupActivity(AcIntegralDetail.class);
        // With an expired token the history screen sends the user to login and shows a failure
        // toast.
        open(history, LoginActivity.class);
        assertEquals("数据获取失败！", ShadowToast.getTextOfLatestToast());

        SharedPreferenceUtils.putString(context, "token", "expired"); // going to login cleared both
        SharedPreferenceUtils.putString(context, "port_type", "1");
        IntegralActivity mall = Robolectric.setupActivity(IntegralActivity.class);
        // The mall reports the failed request in a prompt dialog and loads no page.
        TestServer.waitFor(() -> mall.getSupportFragmentManager().findFragmentByTag("PromptDialogFragment") != null);
        DialogFragment prompt = (DialogFragment) mall.getSupportFragmentManager().findFragmentByTag("PromptDialogFragment");
        assertEquals("网络请求失败，请稍后再试！", ((TextView) prompt.getView().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(null, shadowOf((WebView) mall.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
