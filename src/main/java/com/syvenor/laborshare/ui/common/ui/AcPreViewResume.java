package com.syvenor.laborshare.ui.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.bean.SharePerson;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.WorkerInfoResponse;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 简历预览：按 person/info 返回的资料显示自己的简历
 */
@ContentView(R.layout.ac_preview_resume)
public class AcPreViewResume extends BaseActivity implements NetWorkHelper.ApiRequestListener {

    private static final int WORKER_INFO_CODE = 10001;

    @ViewInject(R.id.imgAvatar)
    CircleImageView imgAvatar;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvInfo)
    TextView tvInfo;
    @ViewInject(R.id.tvWorkType)
    TextView tvWorkType;
    @ViewInject(R.id.tvServerCount)
    TextView tvServerCount;
    @ViewInject(R.id.tvSelfe)
    TextView tvSelfe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBar(new ToolBarOptions("简历预览"));
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        params.put("deviceType", "1");
        params.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        NetWorkHelper.getInstens().get(this, "https://app.host.example/api/share/v1/person/info", params, WORKER_INFO_CODE, WorkerInfoResponse.class);
        showLoadDialog();
    }

    @Override
    public void onApiRequestSuccess(BaseResponse baseResponse, int requestCode) {
        hideLoadDialog();
        SharePerson info = ((WorkerInfoResponse) baseResponse).getInfo();
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.getHeadPhoto())) {
            Glide.with(this).load(DictUtils.getInstens().getHeadUrl() + info.getHeadPhoto()).into(imgAvatar);
        }
        tvName.setText(info.getName());
        tvInfo.setText(join(DictUtils.getInstens().getSex(info.getSex()), TextUtils.isEmpty(info.getAge()) ? "" : info.getAge() + "岁",
                DictUtils.getInstens().getEducationMap(info.getEducation()), DictUtils.getInstens().getWorkLife(info.getWorklife())));
        tvWorkType.setText(join(info.getWorkType() == null ? "" : info.getWorkType().getName(),
                DictUtils.getInstens().getJobType(info.getJobType()), DictUtils.getInstens().getWorkSalaryListItemData(info.getWorkSalary())));
        tvServerCount.setText(join(info.getServerProvinceName(), info.getServerCityName(), info.getServerCountyName()));
        tvSelfe.setText(info.getPersonRemark());
    }

    @Override
    public void onApiRequestError(String apiCode, int requestCode) {
        hideLoadDialog();
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(this);
        }
    }

    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? " · " : "").append(part);
            }
        }
        return text.toString();
    }
}
