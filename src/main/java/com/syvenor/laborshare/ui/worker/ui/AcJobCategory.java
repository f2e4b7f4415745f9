/*
 * Shows a paged job list that can be filtered by work type, job category, salary, area or
 * distance, and an optional keyword passed in the starting intent. The filters live in string
 * fields shared by all listeners. Each filter choice resets pageNo, clears the list and keyword,
 * and calls autoRefresh, whose onRefresh listener runs getJobList. The network callback appends
 * each page, advances pageNo and stops paging once the server's total count is reached. Three
 * overlay dialogs are toggled by radio buttons, and onClick hides the others before showing one.
 * The Back key closes an open dialog before leaving the page.
 */
package com.syvenor.laborshare.ui.worker.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseLocationActivity;
import com.syvenor.laborshare.bean.ShareJob;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel1;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel2;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.JobResponsePageModel;
import com.syvenor.laborshare.ui.home.adapter.JobAdapter;
import com.syvenor.laborshare.ui.home.model.BDLocationCitySubModel;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;
import com.syvenor.laborshare.ui.uiKit.FlowDialog;
import com.syvenor.laborshare.ui.uiKit.doubleListDialog.DoubleListDialog;
import com.syvenor.laborshare.ui.uiKit.doubleListDialog.DoubleListForUpDownDialog;
import com.syvenor.laborshare.ui.uiKit.doubleListDialog.LeftModel;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.PermissionListener;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述  工作列表页面
 */
@ContentView(R.layout.ac_job_category)
public class AcJobCategory extends BaseLocationActivity implements View.OnClickListener, NetWorkHelper.ApiRequestListener {

    /**
     * Passed to NetWorkHelper with every job list request and checked in onApiRequestSuccess, so
     * only responses carrying this code are parsed as JobResponsePageModel.
     */
    private static final int WORKER_JOBLIST_CODE = 10001;
    /**
     * mShareJobs is the list instance handed to JobAdapter, so clearing it and calling
     * notifyDataSetChanged empties the visible list. Both fields are null until initListener runs.
     */
    private JobAdapter mJobAdapter;
    private List<ShareJob> mShareJobs;

