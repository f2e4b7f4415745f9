/*
 * Lets a job seeker edit five job preferences (work type, service area, salary, work state and job
 * type) and save them to the server. onCreate reads a SharePerson passed in the intent, and
 * ininView fills each TextView with a display name while a matching field keeps the id or code
 * that is actually sent. Each row opens a picker whose callback updates the label and that id
 * together. The toolbar's save button runs the Saripaar validator over the five annotated labels.
 * Only when all pass does submit post the ids, and the JSON reply decides whether to show a
 * credits dialog, close the screen or report failure.
 */
package com.syvenor.laborshare.ui.worker.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.bean.SharePerson;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel1;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel2;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.ui.uiKit.integralDialogFragment.IntegralDialogFragment;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DictUtils;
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

/**
 * 求职意向
 */
@ContentView(R.layout.ac_edit_work_experience)
public class AcWorkExperience extends BaseActivity implements NetWorkHelper.GetJsonApiRequestListener, Validator.ValidationListener {


    @NotEmpty(messageResId = R.string.work_type_not_empty)
    @Order(1)
    @ViewInject(R.id.tvWorkType)
    TextView tvWorkType;

    @NotEmpty(messageResId = R.string.job_address_not_empty)
    @Order(2)
    @ViewInject(R.id.tvCity)
    TextView tvCity;

    @NotEmpty(messageResId = R.string.work_salary_not_empty)
    @Order(3)
    @ViewInject(R.id.tvWorkSalary)
    TextView tvWorkSalary;

    @NotEmpty(messageResId = R.string.work_state_not_empty)
    @Order(4)
    @ViewInject(R.id.tvWorkState)
    TextView tvWorkState;

    @NotEmpty(messageResId = R.string.job_type_not_empty)
    @Order(5)
    @ViewInject(R.id.tvJobType)
    TextView tvJobType;

    /**
     * Each starts empty and is overwritten by ininView and by the matching picker callback; submit
     * posts whatever value they hold at that moment.
     */
    private String workSalaryId = "";
    private String workStateId = "";
    private String jobTypeId = "";
    private String workTypeCode = "";
    /**
     * The service area is kept as three separate parts so it can be posted as three parameters;
     * ininView turns a null part into an empty string.
     */
    private String serverProvinceName = "";
    private String serverCityName = "";
    private String serverCountyName = "";

    /**
     * Request code passed with the save post and checked in onGetJsonApiRequestSuccess to
     * recognise its reply.
     */
    private final static int WORKER_SAVE_INFO_CODE = 10001;  //编辑用户求职者基本信息
    private SharePerson info = new SharePerson();
    private Validator validator;//校验框架

