/*
 * Shows the system messages as a paged list with pull-to-refresh and load-more, and lets the user
 * open a message's detail screen or delete it. Each resume calls autoRefresh, whose refresh
 * listener resets pageNo to "0", empties the list and calls getSystemMsg, while load-more calls
 * getSystemMsg with the current pageNo. Both the fetch and the delete reply through
 * onApiRequestSuccess or onApiRequestError, told apart by request code. A fetch reply appends its
 * page and stores the next page number, and a delete reply removes delMsg. systemMsgModels is the
 * one list the handlers change and hand to the adapter.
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
import com.syvenor.laborshare.ui.message.adapter.SystemMsgAdapter;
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
 * 系统消息
 */
@ContentView(R.layout.fg_msg_child)
public class FgSystemMsgChild extends BaseLazyFragment implements NetWorkHelper.ApiRequestListener {
    private static final String TAG = "FgSystemMsgChild";
    /**
     * Request codes tell the fetch reply from the delete reply, since both come back through the
     * same two callbacks.
     */
    private static final int MSG_SYSTEM_CODE = 10001;
    private static final int MSG_DEL_CODE = 10002;
    private SystemMsgAdapter mSystemMsgAdapter;
    /**
     * Page number sent with the next fetch, kept as a string. It is "0" after a refresh and
     * becomes the server's returned page number plus one after each page arrives.
     */
    private String pageNo = "0";
    /**
     * The list the adapter is built over. Pages are appended to it, a refresh clears it and a
     * successful delete removes one item.
     */
    private List<MsgModel> systemMsgModels = new ArrayList<>();
    private View footerView = null;
    /**
     * Message whose delete request is pending; the delete reply removes this object from the list.
     */
    private MsgModel delMsg;

