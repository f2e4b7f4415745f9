/*
 * Shows the user's collected records in a pull-to-refresh list, fetched one page at a time. Every
 * onResume auto-refreshes, which resets the page counter to "0", empties the list and requests the
 * first page; load-more requests whatever page the previous reply advanced pageNo to. Tapping a
 * row's main area opens AcJobDetails with the row's ids, and tapping its delete area stores the
 * row position in selectIndex and sends an un-collect request. Both requests answer through the
 * same listener callbacks and are told apart by their request codes; a successful un-collect
 * removes that row locally.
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
import com.syvenor.laborshare.network.response.CollectResponse;
import com.syvenor.laborshare.network.response.model.BrowseListResponse;
import com.syvenor.laborshare.network.response.model.WorkerRecordModel;
import com.syvenor.laborshare.ui.home.adapter.CollectionAdapter;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;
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

@ContentView(R.layout.ac_mycollection)
public class AcMyCollection extends BaseActivity implements NetWorkHelper.ApiRequestListener {
    /**
     * Request codes passed to NetWorkHelper and handed back in the callbacks; they only need to
     * differ from each other within this activity.
     */
    private static final int WORKER_COLLECTLIST_CODE = 10001;
    private static final int COLLECT_CODE = 10002;
    @ViewInject(R.id.layRefresh)
    SmartRefreshLayout layRefresh;
    /**
     * The same list object is given to the adapter's constructor and later to setNewData, so
     * clearing, appending or removing here changes what the adapter shows once it is notified.
     */
    private List<WorkerRecordModel> workerRecordModels;
    private CollectionAdapter collectionAdapter;
    @ViewInject(R.id.rlData)
    CustomRecyclerView rlData;
    /**
     * Next page number to request, kept as a string because it goes straight into the query map;
     * "0" starts from the first page, and each list reply sets it to the reply's page number plus
     * one.
     */
    private String pageNo;
    private int selectIndex;

    public AcMyCollection(){
        workerRecordModels = new ArrayList<>();
        pageNo="0";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolBarOptions toolBarOptions=new ToolBarOptions();
        toolBarOptions.titleString="我的收藏";
        setToolBar(toolBarOptions);
        // initData must run before initRefresh because the refresh listener calls
        // collectionAdapter.notifyDataSetChanged, which needs the adapter to exist.
        initData();
        initRefresh();
    }


    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh fires the OnRefreshListener set in initRefresh, so the list is reloaded from
        // page "0" each time the screen comes back into view, for example after returning from
        // AcJobDetails.
        layRefresh.autoRefresh();
    }

    /**
     * 设置刷新
     */
    private void initRefresh() {
        layRefresh.setEnableLoadMoreWhenContentNotFull(false);
        // Rows take no touches while a refresh or load is running, so a tap cannot pick a position
        // in the list while it is being cleared and refilled.
        layRefresh.setDisableContentWhenRefresh(true);
        layRefresh.setDisableContentWhenLoading(true);
        layRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.d(TAG,"*********下拉刷新！***********");
                // Resetting pageNo and the no-more-data flag before clearing lets load-more work
                // again after an earlier reply marked the end of the list.
                pageNo="0";
                layRefresh.setNoMoreData(false);
                workerRecordModels.clear();
                collectionAdapter.notifyDataSetChanged();
                getJobList();
            }
        });
        layRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                Log.d(TAG,"*********上拉加载！***********");
                // No page bookkeeping is needed here: pageNo already holds the next page, set by
                // the previous list reply.
                getJobList();
            }
        });
    }

    /**
     * 查询收藏列表
     */
    private void getJobList() {
        Map<String,String> params=new HashMap<>();
        params.put("token",SharedPreferenceUtils.getString(this,"token",""));
        params.put("deviceType","1");
        params.put("portType",SharedPreferenceUtils.getString(this,"port_type",""));
        params.put("pageNo",pageNo);
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_COLLECTLIST,params,WORKER_COLLECTLIST_CODE, BrowseListResponse.class);
    }

    private void initData() {
        collectionAdapter=new CollectionAdapter(workerRecordModels);
        rlData.setLayoutManager(new LinearLayoutManager(this));
        rlData.addItemDecoration1dp(this);
        rlData.setAdapter(collectionAdapter);
        collectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.inc_main:  //岗位详情
                        Intent intent=new Intent(AcMyCollection.this,AcJobDetails.class);
                        // With no job, only jobId "" is sent and no workId extra is added; with a
                        // job but no work, workId is sent as "".
                        if(workerRecordModels.get(position).getJob()!=null){
                            intent.putExtra("jobId",workerRecordModels.get(position).getJob().getId());
                            if(workerRecordModels.get(position).getWork()!=null){
                                intent.putExtra("workId",workerRecordModels.get(position).getWork().getId());
                            }else{
                                intent.putExtra("workId","");
                            }
                        }else{
                            intent.putExtra("jobId","");
                        }
                        startActivity(intent);
                        break;
                    case R.id.layDel:  //取消收藏
                        // The position is kept in a field because collectionJob reads it to build
                        // the request and the COLLECT_CODE reply reads it again to remove the row.
                        selectIndex=position;
                        collectionJob();
                        break;
                }
            }
        });
    }

    /**
     * 取消收藏岗位
     */
    private void collectionJob() {
        Map<String,String> params=new HashMap<>();
        params.put("token",SharedPreferenceUtils.getString(this,"token",""));
        params.put("deviceType","1");
        params.put("portType",SharedPreferenceUtils.getString(this,"port_type",""));
        params.put("collectType","1");
        params.put("collectFlag","0");
        // All three ids are read from the row at selectIndex; a part the row lacks is sent as "".
        params.put("jobId",workerRecordModels.get(selectIndex).getJob()!=null ? workerRecordModels.get(selectIndex).getJob().getId() : "");
        params.put("workId",workerRecordModels.get(selectIndex).getWork()!=null ? workerRecordModels.get(selectIndex).getWork().getId() : "");
        params.put("companyId",workerRecordModels.get(selectIndex).getOffice()!=null ? workerRecordModels.get(selectIndex).getOffice().getId() : "");
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.COLLECT,params,COLLECT_CODE, CollectResponse.class);
        // The dialog is closed in both callbacks, on success or on error.
        showLoadDialog();
    }

    @Override
    public void onApiRequestSuccess(BaseResponse response, int requestCode) throws JSONException {
        Log.d(TAG,"["+requestCode+"] - response = "+response.toString());
        switch (requestCode) {
            case WORKER_COLLECTLIST_CODE:
                BrowseListResponse listResponse= (BrowseListResponse) response;
                // Example: a reply whose page number is "1" sets pageNo to "2" for the next
                // load-more.
                pageNo=""+(Integer.parseInt(listResponse.getPage().getPageNo())+1);
                workerRecordModels.addAll(listResponse.getPage().getList());
                collectionAdapter.setNewData(workerRecordModels);
                // The last page is the integer count/maxResults + 1. Example: count 25 and
                // maxResults 10 give 3, so after the reply for page "2" sets pageNo to "3", no
                // more data is flagged.
                int count=Integer.parseInt(listResponse.getPage().getCount());
                int maxResults=Integer.parseInt(listResponse.getPage().getMaxResults());
                if(Integer.parseInt(pageNo)>=(count/maxResults+1)){
                    // The flag is set 500 ms later, so it runs after the finishRefresh and
                    // finishLoadMore calls below.
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            layRefresh.setNoMoreData(true);//没有更多数据
                        }
                    }, 500);
                }
                layRefresh.finishRefresh();
                layRefresh.finishLoadMore();
                break;
            case COLLECT_CODE:
                hideLoadDialog();
                CollectResponse collectResponse= (CollectResponse) response;
                String msg="";
                // State "1" is the only case that changes the list; "0" and "2" only pick a log
                // message, and any other state logs an empty string.
                if("0".equals(collectResponse.getState())){
                    msg="操作失败";
                }else if("1".equals(collectResponse.getState())){
                    msg="已取消收藏";
                    workerRecordModels.remove(selectIndex);
                    collectionAdapter.setNewData(workerRecordModels);
                }else if("2".equals(collectResponse.getState())){
                    msg="已经收藏过了";
                }
                Log.d(TAG,msg);
                break;
        }
    }

    @Override
    public void onApiRequestError(String errorInfo, int requestCode) {
        Log.d(TAG,"["+requestCode+"] - apiCode = "+errorInfo);
        // Both spinners and the dialog are closed whichever request failed, so a failed load-more
        // does not leave the footer spinning.
        hideLoadDialog();
        layRefresh.finishRefresh();
        layRefresh.finishLoadMore();
        // The error text "200" is taken as a login prompt; any other error only ends the refresh
        // and closes the loading dialog.
        if("200".equals(errorInfo)){ //跳转登陆界面
            ActivityUtils.startLogin(AcMyCollection.this);
        }
    }
}
