/*
 * Robolectric tests of the messages tab in AcMain and the screens it opens: the unread badge, the
 * three message lists, reading a message, a sign-up message that leads to a resume and a call, and
 * deleting messages. The messages helper switches to the tab, waits for FgMsg and its pager,
 * selects a page and waits until that page's list has the expected rows with the last one laid
 * out, so row and tap can reach child views. Taps go through dispatched touch events at a child
 * view's centre instead of performClick. Each test logs in through Api, seeds data on TestServer,
 * then builds the screens.
 */
package com.syvenor.laborshare.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.syvenor.laborshare.Api;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.TestServer;
import com.syvenor.laborshare.network.response.SignUpResponse;
import com.syvenor.laborshare.ui.home.ui.AcMain;
import com.syvenor.laborshare.ui.home.ui.FgMsg;
import com.syvenor.laborshare.ui.message.ui.AcWorkerMsgResume;
import com.syvenor.laborshare.ui.message.ui.MsgDetailActivity;
import com.syvenor.laborshare.ui.uiKit.IndexViewPager;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.get();
        Api.loadDict();
        // A stored city lets AcMain start without sending the first-start city picker.
        SharedPreferenceUtils.putString(context, "city_name", "济南市");
    }

    /** AcMain opened on the messages tab, showing the tab's page `page` (0 system, 1 job, 2 customer). */
    private static RecyclerView messages(AcMain main, int page, int rows) {
        // The FgMsg fragment is added after the tab click, so it is searched for inside the wait;
        // forEach keeps the last match.
        main.findViewById(R.id.rbMsg).performClick();
        final FgMsg[] found = new FgMsg[1];
        TestServer.waitFor(() -> {
            main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FgMsg).forEach(f -> found[0] = (FgMsg) f);
            return found[0] != null && found[0].getView() != null
                    && ((IndexViewPager) found[0].getView().findViewById(R.id.vPager)).getAdapter() != null;
        });
        FgMsg fgMsg = found[0];
        ((IndexViewPager) fgMsg.getView().findViewById(R.id.vPager)).setCurrentItem(page);
        // The child fragment at index page is taken as the pager page shown.
        RecyclerView list = fgMsg.getChildFragmentManager().getFragments().get(page).getView().findViewById(R.id.rlData);
        // Waiting for the holder of the last row means every row is laid out, so row() and tap()
        // find their views.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == rows && list.findViewHolderForAdapterPosition(rows - 1) != null);
        return list;
    }

    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** A finger tap on the row's child view (the lists take taps through an OnItemTouchListener). */
    private static void tap(RecyclerView list, int position, int id) {
        int[] at = new int[2], origin = new int[2];
        View view = row(list, position, id);
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Centre of the child relative to the list: for a child at window (40, 300) sized 100x60
        // and a list at (0, 200), x = 40 - 0 + 50 = 90 and y = 300 - 200 + 30 = 130.
        float x = at[0] - origin[0] + view.getWidth() / 2f, y = at[1] - origin[1] + view.getHeight() / 2f;
        // A DOWN then UP at the same point is read as a tap by the list's touch listener.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void signUpGivesTheEnterpriseAJobMessageAndReadingItLowersTheUnreadCount() {
        Api.login("13730000001", "2");
        String jobId = Api.publishJob("泰安瓦工", "1002", "泰安市", "泰山区");
        Api.login("13740000001", "1");
        Api.saveResume("name", "李师傅", "serverCityName", "泰安市", "personRemark", "瓦工八年");
        // A successful sign-up reports state "1" and gives the publishing account a new job
        // message.
        assertEquals("1", ((SignUpResponse) Api.call("person/signup", Api.map("jobId", jobId, "workId", "1002"),
                SignUpResponse.class)).getSignUpState());

        Api.login("13730000001", "2");
        ActivityController<AcMain> controller = Robolectric.buildActivity(AcMain.class).setup();
        AcMain main = controller.get();
        TextView badge = main.findViewById(R.id.tvUnRead);
        // The badge total is expected to reach 4 including the new sign-up message, and 3 after it
        // is read.
        TestServer.waitFor(() -> badge.getVisibility() == View.VISIBLE && "4".equals(badge.getText().toString()));

        RecyclerView jobs = messages(main, 1, 1);
        assertEquals("新的报名", text(row(jobs, 0, R.id.contentPanel), R.id.tvTitle));
        // The unread dot must show before the row is opened.
        assertEquals(View.VISIBLE, row(jobs, 0, R.id.imgUnRead).getVisibility());
        tap(jobs, 0, R.id.contentPanel);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AcWorkerMsgResume.class.getName(), intent.getComponent().getClassName());
        ActivityController<AcWorkerMsgResume> screen = Robolectric.buildActivity(AcWorkerMsgResume.class, intent).setup();
        AcWorkerMsgResume resume = screen.get();
        TestServer.waitFor(() -> "李师傅".equals(text(resume.getWindow().getDecorView(), R.id.tvPersonName)));
        assertEquals("泰安瓦工", text(resume.getWindow().getDecorView(), R.id.tvJobName));
        assertEquals(View.VISIBLE, resume.findViewById(R.id.laySelect).getVisibility());

        // 接待: the call connects while the screen is stopped behind the dialer; the prompt waits for its return
        Api.tap(resume.findViewById(R.id.btReceive));
        // Runs the posted work so the CommonDialog confirmation is added before its button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Api.tap(((DialogFragment) resume.getSupportFragmentManager().findFragmentByTag("CommonDialog")).getView().findViewById(R.id.tvConfirm));
        // Saving state marks the screen as stopped, so the prompt cannot be shown while the dialer
        // is in front and has to wait for the return.
        screen.pause().stop().saveInstanceState(new Bundle());
        shadowOf((TelephonyManager) resume.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        screen.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // A non-null getDialog shows the acceptance prompt was actually shown after the return.
        assertNotNull(((DialogFragment) resume.getSupportFragmentManager().findFragmentByTag("ConfirmAcceptanceDialog")).getDialog());

        // Pausing and resuming main makes it reload the badge, which drops to 3 once the message
        // has been read.
        controller.pause().resume();
        TestServer.waitFor(() -> "3".equals(badge.getText().toString()));
    }

    /** A delete the server refuses ("300": no portType) closes its progress dialog; the row stays. */
    private void deleteFailsAndHidesProgress(RecyclerView list) {
        SharedPreferenceUtils.putString(context, "port_type", "");
        ((SwipeLayout) row(list, 0, R.id.swipeLayout)).open();
        shadowOf(Looper.getMainLooper()).idle();
        int rows = list.getAdapter().getItemCount();
        tap(list, 0, R.id.tvDel);
        // The latest dialog is taken as the delete's progress dialog; it must close even though
        // the delete failed.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(rows, list.getAdapter().getItemCount());
        // Restores role "1" so later steps in the calling test run as before.
        SharedPreferenceUtils.putString(context, "port_type", "1");
    }

    @Test
    public void readsAndDeletesSystemAndCustomerMessages() {
        Api.login("13740000002", "1");
        AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
        // The customer page is expected to hold one message and the system page two.
        RecyclerView custom = messages(main, 2, 1);
        assertEquals("客服工作时间", text(row(custom, 0, R.id.contentPanel), R.id.tvTitle));
        deleteFailsAndHidesProgress(custom);
        RecyclerView system = messages(main, 0, 2);
        assertEquals("平台服务升级通知", text(row(system, 0, R.id.contentPanel), R.id.tvTitle));
        deleteFailsAndHidesProgress(system);

        // Opening the second system message starts MsgDetailActivity, which loads the title and
        // date asynchronously.
        tap(system, 1, R.id.contentPanel);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), intent.getComponent().getClassName());
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, intent).setup().get();
        TestServer.waitFor(() -> "实名认证提醒".equals(text(detail.getWindow().getDecorView(), R.id.tvMsgTitle)));
        assertEquals("2026.12.05 10:30", text(detail.getWindow().getDecorView(), R.id.tvDate));

        ((SwipeLayout) row(system, 0, R.id.swipeLayout)).open();
        shadowOf(Looper.getMainLooper()).idle();
        tap(system, 0, R.id.tvDel);
        // This time the role is set, so the delete succeeds: the success toast appears and the
        // system list drops to one row.
        TestServer.waitFor(() -> "消息删除成功！".equals(ShadowToast.getTextOfLatestToast()) && system.getAdapter().getItemCount() == 1);
        assertEquals("0", ((com.syvenor.laborshare.network.response.OperatingMsgResponse) Api.call("message/del",
                Api.map("messageType", "1", "messageId", "n1"), com.syvenor.laborshare.network.response.OperatingMsgResponse.class)).getResult());
    }
}
