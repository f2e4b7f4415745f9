/*
 * Shows one company job posting with its counters, status and details, and lets the owner edit,
 * publish, close or share it. Each resume sends a detail request through NetWorkHelper, and the
 * reply comes back to onApiRequestSuccess, matched by request code. That reply sets
 * officeJobDetails and shareJob, and initView then fills the views from them. A publish or close
 * request that succeeds with state "1" starts a new detail request, so the page shows the new
 * status. officeJobDetails and shareJob stay null until the first detail reply, and the share,
 * edit and list buttons read them.
 */
package com.syvenor.laborshare.ui.company.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.bean.ShareJob;
import com.syvenor.laborshare.bean.ShareTag;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.ForumZanResposne;
import com.syvenor.laborshare.network.response.OfficeJobDetails;
import com.syvenor.laborshare.network.response.ShareResultResponse;
import com.syvenor.laborshare.ui.uiKit.CustomButton;
import com.syvenor.laborshare.ui.uiKit.ExpandableTextView;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DateUtile;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_job_management_details)
public class AcJobManagementDetails extends BaseActivity implements NetWorkHelper.ApiRequestListener {
    @ViewInject(R.id.tvJobName)
    TextView tvJobName;
    @ViewInject(R.id.tvBaomingAmount)
    TextView tvBaomingAmount;
    @ViewInject(R.id.tvCollectAmount)
    TextView tvCollectAmount;
    @ViewInject(R.id.tvBrowseAmount)
    TextView tvBrowseAmount;
    @ViewInject(R.id.tvWorkSalary)
    TextView tvWorkSalary;
    @ViewInject(R.id.tvLocation)
    TextView tvLocation;
    @ViewInject(R.id.tvTime)
    TextView tvTime;
    @ViewInject(R.id.tvWorkType)
    TextView tvWorkType;
    @ViewInject(R.id.tvJobType)
    TextView tvJobType;
    @ViewInject(R.id.tvSex)
    TextView tvSex;
    @ViewInject(R.id.tvJobAmount)
    TextView tvJobAmount;
    @ViewInject(R.id.tvWorkLife)
    TextView tvWorkLife;
    @ViewInject(R.id.tvEducation)
    TextView tvEducation;
    @ViewInject(R.id.tvJobRemark)
    ExpandableTextView tvJobRemark;
    @ViewInject(R.id.tvAddress)
    TextView tvAddress;
    @ViewInject(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @ViewInject(R.id.layBtn)
    LinearLayout layBtn;
    @ViewInject(R.id.imgBack)
    ImageView imgBack;
    @ViewInject(R.id.imgShare)
    ImageView imgShare;
    @ViewInject(R.id.btEdit)
    CustomButton btEdit;
    @ViewInject(R.id.btEndJob)
    CustomButton btEndJob;
    @ViewInject(R.id.layDaiFaBu)
    LinearLayout layDaiFaBu;
    @ViewInject(R.id.tvTitle)
    TextView tvTitle;
    @ViewInject(R.id.tvStatus)
    TextView tvStatus;
    @ViewInject(R.id.tvCloseRemark)
    TextView tvCloseRemark;
    @ViewInject(R.id.layClose)
    TextView layClose;

    /**
     * Job info taken from the latest detail reply, which is officeJobDetails.getInfo(). It is null
     * until the first detail request succeeds.
     */
    private ShareJob shareJob;
    private OfficeJobDetails officeJobDetails;
    /**
     * These request codes are passed to NetWorkHelper and come back in both callbacks. They must
     * stay distinct so the switch in onApiRequestSuccess can tell the replies apart.
     */
    private static final int OFFICE_JOB_DETAIL_CODE = 10001;
    private static final int OFFICE_JOBPROCESS_CODE = 10002;
    private static final int COMMON_SHARE_CODE = 10003;
    private String jobId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarWhite();
        // Only jobId is read here. The detail and process requests both send it, and all view
        // filling waits for the network reply.
        jobId = getIntent().getStringExtra("jobId");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume, not just in onCreate, reloads the data after returning from
        // the edit, collect or sign-up screens.
        getOfficeJobDetail();
    }

    private void getOfficeJobDetail() {
        String url = NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_JOB_DETAIL;
        Map<String, String> parmas = new HashMap<>();
        parmas.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        parmas.put("jobId",jobId);
        parmas.put("deviceType", "1");
        parmas.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        // The reply arrives asynchronously in onApiRequestSuccess under OFFICE_JOB_DETAIL_CODE.
        // Its success branch and onApiRequestError both close the dialog shown next.
        NetWorkHelper.getInstens().get(this, url, parmas, OFFICE_JOB_DETAIL_CODE, OfficeJobDetails.class);
        showLoadDialog();
    }

    // state 操作状态：5是发布，7是关闭招聘
    private void getOfficeJobProcess(String state) {
        String url = NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_JOBPROCESS;
        Map<String, String> parmas = new HashMap<>();
        parmas.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        parmas.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        parmas.put("deviceType", "1");
        parmas.put("jobId", jobId);
        parmas.put("state", state);
        // The reply is read as a ForumZanResposne, and onApiRequestSuccess checks its state for
        // "1" or "0".
        NetWorkHelper.getInstens().get(this, url, parmas, OFFICE_JOBPROCESS_CODE, ForumZanResposne.class);
        // Closed by the state reply or by onApiRequestError; a success reopens it for the detail
        // reload.
        showLoadDialog();
    }

