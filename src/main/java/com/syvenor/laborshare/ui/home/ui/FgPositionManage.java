/*
 * Shows the worker's own job applications as a paged, pull-to-refresh list, each row opening the
 * job detail screen. Refresh, run on every resume, resets pageNo to "0", empties
 * mWorkerRecordModels and requests the first page; load-more requests the page that the last
 * response moved pageNo to. Replies arrive in onApiRequestSuccess, which appends rows, advances
 * the page and turns load-more off once the server's count is reached. The adapter and the click
 * handler share the same list, so row positions index straight into it.
 */
package com.syvenor.laborshare.ui.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseLazyFragment;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.model.BrowseListResponse;
import com.syvenor.laborshare.network.response.model.WorkerRecordModel;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;
import com.syvenor.laborshare.ui.uiKit.CustomRefreshLayout;
import com.syvenor.laborshare.ui.worker.adapter.InterviewRecordAdapter;
import com.syvenor.laborshare.ui.worker.ui.AcJobInvitationDetails;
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

@ContentView(R.layout.common_list)
public class FgPositionManage extends BaseLazyFragment implements NetWorkHelper.ApiRequestListener {
    @ViewInject(R.id.layRefresh)
    CustomRefreshLayout layRefresh;
    @ViewInject(R.id.rlData)
    CustomRecyclerView rlData;

    /**
     * Request code for the list call; onApiRequestSuccess handles only this code.
     */
    private static final int WORKER_DELIVERLIST_CODE = 10001;           //工人投递列表
    private String TAG = FgPositionManage.class.getSimpleName();
    private List<WorkerRecordModel> mWorkerRecordModels = new ArrayList<>();
    private InterviewRecordAdapter interviewRecordAdapter;
    /**
     * Next page to request, kept as a string for the request map; set to the server's page number
     * plus one after each success.
     */
    private String pageNo = "0";

    @Override
    protected void lazyLoad() {
        // initList creates the adapter that onApiRequestSuccess later feeds.
        initList();
        // initRefresh runs here and again in onActivityCreated; each call sets the same options
        // and replaces the listeners with equivalent ones.
        initRefresh();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 0 whenever the fragment resumes, including on return from the detail
        // activity.
        layRefresh.autoRefresh();
    }

    private void initRefresh() {
        layRefresh.setEnableLoadMoreWhenContentNotFull(false);
        layRefresh.setDisableContentWhenRefresh(true);
        layRefresh.setDisableContentWhenLoading(true);

        layRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.d(TAG, "*********下拉刷新！***********");
                // Refresh resets paging and drops old rows before the request, so page 0 is not
                // appended to stale data.
                pageNo = "0";
                layRefresh.setNoMoreData(false);
                mWorkerRecordModels.clear();
                getJobList();
            }
        });
        layRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.d(TAG, "*********上拉加载！***********");
                // Sends pageNo as left by the last success; nothing is incremented here.
                getJobList();
            }
        });
    }

    private void initList() {
        // Built over the shared list, so later addAll calls on mWorkerRecordModels are what the
        // adapter shows.
        interviewRecordAdapter = new InterviewRecordAdapter(mWorkerRecordModels);

        rlData.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlData.addItemDecoration1dp(this.getActivity());
        rlData.setAdapter(interviewRecordAdapter);

        interviewRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), AcJobInvitationDetails.class);
                // The detail activity receives the row's id under "deliverId".
                intent.putExtra("deliverId", mWorkerRecordModels.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 获取岗位投递列表
     */
    private void getJobList() {
        String url = NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_DELIVERLIST;
        Map<String, String> param = new HashMap<>();
        param.put("token", SharedPreferenceUtils.getString(mContext, "token", ""));
        param.put("deviceType", "1");       //固定值1，安卓
        param.put("portType", SharedPreferenceUtils.getString(mContext, "port_type", ""));
        param.put("pageNo", pageNo);       //分页页码，起始界面为0，向上滑动加载每次+1
        param.put("deliverType", "1");        //分页操作,查询全部岗位,invitation（邀请：2，投递：1）
        NetWorkHelper.getInstens().get(this, url, param, WORKER_DELIVERLIST_CODE, BrowseListResponse.class);
    }

    @Override
    public void onApiRequestSuccess(BaseResponse model, int requestCode) throws JSONException {
        Log.d(TAG, "[" + requestCode + "] - response = " + model);
        switch (requestCode) {
            case WORKER_DELIVERLIST_CODE:
                BrowseListResponse mBrowseListResponse = (BrowseListResponse) model;
                // Derived from the server's reported page: a reply with pageNo "0" sets pageNo to
                // "1".
                pageNo = (Integer.parseInt(mBrowseListResponse.getPage().getPageNo()) + 1) + "";
                mWorkerRecordModels.addAll(mBrowseListResponse.getPage().getList());
                interviewRecordAdapter.setNewData(mWorkerRecordModels);

                int allCount = Integer.parseInt(mBrowseListResponse.getPage().getCount());
                int onePageSize = Integer.parseInt(mBrowseListResponse.getPage().getMaxResults());

                // With count 7 and maxResults 10 the limit is 7/10+1 = 1, so after the first page
                // pageNo is 1 and load-more is turned off at once. A maxResults of 0 throws
                // ArithmeticException here.
                if (Integer.parseInt(pageNo) >= (allCount / onePageSize) + 1) {
                    // Delayed 500 ms so the flag is set after the finish calls below.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layRefresh.setNoMoreData(true);
                        }
                    }, 500);
                }
                layRefresh.finishRefresh();
                layRefresh.finishLoadMore();
                break;
        }
    }

    @Override
    public void onApiRequestError(String apiCode, int requestCode) {
        Log.d(TAG, "[" + requestCode + "] - apiCode = " + apiCode);
        // Spinners are stopped on any error, since content stays disabled while refreshing or
        // loading.
        layRefresh.finishRefresh();
        layRefresh.finishLoadMore();
        // An apiCode of "200" sends the user to login; other codes are only logged.
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(mContext);
        }
    }
}
