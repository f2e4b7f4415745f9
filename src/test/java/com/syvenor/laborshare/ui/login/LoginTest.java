/*
 * Robolectric tests of the login screens: SMS-code and password login on AcLoginPw, role choice on
 * LoginActivity, and role switching on AcChangeIdentity. The role lives in the "port_type"
 * preference and is written before a screen is built; the phone and token are expected in
 * preferences after a successful login. Helpers find the login page fragment by type, type into
 * its fields, tap with a pause, read and dismiss the PromptDialogFragment that reports input
 * errors, and wait for AcMain to start. TestServer exposes the SMS codes it issues through
 * lastCode, so a test can type the code it was sent.
 */
package com.syvenor.laborshare.ui.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.TestServer;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.UpdatePasswordResponse;
import com.syvenor.laborshare.ui.home.ui.AcMain;
import com.syvenor.laborshare.ui.login.ui.AcChangeIdentity;
import com.syvenor.laborshare.ui.login.ui.AcLoginPw;
import com.syvenor.laborshare.ui.login.ui.FgMsgLogin;
import com.syvenor.laborshare.ui.login.ui.FgPwdLogin;
import com.syvenor.laborshare.ui.login.ui.LoginActivity;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The login screen under test; set by openLogin, and read by page, promptOf and
     * assertOpensMain, so openLogin must run first.
     */
    private AcLoginPw activity;

    @Before
    public void setUp() {
        TestServer.get();
    }

    /**
     * Returns the first fragment of the given type and fails with the type's name when there is
     * none.
     */
    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private void openLogin(String role) {
        // Written before the activity is built, so the new screen sees the role.
        SharedPreferenceUtils.putString(context, "port_type", role);
        activity = Robolectric.setupActivity(AcLoginPw.class);
    }

    private void type(Fragment page, int id, String text) {
        ((EditText) page.getView().findViewById(id)).setText(text);
    }

    /** Taps as a user does: xUtils ignores a tap within 300 ms of the one before. */
    private void click(Fragment page, int id) {
        try {
            // 310 ms leaves a margin over the 300 ms window.
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        page.getView().findViewById(id).performClick();
    }

    private String promptOf(Fragment page) {
        TestServer.waitFor(() -> page.getChildFragmentManager().findFragmentByTag("PromptDialogFragment") != null);
        DialogFragment prompt = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("PromptDialogFragment");
        String text = ((TextView) prompt.getView().findViewById(R.id.tvTitle)).getText().toString();
        // Dismissed after reading, so a later call waits for a new prompt instead of finding this
        // one by the same tag.
        prompt.dismissAllowingStateLoss();
        return text;
    }

    private void assertOpensMain() {
        // Polls with peek so the wait does not consume the Intent; it is taken only once it is
        // there.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AcMain.class.getName(), next.getComponent().getClassName());
    }

    /** Logs in by SMS code as the user does; returns the phone. */
    private String smsLogin(String phone) {
        FgMsgLogin page = page(FgMsgLogin.class);
        type(page, R.id.etPhone, phone);
        // Requesting a code makes TestServer record it for the phone; the test then types that
        // code back as the user would.
        click(page, R.id.tvCode);
        TestServer.waitFor(() -> TestServer.get().lastCode(phone) != null);
        type(page, R.id.etCode, TestServer.get().lastCode(phone));
        click(page, R.id.btLogin);
        assertOpensMain();
        return phone;
    }

    @Test
    public void smsLoginStoresTokenAndOpensMain() {
        openLogin("1");
        smsLogin("13800000001");
        assertEquals("13800000001", SharedPreferenceUtils.getString(context, "phoneNum", ""));
        // The stored token is expected to be 32 characters long.
        assertEquals(32, SharedPreferenceUtils.getString(context, "token", "").length());
    }

    @Test
    public void smsLoginRejectsBadPhoneShortCodeAndWrongCode() {
        openLogin("1");
        FgMsgLogin page = page(FgMsgLogin.class);
        // A 7-digit number is rejected on the screen: the prompt appears and no code is recorded
        // for that number.
        type(page, R.id.etPhone, "1380000");
        click(page, R.id.tvCode);
        assertEquals("请输入正确的手机号码！", promptOf(page));
        assertNull(TestServer.get().lastCode("1380000"));

        type(page, R.id.etPhone, "13800000002");
        // A 2-digit code fails the local length check, while the 6-digit wrong code below reaches
        // the server and is refused, leaving the token empty.
        type(page, R.id.etCode, "12");
        click(page, R.id.btLogin);
        assertEquals(context.getString(R.string.msg_code), promptOf(page));

        type(page, R.id.etCode, "000000");
        click(page, R.id.btLogin);
        assertEquals("验证码错误！", promptOf(page));
        assertEquals("", SharedPreferenceUtils.getString(context, "token", ""));
    }

    @Test
    public void passwordLoginAfterPasswordIsSet() {
        openLogin("2");
        String phone = smsLogin("13800000003");
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(context, "token", ""));
        params.put("deviceType", "1");
        params.put("portType", "2");
        params.put("newPassword", "secret1");
        // A one-element array, because the anonymous listener can only assign into a final
        // reference; the error callback does nothing, so a failed request shows up as a waitFor
        // timeout.
        final BaseResponse[] reply = new BaseResponse[1];
        NetWorkHelper.getInstens().get(new NetWorkHelper.ApiRequestListener() {
            @Override
            public void onApiRequestSuccess(BaseResponse baseResponse, int requestCode) {
                reply[0] = baseResponse;
            }

            @Override
            public void onApiRequestError(String message, int requestCode) {
            }
        }, NetworkConfig.NETWORK_URL + NetworkConfig.UPDATE_PASSWORD, params, 1, UpdatePasswordResponse.class);
        TestServer.waitFor(() -> reply[0] != null);
        // Clearing the token logs the account out, so the second openLogin starts from a
        // logged-out state.
        SharedPreferenceUtils.putString(context, "token", "");

        openLogin("2");
        // Switches the login screen from its SMS page to the password page.
        activity.findViewById(R.id.btPwLogin).performClick();
        FgPwdLogin page = page(FgPwdLogin.class);
        type(page, R.id.etPhone, phone);
        type(page, R.id.etPwd, "wrong12");
        click(page, R.id.btLogin);
        assertEquals("请输入正确的账号和密码！", promptOf(page));
        type(page, R.id.etPwd, "secret1");
        click(page, R.id.btLogin);
        assertOpensMain();
    }

    @Test
    public void roleChosenOnEntryScreenIsSentWithLogin() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The register button is expected to set role "2" and open AcLoginPw; the login button
        // below sets role "1".
        login.findViewById(R.id.btRegister).performClick();
        assertEquals("2", SharedPreferenceUtils.getString(context, "port_type", ""));
        assertEquals(AcLoginPw.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.btLogin).performClick();
        assertEquals("1", SharedPreferenceUtils.getString(context, "port_type", ""));
    }

    @Test
    public void identityChangeFlipsRoleAndRestartsMain() {
        SharedPreferenceUtils.putString(context, "port_type", "1");
        AcChangeIdentity change = Robolectric.setupActivity(AcChangeIdentity.class);
        // Starting as role "1", the screen offers the way back to job seeking; tapping it flips
        // the role to "2".
        assertEquals(context.getString(R.string.backWantJob), ((TextView) change.findViewById(R.id.tvTow)).getText().toString());
        change.findViewById(R.id.layWantJob).performClick();
        assertEquals("2", SharedPreferenceUtils.getString(context, "port_type", ""));
        Intent next = shadowOf(change).getNextStartedActivity();
        assertEquals(AcMain.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly NEW_TASK and CLEAR_TASK, so AcMain restarts on a fresh task
        // with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
