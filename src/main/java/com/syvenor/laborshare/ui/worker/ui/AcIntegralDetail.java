/*
 * Lists the user's point history one page at a time, with pull-to-refresh to start over and
 * pull-up to fetch the next page. pageNo is the shared cursor: the refresh listener resets it to
 * "0" and empties the list, both listeners call getData, which sends it, and onApiRequestSuccess
 * advances it and appends that page's rows. The page count worked out from the server's totals
 * decides when pull-up is switched off.
 */
package com.syvenor.laborshare.ui.worker.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.IntegralDetailListResponse;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;
import com.syvenor.laborshare.ui.uiKit.CustomRefreshLayout;
import com.syvenor.laborshare.ui.worker.adapter.IntegralDetailAdapter;
import com.syvenor.laborshare.ui.worker.model.IntegralDetailModel;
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

public class AcIntegralDetail extends BaseActivity implements NetWorkHelper.ApiRequestListener {
    private static final int COMMON_BEANSRECORD_CODE = 10001;
    @BindView(R.id.rlData)
    CustomRecyclerView rlData;
    @BindView(R.id.layRefresh)
    CustomRefreshLayout layRefresh;
    /**
     * Page the next request asks for; kept as a string because it is sent as a parameter and
     * compared with the server's page number.
     */
    private String pageNo = "0";
    private IntegralDetailAdapter integralDetailAdapter;
    /**
     * Rows the adapter shows; they build up across pages until the next refresh clears them.
     */
    List<IntegralDetailModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_integral_detail);
        ButterKnife.bind(this);
        setStatusBarWhite();
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.navigateId = R.mipmap.ic_arrow_back_black;
        toolBarOptions.titleString = "积分明细";
        toolBarOptions.titleTextColor = R.color.black;
        toolBarOptions.bgColor = R.color.white;
        setToolBar(toolBarOptions);
        initRefresh();
        initList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen reloads from page "0" through the refresh listener.
        layRefresh.autoRefresh();
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        // Pull-up stays off while the rows do not fill the screen, so a short first page does not
        // set off a second request at once.
        layRefresh.setEnableLoadMoreWhenContentNotFull(false);
        layRefresh.setDisableContentWhenRefresh(true);
        layRefresh.setDisableContentWhenLoading(true);
        layRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.d(TAG,"*********下拉刷新！***********");
                // Page, no-more-data flag and list are all reset so a refresh starts from scratch;
                // the list is cleared before the request because answers are appended to it.
                pageNo = "0";
                layRefresh.setNoMoreData(false);
                list.clear();
                integralDetailAdapter.notifyDataSetChanged();
                getData();
            }
        });

        layRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.d(TAG,"*********上拉加载！***********");
                // Asks for the page held in pageNo, which the last matching answer has already
                // moved forward.
                getData();
            }
        });
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(this,"token",""));
        params.put("deviceType", "1");
        params.put("portType", SharedPreferenceUtils.getString(this,"port_type",""));
        params.put("pageNo",pageNo);

        Log.d(TAG, "[AcIntegral]COMMON_BEANSTYPE - url = " + NetworkConfig.NETWORK_URL + NetworkConfig.COMMON_BEANSRECORD);
        Log.d(TAG, "[AcIntegral]COMMON_BEANSTYPE - map = " + params);
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.COMMON_BEANSRECORD, params, COMMON_BEANSRECORD_CODE, IntegralDetailListResponse.class);
    }

    private void initList() {
        integralDetailAdapter = new IntegralDetailAdapter(list);
        rlData.setLayoutManager(new LinearLayoutManager(this));
        rlData.setAdapter(integralDetailAdapter);
    }

    @Override
    public void onApiRequestSuccess(BaseResponse response, int requestCode) throws JSONException {
        if(requestCode==COMMON_BEANSRECORD_CODE){
            Log.d(TAG,"*****************工作列表获取成功！");
            IntegralDetailListResponse detailListResponse = (IntegralDetailListResponse)response;
            // Rows are appended only when the server answers the page that was requested, so a
            // repeated answer does not add duplicate rows.
            if(pageNo.equals(detailListResponse.getPage().getPageNo())){
                // The next page is the server's page number plus one, e.g. an answer for "2" sets
                // pageNo to "3".
                pageNo = ""+(Integer.parseInt(detailListResponse.getPage().getPageNo())+1);
                list.addAll(detailListResponse.getPage().getList());
            }
            Log.d(TAG,"*****************list = "+list.toString());
            // Hands the grown list back to the adapter so the appended rows are drawn.
            integralDetailAdapter.setNewData(list);
            int count = Integer.parseInt(detailListResponse.getPage().getCount());
            int max = Integer.parseInt(detailListResponse.getPage().getMaxResults());
            // The end is reached once pageNo is at least count / max + 1 in integer division; with
            // count 25 and max 10 that is 3, so after pages 0, 1 and 2 pull-up stops. The flag is
            // posted 500 ms later, so it is applied after the finish calls below.
            if(Integer.parseInt(pageNo) >= (count / max+1)){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layRefresh.setNoMoreData(true);
                    }
                },500);
            }
            layRefresh.finishRefresh();
            layRefresh.finishLoadMore();
        }
    }

    @Override
    public void onApiRequestError(String apiCode, int requestCode) {
        Log.d(TAG,"["+requestCode+"]apiCode = "+apiCode);
        // Both indicators are finished whichever request failed, and a toast reports the failure;
        // an apiCode of "200" also opens the login screen.
        layRefresh.finishRefresh();
        layRefresh.finishLoadMore();
        Toast.makeText(this, "数据获取失败！", Toast.LENGTH_SHORT).show();
        if("200".equals(apiCode)){
            ActivityUtils.startLogin(this);
        }
    }
}
