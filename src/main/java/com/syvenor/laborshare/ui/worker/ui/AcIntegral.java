/*
 * Shows the user's point balance, the points gained today and two task lists, and sends the user
 * to the screen where a tapped task can be done. Each onResume starts an automatic
 * pull-to-refresh. Its listener empties both lists and calls getData, whose answer comes back
 * through onApiRequestSuccess, where updataData splits it between the list nested in the header
 * and the main list. Both adapters are created in initList during onCreate, before any refresh can
 * fire, and they share the list fields with updataData. Task taps go through getIntegral, which
 * maps a task code to a target screen.
 */
package com.syvenor.laborshare.ui.worker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.bean.SharePerson;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.DeansTypeResponse;
import com.syvenor.laborshare.ui.home.ui.AcMain;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;
import com.syvenor.laborshare.ui.uiKit.CustomRefreshLayout;
import com.syvenor.laborshare.ui.uiKit.dialogfragment.UnInfoDialog;
import com.syvenor.laborshare.ui.worker.adapter.IntegralTaskAdapter;
import com.syvenor.laborshare.ui.worker.model.IntegralStakModel;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AcIntegral extends BaseActivity implements NetWorkHelper.ApiRequestListener {
    /**
     * Request code handed to NetWorkHelper and checked in both callbacks to recognise the answer
     * to getData, the one request this screen sends.
     */
    private static final int COMMON_BEANSTYPE_CODE = 10001;
    @BindView(R.id.rlData)
    CustomRecyclerView rlData;
    @BindView(R.id.layRefresh)
    CustomRefreshLayout layRefresh;
    /**
     * Adapter for the main rows; it also owns the header view, so the header and its nested list
     * scroll together with the rows.
     */
    private IntegralTaskAdapter mAdapter;
    /**
     * Adapter for the list nested inside the header, backed by newList.
     */
    private IntegralTaskAdapter newAdapter;
    private TextView tvMyIntegral;
    private TextView tvIntegralDetail;
    private TextView tvAddIntegral;
    private SharePerson info;
    /**
     * Tasks whose type is "1", shown inside the header; emptied on every refresh and filled by
     * updataData.
     */
    private List<IntegralStakModel> newList = new ArrayList<>();
    /**
     * Tasks whose type is "2", shown as the main rows below the header.
     */
    private List<IntegralStakModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_integral);
        ButterKnife.bind(this);
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.titleString = "我的积分";
        setToolBar(toolBarOptions);
        // The launching intent must carry a bundle extra named "bundle"; without it getBundleExtra
        // returns null and this line throws.
        info = (SharePerson) getIntent().getBundleExtra("bundle").getSerializable("info");
        initRefresh();
        initList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen comes to the front, for example after returning from a task
        // screen; autoRefresh ends up in the onRefresh listener set in initRefresh.
        layRefresh.autoRefresh();
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        // Only pull-to-refresh is used, because getData sends no page number and every answer is
        // the whole set.
        layRefresh.setEnableLoadMore(false);
        layRefresh.setDisableContentWhenRefresh(true);
        layRefresh.setDisableContentWhenLoading(true);
        layRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.d(TAG,"*********下拉刷新！***********");
                layRefresh.setNoMoreData(false);
                // Both lists are emptied and both adapters told before the request because
                // updataData only appends; without this a second refresh would show every task
                // twice.
                list.clear();
                newList.clear();
                mAdapter.notifyDataSetChanged();
                newAdapter.notifyDataSetChanged();
                getData();
            }
        });
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(this,"token",""));
        params.put("deviceType", "1");
        params.put("portType", SharedPreferenceUtils.getString(this,"port_type",""));

        Log.d(TAG, "[AcIntegral]COMMON_BEANSTYPE - url = " + NetworkConfig.NETWORK_URL + NetworkConfig.COMMON_BEANSTYPE);
        Log.d(TAG, "[AcIntegral]COMMON_BEANSTYPE - map = " + params);
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.COMMON_BEANSTYPE, params, COMMON_BEANSTYPE_CODE, DeansTypeResponse.class);
    }

    private void initList() {
        // Inflated with no parent, so the header carries no layout params of its own until they
        // are set below.
        View head = getLayoutInflater().inflate(R.layout.head_intgral, null);
        tvMyIntegral = head.findViewById(R.id.tvMyIntegral);
        tvIntegralDetail = head.findViewById(R.id.tvIntegralDetail);
        tvAddIntegral = head.findViewById(R.id.tvAddIntegral);
        tvIntegralDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AcIntegral.this,AcIntegralDetail.class));
            }
        });
        CustomRecyclerView rlNewTask = head.findViewById(R.id.rlNewTask);
        newAdapter = new IntegralTaskAdapter(newList);
        rlNewTask.setLayoutManager(new LinearLayoutManager(this));
        newAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only header tasks whose remarks are "0" react to a tap; any other value makes
                // the tap do nothing.
                if("0".equals(newList.get(position).getRemarks())){
                    getIntegral(newList.get(position).getCode());
                }
            }
        });
        rlNewTask.setAdapter(newAdapter);
        // Gives the header full width; otherwise it would be sized by the layout manager's default
        // params.
        head.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdapter = new IntegralTaskAdapter(list);
        rlData.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.addHeaderView(head);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Main rows react to every tap, with no remarks check as in the header list.
                getIntegral(list.get(position).getCode());
            }
        });
        rlData.setAdapter(mAdapter);
    }

    @Override
    public void onApiRequestSuccess(BaseResponse response, int requestCode) throws JSONException {
        Log.d(TAG, "response = " + response.toString());
        // Only the getData answer is handled; the refresh indicator is finished first, which also
        // unlocks the content that was disabled during the refresh.
        if(requestCode == COMMON_BEANSTYPE_CODE){
            layRefresh.finishRefresh();
            updataData((DeansTypeResponse)response);
        }
    }

    private void updataData(DeansTypeResponse response) {
        // Fills the header totals, e.g. a day value of 5 shows as "+5分"; the loop then sends each
        // model to newList for type "1" or to list for type "2", and drops any other type.
        tvMyIntegral.setText(response.getCountBeans());
        tvAddIntegral.setText("+"+response.getDayBeans()+"分");
        for(IntegralStakModel model : response.getList()){
            if("1".equals(model.getType())){
                newList.add(model);
            }else if("2".equals(model.getType())){
                list.add(model);
            }
        }
        mAdapter.notifyDataSetChanged();
        newAdapter.notifyDataSetChanged();
    }

    @Override
    public void onApiRequestError(String apiCode, int requestCode) {
        Log.d(TAG,"apiCode = "+apiCode);
        // The indicator is finished on every error so the content does not stay disabled; an
        // apiCode of "200" also opens the login screen.
        layRefresh.finishRefresh();
        if("200".equals(apiCode)){
            ActivityUtils.startLogin(this);
        }
    }

    public void getIntegral(String key){
        // forumPublish, forumZan and forumShare open AcMain with "where" set to forumShare;
        // jobDeliver and jobShare open AcMain without that extra; userComplete opens AcMyResume;
        // any other code does nothing.
        switch (key){
            case "forumPublish":
            case "forumZan":
            case "forumShare":{
                Intent intent = new Intent(AcIntegral.this,AcMain.class);
                intent.putExtra("where","forumShare");
                // NEW_TASK together with CLEAR_TASK starts AcMain in a task whose existing
                // activities are cleared, so this screen goes away with everything beneath it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            }
            case "jobDeliver":
            case "jobShare":{
                Intent intent = new Intent(AcIntegral.this,AcMain.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            }

            case "userComplete":{
                startActivity(new Intent(this,AcMyResume.class));
                break;
            }
        }
    }

    /**
     * Shows UnInfoDialog; only a click on the view with id tvConfirm opens AcMyResume, and other
     * clicks reported by the dialog are ignored here.
     */
    private void showUnInfoDialog() {
        UnInfoDialog dialog = new UnInfoDialog();
        dialog.setDialogCallBack(new UnInfoDialog.DialogCallBack() {
            @Override
            public void onViewClick(View view) {
                if(view.getId() == R.id.tvConfirm){
                    startActivity(new Intent(AcIntegral.this,AcMyResume.class));
                }
            }
        });
        dialog.show(getSupportFragmentManager());
    }
}
