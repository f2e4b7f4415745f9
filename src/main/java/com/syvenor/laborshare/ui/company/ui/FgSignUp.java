/*
 * Shows one job's applicant list for the company side, filtered by the type argument, with paging,
 * cancelling, and accepting an applicant after a phone call. lazyLoad builds the list and asks for
 * the first page. Each network reply comes back through the shared ApiRequestListener callbacks,
 * which tell the requests apart by request code. The workerRecordModels list is shared by the
 * adapter and the paging code, and the model field carries the chosen row from a tap to the
 * state-update reply. Accepting runs in order: confirm dialog, communicate request, call-state
 * listener, outgoing call, then the acceptance dialog once the call goes off-hook.
 */
package com.syvenor.laborshare.ui.company.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseLazyFragment;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.CollectResponse;
import com.syvenor.laborshare.network.response.SignUpResponse;
import com.syvenor.laborshare.network.response.model.BrowseListResponse;
import com.syvenor.laborshare.network.response.model.WorkerRecordModel;
import com.syvenor.laborshare.ui.company.adapter.SignUpAdapter;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;
import com.syvenor.laborshare.ui.uiKit.CustomRefreshLayout;
import com.syvenor.laborshare.ui.uiKit.dialogfragment.CommonDialog;
import com.syvenor.laborshare.ui.uiKit.dialogfragment.ConfirmAcceptanceDialog;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 厂家 报名人员列表
 */
