/*
 * Opens a mall page inside a WebView once the server has supplied its address. onCreate calls
 * initData, which sends a GET to the mall login endpoint with device type, port type and token
 * from shared preferences, using this activity as the listener. A successful answer is read as a
 * MallLoginResponse, and its URL is handed to initWebView, which configures and loads the view; a
 * failed one shows a dialog whose button leaves the screen. Links with a psm prefix open the login
 * screen, the back key walks page history first, and onDestroy dismantles the WebView.
 */
package com.syvenor.laborshare.ui.servicecenter.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.MallLoginResponse;
import com.syvenor.laborshare.ui.uiKit.promptDialog.PromptDialogFragment;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_integral)
public class IntegralActivity extends BaseActivity implements NetWorkHelper.ApiRequestListener {

    private static final String TAG = "IntegralActivity";

    /**
     * Request code handed to NetWorkHelper and returned as code in both callbacks, which do not
     * check it.
     */
    private final int MALL_LOGIN_CODE = 10001;

    /**
     * 页面布局
     */
    @ViewInject(R.id.web_view)
    private WebView mWebView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setStatusBarWhite();

        // The WebView stays unconfigured and empty until the mall login response arrives.
        initData();

    }

    private void initData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("deviceType", "1");
        mParams.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        mParams.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        Log.d(TAG, "*******url = " + NetworkConfig.NETWORK_URL + NetworkConfig.MALL_LOGIN);
        // The response body is parsed into MallLoginResponse and delivered to onApiRequestSuccess
        // or onApiRequestError.
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.MALL_LOGIN, mParams, MALL_LOGIN_CODE, MallLoginResponse.class);
    }

    private void initWebView(String url) {
        Log.d(TAG, "initWebView***********url:" + url);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        /**
         * 设置webview相关信息
         */
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);//设置支持JavaScript脚本
        settings.setDomStorageEnabled(true);//启用DOM Storage
        mWebView.setWebViewClient(new WebViewClient() {//设置使用内置浏览器,而不是打开系统浏览器
            /**
             * 拦截网页中的跳转请求，psm开头的scheme跳转到登录页
             * param view 加载网页的WebView组件
             * param url 跳转的URL
             * return 返回true表示已自行处理
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.d(TAG, "WebView中有按钮被点击了！");
                Log.d(TAG, "返回参数-view:" + view + "; url:" + url);

                // Returning false lets the WebView load web addresses itself instead of passing
                // them to another app.
                if (url.startsWith("http") || url.startsWith("https")) {
                    Log.d(TAG, "http和https执行正常请求");
                    return false;

                } else if (url.startsWith("psm")) {
                    // Returning true tells the WebView the psm link is handled, so it does not try
                    // to load it after the login screen is opened.
                    Log.d(TAG, "psm开头的scheme协议请求");
                    ActivityUtils.startLoginActivity(IntegralActivity.this);
                    return true;
                } else {
                    // Any other scheme is also left for the WebView to load.
                    return false;
                }

            }

            /**
             * 通知应用程序，网页加载已经开始。当主要帧开始在网页加载，这是对一个给定的URL调用，提供一个主帧URL
             * @param view - 加载网页的WebView组件
             * @param url - URL 网页加载。不保证和原始请求的URL相同
             * @param favicon - 网页图标
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d(TAG, "正在加载网页！");
            }

            /**
             * 通知应用程序，网页加载已完成。当主要框架加载完成，或当它失败时叫它。对一个给定的URL是调用提供主框架的URL
             * @param view - 已完成加载网页的WebView组件.
             * @param url - URL已完成加载。不能和原来要求的URL相同
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "网页加载结束！");
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.d(TAG, "网页标题：" + title);
            }

            /**
             * 获得进度，每次页面数据载入成功，以进度百分比显示
             * @param view -加载网页的WebView组件.
             * @param newProgress -0到100范围内的进展.
             */
            public void onProgressChanged(WebView view, int newProgress) {
            }

        });

        mWebView.canGoBack();

        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Teardown blanks the page, clears history, detaches the view from its parent and then
        // destroys it; the field is nulled so this block runs once.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * 获取页面按键监控，用于普通网页下后退操作
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history, the back key steps back inside it; otherwise default
        // handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onApiRequestSuccess(BaseResponse obj, int code) {
        Log.d(TAG, "****onApiRequestSuccess****obj = " + obj.toString());

        // The cast relies on the mall login request being the only one this activity sends.
        String url = ((MallLoginResponse) obj).getUrl();
        Log.d(TAG, "*****onApiRequestSuccess****url ==> " + url);
        initWebView(url);
    }

    @Override
    public void onApiRequestError(String apiCode, int code) {
        Log.d(TAG, "[" + code + "]网络请求错误：" + apiCode);
        // With no page to show, the dialog button calls onBackPressed to leave the screen.
        showPromptDialog("网络请求失败，请稍后再试！", null, new PromptDialogFragment.PromptBtnListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
