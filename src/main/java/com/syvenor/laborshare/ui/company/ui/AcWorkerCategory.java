/*
 * Shows a paged list of worker profiles loaded from the server and narrowed by four filter
 * buttons: work type (a two-level list dialog), area (sub-areas of the current city), job category
 * and salary (these two share one tag dialog). The filter values live in string fields that
 * getPersonList sends as request parameters. Each filter choice sets pageNo to "0", clears the
 * rows and calls autoRefresh, whose refresh listener issues a new request. onApiRequestSuccess
 * appends the returned page, advances pageNo and turns load-more off once the last page is
 * reached.
 */
package com.syvenor.laborshare.ui.company.ui;

import android.content.Intent;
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
import com.syvenor.laborshare.bean.SharePerson;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel1;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel2;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.GetSharePersonModel;
import com.syvenor.laborshare.ui.company.adapter.WorkerAdapter;
import com.syvenor.laborshare.ui.home.model.BDLocationCitySubModel;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;
import com.syvenor.laborshare.ui.uiKit.FlowDialog;
import com.syvenor.laborshare.ui.uiKit.doubleListDialog.DoubleListDialog;
import com.syvenor.laborshare.ui.uiKit.doubleListDialog.DoubleListForUpDownDialog;
import com.syvenor.laborshare.ui.uiKit.doubleListDialog.LeftModel;
import com.syvenor.laborshare.ui.worker.adapter.MyTagAdapter;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DictUtils;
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

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is set through the xUtils ContentView annotation, and each ViewInject field is filled
 * from that layout. BaseLocationActivity supplies the current-location sub-model that the area
 * list is built from.
 */
@ContentView(R.layout.ac_worker_category)
public class AcWorkerCategory extends BaseLocationActivity implements View.OnClickListener,NetWorkHelper.ApiRequestListener {

    @ViewInject(R.id.rlData)
    CustomRecyclerView rlData;
    @ViewInject(R.id.doubleListDialog)//工种
    DoubleListDialog doubleListDialog;
    @ViewInject(R.id.areaListDialog)//区域
    DoubleListForUpDownDialog areaListDialog;
    @ViewInject(R.id.rbWorkType)//工种
    RadioButton rbWorkType;
    @ViewInject(R.id.rbArea)//区域
    RadioButton rbArea;
    @ViewInject(R.id.rbCategory)//类型
    RadioButton rbCategory;
    @ViewInject(R.id.rbSalary)//薪资
    RadioButton rbSalary;
    @ViewInject(R.id.layRefresh)
    SmartRefreshLayout layRefresh;
    @ViewInject(R.id.flowDialog)
    FlowDialog flowDialog;
    @ViewInject(R.id.flowLayout)
    TagFlowLayout mFlowLayout;
    @ViewInject(R.id.viewFlowAlpha)
    View viewFlowAlpha;

    /**
     * Created in initListener over the workerModels list itself, so changes to that list are what
     * the adapter displays.
     */
    private WorkerAdapter mWorkerAdapter;
    /**
     * Holds the rows of every page loaded so far; it is cleared on pull-to-refresh and on every
     * filter change.
     */
    private List<SharePerson> workerModels = new ArrayList<>();
    private List<MyDictModel1> mTagData = new ArrayList<>();//Flow显示的数据
    /**
     * Index 0 is the "全部" entry with id "999" added in onCreate, so a tag position in the flow
     * dialog is also an index into this list.
     */
    private List<MyDictModel1> mXinZi = new ArrayList<>();//薪资的数据
    private List<MyDictModel1> mJobType = new ArrayList<>();//工作类型
    /**
     * "1" means the shared flow dialog currently lists salaries and "2" means job types. onClick
     * sets it before opening the dialog, and the tag click handler reads it to decide which filter
     * to update.
     */
    private String mTageDataName = "1";
    private MyTagAdapter myTagAdapter;
    /**
     * Built from the dictionary work-select list; the left and right positions reported by
     * doubleListDialog index into this list and its sub-lists.
     */
    private List<LeftModel> leftModels;

