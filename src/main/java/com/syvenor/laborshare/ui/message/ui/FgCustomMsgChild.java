/*
 * Shows the system messages (message type "2") in a paged list with pull-to-refresh and load-more,
 * and lets the user open or delete a message. Each resume calls autoRefresh, whose refresh
 * listener resets pageNo to "0", empties the list and requests the first page. Load-more requests
 * whatever page pageNo holds. Both the fetch and the delete go through NetWorkHelper with this
 * fragment as listener, and the replies come back to onApiRequestSuccess or onApiRequestError,
 * told apart by request code. The message list is shared with the adapter, and delMsg carries the
 * tapped row from the delete tap to the delete reply.
 */
package com.syvenor.laborshare.ui.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseLazyFragment;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.GetMsgResponse;
import com.syvenor.laborshare.network.response.OperatingMsgResponse;
import com.syvenor.laborshare.network.response.model.MsgModel;
import com.syvenor.laborshare.ui.message.adapter.CustomMsgAdapter;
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
 * Describe: 消息中心 - 系统消息 - 系统消息子界面
 */

@ContentView(R.layout.fg_msg_child)
public class FgCustomMsgChild extends BaseLazyFragment implements NetWorkHelper.ApiRequestListener {
    private static final String TAG = "FgCustomMsgChild";
    /**
     * The two codes only need to differ from each other, because every reply comes back to this
     * fragment with the code its request was sent with.
     */
    private static final int MSG_CUSTOM_CODE = 10001; // 获取消息
    private static final int MSG_DEL_CODE = 10003; // 删除消息

    @ViewInject(R.id.layRefresh)
    CustomRefreshLayout layRefresh;
    @ViewInject(R.id.rlData)
    CustomRecyclerView rlData;

