/*
 * Shows the signed-in user's own resume as read-only text. onCreate sends one GET for the worker
 * info with the token, deviceType "1" and the saved port type, and shows a loading dialog.
 * onApiRequestSuccess keeps the WorkerInfoResponse and fills each TextView, turning coded fields
 * into labels through DictUtils. The kept response is what the right toolbar button passes to
 * AcWorkerBusinessCardShare. Errors close the dialog, and an apiCode of "200" opens login.
 */
package com.syvenor.laborshare.ui.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.bean.SharePerson;
import com.syvenor.laborshare.bean.ShareTag;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.WorkerInfoResponse;
import com.syvenor.laborshare.ui.worker.ui.AcWorkerBusinessCardShare;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 简历预览：按 person/info 显示我的简历；"名片"打开个人名片分享
 */
@ContentView(R.layout.ac_preview_resume)
public class AcPreViewResume extends BaseActivity implements NetWorkHelper.ApiRequestListener {

    /**
     * Only one request is sent, so the callbacks do not check the request code.
     */
    private static final int WORKER_INFO_CODE = 10001;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvSex)
    TextView tvSex;
    @ViewInject(R.id.tvAge)
    TextView tvAge;
    @ViewInject(R.id.tvEducation)
    TextView tvEducation;
    @ViewInject(R.id.tvWorkLife)
    TextView tvWorkLife;
    @ViewInject(R.id.tvMobile)
    TextView tvMobile;
    @ViewInject(R.id.tvAddress)
    TextView tvAddress;
    @ViewInject(R.id.tvWorkType)
    TextView tvWorkType;
    @ViewInject(R.id.tvServerCount)
    TextView tvServerCount;
    @ViewInject(R.id.tvWorkSalary)
    TextView tvWorkSalary;
    @ViewInject(R.id.tvWorkState)
    TextView tvWorkState;
    @ViewInject(R.id.tvJobType)
    TextView tvJobType;
    @ViewInject(R.id.tvWorkTagList)
    TextView tvWorkTagList;
    @ViewInject(R.id.tvSelfTagList)
    TextView tvSelfTagList;
    @ViewInject(R.id.tvSelfe)
    TextView tvSelfe;
    /**
     * Null until the request succeeds.
     */
    private WorkerInfoResponse workerInfoResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolBarOptions options = new ToolBarOptions("简历预览");
        options.titleRightString = "名片";
        setToolBar(options);
        getToolbar().findViewById(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the response arrives, the card button does nothing.
                if (workerInfoResponse != null) {
                    Intent intent = new Intent(AcPreViewResume.this, AcWorkerBusinessCardShare.class);
                    Bundle bundle = new Bundle();
                    // The response goes in a Bundle under "data", and that Bundle goes under
                    // "bundle", so the receiver must unwrap both keys.
                    bundle.putSerializable("data", workerInfoResponse);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        });

        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        params.put("deviceType", "1");
        params.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_INFO, params, WORKER_INFO_CODE, WorkerInfoResponse.class);
        // Both callbacks hide this dialog.
        showLoadDialog();
    }

    @Override
    public void onApiRequestSuccess(BaseResponse response, int requestCode) {
        hideLoadDialog();
        workerInfoResponse = (WorkerInfoResponse) response;
        SharePerson info = workerInfoResponse.getInfo();
        DictUtils dict = DictUtils.getInstens();
        tvName.setText(info.getName());
        // Sex, education, work life, salary, work state and job type are stored as codes and shown
        // as their DictUtils labels.
        tvSex.setText(dict.getSex(info.getSex()));
        tvAge.setText(info.getAge());
        tvEducation.setText(dict.getEducationMap(info.getEducation()));
        tvWorkLife.setText(dict.getWorkLife(info.getWorklife()));
        tvMobile.setText(info.getTel());
        tvAddress.setText(info.getOriginCityName());
        // A missing work type shows as empty text instead of failing.
        tvWorkType.setText(info.getWorkType() == null ? "" : info.getWorkType().getName());
        // Missing parts are skipped, e.g. province "P", city null, county "C" gives "P C".
        tvServerCount.setText(join(info.getServerProvinceName(), info.getServerCityName(), info.getServerCountyName()));
        tvWorkSalary.setText(dict.getWorkSalaryListItemData(info.getWorkSalary()));
        tvWorkState.setText(dict.getWorkState(info.getWorkstate()));
        tvJobType.setText(dict.getJobType(info.getJobType()));
        // tagList fills the work tags and tag2List fills the self tags.
        tvWorkTagList.setText(tags(info.getTagList()));
        tvSelfTagList.setText(tags(info.getTag2List()));
        tvSelfe.setText(info.getPersonRemark());
    }

    /**
     * 标签名：有字典时取字典名，否则取自定义名
     */
    private String tags(List<ShareTag> tagList) {
        StringBuilder text = new StringBuilder();
        if (tagList != null) {
            for (ShareTag tag : tagList) {
                // "、" goes between items, never before the first, e.g. tags A and B give "A、B"; a
                // null list gives "".
                text.append(text.length() == 0 ? "" : "、").append(tag.getDict() == null ? tag.getName() : tag.getDict().getLabel());
            }
        }
        return text.toString();
    }

    /**
     * Joins the non-null, non-empty parts with single spaces; if none remain the result is "".
     */
    private String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part != null && !"".equals(part)) {
                text.append(text.length() == 0 ? "" : " ").append(part);
            }
        }
        return text.toString();
    }

    @Override
    public void onApiRequestError(String apiCode, int requestCode) {
        hideLoadDialog();
        // Other error codes only close the dialog.
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(this);
        }
    }
}
