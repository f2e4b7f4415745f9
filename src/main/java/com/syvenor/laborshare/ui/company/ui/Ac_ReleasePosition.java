/*
 * Builds the form for publishing a new job or editing an existing one, and posts it to the server.
 * onCreate picks the mode from the launch Intent and, when editing, fills the fields and seeds the
 * shared picked map through show and showPlace. Taps on the selector rows open a list dialog
 * through pick, or open the map screen. Each choice is written both to its TextView and to picked,
 * under the request-field key it will be posted with. publishJob checks three required values,
 * copies picked into the request, adds the typed text and session fields, and posts. The
 * NetWorkHelper callbacks then close the loading dialog and either finish or send the user to
 * login.
 */
package com.syvenor.laborshare.ui.company.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.bean.ShareJob;
import com.syvenor.laborshare.bean.ShareJobWork;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel1;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel2;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.GlobalConfig;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.ui.common.ui.AcLocation;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Publish a job ("from" AcJobManagement) or edit one ("from" AcJobManagementDetails, the job in Bundle "bundle"
 * under "shareJob"). The job's place is picked on the map (AcLocation); an edited job keeps its place unless a new one is picked.
 */
@ContentView(R.layout.ac_release_position)
public class Ac_ReleasePosition extends BaseActivity implements NetWorkHelper.GetJsonApiRequestListener {

    /**
     * Request code passed to NetWorkHelper.post and checked in onGetJsonApiRequestSuccess, so only
     * the publish reply finishes the screen.
     */
    private static final int OFFICE_PUBLISH_JOB_CODE = 10001;
    /**
     * Request code for the AcLocation map screen; onActivityResult accepts place data only when it
     * comes back with this code and RESULT_OK.
     */
    private static final int ACLOCATION_RESULT = 102;

    @ViewInject(R.id.etName)
    EditText etName;
    @ViewInject(R.id.tvWorkType)
    TextView tvWorkType;
    @ViewInject(R.id.tvWorkSalary)
    TextView tvWorkSalary;
    @ViewInject(R.id.tvJobType)
    TextView tvJobType;
    @ViewInject(R.id.tvSex)
    TextView tvSex;
    @ViewInject(R.id.tvEducation)
    TextView tvEducation;
    @ViewInject(R.id.tvWorkLife)
    TextView tvWorkLife;
    @ViewInject(R.id.etJobAmount)
    EditText etJobAmount;
    @ViewInject(R.id.tvAddress)
    TextView tvAddress;
    @ViewInject(R.id.etJobRemark)
    EditText etJobRemark;

