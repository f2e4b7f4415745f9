/*
 * Edits an office's basic profile: name, address, company type, welfare tags and introduction.
 * initData fills the form from the ShareOffice passed in the "info" bundle extra. The address and
 * welfare rows open other activities, and their results come back through onActivityResult; the
 * company type is chosen in a picker. The toolbar's right button runs the Saripaar validator, and
 * onValidationSucceeded calls save only when at least one welfare tag is selected. save posts the
 * form, and when the reply's saveState is "1", onGetJsonApiRequestSuccess returns the info bundle
 * with RESULT_OK and finishes. provinceName, cityName, countyName and companyTypeId hold the
 * values that save sends, apart from the text shown in the views.
 */
package com.syvenor.laborshare.ui.company.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.view.OptionsPickerView;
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
import com.syvenor.laborshare.bean.Dict;
import com.syvenor.laborshare.bean.ShareOffice;
import com.syvenor.laborshare.bean.ShareTag;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel1;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.ui.common.ui.AcLocation;
import com.syvenor.laborshare.ui.uiKit.CustomEditText;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.EditChangedListener;
import com.syvenor.laborshare.utils.LimitInputTextWatcher;
import com.syvenor.laborshare.utils.OptionsUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.syvenor.laborshare.utils.TagListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_edit_company_info)
public class AcEditCompanyInfo extends BaseActivity implements NetWorkHelper.GetJsonApiRequestListener, Validator.ValidationListener {

    /**
     * Request codes that tell the AcLabel and AcLocation results apart in onActivityResult;
     * OFFICE_SAVE_INFO_CODE tags the save reply handled in onGetJsonApiRequestSuccess.
     */
    private static final int ACLABEL_REQUEST_CODE = 101;
    private static final int ACLOCATION_RESULT = 102;
    private static final int OFFICE_SAVE_INFO_CODE = 10001;
    private OptionsPickerView pvOptions;
    @ViewInject(R.id.etName)
    @NotEmpty(messageResId = R.string.office_name_not_empty)
    @Order(1)
    CustomEditText etName;

    @ViewInject(R.id.tvAddress)
    @NotEmpty(messageResId = R.string.office_address_not_empty)
    @Order(2)
    TextView tvAddress;

    @ViewInject(R.id.tvCompanyNature)
    @NotEmpty(messageResId = R.string.office_nature_not_empty)
    @Order(3)
    TextView tvCompanyNature;

    /**
     * Shows how many welfare tags are selected, not their names; it has no validation annotation
     * because the tag check is done in onValidationSucceeded.
     */
    @ViewInject(R.id.tvCompanyWelfare)
    TextView tvCompanyWelfare;

    @ViewInject(R.id.etIntroduce)
    @NotEmpty(messageResId = R.string.office_introduce_not_empty)
    @Order(4)
    CustomEditText etIntroduce;

    /**
     * Counter kept up to date by the EditChangedListener that onCreate attaches to etIntroduce.
     */
    @ViewInject(R.id.tvEtNum)
    TextView tvEtNum;

    @ViewInject(R.id.layWelfare)
    LinearLayout layWelfare;

