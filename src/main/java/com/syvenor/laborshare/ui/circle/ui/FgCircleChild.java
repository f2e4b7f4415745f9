/*
 * Shows a paged list of forum posts for one topic, whose id arrives in the arguments as "code",
 * and lets the user like or unlike a post. Each time the fragment resumes it triggers a refresh,
 * which clears the list, resets pageNo to "0" and fetches the first page; load-more fetches the
 * next page using the pageNo advanced by the previous reply. A tap on the like control saves the
 * row's position and current flag, sends the toggle, and the reply updates that row's flag and
 * count locally. Both requests report back through onApiRequestSuccess or onApiRequestError and
 * are told apart by their request codes.
 */
package com.syvenor.laborshare.ui.circle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseLazyFragment;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.ForumListResponse;
import com.syvenor.laborshare.network.response.ForumZanResposne;
import com.syvenor.laborshare.network.response.model.ForumListModel;
import com.syvenor.laborshare.ui.circle.adapter.CircleAdapter;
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

/**
 * 劳动圈 child
 */

@ContentView(R.layout.fg_circle_child)
public class FgCircleChild extends BaseLazyFragment implements NetWorkHelper.ApiRequestListener {

    private static final String TAG = "FgCircleChild";
    /**
     * These request codes travel with each request and select the branch in onApiRequestSuccess.
     */
    private static final int FORUM_FORUMLIST_CODE = 10001;//帖子列表
    private static final int FORUM_ZAN_CODE = 10002;// 点赞
    @ViewInject(R.id.rlData)
    CustomRecyclerView rlData;

    @ViewInject(R.id.layRefresh)
    SmartRefreshLayout layRefresh;

    /**
     * The page to ask for next, kept as a string for the request map; "0" is the first page, and
     * each list reply sets it to the server's page number plus one.
     */
    private String pageNo = "0";
    /**
     * Shared with the adapter; a refresh clears it and each page reply appends to it.
     */
    private List<ForumListModel> list = new ArrayList<>();

    /**
     * Topic id from the arguments, sent as sourceType with each list request.
     */
    private String code;
    private CircleAdapter circleAdapter;

    private ForumListResponse forumListResponse; // 帖子列表

    /**
     * Saved when the like control is tapped and read when the reply arrives to update that row; a
     * second tap before the reply overwrites both values.
     */
    private int selectPosition;
    private String selectZanFlag;

    @Override
    protected void lazyLoad() {
        Log.d(TAG, "********code:" + code);
        initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, and onActivityCreated runs before onResume, so they are in
        // place when autoRefresh fires.
        initRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded from page zero every time the fragment resumes, not only on its
        // first display.
        layRefresh.autoRefresh();
    }

