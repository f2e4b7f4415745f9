/*
 * Shows the user's application records page by page and opens the job details for a tapped record.
 * The layout and both views come from the xUtils annotations, so they must be injected before
 * onCreate reaches initList. The refresh listener resets pageNo and empties mWorkerRecordModels,
 * both listeners call getJobList, and onApiRequestSuccess appends each page it receives and moves
 * pageNo on. Pull-up is switched off once the page count worked out from the server's totals is
 * reached.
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
public class AcInterviewRecord extends BaseActivity implements NetWorkHelper.ApiRequestListener {
    /**
     * Request code for the record list, checked in onApiRequestSuccess to pick out its answer.
     */
    private static final int WORKER_DELIVERLIST_CODE = 10001;
    @ViewInject(R.id.rlData)
    CustomRecyclerView rlData;
    @ViewInject(R.id.layRefresh)
    CustomRefreshLayout layRefresh;
    private InterviewRecordAdapter mJobAdapter;
    /**
     * Rows shown by mJobAdapter; each successful answer adds to them and only a refresh empties
     * them.
     */
    private List<WorkerRecordModel> mWorkerRecordModels = new ArrayList<>();
    /**
     * Page to request next, sent as the pageNo parameter; it starts at "0" and is reset there by
     * every refresh.
     */
    private String pageNo = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBar(new ToolBarOptions("应聘记录"));
        initList();
        // Adapter and listeners are both in place before onResume calls autoRefresh.
        initRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        layRefresh.autoRefresh();
    }

    private void initRefresh() {
        // Pull-up stays off while the rows do not fill the screen.
        layRefresh.setEnableLoadMoreWhenContentNotFull(false);
        layRefresh.setDisableContentWhenRefresh(true);//刷新时是否禁止内容视图
        layRefresh.setDisableContentWhenLoading(true);//加载时是否禁止内容视图
        layRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.d(TAG, "*********下拉刷新！***********");
                // A refresh restarts from page "0" with an empty list, so its answer replaces what
                // was shown instead of extending it.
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
                Intent intent = new Intent(AcInterviewRecord.this, AcJobDetails.class);
                // Both ids are read from the tapped record, so every record needs a job and a work
                // object.
                intent.putExtra("jobId",mWorkerRecordModels.get(position).getJob().getId());
                intent.putExtra("workId",mWorkerRecordModels.get(position).getWork().getId());
                startActivity(intent);
            }
        });
    }

    private void getJobList() {
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        params.put("deviceType", "1");
        params.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        // Sends the stored token and port type together with the current page.
        params.put("pageNo", pageNo);//页码
        params.put("deliverType","1");
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_DELIVERLIST, params, WORKER_DELIVERLIST_CODE, BrowseListResponse.class);
    }

    @Override
    public void onApiRequestSuccess(BaseResponse response, int requestCode) throws JSONException {
        Log.d(TAG, "["+requestCode+"] - response = " + response);
        if (requestCode == WORKER_DELIVERLIST_CODE) {
            BrowseListResponse detailListResponse = (BrowseListResponse) response;
            //拼接集合
            pageNo = "" + (Integer.parseInt(detailListResponse.getPage().getPageNo()) + 1);
            mWorkerRecordModels.addAll(detailListResponse.getPage().getList());
            mJobAdapter.setNewData(mWorkerRecordModels);
            int count = Integer.parseInt(detailListResponse.getPage().getCount());
            int max = Integer.parseInt(detailListResponse.getPage().getMaxResults());
            // With count 12 and max 10, count / max + 1 is 2, so once pages 0 and 1 are in,
            // pull-up stops. The flag is posted 500 ms later, so it lands after the finish calls
            // below.
            if (Integer.parseInt(pageNo) >= (count / max + 1)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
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
    public void onApiRequestError(String apiCode, int requestCode) {
        Log.d(TAG,"["+requestCode+"] - apiCode = "+apiCode);
        // Both indicators are stopped on any failure so the content is usable again; an apiCode of
        // "200" sends the user to log in.
        layRefresh.finishRefresh();
        layRefresh.finishLoadMore();
        if("200".equals(apiCode)){
            ActivityUtils.startLogin(this);
        }
    }
}
