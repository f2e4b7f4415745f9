package com.syvenor.laborshare.ui.company.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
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
import com.syvenor.laborshare.network.response.OfficeDeliveRdetailResponse;
import com.syvenor.laborshare.network.response.OfficeInviteResposne;
import com.syvenor.laborshare.network.response.ShareResultResponse;
import com.syvenor.laborshare.network.response.SignUpResponse;
import com.syvenor.laborshare.network.response.model.WorkerRecordModel;
import com.syvenor.laborshare.ui.uiKit.CustomButton;
import com.syvenor.laborshare.ui.uiKit.LineSpaceTextView;
import com.syvenor.laborshare.ui.uiKit.dialogfragment.CommonDialog;
import com.syvenor.laborshare.ui.uiKit.dialogfragment.ConfirmAcceptanceDialog;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_apple_detail)
public class AcApplyDetail extends BaseActivity implements NetWorkHelper.ApiRequestListener {

    /**
     * These codes are the only link between a request and its reply, so each must stay distinct; a
     * duplicate would send a reply to the wrong branch and cast it to the wrong response type.
     */
    private static final int OFFICE_DELIVERDETAIL_CODE = 10001; //报名详情请求code
    private static final int OFFICE_JOBSTATE_CODE = 10002;//报名状态
    private static final int COLLECT_CODE = 10003; //收藏请求code
    private static final int OFFICE_INVITE_CODE = 10004;//邀请
    private static final int COMMUNICATE_CODE = 10005;//沟通
    private static final int COMMON_SHARE_CODE = 10006;//点击分享结果返回

    @ViewInject(R.id.tvText)
    TextView tvText;


    @ViewInject(R.id.btnConfirm)
    CustomButton btnConfirm;

    @ViewInject(R.id.btnCancel)
    CustomButton btnCancel;

    @ViewInject(R.id.laySelect)
    LinearLayout laySelect;

    @ViewInject(R.id.layYes)
    LinearLayout layYes;

    @ViewInject(R.id.layInvitation)
    LinearLayout layInvitation;

    @ViewInject(R.id.tvName)
    private TextView tvName;

    @ViewInject(R.id.tvSex)
    private TextView tvSex;


    @ViewInject(R.id.tvCertified)
    private TextView tvCertified;

    @ViewInject(R.id.tvExpect)
    private TextView tvExpect;

    @ViewInject(R.id.tvWorkerState)
    private TextView tvWorkerState;

    @ViewInject(R.id.tvWorkLife)
    private TextView tvWorkLife;

    @ViewInject(R.id.tvEducation)
    private TextView tvEducation;

    @ViewInject(R.id.tvAge)
    private TextView tvAge;

    @ViewInject(R.id.tvWorkSalary)
    private TextView tvWorkSalary;

    @ViewInject(R.id.tvJobType)
    private TextView tvJobType;

    @ViewInject(R.id.tvPersonRemark)
    private LineSpaceTextView tvPersonRemark;

    @ViewInject(R.id.imgCollection)
    private ImageView imgCollection;

    @ViewInject(R.id.imgHeadPhoto)
    private CircleImageView imgHeadPhoto;//头像

    @ViewInject(R.id.flowWorkTagLayout)
    TagFlowLayout flowWorkTagLayout;

    @ViewInject(R.id.flowPersonTagLayout)
    TagFlowLayout flowPersonTagLayout;

    @ViewInject(R.id.layPersonTag)
    LinearLayout layPersonTag;

    @ViewInject(R.id.layWorkTag)
    LinearLayout layWorkTag;

    @ViewInject(R.id.tvTel)
    private TextView tvTel;


