/*
 * Company-side view of a worker's resume. onCreate loads the person detail and sends jobId and
 * workId too when the caller gave them. Every action except back waits for that detail, because
 * onClick returns early while it is null. All requests build on params() and report to one
 * onApiRequestSuccess that switches on the request code. Collect flips the local state after a
 * success. Invite either uses the passed job and work or fetches the company's jobs and lets the
 * user choose one job-work pair. Call logs a communication, dials, and on the first off-hook state
 * offers a confirmation that posts a state change, but only when the detail has a deliverId.
 */
package com.syvenor.laborshare.ui.company.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.bean.ShareJob;
import com.syvenor.laborshare.bean.ShareJobWork;
import com.syvenor.laborshare.bean.SharePerson;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.CollectResponse;
import com.syvenor.laborshare.network.response.GetPersonDetailResponse;
import com.syvenor.laborshare.network.response.OfficeJobListResponse;
import com.syvenor.laborshare.network.response.SignUpResponse;
import com.syvenor.laborshare.ui.uiKit.dialogfragment.ConfirmAcceptanceDialog;
import com.syvenor.laborshare.ui.uiKit.reportDialog.ReportDialog;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 工人简历详情（企业端，extras "from"、"personId"，收藏列表另带 "jobId"、"workId"）；首页和分类列表的工人行打开它。
 * 邀请（无职位时从 office/jobSelectList 选一个）、打电话（沟通后接通时确认 → office/jobState 30）、收藏、举报。
 */
@ContentView(R.layout.ac_worker_resume_details)
public class AcWorkerResumeDetails extends BaseActivity implements NetWorkHelper.ApiRequestListener {

