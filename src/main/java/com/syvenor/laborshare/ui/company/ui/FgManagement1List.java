/*
 * Lists the company's jobs with jobState "1" in a pull-to-refresh RecyclerView. lazyLoad sets up
 * the refresh layout and the adapter. Each onResume starts an automatic refresh, whose listener
 * clears the shared list and requests the jobs again. The response appends into that same list,
 * which backs the adapter. Tapping a row opens the job's detail screen with its id. The refresh
 * layout stays hidden until the first successful response.
 */
package com.syvenor.laborshare.ui.company.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseLazyFragment;
import com.syvenor.laborshare.bean.ShareJob;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.OfficeJobListResponse;
import com.syvenor.laborshare.ui.company.adapter.ApplyPostAdapter;
import com.syvenor.laborshare.ui.login.ui.OnFragmentInteractionListener;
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
 * 描述：岗位管理列表（jobState = 1）
 */
@ContentView(R.layout.fg_management_list)
public class FgManagement1List extends BaseLazyFragment implements NetWorkHelper.ApiRequestListener {
    /**
     * Request code matched in this fragment's own callbacks. It has the same value as the codes in
     * the other fragments here but is only compared within this class.
     */
    private static final int OFFICE_JOB_LIST_CODE = 10001;

    private static final String TAG = "FgManagement1List";

    @ViewInject(R.id.rlData)
    CustomRecyclerView rlData;
    @ViewInject(R.id.layRefresh)
    CustomRefreshLayout layRefresh;

    //岗位管理list
    private List<ShareJob> applyModels = new ArrayList<>();
    private ApplyPostAdapter applyAdapter;

    /**
     * Sent as the jobState parameter; this value is the only difference in what is requested
     * compared with FgManagement2List.
     */
    private String jobState = "1";

    private OnFragmentInteractionListener mListener;

    @Override
    protected void lazyLoad() {
        // The host activity must implement OnFragmentInteractionListener, or this cast throws
        // ClassCastException.
        mListener = (OnFragmentInteractionListener) mContext;
        initRefresh();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        layRefresh.autoRefresh();
    }

    private void initRefresh() {
        // The layout stays hidden until onApiRequestSuccess makes it visible. Load-more is
        // disabled, and its listener only logs.
        layRefresh.setVisibility(View.GONE);
        layRefresh.setEnableLoadMore(false);
        layRefresh.setDisableContentWhenRefresh(true);
        layRefresh.setDisableContentWhenLoading(true);
        layRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.d(TAG, "*********下拉刷新！***********");
                // The list is cleared before the request so the addAll in onApiRequestSuccess
                // rebuilds it instead of appending to the old rows. The adapter is notified so it
                // does not show stale items in the meantime.
                applyModels.clear();
                applyAdapter.notifyDataSetChanged();
                getJobList();
            }
        });
        layRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                Log.d(TAG, "*********上拉加载！***********");
            }
        });
    }

    private void initData() {
        // The adapter holds this same list instance, so clear and addAll on applyModels change
        // exactly what it displays.
        applyAdapter = new ApplyPostAdapter(applyModels);
        rlData.setLayoutManager(new LinearLayoutManager(getContext()));
        rlData.addItemDecoration(mContext);
        rlData.setAdapter(applyAdapter);

        applyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes applyModels directly, which holds because the adapter is backed
                // by that list.
                startActivity(new Intent(getContext(), AcJobManagementDetails.class)
                        .putExtra("jobId", applyModels.get(position).getId())
                );
            }
        });
    }

    /**
     * 获取岗位列表
     */
    private void getJobList() {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferenceUtils.getString(mContext, "token", "");
        params.put("token", token);
        params.put("jobState", jobState);
        params.put("deviceType", "1");
        String portType = SharedPreferenceUtils.getString(mContext, "port_type", "");
        params.put("portType", portType);

        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_JOB_LIST, params, OFFICE_JOB_LIST_CODE, OfficeJobListResponse.class);
    }

    @Override
    public void onApiRequestSuccess(BaseResponse baseResponse, int code) throws JSONException {
        Log.d(TAG, "code = " + code);
        switch (code) {
            case OFFICE_JOB_LIST_CODE: {
                OfficeJobListResponse jobListResponse = (OfficeJobListResponse) baseResponse;
                // Appends to the list that onRefresh cleared. For example, three jobs returned
                // after a refresh produce three rows. setNewData receives the same list object.
                applyModels.addAll(jobListResponse.getList());
                applyAdapter.setNewData(applyModels);
                layRefresh.setVisibility(View.VISIBLE);
                // Ends the refresh animation. The error callback ends it as well, so the spinner
                // stops on either outcome.
                layRefresh.finishRefresh();
            }
            break;
        }
    }

    @Override
    public void onApiRequestError(String apiCode, int code) {
        Log.d(TAG, "apiCode = " + apiCode);
        // An apiCode of "200" opens login; any other error leaves the list empty after the refresh
        // cleared it.
        layRefresh.finishRefresh();
        //请重新登录
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(mContext);
        }
    }
}
