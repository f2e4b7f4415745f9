/*
 * Shows one job application behind a message: the job, the applicant's profile and the
 * application's current state, and lets the user cancel it, call the applicant and then accept,
 * bookmark the applicant or share the page. onCreate reads the "messageId" extra and, if it is not
 * empty, requests the detail. Every request goes through NetWorkHelper with a request code, and
 * the result comes back to onApiRequestSuccess or onApiRequestError, which branch on that code.
 * Only the detail response fills the shared fields messageJobDetailResposne, jobDeliver, job and
 * person, and initView draws from them. Accepting takes three steps: a confirm dialog, an outgoing
 * call watched by PhoneCallListener, then an accept dialog once the call connects.
 */
package com.syvenor.laborshare.ui.message.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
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
import com.syvenor.laborshare.bean.SharePerson;
import com.syvenor.laborshare.bean.ShareTag;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.CollectResponse;
import com.syvenor.laborshare.network.response.MessageJobDetailResposne;
import com.syvenor.laborshare.network.response.ShareResultResponse;
import com.syvenor.laborshare.network.response.SignUpResponse;
import com.syvenor.laborshare.network.response.model.MsgJobDeliver;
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

/**
 * 职位详情
 */
@ContentView(R.layout.ac_worker_resume)
public class AcWorkerMsgResume extends BaseActivity implements NetWorkHelper.ApiRequestListener {
    /**
     * Each request passes one of these codes to NetWorkHelper, and the same code comes back to
     * onApiRequestSuccess to pick the branch that casts and handles the response; the codes must
     * stay distinct.
     */
    private static final int MSG_JOBDETAIL_CODE = 10001;  // 职位详情接口
    private static final int OFFICE_JOBSTATE_CODE = 10002;  // 更新招聘状态
    private static final int COLLECT_CODE = 10003;  // 收藏接口
    private static final int COMMUNICATE_CODE = 10004;  // 沟通接口
    private static final int COMMON_SHARE_CODE = 10005;  // 分享接口

    @ViewInject(R.id.btCancel)
    CustomButton btCancel;
    @ViewInject(R.id.btReceive)
    CustomButton btReceive;
    @ViewInject(R.id.tvJobName)
    TextView tvJobName;
    @ViewInject(R.id.tvJobWorkSalary)
    TextView tvJobWorkSalary;
    @ViewInject(R.id.tvWorkType)
    TextView tvWorkType;
    @ViewInject(R.id.tvAddressWorkLife)
    TextView tvAddressWorkLife;
    @ViewInject(R.id.tvPersonName)
    TextView tvPersonName;
    @ViewInject(R.id.tvSex)
    TextView tvSex;
    @ViewInject(R.id.tvCertified)
    TextView tvCertified;
    @ViewInject(R.id.imgCollection)
    ImageView imgCollection;
    @ViewInject(R.id.imgPersonHeadPhoto)
    CircleImageView imgPersonHeadPhoto;
    @ViewInject(R.id.tvPersonState)
    TextView tvPersonState;
    @ViewInject(R.id.tvPersonWorkLife)
    TextView tvPersonWorkLife;
    @ViewInject(R.id.tvPersonEducation)
    TextView tvPersonEducation;
    @ViewInject(R.id.tvPersonAge)
    TextView tvPersonAge;
    @ViewInject(R.id.tvPersonServerAddress)
    TextView tvPersonServerAddress;
    @ViewInject(R.id.tvWorkSalary)
    TextView tvWorkSalary;
    @ViewInject(R.id.tvPersonJobType)
    TextView tvPersonJobType;
    @ViewInject(R.id.skillLabel)
    TagFlowLayout skillLabel;
    @ViewInject(R.id.tagLabel)
    TagFlowLayout tagLabel;
    @ViewInject(R.id.tvPersonRemark)
    LineSpaceTextView tvPersonRemark;
    @ViewInject(R.id.laySelect)
    LinearLayout laySelect;
    @ViewInject(R.id.layYes)
    LinearLayout layYes;
    @ViewInject(R.id.tvYes)
    TextView tvYes;
    @ViewInject(R.id.layWorkTag)
    LinearLayout layWorkTag;
    @ViewInject(R.id.layPersonTag)
    LinearLayout layPersonTag;