    private WorkerRecordModel info;
    private String deliverId;//报名详情的ID
    private OfficeDeliveRdetailResponse officeDeliveRdetailResponse;
    private String deliverState = "";//工作详情状态


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarWhite();
        // deliverId is null when the intent carries no "deliverId" extra, as when AcApplyNumber
        // opens this screen; the detail request is then sent without a usable ID.
        deliverId = getIntent().getStringExtra("deliverId");

    }

    @Override
    public void onResume() {
        super.onResume();
        // The detail is fetched on every resume, not just on creation, so the state and buttons
        // are current again after returning from the phone call or the dialogs.
        getBaomingDetail(); //请求报名详情
    }

    /**
     * Fills the views from info and officeDeliveRdetailResponse, so it must only run after the
     * detail reply has set both; before that, both are null.
     */
    private void initView() {
        tvName.setText(info.getPerson().getName());
        // Sex and the expected work line are filled only when a work type exists; otherwise these
        // two views keep whatever text they had.
        if (info.getPerson().getWorkType() != null) {
            tvSex.setText(DictUtils.getInstens().getSex(info.getPerson().getSex()));//性别
            tvExpect.setText(info.getPerson().getWorkType().getName() + " " + info.getPerson().getServerCityName());
        }

        if ("3".equals(info.getPerson().getPersonState())) {
            tvCertified.setVisibility(View.VISIBLE);
        } else {
            tvCertified.setVisibility(View.GONE);
        }

        // Collect state "0" means not collected and shows the empty icon; any other value shows
        // the selected icon.
        if ("0".equals(officeDeliveRdetailResponse.getCollectState())) {
            imgCollection.setImageResource(R.mipmap.ic_collection);
        } else {
            imgCollection.setImageResource(R.mipmap.ic_collection_sel);
        }

        // The head photo path from the person is appended to a base URL; an empty path loads only
        // the base URL.
        String headUrl = DictUtils.getInstens().getHeadUrl() + info.getPerson().getHeadPhoto();
        Glide.with(this).load(headUrl).into(imgHeadPhoto);
        tvWorkerState.setText(DictUtils.getInstens().getWorkState(info.getPerson().getWorkstate()));
        tvWorkLife.setText(DictUtils.getInstens().getWorkLife(info.getPerson().getWorklife()));//从业年限
        tvEducation.setText(DictUtils.getInstens().getEducationMap(info.getPerson().getEducation()));//学历
        tvAge.setText(info.getPerson().getAge());
        tvWorkSalary.setText(DictUtils.getInstens().getWorkSalaryListItemData(info.getPerson().getWorkSalary()));//期望薪资
        tvJobType.setText(DictUtils.getInstens().getJobType(info.getPerson().getJobType()));//职位类型
        tvPersonRemark.setText(info.getPerson().getPersonRemark());//自我评价
        upDateBtn();
        initTabFlowLayout();

    }

    /**
     * Maps deliverState to the button area: "1" or "5" shows the accept/cancel pair (laySelect),
     * and "3", "20", "25" or "30" show a fixed status label in layYes. Any other value leaves both
     * layouts untouched. Only "30" shows the phone number.
     */
    private void upDateBtn() {
        if ("30".equals(deliverState)) { //30 已联系
            laySelect.setVisibility(View.GONE);
            layYes.setVisibility(View.VISIBLE);
            tvText.setText("已联系");
            tvTel.setText(info.getPerson().getTel());
            tvTel.setVisibility(View.VISIBLE);
        } else if ("25".equals(deliverState)) {//取消 25
            laySelect.setVisibility(View.GONE);
            layYes.setVisibility(View.VISIBLE);
            tvText.setText("已取消");
        } else if ("1".equals(deliverState) || "5".equals(deliverState)) {
            laySelect.setVisibility(View.VISIBLE);
            layYes.setVisibility(View.GONE);
        } else if ("3".equals(deliverState)) { //已邀请
            laySelect.setVisibility(View.GONE);
            layYes.setVisibility(View.VISIBLE);
            tvText.setText("已邀请");
        } else if ("20".equals(deliverState)) {
            laySelect.setVisibility(View.GONE);
            layYes.setVisibility(View.VISIBLE);
            tvText.setText("已拒绝");
        }
    }

    /**
     * Builds both tag clouds the same way: a tag's dictionary label is used when present,
     * otherwise its own name, and an empty or null list hides its section.
     */
    private void initTabFlowLayout() {
        List<ShareTag> shareTagList = info.getPerson().getTagList();
        if (null != shareTagList && shareTagList.size() > 0) {
            layWorkTag.setVisibility(View.VISIBLE);
            List<String> mVals = new ArrayList<>();
            for (ShareTag shareTag : shareTagList) {
                if (shareTag.getDict() != null) {
                    mVals.add(shareTag.getDict().getLabel());
                } else {
                    mVals.add(shareTag.getName());
                }
            }

            flowWorkTagLayout.setAdapter(new TagAdapter<String>(mVals) {
                @Override
                public View getView(FlowLayout flowLayout, int i, String data) {
                    TextView textView = (TextView) LayoutInflater.from(AcApplyDetail.this).inflate(R.layout.item_flow_tv_normal,
                            flowWorkTagLayout, false);
                    textView.setText(data);
                    return textView;
                }
            });
        } else {
            layWorkTag.setVisibility(View.GONE);
        }
        List<ShareTag> shareTag2List = info.getPerson().getTag2List();
        if (null != shareTag2List && shareTag2List.size() > 0) {
            layPersonTag.setVisibility(View.VISIBLE);
            List<String> mVals2 = new ArrayList<>();
            for (ShareTag shareTag : shareTag2List) {
                if (shareTag.getDict() != null) {
                    mVals2.add(shareTag.getDict().getLabel());
                } else {
                    mVals2.add(shareTag.getName());
                }
            }

            flowPersonTagLayout.setAdapter(new TagAdapter<String>(mVals2) {
                @Override
                public View getView(FlowLayout flowLayout, int i, String data) {
                    TextView textView = (TextView) LayoutInflater.from(AcApplyDetail.this).inflate(R.layout.item_flow_tv_normal,
                            flowPersonTagLayout, false);
                    textView.setText(data);
                    return textView;
                }
            });
        } else {
            layPersonTag.setVisibility(View.GONE);
        }
    }


    @Event(value = {R.id.btnCancel, R.id.btnConfirm, R.id.imgBack, R.id.btInvitation, R.id.imgCollection, R.id.imgShare, R.id.tvTel})
    private void onClick(View view) {
        switch (view.getId()) {
            // Accepting and tapping the shown phone number both go through the call dialog; the
            // state becomes "30" only after the call starts and is confirmed in showAcceptDialog. Like
            // inviting, it waits for the detail reply, which holds the person.
            case R.id.btnConfirm: //确定  接受
            case R.id.tvTel: //已联系
                if (officeDeliveRdetailResponse == null) break;
                showDialog();
                break;
            case R.id.btnCancel: //取消  拒绝
                // Cancel sends state "25" right away with no confirmation; updateJobState sets
                // deliverState before the reply arrives.
                updateJobState(deliverId, "25");
                break;
            case R.id.btInvitation: //邀请
                if (officeDeliveRdetailResponse == null) break;
                invite();
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgCollection:
                // Only "0" and "1" toggle; any other collect state does nothing on tap.
                if (officeDeliveRdetailResponse != null) {
                    if ("0".equals(officeDeliveRdetailResponse.getCollectState())) {
                        collectionWorker("1");
                    } else if ("1".equals(officeDeliveRdetailResponse.getCollectState())) {
                        collectionWorker("0");
                    }
                }
                break;

            case R.id.imgShare:
                // Sharing reads the loaded detail, so a tap before the detail reply arrives does
                // nothing.
                if (officeDeliveRdetailResponse == null) break;
                showShare(officeDeliveRdetailResponse.getShareTitle(), officeDeliveRdetailResponse.getShareDesc(),
                        officeDeliveRdetailResponse.getShareImg(), officeDeliveRdetailResponse.getShareLink(), new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                Log.d(TAG, "platform = " + platform.getName());
                                // Only the two WeChat platforms are reported: chat as channel "1"
                                // and Moments as "2". Completed shares on any other platform,
                                // cancels and errors send nothing.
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
                break;
        }
    }


    /**
     * Reports a completed share of this worker; see the parameter list below for the meaning of
     * channelType.
     */
    private void shareSuccess(String channelType) {
        /**
         * token			token
         * deviceType	设备类型
         * portType	    移动端系统名称
         * shareType	分享类型
         * channelType	微信渠道 1 微信聊天 2朋友圈
         * memberId	    人员ID
         */
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        params.put("deviceType", "1");
        params.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        params.put("shareType", "1");
        params.put("channelType", channelType);
        params.put("memberId", info.getPerson().getId());

        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.COMMON_SHARE,
                params, COMMON_SHARE_CODE, ShareResultResponse.class);
    }

    private void showDialog() {
        CommonDialog dialog = new CommonDialog();
        dialog.setDialogCallBack(new CommonDialog.DialogCallBack() {
            @Override
            public void onViewClick(View view) {
                // The call listener is registered only when the applicant is not yet contacted
                // ("30"), so an already contacted applicant can be called again without being
                // asked to confirm acceptance afterwards.
                if (view.getId() == R.id.tvConfirm) {
                    if (!"30".equals(deliverState)) {
                        communicate();//沟通接口请求
                        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        if (mPhoneCallListener != null) tm.listen(mPhoneCallListener, PhoneStateListener.LISTEN_NONE);
                        mPhoneCallListener = new PhoneCallListener(AcApplyDetail.this);
                        tm.listen(mPhoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                    Intent intent = new Intent();
                    // ACTION_CALL dials right away, without the dialer screen in between, which
                    // requires the call phone permission.
                    intent.setAction(android.content.Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + officeDeliveRdetailResponse.getInfo().getPerson().getTel()));
                    startActivity(intent);
                }
            }
        });
        dialog.show(getSupportFragmentManager());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tm != null) tm.listen(mPhoneCallListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Static with a weak reference, so a registered telephony listener does not keep a finished
     * activity alive. It is released in onDestroy, so get() returns the activity whenever a call
     * state arrives.
     */
    private static class PhoneCallListener extends PhoneStateListener {
        WeakReference<AcApplyDetail> activityWeakReference;
        private boolean bphonecalling = false;
        private String TAG = PhoneCallListener.class.getSimpleName();

        public PhoneCallListener(AcApplyDetail mActivity) {
            activityWeakReference = new WeakReference<>(mActivity);
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            AcApplyDetail mActivity = activityWeakReference.get();
            // Off-hook means the call started, and the confirm dialog is shown at that point. The
            // flag makes sure the later idle state unregisters only after a call really happened,
            // not on the idle state reported when the listener is first registered.
            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                bphonecalling = true;
                Log.d(TAG, "CALL_STATE_OFFHOOK");
                mActivity.showAcceptDialog();

            } else if (TelephonyManager.CALL_STATE_IDLE == state && bphonecalling) {
                Log.d(TAG, "CALL_STATE_IDLE");
                if (mActivity.tm != null) {
                    // Unregisters after the first finished call, so each showDialog confirmation
                    // watches one call only.
                    mActivity.tm.listen(mActivity.mPhoneCallListener, PhoneStateListener.LISTEN_NONE);
                }
                bphonecalling = false;
            }

            super.onCallStateChanged(state, phoneNumber);
        }
    }

    public PhoneCallListener mPhoneCallListener;

    /**
     * Asks whether the applicant was contacted; confirming sets the application to "30".
     */
    public void showAcceptDialog() {
        ConfirmAcceptanceDialog dialog = new ConfirmAcceptanceDialog();
        dialog.setDialogCallBack(new ConfirmAcceptanceDialog.DialogCallBack() {
            @Override
            public void onViewClick(View view) {
                if (view.getId() == R.id.tvConfirm) {
                    updateJobState(deliverId, "30");
                }
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    private TelephonyManager tm;

    private void communicate() {  //沟通接口请求
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        params.put("deviceType", "1");
        params.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        params.put("browerType", "2");
        params.put("personId", officeDeliveRdetailResponse.getInfo().getPerson().getId());
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.COMMUNICATE,
                params, COMMUNICATE_CODE, CollectResponse.class);
    }

    private void invite() {
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        params.put("personId", officeDeliveRdetailResponse.getInfo().getPerson().getId());
        params.put("jobId", officeDeliveRdetailResponse.getInfo().getJob().getId());
        params.put("workId", officeDeliveRdetailResponse.getInfo().getWork().getId());
        params.put("deviceType", "1");
        params.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_INVITE,
                params, OFFICE_INVITE_CODE, OfficeInviteResposne.class);
        showLoadDialog();
    }

    private void collectionWorker(String collectFlag) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        params.put("deviceType", "1");
        params.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        params.put("collectType", "3");//收藏
        params.put("collectFlag", collectFlag);//0取消收藏 1收藏
        params.put("personId", info.getPerson().getId());
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.COLLECT,
                params, COLLECT_CODE, CollectResponse.class);
        showLoadDialog();

    }

    //获取报名详情
    private void getBaomingDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        params.put("deviceType", "1");
        params.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        params.put("deliverId", deliverId);//报名详情ID
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_DELIVERDETAIL,
                params, OFFICE_DELIVERDETAIL_CODE, OfficeDeliveRdetailResponse.class);
        showLoadDialog();

    }


    //岗位报名状态接口
    private void updateJobState(String deliverId, String state) {
        deliverState = state;
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        params.put("deviceType", "1");
        params.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        params.put("deliverId", deliverId);//报名ID
        params.put("state", state);//报名状态
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_JOBSTATE,
                params, OFFICE_JOBSTATE_CODE, SignUpResponse.class);
        showLoadDialog();
    }

    @Override
    public void onApiRequestSuccess(BaseResponse response, int requestCode) throws JSONException {
        Log.d(TAG, "code = " + requestCode);
        switch (requestCode) {
            case OFFICE_DELIVERDETAIL_CODE:
                hideLoadDialog();
                officeDeliveRdetailResponse = (OfficeDeliveRdetailResponse) response;
                info = officeDeliveRdetailResponse.getInfo();
                // The server's state replaces any local optimistic value on every detail reload.
                deliverState = info.getDeliverState();//状态
                initView();
                break;
            case OFFICE_JOBSTATE_CODE: //岗位报名状态接口
                hideLoadDialog();
                SignUpResponse signUpResponse = (SignUpResponse) response;
                // The buttons are redrawn only on success, using the deliverState already set by
                // updateJobState.
                if ("1".equals(signUpResponse.getSignUpState())) {
                    Log.d(TAG, "操作成功！");
                    upDateBtn();
                } else if ("0".equals(signUpResponse.getSignUpState())) {
                    Log.d(TAG, "操作失败！");
                }
                break;
            case COLLECT_CODE: //收藏
                hideLoadDialog();
                CollectResponse collectResponse = (CollectResponse) response;
                String mText = "";
                if ("0".equals(collectResponse.getState())) {
                    mText = "收藏失败";
                } else if ("1".equals(collectResponse.getState())) {
                    // The success toast depends on the local collect state, which is flipped here
                    // to match; a state other than "0" or "1" leaves the toast empty.
                    if ("0".equals(officeDeliveRdetailResponse.getCollectState())) {
                        imgCollection.setImageResource(R.mipmap.ic_collection_sel);
                        officeDeliveRdetailResponse.setCollectState("1");
                        mText = "收藏成功";
                    } else if ("1".equals(officeDeliveRdetailResponse.getCollectState())) {
                        imgCollection.setImageResource(R.mipmap.ic_collection);
                        officeDeliveRdetailResponse.setCollectState("0");
                        mText = "已取消收藏";
                    }

                } else if ("2".equals(collectResponse.getState())) {
                    mText = "已经收藏过了";
                }
                Toast.makeText(this, mText, Toast.LENGTH_SHORT).show();
                break;
            case OFFICE_INVITE_CODE://邀请
                hideLoadDialog();
                OfficeInviteResposne resposne = (OfficeInviteResposne) response;
                String yaoqing = resposne.getSignUpState();
                // After a successful invite the detail is reloaded, and initView then overwrites
                // the label set just below with the server's state.
                if ("1".equals(yaoqing)) {
                    getBaomingDetail();
                    layInvitation.setVisibility(View.GONE);
                    layYes.setVisibility(View.VISIBLE);
                    tvText.setText("已取消");
                } else if ("0".equals(yaoqing)) {
                    Toast.makeText(this, "邀请失败！", Toast.LENGTH_SHORT).show();
                } else if ("2".equals(yaoqing)) {
                    Toast.makeText(this, "您已邀请该工人，请勿重复邀请！", Toast.LENGTH_SHORT).show();
                }
                break;
            case COMMUNICATE_CODE: //沟通接口
                // The communicate reply is only logged; the UI does not depend on it.
                CollectResponse communicateResponse = (CollectResponse) response;
                if ("1".equals(communicateResponse.getState())) {
                    Log.d(TAG, "已沟通");
                } else if ("0".equals(communicateResponse.getState())) {
                    Log.d(TAG, "沟通接口请求失败！");
                }
                break;
            case COMMON_SHARE_CODE:
                ShareResultResponse shareResultResponse = (ShareResultResponse) response;
                if ("1".equals(shareResultResponse.getState())) {
                    Toast.makeText(this, "分享成功！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onApiRequestError(String resultCode, int requestCode) {
        hideLoadDialog();
        Log.d(TAG, "apiCode = " + resultCode);
        // In this API, result code "200" on the error path is treated as an expired login and
        // sends the user to the login screen.
        if ("200".equals(resultCode)) {
            ActivityUtils.startLogin(this);
        }
    }
}
