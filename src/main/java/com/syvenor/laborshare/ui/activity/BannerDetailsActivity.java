/*
 * Shows the details of one banner. onCreate reads a banner id and a provisional title from the
 * launching intent, sets up the toolbar, then getBanner fetches the banner record from the server.
 * On success, the first returned record's content, link, title and open type are stored in fields,
 * and initData picks how to display them: open type "2" renders HTML content in the text view, and
 * "1" loads the link in the web view. An empty list or a request error shows a prompt whose button
 * leaves the page.
 */
package com.syvenor.laborshare.ui.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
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
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.GetBannerResponse;
import com.syvenor.laborshare.network.response.model.BannerModel;
import com.syvenor.laborshare.ui.uiKit.promptDialog.PromptDialogFragment;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.zzhoujay.richtext.RichText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_banner_details)
public class BannerDetailsActivity extends BaseActivity {

    @ViewInject(R.id.tvContent)
    private TextView tvContent;

    @ViewInject(R.id.mWebView)
    private WebView mWebView;

    /**
     * These fields are filled from the first banner record in the response and read later by
     * initData and initWebView; they stay null until the request succeeds.
     */
    private String linkurl;
    private String content;
    private String title;
    private String openType;
    private String bannerId;

    private static final int GET_BANNER_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarWhite();

        // Each extra is copied only when present, so an absent extra leaves its field null.
        if (getIntent().getStringExtra("bannerId") != null) {
            bannerId = getIntent().getStringExtra("bannerId");
        }
        if (getIntent().getStringExtra("title") != null) {
            title = getIntent().getStringExtra("title");
        }

        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.bgColor = R.color.white;
        toolBarOptions.titleTextColor = getResources().getColor(R.color.c222222);
        toolBarOptions.navigateId = R.mipmap.ic_arrow_back_black;
        // The toolbar shows the title from the intent. The title returned by the server is later
        // stored in the field, but setToolBar is not called again.
        toolBarOptions.titleString = title;
        setToolBar(toolBarOptions);

        getBanner();
    }

    private void getBanner() {
        Map<String, String> params = new HashMap<String, String>();
        // Token and port type are read from shared preferences with empty-string defaults, so the
        // keys are always sent, with empty values when nothing is stored.
        params.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        params.put("deviceType", "1");
        params.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        params.put("bannerId", bannerId);

        // The loading dialog opened here is closed by hideLoadDialog on both the success path and
        // the error path.
        showLoadDialog();
        NetWorkHelper.getInstens().get(new NetWorkHelper.ApiRequestListener() {
            @Override
            public void onApiRequestSuccess(BaseResponse response, int code) throws JSONException {
                hideLoadDialog();
                // The cast holds because GetBannerResponse.class is passed as the response type of
                // this request.
                GetBannerResponse getBannerResponse = (GetBannerResponse) response;
                if (getBannerResponse.getList() != null && getBannerResponse.getList().size() > 0) {
                    // Only the first record is used; any further records in the list are ignored.
                    BannerModel bannerModel = getBannerResponse.getList().get(0);
                    content = bannerModel.getContent();
                    linkurl = bannerModel.getLinkurl();
                    title = bannerModel.getTitle();
                    openType = bannerModel.getOpenType();
                    // initData runs only after all four fields are set, since it branches on
                    // openType and then reads content or linkurl.
                    initData();
                } else {
                    showPromptDialog("未找到数据！", "确认", new PromptDialogFragment.PromptBtnListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                }
            }

            @Override
            public void onApiRequestError(String apiCode, int code) {
                hideLoadDialog();
                showPromptDialog("未找到数据！", "确认", new PromptDialogFragment.PromptBtnListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }, NetworkConfig.NETWORK_URL + NetworkConfig.GET_BANNER, params, GET_BANNER_CODE, GetBannerResponse.class);
    }

    private void initData() {
        // An openType other than "1" or "2", including null, matches neither branch, so both views
        // keep the visibility set by the layout.
        if ("2".equals(openType)) {
            mWebView.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
            // The content is first converted by Html.fromHtml, and the result is concatenated into
            // a minimal UTF-8 page that RichText then renders into the text view.
            String text = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n" +
                    "</head>\n" +
                    "<body>\n" + Html.fromHtml(this.content) + "\n" +
                    "</body></html>";
            //支持h5点击事件
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            RichText.fromHtml(text).into(tvContent); //加载文字
        } else if ("1".equals(openType)) {
            mWebView.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            initWebView();
        }

    }

    private void initWebView() {
        Log.d(TAG, "initWebView***********linkurl:" + linkurl);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);//创建LayoutParams
        WebSettings mWebSettings = mWebView.getSettings();
        //设置缓存模式
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置webview支持javascript脚本
        mWebSettings.setJavaScriptEnabled(true);
        //开启dom storage 即DOM存储功能
        mWebSettings.setDomStorageEnabled(true);

        //自适应屏幕
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        //开启javascript的 window.open 功能
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置可以支持缩放
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setDefaultTextEncodingName("UTF-8");//设置编码格式
        mWebSettings.setBlockNetworkImage(false);
        //允许混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        mWebView.canGoBack();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                Log.d(TAG, "正在加载网页！");
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                Log.d(TAG, "网页加载结束！");
            }

            // Returning false lets the WebView itself load each link the page navigates to, so
            // navigation stays inside this view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.d(TAG, "网页标题：" + title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        // 判断内容是否为空！
        if (!"".equals(linkurl)) {
            mWebView.loadUrl(linkurl);
        } else {
            Toast.makeText(this, "没有内容", Toast.LENGTH_SHORT).show();
        }
    }

}
