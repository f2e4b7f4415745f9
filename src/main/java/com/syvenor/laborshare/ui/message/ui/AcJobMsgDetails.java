/*
 * Acts as a pass-through screen. onCreate requests the job detail for the messageId from the
 * launch Intent and shows a loading dialog while the request runs. On success it opens
 * AcJobInvitationDetails with the id of the returned job deliver record and closes itself. On any
 * error it also finishes, after first sending the user to login when the apiCode is "200".
 */
package com.syvenor.laborshare.ui.message.ui;

import android.content.Intent;
import android.os.Bundle;

import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.MessageJobDetailResposne;
import com.syvenor.laborshare.ui.worker.ui.AcJobInvitationDetails;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 工人的用工消息详情：按消息取出报名/邀请记录，交给邀请详情页显示（接受、忽略、收藏、分享）
 */
public class AcJobMsgDetails extends BaseActivity implements NetWorkHelper.ApiRequestListener {
    /**
     * Only one request is ever made here, so neither callback checks the code.
     */
    private static final int MSG_JOBDETAIL_CODE = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("diviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        map.put("messageId", getIntent().getStringExtra("messageId"));
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.MSG_JOBDETAIL, map,
                MSG_JOBDETAIL_CODE, MessageJobDetailResposne.class);
        showLoadDialog();
    }

    @Override
    public void onApiRequestSuccess(BaseResponse response, int requestCode) {
        hideLoadDialog();
        // The response is cast to MessageJobDetailResposne, matching the class passed to the get
        // call.
        startActivity(new Intent(this, AcJobInvitationDetails.class)
                .putExtra("deliverId", ((MessageJobDetailResposne) response).getJobDeliver().getId()));
        finish();
    }

    @Override
    public void onApiRequestError(String apiCode, int requestCode) {
        hideLoadDialog();
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(this);
        }
        // Finishes on every error as well, so the user returns to the previous screen.
        finish();
    }
}