@ContentView(R.layout.fg_sign_up)
public class FgSignUp extends BaseLazyFragment implements NetWorkHelper
        .ApiRequestListener {

    /**
     * These status values arrive as the "type" argument, are kept in the type field, and go both
     * to the adapter and to the list request as deliverType.
     */
    public static final int REGISTERED = 1;//积极报名
    public static final int INVITED = 2;//已邀请
    public static final int ACCEPT = 3;//已接受
    public static final int CANCELED = 4;//已取消
    /**
     * Request codes are passed with each NetWorkHelper call and come back to onApiRequestSuccess
     * and onApiRequestError, so the one pair of callbacks can tell which of the three requests
     * answered.
     */
    private static final int OFFICE_DELIVERLIST_CODE = 10001;
    private static final int OFFICE_JOBSTATE_CODE = 10002;
    private static final int COMMUNICATE_CODE = 10003;
    private static final String CALL_ACTION = "com.syvenor.laborshare.ui.company.ui" +
            ".FgSignUp.Call";
    private static final String TAG = "FgSignUp";
    @ViewInject(R.id.rlData)
    CustomRecyclerView rlData;
    @ViewInject(R.id.layRefresh)
    CustomRefreshLayout layRefresh;
    private int type;
    private String jobId;
    private String workId;
    /**
     * Kept as a string because it goes straight into the request map. "0" is the first page, and
     * each list reply sets it to the server's page number plus one.
     */
    private String pageNo = "0";
    private SignUpAdapter mSignUpAdapter;
    /**
     * The fragment owns this list and hands the same instance to the adapter. A refresh clears it
     * and each page reply appends to it.
     */
    private List<WorkerRecordModel> workerRecordModels = new ArrayList<>();
    /**
     * The row picked by the last cancel tap or confirmed call. It is read by communicate,
     * showAcceptDialog and the state-update reply.
     */
    private WorkerRecordModel model;
    private TelephonyManager tm;
    private PhoneCallListener mPhoneCallListener;

    @Override
    protected void lazyLoad() {
        // initView must run first: the refresh listener and the list reply both use
        // mSignUpAdapter, which initView creates.
        initView();
        initRefresh();
        getBaomingList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh fires the pull-down listener, so each resume resets to page 0 and reloads
        // the list.
        layRefresh.autoRefresh();
    }

    private void initRefresh() {
        // Load-more stays off while the rows do not fill the screen, so a short first page does
        // not trigger a second request.
        layRefresh.setEnableLoadMoreWhenContentNotFull(false);
        layRefresh.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        layRefresh.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        layRefresh.setOnRefreshListener(new OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.d(TAG, "*********下拉刷新！***********");
                // The page and the list are reset before the request, so the reply appends to an
                // empty list. setNoMoreData(false) turns load-more back on after an earlier last
                // page turned it off.
                pageNo = "0";
                layRefresh.setNoMoreData(false);
                workerRecordModels.clear();
                mSignUpAdapter.notifyDataSetChanged();
                getBaomingList();
            }
        });
        layRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {//上拉加载
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.d(TAG, "*********上拉加载！***********");
                // No reset here: pageNo was already advanced by the previous reply, so this asks
                // for the next page.
                getBaomingList();
            }
        });
    }

    private void initView() {
        rlData.setLayoutManager(new LinearLayoutManager(mContext));
        rlData.addItemDecoration(mContext);
        // The adapter gets type at construction, so setArguments must have run before lazyLoad for
        // it to see the right value.
        mSignUpAdapter = new SignUpAdapter(workerRecordModels, type);
        rlData.setAdapter(mSignUpAdapter);
        mSignUpAdapter.setOnItemChildClickListener(new BaseQuickAdapter
                .OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.layRoot:
                        // A tap on the row body opens the detail screen, keyed by the delivery id.
                        startActivity(new Intent(getContext(), AcApplyDetail.class)
                                .putExtra("deliverId", workerRecordModels.get(position).getId()));
                        break;
                    case R.id.tvCancel://取消
                        //修改征集状态
                        updateJobState(workerRecordModels.get(position).getId(), "25");
                        model = workerRecordModels.get(position);
                        break;
                    case R.id.tvAccept://允许
                        // Accept does not change the state here. It first asks to call the
                        // applicant, and the state is sent only from the acceptance dialog.
                        showDialog(position);
                        break;
                }
            }
        });
    }

    private void showDialog(final int position) {
        CommonDialog dialog = new CommonDialog();
        dialog.setDialogCallBack(new CommonDialog.DialogCallBack() {
            @Override
            public void onViewClick(View view) {
                if (view.getId() == R.id.tvConfirm) {
                    // The row is kept before communicate() runs, because communicate() reads the
                    // person from it; a reload during the call does not change it.
                    model = workerRecordModels.get(position);
                    //沟通接口
                    communicate();
                    // The call-state listener is registered before the call starts, so the
                    // off-hook event is not missed; the one of an earlier tap is dropped.
                    tm = (TelephonyManager) getActivity().getSystemService
                            (Context.TELEPHONY_SERVICE);
                    if (mPhoneCallListener != null) tm.listen(mPhoneCallListener, PhoneStateListener.LISTEN_NONE);
                    mPhoneCallListener = new PhoneCallListener(FgSignUp.this);
                    tm.listen(mPhoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
                    // ACTION_CALL dials straight away instead of opening the dialer, so the
                    // listener registered above sees the off-hook state.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + workerRecordModels.get(position)
                            .getPerson().getTel()));
                    startActivity(intent);
                }
            }
        });
        // Shown with the child fragment manager, so the dialog is tied to this fragment.
        dialog.show(getChildFragmentManager());
    }

    /**
     * Opened by the call listener when the call goes off-hook. Confirming sends state "30" for the
     * row in model, and the reply removes that row.
     */
    private void showAcceptDialog() {
        ConfirmAcceptanceDialog dialog = new ConfirmAcceptanceDialog();
        dialog.setDialogCallBack(new ConfirmAcceptanceDialog.DialogCallBack() {
            @Override
            public void onViewClick(View view) {
                if (view.getId() == R.id.tvConfirm) {
                    //修改征集状态
                    updateJobState(model.getId(), "30");
                }
            }
        });
        dialog.show(getChildFragmentManager());
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // A missing "type" defaults to REGISTERED. This is sent to the server as
            // deliverType.
            type = args.getInt("type", REGISTERED);
            // jobId and workId stay null if absent, and are then put into the request map as null
            // values.
            jobId = args.getString("jobId");
            workId = args.getString("workId");
        }
    }

    /**
     * 厂商已征集列表
     */
    private void getBaomingList() {
        Map<String, String> stringHashMap = new HashMap<>();
        // Each request carries the same fields: the stored token, deviceType "1" and the stored
        // port type. A missing preference becomes an empty string.
        stringHashMap.put("token", SharedPreferenceUtils.getString(mContext, "token", ""));
        stringHashMap.put("deviceType", "1");
        stringHashMap.put("portType", SharedPreferenceUtils.getString(mContext, "port_type",
                ""));
        stringHashMap.put("pageNo", pageNo);
        stringHashMap.put("jobId", jobId);
        stringHashMap.put("workId", workId);
        stringHashMap.put("deliverType", type + "");
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_DELIVERLIST,
                stringHashMap, OFFICE_DELIVERLIST_CODE, BrowseListResponse.class);
    }

    /**
     * 修改投递状态
     */
    private void updateJobState(String deliverId, String state) {
        Map<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("token", SharedPreferenceUtils.getString(mContext, "token", ""));
        stringHashMap.put("deviceType", "1");
        stringHashMap.put("portType", SharedPreferenceUtils.getString(mContext, "port_type",
                ""));
        stringHashMap.put("deliverId", deliverId);
        stringHashMap.put("state", state);
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_JOBSTATE,
                stringHashMap, OFFICE_JOBSTATE_CODE, SignUpResponse.class);
        mListener.showProgress();
    }

    /**
     * 沟通
     */
    private void communicate() {
        Map<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("token", SharedPreferenceUtils.getString(mContext, "token", ""));
        stringHashMap.put("deviceType", "1");
        stringHashMap.put("portType", SharedPreferenceUtils.getString(mContext, "port_type",
                ""));
        stringHashMap.put("browerType", "2");
        // personId comes from model, so model must be set before this runs.
        stringHashMap.put("personId", model.getPerson().getId());
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.COMMUNICATE,
                stringHashMap, COMMUNICATE_CODE, CollectResponse.class);
    }

    @Override
    public void onApiRequestSuccess(BaseResponse resultObject, int requestCode) throws
            JSONException {
        Log.d(TAG, "[" + requestCode + "] - response = " + resultObject.toString());
        switch (requestCode) {
            case OFFICE_DELIVERLIST_CODE:
                BrowseListResponse browseListResponse = (BrowseListResponse) resultObject;
                // Example: a reply with pageNo "0" sets pageNo to "1", the page the next load-more
                // asks for.
                pageNo = (Integer.parseInt(browseListResponse.getPage().getPageNo()) + 1) +
                        "";//分页页数 +1
                workerRecordModels.addAll(browseListResponse.getPage().getList());
                // The same list instance is passed back to the adapter after the append, so the
                // adapter redraws the new rows.
                mSignUpAdapter.setNewData(workerRecordModels);
                int count = Integer.parseInt(browseListResponse.getPage().getCount());
                int maxResult = Integer.parseInt(browseListResponse.getPage().getMaxResults());
                // Integer division gives the page limit. Example: count 25 and maxResults 10 give
                // 25/10+1 = 3, so once the reply for page 2 sets pageNo to 3, load-more is turned
                // off.
                if (Integer.parseInt(pageNo) >= (count) / maxResult + 1) {
                    // The flag is posted with a 500 ms delay, so it is applied after finishRefresh
                    // and finishLoadMore below have run.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layRefresh.setNoMoreData(true);
                        }
                    }, 500);
                }
                // Both are called whether this reply came from a refresh or a load-more, so
                // whichever indicator is running stops.
                layRefresh.finishRefresh();//传入false表示刷新失败
                layRefresh.finishLoadMore();
                break;
            case OFFICE_JOBSTATE_CODE:
                // Hides the progress that updateJobState showed.
                mListener.hideProgress();
                SignUpResponse signUpResponse = (SignUpResponse) resultObject;
                Log.d(TAG, "操作状态：" + signUpResponse.getSignUpState());
                if ("1".equals(signUpResponse.getSignUpState())) {
                    // model is the row chosen by the last cancel or accept action. The matching
                    // row is removed only when the server reports state "1", so the list and the
                    // server stay in step.
                    workerRecordModels.remove(model);
                    mSignUpAdapter.setNewData(workerRecordModels);
                } else if ("0".equals(signUpResponse.getSignUpState())) {
                    // On "0" the row stays in the list, so the user can try again.
                    Log.d(TAG, "操作失败");
                }
                break;
            case COMMUNICATE_CODE:
                CollectResponse collectResponse = (CollectResponse) resultObject;
                // The call does not wait for this reply, because it starts right after communicate
                // is sent, so the result is only logged.
                if ("1".equals(collectResponse.getState())) {
                    Log.d(TAG, "已沟通");
                } else if ("0".equals(collectResponse.getState())) {
                    Log.d(TAG, "沟通接口请求失败！");
                }
                break;
        }
    }

    @Override
    public void onApiRequestError(String errorMessage, int requestCode) {
        // This handler is shared by all three requests, so it always hides progress and stops both
        // indicators, even for requests that started neither. An errorMessage of "200" sends the
        // user to the login screen.
        mListener.hideProgress();
        Log.d(TAG, "apiCode = " + errorMessage);
        layRefresh.finishRefresh();//传入false表示刷新失败
        layRefresh.finishLoadMore();
        if ("200".equals(errorMessage)) {
            ActivityUtils.startLogin(mContext);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the last listener when the fragment is destroyed, so no more call-state
        // events reach it.
        if (tm != null) tm.listen(mPhoneCallListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * A static class holding the fragment only weakly, so the registration with the telephony
     * service does not keep the fragment alive.
     */
    private static class PhoneCallListener extends PhoneStateListener {
        /**
         * Set on off-hook and checked on idle. Registering for call state sends the current state
         * at once, so an idle event arriving before any call is ignored.
         */
        private boolean bphonecalling = false;
        private String TAG = PhoneCallListener.class.getSimpleName();
        WeakReference<FgSignUp> fragmentWeakReference;

        public PhoneCallListener(FgSignUp fgSignUp) {
            fragmentWeakReference = new WeakReference<>(fgSignUp);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            FgSignUp fgSignUp = fragmentWeakReference.get();
            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                //通话开始，弹出确认接受对话框
                bphonecalling = true;

                Log.d(TAG, "CALL_STATE_OFFHOOK");
                // Going off-hook opens the acceptance dialog while the call is in progress.
                // Confirming it sends state "30" for the row in model. The listener is released when
                // the fragment is destroyed, so the weak reference still holds it here.
                fgSignUp.showAcceptDialog();
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                //如果通话器闲置中且之前有通话行为
                if (bphonecalling) {
                    Log.d(TAG, "CALL_STATE_IDLE");
                    // Once a call has ended, the listener unregisters itself, so later calls do
                    // not reopen the acceptance dialog.
                    if (fgSignUp.tm != null) {
                        fgSignUp.tm.listen(fgSignUp.mPhoneCallListener, PhoneStateListener
                                .LISTEN_NONE);
                    }
                    bphonecalling = false;
                }
            }
            // The superclass handler still runs for every state, after this handling.
            super.onCallStateChanged(state, incomingNumber);
        }
    }
}
