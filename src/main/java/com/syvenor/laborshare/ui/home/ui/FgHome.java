/*
 * Shows the home tab of the main screen: a banner carousel, a city selector, a search entry and a
 * paged list that holds jobs when isWorker() is true and workers otherwise. lazyLoad builds the
 * list adapter, wires pull-to-refresh and load-more, and starts a refresh. Each request goes
 * through NetWorkHelper with a request code, and onApiRequestSuccess switches on that code to
 * append data and advance pageNo. The chosen city, serverCityName, is sent with every list
 * request; it comes from shared preferences, the city picker or a location prompt, and getCityList
 * refreshes the list after resolving it. An app-bar offset listener tracks whether the header is
 * expanded and turns the list's nested scrolling on or off.
 */
package com.syvenor.laborshare.ui.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseLazyFragment;
import com.syvenor.laborshare.bean.ShareJob;
import com.syvenor.laborshare.bean.SharePerson;
import com.syvenor.laborshare.bean.ShareWorkType;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.GetBannerResponse;
import com.syvenor.laborshare.network.response.GetHotWorkTypeResponse;
import com.syvenor.laborshare.network.response.GetSharePersonModel;
import com.syvenor.laborshare.network.response.JobResponsePageModel;
import com.syvenor.laborshare.network.response.model.BannerModel;
import com.syvenor.laborshare.ui.activity.BannerDetailsActivity;
import com.syvenor.laborshare.ui.common.ui.AcSearch;
import com.syvenor.laborshare.ui.company.adapter.WorkerAdapter;
import com.syvenor.laborshare.ui.company.ui.AcWorkerCategory;
import com.syvenor.laborshare.ui.company.ui.AcWorkerResumeDetails;
import com.syvenor.laborshare.ui.home.adapter.HomeCategoryAdapter;
import com.syvenor.laborshare.ui.home.adapter.JobAdapter;
import com.syvenor.laborshare.ui.home.model.BDLocationCitySubModel;
import com.syvenor.laborshare.ui.uiKit.NoNestedRecyclerView;
import com.syvenor.laborshare.ui.uiKit.dialogfragment.SaveCityDialog;
import com.syvenor.laborshare.ui.worker.ui.AcJobCategory;
import com.syvenor.laborshare.ui.worker.ui.AcJobDetails;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zaaach.citypicker.CityPickerActivity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fg_home)
public class FgHome extends BaseLazyFragment implements NetWorkHelper.ApiRequestListener {
    private static final String TAG = "FgHome";

    /**
     * Request codes passed to NetWorkHelper and handed back as the code argument of
     * onApiRequestSuccess and onApiRequestError, which switch on them.
     */
    private static final int GET_HOT_WORK_TYPE_CODE = 10001;//获取热门工种
    private static final int GET_BANNER_CODE= 10002;//获取轮播图
    private static final int GET_NOTICE_CODE= 10003;
    private static final int WORKER_JOBLIST_CODE= 10004;//工人获取工作列表
    private static final int OFFICE_PERSON_LIST_CODE= 10005;//企业获取工人列表

    @ViewInject(R.id.banner)
    Banner banner;

    @ViewInject(R.id.imgMore)
    ImageView imgMore;

    @ViewInject(R.id.rlData)
    NoNestedRecyclerView rlData;

    @ViewInject(R.id.tvCity)
    TextView tvCity;

    @ViewInject(R.id.tvSearch)
    TextView tvSearch;

    @ViewInject(R.id.tvListTitle)
    TextView tvListTitle;

    @ViewInject(R.id.laySearch)
    LinearLayout laySearch;

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;

    @ViewInject(R.id.appBar)
    AppBarLayout appBar;

    @ViewInject(R.id.imgBack)
    ImageView imgBack;

