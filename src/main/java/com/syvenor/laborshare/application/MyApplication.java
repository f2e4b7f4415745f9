/*
 * Sets process-wide defaults and starts the app's SDKs. The static block runs when the class
 * loads, ahead of onCreate, and registers the default pull-to-refresh header and footer factories.
 * onCreate starts an ANR watchdog and keeps the application context for getContext(). It then
 * starts the xUtils, push, analytics and customer-service SDKs on a background thread, and the map
 * SDK on the main thread.
 */
package com.syvenor.laborshare.application;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.application.anr.ANRWatchDog;
import com.syvenor.laborshare.ui.uiKit.MyRefreshFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.xutils.x;

public class MyApplication extends MultiDexApplication{
    private static final String TAG = "MyApplication";
    /**
     * Set in onCreate; getContext() returns null before that.
     */
    private static Context context;
    static {
        /**
         * 设置默认使用经典头部
         */
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                //设置全局主题颜色
                layout.setPrimaryColorsId(R.color.white, android.R.color.black);
                // Translate makes the header move together with the content while pulling.
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
            }

        });
        // Every refresh layout gets the custom footer, also in translate style, with a title text
        // size of 14.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                //指定为自定义Footer
                return new MyRefreshFooter(context).setSpinnerStyle(SpinnerStyle.Translate).setTextSizeTitle(14);
            }
        });
    }
    @Override
    public void onCreate() {
        // Started before super.onCreate() so the watchdog is already running while the rest of
        // startup uses the main thread.
        new ANRWatchDog().start();
        super.onCreate();
        // Stored before the background thread starts, so code it runs can already call
        // getContext().
        context =getApplicationContext();
        // These SDKs start off the main thread and may still be initializing after onCreate
        // returns, so early users must not assume they are ready.
        new Thread(new Runnable() {
            @Override
            public void run() {
                x.Ext.init(MyApplication.this);
                x.Ext.setDebug(false); // 是否输出debug日志
                //极光推送
                initJPush();
                //有盟统计
                initUM();
                /**
                 * 美恰客服sdk
                 */
                initMeiQia();
            }
        }).start();
        /**
         * baidu sdk for map
         */
        SDKInitializer.initialize(this);
        // Coordinates passed to and returned by the map SDK use the BD09LL system.
        SDKInitializer.setCoordType(CoordType.BD09LL );
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 美恰客服sdk
     */
    private void initMeiQia() {
        // Runs on the background thread, and both callbacks only log, so a failed init does not
        // stop the app.
        MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
                Log.d(TAG, "美恰客服初始化成功！");
            }
            @Override
            public void onFailure(int code, String message) {
                Log.d(TAG, "美恰客服初始化失败！");
            }
        });
    }
    /**
     * 有盟统计
     */

    private void initUM() {
        Log.d(TAG, "初始化友盟统计！");
        UMConfigure.init(this.getApplicationContext(),UMConfigure.DEVICE_TYPE_PHONE,null);
        //关闭组件化的Log日志
        UMConfigure.setLogEnabled(false);
        //开启日志加密
        UMConfigure.setEncryptEnabled(true);
        //设置为普通统计场景类型
        MobclickAgent.setScenarioType(this.getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
    }
    /**
     * 极光推送
     */
    private void initJPush() {
        Log.d(TAG, "初始化极光推送！");
        // Debug mode is switched off before init, so the push SDK starts without debug logging.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this.getApplicationContext());
    }
}
