/*
 * Shows the company user's own profile page. On every resume it requests the office info from the
 * server and stores the CompanyInfoResponse that comes back. From that response it fills in the
 * company name, phone number, avatar and a notice banner. Every click on the page goes through one
 * annotated handler that opens other screens. Rows that depend on the office info do nothing until
 * the first response has arrived; after that they branch on the stored officeState and name
 * fields, and two dialog helpers open further screens from their confirm button. Request results
 * return through the ApiRequestListener callbacks and are matched by request code.
 */
package com.syvenor.laborshare.ui.company.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseLazyFragment;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.CompanyInfoResponse;
import com.syvenor.laborshare.ui.common.ui.AcSetHeadPhoto;
import com.syvenor.laborshare.ui.common.ui.AcSetting;
import com.syvenor.laborshare.ui.login.ui.AcChangeIdentity;
import com.syvenor.laborshare.ui.uiKit.dialogfragment.UnInfoDialog;
import com.syvenor.laborshare.ui.uiKit.dialogfragment.UnShenheDialog;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：企业中心
 */
@ContentView(R.layout.fg_company_user_centre)
public class FgCompanyUserCentre extends BaseLazyFragment implements NetWorkHelper.ApiRequestListener {

    /**
     * Request code sent with the office-info call and matched in onApiRequestSuccess, so the
     * callback can tell this response apart from others.
     */
    private static final int OFFICE_INFO_CODE = 10001;
    @ViewInject(R.id.layRoot)
    LinearLayout layRoot;
    @ViewInject(R.id.layNotify)
    LinearLayout layNotify;
    @ViewInject(R.id.tvUserName)
    TextView tvUserName;
    @ViewInject(R.id.tvMobile)
    TextView tvMobile;
    @ViewInject(R.id.imgAvatar)
    CircleImageView imgAvatar;

    /**
     * Latest office info from the server. It stays null until the first successful response, which
     * is why each click branch that reads it breaks out early.
     */
    private CompanyInfoResponse companyInfoResponse;

    @Override
    protected void lazyLoad() {
        // lazyLoad only adds the coloured top view. Data loading happens in onResume, so the page
        // is refreshed every time it comes back to the front.
        addTopView(layRoot, getResColor(R.color.cfa5526));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume means changes made on the screens opened from this page
        // (company info, avatar, certification) show up when the user returns.
        getOfficeInfo();
    }

    /**
     * xUtils binds every id listed here to this handler. A new clickable row needs its id added to
     * this list as well as a case below.
     */
    @Event({R.id.layCompanyInfo, R.id.layApply, R.id.layPositionManage, R.id.layChangeIdentity, R.id.layCollectionManage
            , R.id.layPositionManagement, R.id.setting,R.id.layNotifyCanClick,R.id.layPhoto,R.id.imgClose})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting: {
                startActivity(new Intent(getActivity(), AcSetting.class));
            }
            break;
            //企业信息
            case R.id.layCompanyInfo: {
                Intent intent = new Intent(getContext(), AcCompanyInfo.class);
                startActivity(intent);
            }
            break;

            //报名信息
            case R.id.layApply: {
                startActivity(new Intent(getActivity(), AcSignUpList.class));
            }
            break;
            //岗位管理
            case R.id.layPositionManage: {
                // Guard for a tap that arrives before the first office-info response.
                if (companyInfoResponse == null) break; // the office info has not arrived
                // Only officeState "3" opens job management directly. Any other state shows a
                // dialog: UnInfoDialog if the company name is null or empty, otherwise
                // UnShenheDialog.
                if ("3".equals(companyInfoResponse.getInfo().getOfficeState())) {
                    startActivity(new Intent(mContext, AcJobManagement.class));
                } else {
                    if (companyInfoResponse.getInfo().getCompanyName() == null || "".equals(companyInfoResponse.getInfo().getCompanyName())) {
                        showUnInfoDialog();
                    } else {
                        showUnShenheDialog();
                    }
                }
            }
            break;

