/*
 * Phone-plus-SMS-code login form shown inside AcLoginPw. Tapping the code link checks the phone
 * number, starts a TimeHandler countdown on that link and requests a code. Tapping login runs
 * Saripaar validation, then an optional referrer check, then the login request. Both requests name
 * this fragment as listener and are told apart by GET_MSG_CODE_CODE and MSG_CODE_LOGIN_CODE. Each
 * request shows the host's progress indicator when sent, and either callback hides it. On result
 * "0" the token, phone number and push tags are saved and AcMain replaces the task.
 */
package com.syvenor.laborshare.ui.login.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseLazyFragment;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.LoginGetMsgCodeResponse;
import com.syvenor.laborshare.network.response.LoginResultResponse;
import com.syvenor.laborshare.ui.home.ui.AcMain;
import com.syvenor.laborshare.ui.uiKit.CustomButton;
import com.syvenor.laborshare.ui.uiKit.CustomEditText;
import com.syvenor.laborshare.utils.MobileUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.syvenor.laborshare.utils.TimeHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fg_msg_login)
public class FgMsgLogin extends BaseLazyFragment implements View.OnClickListener, NetWorkHelper.ApiRequestListener, Validator.ValidationListener {

    private static String TAG = "FgMsgLogin";

    @Length(min = 11, max = 11, messageResId = R.string.phone_num_err)
    @Order(1)
    @ViewInject(R.id.etPhone)
    CustomEditText etPhone;
    @Length(min = 6, max = 6, messageResId = R.string.msg_code)
    @Order(2)
    @ViewInject(R.id.etCode)
    CustomEditText etCode;
    /**
     * Optional and carries no annotation; onValidationSucceeded checks it by hand.
     */
    @ViewInject(R.id.etPerson)
    CustomEditText etPerson;
    @ViewInject(R.id.btLogin)
    CustomButton btLogin;
    @ViewInject(R.id.tvCode)
    TextView tvCode;
    @ViewInject(R.id.tvUserAgreement)
    TextView tvUserAgreement;

    /**
     * Created on the first code request and kept, so repeated taps call start() on the same
     * instance; onDestroy stops it.
     */
    private TimeHandler mTimeHandler;
    /**
     * Cast from the host context in lazyLoad. The host must implement
     * OnFragmentInteractionListener, or the cast throws ClassCastException.
     */
    private OnFragmentInteractionListener mListener;
    private Validator validator;


    /**
     * Request codes passed to NetWorkHelper and handed back to the callbacks. FgPwdLogin also uses
     * 10001; a value only needs to be unique within one listener, because each request names its
     * own fragment.
     */
    private final int GET_MSG_CODE_CODE = 10001;
    private final int MSG_CODE_LOGIN_CODE = 10002;

