package com.syvenor.laborshare.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.TestServer;
import com.syvenor.laborshare.ui.home.ui.AcMain;
import com.syvenor.laborshare.ui.login.ui.LoginActivity;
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
public class SplashActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        TestServer.get().setAppLevel("1.0", "");
    }

    private Intent startedFrom(Activity activity) {
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newInstallChecksVersionStoresDictionaryAndOpensLogin() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = startedFrom(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        TestServer.waitFor(() -> SharedPreferenceUtils.getString(context, "dict", "").contains("forumTopicMapList"));
        assertEquals("版本号：1.0", ((TextView) splash.findViewById(R.id.tvVersionCode)).getText().toString());
    }

    @Test
    public void storedTokenAndRoleOpenMain() {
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
        TestServer.waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("UpdataDialogFragment") != null);
        return (AlertDialog) ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("UpdataDialogFragment")).getDialog();
    }

    @Test
    public void offeredUpdateCanBeDeclined() {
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
        updateDialog(splash).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "安装包校验失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkPromptsForSettings() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        DialogFragment prompt = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("PromptDialogFragment");
        TextView title = prompt.getView().findViewById(R.id.tvTitle);
        assertEquals("请您先连接网络！", title.getText().toString());
        prompt.getView().findViewById(R.id.tvYes).performClick();
        assertTrue(shadowOf(splash).getNextStartedActivity().getAction().equals(android.provider.Settings.ACTION_SETTINGS));
    }
}
