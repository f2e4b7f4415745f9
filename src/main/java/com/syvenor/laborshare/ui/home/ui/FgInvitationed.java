/*
 * Shows the signed-in worker's job invitations as a paged, pull-to-refresh list and lets the
 * worker open, accept or ignore each one. Pull-to-refresh, which also runs on every resume, resets
 * pageNo to "0", empties mWorkerRecordModels and requests the first page; load-more requests the
 * page that the last response moved pageNo to. Both request kinds go through NetWorkHelper with
 * this fragment as listener, and onApiRequestSuccess tells them apart by request code. The adapter
 * and the click handler share the one mWorkerRecordModels list, so a row position indexes straight
 * into it.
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
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseLazyFragment;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.WorkerJobStateResponse;
import com.syvenor.laborshare.network.response.model.BrowseListResponse;
import com.syvenor.laborshare.network.response.model.WorkerRecordModel;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;
import com.syvenor.laborshare.ui.uiKit.CustomRefreshLayout;
import com.syvenor.laborshare.ui.worker.adapter.InvitationAdapter;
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
public class FgInvitationed extends BaseLazyFragment implements NetWorkHelper.ApiRequestListener {
    @ViewInject(R.id.layRefresh)
    CustomRefreshLayout layRefresh;
    @ViewInject(R.id.rlData)
    CustomRecyclerView rlData;

    /**
     * Request codes route each reply through the single onApiRequestSuccess callback, so the two
     * values must differ.
     */
    private static final int WORKER_DELIVERLIST_CODE = 10001;           //工人投递列表
    private static final int WORKER_JOBSTATE_CODE = 10002;              //工人岗位投递操作（接受or取消）
    private String TAG = FgInvitationed.class.getSimpleName();
    /**
     * Backing list shared with the adapter; it grows with each loaded page and is only cleared on
     * refresh.
     */
    private List<WorkerRecordModel> mWorkerRecordModels = new ArrayList<>();
    private InvitationAdapter mInvitationAdapter;
    /**
     * Next page to send, kept as a string because it goes straight into the request map;
     * onApiRequestSuccess sets it to the server's returned page plus one.
     */
    private String pageNo = "0";

    @Override
    protected void lazyLoad() {
        initList();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, so they are in place before onResume calls autoRefresh.
        initRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 0 each time the fragment resumes, so returning from the detail
        // activity shows fresh data.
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
                // Refresh restarts paging: the page is reset, "no more data" is cleared and old
                // rows are dropped before the request, so page 0 is not appended after stale rows.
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
                // Load-more does not touch pageNo; it sends the value the previous success already
                // advanced.
                getJobList();
            }
        });
    }

    private void initList() {
        // The adapter is built over the shared list itself, so later addAll calls on
        // mWorkerRecordModels are what it shows.
        mInvitationAdapter = new InvitationAdapter(mWorkerRecordModels);

        rlData.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlData.addItemDecoration(this.getActivity());
        rlData.setAdapter(mInvitationAdapter);

        mInvitationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                switch (view.getId()) {
                    //岗位详情
                    case R.id.swipeLayout:
                        intent = new Intent(getActivity(), AcJobInvitationDetails.class);
                        intent.putExtra("deliverId", mWorkerRecordModels.get(position).getId());
                        startActivity(intent);
                        break;
                    //拒绝岗位
                    case R.id.tvCancel:
                        Log.d("Dasdadadad", "忽略");
                        // After an accept or ignore the list is not reloaded here; only a toast
                        // follows, and rows change on the next refresh.
                        setJobState(mWorkerRecordModels.get(position).getId(), "20");
                        break;
                    //接受岗位
                    case R.id.tvAccept:
                        Log.d("Dasdadadad", "接受");
                        setJobState(mWorkerRecordModels.get(position).getId(), "5");
                        break;
                }
            }
        });
    }

    /**
     * 岗位投递
     *
     * @param id    投递id
     * @param state 操作状态（接受：5，忽略：20）
     */
    private void setJobState(String id, String state) {
        String url = NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_JOBSTATE;
        Map<String, String> param = new HashMap<>();
        param.put("token", SharedPreferenceUtils.getString(mContext, "token", ""));
        param.put("deviceType", "1");       //固定值1，安卓
        param.put("portType", SharedPreferenceUtils.getString(mContext, "port_type", ""));
        param.put("deliverId", id);       //投递id
        param.put("state", state);
        // The reply comes back through onApiRequestSuccess under WORKER_JOBSTATE_CODE, parsed as
        // WorkerJobStateResponse.
        NetWorkHelper.getInstens().get(this, url, param, WORKER_JOBSTATE_CODE, WorkerJobStateResponse.class);
    }

    /**
     * 获取岗位邀请列表
     */
    private void getJobList() {
        String url = NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_DELIVERLIST;
        Map<String, String> param = new HashMap<>();
        param.put("token", SharedPreferenceUtils.getString(mContext, "token", ""));
        param.put("deviceType", "1");       //固定值1，安卓
        param.put("portType", SharedPreferenceUtils.getString(mContext, "port_type", ""));
        param.put("pageNo", pageNo);       //分页页码，起始界面为0，向上滑动加载每次+1
        param.put("deliverType", "2");        //分页操作,查询全部岗位,invitation（邀请：2，投递：1）
        NetWorkHelper.getInstens().get(this, url, param, WORKER_DELIVERLIST_CODE, BrowseListResponse.class);
    }

    @Override
    public void onApiRequestSuccess(BaseResponse model, int requestCode) throws JSONException {
        Log.d(TAG, "[" + requestCode + "] - response = " + model);
        switch (requestCode) {
            case WORKER_DELIVERLIST_CODE:
                BrowseListResponse mBrowseListResponse = (BrowseListResponse) model;
                // The next page comes from the page number the server says it returned, not a
                // local counter: a reply with pageNo "1" sets pageNo to "2".
                pageNo = (Integer.parseInt(mBrowseListResponse.getPage().getPageNo()) + 1) + "";
                mWorkerRecordModels.addAll(mBrowseListResponse.getPage().getList());
                mInvitationAdapter.setNewData(mWorkerRecordModels);

                int allCount = Integer.parseInt(mBrowseListResponse.getPage().getCount());
                int onePageSize = Integer.parseInt(mBrowseListResponse.getPage().getMaxResults());

                // Paging stops once the next page reaches the integer quotient of count by page
                // size plus one: count 25 and maxResults 10 give 25/10+1 = 3, so after page "2"
                // returns pageNo is 3 and load-more is switched off. A maxResults of 0 throws
                // ArithmeticException here.
                if (Integer.parseInt(pageNo) >= (allCount / onePageSize) + 1) {
                    // The flag is set 500 ms later, after the finish calls below have run.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layRefresh.setNoMoreData(true);
                        }
                    }, 500);
                }
                // Both finish calls are made because this handler serves either a refresh or a
                // load-more.
                layRefresh.finishRefresh();
                layRefresh.finishLoadMore();
                break;
            case WORKER_JOBSTATE_CODE:          //岗位投递操作结果
                WorkerJobStateResponse mWorkerJobStateResponse = (WorkerJobStateResponse) model;

                String signUpState = mWorkerJobStateResponse.getSignUpState();

                // Only signUpState "1" and "2" show a message; any other value shows nothing.
                if ("1".equals(signUpState)) {
                    Toast.makeText(mContext, "成功！", Toast.LENGTH_SHORT).show();
                } else if ("2".equals(signUpState)) {
                    Toast.makeText(mContext, "失败！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onApiRequestError(String apiCode, int requestCode) {
        Log.d(TAG, "[" + requestCode + "] - apiCode = " + apiCode);
        // Spinners are stopped on every error, since content stays disabled while refreshing or
        // loading.
        layRefresh.finishRefresh();
        layRefresh.finishLoadMore();
        // An apiCode of "200" sends the user to the login screen through ActivityUtils.startLogin;
        // other codes are only logged.
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(mContext);
        }
    }
}