    @SuppressLint("WrongViewCast")
    @Override
    protected void lazyLoad() {
        mListener = (OnFragmentInteractionListener) mContext;
        btLogin.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The login branch of onClick calls validate() on this instance, so it depends on this
        // method having already run.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCode:
                // The number is checked before the countdown starts, so an invalid entry neither
                // starts the timer nor sends a request.
                if (!MobileUtils.isMobileNO(etPhone.getText().toString())) {
                    showPromptDialog("请输入正确的手机号码！", null, null);
                    return;
                }
                if (mTimeHandler == null) {
                    mTimeHandler = new TimeHandler(getActivity(), tvCode);
                }

                // The countdown starts before the request is sent, and onApiRequestError does not
                // stop it, so a failed send still runs out the timer.
                mTimeHandler.start();
                getMsgCode();
                break;
            case R.id.btLogin:
                // Saripaar reports back through onValidationSucceeded or onValidationFailed; this
                // branch sends nothing itself.
                validator.validate();
                break;
            case R.id.tvUserAgreement:
                Log.d(TAG,"用户协议被点击！");
                startActivity(new Intent(getContext(), AcUserAgreement.class));
                break;
        }
    }

    /**
     * portType is whatever LoginActivity or AcChangeIdentity last stored under port_type, or the
     * given default if nothing is stored. deviceType is fixed at "1".
     */
    private void getMsgCode() {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("phone", etPhone.getText().toString());
        queryParams.put("deviceType", "1");
        queryParams.put("portType", SharedPreferenceUtils.getString(mContext, "port_type", ""));
        NetWorkHelper.getInstens().get(FgMsgLogin.this,
                NetworkConfig.NETWORK_URL + NetworkConfig.GET_MSG_CODE, queryParams, GET_MSG_CODE_CODE, LoginGetMsgCodeResponse.class);
        // Progress is shown after the request is issued. Each callback branch for this request
        // code hides it again.
        mListener.showProgress();
    }

    private void msgCodeLogin() {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("phone", etPhone.getText().toString());
        queryParams.put("code", etCode.getText().toString());
        // source carries the referrer phone number; it is empty when the optional field is left
        // blank.
        queryParams.put("source", etPerson.getText().toString());
        queryParams.put("deviceType", "1");
        queryParams.put("portType", SharedPreferenceUtils.getString(getContext(), "port_type", ""));

        NetWorkHelper.getInstens().get(FgMsgLogin.this,
                NetworkConfig.NETWORK_URL + NetworkConfig.MSG_CODE_LOGIN, queryParams, MSG_CODE_LOGIN_CODE, LoginResultResponse.class);
        mListener.showProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown only if a code was ever requested.
        if (mTimeHandler != null) {
            mTimeHandler.stop();
        }
    }

    @Override
    public void onApiRequestSuccess(BaseResponse response, int code) throws JSONException {
        Log.d(TAG, "[onApiRequestSuccess] - code = " + code);
        // Both handled branches hide progress first. An unknown code reaches default and leaves
        // the indicator as it is.
        switch (code) {
            case GET_MSG_CODE_CODE:
                mListener.hideProgress();
                Log.d(TAG, "[onApiRequestSuccess] - 验证码发送成功！");
                Toast.makeText(mContext, "验证码发送成功！", Toast.LENGTH_SHORT).show();
                break;
            case MSG_CODE_LOGIN_CODE:
                mListener.hideProgress();
                LoginResultResponse loginResponse = (LoginResultResponse) response;
                // Result "0" means success. Results "1", "2" and "4" each show their own dialog.
                // Any other value hides progress and shows nothing.
                if ("0".equals(loginResponse.getResult())) {
                    Log.d(TAG, "[onApiRequestSuccess] - 登录成功！");
                    String token = loginResponse.getToken();
                    SharedPreferenceUtils.putString(getContext(), "token", token);
                    Log.d(TAG, "phoneNum = " + etPhone.getText().toString());
                    SharedPreferenceUtils.putString(mContext, "phoneNum", etPhone.getText().toString());
                    //设置推送Tag
                    Set<String> set = new HashSet<String>();
                    // Combines the person and company ids from the response with two fixed tags.
                    // The HashSet keeps one copy of any repeated value.
                    set.add(loginResponse.getPersonId());
                    set.add(loginResponse.getCompanyId());
                    set.add("personTag");
                    set.add("officeTag");
                    //调用JPush API设置Tag
                    JPushInterface.setTags(getContext(), 0, set);
                    //跳转到主页面
                    Intent intent = new Intent(getActivity(), AcMain.class);
                    // Clearing the task removes AcLoginPw and this fragment, so Back from AcMain
                    // does not return to the login form.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else if ("1".equals(loginResponse.getResult())) {
                    showPromptDialog("验证码已过期！", null, null);
                } else if ("2".equals(loginResponse.getResult())) {
                    showPromptDialog("验证码错误！", null, null);
                } else if ("4".equals(loginResponse.getResult())) {
                    showPromptDialog("登录失败！", null, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onApiRequestError(String apiCode, int code) {
        // As on the success path, progress is hidden only for the two known request codes.
        switch (code) {
            case GET_MSG_CODE_CODE:
                mListener.hideProgress();
                Log.d(TAG, "[onApiRequestSuccess] - 验证码发送失败！");
                showPromptDialog("验证码发送失败!", null, null);
                break;
            case MSG_CODE_LOGIN_CODE:
                mListener.hideProgress();
                Log.d(TAG, "[onApiRequestSuccess] - 登录失败！ - apiCode = " + apiCode);
                showPromptDialog("登录失败!", null, null);
                break;
            default:
                break;
        }
    }

    /**
     * @description 验证成功
     */
    @Override
    public void onValidationSucceeded() {
        Log.d(TAG, "验证成功");
        // The referrer is optional: an empty field goes straight to login. Otherwise it must be
        // exactly 11 characters and pass isMobileNO. For example, a 10-digit "1380013800" shows
        // the referrer dialog and sends no request.
        if (!TextUtils.isEmpty(etPerson.getText().toString())) {
            if (etPerson.getText().toString().length() == 11 && MobileUtils.isMobileNO(etPerson.getText().toString())) {
                msgCodeLogin();
            } else {
                showPromptDialog("推荐人手机号不正确，请输入正确的手机号码！", "", null);
            }
        } else {
            msgCodeLogin();
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> failedRules) {
        Log.d(TAG, "验证失败");
        // The loop breaks at the first error whose view is an EditText, so at most one dialog is
        // shown per tap.
        for (ValidationError error : failedRules) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getContext());

            // Display error messages ;)
            if (view instanceof EditText) {
                showPromptDialog(message, "", null);
                break;
            }
        }
    }
}
