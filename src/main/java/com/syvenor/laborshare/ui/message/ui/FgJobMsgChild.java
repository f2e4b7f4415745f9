/*
 * Shows recruitment messages (message type "3") in a paged list with pull-to-refresh and
 * load-more, and lets the user open, accept or delete one. Each resume calls autoRefresh, whose
 * listener resets pageNo to "0", clears the list and requests the first page; load-more requests
 * the page held in pageNo. Requests go through NetWorkHelper with this fragment as listener, and
 * replies reach onApiRequestSuccess or onApiRequestError by request code. Both opening a message
 * and the accept dialog branch on isWorker(). delMsg carries the tapped row from the delete tap to
 * the delete reply.
 */
package com.syvenor.laborshare.ui.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseLazyFragment;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.GetMsgResponse;
import com.syvenor.laborshare.network.response.OperatingMsgResponse;
import com.syvenor.laborshare.network.response.model.MsgModel;
import com.syvenor.laborshare.ui.home.adapter.JobWorkerMsgAdapter;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;
import com.syvenor.laborshare.ui.uiKit.CustomRefreshLayout;
import com.syvenor.laborshare.ui.uiKit.dialogfragment.CommonDialog;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Describe: 消息中心 - 招工消息 - 招工消息子界面
 */
@ContentView(R.layout.fg_msg_child)
public class FgJobMsgChild extends BaseLazyFragment implements NetWorkHelper.ApiRequestListener {
    private static final String TAG = "FgJobMsgChild";
    /**
     * The two codes only need to differ from each other, since each reply returns to this fragment
     * with the code its request was sent with.
     */
    private static final int MSG_JOB_CODE = 10001; // 获取消息
    private static final int MSG_DEL_CODE = 10003; // 删除消息

    @ViewInject(R.id.layRefresh)
    CustomRefreshLayout layRefresh;
    @ViewInject(R.id.rlData)
    CustomRecyclerView rlData;