    /**
     * Requested together in getPermissions, and location is started only from the granted()
     * callback.
     */
    private static String[] PERMISSIONS_STORAGE = {              //运行时申请的权限集
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @ViewInject(R.id.layRefresh)
    SmartRefreshLayout layRefresh;                       //  上下拉刷新 控件
    @ViewInject(R.id.flowLayout)
    TagFlowLayout mFlowLayout;
    @ViewInject(R.id.rlData)
    CustomRecyclerView rlData;

    @ViewInject(R.id.rbWorkType)
    RadioButton rbWorkType;                     //工种
    @ViewInject(R.id.rbCategory)
    RadioButton rbCategory;                     //类型
    @ViewInject(R.id.rbSalary)
    RadioButton rbSalary;                       //薪资

    @ViewInject(R.id.rbArea)
    RadioButton rbArea;                         //地区

    @ViewInject(R.id.doubleListDialog)
    DoubleListDialog doubleListDialog;              //左 右双  列表式dialog
    @ViewInject(R.id.flowDialog)
    FlowDialog flowDialog;                          //流式布局的 dialog

    @ViewInject(R.id.areaListDialog)
    DoubleListForUpDownDialog areaListDialog;             //上 下双  列表式dialog


    @ViewInject(R.id.viewFlowAlpha)
    View viewFlowAlpha;


    /**
     * Both lists start with a "999"/"全部" entry added in onCreate, so flow dialog position 0 means
     * "all" and position n maps to dictionary entry n-1.
     */
    private List<MyDictModel1> mXinZi = new ArrayList<>();
    private List<MyDictModel1> mJobType = new ArrayList<>();
    /**
     * Tells the shared flow dialog's tag listener which filter to update: "1" for salary, "2" for
     * job type. onClick sets it just before initFlowLayout.
     */
    private String mTageDataName = "1";
    /**
     * Page to request next, kept as a string because it goes straight into the request map.
     * Refreshes and filter changes reset it to "0", and each successful response sets it to the
     * server's page number plus one.
     */
    private String pageNo = "0";
    private String workType = "";
    private String workSalary = "";
    private String jobType = "";
    private String serverCountyName = "";
    /**
     * Distance in metres as a string, for example "1000" for the 1km option. Choosing a distance
     * clears serverCountyName, and choosing a county clears distance, so at most one area filter
     * is sent as non-empty.
     */
    private String distance = "";
    private String serverLng = "";
    private String serverLat = "";
    private String serverCityName = "";
    private String keyWord = "";
    /**
     * Stays empty unless initListener finds a location sub model. onBottomItemClick indexes this
     * list with the bottom dialog position, so it must be the same list given to setBottomModels.
     */
    private List<BDLocationCitySubModel.SubCity> subCities = new ArrayList<>();


    private List<LeftModel> leftModels;
    private List<LeftModel> areaModels;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setToolBar(new ToolBarOptions(getResString(R.string.job)));
        mXinZi.add(new MyDictModel1("999", "全部"));
        mXinZi.addAll(DictUtils.getInstens().getWorkSalaryList());

        mJobType.add(new MyDictModel1("999", "全部"));
        mJobType.addAll(DictUtils.getInstens().getJobTypeList());


        // Read once when the page opens. onLocationSuccess updates only longitude and latitude,
        // not this value.
        serverCityName = SharedPreferenceUtils.getString(AcJobCategory.this, "city_name", "");


        // The keyword is used only when the extra is non-empty, and any filter change later clears
        // it.
        String stringExtra = getIntent().getStringExtra("keyWork");
        Log.d(TAG, "key = " + stringExtra);
        if (!"".equals(stringExtra) && null != stringExtra) {
            keyWord = stringExtra;
        }
        // A non-empty workTypeId extra preselects the work type filter for the first request.
        if (!"".equals(getIntent().getStringExtra("workTypeId")) && null != getIntent().getStringExtra("workTypeId")) {
            workType = getIntent().getStringExtra("workTypeId");
        }


        getPermissions();

        initRefresh();

        initListener();


        // autoRefresh triggers the onRefresh listener registered in initRefresh, so initRefresh
        // must run before this line. initListener must also run first, because it creates
        // mShareJobs and mJobAdapter, which onRefresh clears and notifies.
        layRefresh.autoRefresh();
    }