    /**
     * Job being edited, or null when publishing; it decides the toolbar title and whether
     * publishJob sends a jobId.
     */
    private ShareJob shareJob;
    /**
     * Selected codes and place fields, keyed by the request field name they are posted under, such
     * as workType or serverCityName; publishJob copies the whole map into the request, so any key
     * put here is sent.
     */
    private final Map<String, String> picked = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Edit mode needs both the source tag and the bundle; if either is missing, shareJob stays
        // null and the screen opens empty as a new job.
        if ("AcJobManagementDetails".equals(getIntent().getStringExtra("from")) && bundle != null) {
            shareJob = (ShareJob) bundle.getSerializable("shareJob");
        }
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.titleString = shareJob == null ? "发布职位" : "编辑职位";
        setToolBar(toolBarOptions);
        if (shareJob != null) {
            DictUtils dict = DictUtils.getInstens();
            etName.setText(shareJob.getName());
            // Only the first work entry of the job is shown and kept as its workType.
            ShareJobWork work = shareJob.getJobWorkList().get(0);
            show(tvWorkType, "workType", work.getWorkId(), work.getName());
            // The job holds codes; the dictionary turns each code into its display label, while
            // the code itself goes into picked.
            show(tvWorkSalary, "workSalary", shareJob.getWorkSalary(), dict.getWorkSalaryListItemData(shareJob.getWorkSalary()));
            show(tvJobType, "jobType", shareJob.getJobType(), dict.getJobType(shareJob.getJobType()));
            show(tvSex, "sex", shareJob.getSex(), dict.getSex(shareJob.getSex()));
            show(tvEducation, "education", shareJob.getEducation(), dict.getEducationMap(shareJob.getEducation()));
            show(tvWorkLife, "workLife", shareJob.getWorkLife(), dict.getWorkLife(shareJob.getWorkLife()));
            etJobAmount.setText(shareJob.getJobAmount());
            // Seeds the saved place into picked, so a job edited without touching the address
            // still posts its old place.
            showPlace(shareJob.getServerProvinceName(), shareJob.getServerCityName(), shareJob.getServerCountyName(),
                    shareJob.getServerAddress(), shareJob.getServerLng(), shareJob.getServerLat());
            etJobRemark.setText(shareJob.getJobRemark());
        }
    }

    /**
     * Writes all six place fields together so the request never mixes parts of two places; the
     * label joins province, city, county and street with no separator.
     */
    private void showPlace(String province, String city, String county, String address, String lng, String lat) {
        picked.put("serverProvinceName", province);
        picked.put("serverCityName", city);
        picked.put("serverCountyName", county);
        picked.put("serverAddress", address);
        picked.put("serverLng", lng);
        picked.put("serverLat", lat);
        tvAddress.setText(province + city + county + address);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled map pick changes nothing, so the previous place is kept.
        if (requestCode == ACLOCATION_RESULT && resultCode == RESULT_OK) {
            // The map screen returns coordinates as longitude and latitude, which are stored here
            // under the serverLng and serverLat request keys.
            showPlace(data.getStringExtra("serverProvinceName"), data.getStringExtra("serverCityName"),
                    data.getStringExtra("serverCountyName"), data.getStringExtra("serverAddress"),
                    data.getStringExtra("longitude"), data.getStringExtra("latitude"));
        }
    }

    /**
     * All selector rows and both buttons share this handler; each list row opens a dialog bound to
     * its own picked key.
     */
    @Event({R.id.tvWorkType, R.id.tvWorkSalary, R.id.tvJobType, R.id.tvSex, R.id.tvEducation, R.id.tvWorkLife, R.id.tvAddress,
            R.id.tvRule, R.id.btSubmit})
    private void onClick(View v) {
        DictUtils dict = DictUtils.getInstens();
        switch (v.getId()) {
            case R.id.tvWorkType:
                // Work types come grouped by trade and are flattened into one list, so the dialog
                // shows every work of every trade in order, without group headings. For example,
                // two trades with 3 and 2 works give a 5-item dialog.
                List<MyDictModel1> works = new ArrayList<>();
                for (MyDictModel2 trade : dict.getWorkSelectList()) {
                    for (MyDictModel2.MyDictModel2Type work : trade.getSub()) {
                        works.add(new MyDictModel1(work.getCode(), work.getName()));
                    }
                }
                pick(tvWorkType, "workType", works);
                break;
            case R.id.tvWorkSalary:
                pick(tvWorkSalary, "workSalary", dict.getWorkSalaryList());
                break;
            case R.id.tvJobType:
                pick(tvJobType, "jobType", dict.getJobTypeList());
                break;
            case R.id.tvSex:
                pick(tvSex, "sex", dict.getSexMapList());
                break;
            case R.id.tvEducation:
                pick(tvEducation, "education", dict.getEducationMapList());
                break;
            case R.id.tvWorkLife:
                pick(tvWorkLife, "workLife", dict.getWorkLifeList());
                break;
            case R.id.tvAddress:
                startActivityForResult(new Intent(this, AcLocation.class), ACLOCATION_RESULT);
                break;
            case R.id.tvRule:
                startActivity(new Intent(this, AcPublishRule.class));
                break;
            case R.id.btSubmit:
                publishJob();
                break;
        }
    }

    /**
     * Stores the code under key and shows the label; prefill and dialog choices both go through
     * here, so picked and the screen stay in step.
     */
    private void show(TextView tv, String key, String id, String name) {
        picked.put(key, id);
        tv.setText(name);
    }

    /**
     * The dialog index which is the same position in list, so the id and the name come from one
     * entry.
     */
    private void pick(final TextView tv, final String key, final List<MyDictModel1> list) {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getName();
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                show(tv, key, list.get(which).getId(), list.get(which).getName());
            }
        }).show();
    }

    private void publishJob() {
        // Checks run in order and stop at the first missing value: first the name, then the work
        // type, then the city of the place.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            showPromptDialog("请输入职位名称", "", null);
            return;
        }
        if (picked.get("workType") == null) {
            showPromptDialog("请选择工种", "", null);
            return;
        }
        // The place is judged by its city alone; a pick with an empty city name counts as no
        // place.
        if (TextUtils.isEmpty(picked.get("serverCityName"))) {
            showPromptDialog("请选择工作地点", "", null);
            return;
        }
        // Works on a copy, so the session and text fields added below never enter picked, and a
        // second submit starts from the selections only.
        Map<String, String> map = new HashMap<>(picked);
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        if (shareJob != null) {
            // jobId is sent only in edit mode; without it the same call publishes a new job.
            map.put("jobId", shareJob.getId());
        }
        map.put("name", etName.getText().toString().trim());
        map.put("jobAmount", etJobAmount.getText().toString().trim());
        map.put("jobRemark", etJobRemark.getText().toString().trim());
        map.put("state", GlobalConfig.SHARE_JOB_STATE_SUBMIT);
        NetWorkHelper.getInstens().post(this, NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_PUBLISH_JOB, map,
                new HashMap<String, String>(), OFFICE_PUBLISH_JOB_CODE);
        // The loading dialog is shown after the post call and hidden again in both callbacks.
        showLoadDialog();
    }

    @Override
    public void onGetJsonApiRequestSuccess(Object obj, int code) throws JSONException {
        hideLoadDialog();
        // Only the publish request finishes the screen; the reply body is not read.
        if (code == OFFICE_PUBLISH_JOB_CODE) {
            finish();
        }
    }

    @Override
    public void onGetJsonApiRequestError(String apiCode, int code) {
        hideLoadDialog();
        // An apiCode of "200" sends the user to the login screen; any other error just closes the
        // dialog and leaves the form as it is.
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(this);
        }
    }
}
