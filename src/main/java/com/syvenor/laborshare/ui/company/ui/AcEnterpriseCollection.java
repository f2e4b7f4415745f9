/*
 * Lists the workers this office has collected, one page at a time, and lets the user open a
 * worker's resume or remove the worker from the collection. onResume starts an automatic refresh,
 * which resets pageNo to "0" and clears the list before calling getCollectionList. Load-more calls
 * it again with the page number saved from the last reply. Removing a worker stores the row in
 * delPosition and sends a collect request with collectFlag "0"; the row is dropped once the
 * reply's state is "1". Both replies arrive in onApiRequestSuccess, told apart by request code.
 */
package com.syvenor.laborshare.ui.company.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.CollectResponse;
import com.syvenor.laborshare.network.response.OfficeCollectionListResponse;
import com.syvenor.laborshare.network.response.model.OfficeCollectionModel;
import com.syvenor.laborshare.ui.company.adapter.EnterpriseCollectionAdapter;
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

@ContentView(R.layout.ac_mycollection)
public class AcEnterpriseCollection extends BaseActivity implements NetWorkHelper.ApiRequestListener {
    private static final int OFFICE_COLLECTLIST_CODE = 10001;
    private static final int COLLECT_CODE = 10002;
    @ViewInject(R.id.rlData)
    CustomRecyclerView rlData;

    @ViewInject(R.id.layRefresh)
    CustomRefreshLayout layRefresh;

    private EnterpriseCollectionAdapter collectionAdapter;
    private List<OfficeCollectionModel> officeCollectionModels = new ArrayList<>();
    /**
     * Page to request next, kept as a string for the request map; each list reply sets it to the
     * reply's page number plus one.
     */
    private String pageNo = "0";
    /*记录删除的item*/
    private int delPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolBarOptions options = new ToolBarOptions();
        options.titleString = "收藏管理";
        setToolBar(options);
        initDate();
        initRefresh();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground, the list reloads from page 0 through the
        // refresh listener below.
        layRefresh.autoRefresh();
    }

    /*刷新及上拉加载*/
    private void initRefresh() {
        /*内容不满一页时禁止上拉加载*/
        layRefresh.setEnableLoadMoreWhenContentNotFull(false);
        /*刷新和加载时禁止操作内容*/
        layRefresh.setDisableContentWhenRefresh(true);
        layRefresh.setDisableContentWhenLoading(true);

        layRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.d(TAG, "*********下拉刷新！***********");
                // Reset before the request so the reply appends to an empty list and load-more is
                // enabled again.
                pageNo = "0";
                layRefresh.setNoMoreData(false);
                officeCollectionModels.clear();
                collectionAdapter.notifyDataSetChanged();
                getCollectionList();
            }
        });

        layRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                Log.d(TAG, "*********上拉加载！***********");
                // pageNo is left unchanged here because it already holds the next page from the
                // last reply.
                getCollectionList();
            }
        });
    }

    private void initDate() {
        // The adapter is given the same list object that the callbacks change, so clearing or
        // adding to officeCollectionModels changes what it shows.
        collectionAdapter = new EnterpriseCollectionAdapter(officeCollectionModels);
        rlData.setLayoutManager(new LinearLayoutManager(this));
        rlData.addItemDecorationPaddingLeft15(this);
        rlData.setAdapter(collectionAdapter);
        collectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.incItemMain:
                        Intent intent = new Intent(AcEnterpriseCollection.this, AcWorkerResumeDetails.class);
                        intent.putExtra("from", "AcEnterpriseCollection");
                        intent.putExtra("personId", officeCollectionModels.get(position).getPerson().getId());
                        // Job and work can be null on a collected entry; in that case an empty id
                        // is sent.
                        intent.putExtra("jobId", officeCollectionModels.get(position).getJob() == null ? "" : officeCollectionModels.get(position).getJob().getId());
                        intent.putExtra("workId", officeCollectionModels.get(position).getWork() == null ? "" : officeCollectionModels.get(position).getWork().getId());
                        startActivity(intent);
                        break;
                    /*取消收藏工人*/
                    case R.id.layDel:
                        // The row index is kept so that the reply handler knows which row to drop.
                        delPosition = position;
                        collectionWorker(officeCollectionModels.get(position).getPerson().getId());
                        break;
                }
            }
        });
    }

    private void getCollectionList() {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        postMap.put("deviceType", "1");
        postMap.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        postMap.put("pageNo", pageNo);
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_COLLECTLIST, postMap, OFFICE_COLLECTLIST_CODE, OfficeCollectionListResponse.class);
    }


    /**
     * @param personID 收藏工人人ID
     */
    private void collectionWorker(String personID) {
        Map<String, String> getMap = new HashMap<>();
        getMap.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        getMap.put("deviceType", "1");
        getMap.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        // A collectFlag of "0" with this personId is the cancel request made from the layDel row;
        // collectType is sent as the fixed "3".
        getMap.put("collectType", "3");
        getMap.put("collectFlag", "0");
        /*工人*/
        getMap.put("personId", personID);
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.COLLECT, getMap, COLLECT_CODE, CollectResponse.class);
        showLoadDialog();
    }

    @Override
    public void onApiRequestSuccess(BaseResponse obj, int requestCode) throws JSONException {
        Log.d(TAG, "code = " + requestCode);
        switch (requestCode) {
            case OFFICE_COLLECTLIST_CODE:
                OfficeCollectionListResponse collectionListResponse = (OfficeCollectionListResponse) obj;
                // For example, a reply for page "0" sets pageNo to "1".
                pageNo = (Integer.parseInt(collectionListResponse.getPage().getPageNo()) + 1) + "";
                // New rows are appended, so a refresh relies on the earlier clear to avoid
                // duplicates.
                officeCollectionModels.addAll(collectionListResponse.getPage().getList());
                collectionAdapter.setNewData(officeCollectionModels);
                int count = Integer.parseInt(collectionListResponse.getPage().getCount());
                int maxResults = Integer.parseInt(collectionListResponse.getPage().getMaxResults());
                // No-more-data is flagged once pageNo reaches count / maxResults + 1 with integer
                // division; for example, count 25 and maxResults 10 give 3, so loading stops after
                // the reply for page "2". The flag is posted 500 ms later, so it runs after the
                // finish calls below.
                if (Integer.parseInt(pageNo) >= count / maxResults + 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layRefresh.setNoMoreData(true);
                        }
                    }, 500);

                }
                // Both finish calls are made whichever gesture started the request.
                layRefresh.finishRefresh();
                layRefresh.finishLoadMore();
                break;
            case COLLECT_CODE:
                hideLoadDialog();
                CollectResponse collectResponse = (CollectResponse) obj;
                // State "1" removes the row at delPosition and refreshes the adapter; "0" keeps
                // the row and shows a toast.
                if ("1".equals(collectResponse.getState())) {
                    officeCollectionModels.remove(delPosition);
                    collectionAdapter.setNewData(officeCollectionModels);
                    delPosition = -1;
                } else if ("0".equals(collectResponse.getState())) {
                    Toast.makeText(this, "未能取消，请重试！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onApiRequestError(String apiCode, int requestCode) {
        // Both refresh states and the dialog are ended whichever request failed, so the indicators
        // stop after an error.
        hideLoadDialog();
        Log.d(TAG, "apiCode = " + apiCode);
        layRefresh.finishRefresh();
        layRefresh.finishLoadMore();
        if ("200".equals(apiCode)) {
            /*token失效*/
            ActivityUtils.startLogin(this);
        }
    }

}
