/*
 * Shows a paged list of received job invitations with pull-to-refresh and load-more. Each onResume
 * triggers a refresh, which resets paging to page "0", empties the list and requests that page;
 * load-more requests whatever page pageNo holds. The reply arrives in onApiRequestSuccess, which
 * advances pageNo, appends the rows and decides whether more pages exist. Both callbacks stop the
 * refresh and load animations. mWorkerRecordModels is the one list shared by the adapter, the
 * click handler and the paging code.
 */
package com.syvenor.laborshare.ui.worker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.model.BrowseListResponse;
import com.syvenor.laborshare.network.response.model.WorkerRecordModel;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;
import com.syvenor.laborshare.ui.uiKit.CustomRefreshLayout;
import com.syvenor.laborshare.ui.worker.adapter.InterviewRecordAdapter;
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

@ContentView(R.layout.ac_received_invitation)
public class AcReceivedInvitation extends BaseActivity implements NetWorkHelper.ApiRequestListener {

    @ViewInject(R.id.layRefresh)
    CustomRefreshLayout layRefresh;
    @ViewInject(R.id.rlData)
    CustomRecyclerView rlData;

    /**
     * Request code passed to NetWorkHelper and checked in the success callback to pick out the
     * list reply.
     */
    private static final int WORKER_DELIVERLIST_CODE = 10001;

    private List<WorkerRecordModel> mWorkerRecordModels = new ArrayList<>();
    private InterviewRecordAdapter mJobAdapter;
    /**
     * Page number sent with the next request, kept as a string because it goes straight into the
     * query map; after each reply it is set to the server's own page number plus one.
     */
    private String pageNo = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolBar(new ToolBarOptions("收到邀请职位"));

        initList();

        //下拉刷新
        initRefresh();
    }

    @Override
    public void onResume() {
        // 自动刷新
        super.onResume();
        layRefresh.autoRefresh();
    }

    private void initRefresh() {
        layRefresh.setEnableLoadMoreWhenContentNotFull(false); // 内容不满一页时不能开启上拉加载功能
        layRefresh.setDisableContentWhenRefresh(true); // 是否在刷新的时候禁止列表的操作
        layRefresh.setDisableContentWhenLoading(true); // 是否在加载的时候禁止列表的操作

        // 刷新
        layRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //清理数据
                Log.d(TAG, "*********下拉刷新！***********");
                pageNo = "0";
                layRefresh.setNoMoreData(false);
                // Clearing before the request makes the reply's rows replace the old ones instead
                // of being appended after them; the adapter is not told until the reply arrives.
                mWorkerRecordModels.clear();
                getJobList();
            }
        });
        // 加载
        layRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                Log.d(TAG, "*********上拉加载！***********");
                // Does not reset pageNo, so it fetches the page after the last one received.
                getJobList();
            }
        });
    }

    private void initList() {
        mJobAdapter = new InterviewRecordAdapter(mWorkerRecordModels);
        rlData.addItemDecoration(this);
        rlData.setLayoutManager(new LinearLayoutManager(this));
        rlData.setAdapter(mJobAdapter);

        mJobAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //收到邀请详情
                Intent intent = new Intent(AcReceivedInvitation.this, AcJobInvitationDetails.class);
                // position indexes mWorkerRecordModels, the same list the adapter shows, so the
                // clicked record's id reaches the details screen as "deliverId".
                intent.putExtra("deliverId", mWorkerRecordModels.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void getJobList() {
        Map<String, String> map = new HashMap<>();
        // Missing preferences are sent as empty strings rather than left out.
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1"); // 设备类型
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        map.put("pageNo", pageNo);
        map.put("deliverType", "2");

        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_DELIVERLIST, map, WORKER_DELIVERLIST_CODE, BrowseListResponse.class);
    }

    @Override
    public void onApiRequestSuccess(BaseResponse baseResponse, int requestCode) throws JSONException {
        Log.d(TAG, "[" + requestCode + "] - response = " + baseResponse);
        if (requestCode == WORKER_DELIVERLIST_CODE) {
            BrowseListResponse response = (BrowseListResponse) baseResponse;
            //请求成功
            pageNo = "" + (Integer.parseInt(response.getPage().getPageNo()) + 1);
            mWorkerRecordModels.addAll(response.getPage().getList());
            mJobAdapter.setNewData(mWorkerRecordModels);

            int countNum = Integer.parseInt(response.getPage().getCount());
            int maxResultsNum = Integer.parseInt(response.getPage().getMaxResults());
            int curNum = Integer.parseInt(pageNo);
            // Page count is integer division plus one: count 25 and maxResults 10 give 3, and with
            // pageNo now "3" the end is reached. count 20 and maxResults 10 also give 3. A
            // maxResults of 0 throws ArithmeticException before the animations below are finished.
            int pageNum = countNum / maxResultsNum + 1;
            if (curNum >= pageNum) {
                // The no-more-data flag is set 500 ms later on the main thread, after
                // finishRefresh and finishLoadMore below have already run.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        layRefresh.setNoMoreData(true);
                    }
                }, 500);

            }
            layRefresh.finishRefresh();
            layRefresh.finishLoadMore();
        }
    }

    @Override
    public void onApiRequestError(String errorCode, int requestCode) {
        // Stopping both animations first keeps the layout from staying in its refresh or load
        // state when a request fails.
        layRefresh.finishRefresh();
        layRefresh.finishLoadMore();
        Log.d(TAG, "[" + requestCode + "] - apiCode = " + errorCode);
        // Only the error code "200" sends the user to the login screen; other codes are just
        // logged.
        if ("200".equals(errorCode)) {
            ActivityUtils.startLogin(this);
        }
    }

}
