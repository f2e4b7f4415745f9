/*
 * Lets the user edit an office's contact name, phone and position, prefilled from a ShareOffice
 * passed in the launching intent. The toolbar's right button runs Saripaar validation over the
 * three annotated fields. On success, a further mobile-number check decides whether submit() posts
 * the values with the stored token and port type. The success callback matches
 * OFFICE_SAVE_INFO_CODE, and a saveState of "1" returns the same info object to the caller with
 * RESULT_OK and closes the screen. The position picker sets both the shown name and
 * contactPositionId, which is the value submit() sends.
 */
package com.syvenor.laborshare.ui.company.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.bean.ShareOffice;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel1;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.ui.uiKit.CustomEditText;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.MobileUtils;
import com.syvenor.laborshare.utils.OptionsUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_add_contacts_info)
public class AcAddContactsInfo extends BaseActivity implements NetWorkHelper.GetJsonApiRequestListener, Validator.ValidationListener {

    /**
     * Passed to the post call and checked in the success callback to pick out this screen's save
     * response.
     */
    private static final int OFFICE_SAVE_INFO_CODE = 10001;
    /**
     * Validated first by Order; an empty name stops validation with the name_not_empty message.
     */
    @NotEmpty(messageResId = R.string.name_not_empty)
    @Order(1)
    @ViewInject(R.id.etName)
    CustomEditText etName;
    /**
     * Only a minimum length of 11 is enforced here; the number's format is checked later in
     * onValidationSucceeded.
     */
    @Length(messageResId = R.string.phone_num_err, min = 11)
    @Order(2)
    @ViewInject(R.id.etMobile)
    CustomEditText etMobile;
    /**
     * Checked against the displayed text, so a position prefilled in initData passes even if the
     * picker is never opened.
     */
    @NotEmpty(messageResId = R.string.contact_position_not_empty)
    @Order(3)
    @ViewInject(R.id.tvContactPosition)
    TextView tvContactPosition;
    private ShareOffice info;
    private Validator validator;
    /**
     * Dictionary id of the chosen position, set only by the picker; if the user never picks,
     * submit() sends the empty string.
     */
    private String contactPositionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolBarOptions options = new ToolBarOptions();
        options.titleString = "联系人信息";
        options.titleRightString = "保存";
        setToolBar(options);
        // The listener reads validator only when tapped, and by then onCreate has already assigned
        // it below.
        getToolbar().findViewById(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        });
        validator = new Validator(this);
        validator.setValidationListener(this);
        initData();
    }

    private void initData() {
        // Needs a bundle extra named "info" holding a serializable ShareOffice under the same key;
        // without it, getBundleExtra returns null and this line throws a NullPointerException.
        info = (ShareOffice) getIntent().getBundleExtra("info").getSerializable("info");
        Log.d(TAG, "info = " + info.toString());
        etName.setText(info.getContactUser());
        etMobile.setText(info.getContactTel());
        // Turns the stored position code into its display name before showing it.
        tvContactPosition.setText(DictUtils.getInstens().getOfficePosition(info.getContactPosition()));
    }

    /**
     * 提交
     */
    private void submit() {
        String url = NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_SAVE_INFO;
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(AcAddContactsInfo.this, "token", ""));
        params.put("contactUser", etName.getText().toString());
        params.put("contactTel", etMobile.getText().toString());
        params.put("contactPosition", contactPositionId);
        //设备类型   1:安卓
        params.put("deviceType", "1");
        //端口类型
        params.put("portType", SharedPreferenceUtils.getString(AcAddContactsInfo.this, "port_type", ""));

        Map<String, String> paramsFile = new HashMap<>();
        // The empty file map means no files are sent; the reply arrives in
        // onGetJsonApiRequestSuccess or onGetJsonApiRequestError.
        NetWorkHelper.getInstens().post(AcAddContactsInfo.this, url, params, paramsFile, OFFICE_SAVE_INFO_CODE);
        // The dialog is hidden in the error callback, and in the success callback only when the
        // code matches.
        super.showLoadDialog();
    }

    /**
     * xUtils routes clicks on layContactPosition to this method.
     */
    @Event(value = {R.id.layContactPosition})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.layContactPosition:
                hideKeyboard();
                // Final so the picker callback can map the chosen index back into it; the name
                // list below is built in the same order, so index options1 points to the same
                // entry in both lists.
                final List<MyDictModel1> officePositionList = DictUtils.getInstens().getOfficePositionList();
                Log.d(TAG, "companyTypeMapList = " + officePositionList.toString());
                List<String> officePositionNames = new ArrayList<>();
                for (MyDictModel1 item : officePositionList) {
                    officePositionNames.add(item.getName());
                }
                OptionsUtils<String> optionsUtils = new OptionsUtils<>();
                // The current text is passed as the initially selected value.
                optionsUtils.showPickView(AcAddContactsInfo.this, officePositionNames, tvContactPosition.getText().toString(), new OptionsUtils.OptionsSelectListener() {
                    @Override
                    public void onSelect(int options1, int options2, int options3) {
                        tvContactPosition.setText(officePositionList.get(options1).getName());
                        // Keeps the id sent by submit() in step with the name on screen.
                        contactPositionId = officePositionList.get(options1).getId();
                    }
                });
                break;
        }
    }

    @Override
    public void onGetJsonApiRequestSuccess(Object obj, int code) throws JSONException {
        Log.d(TAG, "code = " + code);
        Log.d(TAG, "obj = " + obj.toString());
        if (code == OFFICE_SAVE_INFO_CODE) {
            hideLoadDialog();
            // Parses the reply from its string form; get throws JSONException if saveState is
            // absent, which this method declares.
            JSONObject jsonObject = new JSONObject(obj.toString());
            if ("1".equals(jsonObject.get("saveState").toString())) {
                Toast.makeText(AcAddContactsInfo.this, "保存成功！", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", info);
                intent.putExtra("info", bundle);
                setResult(RESULT_OK, intent);
                finish();
            } else if ("2".equals(jsonObject.get("saveState").toString())) {
                Toast.makeText(AcAddContactsInfo.this, "保存失败,请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onGetJsonApiRequestError(String apiCode, int code) {
        hideLoadDialog();
        Log.d(TAG, "apiCode = " + apiCode);
        // An apiCode of "200" sends the user to login; other errors are only logged.
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(this);
        }
    }

    /**************************** 验证 start *************************/
    @Override
    public void onValidationSucceeded() {
        Log.d(TAG, "验证成功");
        // Validation guarantees only 11 or more characters, so MobileUtils.isMobileNO decides
        // whether the number is good enough to submit.
        if (MobileUtils.isMobileNO(etMobile.getText().toString()))
            submit();
        else
            super.showPromptDialog("请输入正确的手机号码！", null, null);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        Log.d(TAG, "验证失败");
        // Returns inside the loop, so only the first error in the list is shown.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            super.showPromptDialog(message, "", null);
            return;
        }
    }
    /**************************** 验证 end *************************/
}