    private JobWorkerMsgAdapter mJobMsgAdapter;
    /**
     * Next page to request, sent as a string parameter; it is reset to "0" on refresh and set to
     * the reply's page number plus one after every fetch reply.
     */
    private String pageNo = "0";
    /**
     * initList replaces this list with the one the adapter is built on, so clear and addAll here
     * change what the adapter shows once it is notified.
     */
    private List<MsgModel> jobMsgModels = new ArrayList<>();
    /**
     * Row recorded by the latest delete tap; it is null until the first tap and is overwritten by
     * each later one.
     */
    private MsgModel delMsg;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initList must run first, because the refresh listeners notify the adapter that initList
        // creates.
        initList();
        initRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a detail screen reloads the list from page "0"
        // through the refresh listener.
        layRefresh.autoRefresh();
    }

    /**
     * 初始化下拉刷新，上拉加载更多
     */
    private void initRefresh() {
        layRefresh.setEnableLoadMoreWhenContentNotFull(false);  // 内容不满一页时，不可上拉加载
        layRefresh.setDisableContentWhenRefresh(true);  // 刷新时是否禁止操作
        layRefresh.setDisableContentWhenLoading(true);  // 加载时是否禁止操作
        layRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {     //下拉刷新
                Log.d(TAG, "*********下拉刷新！***********");
                pageNo = "0";   // 重置页码
                layRefresh.setNoMoreData(false);  // 重置没有更多数据的状态
                // The list is emptied and redrawn before the request, so the first page is
                // appended to an empty list.
                jobMsgModels.clear();
                mJobMsgAdapter.notifyDataSetChanged();
                getJobMsg();
            }
        });
        layRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {    //上拉加载
                Log.d(TAG, "*********上拉加载！***********");
                // Uses pageNo as the last fetch reply left it; nothing here advances it.
                getJobMsg();
            }
        });
    }

    /**
     * 获取招工消息
     */
    private void getJobMsg() {
        Map<String, String> map = new HashMap<>();
        // A missing preference falls back to an empty string, and the request is still sent.
        map.put("token", SharedPreferenceUtils.getString(mContext, "token", ""));
        map.put("portType", SharedPreferenceUtils.getString(mContext, "port_type", ""));
        map.put("pageNo", pageNo);
        map.put("deviceType", "1");
        Log.d(TAG, "[getCustomMsg] - url = " + NetworkConfig.NETWORK_URL + NetworkConfig.MSG_JOB);
        // Only parameter names are logged, not their values.
        Log.d(TAG, "[getCustomMsg] - params = " + map.keySet());
        // The reply arrives in onApiRequestSuccess with MSG_JOB_CODE, parsed as GetMsgResponse, or
        // in onApiRequestError.
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.MSG_JOB, map,
                MSG_JOB_CODE, GetMsgResponse.class);
    }

    /**
     * 初始化消息实例
     */
    private void initList() {
        jobMsgModels = new ArrayList<>();
        mJobMsgAdapter = new JobWorkerMsgAdapter(jobMsgModels, rlData);
        // The adapter's own load-more is off; paging comes only from the refresh layout's
        // load-more listener.
        mJobMsgAdapter.setEnableLoadMore(false);
        rlData.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlData.addItemDecoration(getActivity());
        rlData.setAdapter(mJobMsgAdapter);
        rlData.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                Log.d(TAG, "消息被点击了 - position = " + position);
                switch (view.getId()) {
                    case R.id.contentPanel: // 消息
                        // isWorker() picks the screen: AcJobMsgDetails when it is true,
                        // AcWorkerMsgResume otherwise. Both screens receive only the message id.
                        if (isWorker()) {
                            Intent intentJob = new Intent(getContext(), AcJobMsgDetails.class);
                            intentJob.putExtra("messageId", jobMsgModels.get(position).getId());
                            startActivity(intentJob);
                            // The read flag is set only in the local model; no request is sent for
                            // it here.
                            jobMsgModels.get(position).setReadId("1");
                            mJobMsgAdapter.notifyDataSetChanged();
                        } else {
                            Intent intentWorker = new Intent(getContext(), AcWorkerMsgResume.class)
                                    .putExtra("messageId", jobMsgModels.get(position).getId());
                            startActivity(intentWorker);
                            jobMsgModels.get(position).setReadId("1");
                            mJobMsgAdapter.notifyDataSetChanged();
                        }
                        break;

                    case R.id.tvAccept: // 接受邀请
                        // Only the confirm dialog is shown; the tapped position is not passed to
                        // it.
                        showDialog();
                        break;

                    // The id is read at this position before delMsg is recorded. The message is
                    // removed only when the server reports "1".
                    case R.id.tvDel:    // 删除
                        msgDelete(position);
                        delMsg = jobMsgModels.get(position);
                        break;
                }
            }
        });
        rlData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each time the user starts a drag, the whole list is redrawn.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mJobMsgAdapter != null) {
                        mJobMsgAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mJobMsgAdapter.bindToRecyclerView(rlData);
    }

    /**
     * 弹出对话框
     */
    private void showDialog() {
        final CommonDialog commonDialog = new CommonDialog();
        commonDialog.show(getChildFragmentManager());
        // The title and button text are applied from the dialog's create callback, which is
        // registered just after show, rather than set directly here.
        commonDialog.setOnCreateListener(new CommonDialog.onCreateListener() {
            @Override
            public void onCreate() {
                // The wording depends on isWorker(); no button handler is attached in this method.
                if (isWorker()) {
                    commonDialog.setTitleText("确定接受邀请吗");
                    commonDialog.setRightButtonText("接受邀请");
                } else {
                    commonDialog.setTitleText("确定接受");
                    commonDialog.setRightButtonText("呼叫");
                }
            }
        });
    }

    /**
     * 删除消息
     */
    private void msgDelete(int position) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(getContext(), "token", ""));
        map.put("messageType", "3");    // 招工消息
        map.put("portType", SharedPreferenceUtils.getString(getContext(), "port_type", ""));
        // The id is taken from the list at the tapped position before delMsg is recorded by the
        // caller.
        map.put("messageId", jobMsgModels.get(position).getId());
        map.put("deviceType", "1");
        Log.d(TAG, "[msgDelete] - url = " + NetworkConfig.NETWORK_URL + NetworkConfig.MSG_DEL);
        Log.d(TAG, "[msgDelete] - params = " + map.keySet());
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.MSG_DEL, map,
                MSG_DEL_CODE, OperatingMsgResponse.class);
        // The progress view is hidden by whichever reply handler runs for this request.
        mListener.showProgress();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onApiRequestSuccess(BaseResponse response, int requestCode) throws JSONException {
        Log.d(TAG, "[onApiRequestSuccess][" + requestCode + "]网络请求成功！ - obj = " + response);
        switch (requestCode) {
            case MSG_JOB_CODE:  // 获取消息

                GetMsgResponse getMsgResponse = (GetMsgResponse) response;
                // pageNo always follows the reply's page number, and that reply's rows are
                // appended whichever page was asked for. For example, a reply for page "2" sets
                // pageNo to "3". A page number that is not numeric throws NumberFormatException.
                pageNo = "" + (Integer.parseInt(getMsgResponse.getPage().getPageNo()) + 1);
                jobMsgModels.addAll(getMsgResponse.getPage().getList());
                // setNewData receives the same shared list, so the adapter redraws with the
                // appended rows.
                mJobMsgAdapter.setNewData(jobMsgModels);

                int count = Integer.parseInt(getMsgResponse.getPage().getCount());
                int maxResults = Integer.parseInt(getMsgResponse.getPage().getMaxResults());
                // The limit is (count + maxResults - 1) / maxResults in integer division. With
                // count 35 and maxResults 10 the limit is 4, reached once pageNo is "4"; with
                // count 30 it is 3. A maxResults of 0 throws.
                if (Integer.parseInt(pageNo) >= (count + maxResults - 1) / maxResults) { // 是否还有数据
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            layRefresh.setNoMoreData(true);
                        }
                    };
                    // The no-more-data flag is set 500 ms later through this Handler, after
                    // finishRefresh and finishLoadMore below have run.
                    handler.postDelayed(runnable, 500);
                }
                // Both are ended whichever gesture started the request, so the spinner stops in
                // either case.
                layRefresh.finishRefresh();
                layRefresh.finishLoadMore();
                break;

            case MSG_DEL_CODE:  // 删除消息
                // Hidden first, so the progress shown by msgDelete ends on any result.
                mListener.hideProgress();
                OperatingMsgResponse operatingMsgResponse = (OperatingMsgResponse) response;
                // A result other than "1" or "0" shows no toast and leaves the list as it is.
                if ("1".equals(operatingMsgResponse.getResult())) { // 删除成功
                    Toast.makeText(getContext(), "消息删除成功！", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "jobMsgModels = " + jobMsgModels.size());
                    // This removes the message of the latest delete tap, if the list still holds
                    // it.
                    jobMsgModels.remove(delMsg);
                    mJobMsgAdapter.setNewData(jobMsgModels);

                } else if ("0".equals(operatingMsgResponse.getResult())) {  // 删除失败
                    Toast.makeText(getContext(), "消息删除失败！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onApiRequestError(String errorCode, int requestCode) {
        // Runs for both request codes, so a failed page fetch also hides the progress view and a
        // failed delete also ends both refresh states.
        mListener.hideProgress();
        Log.d(TAG, "[onApiRequestError][" + requestCode + "]网络请求错误！ - apiCode = " + errorCode);
        layRefresh.finishRefresh();
        layRefresh.finishLoadMore();
        // Any other error code only ends the spinners above.
        if ("200".equals(errorCode)) { // 登录失效
            ActivityUtils.startLogin(mContext);
        }
    }
}