    /**
     * One city picker is reused for every open; showSelectCity replaces its config and listener
     * each time, and init with this activity must run before it is shown.
     */
    CityPickerView mPicker = new CityPickerView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPicker.init(this);
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.titleString = "求职意向";
        toolBarOptions.titleRightString = "保存";
        setToolBar(toolBarOptions);
        // Saving always goes through validation first, and submit is reached only via
        // onValidationSucceeded; the validator is assigned below, before any click can arrive.
        getToolbar().findViewById(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证
                validator.validate();
            }
        });

        validator = new Validator(this);
        validator.setValidationListener(this);

        // Precondition: the starting intent must carry a bundle extra named info holding a
        // serializable SharePerson under info; otherwise this line or ininView fails with a null
        // dereference.
        info = (SharePerson) getIntent().getBundleExtra("info").getSerializable("info");

        ininView();

    }

    /**
     * Copies the passed profile into the form: each label gets a readable name while the id field
     * keeps the raw value, so a field the user never touches is resubmitted unchanged.
     */
    private void ininView() {

        if (info.getWorkType() != null) {
            tvWorkType.setText(info.getWorkType().getName());
            workTypeCode = info.getWorkType().getId();
        }

        serverProvinceName = info.getServerProvinceName() == null ? "" : info.getServerProvinceName();
        serverCityName = info.getServerCityName() == null ? "" : info.getServerCityName();
        serverCountyName = info.getServerCountyName() == null ? "" : info.getServerCountyName();

        // Joins the non-empty area names with single spaces; e.g. province A, city B and an empty
        // county give "A B", and three empty parts leave the label empty so validation rejects it.
        String city = "";
        city += "".equals(serverProvinceName) ? "" : info.getServerProvinceName();
        city += "".equals(serverCityName) ? "" : " " + info.getServerCityName();
        city += "".equals(serverCountyName) ? "" : " " + info.getServerCountyName();
        tvCity.setText(city);

        // DictUtils maps the stored salary id to its display name; the id itself, not the name, is
        // kept for submit, and work state and job type follow the same pattern.
        tvWorkSalary.setText(DictUtils.getInstens().getWorkSalaryListItemData(info.getWorkSalary()));
        workSalaryId = info.getWorkSalary();

        tvWorkState.setText(DictUtils.getInstens().getWorkState(info.getWorkstate()));
        workStateId = info.getWorkstate();

        tvJobType.setText(DictUtils.getInstens().getJobType(info.getJobType()));
        jobTypeId = info.getJobType();
    }

    //保存
    private void submit() {

        // Every value goes as a request parameter; token and port_type come from shared
        // preferences, defaulting to empty strings, and deviceType is always "1".
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        params.put("workType", workTypeCode);
        params.put("workstate", workStateId);
        params.put("serverProvinceName", serverProvinceName);
        params.put("serverCityName", serverCityName);
        params.put("serverCountyName", serverCountyName);
        params.put("workSalary", workSalaryId);
        params.put("jobType", jobTypeId);
        params.put("deviceType", "1");
        params.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));

        // The body map stays empty because every field travels in params.
        Map<String, String> bodyParams = new HashMap<>();

        String url = NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_SAVE_INFO;
        NetWorkHelper.getInstens().post(this, url, params, bodyParams, WORKER_SAVE_INFO_CODE);

        // The loading dialog is hidden again by the success handler for this request code or by
        // the error handler.
        showLoadDialog();

    }

    @Event(value = {R.id.layWorkType, R.id.layCity, R.id.layWorkSalary, R.id.layWorkState, R.id.layJobType})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.layWorkType:

                //获取 工种
                List<MyDictModel2> workSelectList = DictUtils.getInstens().getWorkSelectList();
                Log.d(TAG, "workSelectList = " + workSelectList.toString());

                // Two parallel lists feed a two-level picker: options1List holds group names, and
                // options2List at the same index holds that group's sub-item names, so the
                // picker's indexes map straight back into workSelectList.
                List<String> options1List = new ArrayList<>();
                List<List<String>> options2List = new ArrayList<>();

                for (MyDictModel2 workSelect : workSelectList) {
                    options1List.add(workSelect.getName());

                    List<String> options2ItemList = new ArrayList<>();
                    for (MyDictModel2.MyDictModel2Type item : workSelect.getSub()) {
                        options2ItemList.add(item.getName());
                    }
                    options2List.add(options2ItemList);
                }

                // defInfo becomes the name of the group containing the current label, so the
                // picker can open there; the break leaves only the inner loop, so if the name sits
                // in several groups the last one found wins.
                String defInfo = "";
                if (tvWorkType.getText().toString() != null && !"".equals(tvWorkType.getText().toString())){

                    for (MyDictModel2 workSelect : workSelectList) {
                        for (MyDictModel2.MyDictModel2Type item : workSelect.getSub()) {
                            if (tvWorkType.getText().toString().equals(item.getName())){
                                defInfo = workSelect.getName();
                                break;
                            }
                        }
                    }
                }

                new OptionsUtils().showPickView2(this, options1List, options2List, defInfo, tvWorkType.getText().toString(), new OptionsUtils.OptionsSelectListener() {
                    @Override
                    public void onSelect(int options1, int options2, int options3) {
                        // The label shows the sub-item name while workTypeCode takes its code;
                        // e.g. options1 = 2 and options2 = 0 pick the first sub-item of the third
                        // group.
                        tvWorkType.setText(workSelectList.get(options1).getSub().get(options2).getName());
                        workTypeCode = workSelectList.get(options1).getSub().get(options2).getCode();
                    }
                });
                break;
            case R.id.layCity:
                showSelectCity();
                break;
            case R.id.layWorkSalary:

                // Single-level picker: list positions match workSalaryList, so the selected index
                // recovers both name and id; the work state and job type rows below work the same
                // way.
                List<MyDictModel1> workSalaryList = DictUtils.getInstens().getWorkSalaryList();
                Log.d(TAG, "workSalaryList = " + workSalaryList.toString());

                List<String> workSalaryListItemList = new ArrayList<>();
                for (MyDictModel1 workSalary : workSalaryList) {
                    workSalaryListItemList.add(workSalary.getName());
                }

                new OptionsUtils<String>().showPickView(this, workSalaryListItemList, tvWorkSalary.getText().toString(), new OptionsUtils.OptionsSelectListener() {
                    @Override
                    public void onSelect(int options1, int options2, int options3) {
                        tvWorkSalary.setText(workSalaryList.get(options1).getName());
                        workSalaryId = workSalaryList.get(options1).getId();
                    }
                });
                break;
            case R.id.layWorkState:

                List<MyDictModel1> workStateList = DictUtils.getInstens().getWorkStateList();
                Log.d(TAG, "workStateList = " + workStateList.toString());
                List<String> workStateItemList = new ArrayList<>();
                for (MyDictModel1 workState : workStateList) {
                    workStateItemList.add(workState.getName());
                }
                new OptionsUtils<String>().showPickView(this, workStateItemList, tvWorkState.getText().toString(), new OptionsUtils.OptionsSelectListener() {
                    @Override
                    public void onSelect(int options1, int options2, int options3) {
                        tvWorkState.setText(workStateList.get(options1).getName());
                        workStateId = workStateList.get(options1).getId();
                    }
                });
                break;
            case R.id.layJobType:

                final List<MyDictModel1> jobTypeList = DictUtils.getInstens().getJobTypeList();
                Log.d(TAG, "jobTypeList = " + jobTypeList.toString());

                List<String> jobTypeItemList = new ArrayList<>();
                for (MyDictModel1 jobType : jobTypeList) {
                    jobTypeItemList.add(jobType.getName());
                }
                new OptionsUtils<String>().showPickView(this, jobTypeItemList, tvJobType.getText().toString(), new OptionsUtils.OptionsSelectListener() {
                    @Override
                    public void onSelect(int options1, int options2, int options3) {
                        tvJobType.setText(jobTypeList.get(options1).getName());
                        jobTypeId = jobTypeList.get(options1).getId();
                    }
                });
                break;
        }

    }

    //选择城市
    private void showSelectCity() {
        CityConfig cityConfig = new CityConfig.Builder().build();
        cityConfig.setTitle("");
        cityConfig.setCancelTextColorStr("#B3B3B3");
        cityConfig.setConfirmTextColorStr("#fa5526");

        // Defaults come from the passed profile, not the current selection, so reopening after a
        // pick starts at the original area; city and county are used only when a province is
        // present.
        String defProvinceName = "";
        String defCityName = "";
        String defdistrict = "";
        if (info.getServerProvinceName() != null && !"".equals(info.getServerProvinceName())) {
            defProvinceName = info.getServerProvinceName();
            if (info.getServerCityName() != null && !"".equals(info.getServerCityName())) {
                defCityName = info.getServerCityName();
            }
            if (info.getServerCountyName() != null && !"".equals(info.getServerCountyName())) {
                defdistrict = info.getServerCountyName();
            }
        }

        cityConfig.setDefaultProvinceName(defProvinceName);
        cityConfig.setDefaultCityName(defCityName);
        cityConfig.setDefaultDistrict(defdistrict);
        mPicker.setConfig(cityConfig);

        //选择监听
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // A null province or city keeps its earlier value; a null district clears the
                // county, so a county from the old selection does not remain.
                if (null != province) {
                    Log.d(TAG, "province = " + province.toString());
                    serverProvinceName = province.toString();
                }
                if (null != city) {
                    Log.d(TAG, "city = " + city.toString());
                    serverCityName = city.toString();
                }
                if (null != district) {
                    Log.d(TAG, "district = " + district.toString());
                    serverCountyName = district.toString();
                } else {
                    serverCountyName = "";
                }

                // Here the names are joined directly with no separator, unlike the label built in
                // ininView; e.g. A, B and no district show "AB".
                tvCity.setText(serverProvinceName + serverCityName + serverCountyName);

            }

            @Override
            public void onCancel() {
                ToastUtils.showLongToast(AcWorkExperience.this, "已取消");
            }
        });

        //显示
        mPicker.showCityPicker();
    }

    @Override
    public void onGetJsonApiRequestSuccess(Object object, int code) throws JSONException {
        Log.d(TAG, "code = " + code);
        Log.d(TAG, "obj = " + object.toString());
        // Only the save request is handled, and any other code is ignored.
        if (code == WORKER_SAVE_INFO_CODE) {//保存
            hideLoadDialog();

            // The reply is parsed from its string form; JSONObject.get throws JSONException when a
            // key is absent, so saveState must be present, and so must credits and creditsDesc on
            // the dialog path.
            JSONObject jsonObject = new JSONObject(object.toString());
            String saveState = jsonObject.get("saveState").toString();
            // saveState "1" means saved and "2" means failed; any other value shows nothing and
            // leaves the activity open.
            if ("1".equals(saveState)) {

                Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();

                // Credits can be shown only when both name and remarks are filled, and touching
                // the dialog's close image then finishes the activity; if either is empty it
                // finishes at once, and if credits is empty it stays open.
                if (info.getName() != null && !"".equals(info.getName()) //名字非空
                        && info.getRemarks() != null && !"".equals(info.getRemarks())) {//个人名片非空
                    if (jsonObject.get("credits") != null && !"".equals(jsonObject.get("credits"))) {
                        showIntegralDialog(jsonObject.get("credits").toString(), jsonObject.get("creditsDesc").toString(), new IntegralDialogFragment.ImgCloseListener() {
                            @Override
                            public void onClick(View view, MotionEvent event) {
                                finish();
                            }
                        });
                    }
                } else {
                    finish();
                }

            } else if ("2".equals(saveState)) {
                Toast.makeText(this, "保存失败,请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onGetJsonApiRequestError(String apiCode, int code) {
        hideLoadDialog();
        Log.d(TAG, "apiCode = " + apiCode);
        // apiCode "200" is treated as an expired login and opens the login screen; for other codes
        // the handler only hides the dialog and logs.
        if ("200".equals(apiCode)) {//登陆失效
            ActivityUtils.startLogin(AcWorkExperience.this);
        }
    }

    @Override
    public void onValidationSucceeded() {
        Log.d(TAG, "验证成功");
        submit();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        Log.d(TAG, "验证失败");
        // Only the first error in the list is shown, since the loop breaks after one prompt.
        for (ValidationError error : errors) {
            View view = error.getView();
            String massage = error.getCollatedErrorMessage(AcWorkExperience.this);
            showPromptDialog(massage, "",null);
            break;
        }
    }


}