    @ViewInject(R.id.rlData)
    CustomRecyclerView rlData;
    @ViewInject(R.id.layRefresh)
    CustomRefreshLayout layRefresh;

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initList();
        initRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling autoRefresh on every resume fires the refresh listener, so the list reloads from
        // page 0 each time, including on return from the detail screen.
        layRefresh.autoRefresh();
    }

    private void initRefresh() {
        // Load-more is not offered while the list is shorter than the screen.
        layRefresh.setEnableLoadMoreWhenContentNotFull(false);
        layRefresh.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        layRefresh.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        //下拉刷新方法
        layRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.d(TAG, "*********下拉刷新！***********");
                // Resetting the page, clearing the no-more-data lock and emptying the list before
                // the fetch makes page 0 replace the list rather than add to it.
                pageNo = "0";
                layRefresh.setNoMoreData(false);
                systemMsgModels.clear();
                mSystemMsgAdapter.notifyDataSetChanged();
                getSystemMsg();
            }
        });
        //上拉加载方法
        layRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.d(TAG, "*********上拉加载！***********");
                // No reset here; the fetch uses pageNo as the last successful reply left it.
                getSystemMsg();
            }
        });
    }

    /**
     * 获取系统消息
     */
    private void getSystemMsg() {
        Map<String, String> map = new HashMap<>();
        // Token and port type come from shared preferences, with an empty string if unset.
        map.put("token", SharedPreferenceUtils.getString(getContext(), "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(getContext(), "port_type", ""));
        map.put("pageNo", pageNo);

        String url = NetworkConfig.NETWORK_URL + NetworkConfig.MSG_SYSTEM;
        Log.d(TAG, "[getSystemMsg] - url = " + url);
        Log.d(TAG, "[getSystemMsg] - map = " + map.keySet());
        // The reply arrives in onApiRequestSuccess or onApiRequestError with MSG_SYSTEM_CODE.
        NetWorkHelper.getInstens().get(this, url, map, MSG_SYSTEM_CODE, GetMsgResponse.class);
    }

    private void initList() {
        // The adapter is built over this list instance, and the handlers below change it in place
        // before passing it to setNewData.
        systemMsgModels = new ArrayList<>();
        mSystemMsgAdapter = new SystemMsgAdapter(systemMsgModels, rlData);
        // Paging is driven by the refresh layout, not by the adapter's own load-more.
        mSystemMsgAdapter.setEnableLoadMore(false);//禁用加载更多

        /** 列表 */
        rlData.setLayoutManager(new LinearLayoutManager(mContext));//列表方向
        rlData.addItemDecoration1dp(mContext);
        rlData.setAdapter(mSystemMsgAdapter);
        rlData.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.tvDel://删除按钮被点击
                        Log.d(TAG, "删除按钮被点击了！");
                        // msgDelete reads systemMsgModels at this position before delMsg is
                        // assigned. The reply handler later removes the message delMsg.
                        msgDelete(position);
                        delMsg = systemMsgModels.get(position);
                        break;
                    case R.id.contentPanel://消息被点击
                        Log.d(TAG, "消息被点击了 - position = " + position);
                        // Opening a message needs a non-empty list, since the model at this
                        // position supplies the id.
                        if (systemMsgModels != null && systemMsgModels.size() > 0) {
                            Intent msgIntent = new Intent(getContext(), MsgDetailActivity.class);
                            msgIntent.putExtra("messageId", systemMsgModels != null ? systemMsgModels.get(position).getId() : "");
                            // Type "1" marks a system message for the detail screen's request.
                            msgIntent.putExtra("messageType", "1");
                            startActivity(msgIntent);
                            // The local model is marked read and the rows redrawn, without waiting
                            // for the server.
                            systemMsgModels.get(position).setReadId("1");
                            mSystemMsgAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
        /** 滑动监听 */
        rlData.addOnScrollListener(new RecyclerView.OnScrollListener() {//RecyclerView滑动监听
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // All rows are redrawn when the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mSystemMsgAdapter != null) {
                        mSystemMsgAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mSystemMsgAdapter.bindToRecyclerView(rlData);
    }

    /**
     * 消息删除
     */
    private void msgDelete(int position) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(getContext(), "token", ""));
        map.put("messageType", "1");
        map.put("portType", SharedPreferenceUtils.getString(getContext(), "port_type", ""));
        // The message id comes from the model at the clicked row.
        map.put("messageId", systemMsgModels.get(position).getId());
        map.put("deviceType", "1");

        String url = NetworkConfig.NETWORK_URL + NetworkConfig.MSG_DEL;
        Log.d(TAG, "[msgDelete] - url = " + url);
        Log.d(TAG, "[msgDelete] - map = " + map.keySet());
        NetWorkHelper.getInstens().get(this, url, map, MSG_DEL_CODE, OperatingMsgResponse.class);
        // The progress indicator is hidden when the delete reply or its error arrives.
        mListener.showProgress();
    }

    @Override
    public void onApiRequestSuccess(BaseResponse obj, int requestCode) throws JSONException {
        Log.d(TAG, "[onApiRequestSuccess][" + requestCode + "]网络请求成功！ - obj = " + obj);
        switch (requestCode) {
            case MSG_SYSTEM_CODE://获取消息
                GetMsgResponse response = (GetMsgResponse) obj;
                // The next page is the returned page number plus one, so a reply for page 0 sets
                // pageNo to "1".
                pageNo = "" + (Integer.parseInt(response.getPage().getPageNo()) + 1);
                systemMsgModels.addAll(response.getPage().getList());
                mSystemMsgAdapter.setNewData(systemMsgModels);

                int maxCount = Integer.parseInt(response.getPage().getCount());//总条目数
                int limit = Integer.parseInt(response.getPage().getMaxResults());//每页显示条目数
                // Integer division rounded up. For example, 25 items at 10 per page gives 3 pages,
                // and 20 items at 10 per page gives 2. A limit of 0 throws ArithmeticException.
                int pageMax = (maxCount + limit - 1) / limit;//总页数
                // With 25 items at 10 per page, pageMax is 3, so the reply for page 2 sets pageNo
                // to "3" and locks further loading. The lock is posted 500 ms later.
                if (Integer.parseInt(pageNo) >= pageMax) {//滑到底部判断
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layRefresh.setNoMoreData(true);//锁上这个页面不能再加载
                        }
                    }, 500);
                }
                // Both the refresh and the load-more are finished, since either may have started
                // this fetch.
                layRefresh.finishRefresh();//刷新完成
                layRefresh.finishLoadMore();//加载更多完成
                break;
            case MSG_DEL_CODE://消息删除
                mListener.hideProgress();
                OperatingMsgResponse delResponse = (OperatingMsgResponse) obj;
                // Result "1" is success and "0" is failure. Any other value shows no toast and
                // leaves the list unchanged.
                if ("1".equals(delResponse.getResult())) {
                    Toast.makeText(getContext(), "消息删除成功！", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "systemMsgModels = " + systemMsgModels.size());
                    // The message removed is the one stored in delMsg when the delete was
                    // clicked. If the list was refreshed before this reply arrives, it is no
                    // longer there and nothing is removed.
                    systemMsgModels.remove(delMsg);
                    mSystemMsgAdapter.setNewData(systemMsgModels);
                } else if ("0".equals(delResponse.getResult())) {
                    Toast.makeText(getContext(), "消息删除失败！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onApiRequestError(String apiCode, int requestCode) {
        Log.d(TAG, "[onApiRequestError][" + requestCode + "]网络请求错误！ - apiCode = " + apiCode);
        // The progress indicator and both refresh states are ended for every failed request,
        // whichever one failed.
        mListener.hideProgress();
        layRefresh.finishRefresh();//刷新完成
        layRefresh.finishLoadMore();//加载更多完成

        if ("200".equals(apiCode)) {//apiCode=200 跳转登录
            ActivityUtils.startLogin(mContext);
        }
    }
}
