/*
 * Shows a paged list of people collected for one job or work type, loaded from the server and
 * opened into a resume screen on tap. onCreate reads jobId and workId from the intent, then wires
 * the refresh listeners and the adapter. Each onResume calls autoRefresh, which fires onRefresh:
 * the list is cleared, pageNo is reset to "0" and a request is sent. Load-more sends the same
 * request with the pageNo left by the last success. onApiRequestSuccess appends the page, advances
 * pageNo and flags the end of data, and both result callbacks stop the refresh and load-more
 * indicators.
 */
package com.syvenor.laborshare.ui.company.ui;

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
import com.syvenor.laborshare.network.response.OfficeCollectionListResponse;
import com.syvenor.laborshare.network.response.model.OfficeCollectionModel;
import com.syvenor.laborshare.ui.company.adapter.JobCollectAdapter;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;
import com.syvenor.laborshare.ui.uiKit.CustomRefreshLayout;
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

@ContentView(R.layout.ac_job_collect_list)
public class AcJobCollectList extends BaseActivity implements NetWorkHelper.ApiRequestListener {

    /**
     * Request code handed to NetWorkHelper and matched in onApiRequestSuccess to recognise this
     * list's response.
     */
    private static final int OFFICE_JOBCOLLECTLIST_CODE = 10001;


    private JobCollectAdapter collectionAdapter;

    /**
     * Next page to request, kept as a string because it goes straight into the query map; reset to
     * "0" on refresh and set to the server's page number plus one after each success.
     */
    private String pageNo = "0";

    private String jobId = "";

    private String workId = "";

    @ViewInject(R.id.layRefresh)
    CustomRefreshLayout layRefresh;

    @ViewInject(R.id.rlData)
    CustomRecyclerView rlData;

    /**
     * Backing list shared with the adapter; cleared on refresh and appended on success, so click
     * positions index straight into it.
     */
    private List<OfficeCollectionModel> officeCollectionModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.titleString = "收藏人员列表";
        setToolBar(toolBarOptions);
        // getStringExtra returns null when the caller omits the extra, and the value is sent
        // unchanged as a request parameter.
        jobId = getIntent().getStringExtra("jobId");
        workId = getIntent().getStringExtra("workId");

        // The refresh listener touches collectionAdapter, which initDate creates; both run here
        // before onResume triggers the first refresh.
        initRefresh();
        initDate();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen reloads from page 0 through the refresh listener.
        layRefresh.autoRefresh();
    }

    private void initRefresh() {
        // Load-more only triggers once the rows fill the screen, and the list ignores touches
        // while a refresh or load is running.
        layRefresh.setEnableLoadMoreWhenContentNotFull(false);
        layRefresh.setDisableContentWhenRefresh(true);
        layRefresh.setDisableContentWhenLoading(true);

        layRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                layRefresh.setDisableContentWhenRefresh(true);
                Log.d(TAG, "*********下拉刷新！***********");
                // Old rows are dropped and the adapter told at once, so page 0 is not appended
                // after stale data.
                officeCollectionModels.clear();
                collectionAdapter.notifyDataSetChanged();
                pageNo = "0";
                getJobCollectionList();

            }
        });

        layRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                Log.d(TAG, "*********上拉加载！***********");
                // No reset here: the request uses the pageNo already advanced by the previous
                // success.
                getJobCollectionList();

            }
        });
    }

    private void initDate() {
        collectionAdapter = new JobCollectAdapter(officeCollectionModels);
        rlData.setLayoutManager(new LinearLayoutManager(this));
        rlData.addItemDecoration(this);
        rlData.setAdapter(collectionAdapter);
        collectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(AcJobCollectList.this, AcWorkerResumeDetails.class);
                intent.putExtra("from", "AcJobCollectList");
                intent.putExtra("personId", officeCollectionModels.get(position).getPerson().getId());
                // Job and work may be absent on an item, in which case an empty string is passed
                // instead of an id.
                intent.putExtra("jobId", officeCollectionModels.get(position).getJob() == null ? "" : officeCollectionModels.get(position).getJob().getId());
                intent.putExtra("workId", officeCollectionModels.get(position).getWork() == null ? "" : officeCollectionModels.get(position).getWork().getId());
                startActivity(intent);
            }
        });
    }

    private void getJobCollectionList() {
        Map<String, String> param = new HashMap<>();
        // Token and port type come from shared preferences, falling back to an empty string.
        param.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        param.put("deviceType", "1"); // 设备类型：ios、android
        param.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        param.put("pageNo", pageNo);  // 列表页码(从0开始)
        param.put("jobId", jobId);  // 职位ID
        param.put("workId", workId);  // 工种ID
        // The call returns at once; the result arrives later in onApiRequestSuccess or
        // onApiRequestError with this code.
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_JOBCOLLECTLIST,
                param, OFFICE_JOBCOLLECTLIST_CODE, OfficeCollectionListResponse.class);
    }

    @Override
    public void onApiRequestSuccess(BaseResponse response, int code) throws JSONException {
        Log.d(TAG, "code = " + code);
        switch (code) {
            case OFFICE_JOBCOLLECTLIST_CODE:
                hideLoadDialog();
                OfficeCollectionListResponse officeCollectionListResponse = (OfficeCollectionListResponse) response;
                // Example: the server reports page "0", so the next request asks for page "1".
                pageNo = (Integer.parseInt(officeCollectionListResponse.getPage().getPageNo()) + 1) + "";
                officeCollectionModels.addAll(officeCollectionListResponse.getPage().getList());
                collectionAdapter.setNewData(officeCollectionModels);

                // End test example: count 25 and maxResults 10 give 25 / 10 + 1 = 3 in integer
                // division, so no-more-data is set once pageNo reaches 3.
                int count = Integer.parseInt(officeCollectionListResponse.getPage().getCount());
                int maxResults = Integer.parseInt(officeCollectionListResponse.getPage().getMaxResults());
                if (Integer.parseInt(pageNo) >= (count / maxResults) + 1) {
                    // The no-more-data flag is applied 500 ms later, after finishRefresh and
                    // finishLoadMore below have already run.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layRefresh.setNoMoreData(true);
                        }
                    }, 500);  //  停留时间

                }
                // Both indicators are stopped whichever gesture started the request.
                layRefresh.finishRefresh();
                layRefresh.finishLoadMore();
                break;
        }
    }

    @Override
    public void onApiRequestError(String apiCode, int code) {
        // Stopping both indicators on failure lets the user pull again to retry.
        hideLoadDialog();
        Log.d(TAG, "apiCode = " + apiCode);
        layRefresh.finishRefresh();
        layRefresh.finishLoadMore();

        if ("200".equals(apiCode)) {   // 用户未登录
            ActivityUtils.startLogin(this);
        }
    }
}
