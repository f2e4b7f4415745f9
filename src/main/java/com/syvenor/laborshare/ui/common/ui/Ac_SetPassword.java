/*
 * Lets a signed-in user choose a new password and send it to the server. Tapping the toolbar's
 * right button runs Saripaar validation over the two annotated password fields. If that passes,
 * the letters-and-digits check in isLetterDigit runs next, and only then does changedPassword send
 * the request. NetWorkHelper delivers the reply to onApiRequestSuccess or onApiRequestError,
 * tagged with UPDATE_PASSWORD_CODE. Both callbacks hide the loading dialog that changedPassword
 * opened.
 */
package com.syvenor.laborshare.ui.common.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.UpdatePasswordResponse;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 说明: 设置密码页面
 */
@ContentView(R.layout.ac_setpassword)
public class Ac_SetPassword extends BaseActivity implements NetWorkHelper.ApiRequestListener, Validator.ValidationListener {


    /**
     * Request code passed to NetWorkHelper and matched in onApiRequestSuccess, so that only the
     * password-update reply is handled there.
     */
    private static final int UPDATE_PASSWORD_CODE = 10001;
    @ViewInject(R.id.etPassword1)
    @Password(min = 6, messageResId = R.string.password_lenth_err)
    @Order(1)
    EditText etPassword1;
    @ViewInject(R.id.etPassword2)
    @ConfirmPassword(messageResId = R.string.password_confirmPassword_err)
    @Order(2)
    EditText etPassword2;
    @ViewInject(R.id.tvPhoneNum)
    TextView tvPhoneNum;

    /**
     * Assigned in onCreate after initView has run. That is in time, because it is only read when
     * the toolbar button is tapped.
     */
    private Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Validator(this) reads the annotated fields of this activity, so the views must already
        // be injected at this point.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    private void initView() {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.titleString = "设置密码";
        toolBarOptions.titleRightString = "完成";
        setToolBar(toolBarOptions);
        // The tap only starts validation. Whether anything is sent is decided in
        // onValidationSucceeded or onValidationFailed.
        getToolbar().findViewById(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "右边的按钮被点击了！");
                validator.validate();
            }
        });

        // Shows the stored phone number, or an empty string if none was saved.
        tvPhoneNum.setText(SharedPreferenceUtils.getString(this, "phoneNum", ""));
    }


    /**
     * Reads the port type and token from shared preferences, using an empty string for either one
     * if it is absent. It sends the first password field as newPassword.
     */
    public void changedPassword() {
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        map.put("newPassword", etPassword1.getText().toString());
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));

        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.UPDATE_PASSWORD, map, UPDATE_PASSWORD_CODE, UpdatePasswordResponse.class);
        // The dialog opened here is closed by both onApiRequestSuccess and onApiRequestError.
        showLoadDialog();
    }

    @Override
    public void onApiRequestSuccess(BaseResponse response, int requestCode) throws JSONException {
        Log.d(TAG, "response = " + response.toString());
        switch (requestCode) {
            case UPDATE_PASSWORD_CODE:
                hideLoadDialog();
                UpdatePasswordResponse passwordResponse = (UpdatePasswordResponse) response;
                // A result of "0" closes the screen. Any other result keeps the screen open for a
                // retry. Both fields are cleared in either case.
                if ("0".equals(passwordResponse.getResult())) {
                    Toast.makeText(this, "密码修改成功！", Toast.LENGTH_SHORT).show();
                    etPassword1.setText("");
                    etPassword2.setText("");
                    finish();
                } else {
                    Toast.makeText(this, "密码修改失败，请重试！", Toast.LENGTH_SHORT).show();
                    etPassword1.setText("");
                    etPassword2.setText("");
                }
                break;
        }
    }

    @Override
    public void onApiRequestError(String apiCode, int requestCode) {
        hideLoadDialog();
        Log.d(TAG, "apiCode = " + apiCode);
        // Only apiCode "200" leads anywhere, to the login screen. Any other code is just logged.
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(this);
        }
    }

    @Override
    public void onValidationSucceeded() {
        Log.d(TAG, "验证成功");

        // Saripaar only checks the minimum length. This adds the upper limit and the mixed rule,
        // so "abcdef" passes Saripaar but lands in the prompt branch.
        if (isLetterDigit(etPassword1.getText().toString())) {
            //修改密码
            changedPassword();

        } else {
            showPromptDialog("请输入6~12位，字母和数字的组合密码！", "", null);
        }

    }


    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        Log.d(TAG, "验证失败");
        // Shows a dialog for the first error attached to an EditText and then stops, so at most
        // one message appears.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            if (view instanceof EditText) {
                showPromptDialog(message, "", null);
                break;
            }

        }
    }


    // 判断输入的是数字,字符还是数字字符混合
    public static boolean isLetterDigit(String str) {
        // Returns true only if the string has at least one digit, at least one letter, and matches
        // the regex. For example, "abc123" gives true; "abcdefg" has no digit and gives false;
        // "abc1234567890" is 13 characters and fails the regex.
        boolean isDigit = false;// 定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;// 定义一个boolean值，用来表示是否包含字母
        for (int i = 0; i < str.length(); i++) {   //循环遍历字符串
            if (Character.isDigit(str.charAt(i))) {     //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            } else if (Character.isLetter(str.charAt(i))) {   //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }

        // Limits the string to 6–12 ASCII letters or digits. Non-ASCII letters that
        // Character.isLetter accepts are therefore rejected here.
        String regex = "^[a-zA-Z0-9]{6,12}$";
        return isDigit && isLetter && str.matches(regex);
    }

}
