/*
 * Shows one service-center entry, received as a Serializable ServerCenterModel inside the Intent's
 * "data" bundle, either as a web page or as formatted text. onCreate styles the toolbar, reads the
 * model and calls initData, which branches on openType. For "1" it shows the WebView, and
 * initWebView loads the entry's link. For "2" it shows the text panel with the title, the HTML
 * content rendered by RichText and the update time. Any other openType changes neither panel.
 * onDestroy dismantles the WebView, and the back key walks its history before closing.
 */
package com.syvenor.laborshare.ui.servicecenter.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.network.response.model.ServerCenterModel;
import com.syvenor.laborshare.ui.uiKit.LineSpaceTextView;
import com.syvenor.laborshare.utils.DateUtile;
import com.zzhoujay.richtext.RichText;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 服务中心页面内容展示
 */
@ContentView(R.layout.activity_server_detail_content)
public class ServerDetailContentActivity extends BaseActivity {

    @ViewInject(R.id.wvServer)
    WebView wvServer;

    @ViewInject(R.id.contentServer)
    LinearLayout contentServer;

    @ViewInject(R.id.tvContentTitle)
    TextView tvContentTitle;

    @ViewInject(R.id.tvContent)
    LineSpaceTextView tvContent;

    @ViewInject(R.id.tvDate)
    TextView tvDate;

    private ServerCenterModel serverCenterModel;
    private String serviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarWhite();
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        // bgColor takes a colour resource id, while titleTextColor takes a resolved colour value.
        toolBarOptions.bgColor = R.color.white;
        toolBarOptions.titleTextColor = getResources().getColor(R.color.c222222);
        toolBarOptions.navigateId = R.mipmap.ic_arrow_back_black;
        setToolBar(toolBarOptions);


        Intent intent = getIntent();
        // The caller must put a Bundle under "data" holding the model under the same key, as
        // ServiceDetailActivity does on item click.
        Bundle data = intent.getBundleExtra("data");
        serverCenterModel = (ServerCenterModel) data.get("data");

        Log.d(TAG, "serverCenterModel = " + serverCenterModel.toString());

        initData();
    }

    private void initData() {
        // openType 1：网页链接；2：富文本内容
        if ("1".equals(serverCenterModel.getOpenType())) {
            // Only one of the two panels is visible at a time.
            wvServer.setVisibility(View.VISIBLE);
            contentServer.setVisibility(View.GONE);
            initWebView();
        } else if ("2".equals(serverCenterModel.getOpenType())) {
            contentServer.setVisibility(View.VISIBLE);
            wvServer.setVisibility(View.GONE);
            tvContentTitle.setText(serverCenterModel.getName());

            // Concatenating the Spanned from Html.fromHtml uses its toString, so the body receives
            // the content's text without its original markup before the page is wrapped with a
            // UTF-8 head.
            String html = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n" +
                    "</head>\n" +
                    "<body>\n" + Html.fromHtml(serverCenterModel.getContent()) + "\n" +
                    "</body></html>";

            // Link movement makes link spans in the rendered text respond to taps.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            RichText.fromHtml(html).into(tvContent);
            // Same date pattern as the list row, except for a colon between hour and minute.
            tvDate.setText(DateUtile.getMyDate(serverCenterModel.getUpdateDate(), "yyyy.MM.dd HH:mm"));
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        Log.d(TAG, "initWebView***********serverCenterModel.getLinkurl():" + serverCenterModel.getLinkurl());
        // An empty link shows a toast instead of loading; a null link is not equal to the empty
        // string and goes to loadUrl.
        if (!"".equals(serverCenterModel.getLinkurl())) {
            wvServer.loadUrl(serverCenterModel.getLinkurl());
        } else {
            Toast.makeText(this, "没有内容", Toast.LENGTH_SHORT).show();
        }

        /**
         * 设置webview相关信息
         */
        WebSettings webSettings = wvServer.getSettings();
        // LOAD_DEFAULT lets the WebView use its cache as the HTTP cache headers allow.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);//设置支持JavaScript脚本
        webSettings.setDomStorageEnabled(true);//启用DOM Storage
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources; the setter exists
            // only from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Scrollbars are drawn over the content instead of taking width from it.
        wvServer.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wvServer.setWebViewClient(new WebViewClient() {//设置使用内置浏览器,而不是打开系统浏览器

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

            /**
             * 网页中的跳转都在当前WebView中打开
             * param view 加载网页的WebView组件
             * param url 跳转的URL
             * return 返回false表示由WebView自行加载
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView.
                return false;
            }

        });

        wvServer.setWebChromeClient(new WebChromeClient() {

            /**
             * 获得进度，每次页面数据载入成功，以进度百分比显示
             * @param view -加载网页的WebView组件.
             * @param newProgress -0到100范围内的进展.
             */
            public void onProgressChanged(WebView view, int newProgress) {

                Log.d(TAG, "newProgress = " + newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.d(TAG, "网页标题：" + title);
            }

        });

        wvServer.canGoBack();

    }

    @Override
    protected void onDestroy() {
        // Same teardown as the mall page: blank the page, clear history, detach, destroy, then
        // null the field so it runs once.
        if (wvServer != null) {
            wvServer.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wvServer.clearHistory();
            ((ViewGroup) wvServer.getParent()).removeView(wvServer);
            wvServer.destroy();
            wvServer = null;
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
        // Back steps through web history first; in the text panel the WebView has loaded nothing,
        // so the activity closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvServer.canGoBack()) {
            wvServer.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