    /**
     * Adapters for the two tag flow layouts, built in initTabFlowLayout from the person's tag
     * lists.
     */
    private TagAdapter tagAdapter;
    private TagAdapter skillLabelAdapter;

    /**
     * Both stay null until the user confirms a call in showDialog; PhoneCallListener reads them
     * back through the activity to unregister itself.
     */
    private TelephonyManager tm; // 电话管理器
    private PhoneCallListener mPhoneCallListener;// 电话状态监听对象

    /**
     * Null until the detail response arrives; the click handlers test it so that no action runs
     * before the page has data.
     */
    private MessageJobDetailResposne messageJobDetailResposne;
    String messageId = "";

    /**
     * Start as empty objects and are replaced by the objects from the detail response before
     * initView reads them.
     */
    private MsgJobDeliver jobDeliver = new MsgJobDeliver();
    private ShareJob job = new ShareJob();
    private SharePerson person = new SharePerson();
    /**
     * Holds the state most recently sent by updateJobState, so the OFFICE_JOBSTATE_CODE branch
     * knows which label to show; for example "25" leads to 已取消.
     */
    private String mBaomingState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarWhite();

        // Without the extra, messageId stays "" and no request is made, so the page keeps its
        // layout defaults.
        if (getIntent().hasExtra("messageId")) {
            messageId = getIntent().getStringExtra("messageId");
        }

