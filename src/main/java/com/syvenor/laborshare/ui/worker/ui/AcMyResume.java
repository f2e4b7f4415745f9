/*
 * Loads the signed-in worker's profile each time the screen resumes and renders it in three
 * sections: base info, job intention, and evaluation tags with a self-description. Each section is
 * shown only when its fields hold data and is otherwise replaced by an "add" prompt. Add prompts
 * and edit links open editor activities, passing the current SharePerson under "info"; coming back
 * resumes the screen and fetches the profile again. The share button opens a share sheet using
 * texts from the last profile reply, and a completed share to Wechat or WechatMoments is reported
 * to the server, whose reply may show a credits dialog. Both replies arrive through
 * onApiRequestSuccess, keyed by request code.
 */
package com.syvenor.laborshare.ui.worker.ui;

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
import com.syvenor.laborshare.bean.SharePerson;
import com.syvenor.laborshare.bean.ShareTag;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.ShareResultResponse;
import com.syvenor.laborshare.network.response.WorkerInfoResponse;
import com.syvenor.laborshare.ui.common.ui.AcPreViewResume;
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

@ContentView(R.layout.ac_my_resume)
public class AcMyResume extends BaseActivity implements NetWorkHelper.ApiRequestListener {

    /**
     * Request codes routed back by NetWorkHelper; the profile request shows the loading dialog and
     * the share report does not.
     */
    private static final int WORKER_INFO_CODE = 10002;
    private static final int COMMON_SHARE_CODE = 10001;
    @ViewInject(R.id.layAddUserInfo)
    LinearLayout layAddUserInfo;
    @ViewInject(R.id.layAddWorkExperience)
    LinearLayout layAddWorkExperience;
    @ViewInject(R.id.layAddEducationExperience)
    LinearLayout layAddEducationExperience;
    @ViewInject(R.id.tvName)
    TextView tvName;  //姓名
    @ViewInject(R.id.tvAge)
    TextView tvAge; //年龄
    @ViewInject(R.id.tvMobile)
    TextView tvMobile; //联系电话
    @ViewInject(R.id.tvAddress)
    TextView tvAddress; //居住地址
    @ViewInject(R.id.tvEducation)
    TextView tvEducation; //学历
    @ViewInject(R.id.tvSex)
    TextView tvSex;  //性别
    @ViewInject(R.id.tvWorkLife)
    TextView tvWorkLife;  //工作年限
    @ViewInject(R.id.tvWorkType)
    TextView tvWorkType;  //期望工作类型
    @ViewInject(R.id.tvWorkSalary)
    TextView tvWorkSalary; //期望薪资
    @ViewInject(R.id.tvWorkState)
    TextView tvWorkState;  //工作状态
    @ViewInject(R.id.tvJobType)
    TextView tvJobType; //工作性质
    @ViewInject(R.id.tvServerCount)
    TextView tvServerCount; //期望工作地区
    @ViewInject(R.id.layEvaluation)
   LinearLayout layEvaluation; //自我评价
    @ViewInject(R.id.flowWorkTagLayout)
    TagFlowLayout flowWorkTagLayout; //能力特长标签
    @ViewInject(R.id.flowPersonLayout)
    TagFlowLayout flowPersonLayout; //个人素质标签
    @ViewInject(R.id.tvSelfe)
    TextView tvSelfe;
    /**
     * Set to an empty SharePerson in onCreate and replaced by each profile reply, whose info may
     * be null; initView and the share check both handle null.
     */
    private SharePerson info;
    @ViewInject(R.id.tvEdit1)
    TextView tvEdit1;
    @ViewInject(R.id.tvEdit2)
    TextView tvEdit2;
    @ViewInject(R.id.tvEdit3)
    TextView tvEdit3;
    @ViewInject(R.id.layJobIntention)
    LinearLayout layJobIntention;  //求职意向
    @ViewInject(R.id.layBaseInfo)
    LinearLayout layBaseInfo;  //基本资料
    @ViewInject(R.id.imgShare)
    ImageView imgShare;
    @ViewInject(R.id.tvWorkTagList)
    TextView tvWorkTagList;
    @ViewInject(R.id.tvSelfTagList)
    TextView tvSelfTagList;
    @ViewInject(R.id.layScroll)
    LinearLayout layScroll;
    /**
     * Request codes passed to myStartActivityForResult for the three editor screens.
     */
    private final int ADD_WORK_ACTION=100;
    private final int ADD_EVALUATION_ACTION=101;
    /**
     * Kept from the latest profile reply because the share button reads its title, description,
     * image and link; it stays null until the first reply arrives.
     */
    private WorkerInfoResponse workerInfoResponse;
    private final int ADD_USER_INFO_ACTION=102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolBarOptions toolBarOptions=new ToolBarOptions();
        toolBarOptions.titleString="我的简历";
        setToolBar(toolBarOptions);
        // info is non-null before the first reply, so an edit click made before then still passes
        // an object to the editor.
        info=new SharePerson();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate also refreshes the page after any editor
        // returns.
        getPersenInfo();
    }

    /**
     * 查询用户信息
     */
    private void getPersenInfo() {
        Map<String,String> params=new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(this,"token",""));
        params.put("deviceType","1");
        params.put("portType",SharedPreferenceUtils.getString(this,"port_type",""));
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_INFO,params,WORKER_INFO_CODE, WorkerInfoResponse.class);
        showLoadDialog();
    }

    /**
     * 刷新简历控件
     */
    private void initView() {
        Log.d(TAG,"刷新页面 - info = "+info);
        // A null info shows all three add prompts and hides every data section, as in the else
        // branch at the end.
        if(info!=null){
            layAddUserInfo.setVisibility(View.GONE);
            layBaseInfo.setVisibility(View.VISIBLE);
            tvName.setText(info.getName());  //姓名
            tvAge.setText(info.getAge()); //年龄
            tvAddress.setText(info.getOriginCityName());  //居住地址
            tvMobile.setText(info.getTel()); //联系电话
            // Sex, education and work life are stored as codes and turned into display labels
            // through DictUtils.
            String sexString= DictUtils.getInstens().getSex(info.getSex());
            tvSex.setText(sexString); //性别
            String educationMap= DictUtils.getInstens().getEducationMap(info.getEducation());
            tvEducation.setText(educationMap); //学历
            String worklifeListItemData= DictUtils.getInstens().getWorkLife(info.getWorklife());
            tvWorkLife.setText(worklifeListItemData);  //工作年限
            // The job-intention section is shown when at least one of these seven fields is
            // neither null nor "". Example: with only the salary set, the section appears, and the
            // other lookups receive null values.
            if(("".equals(info.getWorkType()) || info.getWorkType()==null)&& ("".equals(info.getServerProvinceName()) || info.getServerProvinceName()==null)
                    && ("".equals(info.getServerCityName()) || info.getServerCityName()==null)
                && ("".equals(info.getServerCountyName()) || info.getServerCountyName()==null)
                    && ("".equals(info.getJobType()) || info.getJobType()==null)
                    && ("".equals(info.getWorkstate()) || info.getWorkstate()==null)
                    && ("".equals(info.getWorkSalary()) || info.getWorkSalary()==null)){
                layAddWorkExperience.setVisibility(View.VISIBLE);
                layJobIntention.setVisibility(View.GONE);
            }else{
                layAddWorkExperience.setVisibility(View.GONE);
                layJobIntention.setVisibility(View.VISIBLE);
                // With no work type the text view is not updated, so it keeps whatever it showed
                // before.
                if(info.getWorkType()!=null){
                    tvWorkType.setText(info.getWorkType().getName()); //期望工作类型
                }
                String worker_workSalaryListItemData= DictUtils.getInstens().getWorkSalaryListItemData(info.getWorkSalary());
                tvWorkSalary.setText(worker_workSalaryListItemData); //期望薪资
                String stateString= DictUtils.getInstens().getWorkState(info.getWorkstate());
                tvWorkState.setText(stateString); //工作状态
                String jobTypeString= DictUtils.getInstens().getJobType(info.getJobType());
                tvJobType.setText(jobTypeString); //工作性质
                // Each non-null region part is added with a leading space. Example: province "A",
                // city "B" and a null county give " A B".
                String address="";
                address=address+(info.getServerProvinceName()==null ? "" : " "+info.getServerProvinceName());
                address=address+(info.getServerCityName()==null ? "" : " "+info.getServerCityName());
                address=address+(info.getServerCountyName()==null ? "" : " "+info.getServerCountyName());
                tvServerCount.setText(address); //期望工作地区
            }
            // The evaluation section is shown when either tag list has entries or the remark is
            // non-empty; otherwise the add prompt takes its place.
            if((info.getTagList()!=null && info.getTagList().size()>0) || (info.getTag2List()!=null && info.getTag2List().size()>0)
                    || (info.getPersonRemark() != null && !"".equals(info.getPersonRemark()))){
                layAddEducationExperience.setVisibility(View.GONE);
                layEvaluation.setVisibility(View.VISIBLE); //评价标签
                if(info.getTagList()!=null){
                    List<String> tagList=new ArrayList<>();
                    // Each tag shows its dictionary label, or falls back to the tag's own name
                    // when it has no dict entry.
                    for (ShareTag shareTag  : info.getTagList()){
                        if("".equals(shareTag.getDict()) || shareTag.getDict()==null){
                            tagList.add(shareTag.getName());
                        }else{
                            tagList.add(shareTag.getDict().getLabel());
                        }
                    }
                    // Each tag string is inflated into its own item_flow_show_tv view inside the
                    // flow layout.
                    flowWorkTagLayout.setAdapter(new TagAdapter<String>(tagList) { //能力特长标签
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = (TextView) LayoutInflater.from(AcMyResume.this).inflate(R.layout.item_flow_show_tv, flowWorkTagLayout, false);
                            tv.setText(s);
                            return tv;
                        }
                    });
                }
                if(info.getTag2List()!=null){
                    List<String> tag2List=new ArrayList<>();
                    for (ShareTag shareTag  : info.getTag2List()){
                        if("".equals(shareTag.getDict()) || shareTag.getDict()==null){
                            tag2List.add(shareTag.getName());
                        }else{
                            tag2List.add(shareTag.getDict().getLabel());
                        }
                    }
                    flowPersonLayout.setAdapter(new TagAdapter<String>(tag2List) { //个人素质标签
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = (TextView) LayoutInflater.from(AcMyResume.this).inflate(R.layout.item_flow_show_tv, flowPersonLayout, false);
                            tv.setText(s);
                            return tv;
                        }
                    });
                }
                tvSelfe.setText(info.getPersonRemark()); //自我评价
            }else{
                layAddEducationExperience.setVisibility(View.VISIBLE);
                layEvaluation.setVisibility(View.GONE); //评价标签
            }
        }else{
            layAddUserInfo.setVisibility(View.VISIBLE);
            layBaseInfo.setVisibility(View.GONE);
            layAddWorkExperience.setVisibility(View.VISIBLE);
            layJobIntention.setVisibility(View.GONE);
            layAddEducationExperience.setVisibility(View.VISIBLE);
            layEvaluation.setVisibility(View.GONE); //评价标签
        }
    }

    /**
     * xutils binds clicks on every listed view id to this method, and the switch chooses the
     * action by id.
     */
    @Event({R.id.imgShare, R.id.tvEdit1, R.id.tvEdit2, R.id.tvEdit3, R.id.layAddUserInfo, R.id.layPreview, R.id.tvEdit, R.id.layAddWorkExperience, R.id.layAddEducationExperience})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.layPreview:
                Intent intent=new Intent(this,AcPreViewResume.class);
                startActivity(intent);
                break;
            case R.id.layAddWorkExperience:
            case R.id.tvEdit2:
                // Each add prompt and its edit link open the same editor with the same request
                // code, so the empty-state and edit paths behave alike.
                myStartActivityForResult(AcWorkExperience.class,"info",info,ADD_WORK_ACTION);
                break;
            case R.id.layAddEducationExperience:
            case R.id.tvEdit3:
                myStartActivityForResult(AcAddEvaluation.class,"info",info,ADD_EVALUATION_ACTION);
                break;
            case R.id.layAddUserInfo:
            case R.id.tvEdit1:
                myStartActivityForResult(AcEditUserInfo.class,"info",info,ADD_USER_INFO_ACTION);
                break;
            case R.id.imgShare:
                // Sharing needs a name, a service city and a remark, so a reply without the person
                // (info null) asks for them too. It also reads workerInfoResponse, which is set
                // only after the first profile reply.
                if(info!=null && info.getName()!=null && !"".equals(info.getName()) && info.getServerCityName()!=null && !"".equals(info.getServerCityName())
                        && info.getPersonRemark()!=null && !"".equals(info.getPersonRemark())){
                    showShare(workerInfoResponse.getShareTitle(),workerInfoResponse.getShareDesc(), workerInfoResponse.getShareImg(),
                            workerInfoResponse.getShareLink(), new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    Log.d(TAG,"platform = "+platform.getName());
                                    if("Wechat".equals(platform.getName())){  //微信好友
                                        shareSuccess("1");
                                    }else if("WechatMoments".equals(platform.getName())){  //朋友圈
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
                    Toast.makeText(this,"请先完善个人信息！",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * @param channelType  1.微信，2.朋友圈
     */
    private void shareSuccess(String channelType) {
        Map<String,String> params=new HashMap<>();
        params.put("token",SharedPreferenceUtils.getString(this,"token",""));
        params.put("deviceType","1");
        params.put("portType",SharedPreferenceUtils.getString(this,"port_type",""));
        params.put("shareType","1");
        params.put("channelType",channelType);
        // The member id is read from info at the moment the share completes.
        params.put("memberId",info.getId());
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.COMMON_SHARE,params,COMMON_SHARE_CODE, ShareResultResponse.class);
    }

    @Override
    public void onApiRequestSuccess(BaseResponse response, int requestCode) throws JSONException {
        Log.d(TAG,"code = "+requestCode);
        switch (requestCode){
            case COMMON_SHARE_CODE:
                ShareResultResponse shareResultResponse= (ShareResultResponse) response;
                // The success toast needs state "1", and the credits dialog appears only when the
                // reply also carries a non-empty credits value.
                if("1".equals(shareResultResponse.getState())){
                    Toast.makeText(this,"分享成功！",Toast.LENGTH_SHORT).show();
                    if((shareResultResponse.getCredits()!=null && !"".equals(shareResultResponse.getCredits())) ){
                        showIntegralDialog(shareResultResponse.getCredits(),shareResultResponse.getCreditsDesc(),null);
                    }
                }
                break;
            case WORKER_INFO_CODE: //查看求职者
                hideLoadDialog();
                // The whole response is kept for the share texts, and the rendered info is taken
                // from it, null or not, before initView redraws all sections.
                workerInfoResponse= (WorkerInfoResponse) response;
                info=workerInfoResponse.getInfo();
                initView();
                break;
        }
    }

    @Override
    public void onApiRequestError(String errorInfo, int requestCode) {
        // The loading dialog is closed whichever request failed, including the share report, which
        // never opened one.
        hideLoadDialog();
        Log.d(TAG,"apiCode = "+errorInfo);
        // Error text "200" sends the user to the login screen; any other error only closes the
        // dialog.
        if("200".equals(errorInfo)){ //跳转登陆界面
            ActivityUtils.startLogin(AcMyResume.this);
        }
    }
}