    /**
     * Passed with the request and compared in onApiRequestSuccess, so only list responses are
     * handled there.
     */
    private static final int OFFICE_PERSON_LIST_CODE = 0x2711;  //人员列表

    /**
     * Next page to request, kept as a string. "0" restarts the list, and after each success it
     * becomes the returned page number plus one.
     */
    private String pageNo = "0";
    /**
     * Empty at start, which sends no filter value. The "全部" choices set workType and workSalary to
     * "999", while the area filter goes back to an empty county name instead.
     */
    private String workType = "";
    private String jobType = "";
    private String workSalary = "";
    private String serverCountyName = "";
    private String serverCityName = "";
    private String keyWord = "";

    /**
     * Position 0 is a "全城" placeholder followed by the current city's sub-areas, so bottom-list
     * position 0 clears the county filter.
     */
    private List<BDLocationCitySubModel.SubCity> subCities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBar(new ToolBarOptions(getResString(R.string.work)));
        //薪资数据初始化
        mXinZi.add(new MyDictModel1("999", "全部"));
        mXinZi.addAll(DictUtils.getInstens().getWorkSalaryList());
        //工作类型初始化
        mJobType.add(new MyDictModel1("999", "全部"));
        mJobType.addAll(DictUtils.getInstens().getJobTypeList());

