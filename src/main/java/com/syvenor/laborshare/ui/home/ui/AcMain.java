package com.syvenor.laborshare.ui.home.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.jaeger.library.StatusBarUtil;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseLocationActivity;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.UnReadCountResponse;
import com.syvenor.laborshare.ui.circle.ui.FgCircle;
import com.syvenor.laborshare.ui.company.ui.FgCompanyUserCentre;
import com.syvenor.laborshare.ui.home.model.BDLocationCitySubModel;
import com.syvenor.laborshare.ui.worker.ui.FgWorkerUserCentre;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 主页面：底部五个标签（首页、劳动圈、消息、服务、我的），"我的"按身份显示工人或企业中心；
 * where="forumShare" 时打开劳动圈；消息标签上显示未读消息数。
 */
@ContentView(R.layout.ac_main)
public class AcMain extends BaseLocationActivity implements RadioGroup.OnCheckedChangeListener, NetWorkHelper.ApiRequestListener {

    public interface MyLocationListener {
        void onSuccess(String cityName);
    }

    @ViewInject(R.id.rgTab)
    RadioGroup rgTab;
    @ViewInject(R.id.tvUnRead)
    TextView tvUnRead;

    /**
     * tabIds and fragments share an index. The order must match createTab: 0 home, 1 circle, 2
     * msg, 3 service, 4 mine.
     */
    private final int[] tabIds = {R.id.rbHome, R.id.rbCircle, R.id.rbMsg, R.id.rbService, R.id.rbMine};
    /**
     * Each tab is created on its first selection. After that it is kept and only hidden or shown.
     */
    private final Fragment[] fragments = new Fragment[tabIds.length];
    private MyLocationListener myLocationListener;
    private String locationCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        rgTab.setOnCheckedChangeListener(this);
        // check() fires onCheckedChanged, so the listener must be set first. Otherwise the first
        // tab is never added.
        rgTab.check("forumShare".equals(getIntent().getStringExtra("where")) ? R.id.rbCircle : R.id.rbHome);
        startLocation();
    }

    /**
     * 各标签页的Fragment
     */
    private Fragment createTab(int index) {
        switch (index) {
            case 1:
                return new FgCircle();
            case 2:
                return new FgMsg();
            case 3:
                return new FgService();
            case 4:
                // The role is read only when the tab is first created. The cached fragment stays
                // for the life of this activity.
                return isWorker() ? new FgWorkerUserCentre() : new FgCompanyUserCentre();
            case 0:
                return new FgHome();
            default:
                return null;
        }
    }

    /**
     * 每次回到主页面刷新未读消息数
     */
    @Override
    public void onResume() {
        super.onResume();
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.MSG_UNREADCOUNT, map, 0, UnReadCountResponse.class);
    }

    @Override
    public void onApiRequestSuccess(BaseResponse response, int requestCode) {
        UnReadCountResponse unReadCountResponse = (UnReadCountResponse) response;
        // Each count must be a decimal string, or parseInt throws.
        int unRead = Integer.parseInt(unReadCountResponse.getSystemCount()) + Integer.parseInt(unReadCountResponse.getJobCount())
                + Integer.parseInt(unReadCountResponse.getCustomCount());
        // For example, 3 + 40 + 60 = 103 is shown as "99+".
        tvUnRead.setText(unRead > 99 ? "99+" : String.valueOf(unRead));
        tvUnRead.setVisibility(unRead > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 未登录或网络错误时不显示未读数
     */
    @Override
    public void onApiRequestError(String apiCode, int requestCode) {
        tvUnRead.setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabIds.length; i++) {
            // A fragment is created only for the selected tab. A null from createTab adds nothing.
            if (tabIds[i] == checkedId && fragments[i] == null) {
                fragments[i] = createTab(i);
                if (fragments[i] != null) {
                    transaction.add(R.id.layContent, fragments[i]);
                }
            }
            if (fragments[i] != null) {
                // Tells each fragment whether it is the current tab. Hide and show alone do not
                // set this hint.
                fragments[i].setUserVisibleHint(tabIds[i] == checkedId);
                if (tabIds[i] == checkedId) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.hide(fragments[i]);
                }
            }
        }
        // Allows a tab switch after the state is saved without throwing. That switch may be lost
        // on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 标签页以本页面申请权限（如服务页的存储权限），结果转给可见的标签页
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only visible tabs receive the result. Hidden tabs never see it.
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onLocationSuccess(BDLocation location) {
        // The city is cached so that a listener registered later still gets it.
        locationCity = location.getCity();
        if (myLocationListener != null) {
            myLocationListener.onSuccess(locationCity);
        }
    }

    /**
     * 首页注册时若已定位，立即回调当前城市
     */
    public void setMyLocationListener(MyLocationListener myLocationListener) {
        this.myLocationListener = myLocationListener;
        // A listener registered after the fix is called at once.
        if (locationCity != null) {
            myLocationListener.onSuccess(locationCity);
        }
    }

    /**
     * 首页切换城市后，按城市名保存该城市的区县信息
     */
    public void setBDLocationModel(String areaName) {
        BDLocationCitySubModel model = getCurrentBDLocationSubModel();
        // Saves only when the cached model is for the same city name. Otherwise nothing is saved.
        // areaName must not be null.
        if (model != null && model.getContent() != null && areaName.equals(model.getContent().getArea_name())) {
            saveBDLocationModel(model);
        }
    }
}
