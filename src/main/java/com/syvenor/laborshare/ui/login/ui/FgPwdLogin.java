/*
 * Phone-plus-password login form shown inside AcLoginPw. A login tap runs Saripaar validation: the
 * phone must be exactly 11 characters and the password 6 to 12. MobileUtils.isMobileNO then checks
 * the phone, and only after that does callAPI send the request with the stored port_type. The
 * response comes back under PASSWORD_LOGIN_CODE. On result "0" the token, phone number and push
 * tags are saved and AcMain starts in a cleared task; other known results show a dialog. It
 * follows the same login path as FgMsgLogin, without the code and referrer fields.
 */
package com.syvenor.laborshare.ui.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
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
import com.syvenor.laborshare.network.response.LoginResultResponse;
import com.syvenor.laborshare.ui.home.ui.AcMain;
import com.syvenor.laborshare.ui.uiKit.CustomButton;
import com.syvenor.laborshare.ui.uiKit.CustomEditText;
import com.syvenor.laborshare.utils.MobileUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fg_pwd_login)
public class FgPwdLogin extends BaseLazyFragment implements View.OnClickListener, NetWorkHelper.ApiRequestListener, Validator.ValidationListener {
    private static String TAG = "FgPwdLogin";

    @Length(min = 11, max = 11, messageResId = R.string.phone_num_err)
    @Order(1)
    @ViewInject(R.id.etPhone)
    CustomEditText etPhone;
    /**
     * The length must be 6 to 12 inclusive. For example, 5 or 13 characters fail with
     * password_lenth_err and no request is sent.
     */
    @Length(min = 6, max = 12, messageResId = R.string.password_lenth_err)
    @Order(2)
    @ViewInject(R.id.etPwd)
    CustomEditText etPwd;
    @ViewInject(R.id.btLogin)
    CustomButton btLogin;
    @ViewInject(R.id.tvUserAgreement)
    TextView tvUserAgreement;

    /**
     * Cast from the host context in lazyLoad. showProgress and hideProgress need it set before any
     * request is sent.
     */
    private OnFragmentInteractionListener mListener;
    private Validator validator;
    /**
     * Handed back by NetWorkHelper; onApiRequestSuccess handles only this value.
     */
    private final int PASSWORD_LOGIN_CODE = 10001;

    @Override
    protected void lazyLoad() {
        mListener = (OnFragmentInteractionListener) mContext;
        btLogin.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The login tap in onClick calls validate() on this instance, so it depends on this method
        // having already run.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLogin:
                validator.validate();
                break;
            case R.id.tvUserAgreement:
                Log.d(TAG,"用户协议被点击！");
                startActivity(new Intent(getContext(), AcUserAgreement.class));
                break;
        }
    }

    /**
     * Runs only after validation and the isMobileNO check both pass. Progress is shown once the
     * request is issued and hidden in either callback.
     */
    private void callAPI() {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("deviceType", "1");
        queryParams.put("portType", SharedPreferenceUtils.getString(mContext, "port_type", ""));
        queryParams.put("phone", etPhone.getText().toString());
        queryParams.put("password", etPwd.getText().toString());
        NetWorkHelper.getInstens().get(FgPwdLogin.this,
                NetworkConfig.NETWORK_URL + NetworkConfig.PASSWORD_LOGIN, queryParams, PASSWORD_LOGIN_CODE, LoginResultResponse.class);
        mListener.showProgress();
    }

    @Override
    public void onApiRequestSuccess(BaseResponse response, int code) throws JSONException {
        Log.d(TAG,"code = " + code);
        // A result other than "0", "1" or "4" hides progress and shows nothing.
        switch (code){
            case PASSWORD_LOGIN_CODE:
                mListener.hideProgress();
                LoginResultResponse loginResultResponse = (LoginResultResponse) response;
                if ("0".equals(loginResultResponse.getResult())){
                    //登录成功
                    String token = loginResultResponse.getToken();
                    SharedPreferenceUtils.putString(mContext,"token",token);
                    Log.d(TAG,"phoneNum = " + etPhone.getText().toString());
                    SharedPreferenceUtils.putString(mContext,"phoneNum",etPhone.getText().toString());
                    //设置推送Tag
                    Set<String> set = new HashSet<String>();
                    set.add(loginResultResponse.getPersonId());
                    set.add(loginResultResponse.getCompanyId());
                    set.add("personTag");
                    set.add("officeTag");
                    //调用JPush API设置Tag
                    JPushInterface.setTags(getContext(), 0, set);
                    // Clearing the task removes the login screens from the back stack, so Back
                    // from AcMain does not return to them.
                    Intent intent = new Intent(getActivity(), AcMain.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else if ("1".equals(loginResultResponse.getResult())){
                    //账号或密码错误
                    showPromptDialog("请输入正确的账号和密码！", null, null);
                } else if ("4".equals(loginResultResponse.getResult())){
                    //登录失败
                    showPromptDialog("登录失败！", null, null);
                }
                break;
        }

    }

    @Override
    public void onApiRequestError(String apiCode, int code) {
        // Unlike the success path, this hides progress and shows a toast for any request code,
        // with the apiCode from NetWorkHelper appended.
        mListener.hideProgress();
        Log.d(TAG,"code = " + code);
        Toast.makeText(mContext,"登录失败" + " - " + apiCode,Toast.LENGTH_SHORT).show();
    }

    /**
     * @description 验证成功
     */
    @Override
    public void onValidationSucceeded() {
        Log.d(TAG, "验证成功");
        // The length rule accepts any 11 characters; isMobileNO decides whether they form a valid
        // number before any request is sent.
        if (MobileUtils.isMobileNO(etPhone.getText().toString())) {
            callAPI();
        } else {
            showPromptDialog("请输入正确的手机号码！", null, null);
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> failedRules) {
        Log.d(TAG, "验证失败");
        // Only the first failed rule is shown, whatever its view type, whereas FgMsgLogin shows
        // only errors on an EditText.
        for (ValidationError error : failedRules) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getContext());
            showPromptDialog(message,"",null);
            break;
        }
    }
}
