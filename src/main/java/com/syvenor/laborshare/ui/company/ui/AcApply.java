/*
 * Shows the jobs the user has signed up for in a list with pull-to-refresh and load-more, fetched
 * page by page from OFFICE_WORKLIST. pageNo holds the next page to request as a string. Each
 * successful response whose page number equals pageNo appends that page's list and advances
 * pageNo. Pull-to-refresh resets pageNo to "0" and clears the list before fetching again, while
 * onResume and load-more request the current pageNo. Tapping an item opens AcSignUpList with the
 * job's id and workId.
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
import com.syvenor.laborshare.bean.ShareJob;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaomingWorkList;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.ui.company.adapter.ApplyPostAdapter;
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

/**
 * 岗位报名
 */
@ContentView(R.layout.ac_apply)
public class AcApply extends BaseActivity implements NetWorkHelper.ApiRequestListener {

    //获取已报名岗位列表
    private static final int OFFICE_WORKLIST_CODE = 10001;
    /**
     * Shared with the adapter and cleared only on pull-to-refresh, so pages accumulate across
     * loads.
     */
    private List<ShareJob> applyModels = new ArrayList<>();
    private ApplyPostAdapter applyAdapter;

    @ViewInject(R.id.layRefresh)
    CustomRefreshLayout layRefresh;
    @ViewInject(R.id.rlData)
    CustomRecyclerView rlData;

    /**
     * Next page to request; advanced only when a response reports this same page.
     */
    private String pageNo = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolBarOptions options = new ToolBarOptions();
        options.titleString = "岗位报名";
        setToolBar(options);
        initDate();
        initRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate for the first load, and again on each return to the screen. Because
        // pageNo is not reset here, a return after page "0" was loaded requests page "1" and
        // appends it.
        getBaomingList();
    }

    private void initRefresh() {
        // Load-more stays disabled while the list does not fill the screen.
        layRefresh.setEnableLoadMoreWhenContentNotFull(false);
        layRefresh.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        layRefresh.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        layRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.d(TAG, "*********下拉刷新！***********");
                // Resets the page, re-enables load-more and empties the visible list before the
                // request, so old rows do not stay on screen under the new first page.
                pageNo = "0";
                layRefresh.setNoMoreData(false);//恢复没有更多数据的原始状态
                applyModels.clear();
                applyAdapter.notifyDataSetChanged();
                getBaomingList();
            }
        });

        //上拉加载
        layRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.d(TAG, "*********上拉加载！***********");
                getBaomingList();
            }
        });
    }

    /**
     * 获取报名列表信息
     */
    private void getBaomingList() {
        String url = NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_WORKLIST;
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        //设备类型   1:安卓
        params.put("deviceType", "1");
        //端口类型
        params.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        params.put("pageNo", pageNo);
        // The reply is parsed into BaomingWorkList and delivered to onApiRequestSuccess with
        // OFFICE_WORKLIST_CODE.
        NetWorkHelper.getInstens().get(AcApply.this, url, params, OFFICE_WORKLIST_CODE, BaomingWorkList.class);
    }


    private void initDate() {
        //UI设置
        applyAdapter = new ApplyPostAdapter(applyModels);
        rlData.setLayoutManager(new LinearLayoutManager(this));
        rlData.addItemDecoration(this);
        rlData.setAdapter(applyAdapter);

        //rv点击事件
        applyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(AcApply.this, AcSignUpList.class);
                // position indexes applyModels, the same list the adapter shows.
                intent.putExtra("jobId", applyModels.get(position).getId());
                intent.putExtra("workId", applyModels.get(position).getShareJobWork().getWorkId());
                startActivity(intent);
            }
        });
    }

    /************************************** api start **********************************************/
    @Override
    public void onApiRequestSuccess(BaseResponse obj, int code) throws JSONException {
        Log.d(TAG, "code = " + code);
        if (code == OFFICE_WORKLIST_CODE) {
            BaomingWorkList baomingWorkList = (BaomingWorkList) obj;
            //返回页码与当前页码相同时，追加数据并递增页码
            if (pageNo.equals(baomingWorkList.getPage().getPageNo())) {
                int index = Integer.parseInt(baomingWorkList.getPage().getPageNo());
                pageNo = index + 1 + "";
                applyModels.addAll(baomingWorkList.getPage().getList());
            }
            applyAdapter.setNewData(applyModels);
            // With integer division, count 25 and maxResults 10 give 25/10 + 1 = 3, so
            // no-more-data is set once pageNo reaches "3".
            int count = Integer.parseInt(baomingWorkList.getPage().getCount());
            int maxResults = Integer.parseInt(baomingWorkList.getPage().getMaxResults());
            //已加载到最后一页
            if (Integer.parseInt(pageNo) >= ((count / maxResults) + 1)) {
                //没有更多数据了
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layRefresh.setNoMoreData(true);
                    }
                }, 500);
            }
            // Both are called whichever gesture started the request, so any running indicator
            // stops.
            layRefresh.finishRefresh();
            layRefresh.finishLoadMore();
        }
    }

    @Override
    public void onApiRequestError(String apiCode, int code) {
        Log.d(TAG, "apiCode = " + apiCode);
        // Stops the indicators on error too, so the list does not stay locked, since content is
        // disabled while refreshing or loading.
        layRefresh.finishRefresh();
        layRefresh.finishLoadMore();
        // An apiCode of "200" sends the user to login.
        if ("200".equals(apiCode))
            ActivityUtils.startLogin(this);
    }
    /************************************** api end **********************************************/
}
