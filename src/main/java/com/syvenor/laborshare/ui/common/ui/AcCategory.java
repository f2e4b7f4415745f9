/*
 * Paged list for one work type, whose id comes from the Intent. When isWorker() is true it loads
 * job postings into JobAdapter; otherwise it loads worker profiles into WorkerAdapter. Both modes
 * share rlData, layRefresh and the pageNo cursor. Pull-to-refresh resets the cursor and clears the
 * list, while load-more asks for the current cursor. onApiRequestSuccess appends the matching
 * page, advances pageNo and turns off load-more once the last page is in. onCreate must run
 * initView, which sets workTypeId, before initData sends the first request.
 */
package com.syvenor.laborshare.ui.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.bean.ShareJob;
import com.syvenor.laborshare.bean.SharePerson;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.GetSharePersonModel;
import com.syvenor.laborshare.network.response.JobResponsePageModel;
import com.syvenor.laborshare.ui.company.adapter.WorkerAdapter;
import com.syvenor.laborshare.ui.company.ui.AcWorkerResumeDetails;
import com.syvenor.laborshare.ui.home.adapter.JobAdapter;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;
import com.syvenor.laborshare.ui.worker.ui.AcJobDetails;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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

@ContentView(R.layout.ac_category)
public class AcCategory extends BaseActivity implements NetWorkHelper.ApiRequestListener {
    @ViewInject(R.id.rlData)
    CustomRecyclerView rlData;
    @ViewInject(R.id.layRefresh)
    SmartRefreshLayout layRefresh;
    /**
     * The request codes route the single shared callback to the job branch or the worker branch.
     */
    private static final int WORKER_JOBLIST_CODE = 10001;
    private static final int OFFICE_PERSON_LIST_CODE = 10002;
    private JobAdapter mJobAdapter;
    private WorkerAdapter mWorkerAdapter;
    /**
     * The next page to request, kept as a string and compared as a string with the page number the
     * server returns.
     */
    private String pageNo = "0";
    /**
     * Stays null when the Intent has no "workTypeId" extra, and is then put into the request map
     * as a null value.
     */
    private String workTypeId;
    /**
     * Backing lists handed to the adapters: a refresh clears them and each accepted reply appends
     * to them.
     */
    private List<ShareJob> shareJobs = new ArrayList<>();
    private List<SharePerson> workerModels = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRefresh();
        initView();
        initData();
    }

    private void initView() {
        if (getIntent()!=null){
            String title = getIntent().getStringExtra("title");
            if(!TextUtils.isEmpty(title)){
                setToolBar(new ToolBarOptions(title));
            }else {
                // Without a title extra the toolbar is set with an empty title.
                setToolBar(new ToolBarOptions(""));
            }

            workTypeId = getIntent().getStringExtra("workTypeId");

        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // This isWorker() check must match the one in initRefresh, so that the listeners fill the
        // same list the adapter shows.
        if (isWorker()){
            //初始化适配器
            getJobList();
            mJobAdapter = new JobAdapter(shareJobs);
            rlData.setLayoutManager(new LinearLayoutManager(this));
            rlData.addItemDecoration(this);
            rlData.setAdapter(mJobAdapter);
            mJobAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //跳转到职位详情
                    Intent intent = new Intent(AcCategory.this, AcJobDetails.class);
                    // The position indexes shareJobs directly, since the adapter was built on this
                    // same list.
                    intent.putExtra("jobId",shareJobs.get(position).getId());
                    intent.putExtra("workId",shareJobs.get(position).getShareJobWork().getWorkId());
                    startActivity(intent);
                }
            });
        }else {
            getPersonList();

            mWorkerAdapter = new WorkerAdapter(workerModels);
            rlData.setLayoutManager(new LinearLayoutManager(this));
            rlData.setAdapter(mWorkerAdapter);
            mWorkerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //跳转到工人详情
                    Intent intent = new Intent(AcCategory.this, AcWorkerResumeDetails.class);
                    intent.putExtra("from", "AcCategory");
                    intent.putExtra("personId",workerModels.get(position).getId());
                    startActivity(intent);
                }
            });
        }

    }

    private void initRefresh() {
        // Load-more stays off while the list does not fill the screen.
        layRefresh.setEnableLoadMoreWhenContentNotFull(false);
        // Touches on the list are blocked while it is being cleared or extended.
        layRefresh.setDisableContentWhenRefresh(true);
        layRefresh.setDisableContentWhenLoading(true);
        if (isWorker()){
            layRefresh.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    Log.d(TAG, "*********下拉刷新！***********");
                // Refresh resets in this order: page "0", load-more re-enabled after an earlier
                // last page, list cleared, so the page 0 reply replaces the list instead of adding
                // to it.
                pageNo = "0";
                layRefresh.setNoMoreData(false);
                shareJobs.clear();
                getJobList();
                }
            });

            layRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    Log.d(TAG, "*********上拉加载！***********");
                    // Load-more sends the current pageNo, which the previous successful reply
                    // already advanced.
                    getJobList();
                }
            });
        }else {
            layRefresh.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    Log.d(TAG, "*********下拉刷新！***********");
                    pageNo = "0";
                    layRefresh.setNoMoreData(false);
                    workerModels.clear();
                    getPersonList();
                }
            });

            layRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    Log.d(TAG, "*********上拉加载！***********");
                    getPersonList();
                }
            });
        }
    }

    /**
     * 获取数据
     */
    private void getPersonList(){
        // Every filter except workType is sent blank. The token and port type come from shared
        // preferences and default to an empty string.
        Map<String,String> mapUser = new HashMap<>();
        mapUser.put("token",SharedPreferenceUtils.getString(this,"token",""));
        mapUser.put("portType",SharedPreferenceUtils.getString(this,"port_type",""));
        mapUser.put("pageNo", pageNo);
        mapUser.put("serverCityName","");
        mapUser.put("serverCountyName","");
        mapUser.put("workType", workTypeId);
        mapUser.put("worklife","");
        mapUser.put("deviceType","1");
        mapUser.put("sex","");
        mapUser.put("workSalary","");
        mapUser.put("education","");
        mapUser.put("auditFlag","");
        Log.d(TAG, "[msgDelete] - url = " + NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_PERSON_LIST);
        // the token is kept out of the log
        Log.d(TAG, "[msgDelete] - map keys = " + mapUser.keySet());
        // The reply arrives in onApiRequestSuccess or onApiRequestError with
        // OFFICE_PERSON_LIST_CODE, parsed as GetSharePersonModel.
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_PERSON_LIST, mapUser,OFFICE_PERSON_LIST_CODE, GetSharePersonModel.class);
    }

    /**
     * 获取数据
     */
    private void getJobList(){
        Map<String,String> mapUser = new HashMap<>();
        mapUser.put("token",SharedPreferenceUtils.getString(this,"token",""));
        mapUser.put("portType",SharedPreferenceUtils.getString(this,"port_type",""));
        mapUser.put("pageNo", pageNo);
        mapUser.put("serverCityName","");
        mapUser.put("serverCountyName","");
        mapUser.put("workType", workTypeId);
        mapUser.put("jobType","");
        mapUser.put("deviceType","1");
        mapUser.put("serverLng","");
        mapUser.put("workSalary","");
        mapUser.put("serverLat","");
        mapUser.put("distance","");
        Log.d(TAG, "[msgDelete] - url = " + NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_JOBLIST);
        // the token is kept out of the log
        Log.d(TAG, "[msgDelete] - map keys = " + mapUser.keySet());
        // The reply arrives in onApiRequestSuccess or onApiRequestError with WORKER_JOBLIST_CODE,
        // parsed as JobResponsePageModel.
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_JOBLIST, mapUser,WORKER_JOBLIST_CODE, JobResponsePageModel.class);
    }

    @Override
    public void onApiRequestSuccess(BaseResponse response, int requestCode) throws JSONException {
        Log.d(TAG, "code = " + requestCode);
        switch (requestCode) {
            case WORKER_JOBLIST_CODE:
                Log.d(TAG, "*****************工作列表获取成功！");
                JobResponsePageModel jobResponse = (JobResponsePageModel) response;
                // Only the reply for the page asked for is appended; a reply for any other page
                // is a stale duplicate and is not appended again.
                if(!pageNo.equals(jobResponse.getPage().getPageNo())){

                }else {
                    // Example: a request for page "2" answered with pageNo "2" appends that page's
                    // list and moves pageNo to "3".
                    pageNo = ""+(Integer.parseInt(jobResponse.getPage().getPageNo()) + 1);
                    shareJobs.addAll(jobResponse.getPage().getList());
                }
                Log.d(TAG, "*****************shareJobs = " + shareJobs.toString());
                // setNewData is given the same list object, so the adapter shows everything
                // appended so far.
                mJobAdapter.setNewData(shareJobs);
                mJobAdapter.removeAllFooterView();
                // count and maxResults must parse as integers, otherwise parseInt throws, and
                // maxResults must be nonzero for the page-count division below.
                int jobCount = Integer.parseInt(jobResponse.getPage().getCount());
                int maxResult = Integer.parseInt(jobResponse.getPage().getMaxResults());
                // Example: count 25 and maxResults 10 give (25+9)/10 = 3 pages, and count 20 gives
                // 2, so once pageNo reaches the page count no more data is loaded.
                if(Integer.parseInt(pageNo)>=((jobCount + maxResult - 1) / maxResult)){
                    // setNoMoreData runs 500 ms later, so it comes after the finishRefresh and
                    // finishLoadMore calls below.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            layRefresh.setNoMoreData(true);
                        }
                    }, 500);

                }
                // Both finish calls are made because the reply does not say whether a refresh or a
                // load-more started it.
                layRefresh.finishRefresh();
                layRefresh.finishLoadMore();
                break;
            case OFFICE_PERSON_LIST_CODE:
                Log.d(TAG, "*****************工人信息列表成功！");
                GetSharePersonModel personResponse = (GetSharePersonModel) response;
                // Same rule as for jobs: only a reply whose pageNo equals the requested page is
                // appended.
                if(!pageNo.equals(personResponse.getPage().getPageNo())){
                }else {
                    pageNo = ""+(Integer.parseInt(personResponse.getPage().getPageNo()) + 1);
                    workerModels.addAll(personResponse.getPage().getList());
                }
                Log.d(TAG, "*****************workerModels = " + workerModels.toString());
                // The adapter is given workerModels itself, so it shows all pages gathered since
                // the last refresh.
                mWorkerAdapter.setNewData(workerModels);
                int count = Integer.parseInt(personResponse.getPage().getCount());
                mWorkerAdapter.removeAllFooterView();
                int maxResults = Integer.parseInt(personResponse.getPage().getMaxResults());
                // Example: count 0 with maxResults 10 gives (0+9)/10 = 0 pages, so pageNo "1" is
                // already past it and load-more is disabled at once.
                if(Integer.parseInt(pageNo)>=((count + maxResults - 1) / maxResults)){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            layRefresh.setNoMoreData(true);
                        }
                    }, 500);

                }
                layRefresh.finishRefresh();
                layRefresh.finishLoadMore();
                break;

            default:
                break;
        }
    }

    @Override
    public void onApiRequestError(String apiCode, int requestCode) {
        Log.d(TAG, "apiCode = " + apiCode);
        // An apiCode of "200" opens the login screen; any error ends the refresh or load-more.
        layRefresh.finishRefresh();
        layRefresh.finishLoadMore();
        if("200".equals(apiCode)){
            ActivityUtils.startLogin(this);
        }
    }

}
