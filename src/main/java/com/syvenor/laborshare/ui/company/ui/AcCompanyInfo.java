/*
 * Shows the logged-in user's company profile, reloading it from the server whenever the screen
 * resumes. The office and contact sections each switch between an "add" prompt and a filled-in
 * view. Clicks on the edit or add areas open an editor and pass the current ShareOffice in a
 * bundle stored under "info". The share icon opens a share sheet built from the last office
 * response, and a completed share on one of two platforms is reported back to the server. Both
 * requests use NetWorkHelper with this activity as the listener, and onApiRequestSuccess routes
 * each reply by its request code.
 */
package com.syvenor.laborshare.ui.company.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.bean.ShareOffice;
import com.syvenor.laborshare.bean.ShareTag;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.CompanyInfoResponse;
import com.syvenor.laborshare.network.response.ShareResultResponse;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_company_info)
public class AcCompanyInfo extends BaseActivity implements NetWorkHelper.ApiRequestListener {

    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvCompanyNature)
    TextView tvCompanyNature;
    @ViewInject(R.id.flowOfficeTag)
    TagFlowLayout flowOfficeTag;
    @ViewInject(R.id.tvAddress)
    TextView tvAddress;
    @ViewInject(R.id.layAddOfficeInfo)
    LinearLayout layAddOfficeInfo;
    @ViewInject(R.id.layOfficeInfo)
    LinearLayout layOfficeInfo;
    @ViewInject(R.id.tvEditContact)
    TextView tvEditContact;
    @ViewInject(R.id.layAddContactsInfo)
    LinearLayout layAddContactsInfo;
    @ViewInject(R.id.tvContactUser)
    TextView tvContactUser;
    @ViewInject(R.id.tvContactTel)
    TextView tvContactTel;
    @ViewInject(R.id.tvContactPosition)
    TextView tvContactPosition;
    @ViewInject(R.id.layScroll)
    LinearLayout layScroll;

    @ViewInject(R.id.imgShare)
    ImageView imgShare;
    @ViewInject(R.id.layContactsInfo)
    LinearLayout layContactsInfo;

    /**
     * The company record shown on screen. It starts as an empty ShareOffice, so a click before the
     * first response passes that empty object to the editors. Each office info response replaces
     * it.
     */
    private ShareOffice info;

    /**
     * Request codes passed to NetWorkHelper; onApiRequestSuccess uses them to tell the office info
     * reply from the share report reply.
     */
    private static final int OFFICE_INFO_CODE = 10002;
    private static final int COMMON_SHARE_CODE = 10001;
    /**
     * Request codes for startActivityForResult. Whichever editor returns, onResume runs afterwards
     * and reloads the data.
     */
    private static final int EDIT_COMPANY_INFO_ACTION = 103;
    private final int ADD_CONTACTS_INFO_ACTION = 100;
    /**
     * The last office info response, kept because the share sheet takes its title, description,
     * image and link from it.
     */
    private CompanyInfoResponse companyInfoResponse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = new ShareOffice();
        ToolBarOptions options = new ToolBarOptions();
        options.titleString = "企业资料";
        setToolBar(options);
    }

    /**
     * Reloads every time the screen becomes visible, which also refreshes the page after an editor
     * closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        getOfficeInfo();
    }

    /**
     * Two pairs of views open the same screen: the office add area and tvEdit open the company
     * editor, and the contact area and tvEditContact open the contact editor.
     */
    @Event(value = {R.id.tvEdit, R.id.tvEditContact,R.id.layAddOfficeInfo,R.id.layContactsInfo,R.id.imgShare})
    private void onClick(View view) {
        Intent intent ;
        Bundle bundle ;
        switch (view.getId()) {
            case R.id.layAddOfficeInfo:
            case R.id.tvEdit:
                intent = new Intent(AcCompanyInfo.this, AcEditCompanyInfo.class);
                bundle = new Bundle();
                bundle.putSerializable("info", info);
                intent.putExtra("info", bundle);
                startActivityForResult(intent, EDIT_COMPANY_INFO_ACTION);
                break;
            case R.id.layContactsInfo:
            case R.id.tvEditContact:
                intent = new Intent(AcCompanyInfo.this, AcAddContactsInfo.class);
                bundle = new Bundle();
                bundle.putSerializable("info", info);
                intent.putExtra("info", bundle);
                startActivityForResult(intent, ADD_CONTACTS_INFO_ACTION);
                break;
            case R.id.imgShare:
                // Sharing needs a non-empty name and company name. The share fields are read from
                // companyInfoResponse, which only the office info response sets.
                if (info.getName() != null && !"".equals(info.getName()) &&
                        info.getCompanyName() != null && !"".equals(info.getCompanyName())){
                    showShare(companyInfoResponse.getShareTitle(),companyInfoResponse.getShareDesc(),companyInfoResponse.getShareImg(),companyInfoResponse.getShareLink(), new PlatformActionListener() {
                         @Override
                         public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                 Log.d(TAG,"platform = "+platform.getName());
                                 // The platform name decides channelType: "Wechat" sends "1" and
                                 // "WechatMoments" sends "2". Other platforms, errors and cancels
                                 // send no report.
                                 if ("Wechat".equals(platform.getName())){
                                     shareSuccess("1");
                                 }else if("WechatMoments".equals(platform.getName())){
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
                }else{
                    Toast.makeText(this,"请先完善企业信息信息！",Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Sends the token and port type from shared preferences (both default to ""), plus a fixed
     * deviceType of "1". The reply is parsed as CompanyInfoResponse and comes back with
     * OFFICE_INFO_CODE. Both the success and the error callback close the load dialog.
     */
    private void getOfficeInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        params.put("deviceType", "1");
        params.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_INFO, params, OFFICE_INFO_CODE, CompanyInfoResponse.class);
        showLoadDialog();
    }


    private void initView() {
        Log.d(TAG, "刷新页面。。。。。");
        // An empty or missing company name counts as no office data, and only the add prompt is
        // shown.
        if (info.getCompanyName() == null || "".equals(info.getCompanyName())) {
            layAddOfficeInfo.setVisibility(View.VISIBLE);
            layOfficeInfo.setVisibility(View.GONE);
        } else {
            layOfficeInfo.setVisibility(View.VISIBLE);
            layAddOfficeInfo.setVisibility(View.GONE);
            tvName.setText(info.getCompanyName());

            // A missing part is dropped, and each later part gets a leading space. For example,
            // province "A", city "B" and no county give "A B".
            String provinceName = info.getProvinceName() == null ?"":info.getProvinceName();
            String cityName = info.getCityName() == null ?"":" "+info.getCityName();
            String countyName = info.getCountyName() == null ?"":" "+info.getCountyName();
            tvAddress.setText(provinceName+cityName+countyName);

            // The company type code is turned into a display label through DictUtils.
            String companyTypeName = DictUtils.getInstens().getCompanyType(info.getCompanyType());
            tvCompanyNature.setText(companyTypeName);
            // If the tag list is null, no new adapter is set and the flow layout keeps its
            // previous content.
            if (info.getTagList() != null){
                List<String> officeTagList = new ArrayList<String>();
                for (ShareTag tags : info.getTagList()){
                    // A tag without a dictionary entry shows its own name; otherwise it shows the
                    // dictionary label.
                    if ("".equals(tags.getDict()) || tags.getDict() == null){
                        officeTagList.add(tags.getName());
                    }else{
                        officeTagList.add(tags.getDict().getLabel());
                    }

                }
                Log.d(TAG,"*************officeTagList = "+officeTagList);
                // The adapter inflates one text item per label into flowOfficeTag without
                // attaching it; the flow layout adds it itself.
                flowOfficeTag.setAdapter(new TagAdapter<String>(officeTagList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(AcCompanyInfo.this).inflate(R.layout.item_flow_show_tv,
                                flowOfficeTag, false);
                        tv.setText(s);
                        return tv;
                    }
                });
            }
        }

        // The contact section counts as empty only when user, phone and position are all null or
        // empty. In that case layContactsInfo, which opens the contact editor, is shown. If any
        // one of the three is set, layAddContactsInfo is shown with the values.
        if ((info.getContactUser() == null || "".equals(info.getContactUser())) &&
                (info.getContactTel() == null || "".equals(info.getContactTel()))&&
                (info.getContactPosition() == null || "".equals(info.getContactPosition()))){
            layContactsInfo.setVisibility(View.VISIBLE);
            layAddContactsInfo.setVisibility(View.GONE);
        }else{
            layContactsInfo.setVisibility(View.GONE);
            layAddContactsInfo.setVisibility(View.VISIBLE);
            // Opens the contact editor with the same "info" bundle and request code that the
            // annotated click handler uses.
            tvEditContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AcCompanyInfo.this, AcAddContactsInfo.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", info);
                    intent.putExtra("info", bundle);
                    startActivityForResult(intent, ADD_CONTACTS_INFO_ACTION);
                }
            });

            tvContactUser.setText(info.getContactUser());
            tvContactTel.setText(info.getContactTel());
            // The stored position is a code, and DictUtils turns it into a label.
            tvContactPosition.setText(DictUtils.getInstens().getOfficePosition(info.getContactPosition()));
        }
    }

    /**
     * The argument is the channel ("1" or "2" from the share listener) and is sent as channelType,
     * while the shareType parameter is always "1". memberId comes from the current record's id. No
     * load dialog is shown for this request.
     */
    private void shareSuccess(String shareType){
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        params.put("deviceType", "1");
        params.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        params.put("shareType","1");
        params.put("channelType",shareType);
        params.put("memberId",info.getId());
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.COMMON_SHARE, params, COMMON_SHARE_CODE, ShareResultResponse.class);
    }

    @Override
    public void onApiRequestSuccess(BaseResponse baseResponse, int code) throws JSONException {
        Log.d(TAG,"code = "+code);
        switch (code){
            case OFFICE_INFO_CODE:
                // The load dialog opened in getOfficeInfo is closed only for the info request; the
                // share request never shows one.
                hideLoadDialog();
                companyInfoResponse =(CompanyInfoResponse)baseResponse;
                info = companyInfoResponse.getInfo();
                initView();
                break;
            case COMMON_SHARE_CODE:
                ShareResultResponse shareResultResponse = (ShareResultResponse)baseResponse;
                // A state of "1" counts as success. Credits are shown in a dialog only when the
                // response carries a non-empty credits value.
                if ("1".equals(shareResultResponse.getState())){

                    Toast.makeText(this,"分享成功！",Toast.LENGTH_SHORT).show();
                    if (shareResultResponse.getCredits() != null && !"".equals(shareResultResponse.getCredits())){
                        showIntegralDialog(shareResultResponse.getCredits(),shareResultResponse.getCreditsDesc(),null);
                    }

                }
                break;
        }
    }

    /**
     * Closes the load dialog for any failed request. An apiCode of "200" opens the login screen
     * through ActivityUtils; any other code is only logged.
     */
    @Override
    public void onApiRequestError(String apiCode, int code) {
        hideLoadDialog();
        Log.d(TAG,"apiCode = "+apiCode);
        if ("200".equals(apiCode)){
            ActivityUtils.startLogin(this);
        }
    }
}
