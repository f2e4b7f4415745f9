/*
 * Edits a worker's basic profile (name, sex, age, education, home region and work life), prefilled
 * from a SharePerson passed in the launching intent. The sex, education and work-life pickers
 * write display names into the text views and keep dictionary ids in sexId, educationId and
 * workLifeId. The region picker fills originProvinceName and originCityName. Tapping the toolbar's
 * right text runs Saripaar validation; on success an age check gates submitData, which posts the
 * form and waits for onGetJsonApiRequestSuccess under WORKER_SAVE_INFO_CODE. A saveState of "1"
 * returns the SharePerson received at launch in a RESULT_OK intent.
 */
package com.syvenor.laborshare.ui.worker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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
import com.syvenor.laborshare.bean.SharePerson;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel1;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.ui.uiKit.CustomEditText;
import com.syvenor.laborshare.ui.uiKit.integralDialogFragment.IntegralDialogFragment;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.LimitInputTextWatcher;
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

@ContentView(R.layout.ac_edit_user_info)
public class AcEditUserInfo extends BaseActivity implements NetWorkHelper.GetJsonApiRequestListener, Validator.ValidationListener {

  @NotEmpty(messageResId = R.string.name_not_empty)
  @Order(1)
  @ViewInject(R.id.etName)
  private CustomEditText etName;
  @NotEmpty(messageResId = R.string.sex_not_empty)
  @Order(2)
  @ViewInject(R.id.tvSex)
  private TextView tvSex;
  @NotEmpty(messageResId = R.string.age_not_empty)
  @Order(3)
  @ViewInject(R.id.etAge)
  private CustomEditText etAge;
  @NotEmpty(messageResId = R.string.education_not_empty)
  @Order(4)
  @ViewInject(R.id.tvEducation)
  private TextView tvEducation;
  @NotEmpty(messageResId = R.string.job_address_not_empty)
  @Order(5)
  @ViewInject(R.id.tvAddress)
  private TextView tvAddress;
  @NotEmpty(messageResId = R.string.work_life_not_empty)
  @Order(6)
  @ViewInject(R.id.tvWorkLife)
  private TextView tvWorkLife;
  /**
   * These are sent as originProvinceName and originCityName. They start from info and are replaced
   * by the city picker.
   */
  private String originProvinceName = "";
  private String originCityName = "";
  private OptionsPickerView pvOptions;
  private SharePerson info;
  private Validator validator;
  /**
   * Passed to NetWorkHelper.post and handed back as code in the success callback, where the switch
   * uses it to route the response.
   */
  private final static int WORKER_SAVE_INFO_CODE = 10001;
  CityPickerView mPicker = new CityPickerView();
  /**
   * The submitted value is the dictionary id, not the label text. Each id starts as info's value
   * and changes only through its picker.
   */
  private String sexId;
  private String educationId;
  private String workLifeId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPicker.init(this);
    ToolBarOptions options = new ToolBarOptions();
    options.titleString = "基本信息";
    options.titleRightString = "保存";
    setToolBar(options);

    info = new SharePerson();
    // The launcher must put a Bundle under extra key "info" holding a Serializable SharePerson
    // under the same key. If info ends up null, initView leaves every field blank.
    Bundle bundle = getIntent().getBundleExtra("info");
    info = (SharePerson) bundle.getSerializable("info");

