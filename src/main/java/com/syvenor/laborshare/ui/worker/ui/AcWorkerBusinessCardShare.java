/*
 * Shows a worker's business card page in a WebView and lets the user share it through ShareSDK.
 * onCreate takes a WorkerInfoResponse from the intent, loads its card link and keeps the object
 * for the share button. When a share to WeChat chat or Moments completes, shareSuccess reports it
 * to the server with channel 1 or 2, and a reply with state "1" shows a toast. Back first steps
 * through the page's history before leaving, and onDestroy tears the WebView down.
 */
package com.syvenor.laborshare.ui.worker.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jaeger.library.StatusBarUtil;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.ShareResultResponse;
import com.syvenor.laborshare.network.response.WorkerInfoResponse;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_worker_business_card_share)
public class AcWorkerBusinessCardShare extends BaseActivity implements NetWorkHelper.ApiRequestListener {

    @ViewInject(R.id.web_view)
    private WebView mWebView;//显示个人名片web

    /**
     * Set once in onCreate and read later by the share button and by shareSuccess.
     */
    WorkerInfoResponse data;

    /**
     * Request code tagging the share report, matched in onApiRequestSuccess.
     */
    private final static int COMMON_SHARE_CODE = 10001;//分享

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        setStatusBarWhite();

        // Precondition: the intent must carry a bundle extra named bundle holding the
        // WorkerInfoResponse under data; a missing extra fails here with a null dereference.
        data = (WorkerInfoResponse) getIntent().getBundleExtra("bundle").getSerializable("data");//接收传递的对象
        initWebView(data.getCardLink()); //carLink - 个人名片连接

    }

    @Event(value = {R.id.imgBack, R.id.tvShare})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.tvShare:

                // Only a completed share to Wechat or WechatMoments is reported; other platforms,
                // errors and cancellations do nothing.
                showShare(data.getShareTitle(), data.getShareDesc(), data.getShareImg(), data.getShareLink(), new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Log.d(TAG, "platform = " + platform.getName());
                        if ("Wechat".equals(platform.getName())) {//微信
                            shareSuccess("1");
                        } else if ("WechatMoments".equals(platform.getName())) {//微信朋友圈
                            shareSuccess("2");
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });

                break;
        }
    }

    /**
     * Sent as a GET with every field as a parameter; shareType is fixed to "1", channelType is "1"
     * for chat or "2" for Moments, and memberId comes from the card data.
     */
    private void shareSuccess(String channelType) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        params.put("deviceType", "1");
        params.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        params.put("shareType", "1");
        params.put("channelType", channelType);
        params.put("memberId", data.getInfo().getId());

        String url = NetworkConfig.NETWORK_URL + NetworkConfig.COMMON_SHARE;
        // Passing ShareResultResponse.class lets the success handler cast the reply to that type.
        NetWorkHelper.getInstens().get(this, url, params, COMMON_SHARE_CODE, ShareResultResponse.class);

    }

    private void initWebView(String url) {
        Log.d(TAG, "initWebView***********url:" + url);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are turned on for the card page before its URL is loaded.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);//允许存储内容
        mWebView.canGoBack();//是否可以回退
        mWebView.loadUrl(url);//加载连接
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Loads an empty page and clears history, then detaches the view from its parent
            // before destroy is called; nulling the field drops the last reference held here.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onApiRequestSuccess(BaseResponse response, int code) throws JSONException {
        //根据请求类型获得返回的结果
        Log.d(TAG, "[" + code + "]response = " + response.toString());

        switch (code) {
            case COMMON_SHARE_CODE://分享成功回调

                // Only state "1" shows a toast; other states pass silently.
                if ("1".equals(((ShareResultResponse) response).getState())) {
                    Toast.makeText(AcWorkerBusinessCardShare.this, "分享成功！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onApiRequestError(String apiCode, int code) {
        //请求错误时
        hideLoadDialog();
        Log.d(TAG, "[" + code + "]apiCode = " + apiCode);
        if ("200".equals(apiCode)) {//登陆失效,重新登陆
            ActivityUtils.startLogin(AcWorkerBusinessCardShare.this);
        }
    }


}
