/*
 * Shows a job's details to a worker and handles what the worker can do with that job. On creation
 * it requests the details using the jobId and workId from the launching intent. The success
 * callback fills the views, sets the collect icon and the sign-up action area, then reports a
 * browse. Clicks trigger collect toggling, sharing, sign-up, job state updates, the report dialog,
 * and the company and map screens. Every request goes through NetWorkHelper with this activity as
 * listener, and onApiRequestSuccess picks its branch by request code. The cached
 * jobWorkDetailsResponse is the state the click handlers read, and they check it for null because
 * a click can arrive before the details load.
 */
package com.syvenor.laborshare.ui.worker.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.bean.ShareTag;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.CollectResponse;
import com.syvenor.laborshare.network.response.JobWorkDetailsResponse;
import com.syvenor.laborshare.network.response.ShareResultResponse;
import com.syvenor.laborshare.network.response.SignUpResponse;
import com.syvenor.laborshare.ui.company.ui.AcCompanyDetails;
import com.syvenor.laborshare.ui.login.ui.LoginActivity;
import com.syvenor.laborshare.ui.uiKit.ExpandableTextView;
import com.syvenor.laborshare.ui.uiKit.dialogfragment.UnInfoDialog;
import com.syvenor.laborshare.ui.uiKit.dialogfragment.UnLoginDialog;
import com.syvenor.laborshare.ui.uiKit.dialogfragment.UnShenheDialog;
import com.syvenor.laborshare.ui.uiKit.promptDialog.PromptDialogFragment;
import com.syvenor.laborshare.ui.uiKit.reportDialog.ReportDialog;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DateUtile;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * description: 工作详情
 **/
@ContentView(R.layout.ac_job_details)
public class AcJobDetails extends BaseActivity implements NetWorkHelper.ApiRequestListener {
    //职位详情
    private static final int WORKER_JOB_DETAIL_CODE = 10001;
    //报名接口
    private static final int WORKER_SIGNUP_CODE = 10002;
    //收藏
    private static final int COLLECT_CODE = 10003;
    //公司详情
    private static final int COMPANY_DETAILS_CODE = 10004;
    //浏览
    private static final int BROWSE_CODE = 10005;
    //公共分享
    private static final int COMMON_SHARE_CODE = 10006;
    //接收、忽略工作
    private static final int WORKER_JOBSTATE_CODE = 10007;
    @ViewInject(R.id.tvJobName)
    TextView tvJobName;
    @ViewInject(R.id.tvWages)
    TextView tvWages;
    @ViewInject(R.id.tvLocation)
    TextView tvLocation;
    @ViewInject(R.id.tvTime)
    TextView tvTime;
    @ViewInject(R.id.imgAvatar)
    CircleImageView imgAvatar;
    @ViewInject(R.id.tvPublishUsername)
    TextView tvPublishUsername;
    @ViewInject(R.id.tvState)
    TextView tvState;
    @ViewInject(R.id.tvOfficeName)
    TextView tvOfficeName;
    @ViewInject(R.id.tvWorkType)
    TextView tvWorkType;
    @ViewInject(R.id.tvJobType)
    TextView tvJobType;
    @ViewInject(R.id.tvSex)
    TextView tvSex;
    @ViewInject(R.id.tvNum)
    TextView tvNum;
    @ViewInject(R.id.tvYears)
    TextView tvYears;
    @ViewInject(R.id.tvEducation)
    TextView tvEducation;
    @ViewInject(R.id.etv)
    ExpandableTextView etv;
    @ViewInject(R.id.tvCompanyName)
    TextView tvCompanyName;
    @ViewInject(R.id.tvCompanyInfo)
    TextView tvCompanyInfo;
    @ViewInject(R.id.tvAddress)
    TextView tvAddress;
    @ViewInject(R.id.btnBaoming)
    TextView btnBaoming;
    @ViewInject(R.id.imgCollection)
    ImageView imgCollection;
    @ViewInject(R.id.ll_content)
    LinearLayout content;
    @ViewInject(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @ViewInject(R.id.imgBack)
    ImageView imgBack;
    @ViewInject(R.id.btnSelect)
    LinearLayout btnSelect;
    @ViewInject(R.id.tvHuLue)
    TextView tvHuLue;
    @ViewInject(R.id.tvJieShou)
    TextView tvJieShou;
    // data
    private JobWorkDetailsResponse jobWorkDetailsResponse;
    /**
     * Holds the current sign-up state code. It is first set from the details response. The
     * btnHulue and btnJieShou clicks overwrite it just before updateJobState sends it, and the job
     * state callback then renders from it.
     */
    private String baomingState;
    /**
     * jobId and workId come from the intent extras and feed the detail, collect, browse and share
     * requests. getStringExtra gives null when an extra is absent. Sign-up and report take their
     * ids from the loaded response instead.
     */
    private String jobId;
    private String workId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarWhite();
        // Only the detail request runs here. The browse report and the visible content wait for
        // its response.
        getJobDetails();
    }

