/*
 * Loads one message's detail from the server and shows its title, content and formatted update
 * date. onCreate reads messageId and messageType from the launching intent, then getMsgDetail
 * sends the request and shows a loading dialog. The reply arrives in onApiRequestSuccess, which
 * stores info and fills the views through initData. An error hides the dialog and opens login when
 * the code is "200".
 */
package com.syvenor.laborshare.ui.message.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.GetMsgDetailResponse;
import com.syvenor.laborshare.network.response.model.MsgModel;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DateUtile;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息详情
 */
@ContentView(R.layout.activity_msg_detail)
public class MsgDetailActivity extends BaseActivity implements NetWorkHelper.ApiRequestListener {
    /**
     * The only request code this screen sends; it picks the detail reply in onApiRequestSuccess.
     */
    private static final int MSG_DETAIL_CODE = 10001;
    private String messageId;
    private String messageType;
    private MsgModel info;

    @ViewInject(R.id.imgBack)
    ImageView imgBack;
    @ViewInject(R.id.tvMsgTitle)
    TextView tvMsgTitle;
    @ViewInject(R.id.tvDate)
    TextView tvDate;
    @ViewInject(R.id.tvContent)
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolBarOptions options = new ToolBarOptions();
        setToolBar(options);
        // The list fragment puts the message id and type "1" into these extras.
        messageId = getIntent().getStringExtra("messageId");
        messageType = getIntent().getStringExtra("messageType");

        getMsgDetail();
    }

    /**
     * 消息详情接口
     */
    private void getMsgDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        map.put("messageType", messageType);
        map.put("messageId", messageId);

        String url = NetworkConfig.NETWORK_URL + NetworkConfig.MSG_DETAIL;
        Log.d(TAG, "[msgDelete] - url = " + url);
        Log.d(TAG, "[msgDelete] - map = " + map.keySet());
        NetWorkHelper.getInstens().get(this, url, map, MSG_DETAIL_CODE, GetMsgDetailResponse.class);
        // The dialog is hidden in both the success and the error callback.
        showLoadDialog();
    }

    private void initData() {
        // info is set only by the detail reply, so initData runs only after it arrives.
        tvMsgTitle.setText(info.getTitle());
        tvContent.setText(info.getContent());
        // The update date is formatted with the pattern "yyyy.MM.dd HH:mm".
        tvDate.setText(DateUtile.getMyDate(info.getUpdateDate(), "yyyy.MM.dd HH:mm"));
    }

    @Event({(R.id.imgBack)})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                break;
        }
    }

    @Override
    public void onApiRequestSuccess(BaseResponse obj, int requestCode) throws JSONException {
        Log.d(TAG, "response = " + obj);
        Log.d(TAG, "code = " + requestCode);
        switch (requestCode) {
            case MSG_DETAIL_CODE://获取消息详情
                hideLoadDialog();
                // The response object is cast to the type that was passed to the request.
                info = ((GetMsgDetailResponse) obj).getInfo();
                initData();
                break;
        }
    }

    @Override
    public void onApiRequestError(String apiCode, int requestCode) {
        hideLoadDialog();
        Log.d(TAG, "apiCode = " + apiCode);
        if ("200".equals(apiCode)) {//apiCode=200 跳转登录
            ActivityUtils.startLogin(this);
        }
    }
}
