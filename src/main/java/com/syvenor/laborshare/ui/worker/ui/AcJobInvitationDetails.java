/*
 * Screen that loads one job invitation record, identified by the "deliverId" extra, and lets the
 * worker answer it, save or unsave the job, share it, report it or open its location on a map.
 * Every server call goes through NetWorkHelper with a request code, and onApiRequestSuccess
 * dispatches on that code, so each reply is matched to its call only by its code constant. The
 * detail reply fills the shared fields shareJob, shareOffice, shareWorkType, sharePerson and
 * collectState, which later actions read. Most actions check that workerDeliverdetailResponse is
 * set, which makes them no-ops until the detail request has succeeded. The state field is written
 * before an accept or ignore request and read again when the reply arrives to pick the toast and
 * the button layout.
 */
package com.syvenor.laborshare.ui.worker.ui;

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
import com.syvenor.laborshare.bean.ShareJob;
import com.syvenor.laborshare.bean.ShareOffice;
import com.syvenor.laborshare.bean.SharePerson;
import com.syvenor.laborshare.bean.ShareTag;
import com.syvenor.laborshare.bean.ShareWorkType;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.CollectResponse;
import com.syvenor.laborshare.network.response.ShareResultResponse;
import com.syvenor.laborshare.network.response.SignUpResponse;
import com.syvenor.laborshare.network.response.WorkerDeliverdetailResponse;
import com.syvenor.laborshare.network.response.model.MsgJobDeliver;
import com.syvenor.laborshare.ui.company.ui.AcCompanyDetails;
import com.syvenor.laborshare.ui.uiKit.ExpandableTextView;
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
 * 邀请回复详情
 */
@ContentView(R.layout.ac_job_msg_details)
public class AcJobInvitationDetails extends BaseActivity implements NetWorkHelper.ApiRequestListener {
    /**
     * Request codes passed to NetWorkHelper and echoed back to onApiRequestSuccess and
     * onApiRequestError; each pending call is told apart only by this value, so the codes must
     * stay distinct.
     */
    private static final int WORKER_JOBSTATE_CODE = 10001;
    private static final int WORKER_DELIVERDETAIL_CODE = 10002;
    private static final int COLLECT_CODE = 10003;
    private static final int COMPANY_DETAILS_CODE = 10004;
    private static final int COMMON_SHARE_CODE = 10006;
    @ViewInject(R.id.imgBack)
    ImageView imgBack;
    @ViewInject(R.id.tvState)
    TextView tvState;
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
    @ViewInject(R.id.tvOfficeName)
    TextView tvOfficeName;
    @ViewInject(R.id.tvJobType)
    TextView tvJobType;
    @ViewInject(R.id.tvNum)
    TextView tvNum;
    @ViewInject(R.id.tvAddress)
    TextView tvAddress;
    @ViewInject(R.id.etv)
    ExpandableTextView etv;
    @ViewInject(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @ViewInject(R.id.tvCompanyName)
    TextView tvCompanyName;
    @ViewInject(R.id.tvCompanyInfo)
    TextView tvCompanyInfo;
    @ViewInject(R.id.btnSelect)
    LinearLayout btnSelect;
    @ViewInject(R.id.tvHuLue)
    TextView tvHuLue;
    @ViewInject(R.id.tvJieShou)
    TextView tvJieShou;
    @ViewInject(R.id.tvWorkType)
    TextView tvWorkType;
    @ViewInject(R.id.tvYears)
    TextView tvYears;
    @ViewInject(R.id.tvEducation)
    TextView tvEducation;
    @ViewInject(R.id.imgCollection)
    ImageView imgCollection;
    @ViewInject(R.id.tvSex)
    TextView tvSex;
    @ViewInject(R.id.ll_content)
    LinearLayout content;
    /**
     * Deliver state as a string code. It is filled from the server record in updateData and
     * overwritten by onClick with "5" or "20" just before updateJobState sends it.
     */
    private String state = "";
    private MsgJobDeliver msgJobDeliver;
    private String messageId = "";
    private String deliverId;
    private ShareOffice shareOffice;
    private ShareJob shareJob;
    private ShareWorkType shareWorkType;
    private SharePerson sharePerson;
    /**
     * Saved flag as the strings "0" or "1", copied from the detail reply. It always holds the
     * value from before a collect request, so the collect reply can tell which way the toggle
     * went.
     */
    private String collectState;
    /**
     * Null until the detail request succeeds; the click handlers use that null as the sign that
     * the screen has no data yet.
     */
    private WorkerDeliverdetailResponse workerDeliverdetailResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarWhite();
        // A missing or empty extra shows only a prompt and sends no request, so content stays in
        // its layout state and every guarded click does nothing.
        if (getIntent().getStringExtra("deliverId") == null || "".equals(getIntent().getStringExtra("deliverId"))){
            showPromptDialog("未找到这条记录！",null,null);
        }else {
            deliverId = getIntent().getStringExtra("deliverId");
            Log.d(TAG,"deliverId = " + deliverId);
            getDeliverDetails();
        }

    }

