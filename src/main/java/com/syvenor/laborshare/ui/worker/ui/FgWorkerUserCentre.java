/*
 * Fills a worker's personal centre page and routes its taps to other screens. Each onResume
 * requests the worker info, and the success callback stores the WorkerInfoResponse and calls
 * updateView to fill in the name, phone, avatar, counters and points. Several click handlers read
 * that stored response; the two certification entries first require name, service city and remark,
 * and otherwise show a dialog that leads to the resume screen. Progress is shown when the request
 * starts and hidden in either callback.
 */
package com.syvenor.laborshare.ui.worker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseLazyFragment;
import com.syvenor.laborshare.bean.SharePerson;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.WorkerInfoResponse;
import com.syvenor.laborshare.ui.common.ui.AcSetHeadPhoto;
import com.syvenor.laborshare.ui.common.ui.AcSetting;
import com.syvenor.laborshare.ui.home.ui.AcPositionManage;
import com.syvenor.laborshare.ui.login.ui.AcChangeIdentity;
import com.syvenor.laborshare.ui.uiKit.dialogfragment.UnInfoDialog;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 工人个人中心
 */

@ContentView(R.layout.fg_worker_user_centre)
public class FgWorkerUserCentre extends BaseLazyFragment implements NetWorkHelper.ApiRequestListener {


    @ViewInject(R.id.layNotify)
    LinearLayout layNotify;
    @ViewInject(R.id.layRoot)
    LinearLayout layRoot;

    @ViewInject(R.id.tvUserName)
    TextView tvUserName;

    @ViewInject(R.id.tvMobile)
    TextView tvMobile;

    @ViewInject(R.id.imgAvatar)
    CircleImageView imgAvatar;
    @ViewInject(R.id.layChangeIdentity)
    LinearLayout layChangeIdentity;

    @ViewInject(R.id.layDitchPass)
    LinearLayout layDitchPass;

    //邀请数量
    @ViewInject(R.id.tvPassNum)
    TextView tvPassNum;

    //应聘数量
    @ViewInject(R.id.tvRecordNum)
    TextView tvRecordNum;

    //访客记录
    @ViewInject(R.id.tvVisitorNum)
    TextView tvVisitorNum;

    //积分数量
    @ViewInject(R.id.tvBeans)
    TextView tvBeans;

    @ViewInject(R.id.tvIntegral)
    TextView tvIntegral;

    /**
     * Checked in onApiRequestSuccess so that only the info response replaces workerInfoResponse.
     */
    private static final int WORKER_INFO_CODE = 10001;//获取工人信息

    /**
     * Starts as an empty response so click handlers can call getInfo() before the first request
     * returns; it is replaced on each successful response.
     */
    private WorkerInfoResponse workerInfoResponse = new WorkerInfoResponse();

    public FgWorkerUserCentre() {
    }

    /**
     * Only adds the top view; data loads in onResume, so the page refreshes whenever the user
     * returns from another screen.
     */
    @Override
    protected void lazyLoad() {
        addTopView(layRoot, getResColor(R.color.cfa5526));
    }

    @Override
    public void onResume() {
        super.onResume();
        getPersenInfo();
    }