    private ShareOffice info = new ShareOffice();
    private Validator validator;
    /**
     * Id of the company type picked in the layCompanyType picker; it stays empty until a choice is
     * made there, and save sends it as companyType.
     */
    private String companyTypeId = "";
    /**
     * Tags returned by AcLabel, replaced as a whole on each RESULT_OK from it; save and the
     * non-empty check in onValidationSucceeded both read this list.
     */
    private List<MyDictModel1> welfareTagList = new ArrayList<>();
    /**
     * Tags the office already had, taken from info; updateTagList changes it in place to match
     * welfareTagList.
     */
    private List<ShareTag> tagList;
    /**
     * Address parts sent by save; initData sets them from info with null turned into an empty
     * string, and AcLocation results or the city picker overwrite them.
     */
    private String provinceName;
    private String cityName;
    private String countyName;
    /**
     * City wheel picker; onCreate initialises it with this activity before showSelectCity
     * configures and shows it.
     */
    CityPickerView mPicker = new CityPickerView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init takes the activity as context, so it runs before any showCityPicker call.
        mPicker.init(this);
        ToolBarOptions options = new ToolBarOptions();
        options.titleString = "基本信息";
        options.titleRightString = "保存";
        setToolBar(options);
        // The right toolbar text acts as the save button: it only starts validation, and the
        // result arrives at onValidationSucceeded or onValidationFailed.
        getToolbar().findViewById(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validator.validate();
            }
        });
        /*验证*/
        validator = new Validator(this);
        // The validator is created after the click listener is set; this works because the
        // listener only reads the field when clicked, after onCreate has returned.
        validator.setValidationListener(this);
        etIntroduce.addTextChangedListener(new EditChangedListener(this, tvEtNum));
        etName.addTextChangedListener(new LimitInputTextWatcher(etName));
        // initData runs last so that the watchers are already attached; the setText calls in it
        // also pass through them, so the introduction counter reflects the loaded text.
        initData();
    }

    /**
     * Sends the edited office data; the reply comes back with OFFICE_SAVE_INFO_CODE. Tags go in
     * the extra map as one string built from welfareTagList, not from tagList.
     */
    private void save() {
        Map<String, String> postMap = new HashMap<>();
        // token and port_type come from shared preferences, with an empty string sent if either is
        // missing.
        postMap.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        postMap.put("companyName", etName.getText().toString());
        postMap.put("companyType", companyTypeId);
        postMap.put("provinceName", provinceName);
        postMap.put("cityName", cityName);
        postMap.put("countyName", countyName);
        postMap.put("officeRemark", etIntroduce.getText().toString());
        postMap.put("deviceType", "1");
        postMap.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        Map<String, String> extraMap = new HashMap<>();
        Log.d(TAG, "welfareTagList = " + TagListUtils.getInstens().getStringTagList(welfareTagList));
        extraMap.put("tagList", TagListUtils.getInstens().getStringTagList(welfareTagList));
        NetWorkHelper.getInstens().post(this, NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_SAVE_INFO, postMap, extraMap, OFFICE_SAVE_INFO_CODE);
        // The dialog is hidden again in either network callback.
        showLoadDialog();

    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // Without the "info" extra, info keeps the empty ShareOffice made at its declaration, so
        // the null check below still passes.
        if (getIntent().hasExtra("info")) {
            info = (ShareOffice) getIntent().getBundleExtra("info").getSerializable("info");
        }
        if (info != null) {
            Log.d(TAG, "info = " + info.toString());
            tagList = info.getTagList();
            etName.setText(info.getCompanyName());
            // Nulls become empty strings so that the address line below can test isEmpty; for
            // example, province "A", an empty city and county "C" show as "A C".
            provinceName = info.getProvinceName() == null ? "" : info.getProvinceName();
            cityName = info.getCityName() == null ? "" : info.getCityName();
            countyName = info.getCountyName() == null ? "" : info.getCountyName();
            tvAddress.setText(provinceName + (cityName.isEmpty() ? "" : " " + cityName) + (countyName.isEmpty() ? "" : " " + countyName));
            // DictUtils maps the stored company type value to the name shown in tvCompanyNature.
            String companyTypeName = DictUtils.getInstens().getCompanyType(info.getCompanyType());
            tvCompanyNature.setText(companyTypeName);
            // Shows the count of existing tags, the same form that onActivityResult writes after
            // AcLabel returns.
            tvCompanyWelfare.setText(info.getTagList().size() + "");
            etIntroduce.setText(info.getOfficeRemark());
        }
    }

    /**
     * 跳转到页面
     */
    @Event({R.id.layCity, R.id.layCompanyType, R.id.layWelfare})
    private void onClick(View view) {
        // xUtils binds this method to the three rows through the @Event annotation.
        switch (view.getId()) {
            /*选择地址*/
            case R.id.layCity:
                hideKeyboard();
                // The chosen address comes back in onActivityResult under ACLOCATION_RESULT.
                startActivityForResult(new Intent(this, AcLocation.class), ACLOCATION_RESULT);
                break;
            /*选择单位类型*/
            case R.id.layCompanyType:
                hideKeyboard();
                // The picker lists names in the order of this list, so the index options1 that it
                // returns selects the matching name and id; for example, options1 = 2 takes the
                // third model's name and id.
                final List<MyDictModel1> companyTypeMapList = DictUtils.getInstens().getCompanyTypeMapList();
                Log.d(TAG, "companyTypeMapList = " + companyTypeMapList.toString());
                List<String> listName = new ArrayList<>();
                for (MyDictModel1 d : companyTypeMapList) {
                    listName.add(d.getName());
                }
                new OptionsUtils<String>().showPickView(this, listName, tvCompanyNature.getText().toString(), new OptionsUtils.OptionsSelectListener() {
                    @Override
                    public void onSelect(int options1, int options2, int options3) {

                        tvCompanyNature.setText(companyTypeMapList.get(options1).getName());
                        companyTypeId = companyTypeMapList.get(options1).getId();
                    }
                });
                break;
            /*企业福利*/
            case R.id.layWelfare:
                hideKeyboard();
                Intent intent = new Intent(this, AcLabel.class);
                intent.putExtra("title", "福利标签");
                // AcLabel gets the whole company tag dictionary plus the office's current tags as
                // selectList; its result is read back as a MyDictModel1 list under "tagList".
                intent.putExtra("tagList", (Serializable) DictUtils.getInstens().getCompanyTagMapList());
                intent.putExtra("selectList", (Serializable) tagList);
                startActivityForResult(intent, ACLABEL_REQUEST_CODE);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "[onActivityResult] - resultCode = " + resultCode);
        switch (requestCode) {
            case ACLABEL_REQUEST_CODE:
                /*福利标签*/
                if (RESULT_OK == resultCode) {
                    // The returned list replaces welfareTagList entirely; an empty list clears the
                    // count text instead of showing 0.
                    welfareTagList = (List<MyDictModel1>) data.getSerializableExtra("tagList");
                    Log.d(TAG, "tagList = " + welfareTagList.toString());
                    if (welfareTagList.size() != 0) {
                        tvCompanyWelfare.setText(welfareTagList.size() + "");
                    } else {
                        tvCompanyWelfare.setText("");
                    }
                    // tagList is then brought in line with the new selection, so reopening AcLabel
                    // passes the latest choice as selectList.
                    updateTagList();
                }
                break;
            case ACLOCATION_RESULT:
                if (RESULT_OK == resultCode) {
                    // The server-side names from AcLocation replace the stored parts that save
                    // sends.
                    provinceName = data.getStringExtra("serverProvinceName");
                    cityName = data.getStringExtra("serverCityName");
                    countyName = data.getStringExtra("serverCountyName");
                    data.getStringExtra("serverAddress");
                    data.getStringExtra("longitude");
                    data.getStringExtra("latitude");
                    tvAddress.setText(provinceName + " " + cityName + " " + countyName);
                }
                break;
        }
    }

    /**
     * 计算更新福利标签集合
     */
    private void updateTagList() {
        // First pass: each selected tag that isBelongList does not find in tagList is added. One
        // with a non-empty id becomes a ShareTag wrapping a Dict with that id and label; one
        // without an id becomes a ShareTag holding only the name.
        for (MyDictModel1 m : welfareTagList) {
            if (!TagListUtils.getInstens().isBelongList(tagList, m)) {
                if (m.getId() != null && !"".equals(m.getId())) {
                    ShareTag shareTag = new ShareTag();
                    Dict dict = new Dict();
                    dict.setId(m.getId());
                    dict.setLabel(m.getName());
                    shareTag.setDict(dict);
                    tagList.add(shareTag);
                } else {
                    ShareTag shareTag = new ShareTag();
                    shareTag.setName(m.getName());
                    tagList.add(shareTag);
                }
            }
        }

        // Second pass: tags that are no longer selected are collected and removed afterwards,
        // because removing inside the for-each over tagList would throw
        // ConcurrentModificationException. For example, tagList {A, B} with selection {B, C}
        // becomes {A, B, C} after the first pass and {B, C} after this one.
        List<ShareTag> delTagList = new ArrayList<>();
        for (ShareTag m : tagList) {
            if (!TagListUtils.getInstens().isBelongList(m, welfareTagList)) {
                delTagList.add(m);
            }
        }
        for (ShareTag m : delTagList) {
            tagList.remove(m);
        }
    }

    @Override
    public void onGetJsonApiRequestSuccess(Object obj, int requestCode) throws JSONException {
        Log.d(TAG, "code = " + requestCode);
        Log.d(TAG, "obj = " + obj.toString());
        switch (requestCode) {
            case OFFICE_SAVE_INFO_CODE:
                hideLoadDialog();
                JSONObject jsonObject = new JSONObject(obj.toString());
                if ("1".equals(jsonObject.get("saveState").toString())) {
                    Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", info);
                    intent.putExtra("info", bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if ("0".equals(jsonObject.get("saveState").toString())) {
                    Toast.makeText(this, "保存失败,请稍后再试！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onGetJsonApiRequestError(String apiCode, int requestCode) {
        hideLoadDialog();
        Log.d(TAG, "apiCode = " + apiCode);
        // apiCode "200" is treated as an expired token and sends the user to login; other codes
        // only hide the dialog and log.
        if ("200".equals(apiCode)) {
            /*token失效*/
            ActivityUtils.startLogin(this);
        }
    }

    /**
     * Configures and shows the city wheel picker, starting at the province, city and county stored
     * in info; city and county become defaults only when a province is set. A selection overwrites
     * the matching address parts, keeps the old value for any null bean, and shows the parts
     * joined with slashes.
     */
    private void showSelectCity() {

        CityConfig cityConfig = new CityConfig.Builder().build();
        cityConfig.setTitle("");
        cityConfig.setCancelTextColorStr("#B3B3B3");
        cityConfig.setConfirmTextColorStr("#fa5526");
        String defaultCountyName = "";
        String defaultProvinceName = "";
        String defaultCityName = "";
        if (info.getProvinceName() != null && !"".equals(info.getProvinceName())) {
            defaultProvinceName = info.getProvinceName();
            if (info.getCityName() != null && !"".equals(info.getCityName())) {
                defaultCityName = info.getCityName();
            }
            if (info.getCountyName() != null && !"".equals(info.getCountyName())) {
                defaultCountyName = info.getCountyName();
            }
        }
        //设置默认的省份和城市名字
        cityConfig.setDefaultProvinceName(defaultProvinceName);
        cityConfig.setDefaultCityName(defaultCityName);
        cityConfig.setDefaultDistrict(defaultCountyName);
        mPicker.setConfig(cityConfig);
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                //返回结果
                if (province != null) {
                    Log.d(TAG, "province = " + province.toString());
                    provinceName = province.toString();
                }
                if (city != null) {
                    Log.d(TAG, "city = " + city.toString());
                    cityName = city.toString();
                }
                if (district != null) {
                    Log.d(TAG, "district = " + district.toString());
                    countyName = district.toString();
                }
                tvAddress.setText(provinceName + "/" + cityName + "/" + countyName);
            }

            @Override
            public void onCancel() {
                ToastUtils.showLongToast(AcEditCompanyInfo.this, "已取消");
            }
        });

        //显示
        mPicker.showCityPicker();
    }

    @Override
    public void onValidationSucceeded() {
        Log.d(TAG, "验证成功");

        if (welfareTagList != null && welfareTagList.size() > 0) {
            save();
        } else {
            showPromptDialog("请选择企业福利！", "", null);
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        Log.d(TAG, "验证失败");

        // The loop breaks after the first error, so only one prompt appears, the one for the
        // lowest @Order field that failed.
        for (ValidationError error : errors) {
            error.getView();
            String message = error.getCollatedErrorMessage(this);
            showPromptDialog(message, "", null);
            break;
        }
    }


}
