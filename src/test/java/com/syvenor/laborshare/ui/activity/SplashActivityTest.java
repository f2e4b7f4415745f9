/*
 * Tests the launch screen against the shared in-process server: the next screen chosen from the
 * stored token and role, the update offer when declined, accepted and after recreation, a failed
 * version check, permission callbacks and the no-network prompt. Each test starts a
 * SplashActivity, lets TestServer.waitFor run the main looper until an expected state appears,
 * then checks the started intent, dialog or toast. The server's app level, set through
 * setAppLevel, decides whether an update is offered.
 */
package com.syvenor.laborshare.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.TestServer;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.ui.home.ui.AcMain;
import com.syvenor.laborshare.ui.login.ui.LoginActivity;
import com.syvenor.laborshare.utils.PermissionListener;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Starting the server also clears the DictUtils singleton, so each test reads the
        // dictionary it stores afresh.
        TestServer.get();
        // Granting these up front keeps the splash flow free of runtime permission prompts for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Restores the level the other tests run with, so an update offered by one test does not
        // carry over to the next.
        TestServer.get().setAppLevel("1.0", "");
    }

    /**
     * Blocks until the screen has started some activity, then consumes that intent, so a later
     * call sees the one after it.
     */
    private Intent startedFrom(Activity activity) {
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newInstallChecksVersionStoresDictionaryAndOpensLogin() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = startedFrom(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The dictionary is stored asynchronously, separate from the screen change, so it is
        // awaited on its own; the test takes forumTopicMapList in the stored text as proof it
        // arrived.
        TestServer.waitFor(() -> SharedPreferenceUtils.getString(context, "dict", "").contains("forumTopicMapList"));
        assertEquals("版本号：1.0", ((TextView) splash.findViewById(R.id.tvVersionCode)).getText().toString());
    }

    @Test
    public void storedTokenAndRoleOpenMain() {
        // Both a token and a port_type are needed for AcMain; the next test shows that a token
        // alone leads to login.
        SharedPreferenceUtils.putString(context, "token", "t");
        SharedPreferenceUtils.putString(context, "port_type", "2");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(AcMain.class.getName(), startedFrom(splash).getComponent().getClassName());
    }

    @Test
    public void tokenWithoutRoleOpensLogin() {
        SharedPreferenceUtils.putString(context, "token", "t");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), startedFrom(splash).getComponent().getClassName());
    }

    private AlertDialog updateDialog(SplashActivity splash) {
        // Waits only for the fragment's tag; the dialog it returns may not be showing yet, which
        // is why the accept test also waits for isShowing.
        TestServer.waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("UpdataDialogFragment") != null);
        return (AlertDialog) ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("UpdataDialogFragment")).getDialog();
    }

    @Test
    public void offeredUpdateCanBeDeclined() {
        // A server version above the installed 1.0, with release notes, makes the splash offer an
        // update and show the notes as the dialog message.
        TestServer.get().setAppLevel("1.1", "修复若干问题");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        AlertDialog dialog = updateDialog(splash);
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginActivity.class.getName(), startedFrom(splash).getComponent().getClassName());
    }

    @Test
    public void acceptedUpdateDownloadsAndRejectsPackageSignedOtherwise() {
        TestServer.get().setAppLevel("1.1", "修复若干问题");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Accepting starts the download; the served package fails the signature check, so the test
        // waits for the failure toast and expects no screen to have been started.
        updateDialog(splash).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "安装包校验失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // the update is offered again, and declining it goes on
        TestServer.waitFor(() -> updateDialog(splash) != null && updateDialog(splash).isShowing());
        updateDialog(splash).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginActivity.class.getName(), startedFrom(splash).getComponent().getClassName());
    }

    /** A recreated splash screen shows one update dialog, with its text and both buttons. */
    @Test
    public void offeredUpdateSurvivesRecreation() {
        TestServer.get().setAppLevel("1.1", "修复若干问题");
        org.robolectric.android.controller.ActivityController<SplashActivity> controller =
                Robolectric.buildActivity(SplashActivity.class).setup();
        updateDialog(controller.get());
        SplashActivity splash = controller.recreate().get();
        updateDialog(splash);
        // After recreation the test expects exactly one fragment: the restored update dialog, not
        // a second one added by the new instance.
        TestServer.waitFor(() -> splash.getSupportFragmentManager().getFragments().size() == 1);
        assertEquals("修复若干问题", ((TextView) updateDialog(splash).findViewById(android.R.id.message)).getText().toString());
        updateDialog(splash).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginActivity.class.getName(), startedFrom(splash).getComponent().getClassName());
    }

    /** A failed version check (here refused: no version to send) goes on to the dictionary and the next screen. */
    @Test
    public void failedVersionCheckStillOpensLogin() {
        // Changing Robolectric's package info alters what PackageManager reports for this app
        // before the splash reads it.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "";
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), startedFrom(splash).getComponent().getClassName());
    }

    /** The permission listener hears once: granted when all are held, else denied alone. */
    @Test
    public void permissionListenerHearsOnce() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        List<String> heard = new ArrayList<>();
        PermissionListener listener = new PermissionListener() {
            public void granted() {
                heard.add("granted");
            }

            public void denied(List<String> denied) {
                heard.add("denied " + denied);
            }
        };
        // All three permissions were granted in setUp, so the test expects granted at once, with
        // no result callback delivered.
        BaseActivity.requestRuntimePermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE}, listener);
        assertEquals("[granted]", heard.toString());
        heard.clear();
        // The result is delivered by hand; only the entry marked denied, CALL_PHONE, reaches
        // denied, and granted is not called.
        splash.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("[denied [android.permission.CALL_PHONE]]", heard.toString());
    }

    @Test
    public void withoutNetworkPromptsForSettings() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what NetworkTools.isNetworkConnected reads as offline; the
        // prompt is looked up straight after setup, with no waiting.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        DialogFragment prompt = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("PromptDialogFragment");
        TextView title = prompt.getView().findViewById(R.id.tvTitle);
        assertEquals("请您先连接网络！", title.getText().toString());
        // The confirm button opens the system settings, checked through the action of the started
        // intent.
        prompt.getView().findViewById(R.id.tvYes).performClick();
        assertTrue(shadowOf(splash).getNextStartedActivity().getAction().equals(android.provider.Settings.ACTION_SETTINGS));
    }
}