    /**
     * Each request code must stay distinct, because onApiRequestSuccess picks the response cast by
     * code.
     */
    private static final int PERSON_DETAIL_CODE = 10001;
    private static final int JOB_SELECT_CODE = 10002;
    private static final int INVITE_CODE = 10003;
    private static final int COLLECT_CODE = 10004;
    private static final int COMMUNICATE_CODE = 10005;
    private static final int OFFICE_JOBSTATE_CODE = 10006;

    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvInfo)
    TextView tvInfo;
    @ViewInject(R.id.tvWorkType)
    TextView tvWorkType;
    @ViewInject(R.id.tvRemark)
    TextView tvRemark;
    @ViewInject(R.id.imgCollection)
    ImageView imgCollection;

    /**
     * jobId and workId are null unless the caller passed them.
     */
    private String personId;
    private String jobId;
    private String workId;
    /**
     * Null until the person detail request succeeds; onClick checks it.
     */
    private GetPersonDetailResponse detail;
    /**
     * Kept as fields so the call listener can unregister itself from inside its callback.
     */
    private TelephonyManager tm;
    private PhoneStateListener mPhoneCallListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personId = getIntent().getStringExtra("personId");
        jobId = getIntent().getStringExtra("jobId");
        workId = getIntent().getStringExtra("workId");
        Map<String, String> map = params();
        map.put("personId", personId);
        // jobId decides whether both ids are sent, so they travel as a pair.
        if (jobId != null) {
            map.put("jobId", jobId);
            map.put("workId", workId);
        }
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_PERSON_DETAIL, map, PERSON_DETAIL_CODE, GetPersonDetailResponse.class);
        showLoadDialog();
    }

    /**
     * A fresh map each call keeps keys added for one request out of the next.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        return map;
    }

    private void initView() {
        SharePerson person = detail.getInfo();
        tvName.setText(person.getName());
        // Fields are separated by single spaces, the age is followed by "岁", and server city and
        // county run together with no space.
        tvInfo.setText(DictUtils.getInstens().getSex(person.getSex()) + " " + person.getAge() + "岁 "
                + DictUtils.getInstens().getEducationMap(person.getEducation()) + " " + DictUtils.getInstens().getWorkLife(person.getWorklife())
                + " " + person.getServerCityName() + person.getServerCountyName());
        tvWorkType.setText((person.getWorkType() == null ? "" : person.getWorkType().getName()) + " "
                + DictUtils.getInstens().getWorkSalaryListItemData(person.getWorkSalary()));
        tvRemark.setText(person.getPersonRemark());
        // The icon shows selected only when collectState is exactly "1".
        imgCollection.setImageResource("1".equals(detail.getCollectState()) ? R.mipmap.ic_collection_sel : R.mipmap.ic_collection);
    }

    @Event({R.id.imgBack, R.id.imgCollection, R.id.tvReport, R.id.tvInvite, R.id.tvCall})
    private void onClick(View view) {
        // Back works even before the detail has loaded.
        if (view.getId() == R.id.imgBack) {
            onBackPressed();
            return;
        }
        if (detail == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.imgCollection: {
                Map<String, String> map = params();
                map.put("collectType", "3");  // 收藏类型：人员
                // collectFlag asks for the opposite of the current state: currently "1" sends "0",
                // anything else sends "1".
                map.put("collectFlag", "1".equals(detail.getCollectState()) ? "0" : "1");
                map.put("personId", personId);
                NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.COLLECT, map, COLLECT_CODE, CollectResponse.class);
                showLoadDialog();
            }
            break;
            case R.id.tvReport: {
                ReportDialog reportDialog = new ReportDialog();
                Bundle b = new Bundle();
                // The report dialog receives tpType "2" and the person id as its arguments.
                b.putString("tpType", "2");
                b.putString("personId", personId);
                reportDialog.setArguments(b);
                reportDialog.show(getSupportFragmentManager());
            }
            break;
            case R.id.tvInvite: {
                // 从收藏进入时已有职位，直接邀请；否则先选择职位
                if (!TextUtils.isEmpty(jobId)) {
                    invite(jobId, workId);
                } else {
                    Map<String, String> map = params();
                    map.put("personId", personId);
                    NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_JOBSELECT_LIST, map, JOB_SELECT_CODE, OfficeJobListResponse.class);
                    showLoadDialog();
                }
            }
            break;
            case R.id.tvCall: {
                // 沟通记录后拨号，接通时询问是否已沟通
                Map<String, String> map = params();
                map.put("browerType", "2");
                map.put("personId", personId);
                // This request shows no loading dialog and dialing does not wait for it; its
                // success case only hides the dialog.
                NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.COMMUNICATE, map, COMMUNICATE_CODE, CollectResponse.class);
                tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // A new listener is registered on every call tap.
                mPhoneCallListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String incomingNumber) {
                        if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                            // Unregistered on the first off-hook, so one tap prompts at most once.
                            tm.listen(mPhoneCallListener, PhoneStateListener.LISTEN_NONE);
                            if (!TextUtils.isEmpty(detail.getDeliverId())) {
                                showAcceptDialog();
                            }
                        }
                    }
                };
                tm.listen(mPhoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
                // ACTION_CALL dials straight away, which Android allows only with the CALL_PHONE
                // permission granted.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + detail.getInfo().getTel()));
                startActivity(intent);
            }
            break;
        }
    }

    private void invite(String jobId, String workId) {
        Map<String, String> map = params();
        map.put("personId", personId);
        map.put("jobId", jobId);
        map.put("workId", workId);
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_INVITE, map, INVITE_CODE, SignUpResponse.class);
        showLoadDialog();
    }

    private void showAcceptDialog() {
        ConfirmAcceptanceDialog dialog = new ConfirmAcceptanceDialog();
        dialog.setDialogCallBack(new ConfirmAcceptanceDialog.DialogCallBack() {
            @Override
            public void onViewClick(View view) {
                // Only the confirm button sends the update; any other view does nothing.
                if (view.getId() == R.id.tvConfirm) {
                    // 修改状态为已沟通
                    Map<String, String> map = params();
                    map.put("deliverId", detail.getDeliverId());
                    map.put("state", "30");
                    NetWorkHelper.getInstens().get(AcWorkerResumeDetails.this, NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_JOBSTATE, map, OFFICE_JOBSTATE_CODE, SignUpResponse.class);
                }
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void onApiRequestSuccess(BaseResponse response, int code) {
        hideLoadDialog();
        switch (code) {
            case PERSON_DETAIL_CODE:
                // The detail must be stored before initView, which reads it.
                detail = (GetPersonDetailResponse) response;
                initView();
                break;
            case JOB_SELECT_CODE: {
                // 每个职位的每个工种一项
                final List<ShareJob> jobs = new ArrayList<>();
                final List<ShareJobWork> works = new ArrayList<>();
                List<String> names = new ArrayList<>();
                // Three lists stay aligned by index. E.g. job A with works x and y and job B with
                // work z give names "A · x", "A · y", "B · z"; choosing index 2 invites with B's
                // id and z's workId.
                for (ShareJob job : ((OfficeJobListResponse) response).getList()) {
                    for (ShareJobWork work : job.getJobWorkList()) {
                        jobs.add(job);
                        works.add(work);
                        names.add(job.getName() + " · " + work.getName());
                    }
                }
                // No jobs, or jobs with no work entries, give a toast instead of an empty chooser.
                if (names.isEmpty()) {
                    Toast.makeText(this, "暂无招聘中的职位，请先发布职位", Toast.LENGTH_SHORT).show();
                    break;
                }
                new AlertDialog.Builder(this).setTitle("选择邀请的职位")
                        .setItems(names.toArray(new String[0]), (dialog, which) -> invite(jobs.get(which).getId(), works.get(which).getWorkId()))
                        .show();
            }
            break;
            case INVITE_CODE: {
                String state = ((SignUpResponse) response).getSignUpState();
                // signUpState "1" means invited, "2" already invited, and anything else is
                // reported as failure.
                Toast.makeText(this, "1".equals(state) ? "邀请成功" : "2".equals(state) ? "已经邀请过了" : "邀请失败", Toast.LENGTH_SHORT).show();
            }
            break;
            case COLLECT_CODE: {
                String state = ((CollectResponse) response).getState();
                if ("1".equals(state)) {
                    // Local state flips only when the server answers "1". The toast reads the
                    // flipped value, so a "1" here means the person was just collected.
                    detail.setCollectState("1".equals(detail.getCollectState()) ? "0" : "1");
                    imgCollection.setImageResource("1".equals(detail.getCollectState()) ? R.mipmap.ic_collection_sel : R.mipmap.ic_collection);
                }
                Toast.makeText(this, "1".equals(state) ? ("1".equals(detail.getCollectState()) ? "收藏成功" : "已取消收藏")
                        : "2".equals(state) ? "已经收藏过了" : "收藏失败", Toast.LENGTH_SHORT).show();
            }
            break;
            case OFFICE_JOBSTATE_CODE:
                Toast.makeText(this, "1".equals(((SignUpResponse) response).getSignUpState()) ? "操作成功！" : "操作失败！", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onApiRequestError(String apiCode, int code) {
        hideLoadDialog();
        // Other error codes only close the loading dialog.
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(this);
        }
    }
}