    // Save only starts validation; the upload happens in onValidationSucceeded.
    getToolbar().findViewById(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        validator.validate();
      }
    });
    validator = new Validator(this);
    validator.setValidationListener(this);
    initView();
  }

  private void initView() {
    // The pattern is a negated class that matches any character other than CJK unified ideographs,
    // ASCII letters, parentheses, commas and spaces.
    etName.addTextChangedListener(new LimitInputTextWatcher(etName,"[^(\\u4E00-\\u9FA5, a-z, A-Z)]"));
    if (info != null) {
      etName.setText(info.getName());
      etAge.setText(info.getAge());
      originProvinceName = info.getOriginProvinceName();
      originCityName = info.getOriginCityName();

      // The label is the province, then "·" and the city. For example, "A" and "B" give "A·B", a
      // null city gives "A", and a null province with city "B" gives "·B".
      String address = "";
      address = address + (originProvinceName == null? "" : originProvinceName);
      address = address + (originCityName == null ? "" : "·" + originCityName);
      tvAddress.setText(address);
      // DictUtils turns the stored id into a display name for the label, while the raw id is kept
      // for submission.
      String sexName = DictUtils.getInstens().getSex(info.getSex());
      tvSex.setText(sexName);
      sexId = info.getSex();
      String educationName = DictUtils.getInstens().getEducationMap(info.getEducation());
      tvEducation.setText(educationName);
      educationId = info.getEducation();
      String worklifeName = DictUtils.getInstens().getWorkLife(info.getWorklife());
      tvWorkLife.setText(worklifeName);
      workLifeId = info.getWorklife();
    }
  }

  @Event({R.id.layAddress, R.id.laySex, R.id.layEducation, R.id.layWorkLife})
  private void onClick(View v) {
    // Each dictionary picker shows a list of names, and the chosen index is read back from the
    // matching model list. The two lists must therefore stay the same length and order.
    switch (v.getId()) {
      case R.id.laySex:
        hideKeyboard();
          List<MyDictModel1> sexMapList = DictUtils.getInstens().getSexMapList();
          List<MyDictModel1> sexMapListFinal = new ArrayList<>();
          Log.d(TAG, "sexMapList = " + sexMapList.toString());
          List<String> sexList = new ArrayList();
          for (MyDictModel1 sex: sexMapList) {
            // Entries with id "999" are dropped from both lists together so indices stay aligned.
            // For example, ids [1, 999, 2] give names at 0 and 1, which map to the models with ids
            // 1 and 2.
            if (!"999".equals(sex.getId())){
              sexList.add(sex.getName());
              sexMapListFinal.add(sex);
            }
          }
        OptionsUtils optionsUtils = new OptionsUtils();
        optionsUtils.showPickView(this, sexList, tvSex.getText().toString(), new OptionsUtils.OptionsSelectListener() {
          @Override
          public void onSelect(int options1, int option2, int options3) {
            tvSex.setText(sexMapListFinal.get(options1).getName());
            sexId = sexMapListFinal.get(options1).getId();
          }
        });
        break;
      case R.id.layEducation:
        hideKeyboard();
        List<MyDictModel1> educationMapList = DictUtils.getInstens().getEducationMapList();
        Log.d(TAG, "educationMapList = " + educationMapList.toString());
        // Nothing is filtered here, so options1 indexes educationMapList directly.
        List<String> educationList = new ArrayList();
        for (MyDictModel1 education: educationMapList) {
          educationList.add(education.getName());
        }
        new OptionsUtils().showPickView(this, educationList, tvEducation.getText().toString(), new OptionsUtils.OptionsSelectListener() {
          @Override
          public void onSelect(int options1, int option2, int options3) {
            tvEducation.setText(educationMapList.get(options1).getName());
            educationId = educationMapList.get(options1).getId();
          }
        });
        break;
      case R.id.layAddress:
        hideKeyboard();
        showSelectCity();
        break;
      case R.id.layWorkLife:
        hideKeyboard();
        List<MyDictModel1> workLifeMapList = DictUtils.getInstens().getWorkLifeList();
        Log.d(TAG, "workLifeMapList = " + workLifeMapList.toString());
        // As with education, the names are copied one-to-one, so options1 indexes workLifeMapList
        // directly.
        List<String> workLifeList = new ArrayList();
        for (MyDictModel1 workLife: workLifeMapList) {
          workLifeList.add(workLife.getName());
        }
        new OptionsUtils().showPickView(this, workLifeList, tvWorkLife.getText().toString(), new OptionsUtils.OptionsSelectListener() {
          @Override
          public void onSelect(int options1, int option2, int options3) {
            tvWorkLife.setText(workLifeMapList.get(options1).getName());
            workLifeId = workLifeMapList.get(options1).getId();
          }
        });
        break;
    }
  }

  /**
   * The defaults come from info, not from an earlier pick in this session, so reopening starts at
   * the stored region. City and county are preset only when a province is stored.
   */
  private void showSelectCity() {
    CityConfig cityConfig = new CityConfig.Builder().build();
    cityConfig.setTitle("");
    cityConfig.setCancelTextColorStr("#B3B3B3");// CANCEL 键的 字体 颜色

    cityConfig.setConfirmTextColorStr("#fa5526");

    String provinceName = "";
    String cityName = "";
    String districtName = "";

    if (info.getOriginProvinceName() != null && !"".equals(info.getOriginProvinceName())) {
      provinceName = info.getOriginProvinceName();
      if (info.getOriginCityName() != null && !"".equals(info.getOriginCityName())) {
        cityName = info.getOriginCityName();
      }
      if (info.getOriginCountyName() != null && !"".equals(info.getOriginCountyName())) {
        districtName = info.getOriginCountyName();
      }
    }

    cityConfig.setDefaultProvinceName(provinceName);
    cityConfig.setDefaultCityName(cityName);
    cityConfig.setDefaultDistrict(districtName);

    mPicker.setConfig(cityConfig);
    mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
      @Override
      public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
        // A null level keeps its previous value, and the district is never stored or sent.
        if (province != null) {
          Log.d(TAG, "province = " + province.toString());
          originProvinceName = province.toString();
        }
        if (city != null) {
          Log.d(TAG, "city = " + city.toString());
          originCityName = city.toString();
        }
        // Unlike initView, this always inserts "·" between the two names.
        tvAddress.setText(originProvinceName + "·" + originCityName );
      }

      @Override
      public void onCancel() {
        ToastUtils.showLongToast(AcEditUserInfo.this, "已取消");
      }
    });

    //显示
    mPicker.showCityPicker();

  }




  /**
   * All form fields go in the first map and the second map stays empty. The ids may still hold
   * info's values if no picker was used. The loading dialog opens after the post and is hidden in
   * either callback.
   */
  private void submitData() {
    Map<String, String> map = new HashMap<>();
    map.put("token", SharedPreferenceUtils.getString(AcEditUserInfo.this, "token", ""));
    map.put("name", etName.getText().toString());
    map.put("age", etAge.getText().toString());
    map.put("sex", sexId);
    map.put("education", educationId);
    map.put("originProvinceName", originProvinceName);
    map.put("originCityName", originCityName);
    map.put("worklife", workLifeId);
    map.put("deviceType", "1");
    map.put("portType", SharedPreferenceUtils.getString(AcEditUserInfo.this, "port_type", ""));

    Map<String, String> bodyParams = new HashMap<>();
    NetWorkHelper.getInstens().post(AcEditUserInfo.this,
        NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_SAVE_INFO, map, bodyParams, WORKER_SAVE_INFO_CODE);
    showLoadDialog();
  }

  /**
   * The response text is parsed as JSON. saveState "1" means success and "2" shows a failure
   * toast; any other value only hides the loading dialog. A missing saveState key makes
   * JSONObject.get throw the declared JSONException.
   */
  @Override
  public void onGetJsonApiRequestSuccess(Object obj, int code) throws JSONException {
    Log.d(TAG, "code = " + code);
    Log.d(TAG, "obj = " + obj.toString());
    switch (code) {
      case WORKER_SAVE_INFO_CODE:
        hideLoadDialog();
        JSONObject jsonObject = new JSONObject(obj.toString());

        if ("1".equals(jsonObject.get("saveState").toString())) {
          Toast.makeText(AcEditUserInfo.this, "保存成功！", Toast.LENGTH_SHORT).show();
          Intent intent = new Intent();
          Bundle bundle = new Bundle();
          bundle.putSerializable("info", info);
          intent.putExtra("info", bundle);
          setResult(RESULT_OK, intent);
          // The activity closes at once when info lacks serverCityName or remarks. Otherwise it
          // stays open and shows the credits dialog, and closing that dialog finishes the
          // activity. If credits is empty, no dialog appears and the screen stays open.
          if (info.getServerCityName() == null ||"".equals(info.getServerCityName())||info.getRemarks() == null || "".equals(info.getRemarks()) ) {
            finish();
          } else {
            if (!(jsonObject.get("credits") == null || "".equals(jsonObject.get("credits")))) {
              showIntegralDialog(jsonObject.get("credits").toString(),
                  jsonObject.get("creditsDesc").toString(), new IntegralDialogFragment.ImgCloseListener() {
                @Override
                public void onClick(View view, MotionEvent event) {
                  AcEditUserInfo.this.finish();
                }
              });
            }
          }
        } else if ("2".equals(jsonObject.get("saveState").toString())) {
          Toast.makeText(AcEditUserInfo.this, "保存失败,请稍后再试！", Toast.LENGTH_SHORT).show();
        }
        break;
    }
  }

  @Override
  public void onGetJsonApiRequestError(String apiCode, int code) {
    hideLoadDialog();
    Log.d(TAG, "apiCode = " + apiCode);
    // Only apiCode "200" opens the login screen; any other error just dismisses the loading
    // dialog.
    if ("200".equals(apiCode)) {
      ActivityUtils.startLogin(AcEditUserInfo.this);
    }

  }

  /**
   * The age text has its spaces removed first, and text made only of spaces leads to no action.
   */
  @Override
  public void onValidationSucceeded() {
    Log.d(TAG, "验证成功");
    if (!TextUtils.isEmpty(etAge.getText().toString().replaceAll(" ",""))) {
      int age = Integer.parseInt(etAge.getText().toString().replaceAll(" ",""));
      // The upper bound is exclusive: 18 and 59 submit, while 17 and 60 show the prompt.
      if (age >= 18 && age < 60) {
        submitData();
      } else {
        showPromptDialog("抱歉，您的年龄不符合要求，只有18~60岁之间的人才可以接受招聘！","",null);
      }
    }

  }

  @Override
  public void onValidationFailed(List<ValidationError> errors) {
    Log.d(TAG, "验证失败");
    // Only the first error is shown
    for (ValidationError error : errors) {
      error.getView();

      // The collated message joins the messages of every rule that failed on this view; here that
      // is the @NotEmpty messageResId.
      String message = error.getCollatedErrorMessage(this);

      showPromptDialog(message, "", null);
      return;
    }
  }

}