    @ViewInject(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @ViewInject(R.id.layRefresh)
    SmartRefreshLayout layRefresh;

    /**
     * Host activity, cast in onActivityCreated; used to register the location listener and to pass
     * on a newly resolved city.
     */
    private AcMain activity;

    /**
     * True while the app bar is fully expanded; set when the offset reaches 0 or 300 ms after
     * imgBack is tapped, and cleared on full collapse. It starts false, so a full collapse swaps
     * the icon only after one of those has set it.
     */
    private boolean isExpanded;
    private List<ShareWorkType> hotWorkModels = new ArrayList<>();

    private HomeCategoryAdapter homeCategoryAdapter;

    /**
     * Request code for CityPickerActivity, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_CITY = 0x65;

    private WorkerAdapter mWorkerAdapter;

    /**
     * Backing list for mWorkerAdapter; initData replaces it and builds the adapter on the new
     * instance, so later addAll calls and the click listener see the same items the adapter shows.
     */
    private List<SharePerson> workerModels = new ArrayList<>();

    /**
     * Next page to request, kept as a string because it goes straight into the query map; reset to
     * "0" on refresh and set to the server's echoed page number plus one after each successful
     * page.
     */
    private String pageNo = "0";

    private JobAdapter jobAdapter;
    /**
     * Backing list for jobAdapter, handled the same way as workerModels.
     */
    private List<ShareJob> shareJobs = new ArrayList<>();
    /**
     * Non-null once the location prompt has been shown; it is never cleared here, so the prompt
     * appears at most once per fragment instance.
     */
    private SaveCityDialog saveCityDialog;
    /**
     * City sent as serverCityName in both list requests; empty until a saved or resolved city is
     * known.
     */
    private String serverCityName = "";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (AcMain) getActivity();

        tvCity.setLongClickable(false);

        // A saved city name is shown and used right away; with none saved, the city picker opens
        // and its result arrives in onActivityResult, which resolves it through getCityList.
        if(SharedPreferenceUtils.getString(mContext, "city_name","") != null
                && !"".equals(SharedPreferenceUtils.getString(mContext, "city_name",""))){
            serverCityName = SharedPreferenceUtils.getString(mContext, "city_name","");
            tvCity.setText(serverCityName);
        }else {
            startActivityForResult(new Intent(mContext, CityPickerActivity.class),REQUEST_CODE_PICK_CITY);
        }

        // When the activity reports a located city, the user is asked to switch only if the saved
        // name does not contain it; for example saved "深圳市" and located "深圳" gives indexOf 0, so
        // no prompt appears.
        activity.setMyLocationListener(new AcMain.MyLocationListener() {
            @Override
            public void onSuccess(String locationCity) {
                String cityName = SharedPreferenceUtils.getString(mContext, "city_name","");
                if(locationCity != null && !"".equals(locationCity) && cityName.indexOf(locationCity) == -1 && saveCityDialog == null)
                    showSaveCityDialog("当前城市" + locationCity + "是否切换？",locationCity);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // isWorker() picks the role here, and the same check chooses the adapter in initData and
        // the listeners in initRefresh, so the search hint and list title follow the list
        // contents.
        if (isWorker()) {
            //工人端
            tvSearch.setText("搜索职位/公司");
            tvListTitle.setText("精选职位");
        } else {
            //公司端
            tvSearch.setText("搜索工人");
            tvListTitle.setText("精选工人");
        }

        // initData has to run before initRefresh and autoRefresh, because the refresh listeners
        // clear and notify the adapter it creates; autoRefresh then fires onRefresh, which
        // requests page 0.
        initData();
        initRefresh();
        layRefresh.autoRefresh();

        initAppBar();

        getBanner();

        // The toolbar is pinned inside the collapsing layout and pushed down by the status bar
        // height so it sits below it, with the actionBarSize dimension as its height.
        android.support.design.widget.CollapsingToolbarLayout.LayoutParams params = new android.support.design.widget.CollapsingToolbarLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.actionBarSize));
        params.topMargin = getStatusBarHeight();
        params.setCollapseMode(android.support.design.widget.CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
        toolbar.setLayoutParams(params);
    }

    /**
     * The title is applied from the dialog's onCreate callback rather than right after
     * construction; a tap on tvConfirm resolves cityName through getCityList, and other clicked
     * views are ignored here.
     */
    private void showSaveCityDialog(final String msg, final String cityName) {
        saveCityDialog = new SaveCityDialog();
        saveCityDialog.setOnCreateListener(new SaveCityDialog.onCreateListener() {
            @Override
            public void onCreate() {
                saveCityDialog.setTitleText(msg);
            }
        });
        saveCityDialog.setDialogCallBack(new SaveCityDialog.DialogCallBack() {
            @Override
            public void onViewClick(View view) {
                if(view.getId() == R.id.tvConfirm ){
                    getCityList(cityName);
                }
            }
        });
        saveCityDialog.show(getChildFragmentManager());
    }

    /**
     * Load-more stays off while the list does not fill the screen, and content is disabled during
     * refresh and loading so taps cannot land on items being replaced.
     */
    private void initRefresh() {
        layRefresh.setEnableLoadMoreWhenContentNotFull(false);
        layRefresh.setDisableContentWhenRefresh(true);
        layRefresh.setDisableContentWhenLoading(true);
        if (isWorker())
        {
            //工人端刷新
            layRefresh.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // A refresh starts over: page 0, the no-more flag cleared, the list emptied
                    // and the adapter notified before the request goes out, so old rows disappear
                    // at once.
                    layRefresh.setDisableContentWhenRefresh(true);
                    Log.d(TAG,"*********下拉刷新！***********");
                    pageNo = "0";
                    layRefresh.setNoMoreData(false);
                    shareJobs.clear();
                    jobAdapter.notifyDataSetChanged();
                    getJobList();
                }
            });
            layRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    Log.d(TAG,"*********上拉加载！***********");
                    // Load-more requests whatever pageNo the last successful reply left, so it
                    // depends on onApiRequestSuccess having advanced it.
                    getJobList();
                }
            });
        }
        else
        {
            //企业端刷新
            layRefresh.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    layRefresh.setDisableContentWhenRefresh(true);
                    Log.d(TAG,"*********下拉刷新！***********");
                    // Same reset as the job branch, applied to workerModels and mWorkerAdapter.
                    pageNo = "0";
                    layRefresh.setNoMoreData(false);
                    workerModels.clear();
                    mWorkerAdapter.notifyDataSetChanged();
                    getPersonList();
                }
            });
            layRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    Log.d(TAG,"*********上拉加载！***********");
                    getPersonList();
                }
            });
        }

    }

    /**
     * The reply comes back through onApiRequestSuccess under GET_BANNER_CODE, where the carousel
     * is built.
     */
    private void getBanner() {
        final Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(mContext, "token",""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(mContext,"port_type",""));
        NetWorkHelper.getInstens().get(this,NetworkConfig.NETWORK_URL + NetworkConfig.GET_BANNER, map, GET_BANNER_CODE, GetBannerResponse.class);
    }

    private void initAppBar(){
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping imgBack restores the home icon, re-enables nested scrolling and animates
                // the bar open; isExpanded is set only after a 300 ms delay.
                imgBack.setImageResource(R.mipmap.ic_classics);
                rlData.setNestedEnable(true);
                appBar.setExpanded(true,true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExpanded = true;
                    }
                },300);
            }
        });

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //折叠进度：0为完全展开，1为完全折叠
                float percent = -verticalOffset / (appBarLayout.getHeight() - getStatusBarHeight() - toolbar.getHeight() - getResources().getDimension(R.dimen.actionBarSize));
                // Exact float comparisons mean only the fully collapsed and fully expanded
                // positions act; the isExpanded check stops the collapse branch from repeating
                // while the bar stays collapsed, and collapsing turns off nested scrolling of the
                // list.
                if(percent == 1.0f && isExpanded){
                    isExpanded = false;
                    imgBack.setImageResource(R.mipmap.ic_back_home);
                    rlData.setNestedEnable(false);
                }else if(percent == 0.0f){
                    isExpanded = true;
                    rlData.setNestedEnable(true);
                }
            }
        });
    }

    /**
     * images and bannerModels share indexes, since the success handler builds images from
     * bannerModels in order; the click position is used to index bannerModels.
     */
    private void initBanner(List<String> images,final List<BannerModel> bannerModels) {
        banner.setIndicatorGravity(6);
        //设置图片及图片加载器
        banner.setImages(images);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                RequestOptions options = new RequestOptions();
                // Banner paths are relative; the image base URL from DictUtils is put in front
                // before Glide loads them.
                Glide.with(context).load(DictUtils.getInstens().getImgUrl() + path.toString()).apply(options).into(imageView);
            }
        });
        //设置是否自动轮播
        banner.isAutoPlay(true);
        //设置延迟时间
        banner.setDelayTime(3000);
        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Log.d(TAG,"[initBanner][setOnBannerListener][OnBannerClick] - position = " + position);
                Intent intent = new Intent(mContext, BannerDetailsActivity.class);
                // Opens the banner detail screen with the clicked banner's id and title as extras.
                intent.putExtra("bannerId", bannerModels.get(position).getId());
                intent.putExtra("title", bannerModels.get(position).getTitle());
                startActivity(intent);
            }
        });
        //开始轮播
        banner.start();
    }

    /**
     * Creates only the adapter for the current role, and initRefresh wires listeners for the same
     * role, so each listener touches the adapter built here.
     */
    private void initData() {
        rlData.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (!isWorker())
        {
            //企业获取工人信息列表
            workerModels = new ArrayList<>();

            mWorkerAdapter = new WorkerAdapter(workerModels);
            rlData.setAdapter(mWorkerAdapter);

            mWorkerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Log.d(TAG,"workerModels.get(position) = " + workerModels.get(position).toString());
                    Intent intent = new Intent(mContext, AcWorkerResumeDetails.class);
                    // Tells the resume screen it was opened from the home page and passes the
                    // tapped worker's id.
                    intent.putExtra("from", FgHome.class.getSimpleName());
                    intent.putExtra("personId", workerModels.get(position).getId());
                    startActivity(intent);
                }
            });

        }else {
            //工人获取职位信息列表
            shareJobs = new ArrayList<>();

            jobAdapter = new JobAdapter(shareJobs);

            rlData.setAdapter(jobAdapter);

            jobAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(mContext, AcJobDetails.class);
                    // With an empty list both ids fall back to ""; otherwise the tapped job's id
                    // and its ShareJobWork's workId are sent.
                    intent.putExtra("jobId", shareJobs != null && shareJobs.size() >0 ? shareJobs.get(position).getId() : "");
                    intent.putExtra("workId", shareJobs != null && shareJobs.size() >0 ? shareJobs.get(position).getShareJobWork().getWorkId() : "");
                    startActivity(intent);
                }
            });
        }
        rlData.addItemDecoration(getActivity());
    }

    /**
     * Builds the job query for the next page; only token, portType, pageNo, serverCityName and
     * deviceType carry values, and the filters are sent empty. The reply is parsed as
     * JobResponsePageModel and handled under WORKER_JOBLIST_CODE.
     */
    private void getJobList() {
        final Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(mContext, "token",""));
        map.put("portType", SharedPreferenceUtils.getString(mContext, "port_type",""));
        map.put("pageNo", pageNo);
        map.put("serverCityName", serverCityName);
        map.put("serverCountyName", "");
        map.put("workType", "");
        map.put("jobType", "");
        map.put("deviceType", "1");
        map.put("serverLng", "");
        map.put("workSalary", "");
        map.put("serverLat", "");
        map.put("distance", "");
        Log.d(TAG, "[msgDelete] - url = " + NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_JOBLIST);
        // The logged copy has its token replaced with "***", so the log shows the query without
        // the stored token.
        Map<String, String> logMap = new HashMap<>(map);
        logMap.put("token", "***");
        Log.d(TAG, "[msgDelete] - map = " + logMap);
        NetWorkHelper.getInstens().get(this,NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_JOBLIST, map, WORKER_JOBLIST_CODE, JobResponsePageModel.class);
    }

    /**
     * Same pattern as getJobList for the worker list, with the worker filters (worklife, sex,
     * education, auditFlag) sent empty; the reply is a GetSharePersonModel handled under
     * OFFICE_PERSON_LIST_CODE.
     */
    private void getPersonList() {
        final Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(mContext, "token",""));
        map.put("portType", SharedPreferenceUtils.getString(mContext, "port_type",""));
        map.put("pageNo", pageNo);
        map.put("serverCityName", serverCityName);
        map.put("serverCountyName", "");
        map.put("workType", "");
        map.put("worklife", "");
        map.put("deviceType", "1");
        map.put("sex", "");
        map.put("workSalary", "");
        map.put("education", "");
        map.put("auditFlag", "");
        Log.d(TAG, "[msgDelete] - url = " + NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_PERSON_LIST);
        Map<String, String> logMap = new HashMap<>(map);
        logMap.put("token", "***");
        Log.d(TAG, "[msgDelete] - map = " + logMap);
        NetWorkHelper.getInstens().get(this,NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_PERSON_LIST, map, OFFICE_PERSON_LIST_CODE, GetSharePersonModel.class);
    }


    /**
     * Each case casts response to the class that was passed with that code's request.
     */
    @Override
    public void onApiRequestSuccess(BaseResponse response, int code) throws JSONException {
        Log.d(TAG, "[onApiRequestSuccess] - code = " + code);
        Log.d(TAG, "[onApiRequestSuccess] - response = " + response.toString());
        switch (code) {
            case GET_HOT_WORK_TYPE_CODE:
                GetHotWorkTypeResponse hotWorkTypeResponse = (GetHotWorkTypeResponse) response;
                List<ShareWorkType> workModels = hotWorkTypeResponse.getList();
                // Copies the first four hot work types into hotWorkModels and hands the list to
                // homeCategoryAdapter.
                for (int j = 0; j < 4; j++) {
                    hotWorkModels.add(workModels.get(j));
                }
                homeCategoryAdapter.setNewData(hotWorkModels);
                break;
            case WORKER_JOBLIST_CODE:
                //工作列表
                layRefresh.finishRefresh();
                layRefresh.finishLoadMore();
                Log.d(TAG,"*****************工作列表获取成功！");
                JobResponsePageModel model = (JobResponsePageModel) response;

                // The next page is the server's echoed pageNo plus one, e.g. a reply for page "0"
                // sets pageNo to "1"; a non-numeric value makes Integer.parseInt throw
                // NumberFormatException.
                pageNo = ""+ (Integer.parseInt(model.getPage().getPageNo()) + 1) ;
                // Items are appended, not replaced, and setNewData gets the same list the adapter
                // already holds.
                shareJobs.addAll(model.getPage().getList());
                Log.d(TAG,"*****************shareJobs = " + shareJobs.toString());
                jobAdapter.setNewData(shareJobs);

                final int count = Integer.parseInt(model.getPage().getCount());
                int maxResults = Integer.parseInt(model.getPage().getMaxResults());

                // Paging uses the 0-based page number echoed by the server. For example, with
                // count = 25 and maxResults = 10, the limit is (25 + 9)/10 = 3 pages (integer
                // division), and with count = 20 it is 2. After page 2 arrives, pageNo becomes
                // "3", which reaches 3, so further load-more is turned off. setNoMoreData is posted
                // 500 ms later rather than called straight after finishLoadMore.
                if(Integer.parseInt(pageNo) >= (count + maxResults - 1)/maxResults){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layRefresh.setNoMoreData(true);
                        }
                    },500);
                }

                break;
            case OFFICE_PERSON_LIST_CODE:
                layRefresh.finishRefresh();
                layRefresh.finishLoadMore();
                Log.d(TAG,"*****************工人信息列表成功！");
                GetSharePersonModel personModel = (GetSharePersonModel) response;
                // Advances pageNo the same way as the job list, from the page number in the worker
                // reply.
                pageNo = ""+ (Integer.parseInt(personModel.getPage().getPageNo()) + 1) ;
                workerModels.addAll(personModel.getPage().getList());
                Log.d(TAG,"*****************workerModels = " + workerModels.toString());
                mWorkerAdapter.setNewData(workerModels);

                final int personCount = Integer.parseInt(personModel.getPage().getCount());
                int personMaxResults = Integer.parseInt(personModel.getPage().getMaxResults());

                // Any footer on the worker adapter is removed on every page before the end-of-list
                // check.
                mWorkerAdapter.removeAllFooterView();

                // Same end-of-list rule as the job list. For example, with personCount = 40 and
                // personMaxResults = 20, the limit is 2. Reaching pageNo "2", after the server returns
                // page 1, stops load-more.
                if(Integer.parseInt(pageNo) >= (personCount + personMaxResults - 1)/personMaxResults){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layRefresh.setNoMoreData(true);
                        }
                    },500);
                }
                break;
            case GET_BANNER_CODE:
                final GetBannerResponse bannerResponse = (GetBannerResponse) response;
                final List<BannerModel> bannerModels = bannerResponse.getList();
                // An empty banner list gives an empty images list, which is still passed to
                // initBanner.
                List<String> images = new ArrayList<>();
                for (BannerModel bannerModel : bannerModels) {
                    images.add(bannerModel.getImg());
                }
                initBanner(images,bannerModels);

                // A non-empty credits value from the banner reply is shown with its description
                // through showIntegralDialog.
                if(bannerResponse.getCredits() != null && !"".equals(bannerResponse.getCredits())){
                    showIntegralDialog(bannerResponse.getCredits(), bannerResponse.getCreditsDesc(), null);
                }
                break;

        }
    }

    @Override
    public void onApiRequestError(String apiCode, int code) {
        Log.d(TAG, "[onApiRequestError] - code = " + code);
        Log.d(TAG, "[onApiRequestError] - apiCode = " + apiCode);
        // Both indicators are stopped on any error so the layout does not keep spinning; an
        // apiCode of "200" sends the user to the login screen through ActivityUtils.startLogin.
        layRefresh.finishRefresh();
        layRefresh.finishLoadMore();
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(mContext);
        }
    }

    /**
     * Resolves a city name through a map service's sub-area lookup, with the name URL-encoded as
     * UTF-8; if encoding throws, the URL stays null.
     */
    private void getCityList(String cityName) {
        String urlLocationCity = null;
        try {
            urlLocationCity = String.format("http://map.baidu.com/?qt=sub_area_list&level=1&from=mapapi&areaname=%s", URLEncoder.encode(cityName, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        NetWorkHelper.getInstens().getSimpleJSON(new NetWorkHelper.GetJsonApiRequestListener() {
            @Override
            public void onGetJsonApiRequestSuccess(Object response, int code) throws JSONException {
                Type type = new TypeToken<BDLocationCitySubModel>() {}.getType();
                // The reply text is parsed with Gson; its content area_name becomes the shown
                // city, serverCityName, the activity's location model and the saved "city_name",
                // and autoRefresh then reloads the list for it.
                BDLocationCitySubModel bdLocationCitySubModel = new Gson().fromJson(response.toString(),type);
                saveCurrentBDLocationModel(bdLocationCitySubModel);
                tvCity.setText(bdLocationCitySubModel.getContent().getArea_name());

                serverCityName = bdLocationCitySubModel.getContent().getArea_name();

                activity.setBDLocationModel(serverCityName);
                SharedPreferenceUtils.putString(mContext, "city_name", serverCityName);
                layRefresh.autoRefresh();
            }

            @Override
            public void onGetJsonApiRequestError(String apiCode, int code) {
                // On failure the previous serverCityName is kept and the list is refreshed with
                // it.
                Toast.makeText(mContext, "获取城市名称失败，请重新选择城市！", Toast.LENGTH_SHORT).show();
                layRefresh.autoRefresh();
            }
        }, urlLocationCity, new HashMap(), 100);
    }

    /**
     * xUtils binds this method to clicks on the three listed views by id.
     */
    @Event(value = {R.id.imgMore, R.id.laySearch, R.id.tvCity})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgMore:
                // The more button opens the job categories for workers and the worker categories
                // otherwise.
                if (isWorker())
                    startActivity(new Intent(mContext, AcJobCategory.class));
                else
                    startActivity(new Intent(mContext, AcWorkerCategory.class));
                break;
            case R.id.laySearch:
                //搜索
                startActivity(new Intent(mContext, AcSearch.class));
                break;
            case R.id.tvCity:
                //点击切换城市
                startActivityForResult(new Intent(mContext, CityPickerActivity.class),REQUEST_CODE_PICK_CITY);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with data from the city picker is used; its picked_city extra goes
        // through getCityList, and a cancelled pick leaves the current city.
        if (requestCode == REQUEST_CODE_PICK_CITY ) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    getCityList(data.getStringExtra("picked_city"));
                }
            }
        }
    }
}