            //岗位管理_new
            case R.id.layPositionManagement: {
                if (companyInfoResponse == null) break;
                // A missing personal name or company name is checked first. For example, name "A"
                // with companyName "" shows UnInfoDialog even when officeState is "3".
                if (companyInfoResponse.getInfo().getName() == null || "".equals(companyInfoResponse.getInfo().getName())
                        || companyInfoResponse.getInfo().getCompanyName() == null || "".equals(companyInfoResponse.getInfo().getCompanyName())
                ) {
                    showUnInfoDialog();
                } else {
                    // With both names set, states "2" and "3" go to AcUploadIdCard and every other
                    // state, including null, goes to AcCompanyCertified. Both screens receive the
                    // same three extras.
                    if (!"2".equals(companyInfoResponse.getInfo().getOfficeState()) && !"3".equals(companyInfoResponse.getInfo().getOfficeState())) {
                        Intent intent = new Intent(getContext(), AcCompanyCertified.class);
                        intent.putExtra("officeState", companyInfoResponse.getInfo().getOfficeState());
                        intent.putExtra("officeType", companyInfoResponse.getInfo().getOfficeType());
                        intent.putExtra("officePhoto", companyInfoResponse.getInfo().getOfficePhoto());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, AcUploadIdCard.class);
                        intent.putExtra("officeState", companyInfoResponse.getInfo().getOfficeState());
                        intent.putExtra("officeType", companyInfoResponse.getInfo().getOfficeType());
                        intent.putExtra("officePhoto", companyInfoResponse.getInfo().getOfficePhoto());
                        startActivity(intent);
                    }
                }
            }
            break;
            //切换身份
            case R.id.layChangeIdentity: {
                startActivity(new Intent(getActivity(), AcChangeIdentity.class));
            }
            break;
            //收藏管理
            case R.id.layCollectionManage: {
                startActivity(new Intent(getActivity(), AcEnterpriseCollection.class));
            }
            break;
            // Tapping the banner always opens AcCompanyCertified, passing the current state, type
            // and photo, whatever the state is.
            case R.id.layNotifyCanClick:{
                if (companyInfoResponse == null) break;
                Intent intent = new Intent(getContext(), AcCompanyCertified.class);
                intent.putExtra("officeState", companyInfoResponse.getInfo().getOfficeState());
                intent.putExtra("officeType", companyInfoResponse.getInfo().getOfficeType());
                intent.putExtra("officePhoto", companyInfoResponse.getInfo().getOfficePhoto());
                startActivity(intent);
            }
            break;
            //修改头像
            case R.id.layPhoto:{
                // The avatar screen receives the stored relative headPhoto path, not the full URL
                // built in updateView.
                if (companyInfoResponse == null) break;
                startActivity(
                        new Intent(getActivity(), AcSetHeadPhoto.class)
                                .putExtra("headPhoto",companyInfoResponse.getInfo().getHeadPhoto())
                );
            }
            break;

            case R.id.imgClose:{
                // Hides the banner only until the next updateView, which sets its visibility again
                // from officeState on the next resume.
                layNotify.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * Confirm routes the same way as the layPositionManagement branch: states "2" and "3" go to
     * AcUploadIdCard, everything else to AcCompanyCertified. It reads companyInfoResponse without
     * a null check; its only caller runs after a non-null check.
     */
    private void showUnShenheDialog() {
        UnShenheDialog unShenheDialog = new UnShenheDialog();
        unShenheDialog.setDialogCallBack(new UnShenheDialog.DialogCallBack() {
            @Override
            public void onViewClick(View v) {
                switch (v.getId()) {
                    case R.id.tvConfirm: {
                        if ("2".equals(companyInfoResponse.getInfo().getOfficeState()) || "3".equals(companyInfoResponse.getInfo().getOfficeState())) {
                            Intent intent = new Intent(mContext, AcUploadIdCard.class);
                            intent.putExtra("officeState",companyInfoResponse.getInfo().getOfficeState() );
                            intent.putExtra("officeType",companyInfoResponse.getInfo().getOfficeType() );
                            intent.putExtra("officePhoto",companyInfoResponse.getInfo().getOfficePhoto() );
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(getContext(), AcCompanyCertified.class);
                            intent.putExtra("officeState",companyInfoResponse.getInfo().getOfficeState() );
                            intent.putExtra("officeType",companyInfoResponse.getInfo().getOfficeType() );
                            intent.putExtra("officePhoto",companyInfoResponse.getInfo().getOfficePhoto() );
                            startActivity(intent);
                        }
                    }
                    break;
                }
            }
        });
        unShenheDialog.show(getChildFragmentManager());
    }

    /**
     * Confirm opens AcCompanyInfo, the same screen as the company-info row.
     */
    private void showUnInfoDialog() {
        UnInfoDialog unInfoDialog = new UnInfoDialog();
        unInfoDialog.setDialogCallBack(new UnInfoDialog.DialogCallBack() {
            @Override
            public void onViewClick(View v) {
                switch (v.getId()) {
                    case R.id.tvConfirm: {
                        startActivity(new Intent(mContext, AcCompanyInfo.class));
                    }
                    break;
                }
            }
        });
        unInfoDialog.show(getChildFragmentManager());
    }

    /**
     * Builds the GET parameters from the saved token and port_type, each defaulting to "" if never
     * saved, plus a fixed deviceType of "1". Progress is shown after the request is queued, and
     * both callbacks hide it again.
     */
    private void getOfficeInfo() {
        Map<String, String> params = new HashMap<>();
        //Token
        String token = SharedPreferenceUtils.getString(getContext(), "token", "");
        params.put("token", token);
        params.put("deviceType", "1");
        //登录端口
        String portType = SharedPreferenceUtils.getString(mContext, "port_type", "");
        params.put("portType", portType);

        // The reply is delivered to this fragment's callbacks tagged with OFFICE_INFO_CODE and
        // parsed as a CompanyInfoResponse.
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_INFO, params, OFFICE_INFO_CODE, CompanyInfoResponse.class);
        mListener.showProgress();
    }

    private void updateView() {
        tvUserName.setText(companyInfoResponse.getInfo().getCompanyName());
        tvMobile.setText(companyInfoResponse.getInfo().getTel());
        // The avatar URL is the dictionary's head-URL prefix joined directly to the stored
        // relative headPhoto path, with no separator added.
        String avatarUrl = DictUtils.getInstens().getHeadUrl() + companyInfoResponse.getInfo().getHeadPhoto();
        Glide.with(this)
                .load(avatarUrl)
                .into(imgAvatar);

        // The banner is shown for every officeState except "2" and "3", including a null state.
        if ("3".equals(companyInfoResponse.getInfo().getOfficeState())
                || "2".equals(companyInfoResponse.getInfo().getOfficeState())){
            layNotify.setVisibility(View.GONE);
        }else {
            layNotify.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onApiRequestSuccess(BaseResponse baseResponse, int code) throws JSONException {
        Log.d(SimpleClickListener.TAG, "code = " + code);
        switch (code) {
            case OFFICE_INFO_CODE: {
                mListener.hideProgress();
                // The stored info is replaced before updateView runs, because updateView reads
                // only from this field.
                companyInfoResponse = (CompanyInfoResponse) baseResponse;
                updateView();
            }
            break;
        }
    }

    @Override
    public void onApiRequestError(String apiCode, int code) {
        mListener.hideProgress();
        Log.d(SimpleClickListener.TAG, "apiCode = " + apiCode);
        //请重新登录
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(mContext);
        }
    }
}