        // The null test matters because getStringExtra can return null even when hasExtra is true.
        if (messageId != null && !"".equals(messageId)) {
            getJobDetails();
        }
    }

    /**
     * Runs only after the detail response has set the shared fields; it assumes
     * jobDeliver.getWork() and the response itself are non-null.
     */
    private void initView() {
        tvJobName.setText(job.getName());
        tvJobWorkSalary.setText(DictUtils.getInstens().getWorkSalaryListItemData(job.getWorkSalary()));
        tvWorkType.setText(jobDeliver.getWork().getName());
        String address = job.getServerProvinceName() + job.getServerCityName() + job.getServerCountyName();
        String worklife = DictUtils.getInstens().getWorkLife(job.getWorkLife());
        String education = DictUtils.getInstens().getEducationMap(job.getEducation());
        tvAddressWorkLife.setText(address + "/" + worklife + "/" + education);
        tvPersonName.setText(person.getName());
        tvSex.setText(DictUtils.getInstens().getSex(person.getSex()));
        // Person state "3" is the only value that shows the certified badge.
        if ("3".equals(person.getPersonState())) {
            tvCertified.setVisibility(View.VISIBLE);
        } else {
            tvCertified.setVisibility(View.GONE);
        }

        // A collect state of "0" shows the plain icon; any other value, including null, shows the
        // selected icon.
        if ("0".equals(messageJobDetailResposne.getCollectState())) {
            imgCollection.setImageResource(R.mipmap.ic_collection);
        } else {
            imgCollection.setImageResource(R.mipmap.ic_collection_sel);
        }

        // The head photo URL is the shared prefix from DictUtils joined directly to the stored
        // photo path, with no separator added.
        String headUrl = DictUtils.getInstens().getHeadUrl() + person.getHeadPhoto();
        Glide.with(this).load(headUrl).into(imgPersonHeadPhoto);

        tvPersonState.setText(DictUtils.getInstens().getWorkState(person.getWorkstate()));
        tvPersonWorkLife.setText(DictUtils.getInstens().getWorkLife(person.getWorklife()));
        tvPersonEducation.setText(DictUtils.getInstens().getEducationMap(person.getEducation()));
        // For example, an age of 28 is shown as "28岁".
        tvPersonAge.setText(person.getAge() + "岁");

        // "".equals(null) is false, so a null remark reaches the null test and the remark view is
        // hidden rather than set to null.
        if (!"".equals(person.getPersonRemark()) && person.getPersonRemark() != null) {
            tvPersonRemark.setText(person.getPersonRemark());
        } else {
            tvPersonRemark.setVisibility(View.GONE);
        }

        String serverAddress = person.getServerProvinceName() + person.getServerCityName() + person.getServerCountyName();
        tvPersonServerAddress.setText(serverAddress);

        // An empty or null salary code shows an empty string and skips the dictionary lookup.
        tvWorkSalary.setText(TextUtils.isEmpty(person.getWorkSalary()) ? "" :
                DictUtils.getInstens().getWorkSalaryListItemData(person.getWorkSalary()));

        tvPersonJobType.setText(DictUtils.getInstens().getJobType(person.getJobType()));

        // Maps the delivery state to the bottom area: "1" or "5" show the cancel and receive
        // buttons, while "30", "25", "3" and "20" hide them and show a fixed label. Any other
        // state changes neither view, so the layout's default visibility remains.
        if ("30".equals(jobDeliver.getDeliverState())) {
            // 已联系
            laySelect.setVisibility(View.GONE);
            layYes.setVisibility(View.VISIBLE);
            tvYes.setText("已联系");
        } else if ("25".equals(jobDeliver.getDeliverState())) {
            // 已取消
            laySelect.setVisibility(View.GONE);
            layYes.setVisibility(View.VISIBLE);
            tvYes.setText("已取消");
        } else if ("1".equals(jobDeliver.getDeliverState()) || "5".equals(jobDeliver.getDeliverState())) {
            // 显示操作按钮
            laySelect.setVisibility(View.VISIBLE);
            layYes.setVisibility(View.GONE);
        } else if ("3".equals(jobDeliver.getDeliverState())) {
            // 已邀请
            laySelect.setVisibility(View.GONE);
            layYes.setVisibility(View.VISIBLE);
            tvYes.setText("已邀请");
        } else if ("20".equals(jobDeliver.getDeliverState())) {
            // 已拒绝
            laySelect.setVisibility(View.GONE);
            layYes.setVisibility(View.VISIBLE);
            tvYes.setText("已拒绝");
        }

        // Tags are drawn last, after every text field has been set.
        initTabFlowLayout();
    }

    /**
     * 职位详情
     */
    private void getJobDetails() {
        // 参数
        Map map = new HashMap();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("diviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        map.put("messageId", messageId);

        Log.d(TAG, "[msgDelete] - url = " + NetworkConfig.NETWORK_URL + NetworkConfig.MSG_JOBDETAIL);
        Log.d(TAG, "[msgDelete] - messageId = " + messageId);

        // The loading dialog shown next is hidden in the MSG_JOBDETAIL_CODE branch on success, or
        // in onApiRequestError on failure.
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.MSG_JOBDETAIL, map, MSG_JOBDETAIL_CODE, MessageJobDetailResposne.class);
        showLoadDialog();
    }

    /**
     * 修改招聘状态
     */
    private void updateJobState(String deliverId, String state) {
        // Recorded before the request, because the success response carries only a result flag and
        // not the state that was requested.
        mBaomingState = state;

        // 参数
        Map<String, String> map = new HashMap();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));

        map.put("deliverId", deliverId);
        map.put("state", state);

        // The reply is parsed as SignUpResponse, and only its signUpState is read.
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_JOBSTATE, map, OFFICE_JOBSTATE_CODE, SignUpResponse.class);
        showLoadDialog();
    }

    /**
     * Fills each tag section from the person's lists and hides the section when its list is empty;
     * both lists must be non-null, since size() is called on them directly.
     */
    private void initTabFlowLayout() {
        List<ShareTag> skillTags = person.getTagList();
        if (skillTags.size() > 0) {
            layWorkTag.setVisibility(View.VISIBLE);
            List<String> skilList = new ArrayList<>();
            for (ShareTag tag : skillTags) {
                // A tag with a dict shows the dict's label, and one without a dict falls back to
                // its own name.
                if (!"".equals(tag.getDict()) && tag.getDict() != null) {
                    skilList.add(tag.getDict().getLabel());
                } else {
                    skilList.add(tag.getName());
                }
            }
            skillLabelAdapter = new TagAdapter<String>(skilList) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Each tag is a fresh TextView inflated with the flow layout as parent but not
                    // attached, so the TagFlowLayout places it itself.
                    TextView tv = (TextView) LayoutInflater.from(AcWorkerMsgResume.this).inflate(R.layout.item_flow_tv_normal, skillLabel, false);
                    tv.setText(s);
                    return tv;
                }
            };
            skillLabel.setAdapter(skillLabelAdapter);
        } else {
            layWorkTag.setVisibility(View.GONE);
        }

        // The second list is handled like the first but goes to the personal tag section.
        List<ShareTag> tagList = person.getTag2List();
        if (tagList.size() > 0) {
            layPersonTag.setVisibility(View.VISIBLE);

            List<String> list = new ArrayList<>();
            for (ShareTag tag : tagList) {
                if (!"".equals(tag.getDict()) && tag.getDict() != null) {
                    list.add(tag.getDict().getLabel());
                } else {
                    list.add(tag.getName());
                }
            }
            tagAdapter = new TagAdapter<String>(list) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(AcWorkerMsgResume.this).inflate(R.layout.item_flow_tv_normal, tagLabel, false);
                    tv.setText(s);
                    return tv;
                }
            };
            tagLabel.setAdapter(tagAdapter);
        } else {
            layPersonTag.setVisibility(View.GONE);
        }
    }

    @Event(value = {R.id.imgBack, R.id.btReceive, R.id.btCancel, R.id.imgCollection, R.id.imgShare})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgShare:
                // Sharing uses the title, description, image and link from the detail response.
                if (messageJobDetailResposne != null) {
                    showShare(messageJobDetailResposne.getShareTitle(), messageJobDetailResposne.getShareDesc(),
                            messageJobDetailResposne.getShareImg(), messageJobDetailResposne.getShareLink(), new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    Log.d(TAG, "platform = " + platform.getName());
                                    // A share is reported only for these two platform names:
                                    // "Wechat" sends channel "1" and "WechatMoments" sends "2".
                                    // Other platforms, errors and cancels send nothing.
                                    if ("Wechat".equals(platform.getName())) {
                                        // 微信好友
                                        shareSuccess("1");
                                    } else if ("WechatMoments".equals(platform.getName())) {
                                        // 微信朋友圈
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
            case R.id.btReceive: // 接待
                // Receive does not change the state directly; it starts the call flow, and
                // acceptance is asked only after the call connects.
                if (messageJobDetailResposne != null) {
                    showDialog();
                }
                break;
            case R.id.btCancel: // 取消
                if (messageJobDetailResposne != null) {
                    // Cancel sends state "25" with no confirmation; the success branch then hides
                    // the buttons and shows 已取消.
                    updateJobState(jobDeliver.getId(), "25");
                }
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgCollection:
                if (messageJobDetailResposne != null) {
                    // The flag sent is the opposite of the current state: "0" sends "1" to
                    // collect, and "1" sends "0" to remove. Any other value sends nothing.
                    if ("0".equals(messageJobDetailResposne.getCollectState())) {
                        collectionWorker("1");
                    } else if ("1".equals(messageJobDetailResposne.getCollectState())) {
                        collectionWorker("0");
                    }
                }
                break;
        }
    }

    /**
     * 分享成功接口
     */
    private void shareSuccess(String channelType) {
        // 参数
        Map<String, String> map = new HashMap();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));

        map.put("shareType", "1");
        map.put("channelType", channelType);
        // The share is reported against the applicant's id from the delivery.
        map.put("memberId", messageJobDetailResposne.getJobDeliver().getPerson().getId());

        // 网路请求
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.COMMON_SHARE, map, COMMON_SHARE_CODE, ShareResultResponse.class);
    }

    /**
     * Asks for confirmation before calling the applicant; only the tvConfirm view continues, and
     * any other click in the dialog does nothing here.
     */
    private void showDialog() {
        // 拨打电话确认
        CommonDialog dialog = new CommonDialog();
        dialog.setDialogCallBack(new CommonDialog.DialogCallBack() {
            @Override
            public void onViewClick(View view) {
                if (view.getId() == R.id.tvConfirm) {
                    // The communicate request is sent before the call starts, and its result is
                    // only logged.
                    communicate();

                    tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    // A new listener is registered on each confirm and holds only a weak reference
                    // to this activity.
                    mPhoneCallListener = new PhoneCallListener(AcWorkerMsgResume.this);
                    // 设置一个监听器
                    tm.listen(mPhoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);

                    // 调用系统打电话功能
                    Intent intent = new Intent();
                    // ACTION_CALL places the call straight away instead of opening the dialer, and
                    // Android requires the CALL_PHONE permission for it.
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + messageJobDetailResposne.getJobDeliver().getPerson().getTel()));
                    startActivity(intent);
                }
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * 沟通
     */
    private void communicate() {
        // 参数
        Map<String, String> map = new HashMap();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));

        map.put("browerType", "2");
        // Uses the applicant's id from the delivery in the detail response.
        map.put("personId", messageJobDetailResposne.getJobDeliver().getPerson().getId());

        // 网路请求
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.COMMUNICATE, map, COMMUNICATE_CODE, CollectResponse.class);
    }

    /**
     * 收藏/取消收藏人才
     *
     * @param collectFlag （收藏/取消收藏参数：1收藏，0取消收藏）
     */
    private void collectionWorker(String collectFlag) {
        // 参数
        Map<String, String> map = new HashMap();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));

        map.put("collectType", "3");  // 收藏类型：人员
        map.put("collectFlag", collectFlag);  //（收藏/取消收藏参数：1收藏，0取消收藏）
        // Uses the person in jobDeliver, so this needs the detail response to have loaded.
        map.put("personId", jobDeliver.getPerson().getId());

        // 网路请求
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.COLLECT, map, COLLECT_CODE, CollectResponse.class);
        // The loading dialog is hidden in the COLLECT_CODE branch or in onApiRequestError.
        showLoadDialog();
    }

    @Override
    public void onApiRequestSuccess(BaseResponse response, int code) throws JSONException {
        Log.d(TAG, "code = " + code);
        Log.d(TAG, "response = " + response.toString());

        // The communicate and share branches do not hide the loading dialog, because those
        // requests do not show it.
        switch (code) {
            case MSG_JOBDETAIL_CODE: // 职位详情
                hideLoadDialog();

                // The response object and the delivery, job and person taken from it replace the
                // placeholder fields before initView reads them.
                messageJobDetailResposne = (MessageJobDetailResposne) response;
                jobDeliver = messageJobDetailResposne.getJobDeliver();
                job = jobDeliver.getJob();
                person = jobDeliver.getPerson();

                initView();
                break;
            case OFFICE_JOBSTATE_CODE: // 更新联系状态
                hideLoadDialog();

                SignUpResponse signUpResponse = (SignUpResponse) response;
                String signUpState = signUpResponse.getSignUpState();
                // Only "1" updates the view and disables both buttons; "0" shows a failure toast,
                // and any other value does nothing.
                if ("1".equals(signUpState)) {
                    if ("25".equals(mBaomingState)) {
                        Toast.makeText(this, "操作成功！", Toast.LENGTH_SHORT).show();
                        laySelect.setVisibility(View.GONE);
                        layYes.setVisibility(View.VISIBLE);
                        tvYes.setText("已取消");
                    } else if ("30".equals(mBaomingState)) {
                        laySelect.setVisibility(View.GONE);
                        // After a successful accept the label reads 已接受, even though initView
                        // shows 已联系 when the page loads with state "30".
                        tvYes.setText("已接受");
                        layYes.setVisibility(View.VISIBLE);
                    }
                    btCancel.setEnabled(false);
                    btReceive.setEnabled(false);
                } else if ("0".equals(signUpState)) {
                    Toast.makeText(this, "操作失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            case COLLECT_CODE:
                hideLoadDialog();

                CollectResponse collectResponse = (CollectResponse) response;
                String toast = "";
                // The result is applied against the collect state that was current when the
                // request was sent. For example, with state "0" a reply of "1" selects the icon
                // and sets the state to "1", so the next tap sends "0".
                if ("0".equals(collectResponse.getState())) {
                    toast = "收藏失败";
                } else if ("1".equals(collectResponse.getState())) {
                    if ("0".equals(messageJobDetailResposne.getCollectState())) {
                        // 收藏成功
                        imgCollection.setImageResource(R.mipmap.ic_collection_sel);
                        messageJobDetailResposne.setCollectState("1");
                        toast = "收藏成功";
                    } else if ("1".equals(messageJobDetailResposne.getCollectState())) {
                        // 取消收藏
                        imgCollection.setImageResource(R.mipmap.ic_collection);
                        messageJobDetailResposne.setCollectState("0");
                        toast = "已取消收藏";
                    }
                } else if ("2".equals(collectResponse.getState())) {
                    toast = "已经收藏过了";
                }
                // A toast is shown for every reply; an unmatched state shows an empty toast.
                Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
                break;
            case COMMUNICATE_CODE:
                // This reply is parsed as CollectResponse, like the collect reply, and is only
                // logged.
                CollectResponse communicateResponse = (CollectResponse) response;

                if ("1".equals(communicateResponse.getState())) {
                    Log.d(TAG, "已沟通");
                } else if ("0".equals(communicateResponse.getState())) {
                    Log.d(TAG, "沟通接口请求失败！");
                }
                break;
            case COMMON_SHARE_CODE:
                ShareResultResponse shareResultResponse = (ShareResultResponse) response;
                // The toast appears only when the server reports state "1".
                if ("1".equals(shareResultResponse.getState())) {
                    Toast.makeText(this, "分享成功！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Opened by PhoneCallListener once the call goes off-hook; confirming sends state "30" for the
     * current delivery.
     */
    private void showAcceptDialog() {
        // 接受招聘
        ConfirmAcceptanceDialog dialog = new ConfirmAcceptanceDialog();
        dialog.setDialogCallBack(new ConfirmAcceptanceDialog.DialogCallBack() {
            @Override
            public void onViewClick(View view) {
                if (view.getId() == R.id.tvConfirm) {
                    // 修改状态为已接受
                    updateJobState(jobDeliver.getId(), "30");
                }
            }
        });
        // The call may connect while this screen is stopped behind the dialer: the dialog is
        // added allowing state loss and shows when the screen comes back.
        getSupportFragmentManager().beginTransaction().add(dialog, "ConfirmAcceptanceDialog").commitAllowingStateLoss();
    }

    /**
     * Any request failure hides the loading dialog, including for requests that never showed it.
     */
    @Override
    public void onApiRequestError(String apiCode, int code) {
        Log.d(TAG, "apiCode = " + apiCode);
        hideLoadDialog();

        // An api code of "200" sends the user to the login screen; other error codes are only
        // logged.
        if ("200".equals(apiCode)) {
            // 登录异常
            ActivityUtils.startLogin(this);
        }
    }

    /**
     * A static nested class with a weak reference, so the registration held by TelephonyManager
     * does not keep the activity alive; callbacks after the activity has been collected are
     * ignored.
     */
    private static class PhoneCallListener extends PhoneStateListener {
        /**
         * Marks that an off-hook state has been seen, so that only an idle state after a call
         * unregisters the listener. An idle callback that arrives before any call is ignored.
         */
        private boolean bphonecalling = false;
        private String TAG = PhoneCallListener.class.getSimpleName();
        WeakReference<AcWorkerMsgResume> activityWeakReference;

        public PhoneCallListener(AcWorkerMsgResume activity) {
            activityWeakReference = new WeakReference<AcWorkerMsgResume>(activity);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            AcWorkerMsgResume activity = activityWeakReference.get();
            if (activity == null) { // 页面已被回收
                return;
            }
            // Each off-hook callback opens the accept dialog.
            if (TelephonyManager.CALL_STATE_OFFHOOK == state) { // 如果是电话的通话状态
                bphonecalling = true;
                Log.d(TAG, "CALL_STATE_OFFHOOK");

                activity.showAcceptDialog();
            } else if (TelephonyManager.CALL_STATE_IDLE == state && bphonecalling) {// 如果是电话的闲置状态并且之前是电话的通话状态
                Log.d(TAG, "CALL_STATE_IDLE");
                // Unregisters the listener now stored in the activity, using LISTEN_NONE, and
                // resets the flag so a later idle state is not treated as the end of a call.
                if (activity.tm != null) {
                    activity.tm.listen(activity.mPhoneCallListener, PhoneStateListener.LISTEN_NONE);
                }
                bphonecalling = false;
            }
            // The superclass method is called for every state, after the branches above.
            super.onCallStateChanged(state, incomingNumber);
        }
    }

}