        // The city filter comes from the "city_name" preference and defaults to empty.
        serverCityName = SharedPreferenceUtils.getString(this, "city_name", "");
        // The extra is read under the key "keyWork", and it becomes keyWord only when it is
        // neither null nor empty.
        String key = getIntent().getStringExtra("keyWork");
        Log.d(TAG,"key = "+key);
        if (!"".equals(key) && key != null) {

            keyWord = key;

        }
        // A non-empty "workTypeId" extra preselects the work type filter before the first load.
        if (!"".equals(getIntent().getStringExtra("workTypeId")) && getIntent().getStringExtra("workTypeId") != null) {
            workType = getIntent().getStringExtra("workTypeId");
        }
        // The refresh listener is registered before autoRefresh is called, so the automatic
        // refresh runs getPersonList for the first page.
        initRefresh();
        layRefresh.autoRefresh();
        initListener();


    }


    /**
     * 初始化RefreshLayout
     */
    private void initRefresh() {
        layRefresh.setEnableLoadMoreWhenContentNotFull(false);//列表不满一页时不开启上拉加载
        layRefresh.setDisableContentWhenRefresh(true);//刷新时禁止列表的操作
        layRefresh.setDisableContentWhenLoading(true);//加载时禁止列表的操作
        // Sets pageNo back to "0" and turns load-more on again, since an earlier last page may
        // have set no-more-data. It then empties the rows and requests page 0.
        layRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.d(TAG, "*********下拉刷新！***********");
                pageNo = "0";
                layRefresh.setNoMoreData(false);
                workerModels.clear();
                mWorkerAdapter.notifyDataSetChanged();
                getPersonList();

            }
        });
        // Requests whatever pageNo the previous success left behind, so no page arithmetic is
        // needed here.
        layRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                Log.d(TAG, "*********上拉加载！***********");

                getPersonList();

            }
        });
    }

    //获取人员列表
    private void getPersonList() {

        // Every parameter is always sent; unused filters such as sex, education and worklife go
        // out as empty strings.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        map.put("pageNo", pageNo);
        map.put("serverCityName", serverCityName);
        map.put("serverCountyName", serverCountyName);
        map.put("workType", workType);
        map.put("worklife", "");//工龄
        map.put("deviceType", "1");
        map.put("sex", "");
        map.put("workSalary", workSalary);
        map.put("education", "");//工人学历
        map.put("auditFlag", "");
        map.put("keyWord", keyWord);//关键字
        map.put("jobType", jobType);//工种类型
        Log.d(TAG, "[msgDelete] - url = " + NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_PERSON_LIST);
        // token 不写入日志
        Map<String, Object> logMap = new HashMap<>(map);
        logMap.remove("token");
        Log.d(TAG, "[msgDelete] - map = " + logMap);
        // The call is asynchronous. Its result returns to onApiRequestSuccess as a
        // GetSharePersonModel, or to onApiRequestError, tagged with OFFICE_PERSON_LIST_CODE.
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_PERSON_LIST, map, OFFICE_PERSON_LIST_CODE, GetSharePersonModel.class);

    }


    //初始化flowLayout的数据和监听
    private void initFlowLayout(final List<MyDictModel1> mTagData, final RadioButton radioButton) {

        //标签点击事件
        flowDialog.setTagDatas(mTagData, radioButton);
        // The listener is replaced each time the dialog opens. The handler branches on
        // mTageDataName rather than on the list passed in, and it closes the dialog before
        // applying the choice.
        flowDialog.setFlowTagClickListener(new FlowDialog.FlowTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                flowDialog.setVisibility(View.GONE);
                pageNo = "0";
                // For salary, position 0 resets the label and sets workSalary to "999". Any other
                // position reads the id and name from mXinZi, so position 2 picks the second
                // dictionary salary.
                if ("1".equals(mTageDataName)) {
                    if (position != 0) {
                        rbSalary.setText(mXinZi.get(position).getName());
                        workSalary = mXinZi.get(position).getId();
                    } else {

                        rbSalary.setText("薪资");
                        workSalary = "999";
                    }
                    rbSalary.setChecked(false);
                    workerModels.clear();
                    // Clearing keyWord means a keyword that arrived with the intent stops applying
                    // once the user picks a filter.
                    keyWord = "";
                    // autoRefresh fires onRefresh, which again sets page 0, clears the rows and
                    // sends the request with the new filter.
                    layRefresh.autoRefresh();
                } else if ("2".equals(mTageDataName)) {
                    if (position != 0) {
                        jobType = mJobType.get(position).getId();
                        rbCategory.setText(mJobType.get(position).getName());
                    } else {
                        // Position 0 takes the "999" id of the prepended "全部" entry, so the job
                        // type filter becomes "all" and only the label is reset.
                        jobType = mJobType.get(position).getId();
                        rbCategory.setText("类型");
                    }
                    rbCategory.setChecked(false);
                    workerModels.clear();
                    keyWord = "";
                    layRefresh.autoRefresh();
                }
            }
        });

    }


    private void initListener() {

        mWorkerAdapter = new WorkerAdapter(workerModels);
        rlData.setLayoutManager(new LinearLayoutManager(this));
        rlData.addItemDecoration(this);
        rlData.setAdapter(mWorkerAdapter);
        mWorkerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Ignores taps whose position no longer matches the list, for example while rows
                // are being cleared and reloaded.
                if (workerModels == null || workerModels.size() <= 0 || position >= workerModels.size()) {
                    return;
                }
                Intent intent = new Intent(AcWorkerCategory.this, AcWorkerResumeDetails.class);
                intent.putExtra("from", "AcWorkerCategory");
                // The detail screen receives the tapped worker's id and a "from" marker naming
                // this screen.
                intent.putExtra("personId", workerModels.get(position).getId());
                startActivity(intent);


            }
        });
        leftModels = new ArrayList<>();
        List<MyDictModel2> myDictModel2s = DictUtils.getInstens().getWorkSelectList();
        // Each dictionary group becomes one left-column entry, and its count is the size of its
        // sub-list, e.g. a group with 5 sub-items shows "5".
        for (int i = 0; i < myDictModel2s.size(); i++) {
            LeftModel lm = new LeftModel();
            lm.setTitle(myDictModel2s.get(i).getName());
            lm.setCode(myDictModel2s.get(i).getCode());
            lm.setCount(String.valueOf(myDictModel2s.get(i).getSub().size()));
            lm.setSub(myDictModel2s.get(i).getSub());
            leftModels.add(lm);
        }
        doubleListDialog.setLeftModels(leftModels);
        doubleListDialog.setOnDoubleItemClickListener(new DoubleListDialog.OnDoubleItemClickListener() {
            @Override
            public void onLeftItemClick(int position) {

            }

            @Override
            public void onRightItemClick(int leftPosition, int rightPosition) {

                rbWorkType.setChecked(false);
                dismissDoubleListDialog();
                rbWorkType.setChecked(false);
                // The chosen sub-item supplies both the button label and the workType code sent to
                // the server.
                rbWorkType.setText(leftModels.get(leftPosition).getSub().get(rightPosition).getName());
                workType = leftModels.get(leftPosition).getSub().get(rightPosition).getCode();
                pageNo = "0";
                workerModels.clear();
                keyWord = "";
                layRefresh.autoRefresh();


            }
        });
        doubleListDialog.setOnDissmissListener(new DoubleListDialog.OnDissmissListener() {
            @Override
            public void onDismiss() {
                resetBtStatus();
            }
        });
        // The "all" button clears the work type filter by sending "999" and restores the "工种"
        // label.
        doubleListDialog.setAllClickListeneer(new DoubleListDialog.OnAllBtnClickListener() {
            @Override
            public void onAllClickListener() {
                dismissDoubleListDialog();

                rbWorkType.setChecked(false);
                rbWorkType.setText("工种");
                workType = "999";
                pageNo = "0";
                workerModels.clear();
                keyWord = "";
                layRefresh.autoRefresh();
            }
        });

        // "全城" always comes first. Sub-areas are appended only when the location model and its
        // content exist, otherwise the list holds just the all-city option.
        BDLocationCitySubModel.SubCity subCity = new BDLocationCitySubModel.SubCity("全城");
        subCities.add(subCity);
        if (getCurrentBDLocationSubModel() != null && getCurrentBDLocationSubModel().getContent() != null) {
            subCities.addAll(getCurrentBDLocationSubModel().getContent().getSub());
        }
        // Only the bottom list is used, so positions reported here refer to subCities.
        areaListDialog.setLeftModels(null);
        areaListDialog.setBottomModels(subCities);
        areaListDialog.setOnDoubleItemClickListener(new DoubleListForUpDownDialog.OnDoubleItemClickListener() {
            @Override
            public void onTopItemClick(int position) {

            }

            @Override
            public void onBottomItemClick(int leftPosition, int rightPosition) {
                rbArea.setChecked(false);
                dismissAreaListDialog();
                // Position 0 is the "全城" entry, so the county filter is cleared to an empty string
                // rather than to "999".
                if (rightPosition == 0) {
                    serverCountyName = "";
                    rbArea.setText("区域");
                } else {
                    serverCountyName = subCities.get(rightPosition).getArea_name();
                    rbArea.setText(serverCountyName);
                }

                pageNo = "0";
                workerModels.clear();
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


        rbWorkType.setOnClickListener(this);
        rbArea.setOnClickListener(this);
        rbCategory.setOnClickListener(this);
        rbSalary.setOnClickListener(this);

    }

    //显示工种Dialog
    private void showDoubleListDialog() {
        doubleListDialog.setVisibility(View.VISIBLE);
    }

    //隐藏工种Dialog
    private void dismissDoubleListDialog() {
        if (doubleListDialog != null)
            doubleListDialog.setVisibility(View.GONE);
    }

    //显示区域Dialog
    private void showAreaListDialog() {
        areaListDialog.setVisibility(View.VISIBLE);
    }

    //隐藏区域Dialog
    private void dismissAreaListDialog() {
        if (areaListDialog != null)
            areaListDialog.setVisibility(View.GONE);
    }

    /**
     * Unchecks all four filter buttons. It runs when a dialog is dismissed and at the start of
     * every click, so only the button whose panel then opens ends up checked.
     */
    private void resetBtStatus() {
        rbWorkType.setChecked(false);
        rbSalary.setChecked(false);
        rbCategory.setChecked(false);
        rbArea.setChecked(false);
    }

    @Override
    public void onBackPressed() {
        if (doubleListDialog != null && doubleListDialog.getVisibility() == View.VISIBLE) {
            dismissDoubleListDialog();
        } else if (areaListDialog != null && areaListDialog.getVisibility() == View.VISIBLE) {
            dismissAreaListDialog();
        } else if (flowDialog.getVisibility() == View.VISIBLE) {
            dissmissFlowDialog();
        } else {
            super.onBackPressed();
        }
    }

    //显示标签Dialog
    private void showFlowDialog() {
        flowDialog.setVisibility(View.VISIBLE);
    }

    //隐藏标签Dialog
    private void dissmissFlowDialog() {
        flowDialog.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Every button is unchecked first, and the case below re-checks only the one whose panel
        // it opens.
        resetBtStatus();

        switch (v.getId()) {
            // A tap on viewFlowAlpha closes the tag dialog.
            case R.id.viewFlowAlpha:
                dissmissFlowDialog();
                break;
            case R.id.rbWorkType: //工种
                // The other panels are closed first, so at most one panel is visible. A second tap
                // on the same button closes its panel.
                dissmissFlowDialog();
                dismissAreaListDialog();
                if (doubleListDialog.getVisibility() == View.GONE) {
                    rbWorkType.setChecked(true);
                    showDoubleListDialog();
                } else {
                    dismissDoubleListDialog();
                }
                break;
            case R.id.rbArea://区域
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
            case R.id.rbCategory://类型
                dismissDoubleListDialog();
                dismissAreaListDialog();
                // Category and salary share flowDialog. If it is open for either of them, this
                // click closes it rather than switching its contents.
                if (flowDialog.getVisibility() == View.GONE) {
                    mTageDataName = "2";
                    initFlowLayout(mJobType, rbCategory);
                    rbCategory.setChecked(true);
                    showFlowDialog();
                } else {
                    dissmissFlowDialog();
                }

                break;
            case R.id.rbSalary://薪资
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
            default:
                break;
        }
    }

    /**
     * Nothing is done here; the area list is built once in initListener from the base class's
     * location model.
     */
    @Override
    protected void onLocationSuccess(BDLocation bdLocation) {

    }

    @Override
    public void onApiRequestSuccess(BaseResponse response, int requestId) throws JSONException {
        if (requestId == OFFICE_PERSON_LIST_CODE) {
            Log.d(TAG, "*****************工人信息列表成功！");
            GetSharePersonModel getSharePersonModel = (GetSharePersonModel) response;
            // The page number from the response is parsed and incremented, e.g. a response for
            // page "0" leaves pageNo as "1" for the next load-more.
            pageNo = (Integer.parseInt(getSharePersonModel.getPage().getPageNo()) + 1) + "";
            workerModels.addAll(getSharePersonModel.getPage().getList());
            Log.d(TAG, "*****************workerModels = " + workerModels.toString());
            // The accumulated list is handed back to the adapter, which shows all pages loaded so
            // far.
            mWorkerAdapter.setNewData(workerModels);
            int count = Integer.parseInt(getSharePersonModel.getPage().getCount());
            int maxRes = Integer.parseInt(getSharePersonModel.getPage().getMaxResults());
            // With count 25 and maxResults 10, countPage is 25 / 10 + 1 = 3. After page 2 arrives
            // pageNo becomes 3, which is >= 3, so load-more is turned off.
            int countPage = count / maxRes + 1;
            if (Integer.parseInt(pageNo) >= countPage) {
                // The call is posted 500 ms later, so it takes effect after the finishRefresh and
                // finishLoadMore calls below have already run.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layRefresh.setNoMoreData(true);
                    }
                }, 500);

            }
            // Both finish calls are made because the same handler serves pull-to-refresh and
            // load-more.
            layRefresh.finishRefresh();
            layRefresh.finishLoadMore();


        }
    }

    @Override
    public void onApiRequestError(String apiCode, int requestId) {
        // Failed requests stop both spinners and show a toast. An apiCode of "200" also sends the
        // user to the login screen.
        Log.d(TAG, "[" + requestId + "]apiCode = " + apiCode);
        layRefresh.finishRefresh();
        layRefresh.finishLoadMore();
        Toast.makeText(this, "数据获取失败！", Toast.LENGTH_SHORT).show();
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(AcWorkerCategory.this);
        }
    }
}
