/*
 * Robolectric tests of the service-centre tab in AcMain. @Before logs in by SMS code on AcLoginPw,
 * then starts the app again through SplashActivity into AcMain and switches to FgService. The
 * tests cover the customer chat's storage permission, entries that only show a not-yet-open
 * prompt, the legal-aid list with paging and its detail screens, and the return to LoginActivity
 * when the token has expired. Started screens are followed with open, which waits for the next
 * real screen, checks its class and builds it from the same Intent. TestServer.pageSize is shared
 * state that one test lowers and tearDown restores.
 */
package com.syvenor.laborshare.ui.servicecenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.TestServer;
import com.syvenor.laborshare.meiqia.MQGlideImageLoader4;
import com.syvenor.laborshare.ui.activity.SplashActivity;
import com.syvenor.laborshare.ui.home.ui.AcMain;
import com.syvenor.laborshare.ui.home.ui.FgService;
import com.syvenor.laborshare.ui.login.ui.AcLoginPw;
import com.syvenor.laborshare.ui.login.ui.LoginActivity;
import com.syvenor.laborshare.ui.servicecenter.ui.ServerDetailContentActivity;
import com.syvenor.laborshare.ui.servicecenter.ui.ServiceDetailActivity;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceCentreTest {
    /**
     * Used both as the permission the screen is expected to request and as the array handed back
     * in the permission callbacks.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Context context = RuntimeEnvironment.getApplication();
    private AcMain main;
    private FgService service;

    @Before
    public void openServiceTab() {
        // Stores the dictionary before any screen starts, then presets a city and role "1" so the
        // screens start already configured.
        TestServer.storeDict();
        SharedPreferenceUtils.putString(context, "city_name", "济南市"); // picked on an earlier start
        SharedPreferenceUtils.putString(context, "port_type", "1");
        AcLoginPw login = Robolectric.setupActivity(AcLoginPw.class);
        // The first fragment of the login screen is the SMS page holding the phone and code
        // fields.
        View page = login.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) page.findViewById(R.id.etPhone)).setText("13900000013");
        tap(page.findViewById(R.id.tvCode));
        TestServer.waitFor(() -> TestServer.get().lastCode("13900000013") != null);
        ((EditText) page.findViewById(R.id.etCode)).setText(TestServer.get().lastCode("13900000013"));
        tap(page.findViewById(R.id.btLogin));
        // Login must reach AcMain, storing the token, before the app is started again below.
        open(login, AcMain.class);

        // started again as the app starts when logged in: splash (dictionary) then main
        main = (AcMain) open(Robolectric.setupActivity(SplashActivity.class), AcMain.class);
        tap(main.findViewById(R.id.rbService));
        // The service fragment is added after the tab tap, so service() can return null for a
        // while.
        TestServer.waitFor(() -> service() != null);
        service = service();
    }

    /**
     * Returns null when absent instead of throwing, so it can serve as a waitFor condition.
     */
    private FgService service() {
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FgService) {
                return (FgService) fragment;
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        // Resets the page size one test lowers to 3, since TestServer is shared across tests.
        TestServer.get().pageSize = 10;
    }

    /** Taps as a user does: xUtils ignores a tap within 300 ms of the one before. */
    private static void tap(View view) {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        view.performClick();
    }

    /** The next screen started, passing over the system's permission dialogs; null if none. */
    private Intent nextScreen(Activity from) {
        // Permission requests appear as started Intents with no component; they are discarded
        // until a real screen or nothing is left.
        while (shadowOf(from).peekNextStartedActivity() != null && shadowOf(from).peekNextStartedActivity().getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
        }
        // Peeks instead of taking, so open can still take the same Intent.
        return shadowOf(from).peekNextStartedActivity();
    }

    private Activity open(Activity from, Class<? extends Activity> type) {
        TestServer.waitFor(() -> nextScreen(from) != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void customerChatAsksForStorageAndOpensOnceGranted() {
        tap(service.getView().findViewById(R.id.layCustomer));
        // Tapping the customer entry is expected to request storage permission first, not open the
        // chat.
        assertEquals(STORAGE[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // Replays the system callback with request code 1 and a denial: a toast is expected and no
        // screen may start.
        main.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(context.getString(R.string.mq_sdcard_no_permission), ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(main));

        // The permission is granted on the shadow application before the granted callback, so
        // later permission checks agree with the callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        open(main, MQConversationActivity.class);
        // Opening the chat is expected to have set the Glide-based image loader.
        assertTrue(MQImage.getImageLoader() instanceof MQGlideImageLoader4);
    }

    @Test
    public void entriesNotOpenYetShowPrompt() {
        for (int id : new int[]{R.id.layMarket, R.id.layManpower, R.id.layFriendHome}) {
            tap(service.getView().findViewById(id));
            // Runs the posted work so the prompt is committed before it is looked up by tag; it is
            // dismissed so the next entry's prompt is a new one.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            DialogFragment prompt = (DialogFragment) service.getChildFragmentManager().findFragmentByTag("PromptDialogFragment");
            assertEquals("暂未开放此功能，敬请期待！", ((TextView) prompt.getView().findViewById(R.id.tvTitle)).getText().toString());
            prompt.dismissAllowingStateLoss();
        }
        assertNull(nextScreen(main));
    }

    private View row(RecyclerView list, int position) {
        // Scrolls first and idles, so a holder exists even for a row that was off screen.
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void legalAidListPagesAndOpensEntries() {
        // With a page size of 3 and four entries on the server, the first page loads 3 rows and
        // load-more adds the fourth.
        TestServer.get().pageSize = 3;
        tap(service.getView().findViewById(R.id.layLegal));
        ServiceDetailActivity legal = (ServiceDetailActivity) open(main, ServiceDetailActivity.class);
        RecyclerView list = legal.findViewById(R.id.rlData);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("法律援助", ((TextView) legal.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("被拖欠工资怎么办？", title(list, 0));

        list.scrollBy(0, 5000); // to the end: load more
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("法律援助网上申请", title(list, 3));

        // The third entry carries three pictures in its nested list.
        assertEquals(3, ((RecyclerView) row(list, 2).findViewById(R.id.rlPic)).getAdapter().getItemCount());
        row(list, 2).performClick();
        ServerDetailContentActivity detail = (ServerDetailContentActivity) open(legal, ServerDetailContentActivity.class);
        assertEquals("劳动合同纠纷如何维权", ((TextView) detail.findViewById(R.id.tvContentTitle)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tvContent)).getText().toString().contains("保留劳动合同"));
        assertEquals("2024.03.06 11:00", ((TextView) detail.findViewById(R.id.tvDate)).getText().toString());

        row(list, 3).performClick();
        detail = (ServerDetailContentActivity) open(legal, ServerDetailContentActivity.class);
        // The fourth entry is expected to open in the web view, with the text content view hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.wvServer).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.contentServer).getVisibility());
    }

    @Test
    public void legalAidListWithExpiredTokenGoesToLogin() {
        // A token the server rejects: the list screen is expected to send the user to
        // LoginActivity, show the failure toast, and stay empty.
        SharedPreferenceUtils.putString(context, "token", "expired");
        tap(service.getView().findViewById(R.id.layLegal));
        ServiceDetailActivity legal = (ServiceDetailActivity) open(main, ServiceDetailActivity.class);
        open(legal, LoginActivity.class);
        assertEquals("数据获取失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) legal.findViewById(R.id.rlData)).getAdapter().getItemCount());
    }
}