    /**
     * Next page to request, kept as a string because it is sent as a request parameter; it is
     * reset to "0" on refresh and set to the server's page number plus one after a matching reply.
     */
    private String pageNo = "0";
    private CustomMsgAdapter mCustomMsgAdapter;
    /**
     * initList replaces this list with the one the adapter is built on; after that, clear and
     * addAll on this field change what the adapter shows once it is notified.
     */
    private List<MsgModel> customMsgModels = new ArrayList<>();
    /**
     * Message that the delete response removes. It stays null until a delete is tapped.
     */
    private MsgModel delMsg;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initList must run first, because the refresh listeners call notifyDataSetChanged on the
        // adapter that initList creates.
        initList();
        initRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the detail screen reloads the list from page "0"
        // through the refresh listener.
        layRefresh.autoRefresh();
    }

    /**
     * 初始化下拉刷新，上拉加载更多
     */
    private void initRefresh() {
        layRefresh.setEnableLoadMoreWhenContentNotFull(false);  // 内容不满一页时，不可上拉加载
        layRefresh.setDisableContentWhenRefresh(true);  // 刷新时是否禁止操作
        layRefresh.setDisableContentWhenLoading(true);  // 加载时是否禁止操作
        layRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {     //下拉刷新
                Log.d(TAG, "*********下拉刷新！***********");
                pageNo = "0";   // 重置页码
                layRefresh.setNoMoreData(false);  // 重置没有更多数据的状态
                // The list is emptied and the adapter redrawn before the request, so the first
                // page is appended to an empty list.
                customMsgModels.clear();
                mCustomMsgAdapter.notifyDataSetChanged();
                getCustomMsg();
            }
        });
        layRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {    //上拉加载
                Log.d(TAG, "*********上拉加载！***********");
                // Uses pageNo as the last matching reply left it; nothing here advances it.
                getCustomMsg();
            }
        });
    }


    /**
     * 获取系统消息
     */
    private void getCustomMsg() {
        // 获取消息
        Map<String, String> map = new HashMap<>();
        // A missing preference falls back to an empty string, and the request is still sent.
        map.put("token", SharedPreferenceUtils.getString(getContext(), "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(getContext(), "port_type", ""));
        map.put("pageNo", pageNo);
        Log.d(TAG, "[getCustomMsg] - url = " + NetworkConfig.NETWORK_URL + NetworkConfig.MSG_CUSTOM);
        // Only the parameter names are logged, not their values.
        Log.d(TAG, "[getCustomMsg] - params = " + map.keySet());
        // The reply arrives in onApiRequestSuccess with MSG_CUSTOM_CODE, parsed as GetMsgResponse,
        // or in onApiRequestError with the same code.
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.MSG_CUSTOM, map,
                MSG_CUSTOM_CODE, GetMsgResponse.class);
    }


    /**
     * 初始化消息实例
     */
    private void initList() {
        customMsgModels = new ArrayList<>();
        mCustomMsgAdapter = new CustomMsgAdapter(customMsgModels, rlData);
        // The adapter's own load-more is off; paging is driven only by the refresh layout's
        // load-more listener.
        mCustomMsgAdapter.setEnableLoadMore(false);
        rlData.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlData.addItemDecoration1dp(getActivity());
        rlData.setAdapter(mCustomMsgAdapter);
        rlData.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.contentPanel: // 消息
                        Log.d(TAG, "消息被点击了 - position = " + position);
                        Intent intent = new Intent(getContext(), MsgDetailActivity.class);
                        // The detail screen gets this row's id and type "2" for system messages.
                        intent.putExtra("messageId", customMsgModels.get(position).getId());
                        intent.putExtra("messageType", "2"); // 2-系统消息   3-招工消息
                        startActivity(intent);
                        // The row is marked read only in the local model and the list is redrawn;
                        // no request is sent for it here.
                        customMsgModels.get(position).setReadId("1");
                        mCustomMsgAdapter.notifyDataSetChanged();
                        break;

                    case R.id.tvDel:
                        Log.d(TAG, "删除按钮被点击了！");
                        // The request reads the id at this position before delMsg is set. The
                        // message is removed only when the response reports success.
                        msgDelete(position);
                        delMsg = customMsgModels.get(position);
                        break;
                }
            }
        });
        rlData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each time the user starts a drag, the whole list is redrawn.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mCustomMsgAdapter != null) {
                        mCustomMsgAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mCustomMsgAdapter.bindToRecyclerView(rlData);
    }


    /**
     * 删除消息
     */
    private void msgDelete(int position) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(getContext(), "token", ""));
        map.put("messageType", "2");    // 2-系统消息
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(getContext(), "port_type", ""));
        // The id is read from the list at the tapped position, so the request targets the row as
        // it stood at the tap.
        map.put("messageId", customMsgModels.get(position).getId());
        Log.d(TAG, "[msgDelete] - url = " + NetworkConfig.NETWORK_URL + NetworkConfig.MSG_DEL);
        Log.d(TAG, "[msgDelete] - params = " + map.keySet());
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.MSG_DEL, map,
                MSG_DEL_CODE, OperatingMsgResponse.class);
        // The progress view is hidden when the delete response or its error arrives.
        mListener.showProgress();
    }

    /**
     * Left empty; loading starts from onResume instead.
     */
    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onApiRequestSuccess(BaseResponse response, int requestCode) throws JSONException {
        Log.d(TAG, "[onApiRequestSuccess][" + requestCode + "]网络请求成功！ - response = " + response);
        switch (requestCode) {
            case MSG_CUSTOM_CODE: // 消息
                GetMsgResponse getMsgResponse = (GetMsgResponse) response;
                // Rows are appended only when the server answers the page that was requested, so
                // the same page is not added twice.
                if (pageNo.equals(getMsgResponse.getPage().getPageNo())) {
                    // Example: with pageNo "0" and a reply for page "0", pageNo becomes "1". A
                    // page number that is not numeric throws NumberFormatException.
                    pageNo = "" + (Integer.parseInt(getMsgResponse.getPage().getPageNo()) + 1);
                    customMsgModels.addAll(getMsgResponse.getPage().getList());
                }
                // Runs even when nothing was appended, so the adapter redraws from the same shared
                // list.
                mCustomMsgAdapter.setNewData(customMsgModels);

                int count = Integer.parseInt(getMsgResponse.getPage().getCount());
                int maxResults = Integer.parseInt(getMsgResponse.getPage().getMaxResults());
                // The page limit is (count + maxResults - 1) / maxResults in integer division.
                // With count 25 and maxResults 10 that is 3, so after page 2 (pageNo "3") no more
                // data is shown. With count 20 the limit is 2. A maxResults of 0 throws.
                if (Integer.parseInt(pageNo) >= (count + maxResults - 1) / maxResults) { // 是否还有数据
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            layRefresh.setNoMoreData(true);
                        }
                    };
                    // The no-more-data flag is set 500 ms later through the Handler made here,
                    // after finishRefresh and finishLoadMore below have already run.
                    handler.postDelayed(runnable, 500);
                }
                // Both are ended whichever gesture started the request, so the spinner stops in
                // either case.
                layRefresh.finishRefresh();
                layRefresh.finishLoadMore();
                break;

            case MSG_DEL_CODE: // 删除消息
                // Hidden first, so the progress that msgDelete shows ends on any result.
                mListener.hideProgress();
                OperatingMsgResponse operatingMsgResponse = (OperatingMsgResponse) response;
                // A result other than "1" or "0" shows no toast and leaves the list unchanged.
                if ("1".equals(operatingMsgResponse.getResult())) { // 删除成功
                    Toast.makeText(getContext(), "消息删除成功！", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "customMsgModels = " + customMsgModels.size());
                    // This removes the message the last delete tap recorded, if the list still
                    // holds it.
                    customMsgModels.remove(delMsg);
                    mCustomMsgAdapter.setNewData(customMsgModels);

                } else if ("0".equals(operatingMsgResponse.getResult())) {  // 删除失败
                    Toast.makeText(getContext(), "消息删除失败！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onApiRequestError(String errorCode, int requestCode) {
        Log.d(TAG, "[onApiRequestError][" + requestCode + "]网络请求错误！ - apiCode = " + errorCode);
        // This runs for both request codes, so a failed page fetch also hides the progress view,
        // and a failed delete also ends both refresh states.
        mListener.hideProgress();
        layRefresh.finishRefresh();
        layRefresh.finishLoadMore();
        // Any other error code only ends the spinners shown above.
        if ("200".equals(errorCode)) { // 登录失效
            ActivityUtils.startLogin(mContext);
        }
    }
}