    /**
     * 获取工人信息
     */
    private void getPersenInfo() {

        // Sends the same token, deviceType and port type parameters that the upload screen uses.
        String url = NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_INFO;

        Map<String, String> map = new HashMap<>();

        map.put("token", SharedPreferenceUtils.getString(mContext, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(mContext, "port_type", ""));

        NetWorkHelper.getInstens().get(this, url, map, WORKER_INFO_CODE, WorkerInfoResponse.class);
        mListener.showProgress();
    }

    /**
     * The click cases below that read workerInfoResponse.getInfo() allow for the default response,
     * which has no info until a successful info response has arrived.
     */
    @Event({R.id.setting, R.id.imgClose, R.id.layInterviewRecord, R.id.layCollection, R.id.layResume, R.id.layCertified, R.id.layVisitorRecord, R.id.layChangeIdentity, R.id.layDitchPass, R.id.layPositionManagement, R.id.layIntegral, R.id.layPhoto, R.id.layNotifyCanClick})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.layChangeIdentity:

                //跳转到切换身份页面
                Intent backIntent = new Intent(getActivity(), AcChangeIdentity.class);
                startActivity(backIntent);

                break;
            case R.id.layDitchPass:

                //跳转到收到的邀请页面
                startActivity(new Intent(mContext, AcReceivedInvitation.class));
                break;
            case R.id.setting:

                startActivity(new Intent(getActivity(), AcSetting.class));

                break;
            case R.id.imgClose:

                layNotify.setVisibility(View.GONE);
                break;

            case R.id.layPositionManagement:

                //职位管理
                startActivity(new Intent(mContext, AcPositionManage.class));

                break;
            case R.id.layIntegral:

                Intent integralIntent = new Intent(getContext(), AcIntegral.class);
                Bundle bundle = new Bundle();
                // Before the first response this puts a null info into the bundle.
                bundle.putSerializable("info", workerInfoResponse.getInfo());
                integralIntent.putExtra("bundle", bundle);
                startActivity(integralIntent);
                break;

            // The ternary passes a null headPhoto extra while info is still missing.
            case R.id.layPhoto:
                //设置头像
                startActivity(new Intent(getActivity(), AcSetHeadPhoto.class).putExtra("headPhoto",workerInfoResponse.getInfo() == null ? null : workerInfoResponse.getInfo().getHeadPhoto()));
                break;
            case R.id.layInterviewRecord:
                //面试记录
                startActivity(new Intent(mContext, AcInterviewRecord.class));
                break;

            case R.id.layCollection:

                //我的收藏
                startActivity(new Intent(mContext, AcMyCollection.class));
                break;

            case R.id.layResume:
                //我的简历
                startActivity(new Intent(mContext, AcMyResume.class));

                break;
            case R.id.layCertified://工人身份认证

                SharePerson info = workerInfoResponse.getInfo();
                // Nothing happens until the info has arrived. Certification requires name, service
                // city and remark to be filled in; if any is missing, the user is pointed to the
                // resume screen instead.
                if (info == null) {
                    break;
                }
                // TextUtils.isEmpty treats null and "" alike, so either value for any of the three
                // fields shows the dialog.
                if (TextUtils.isEmpty(info.getName()) || TextUtils.isEmpty(info.getServerCityName()) || TextUtils.isEmpty(info.getPersonRemark())) {
                    showUnInfoDialog();
                } else {
                    Intent intent = new Intent(mContext, AcWorkerCertified.class);
                    intent.putExtra("personState", workerInfoResponse.getInfo().getPersonState());
                    intent.putExtra("personPhoto", workerInfoResponse.getInfo().getPersonPhoto());
                    startActivity(intent);
                }
                break;
            case R.id.layVisitorRecord:

                //跳转到访客记录页面
                startActivity(new Intent(mContext, AcVisitorRecord.class));

                break;
            // Applies the same check as layCertified, written with explicit null and empty
            // comparisons, and has the same outcome.
            case R.id.layNotifyCanClick://去认证，资料不全时提示完善简历

                if (workerInfoResponse.getInfo() == null) {
                    break;
                }
                if (workerInfoResponse.getInfo().getName() == null || "".equals(workerInfoResponse.getInfo().getName())
                        || workerInfoResponse.getInfo().getServerCityName() == null || "".equals(workerInfoResponse.getInfo().getServerCityName())
                        || workerInfoResponse.getInfo().getPersonRemark() == null || "".equals(workerInfoResponse.getInfo().getPersonRemark())) {
                    showUnInfoDialog();
                } else {
                    Intent intent = new Intent(mContext, AcWorkerCertified.class);
                    intent.putExtra("personState", workerInfoResponse.getInfo().getPersonState());
                    intent.putExtra("personPhoto", workerInfoResponse.getInfo().getPersonPhoto());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 弹出提示dialog
     */
    private void showUnInfoDialog() {
        // Only a tap on tvConfirm opens the resume screen; any other view id reported by the
        // dialog does nothing here.
        UnInfoDialog unInfoDialog = new UnInfoDialog();
        unInfoDialog.setDialogCallBack(new UnInfoDialog.DialogCallBack() {
            @Override
            public void onViewClick(View view) {
                if (view.getId() == R.id.tvConfirm) {
                    Intent intent = new Intent(getContext(), AcMyResume.class);
                    startActivity(intent);
                }
            }
        });
        unInfoDialog.show(getChildFragmentManager());
    }

    @Override
    public void onApiRequestSuccess(BaseResponse baseResponse, int code) throws JSONException {
        Log.d(SimpleClickListener.TAG, "code = " + code);
        if (code == WORKER_INFO_CODE) {
            mListener.hideProgress();
            workerInfoResponse = (WorkerInfoResponse) baseResponse;
            updateView();
        }
    }

    @Override
    public void onApiRequestError(String apiCode, int code) {
        mListener.hideProgress();

        Log.d(SimpleClickListener.TAG, "apiCode = " + apiCode);

        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(mContext);
        }
    }

    /**
     * Called only after a successful response has replaced workerInfoResponse.
     */
    public void updateView() {

        tvUserName.setText(workerInfoResponse.getInfo().getName());
        tvMobile.setText(workerInfoResponse.getInfo().getTel());

        // A null or empty head photo leaves the current avatar; otherwise the relative path is
        // appended to the head URL.
        if (workerInfoResponse.getInfo().getHeadPhoto() != null && !"".equals(workerInfoResponse.getInfo().getHeadPhoto())) {
            String url = DictUtils.getInstens().getHeadUrl() + workerInfoResponse.getInfo().getHeadPhoto();
            Glide.with(this).load(url).into(imgAvatar);//默认显示头像
        }

        tvPassNum.setText(workerInfoResponse.getYaoqingAmount());

        tvRecordNum.setText(workerInfoResponse.getYingpinAmount());

        tvVisitorNum.setText(workerInfoResponse.getBrowseAmount());

        // A null beans value shows 0 points, e.g. "当前0积分".
        if (workerInfoResponse.getInfo() != null && workerInfoResponse.getInfo().getBeans() != null) {
            tvBeans.setText("当前" + workerInfoResponse.getInfo().getBeans() + "积分");
        } else {
            tvBeans.setText("当前" + 0 + "积分");
        }
    }

}