    /**
     * Expects officeJobDetails and shareJob to be set from a detail reply. shareJob must have a
     * non-empty job work list and a non-null tag list, or the get(0) and the for loop below throw.
     */
    private void initView() {
        tvTitle.setText(shareJob.getName());
        tvBaomingAmount.setText(officeJobDetails.getBaomingAmount());
        tvCollectAmount.setText(officeJobDetails.getCollectAmount());
        tvBrowseAmount.setText(officeJobDetails.getBrowseAmount());
        tvJobName.setText(shareJob.getName());
        // Each known job state sets the status text and the visibility of four views. For example,
        // "3" shows 待发布 with layDaiFaBu visible and layBtn hidden, while "7" shows only layClose.
        // A state outside 2–7 leaves the text and visibility from the last draw unchanged.
        if ("5".equals(officeJobDetails.getInfo().getJobState())) {
            tvStatus.setText("招聘中");
            tvCloseRemark.setVisibility(View.VISIBLE);
            layBtn.setVisibility(View.VISIBLE);
            layDaiFaBu.setVisibility(View.GONE);
            layClose.setVisibility(View.GONE);
        } else if ("2".equals(officeJobDetails.getInfo().getJobState())) {
            tvStatus.setText("审核中");
            tvCloseRemark.setVisibility(View.GONE);
            layBtn.setVisibility(View.GONE);
            layDaiFaBu.setVisibility(View.GONE);
            layClose.setVisibility(View.GONE);
        } else if ("3".equals(officeJobDetails.getInfo().getJobState())) {
            tvStatus.setText("待发布");
            tvCloseRemark.setVisibility(View.VISIBLE);
            layBtn.setVisibility(View.GONE);
            layDaiFaBu.setVisibility(View.VISIBLE);
            layClose.setVisibility(View.GONE);
        } else if ("4".equals(officeJobDetails.getInfo().getJobState())) {
            tvStatus.setText("未通过审核");
            tvCloseRemark.setVisibility(View.VISIBLE);
            layBtn.setVisibility(View.VISIBLE);
            layDaiFaBu.setVisibility(View.GONE);
            layClose.setVisibility(View.GONE);
        } else if ("6".equals(officeJobDetails.getInfo().getJobState())) {
            tvStatus.setText("已下线");
            tvCloseRemark.setVisibility(View.VISIBLE);
            layBtn.setVisibility(View.VISIBLE);
            layDaiFaBu.setVisibility(View.GONE);
            layClose.setVisibility(View.GONE);
        } else if ("7".equals(officeJobDetails.getInfo().getJobState())) {
            tvStatus.setText("已关闭");
            tvCloseRemark.setVisibility(View.GONE);
            layBtn.setVisibility(View.GONE);
            layDaiFaBu.setVisibility(View.GONE);
            layClose.setVisibility(View.VISIBLE);
        }

        // DictUtils turns the coded salary, job type, sex, work life and education values into
        // display labels.
        tvWorkSalary.setText(DictUtils.getInstens().getWorkSalaryListItemData(shareJob.getWorkSalary()));
        tvLocation.setText(shareJob.getServerCityName() + " " + shareJob.getServerCountyName());
        tvTime.setText(DateUtile.getMyDate(shareJob.getUpdateDate(), "yyyy.MM.dd"));
        // Only the first entry of the job work list is shown. The collect and sign-up lists also
        // use that first entry's workId.
        tvWorkType.setText(shareJob.getJobWorkList().get(0).getName());
        tvJobType.setText(DictUtils.getInstens().getJobType(shareJob.getJobType()));
        tvSex.setText(DictUtils.getInstens().getSex(shareJob.getSex()));
        tvJobAmount.setText(shareJob.getJobAmount() + "人");
        tvWorkLife.setText(DictUtils.getInstens().getWorkLife(shareJob.getWorkLife()));
        tvEducation.setText(DictUtils.getInstens().getEducationMap(shareJob.getEducation()));
        tvJobRemark.setText(shareJob.getJobRemark());
        // Province, city and county are joined with no separator here, while tvLocation puts a
        // space between city and county.
        tvAddress.setText(shareJob.getServerProvinceName() + shareJob.getServerCityName() + shareJob.getServerCountyName());
        List<String> tagList = new ArrayList<>();
        // A tag with a dict uses the dict label; otherwise it uses its own name. Empty or null
        // text drops the tag. A tag whose dict label is empty is dropped even if it has a name,
        // because the name is only read when the dict is null.
        for (ShareTag shareTag : shareJob.getTagList()) {
            if (shareTag.getDict() != null) {
                if (!"".equals(shareTag.getDict().getLabel()) && shareTag.getDict().getLabel() != null) {
                    tagList.add(shareTag.getDict().getLabel());
                }
            } else {
                if (!"".equals(shareTag.getName()) && shareTag.getName() != null) {
                    tagList.add(shareTag.getName());
                }
            }
        }
        flowLayout.setAdapter(new TagAdapter<String>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflating with flowLayout as parent and attach set to false applies the item
                // layout params, while TagFlowLayout adds the view itself.
                TextView tv = (TextView) LayoutInflater.from(AcJobManagementDetails.this).inflate(R.layout.item_flow_tv_normal, flowLayout, false);
                tv.setText(s);
                return tv;
            }
        });

    }
    /**
     * xUtils routes every listed view id to this one handler. btEndJob and btEndJob1 both send the
     * close state.
     */
    @Event({R.id.imgBack, R.id.imgShare, R.id.btEdit, R.id.btEndJob, R.id.layCollection, R.id.layBaoming, R.id.btFaBu, R
            .id.btEndJob1})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgShare:
                // The share title, text, image and link all come from the detail reply, so sharing
                // needs the first load to have finished.
                showShare(officeJobDetails.getShareTitle(), officeJobDetails.getShareDesc(), officeJobDetails
                        .getShareImg(), officeJobDetails.getShareLink(), new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Log.d(TAG, "platform = " + platform.getName());
                        // Only these two platform names report a share, as channel "1" and "2". A
                        // completed share on any other platform, an error or a cancel sends
                        // nothing.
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
                break;
            case R.id.btEdit:
                // The edit screen gets the whole shareJob as a Serializable inside a bundle, plus
                // a from extra naming this screen.
                Intent editIntent = new Intent(this, Ac_ReleasePosition.class);
                editIntent.putExtra("from", "AcJobManagementDetails");
                Bundle bundle = new Bundle();
                bundle.putSerializable("shareJob", shareJob);
                editIntent.putExtra("bundle", bundle);
                startActivity(editIntent);
                break;
            case R.id.btFaBu:
                getOfficeJobProcess("5");
                break;
            // Both close buttons fall through to the same state "7" request.
            case R.id.btEndJob1:
            case R.id.btEndJob:
                getOfficeJobProcess("7");
                break;
            case R.id.layCollection:
                Intent intent = new Intent(this, AcJobCollectList.class);
                intent.putExtra("jobId",shareJob.getId());
                intent.putExtra("workId",shareJob.getJobWorkList().get(0).getWorkId());
                startActivity(intent);
                break;
            case R.id.layBaoming:
                Intent signUpIntent = new Intent(this, AcSignUpList.class);
                signUpIntent.putExtra("jobId",shareJob.getId());
                signUpIntent.putExtra("workId",shareJob.getJobWorkList().get(0).getWorkId());
                startActivity(signUpIntent);
                break;
            default:
                break;
        }
    }
    /**
     * Reports a finished share with shareType fixed at "2" and the caller's channel code. workId
     * comes from getShareJobWork, not from the first job work entry used elsewhere. No load dialog
     * is shown for this request.
     */
    private void shareSuccess(String type) {
        String url = NetworkConfig.NETWORK_URL + NetworkConfig.COMMON_SHARE;
        Map<String, String> parmas = new HashMap<>();
        parmas.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        parmas.put("deviceType", "1");
        parmas.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        parmas.put("shareType", "2");
        parmas.put("channelType", type);
        parmas.put("jobId", shareJob.getId());
        parmas.put("workId", shareJob.getShareJobWork().getWorkId());
        NetWorkHelper.getInstens().get(this, url, parmas, COMMON_SHARE_CODE, ShareResultResponse.class);

    }
    @Override
    public void onApiRequestSuccess(BaseResponse response, int code) throws JSONException {
        Log.d(TAG, "code = " + code);
        Log.d(TAG, "response = " + response);
        switch (code) {
            // Both fields are replaced before initView, so a reload after publish or close redraws
            // the page from fresh data.
            case OFFICE_JOB_DETAIL_CODE:
                hideLoadDialog();
                officeJobDetails = (OfficeJobDetails) response;
                shareJob = officeJobDetails.getInfo();
                initView();
                break;
            case OFFICE_JOBPROCESS_CODE:
                hideLoadDialog();
                ForumZanResposne resposne = (ForumZanResposne) response;
                // State "1" starts a new detail request, and its dialog is closed by that reply.
                // State "0" shows a prompt. Any other state only closes the dialog.
                if ("1".equals(resposne.getState())) {
                    Log.d(TAG, "操作成功！");
                    getOfficeJobDetail();
                } else if ("0".equals(resposne.getState())) {
                    Log.d(TAG, "操作失败！");
                    showPromptDialog("操作失败！", null, null);
                }
                break;
            case COMMON_SHARE_CODE:
                ShareResultResponse shareResultResponse = (ShareResultResponse) response;
                // The toast appears only for state "1". Other share replies are only logged.
                if("1".equals(shareResultResponse.getState())){
                    Toast.makeText(this,"分享成功！",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onApiRequestError(String apiCode, int code) {
        hideLoadDialog();
        Log.d(TAG, "apiCode = " + apiCode);
        // Only apiCode "200" sends the user to the login screen. Every other error just closes the
        // dialog and logs the code.
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(this);
        }
    }
}
