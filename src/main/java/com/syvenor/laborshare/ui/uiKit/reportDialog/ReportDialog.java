/*
 * A bottom dialog that lists reasons for reporting, taken from DictUtils. Tapping a reason sends a
 * report request that carries the stored token, the port type, tpType, and either the job and work
 * ids or the person id, depending on port_type. The response callbacks show a toast, dismiss the
 * dialog on success, and open the login screen when the error code is "200". xUtils annotations
 * inject the layout, the list view and the cancel handler.
 */
package com.syvenor.laborshare.ui.uiKit.reportDialog;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseDialogFragment;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel1;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.dialog_report)
public class ReportDialog extends BaseDialogFragment implements NetWorkHelper.GetJsonApiRequestListener {

    private static final String TAG = "ReportDialog";

    private ReportAdapter mReportAdapter;

    @ViewInject(R.id.rlLeft)
    CustomRecyclerView rlLeft;

    /**
     * A request code passed with the call and matched in onGetJsonApiRequestSuccess to identify
     * this response.
     */
    private final static int TIPS_CODE = 10001;

    /**
     * Defaults to empty strings, so any id not read in initData is sent as "".
     */
    private String tpType = "";
    private String workId = "";
    private String jobId = "";
    private String personId = "";

    private List<MyDictModel1> tipsList;

    @Override
    public void initView() {
        // Kept as a field so a click position maps back into the same list the adapter displays.
        tipsList = DictUtils.getInstens().getTipsList();
        mReportAdapter = new ReportAdapter(tipsList);
        rlLeft.addItemDecoration1dp(mContext);
        rlLeft.setLayoutManager(new LinearLayoutManager(mContext));
        rlLeft.setAdapter(mReportAdapter);
        mReportAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tips(tipsList.get(position).getId());
            }
        });
    }

    @Override
    public void initData() {
        // Requires the arguments bundle to be set. port_type "1" reads jobId and workId, "2" reads
        // personId, and any other value leaves all three ids empty.
        tpType = getArguments().getString("tpType");
        if ("1".equals(SharedPreferenceUtils.getString(mContext, "port_type", ""))) {
            jobId = getArguments().getString("jobId");
            workId = getArguments().getString("workId");
        } else if ("2".equals(SharedPreferenceUtils.getString(mContext, "port_type", ""))) {
            personId = getArguments().getString("personId");
        }
    }

    /**
     * xUtils binds this handler to btCancel clicks.
     */
    @Event(R.id.btCancel)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btCancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Anchors the dialog to the bottom of the screen at the full display width.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Example: with port_type "2", the request carries the chosen tipsType and personId, while
     * jobId and workId are sent as "".
     */
    private void tips(String tipsType) {
        Map<String, String> params = new HashMap<>();
        //获取token
        params.put("token", SharedPreferenceUtils.getString(mContext, "token", ""));
        //设备类型
        params.put("deviceType", "1");
        //标识身份
        params.put("portType", SharedPreferenceUtils.getString(mContext, "port_type", ""));
        params.put("tpType", tpType);
        params.put("tipsType", tipsType);
        params.put("jobId", jobId);
        params.put("workId", workId);
        //被投诉/举报人id
        params.put("personId", personId);
        Log.d(TAG, "参数 = " + params.toString());

        // The request runs asynchronously; the result comes back to this dialog's callbacks tagged
        // with TIPS_CODE.
        NetWorkHelper.getInstens().getJSON(ReportDialog.this, NetworkConfig.NETWORK_URL + NetworkConfig.TIPS, params, TIPS_CODE);
    }

    @Override
    public void onGetJsonApiRequestSuccess(Object object, int code) throws JSONException {
        Log.d(TAG, "code = " + code);
        Log.d(TAG, "obj = " + object.toString());
        switch (code) {
            case TIPS_CODE:
                JSONObject jsonObject = new JSONObject(object.toString());
                // The check matches only a string state of "1" or "0"; any other value shows no
                // toast, and a missing state key throws JSONException.
                if ("1".equals(jsonObject.get("state"))) {
                    dismiss();
                    Toast.makeText(mContext, "举报成功！", Toast.LENGTH_SHORT).show();
                } else if ("0".equals(jsonObject.get("state"))) {
                    Toast.makeText(mContext, "举报失败了！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetJsonApiRequestError(String apiCode, int code) {
        Log.d(TAG, "apiCode = " + apiCode);
        Toast.makeText(mContext, "举报失败了！", Toast.LENGTH_SHORT).show();
        // The failure toast is shown first, then apiCode "200" sends the user to login.
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(mContext);
        }
    }
}
