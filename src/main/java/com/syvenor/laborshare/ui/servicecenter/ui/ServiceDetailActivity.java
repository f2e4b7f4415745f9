/*
 * Lists service-center entries of one service type, taken from the Intent's "serverType" extra,
 * page by page with pull-to-refresh and load-more. onCreate wires the refresh listeners, picks a
 * toolbar title for the type, requests the first page and builds the RecyclerView over the shared
 * list. Each request sends the current pageNo. onApiRequestSuccess appends rows only when the
 * server echoes that page, then advances pageNo and decides whether more data exists. Refresh
 * resets pageNo and empties the list before asking again, and tapping a row opens
 * ServerDetailContentActivity with that entry.
 */
package com.syvenor.laborshare.ui.servicecenter.ui;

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
import com.syvenor.laborshare.network.response.ServerCenterListResponse;
import com.syvenor.laborshare.network.response.model.ServerCenterModel;
import com.syvenor.laborshare.ui.servicecenter.adapter.ServiceCenterListAdapter;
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

@ContentView(R.layout.activity_service_detail)
public class ServiceDetailActivity extends BaseActivity implements NetWorkHelper.ApiRequestListener {


    @ViewInject(R.id.layRefresh)
    private SmartRefreshLayout layRefresh;

    @ViewInject(R.id.rlData)
    private CustomRecyclerView serviceRecyclerView;

    /**
     * Request code echoed back as code, used by onApiRequestSuccess to pick out list responses.
     */
    private final static int GET_SERVER_CENTER_LIST_CODE = 10001;

    private ServiceCenterListAdapter adapter;

    /**
     * Page to request next, kept as a string because it is sent as a parameter; it starts at "0"
     * and, after each accepted response, holds the server's page plus one.
     */
    private String pageNo = "0";

    private String serviceType = "";

    /**
     * The adapter is built over this list, so clearing and appending here change what it shows.
     */
    private List<ServerCenterModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initRefresh();

        Intent intent = getIntent();
        serviceType = intent.getStringExtra("serverType");
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        // Types 1, 2, 4 and 5 get a title; any other value leaves titleString unset.
        switch (serviceType) {
            case "1":
                toolBarOptions.titleString = getString(R.string.legalAid);
                break;
            case "5":
                toolBarOptions.titleString = getString(R.string.market);
                break;
            case "2":
                toolBarOptions.titleString = getString(R.string.friendHome);
                break;
            case "4":
                toolBarOptions.titleString = getString(R.string.manPower);
                break;
        }
        setToolBar(toolBarOptions);

        getServiceCenterList();

        initServiceRecyclerView();

    }

    private void initRefresh() {
        // Load-more stays off while rows do not fill the screen, and the content ignores touches
        // during refresh and loading.
        layRefresh.setEnableLoadMoreWhenContentNotFull(false);
        layRefresh.setDisableContentWhenRefresh(true);
        layRefresh.setDisableContentWhenLoading(true);
        layRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.d(TAG, "*********下拉刷新！***********");
                // Resetting pageNo and the no-more-data flag and clearing the list first makes the
                // next request start from page "0" with an empty list.
                pageNo = "0";
                layRefresh.setNoMoreData(false);
                list.clear();
                adapter.notifyDataSetChanged();
                getServiceCenterList();
            }
        });

        layRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.d(TAG, "*********上拉加载！***********");
                // Load-more sends the pageNo already advanced by the last accepted response.
                getServiceCenterList();
            }
        });
    }

    private void initServiceRecyclerView() {
        serviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        serviceRecyclerView.addItemDecoration1dp(this);

        adapter = new ServiceCenterListAdapter(list);
        serviceRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ServiceDetailActivity.this, ServerDetailContentActivity.class);
                Bundle bundle = new Bundle();
                // The clicked entry travels as a Serializable inside a Bundle, both under "data",
                // which is the layout ServerDetailContentActivity reads back.
                bundle.putSerializable("data", list.get(position));
                intent.putExtra("data", bundle);

                startActivity(intent);
            }
        });
    }


    public void getServiceCenterList() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        mParams.put("serverType", serviceType);
        mParams.put("pageNo", pageNo);
        mParams.put("deviceType", "1");
        mParams.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));

        Log.d(TAG, "url = " + NetworkConfig.NETWORK_URL + NetworkConfig.GET_SERVER_CENTER_LIST);
        // 日志中不输出token
        Map<String, String> logParams = new HashMap<>(mParams);
        logParams.remove("token");
        Log.d(TAG, "map =" + logParams.toString());
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.GET_SERVER_CENTER_LIST, mParams, GET_SERVER_CENTER_LIST_CODE, ServerCenterListResponse.class);
    }

    @Override
    public void onApiRequestSuccess(BaseResponse obj, int code) throws JSONException {
        Log.d(TAG, "[onApiRequestSuccess] - code = " + code);
        Log.d(TAG, "[onApiRequestSuccess] - response = " + obj);

        // Only list responses are handled here.
        if (code == GET_SERVER_CENTER_LIST_CODE) {
            ServerCenterListResponse serverCenterListResponse = (ServerCenterListResponse) obj;
            // Rows are appended only when the server answers the page that was requested. The next
            // request then uses server page + 1, e.g. server says "1", next pageNo becomes "2".
            if (pageNo.equals(serverCenterListResponse.getPage().getPageNo())) {
                int thisPage = Integer.parseInt(serverCenterListResponse.getPage().getPageNo());
                int nextPage = thisPage + 1;
                this.pageNo = nextPage + "";
                list.addAll(serverCenterListResponse.getPage().getList());
            }
            // setNewData is given the same list every time, so the whole list is rebound after
            // each response, accepted or not.
            adapter.setNewData(list);

            int count = Integer.parseInt(serverCenterListResponse.getPage().getCount());
            int maxResults = Integer.parseInt(serverCenterListResponse.getPage().getMaxResults());
            // Rounded up: 20 rows at 10 per page yield 2 pages, 25 rows yield 3.
            int page = (count + maxResults - 1) / maxResults; //总页数
            // nowPage is the already advanced pageNo; with count 25 and maxResults 10 there are 3
            // pages, so once pageNo reaches "3" no more data is flagged.
            int nowPage = Integer.parseInt(pageNo);
            if (nowPage >= page) {
                //当前页大于等于总页数
                //没有更多数据了
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 500 ms after posting, so finishRefresh and finishLoadMore below
                        // have already been called by then.
                        layRefresh.setNoMoreData(true);
                    }
                }, 500);
            }
            // Both calls run so that whichever indicator is active stops.
            layRefresh.finishRefresh();
            layRefresh.finishLoadMore();
        }
    }

    @Override
    public void onApiRequestError(String apiCode, int code) {
        Log.d(TAG, "[onApiRequestError][" + code + "]网络请求失败！- apiCode = " + apiCode);
        // Indicators stop on failure too, so the list can be pulled or loaded again.
        layRefresh.finishRefresh();
        layRefresh.finishLoadMore();
        Toast.makeText(this, "数据获取失败！", Toast.LENGTH_SHORT).show();

        // An apiCode of "200" on the error path sends the user to the login screen.
        if ("200".equals(apiCode)){
            ActivityUtils.startLogin(this);
        }
    }
}