    private void initRefresh() {
        // 上拉加载更多
        layRefresh.setEnableLoadMoreWhenContentNotFull(false); //内容不满一页时不触发加载事件
        //刷新、加载时禁止操作内容
        layRefresh.setDisableContentWhenRefresh(true);
        layRefresh.setDisableContentWhenLoading(true);
        layRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.d(TAG,"*********下拉刷新！***********");
                // A refresh goes back to the first page and turns load-more back on, because an
                // earlier last-page reply may have set no-more-data.
                pageNo = "0";
                layRefresh.setNoMoreData(false);
                list.clear();
                if (circleAdapter != null) { // 页面未显示时尚无列表
                    circleAdapter.notifyDataSetChanged();
                }
                getCircleList();
            }
        });

        layRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.d(TAG,"*********上拉加载！***********");
                // Uses the current pageNo, which the previous successful reply has already moved
                // forward.
                getCircleList();

            }
        });

    }

    /**
     * @说明: 初始化控件
     */
    private void initView() {
        // The adapter is given the same list instance, so appending to list and calling
        // setNewData(list) keeps them in step.
        circleAdapter = new CircleAdapter(list);
        rlData.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlData.addItemDecoration(getActivity());
        rlData.setAdapter(circleAdapter);
        /**
         * 跳转详情
         */
        circleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes into list, so the click is ignored while the list is empty.
                if (list != null && list.size() > 0) {
                    Intent intent = new Intent(mContext, AcCircleDetail.class);
                    intent.putExtra("topicId", list != null && list.size() > 0 ? list.get(position).getId() : "");
                    startActivity(intent);
                }
            }
        });

        /**
         * 条目子View点击
         */
        circleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.layComments: // 跳转详情
                        startActivity(new Intent(mContext, AcCircleDetail.class)
                                .putExtra("topicId", list.get(position).getId()));
                        break;
                    case R.id.milieu_good: // 点赞或取消点赞
                        selectPosition = position;
                        selectZanFlag = list.get(position).getZanFlag();
                        // Sends the opposite of the current flag: a flag of "1" sends "0", and
                        // anything else sends "1".
                        setZan("1".equals(selectZanFlag) ? "0" : "1", list.get(position).getId());
                        break;
                }
            }
        });
    }

    /**
     * @说明:  获取fragment的参数
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if(null != args){
            // An argument bundle without "code" falls back to "1"; with null arguments, code keeps
            // its previous value.
            code = args.getString("code", "1");
        }
    }

    /**
     * @说明:  获取劳动圈列表信息
     */
    private void getCircleList() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(mContext, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(mContext, "port_type", ""));
        map.put("pageNo", pageNo);
        map.put("sourceType", code);
        // The reply is parsed as ForumListResponse and comes back tagged with
        // FORUM_FORUMLIST_CODE.
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.FORUM_FORUMLIST, map, FORUM_FORUMLIST_CODE, ForumListResponse.class);
    }

    /**
     * @说明:  点赞
     * */
    private void setZan(String zanFlag, String forumId) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(mContext, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(mContext, "port_type", ""));
        map.put("forumId", forumId);
        map.put("zanType", "1");
        map.put("zanFlag", zanFlag);
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.FORUM_ZAN, map, FORUM_ZAN_CODE, ForumZanResposne.class);
        // The progress indicator stays up until the like reply or an error hides it.
        mListener.showProgress();
    }

    /**
     * @说明:   服务器请求成功
     */
    @Override
    public void onApiRequestSuccess(BaseResponse baseResponse, int code) throws JSONException {
        Log.d(TAG,"code = "+code);
        Log.d(TAG,"response = "+baseResponse.toString());
        switch (code) {
            case FORUM_FORUMLIST_CODE:  // 帖子列表
                forumListResponse = (ForumListResponse) baseResponse;
                // For example, a reply for page "0" sets pageNo to "1", which the next load-more
                // then requests.
                pageNo = Integer.parseInt(forumListResponse.getPage().getPageNo()) + 1 + "";
                list.addAll(forumListResponse.getPage().getList());

                // The adapter is refreshed only when the combined list has items.
                if(list.size() > 0){
                    circleAdapter.setNewData(list);
                }

                int count = Integer.parseInt(forumListResponse.getPage().getCount());
                int maxResults = Integer.parseInt(forumListResponse.getPage().getMaxResults());

                // Example: count 25, maxResults 10 gives (25+9)/10 = 3 pages; after page 2 loads
                // pageNo is 3 and load-more stops. With count 20 it stops after page 1.
                if (Integer.parseInt(pageNo) >= (count + maxResults - 1) / maxResults) {
                    // setNoMoreData runs 500 ms later, after the finishRefresh and finishLoadMore
                    // calls below have already run.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layRefresh.setNoMoreData(true);
                        }
                    }, 500);
                }

                // Both indicators are finished whether this reply came from a refresh or a
                // load-more.
                layRefresh.finishRefresh();
                layRefresh.finishLoadMore();

                break;

            case FORUM_ZAN_CODE: // 点赞
                mListener.hideProgress();
                ForumZanResposne zanZesposne = (ForumZanResposne) baseResponse;
                if ("1".equals(zanZesposne.getState())) {
                    // The update uses the flag saved at tap time; for example, a saved flag of "0"
                    // with a count of "5" becomes flag "1" with a count of "6".
                    if ("0".equals(selectZanFlag)) {
                        list.get(selectPosition).setZanFlag("1");
                        int zanAmount = Integer.parseInt(list.get(selectPosition).getZanAmount()) + 1;
                        list.get(selectPosition).setZanAmount(zanAmount + "");
                        circleAdapter.setNewData(list);
                    } else if ("1".equals(selectZanFlag)) {
                        list.get(selectPosition).setZanFlag("0");
                        int zanAmount = Integer.parseInt(list.get(selectPosition).getZanAmount()) - 1;
                        list.get(selectPosition).setZanAmount(zanAmount + "");
                        circleAdapter.setNewData(list);
                    }
                } else if ("0".equals(zanZesposne.getState())) {
                    Toast.makeText(mContext, "点赞失败，请重试！", Toast.LENGTH_SHORT).show();
                } else if ("2".equals(zanZesposne.getState())) {
                    Toast.makeText(mContext, "已点赞，请勿重复点赞！", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }



    /**
     * @说明: 服务器请求出错
     */
    @Override
    public void onApiRequestError(String apiCode, int code) {
        Log.d(TAG,"apiCode = "+apiCode);
        // An error from either request hides the progress indicator and stops both refresh
        // indicators; only an apiCode of "200" sends the user to the login screen.
        mListener.hideProgress();
        layRefresh.finishRefresh();
        layRefresh.finishLoadMore();
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(mContext);
        }
    }
}