    /**
     * Builds the query from the stored login token and port type plus deliverId, sends it as a
     * GET, and then shows the loading dialog, which the success or error callback hides.
     */
    private void getDeliverDetails() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("diviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        map.put("deliverId", deliverId);
        String url = NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_DELIVERDETAIL;
        Log.d(TAG, "[msgDelete] - url = " + url);
        // Only the keys are logged so the token stays out of the log
        Log.d(TAG, "[msgDelete] - map keys = " + map.keySet());
        NetWorkHelper.getInstens().get(this, url, map, WORKER_DELIVERDETAIL_CODE, WorkerDeliverdetailResponse.class);
        showLoadDialog();
    }


    /**
     * Runs once per finished request. Each branch casts the reply to the response class that was
     * passed with the same code, so the code and class pairs in the request methods must match
     * these cases.
     */
    @Override
    public void onApiRequestSuccess(BaseResponse response, int requestCode) throws JSONException {
        Log.d(TAG, "code = " + requestCode);
        Log.d(TAG, "response = " + response);
        switch (requestCode) {
            case WORKER_JOBSTATE_CODE:
                hideLoadDialog();
                // A sign-up state of "0" means the change failed. For "1" the toast depends on the
                // state value that onClick set before sending, for example "5" gives the accepted
                // toast and updateBtn hides the choice buttons.
                String signUpState = ((SignUpResponse) response).getSignUpState();
                if ("0".equals(signUpState)) {
                    Toast.makeText(this, "操作失败,请稍后再试！", Toast.LENGTH_SHORT).show();
                } else if ("1".equals(signUpState)) {
                    if ("5".equals(state)) {
                        Toast.makeText(this, "您已接受该职位！", Toast.LENGTH_SHORT).show();
                        updateBtn();
                    } else if ("20".equals(state)) {
                        Toast.makeText(this, "您已忽略该职位！", Toast.LENGTH_SHORT).show();
                        updateBtn();
                    }
                }
                break;
            case WORKER_DELIVERDETAIL_CODE:
                hideLoadDialog();
                // Stores the reply, then splits the nested record into the shared fields that
                // updateData and the click handlers read.
                workerDeliverdetailResponse = (WorkerDeliverdetailResponse)response;
                collectState = workerDeliverdetailResponse.getCollectState();
                msgJobDeliver = workerDeliverdetailResponse.getInfo();
                shareJob = msgJobDeliver.getJob();
                shareOffice = msgJobDeliver.getOffice();
                shareWorkType = msgJobDeliver.getWork();
                sharePerson = msgJobDeliver.getPerson();
                // The views are filled before content is made visible, so the user never sees
                // empty fields.
                updateData();
                content.setVisibility(View.VISIBLE);
                break;
            case COLLECT_CODE:
                hideLoadDialog();
                CollectResponse collectResponse = ((CollectResponse) response);
                String msg = "";
                if ("0".equals(collectResponse.getState())) {
                    msg = "收藏失败";
                } else if ("1".equals(collectResponse.getState())) {
                    msg = "";
                    // collectState still holds the value from before the request, so "0" here
                    // means the job was just saved and the icon switches to the selected image;
                    // "1" means it was just removed.
                    if ("0".equals(collectState)) {
                        imgCollection.setImageResource(R.mipmap.ic_collection_sel);
                        if(workerDeliverdetailResponse !=null){
                            workerDeliverdetailResponse.setCollectState("1");
                        }
                        msg = "收藏成功";
                    } else if ("1".equals(collectState)) {
                        imgCollection.setImageResource(R.mipmap.ic_collection);
                        if(workerDeliverdetailResponse !=null){
                            workerDeliverdetailResponse.setCollectState("0");
                        }
                        msg = "已取消收藏";
                    }
                    // Reads the flag back from the reply object so collectState matches the value
                    // just written there, ready for the next toggle.
                    collectState = workerDeliverdetailResponse.getCollectState();
                } else if ("2".equals(collectResponse.getState())) {
                    msg = "已经收藏过了";
                }
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                break;
            // No loading dialog is hidden here because shareSuccess never shows one. Only a state
            // of "1" gives feedback.
            case COMMON_SHARE_CODE:
                ShareResultResponse shareResultResponse = (ShareResultResponse) response;
                if ("1".equals(shareResultResponse.getState())) {
                    Toast.makeText(this, "分享成功！", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Every failed request hides the loading dialog. A message of "200" opens the login screen;
     * any other message is only logged.
     */
    @Override
    public void onApiRequestError(String message, int requestCode) {
        hideLoadDialog();
        Log.d(TAG, "apiCode = " + message);
        if ("200".equals(message)) {
            ActivityUtils.startLogin(this);
        }
    }

    /**
     * Copies the job, office and work type data into the views, turns dictionary codes into labels
     * through DictUtils, and ends by syncing the buttons with the deliver state.
     */
    private void updateData() {
        tvJobName.setText(shareJob.getName());
        tvWages.setText(DictUtils.getInstens().getWorkSalaryListItemData(shareJob.getWorkSalary()));
        tvLocation.setText(shareJob.getServerCityName() + " " + shareJob.getServerCountyName());
        tvTime.setText(DateUtile.getMyDate(msgJobDeliver.getUpdateDate(), "yyyy-MM-dd"));
        // The avatar address is the head URL from DictUtils joined directly to the office photo
        // path, with no separator added.
        String url = DictUtils.getInstens().getHeadUrl() + shareOffice.getHeadPhoto();
        Glide.with(this).load(url).into(imgAvatar);
        // Only "0" shows the empty icon; any other value, null included, shows the selected icon.
        if ("0".equals(collectState)) {
            imgCollection.setImageResource(R.mipmap.ic_collection);
        } else {
            imgCollection.setImageResource(R.mipmap.ic_collection_sel);
        }
        tvPublishUsername.setText(shareOffice.getContactUser());
        tvState.setText(workerDeliverdetailResponse.getUserActive());
        String position = "";
        // A looked-up position label is appended after a middle dot, for example company "X" with
        // label "Y" shows "X·Y"; with no label the company name stands alone.
        if (!TextUtils.isEmpty(DictUtils.getInstens().getOfficePosition(shareOffice.getContactPosition()))) {
            position = "·" + DictUtils.getInstens().getOfficePosition(shareOffice.getContactPosition());
        }
        tvOfficeName.setText(shareOffice.getCompanyName() + position);
        tvWorkType.setText(shareWorkType.getName());
        tvJobType.setText(DictUtils.getInstens().getJobType(shareJob.getJobType()));
        tvSex.setText(DictUtils.getInstens().getSex(shareJob.getSex()));
        tvNum.setText(shareJob.getJobAmount());
        tvYears.setText(DictUtils.getInstens().getWorkLife(shareJob.getWorkLife()));
        tvEducation.setText(DictUtils.getInstens().getEducationMap(shareJob.getEducation()));
        etv.setText(shareJob.getJobRemark());
        String officeName = shareOffice.getCompanyName();
        String officeInfo = "";
        // Without a company type the info line is set to an empty string.
        if (shareOffice.getCompanyType() != null) {
            officeInfo = DictUtils.getInstens().getCompanyType(shareOffice.getCompanyType());
        }
        tvCompanyName.setText(officeName);
        tvCompanyInfo.setText(officeInfo);
        // The server deliver state is stored here so the updateBtn call at the end shows the
        // buttons for this record.
        state = msgJobDeliver.getDeliverState();
        // The full address is the province, city and county names joined with no spaces, unlike
        // the city and county line above, which uses a space.
        String address = msgJobDeliver.getJob().getServerProvinceName() + msgJobDeliver.getJob().getServerCityName() + msgJobDeliver.getJob().getServerCountyName();
        tvAddress.setText(address);
        // Builds the tag labels. A tag with a dictionary entry uses that entry's label, and only
        // otherwise its own name; null or empty text is skipped. For example a dictionary label
        // "A" gives "A", and a tag with no dictionary entry and name "B" gives "B".
        List<String> list = new ArrayList<>();
        if (shareJob.getTagList() != null) {
            for (ShareTag tag : shareJob.getTagList()) {
                if (tag.getDict() != null) {
                    if (!"".equals(tag.getDict().getLabel()) && tag.getDict().getLabel() != null) {
                        list.add(tag.getDict().getLabel());
                    }
                } else {
                    if (!"".equals(tag.getName()) && tag.getName() != null) {
                        list.add(tag.getName());
                    }
                }
            }
        }
        // Each tag is inflated from item_flow_tv_normal with flowLayout as parent and attach set
        // to false, because the flow layout adds the view itself.
        flowLayout.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(AcJobInvitationDetails.this).inflate(R.layout.item_flow_tv_normal,
                        flowLayout, false);
                tv.setText(s);
                return tv;
            }


        });
        updateBtn();
    }

    /**
     * Sets which of the ignore label, the choice buttons and the status label are visible for each
     * state code. Only "3" shows the choice buttons, "20" shows the ignore label, and "5", "1",
     * "30" and "25" show the status label with their own text. Any other value leaves the views as
     * they are.
     */
    private void updateBtn() {
        if ("5".equals(state)) {
            tvHuLue.setVisibility(View.GONE);
            btnSelect.setVisibility(View.GONE);
            tvJieShou.setVisibility(View.VISIBLE);
            tvJieShou.setText("已接受");
        } else if ("20".equals(state)) {
            btnSelect.setVisibility(View.GONE);
            tvHuLue.setVisibility(View.VISIBLE);
            tvJieShou.setVisibility(View.GONE);
        } else if ("3".equals(state)) {
            tvHuLue.setVisibility(View.GONE);
            btnSelect.setVisibility(View.VISIBLE);
            tvJieShou.setVisibility(View.GONE);

        } else if ("1".equals(state)) {
            tvHuLue.setVisibility(View.GONE);
            btnSelect.setVisibility(View.GONE);
            tvJieShou.setVisibility(View.VISIBLE);
            tvJieShou.setText("已报名");

        } else if ("30".equals(state)) {
            tvHuLue.setVisibility(View.GONE);
            btnSelect.setVisibility(View.GONE);
            tvJieShou.setVisibility(View.VISIBLE);
            tvJieShou.setText("已联系");

        } else if ("25".equals(state)) {
            tvHuLue.setVisibility(View.GONE);
            btnSelect.setVisibility(View.GONE);
            tvJieShou.setVisibility(View.VISIBLE);
            tvJieShou.setText("已拒绝");

        }
    }

    /**
     * Passes the job and work type ids with type "1" to the report dialog. The caller checks that
     * the detail has loaded, because shareJob and shareWorkType are still null before then.
     */
    private void showReportDialog() {
        ReportDialog reportDialog = new ReportDialog();
        Bundle bundle = new Bundle();
        bundle.putString("tpType", "1");
        bundle.putString("jobId", shareJob.getId());
        bundle.putString("workId", shareWorkType.getId());
        reportDialog.setArguments(bundle);
        reportDialog.show(getSupportFragmentManager());
    }

    /**
     * xUtils binds these view ids to this method, so each id listed here needs a case below to
     * have any effect.
     */
    @Event({R.id.imgBack, R.id.btnJieShou, R.id.imgCollection, R.id.btnHulue, R.id.layCompany, R.id.imgShare,R.id.imgReport,R.id.layAddress})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.btnJieShou:
                // state is set before the request because updateJobState sends it as the new state
                // and the success handler reads it to choose the toast.
                state = "5";
                updateJobState();
                break;
            case R.id.btnHulue:
                state = "20";
                updateJobState();
                break;
            case R.id.imgCollection:
                // The flag sent is the inverse of the current state: "0" asks to save, "1" asks to
                // remove. Any other value sends nothing.
                if (workerDeliverdetailResponse != null && collectState != null) {
                    if ("0".equals(collectState)) {
                        collectionJob("1");
                    } else if ("1".equals(collectState)) {
                        collectionJob("0");
                    }
                }
                break;
            case R.id.layCompany:
                if (workerDeliverdetailResponse != null && shareOffice != null) {
                    // Opens the company screen with the office object under the "office" key,
                    // using COMPANY_DETAILS_CODE as the result code.
                    myStartActivityForResult(AcCompanyDetails.class, "office", shareOffice, COMPANY_DETAILS_CODE);
                }
                break;
            case R.id.imgShare:
                if (workerDeliverdetailResponse != null) {
                    // Title, description, image and link all come from the detail reply. After a
                    // share completes, the platform name picks channel "1" or "2" for
                    // shareSuccess; any other platform, a cancel or an error reports nothing.
                    showShare(workerDeliverdetailResponse.getShareTitle(),workerDeliverdetailResponse.getShareDesc(),workerDeliverdetailResponse.getShareImg(),workerDeliverdetailResponse.getShareLink(), new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            Log.d(TAG, "platform = " + platform.getName());
                            if ("Wechat".equals(platform.getName())) {
                                shareSuccess("1");
                            } else if ("WechatMoments".equals(platform.getName())) {
                                shareSuccess("2");
                            }
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {

                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {

                        }
                    });
                }
                break;
            case R.id.imgReport:
                if (workerDeliverdetailResponse != null) {
                    showReportDialog();
                }
                break;
            case R.id.layAddress:
                // The map opens only when both latitude and longitude are non-null and non-empty;
                // otherwise a toast says the address cannot be shown.
                if (msgJobDeliver.getJob().getServerLat()!=null && !"".equals(msgJobDeliver.getJob().getServerLat()) && !"".equals(msgJobDeliver.getJob().getServerLng()) && msgJobDeliver.getJob().getServerLng() !=null){
                    Intent intent = new Intent(this,AcJobAddressMap.class);
                    intent.putExtra("lat", msgJobDeliver.getJob().getServerLat());
                    intent.putExtra("lng", msgJobDeliver.getJob().getServerLng());
                    startActivity(intent);
                }else {
                    Toast.makeText(this,"地址不正确，无法查看地图！",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 分享成功后
     */
    private void shareSuccess(String channelType) {
        // Reports the share to the server with share type "2", the chosen channel, and the job and
        // work type ids read again from the stored reply.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        map.put("shareType", "2");
        map.put("channelType", channelType);
        map.put("jobId", workerDeliverdetailResponse.getInfo().getJob().getId());
        map.put("workId", workerDeliverdetailResponse.getInfo().getWork().getId());
        String url = NetworkConfig.NETWORK_URL + NetworkConfig.COMMON_SHARE;
        NetWorkHelper.getInstens().get(this, url, map, COMMON_SHARE_CODE, ShareResultResponse.class);

    }

    /**
     * Sends a save or remove request with collect type "1" and the job, work type and office ids.
     * The result is handled under COLLECT_CODE, where the icon and collectState are flipped.
     */
    private void collectionJob(String flag) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        map.put("collectType", "1");
        map.put("collectFlag", flag);
        map.put("jobId", shareJob.getId());
        map.put("workId", shareWorkType.getId());
        map.put("companyId", shareOffice.getId());
        String url = NetworkConfig.NETWORK_URL + NetworkConfig.COLLECT;
        NetWorkHelper.getInstens().get(this, url, map, COLLECT_CODE, CollectResponse.class);
        showLoadDialog();
    }

    /**
     * 更新招聘状态
     */
    private void updateJobState() {
        // Without loaded details nothing is sent, but the state field that onClick has already set
        // keeps its new value.
        if (workerDeliverdetailResponse != null) {
            Map<String, String> map = new HashMap<>();
            map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
            map.put("deviceType", "1");
            map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
            // The deliver id sent comes from the loaded record, not from the intent extra.
            map.put("deliverId", msgJobDeliver.getId());
            map.put("state", state);
            String url = NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_JOBSTATE;
            NetWorkHelper.getInstens().get(this, url, map, WORKER_JOBSTATE_CODE, SignUpResponse.class);
            showLoadDialog();
        }
    }

}