    /**
     * Sets up both gestures against the same getJobList call. Refresh restarts from page 0, while
     * load more reuses whatever pageNo the last success stored.
     */
    private void initRefresh() {


        layRefresh.setEnableLoadMoreWhenContentNotFull(false);//内容不满一页时关闭上拉加载功能
        layRefresh.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止内容的一切手势操作（默认 false）
        layRefresh.setDisableContentWhenLoading(true);//是否在加载的时候禁止内容的一切手势操作（默认 false）


        layRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {

                Log.d(TAG, "*********下拉刷新！***********");

                // Resetting the no-more-data flag lets load more work again after an earlier
                // response marked the last page. Clearing first makes the next response start a
                // fresh list.
                pageNo = "0";
                layRefresh.setNoMoreData(false);
                mShareJobs.clear();
                mJobAdapter.notifyDataSetChanged();
                getJobList();
            }
        });

        layRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                Log.d(TAG, "*********上拉加载！***********");
                // pageNo is not reset here, so this requests the page after the last one received.
                getJobList();
            }
        });
    }


    private void getPermissions() {
        // Before Android M nothing here runs, so startLocation is not called from this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            requestRuntimePermissions(PERMISSIONS_STORAGE, new PermissionListener() {
                @Override
                public void granted() {
                    Log.d(TAG, "权限申请通过了");
                    startLocation();
                }

                @Override
                public void denied(List<String> deniedPermission) {
                    // A denial only shows a toast. Location is not started, so the longitude and
                    // latitude fields stay empty.
                    if (deniedPermission.size() > 0) {
                        Toast.makeText(AcJobCategory.this, "请确认所有权限都已打开！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    private void getJobList() {

        // Every filter is always sent, and an unset one goes as an empty string rather than being
        // left out.
        Map<String, String> map = new HashMap<>();

        map.put("token", SharedPreferenceUtils.getString(AcJobCategory.this, "token", ""));
        map.put("portType", SharedPreferenceUtils.getString(AcJobCategory.this, "port_type", ""));

        map.put("pageNo", pageNo);
        map.put("serverCityName", serverCityName);
        map.put("serverCountyName", serverCountyName);

        map.put("workType", workType);
        map.put("jobType", jobType);
        map.put("deviceType", "1");
        map.put("serverLng", serverLng);
        map.put("serverLat", serverLat);
        map.put("workSalary", workSalary);
        map.put("distance", distance);
        map.put("keyWord", keyWord);


        Log.d(TAG, "[msgDelete] - url = " + NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_JOBLIST);
        Log.d(TAG, "[msgDelete] - map = " + map);

        // The result comes back asynchronously through onApiRequestSuccess or onApiRequestError
        // with WORKER_JOBLIST_CODE.
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_JOBLIST, map, WORKER_JOBLIST_CODE, JobResponsePageModel.class);


    }


    /**
     * Called each time the salary or category button opens the dialog, replacing the dialog's tags
     * and click listener so one FlowDialog serves both filters.
     */
    private void initFlowLayout(List<MyDictModel1> list, final RadioButton rb) {


        flowDialog.setTagDatas(list, rb);
        flowDialog.setFlowTagClickListener(new FlowDialog.FlowTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                flowDialog.setVisibility(View.GONE);
                pageNo = "0";
                if ("1".equals(mTageDataName)) {//薪资

                    // Position 0 is the "全部" entry. It restores the button's default label and
                    // sends "999" instead of a dictionary id.
                    if (position != 0) {
                        rbSalary.setText(mXinZi.get(position).getName());
                        workSalary = mXinZi.get(position).getId();//选中的薪资id

                    } else {
                        rbSalary.setText("薪资");
                        workSalary = "999";
                    }
                    rbSalary.setChecked(false);
                    mShareJobs.clear();
                    mJobAdapter.notifyDataSetChanged();
                    // The keyword is dropped so the new filter is not narrowed by the search term
                    // the page was opened with.
                    keyWord = "";
                    layRefresh.autoRefresh();


                } else if ("2".equals(mTageDataName)) {//类型

                    if (position != 0) {
                        jobType = mJobType.get(position).getId();
                        rbCategory.setText(mJobType.get(position).getName());

                    } else {
                        // At position 0 this reads the id of the "全部" entry, so the job type
                        // becomes "999", as in the salary branch.
                        jobType = mJobType.get(position).getId();
                        rbCategory.setText("类型");
                    }
                    rbCategory.setChecked(false);
                    mShareJobs.clear();
                    mJobAdapter.notifyDataSetChanged();
                    keyWord = "";
                    layRefresh.autoRefresh();

                }
            }
        });

    }


    private void initListener() {


        // Created here rather than in onRefresh because the refresh listener clears and notifies
        // these same objects.
        mShareJobs = new ArrayList<>();
        mJobAdapter = new JobAdapter(mShareJobs);
        rlData.setLayoutManager(new LinearLayoutManager(this));

        rlData.addItemDecoration(this);//添加 recyclerview的 分隔线

        rlData.setAdapter(mJobAdapter);


        mJobAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Checks the position against the current list, since the list can be cleared
                // before a click is handled.
                if (null != mShareJobs && mShareJobs.size() > 0 && position < mShareJobs.size()) {

                    Intent mIntent = new Intent(AcJobCategory.this, AcJobDetails.class);
                    mIntent.putExtra("jobId", mShareJobs.get(position).getId());
                    mIntent.putExtra("workId", mShareJobs.get(position).getShareJobWork().getWorkId());
                    startActivity(mIntent);
                }

            }
        });


        // Builds the left column from the work dictionary. Each entry's count is its number of
        // sub-items as a string, and its sub list feeds the right column.
        leftModels = new ArrayList<>();

        List<MyDictModel2> data = DictUtils.getInstens().getWorkSelectList();

        for (int i = 0; i < data.size(); i++) {

            LeftModel leftModel = new LeftModel();
            leftModel.setTitle(data.get(i).getName());
            leftModel.setCode(data.get(i).getCode());
            leftModel.setCount(String.valueOf(data.get(i).getSub().size()));
            leftModel.setSub(data.get(i).getSub());
            leftModels.add(leftModel);
        }

        doubleListDialog.setLeftModels(leftModels);


        doubleListDialog.setOnDoubleItemClickListener(new DoubleListDialog.OnDoubleItemClickListener() {
            @Override
            public void onRightItemClick(int leftPosition, int rightPosition) {

                rbArea.setChecked(false);
                dismissDoubleListDialog();
                rbWorkType.setChecked(false);
                // The label and code come from the tapped sub-item of the tapped left entry, so
                // both indexes must refer to leftModels.
                rbWorkType.setText(leftModels.get(leftPosition).getSub().get(rightPosition).getName());
                workType = leftModels.get(leftPosition).getSub().get(rightPosition).getCode();
                pageNo = "0";
                mShareJobs.clear();
                mJobAdapter.notifyDataSetChanged();
                keyWord = "";
                layRefresh.autoRefresh();

            }

            @Override
            public void onLeftItemClick(int pos) {


            }


        });


        doubleListDialog.setOnDissmissListener(new DoubleListDialog.OnDissmissListener() {
            @Override
            public void onDismiss() {
                // Dismissing unchecks all four filter buttons, whichever one opened the dialog.
                resetBtStatus();
            }
        });

        doubleListDialog.setAllClickListeneer(new DoubleListDialog.OnAllBtnClickListener() {
            @Override
            public void onAllClickListener() {

                dismissDoubleListDialog();
                rbWorkType.setChecked(false);
                rbWorkType.setText("工种");
                // The "all" button sends "999", the same value the flow dialog uses for "全部".
                workType = "999";
                pageNo = "0";
                mShareJobs.clear();
                mJobAdapter.notifyDataSetChanged();
                keyWord = "";
                layRefresh.autoRefresh();

            }
        });


        // There are five top options. Index 0 ("全城") means no distance filter, and the rest are
        // matched by title in onTopItemClick.
        areaModels = new ArrayList<>();
        LeftModel leftModel1 = new LeftModel();
        leftModel1.setTitle("全城");
        areaModels.add(leftModel1);

        LeftModel leftModel2 = new LeftModel();
        leftModel2.setTitle("1km");
        areaModels.add(leftModel2);

        LeftModel leftModel3 = new LeftModel();
        leftModel3.setTitle("3km");
        areaModels.add(leftModel3);

        LeftModel leftModel4 = new LeftModel();
        leftModel4.setTitle("5km");
        areaModels.add(leftModel4);

        LeftModel leftModel5 = new LeftModel();
        leftModel5.setTitle("10km");
        areaModels.add(leftModel5);

        // If the sub model or its content is null, the bottom list stays empty and no county can
        // be picked.
        if (null != getCurrentBDLocationSubModel() && null != getCurrentBDLocationSubModel().getContent()) {
            subCities = getCurrentBDLocationSubModel().getContent().getSub();
        }

        areaListDialog.setLeftModels(areaModels);
        areaListDialog.setBottomModels(subCities);


        areaListDialog.setOnDoubleItemClickListener(new DoubleListForUpDownDialog.OnDoubleItemClickListener() {

            @Override
            public void onTopItemClick(int topPosition) {
                dismissAreaListDialog();
                // Example: tapping "3km" at index 2 sets distance to "3000". A title that matches
                // no branch leaves distance unchanged but still refreshes.
                if (topPosition == 0) {
                    distance = "";
                    rbArea.setText("区域");
                } else if ("1km".equals(areaModels.get(topPosition).getTitle())) {

                    distance = "1000";
                    rbArea.setText("1km");

                } else if ("3km".equals(areaModels.get(topPosition).getTitle())) {
                    distance = "3000";
                    rbArea.setText("3km");

                } else if ("5km".equals(areaModels.get(topPosition).getTitle())) {
                    distance = "5000";
                    rbArea.setText("5km");

                } else if ("10km".equals(areaModels.get(topPosition).getTitle())) {
                    distance = "10000";
                    rbArea.setText("10km");

                }
                pageNo = "0";
                // A distance choice clears the county, so the two area filters never go out
                // together.
                serverCountyName = "";
                mShareJobs.clear();
                mJobAdapter.notifyDataSetChanged();
                keyWord = "";
                layRefresh.autoRefresh();
                rbArea.setChecked(false);

            }

            @Override
            public void onBottomItemClick(int topPosition, int bottomPosition) {

                rbArea.setChecked(false);
                dismissAreaListDialog();
                // The county name is both sent as a filter and shown on the button, and distance
                // is cleared.
                serverCountyName = subCities.get(bottomPosition).getArea_name();
                rbArea.setText(serverCountyName);
                distance = "";
                pageNo = "0";
                mShareJobs.clear();
                mJobAdapter.notifyDataSetChanged();
                keyWord = "";
                layRefresh.autoRefresh();
                rbArea.setChecked(false);
            }
        });

        areaListDialog.setOnDissmissListener(new DoubleListForUpDownDialog.OnDissmissListener() {
            @Override
            public void onDismiss() {

                resetBtStatus();
            }
        });


        // All four buttons share onClick, which tells them apart by view id.
        rbWorkType.setOnClickListener(this);

        rbArea.setOnClickListener(this);

        rbCategory.setOnClickListener(this);

        rbSalary.setOnClickListener(this);
    }


    private void showDoubleListDialog() {
        doubleListDialog.setVisibility(View.VISIBLE);
    }

    private void dismissDoubleListDialog() {
        // The null check lets these helpers be called from listeners and onBackPressed without
        // assuming the injected view exists.
        if (null != doubleListDialog) {
            doubleListDialog.setVisibility(View.GONE);
        }
    }

    // 显示区域

    private void showAreaListDialog() {
        areaListDialog.setVisibility(View.VISIBLE);
    }

    private void dismissAreaListDialog() {
        if (null != areaListDialog) {
            areaListDialog.setVisibility(View.GONE);
        }
    }


    /**
     * Used by both dialog dismiss listeners and at the start of onClick. onClick then re-checks
     * only the button whose dialog it opens.
     */
    private void resetBtStatus() {
        rbWorkType.setChecked(false);
        rbSalary.setChecked(false);
        rbCategory.setChecked(false);
        rbArea.setChecked(false);
    }


    /**
     * 本Activity中 点击返回键的处理函数，如果当前有dialog显示，先隐藏dialog，如果没显示，则退出
     */

    @Override
    public void onBackPressed() {

        // Only one dialog is closed per press, checked in this order: work type, then area, then
        // flow dialog.
        if (null != doubleListDialog && doubleListDialog.getVisibility() == View.VISIBLE) {

            dismissDoubleListDialog();

        } else if (null != areaListDialog && areaListDialog.getVisibility() == View.VISIBLE) {

            dismissAreaListDialog();
        } else if (flowDialog.getVisibility() == View.VISIBLE) {

            dissmissFlowDialog();

        } else {
            super.onBackPressed();
        }
    }

    // 显示  流式布局的 dialog

    private void showFlowDialog() {
        flowDialog.setVisibility(View.VISIBLE);

    }

    // 隐藏 流式布局的dialog

    private void dissmissFlowDialog() {
        flowDialog.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Each branch hides the other dialogs and then toggles its own. Salary and category share
        // flowDialog, so while it is open from one, pressing the other closes it instead of
        // switching lists.
        resetBtStatus();
        switch (v.getId()) {
            case R.id.rbWorkType:
                dissmissFlowDialog();
                dismissAreaListDialog();
                if (doubleListDialog.getVisibility() == View.GONE) {

                    rbWorkType.setChecked(true);
                    showDoubleListDialog();

                } else {
                    dismissDoubleListDialog();

                }
                break;
            case R.id.rbArea:

                dissmissFlowDialog();
                dismissDoubleListDialog();

                if (areaListDialog.getVisibility() == View.GONE) {
                    rbArea.setChecked(true);
                    showAreaListDialog();
                } else {
                    rbArea.setChecked(false);
                    dismissAreaListDialog();

                }
                break;

            case R.id.rbCategory:
                dismissDoubleListDialog();
                dismissAreaListDialog();
                if (flowDialog.getVisibility() == View.GONE) {
                    mTageDataName = "2";
                    initFlowLayout(mJobType, rbCategory);
                    rbCategory.setChecked(true);
                    showFlowDialog();
                } else {
                    dissmissFlowDialog();
                }
                break;

            case R.id.rbSalary:
                dismissDoubleListDialog();
                dismissAreaListDialog();
                if (flowDialog.getVisibility() == View.GONE) {
                    mTageDataName = "1";
                    initFlowLayout(mXinZi, rbSalary);
                    rbSalary.setChecked(true);
                    showFlowDialog();
                } else {
                    dissmissFlowDialog();
                }
                break;
            case R.id.viewFlowAlpha:

                dissmissFlowDialog();
                break;
        }


    }

    /*  网络数据回调  */

    @Override
    public void onApiRequestSuccess(BaseResponse baseResponse, int requestCode) {

        // Only the job list code is handled, and other request codes are ignored here.
        if (requestCode == WORKER_JOBLIST_CODE) {
            Log.d(TAG, "*****************工作列表获取成功！");
            JobResponsePageModel jobResponsePageModel = (JobResponsePageModel) baseResponse;


            // Example: a response for page "0" sets pageNo to "1", which the next load more sends.
            pageNo = "" + (Integer.parseInt(jobResponsePageModel.getPage().getPageNo()) + 1);

            mShareJobs.addAll(jobResponsePageModel.getPage().getList());
            Log.d(TAG, "*****************shareJobs = " + mShareJobs.toString());

            // The same list instance is passed back to the adapter after appending, so the adapter
            // shows every page loaded so far.
            mJobAdapter.setNewData(mShareJobs);

            int maxData = Integer.parseInt(jobResponsePageModel.getPage().getCount());
            int pageSize = Integer.parseInt(jobResponsePageModel.getPage().getMaxResults());

            // Integer division. With count 25 and maxResults 10, maxPage is 2. Pages 0, 1 and 2
            // are loaded, and after page 2 pageNo becomes "3", which meets maxPage+1 and ends
            // paging.
            int maxPage = maxData / pageSize;

            if (Integer.parseInt(pageNo) >= (maxPage + 1)) {
                // Posted 500 ms later on the main thread, so it runs after the finishRefresh and
                // finishLoadMore calls below.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        layRefresh.setNoMoreData(true);
                    }
                }, 500);
            }

            // Both are called because this one callback serves the initial refresh, pull to
            // refresh and load more.
            layRefresh.finishRefresh();
            layRefresh.finishLoadMore();


        }
    }

    /**
     * Handles failures for any request code. After the toast, errorCode "200" opens the login
     * screen.
     */
    @Override
    public void onApiRequestError(String errorCode, int requestCode) {
        Log.d(TAG, "[" + requestCode + "]apiCode = " + errorCode);
        layRefresh.finishRefresh();
        layRefresh.finishLoadMore();


        Toast.makeText(this, "数据获取失败！", Toast.LENGTH_SHORT).show();
        if ("200".equals(errorCode)) {
            ActivityUtils.startLogin(this);
        }
    }


    /*  地图回调  */

    @Override
    protected void onLocationSuccess(BDLocation location) {

        // A null location is ignored. The new coordinates are only stored and go out with the next
        // getJobList call without triggering a refresh.
        if (null != location) {
            serverLng = String.valueOf(location.getLongitude());
            serverLat = String.valueOf(location.getLatitude());
        }
    }
}