    /**
     * 获取工作详情
     */
    private void getJobDetails() {
        // getIntent is read on each call, so these ids always match the extras this activity was
        // started with.
        Intent intent = getIntent();
        jobId = intent.getStringExtra("jobId");
        workId = intent.getStringExtra("workId");
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        map.put("jobId", jobId);
        map.put("workId", workId);
        Log.d(TAG, "[msgDelete] - url = " + NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_JOB_DETAIL);
        // the token is left out of the logged parameters
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        Log.d(TAG, "[msgDelete] - map = " + logMap);
        // The request is paired with WORKER_JOB_DETAIL_CODE and JobWorkDetailsResponse.class, and
        // the callback relies on that pairing when it casts by code.
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_JOB_DETAIL, map, WORKER_JOB_DETAIL_CODE, JobWorkDetailsResponse.class);
        // This loading dialog is hidden in the detail success branch or in onApiRequestError.
        showLoadDialog();
    }

    @Override
    public void onApiRequestSuccess(BaseResponse baseResponse, int mRequestCode) throws JSONException {
        Log.d(TAG, "code = " + mRequestCode);
        Log.d(TAG, "response = " + baseResponse);
        // Each case casts baseResponse to the class passed with the same code when the request was
        // made; for example, BROWSE_CODE is parsed as CollectResponse. A code and its class must
        // change together.
        switch (mRequestCode) {
            case WORKER_JOB_DETAIL_CODE:
                hideLoadDialog();
                jobWorkDetailsResponse = (JobWorkDetailsResponse) baseResponse;
                // baomingState is cached from the response even when the job turns out to be
                // missing.
                baomingState = jobWorkDetailsResponse.getBaomingState();
                // A response without a ShareJob shows a prompt whose button backs out of the
                // screen, and the content is never filled.
                if (jobWorkDetailsResponse.getShareJob() != null) {
                    updateData();
                    content.setVisibility(View.VISIBLE);
                    // The browse report is sent only after the job loaded and was rendered.
                    browse();
                } else {
                    showPromptDialog("岗位不存在或已关闭", null, new PromptDialogFragment.PromptBtnListener() {
                        @Override
                        public void onClick(View view) {
                            onBackPressed();
                        }
                    });
                }
                break;
            case WORKER_SIGNUP_CODE:
                hideLoadDialog();
                SignUpResponse signUpResponse = (SignUpResponse) baseResponse;
                String signupResult = signUpResponse.getSignUpState();
                // The sign-up result is one of the codes "0", "1" or "2". Any other value shows no
                // toast and leaves the screen unchanged.
                if ("0".equals(signupResult)) {
                    Toast.makeText(this, "报名失败！", Toast.LENGTH_SHORT).show();
                } else if ("1".equals(signupResult)) {
                    Toast.makeText(this, "报名成功！", Toast.LENGTH_SHORT).show();
                    // A successful sign-up switches the action area to state "1" locally, without
                    // reloading the details.
                    updateBaoMingState("1");
                    // The credits dialog appears only when credits are non-null and non-empty.
                    if (signUpResponse.getCredits() != null && !"".equals(signUpResponse.getCredits())) {
                        showIntegralDialog(signUpResponse.getCredits(), signUpResponse.getCreditsDesc(), null);
                    }
                } else if ("2".equals(signupResult)) {
                    Toast.makeText(this, "您已经报名过了，请勿重复报名！", Toast.LENGTH_SHORT).show();
                }
                break;
            case COLLECT_CODE:
                hideLoadDialog();
                CollectResponse collectResponse = (CollectResponse) baseResponse;
                // msg stays empty when the collect state is "1" but the cached collectState is
                // neither "0" nor "1", and the toast below is then shown with empty text.
                String msg = "";
                if ("0".equals(collectResponse.getState())) {
                    msg = "收藏失败";
                } else if ("1".equals(collectResponse.getState())) {
                    msg = "";
                    // The local flip relies on the onClick branch having sent the flag opposite to
                    // this same collectState. For example, collectState "0" sends collectFlag "1";
                    // a server state of "1" then shows ic_collection_sel and stores "1". The next
                    // click sends "0".
                    if ("0".equals(jobWorkDetailsResponse.getCollectState())) {
                        imgCollection.setImageResource(R.mipmap.ic_collection_sel);
                        jobWorkDetailsResponse.setCollectState("1");
                        msg = "收藏成功";

                    } else if ("1".equals(jobWorkDetailsResponse.getCollectState())) {
                        imgCollection.setImageResource(R.mipmap.ic_collection);
                        jobWorkDetailsResponse.setCollectState("0");
                        msg = "已取消收藏";
                    }
                } else if ("2".equals(collectResponse.getState())) {
                    msg = "已经收藏过了";
                }
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                break;
            case BROWSE_CODE:
                // The browse and share branches do not hide the loading dialog, because browse and
                // shareSuccess never show one.
                CollectResponse collectRespBrowse = (CollectResponse) baseResponse;
                if ("1".equals(collectRespBrowse.getState())) {
                    Log.d(TAG, "浏览成功！");
                } else if ("0".equals(collectRespBrowse.getState())) {
                    Log.d(TAG, "浏览失败！");
                }
                break;
            case COMMON_SHARE_CODE:
                ShareResultResponse shareResultResponse = (ShareResultResponse) baseResponse;
                // Only state "1" gives feedback. Other share results are ignored, and no credits
                // dialog is shown for them.
                if ("1".equals(shareResultResponse.getState())) {
                    Toast.makeText(this, "分享成功！", Toast.LENGTH_SHORT).show();
                    if (shareResultResponse.getCredits() != null && !"".equals(shareResultResponse.getCredits())) {
                        showIntegralDialog(shareResultResponse.getCredits(), shareResultResponse.getCreditsDesc(), null);
                    }
                }
                break;
            case WORKER_JOBSTATE_CODE:
                hideLoadDialog();
                SignUpResponse jobStateResponse = (SignUpResponse) baseResponse;
                String jobState = jobStateResponse.getSignUpState();
                if ("0".equals(jobState)) {
                    Toast.makeText(this, "操作失败,请稍后再试！", Toast.LENGTH_SHORT).show();
                } else if ("1".equals(jobState)) {
                    // baomingState was set by the click that sent this request. On success, the
                    // same value is rendered, so "5" and "20" each get their own toast and action
                    // area. Other values get no feedback.
                    if ("5".equals(baomingState)) {
                        Toast.makeText(this, "您已接受该职位！", Toast.LENGTH_SHORT).show();
                        updateBaoMingState(baomingState);
                    } else if ("20".equals(baomingState)) {
                        Toast.makeText(this, "您已忽略该职位！", Toast.LENGTH_SHORT).show();
                        updateBaoMingState(baomingState);
                    }
                }
                break;
        }
    }

    @Override
    public void onApiRequestError(String errorCode, int mRequestCode) {
        // The dialog is hidden for every failed request, including browse and share, which never
        // showed one.
        hideLoadDialog();
        Log.d(TAG, "apiCode = " + errorCode);
        // Only error code "200" sends the user to login. Other codes are just logged.
        if ("200".equals(errorCode)) {
            ActivityUtils.startLogin(this);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateData() {
        Log.d(TAG, "jobWorkDetailsResponse = " + jobWorkDetailsResponse.toString());
        // updateData runs only after the success branch has checked that getShareJob is non-null,
        // so ShareJob fields are read without further checks. The office fields are still guarded.
        tvJobName.setText(jobWorkDetailsResponse.getShareJob().getName());
        tvWages.setText(DictUtils.getInstens().getWorkSalaryListItemData(jobWorkDetailsResponse.getShareJob().getWorkSalary()));
        tvLocation.setText(jobWorkDetailsResponse.getShareJob().getServerCityName() + " " + jobWorkDetailsResponse.getShareJob().getServerCountyName());
        tvTime.setText(DateUtile.getMyDate(jobWorkDetailsResponse.getShareJob().getUpdateDate(), "yyyy.MM.dd"));
        // The avatar URL is the shared head URL prefix followed by the office's photo path. The
        // office lines are skipped when the job has no office, as for the company fields below.
        if (jobWorkDetailsResponse.getShareJob().getOffice() != null) {
            String avatar = DictUtils.getInstens().getHeadUrl() + jobWorkDetailsResponse.getShareJob().getOffice().getHeadPhoto();
            Glide.with(this).load(avatar).into(imgAvatar);
        }
        // The icon is set only for collectState "0" or "1". Any other value leaves the layout's
        // default image.
        if ("0".equals(jobWorkDetailsResponse.getCollectState())) {
            imgCollection.setImageResource(R.mipmap.ic_collection);
        } else if ("1".equals(jobWorkDetailsResponse.getCollectState())) {
            imgCollection.setImageResource(R.mipmap.ic_collection_sel);
        }
        if (jobWorkDetailsResponse.getShareJob().getOffice() != null) {
            tvPublishUsername.setText(jobWorkDetailsResponse.getShareJob().getOffice().getContactUser());
        }
        // userActive is shown as received, with no lookup.
        tvState.setText(jobWorkDetailsResponse.getUserActive());
        String position = "";
        if (jobWorkDetailsResponse.getShareJob().getOffice() != null) {
            // The "·" separator is added only when the position lookup is non-empty. For example,
            // company "A" with position label "B" shows "A·B", and with no label it shows just
            // "A".
            if (!TextUtils.isEmpty(DictUtils.getInstens().getOfficePosition(jobWorkDetailsResponse.getShareJob().getOffice().getContactPosition()))) {
                position = "·" + DictUtils.getInstens().getOfficePosition(jobWorkDetailsResponse.getShareJob().getOffice().getContactPosition());
            }
            tvOfficeName.setText(jobWorkDetailsResponse.getShareJob().getOffice().getCompanyName() + position);
        }
        // Without a ShareJobWork the work type is blank. The report and sign-up requests use an
        // empty workId in the same case.
        tvWorkType.setText(jobWorkDetailsResponse.getShareJob().getShareJobWork() != null ? jobWorkDetailsResponse.getShareJob().getShareJobWork().getName() : "");
        tvJobType.setText(DictUtils.getInstens().getJobType(jobWorkDetailsResponse.getShareJob().getJobType()));
        tvSex.setText(DictUtils.getInstens().getSex(jobWorkDetailsResponse.getShareJob().getSex()));
        // A blank amount shows nothing. Otherwise the count gets the 人 suffix, so "3" becomes
        // "3人".
        tvNum.setText(TextUtils.isEmpty(jobWorkDetailsResponse.getShareJob().getJobAmount()) ? "" : jobWorkDetailsResponse.getShareJob().getJobAmount() + "人");
        tvYears.setText(DictUtils.getInstens().getWorkLife(jobWorkDetailsResponse.getShareJob().getWorkLife()));
        tvEducation.setText(DictUtils.getInstens().getEducationMap(jobWorkDetailsResponse.getShareJob().getEducation()));
        etv.setText(jobWorkDetailsResponse.getShareJob().getJobRemark());
        // Without an office, the name is blank and an empty company type is passed to the lookup.
        String companyName = "";
        String companyType = "";
        if (jobWorkDetailsResponse.getShareJob().getOffice() != null) {
            companyName = jobWorkDetailsResponse.getShareJob().getOffice().getCompanyName();
            companyType = jobWorkDetailsResponse.getShareJob().getOffice().getCompanyType();
        }
        tvCompanyName.setText(companyName);
        tvCompanyInfo.setText(DictUtils.getInstens().getCompanyType(companyType));
        // Unlike tvLocation, which puts a space between city and county, the full address joins
        // province, city and county with no separator.
        String address = jobWorkDetailsResponse.getShareJob().getServerProvinceName() + jobWorkDetailsResponse.getShareJob().getServerCityName() + jobWorkDetailsResponse.getShareJob().getServerCountyName();
        tvAddress.setText(address);
        // The action area is driven by the response's state here, not by the cached field. The two
        // are equal at this point.
        updateBaoMingState(jobWorkDetailsResponse.getBaomingState());
        List<String> tagList = new ArrayList<>();
        if (jobWorkDetailsResponse.getShareJob().getTagList() != null) {
            // A tag with a dict contributes only its label. The name is used only when dict is
            // null, so a dict with an empty label adds nothing even if the name is set. Empty and
            // null texts are skipped either way.
            for (ShareTag tag : jobWorkDetailsResponse.getShareJob().getTagList()) {
                if (tag.getDict() != null) {
                    if (!"".equals(tag.getDict().getLabel()) && tag.getDict().getLabel() != null) {
                        tagList.add(tag.getDict().getLabel());
                    }
                } else {
                    if (!"".equals(tag.getName()) && tag.getName() != null) {
                        tagList.add(tag.getName());
                    }
                }

            }
        }
        // The adapter inflates item_flow_tv_normal for each tag without attaching it, and
        // TagFlowLayout adds the returned view itself. An empty tag list shows no tags.
        flowLayout.setAdapter(new TagAdapter<String>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(AcJobDetails.this).inflate(R.layout.item_flow_tv_normal,
                        flowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    /**
     * Maps a sign-up state code to which of the four action views show. btnBaoming shows only for
     * "0", btnSelect only for "3", and tvHuLue only for "20". The codes "5", "1", "30" and "25"
     * all show tvJieShou, each with its own text. A null or unknown code changes nothing, so the
     * previous visibility stays.
     */
    private void updateBaoMingState(String state) {
        if ("0".equals(state)) {
            btnBaoming.setVisibility(View.VISIBLE);
            btnSelect.setVisibility(View.GONE);
            tvHuLue.setVisibility(View.GONE);
            tvJieShou.setVisibility(View.GONE);
        } else if ("5".equals(state)) {
            btnBaoming.setVisibility(View.GONE);
            tvHuLue.setVisibility(View.GONE);
            btnSelect.setVisibility(View.GONE);
            tvJieShou.setVisibility(View.VISIBLE);
            tvJieShou.setText("已接受");
        } else if ("20".equals(state)) {
            btnBaoming.setVisibility(View.GONE);
            btnSelect.setVisibility(View.GONE);
            tvHuLue.setVisibility(View.VISIBLE);
            tvJieShou.setVisibility(View.GONE);
        } else if ("3".equals(state)) {
            btnBaoming.setVisibility(View.GONE);
            tvHuLue.setVisibility(View.GONE);
            btnSelect.setVisibility(View.VISIBLE);
            tvJieShou.setVisibility(View.GONE);
        } else if ("1".equals(state)) {
            btnBaoming.setVisibility(View.GONE);
            tvHuLue.setVisibility(View.GONE);
            btnSelect.setVisibility(View.GONE);
            tvJieShou.setVisibility(View.VISIBLE);
            tvJieShou.setText("已报名");
        } else if ("30".equals(state)) {
            tvHuLue.setVisibility(View.GONE);
            btnBaoming.setVisibility(View.GONE);
            btnSelect.setVisibility(View.GONE);
            tvJieShou.setVisibility(View.VISIBLE);
            tvJieShou.setText("已联系");
        } else if ("25".equals(state)) {
            tvHuLue.setVisibility(View.GONE);
            btnBaoming.setVisibility(View.GONE);
            btnSelect.setVisibility(View.GONE);
            tvJieShou.setVisibility(View.VISIBLE);
            tvJieShou.setText("已拒绝");
        }
    }

    /**
     * Nothing opens until the details have loaded. The dialog gets tpType "1", the job id from the
     * response, and the workId, or an empty string when there is no ShareJobWork.
     */
    private void showReportDialog() {
        if (jobWorkDetailsResponse != null) {
            ReportDialog reportDialog = new ReportDialog();
            Bundle b = new Bundle();
            b.putString("tpType", "1");
            b.putString("jobId", jobWorkDetailsResponse.getShareJob().getId());
            b.putString("workId", jobWorkDetailsResponse.getShareJob().getShareJobWork() != null ? jobWorkDetailsResponse.getShareJob().getShareJobWork().getWorkId() : "");
            reportDialog.setArguments(b);
            reportDialog.show(getSupportFragmentManager());
        }
    }

    /**
     * xUtils routes clicks on these ids to this private method. An id must appear both in the
     * annotation and in the switch to have any effect.
     */
    @Event({R.id.imgBack, R.id.imgCollection, R.id.imgShare, R.id.layCompany, R.id.btnJieShou
            , R.id.layAddress, R.id.layHR, R.id.btnHulue, R.id.imgReport, R.id.btnBaoming})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgCollection:
                if (jobWorkDetailsResponse != null) {
                    // The flag sent is the opposite of the current collectState, so "0" sends "1"
                    // and "1" sends "0". Any other state sends nothing.
                    if ("0".equals(jobWorkDetailsResponse.getCollectState())) {
                        collectionJob("1");
                    } else if ("1".equals(jobWorkDetailsResponse.getCollectState())) {
                        collectionJob("0");
                    }
                }
                break;
            case R.id.imgShare:
                if (jobWorkDetailsResponse != null) {
                    // The share title, description, image and link all come from the loaded
                    // response.
                    showShare(jobWorkDetailsResponse.getShareTitle(), jobWorkDetailsResponse.getShareDesc(),
                            jobWorkDetailsResponse.getShareImg(), jobWorkDetailsResponse.getShareLink(), new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    Log.d(TAG, "platform = " + platform.getName());
                                    // Only a completed share to the Wechat or WechatMoments
                                    // platform is reported, with channelType "1" or "2". Other
                                    // platforms, errors and cancels report nothing.
                                    if ("Wechat".equals(platform.getName())) {
                                        shareSuccess("1");
                                    } else if ("WechatMoments".equals(platform.getName())) {
                                        shareSuccess("2");
                                    }
                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {
                                }

                                @Override
                                public void onCancel(Platform platform, int i) {
                                }
                            });
                }
                break;
            case R.id.layCompany:
            case R.id.layHR:
                // layCompany and layHR both open the company screen with the office as the
                // "office" extra. Nothing opens when the job has no office.
                if (jobWorkDetailsResponse != null && jobWorkDetailsResponse.getShareJob().getOffice() != null) {
                    myStartActivityForResult(AcCompanyDetails.class, "office", jobWorkDetailsResponse.getShareJob().getOffice(), COMPANY_DETAILS_CODE);
                }
                break;
            case R.id.layAddress:
                // Both coordinates must be non-null and non-empty. Otherwise the map screen still
                // opens, but with "0" for lat and lng.
                if (jobWorkDetailsResponse != null && jobWorkDetailsResponse.getShareJob() != null
                        && jobWorkDetailsResponse.getShareJob().getServerLat() != null && !"".equals(jobWorkDetailsResponse.getShareJob().getServerLat())
                        && !"".equals(jobWorkDetailsResponse.getShareJob().getServerLng()) && jobWorkDetailsResponse.getShareJob().getServerLng() != null) {
                    Intent intent = new Intent(this, AcJobAddressMap.class);
                    intent.putExtra("lat", jobWorkDetailsResponse.getShareJob().getServerLat());
                    intent.putExtra("lng", jobWorkDetailsResponse.getShareJob().getServerLng());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, AcJobAddressMap.class);
                    intent.putExtra("lat", "0");
                    intent.putExtra("lng", "0");
                    startActivity(intent);
                }
                break;
            case R.id.btnHulue:
                // The field must be set before updateJobState, because that method sends
                // baomingState as the "state" parameter.
                baomingState = "20";
                updateJobState();
                break;
            case R.id.btnJieShou:
                baomingState = "5";
                updateJobState();
                break;
            case R.id.imgReport:
                showReportDialog();
                break;
            case R.id.btnBaoming:
                if (jobWorkDetailsResponse != null) {
                    // Audit state "0" leads to the login dialog, "1" to the resume dialog, and
                    // only "3" to sign-up. Any other value does nothing.
                    if ("0".equals(jobWorkDetailsResponse.getAuditState())) {
                        showUnLoginDialog();
                    } else if ("1".equals(jobWorkDetailsResponse.getAuditState())) {
                        showUnInfoDialog();
                    } else {
                        if ("3".equals(jobWorkDetailsResponse.getAuditState())) {
                            if (jobWorkDetailsResponse != null && jobWorkDetailsResponse.getShareJob() != null) {
                                baoMing();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends the deliverId from the loaded response together with the requested state. Before the
     * details load, a click does nothing, and the field change it made is never sent.
     */
    private void updateJobState() {
        if (jobWorkDetailsResponse != null) {
            Map<String, String> map = new HashMap<>();
            map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
            map.put("deviceType", "1");
            map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
            map.put("deliverId", jobWorkDetailsResponse.getDeliverId());
            map.put("state", baomingState);
            NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_JOBSTATE, map, WORKER_JOBSTATE_CODE, SignUpResponse.class);
            showLoadDialog();
        }
    }

    /**
     * Reports a completed share with shareType "2" and the platform's channel code, using the
     * intent's ids. It runs without a loading dialog, so the COMMON_SHARE_CODE branch does not
     * hide one.
     */
    private void shareSuccess(String platform) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        map.put("shareType", "2");
        map.put("channelType", platform);
        map.put("jobId", jobId);
        map.put("workId", workId);
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.COMMON_SHARE, map, COMMON_SHARE_CODE, ShareResultResponse.class);
    }

    /**
     * Only tvConfirm acts, by opening AcMyResume. Other views passed to the callback do nothing
     * here.
     */
    private void showUnInfoDialog() {
        UnInfoDialog unInfoDialog = new UnInfoDialog();
        unInfoDialog.setDialogCallBack(new UnInfoDialog.DialogCallBack() {
            @Override
            public void onViewClick(View view) {
                switch (view.getId()) {
                    case R.id.tvConfirm:
                        startActivity(new Intent(AcJobDetails.this, AcMyResume.class));
                        break;
                }
            }
        });
        unInfoDialog.show(getSupportFragmentManager());
    }

    private void showUnShenheDialog() {
        UnShenheDialog unShenheDialog = new UnShenheDialog();
        unShenheDialog.setDialogCallBack(new UnShenheDialog.DialogCallBack() {
            @Override
            public void onViewClick(View view) {
                switch (view.getId()) {
                    case R.id.tvConfirm:
                        Intent mintent = new Intent(AcJobDetails.this, AcWorkerCertified.class);
                        mintent.putExtra("personState", jobWorkDetailsResponse.getPersonState());
                        mintent.putExtra("personPhoto", jobWorkDetailsResponse.getPersonPhoto());
                        startActivity(mintent);
                        break;
                }
            }
        });
        unShenheDialog.show(getSupportFragmentManager());
    }

    private void showUnLoginDialog() {
        UnLoginDialog unLoginDialog = new UnLoginDialog();
        unLoginDialog.setDialogCallBack(new UnLoginDialog.DialogCallBack() {
            @Override
            public void onViewClick(View view) {
                switch (view.getId()) {
                    case R.id.tvConfirm:
                        // The stored port type and token are cleared before login opens, so
                        // requests made after that send empty values.
                        SharedPreferenceUtils.putString(AcJobDetails.this, "port_type", "");
                        SharedPreferenceUtils.putString(AcJobDetails.this, "token", "");
                        Intent intent = new Intent(AcJobDetails.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK starts login in a fresh task and
                        // removes this screen and its back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        break;
                }
            }
        });
        unLoginDialog.show(getSupportFragmentManager());
    }

    /**
     * state is the collectFlag chosen in onClick, with collectType "1". companyId falls back to an
     * empty string when the job has no office. The caller only reaches this after the details
     * load, so the response is non-null here.
     */
    private void collectionJob(String state) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        map.put("collectType", "1");
        map.put("collectFlag", state);
        map.put("jobId", jobId);
        map.put("workId", workId);
        map.put("companyId", jobWorkDetailsResponse.getShareJob().getOffice() != null ? jobWorkDetailsResponse.getShareJob().getOffice().getId() : "");
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.COLLECT, map, COLLECT_CODE, CollectResponse.class);
        showLoadDialog();
    }

    /**
     * 报名接口
     */
    private void baoMing() {
        // Unlike the browse and share requests, sign-up takes jobId and workId from the loaded
        // ShareJob, not from the intent extras.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("jobId", jobWorkDetailsResponse.getShareJob().getId());
        map.put("workId", jobWorkDetailsResponse.getShareJob().getShareJobWork() != null ? jobWorkDetailsResponse.getShareJob().getShareJobWork().getWorkId() : "");
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_SIGNUP, map, WORKER_SIGNUP_CODE, SignUpResponse.class);
        showLoadDialog();
    }

    /**
     * Records a view of this job with browerType "1", using the intent's ids. It shows no loading
     * dialog, and its result is only logged.
     */
    private void browse() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        map.put("browerType", "1");
        map.put("jobId", jobId);
        map.put("workId", workId);
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.BROWSE, map, BROWSE_CODE, CollectResponse.class);
    }
}
