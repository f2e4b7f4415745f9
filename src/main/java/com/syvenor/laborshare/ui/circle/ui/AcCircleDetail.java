/*
 * Shows one forum topic in full with its comments, and lets the user like or unlike it, post a
 * comment and share it. The topic id comes from the launching intent in onCreate, and every
 * onResume requests the detail again. All requests go through NetWorkHelper with this activity as
 * listener, and onApiRequestSuccess routes each reply by the request code it was sent with. A
 * detail reply stores the response, topic and comments and then calls initView. So topic, zanFlag
 * and forumDetailResponse are set only after the first successful load, and the like, comment and
 * share handlers depend on that shared state.
 */
package com.syvenor.laborshare.ui.circle.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.common.FullyGridLayoutManager;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.ForumDetailResponse;
import com.syvenor.laborshare.network.response.ForumPublishCommentResponse;
import com.syvenor.laborshare.network.response.ForumZanResposne;
import com.syvenor.laborshare.network.response.ShareResultResponse;
import com.syvenor.laborshare.network.response.model.ForumCommentModel;
import com.syvenor.laborshare.network.response.model.ForumListModel;
import com.syvenor.laborshare.ui.circle.adapter.CircleCommentAdapter;
import com.syvenor.laborshare.ui.home.adapter.GridImageAdapter;
import com.syvenor.laborshare.ui.uiKit.LineSpaceTextView;
import com.syvenor.laborshare.ui.uiKit.SquareRelativeLayout;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.CircleEditChangedListener;
import com.syvenor.laborshare.utils.DateUtile;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 圈子详情
 */
@ContentView(R.layout.ac_circle_detail)
public class AcCircleDetail extends BaseActivity implements NetWorkHelper.ApiRequestListener {

    /**
     * Request codes are sent with each call and handed back in onApiRequestSuccess to tell which
     * request a reply answers, so they must stay distinct.
     */
    private static final int FORUM_DETAIL_CODE = 10001;
    private static final int FORUM_COMMENT_CODE = 10002;
    private static final int FORUM_ZAN_CODE = 10003;
    private static final int COMMON_SHARE_CODE = 10004;

    /**
     * commenyType and commentId are never changed in this class, so every publish sends these
     * initial values.
     */
    private String topicId, commenyType = "1";       //动态id,评论类型
    private String commentId = "", zanFlag;     //被回复的评论id(回复主题为空)  0=未点赞 1=已点赞
    /**
     * zanNum holds the shown like count; after a confirmed like or unlike it is changed locally,
     * not reloaded.
     */
    private int zanNum;
    private List<ForumCommentModel> comments;
    private CircleCommentAdapter circleCommentAdapter;
    private ForumDetailResponse forumDetailResponse;
    private GridImageAdapter gridImageAdapter;
    private ForumListModel topic;

    @ViewInject(R.id.imgAvatar)
    ImageView imgAvatar;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvDate)
    TextView tvDate;
    @ViewInject(R.id.tvContent)
    LineSpaceTextView tvContent;
    @ViewInject(R.id.tvCommentsNum)
    TextView tvCommentsNum;
    @ViewInject(R.id.tvZanNum)
    TextView tvZanNum;
    @ViewInject(R.id.rlComments)
    RecyclerView rlComments;
    @ViewInject(R.id.rlPic)
    RecyclerView rlPic;
    @ViewInject(R.id.layImgSingle)
    SquareRelativeLayout layImgSingle;
    @ViewInject(R.id.imgSingle)
    ImageView imgSingle;
    @ViewInject(R.id.etComments)
    EditText etComments;
    @ViewInject(R.id.tvPublish)
    TextView tvPublish;
    @ViewInject(R.id.imgZan)
    ImageView imgZan;
    @ViewInject(R.id.imgShare)
    ImageView imgShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarWhite();
        ToolBarOptions options = new ToolBarOptions();
        options.titleString = "动态详情";
        options.bgColor = R.color.white;
        options.titleTextColor = getResources().getColor(R.color.c222222);
        options.navigateId = R.mipmap.ic_arrow_back_black;
        setToolBar(options);
        // Read once; if the extra is absent, topicId stays null and null is put into every request
        // map.
        topicId = getIntent().getStringExtra("topicId");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the photo viewer or login shows fresh counts
        // and comments; each load rebuilds the views through initView.
        getCircleDetail();
    }

    /**
     * Fills the header from topic, so it must run only after a detail reply has set topic. It runs
     * after every load, and each run adds another text watcher to etComments and creates new
     * adapters.
     */
    private void initView() {
        String headUrl = DictUtils.getInstens().getHeadUrl() + topic.getUserPhoto();
        Glide.with(this).load(headUrl).into(imgAvatar);
        tvName.setText(topic.getUserName());
        tvDate.setText(DateUtile.getMyDate(topic.getUpdateDate(), "yyyy.MM.dd HH:mm"));
        tvContent.setText(topic.getContent());
        tvCommentsNum.setText("全部" + topic.getCommentAmount() + "条评论");
        // A null amount leaves zanNum at its previous value (0 on first load); a non-numeric
        // string makes parseInt throw NumberFormatException.
        if (topic.getZanAmount() != null) {
            zanNum = Integer.parseInt(topic.getZanAmount());
        }
        tvZanNum.setText(zanNum + "个人点了赞");

        // With a flag other than "0" or "1", the icon is left as it was and the like click sends
        // nothing.
        zanFlag = topic.getZanFlag();
        if ("0".equals(zanFlag)) {
            imgZan.setImageResource(R.mipmap.ic_milieu_good_nor);
        } else if ("1".equals(zanFlag)) {
            imgZan.setImageResource(R.mipmap.ic_milieu_good);
        }
        // Hands the publish button and the like icon and count to CircleEditChangedListener, which
        // reacts to edits in the comment box.
        etComments.addTextChangedListener(new CircleEditChangedListener(this, tvPublish, imgZan, tvZanNum));

        //图片
        final List<String> imgList = topic.getImgList();
        // Any non-empty list uses the three-column grid; unlike the list row, every image is shown
        // here.
        if (imgList.size() >= 1) {
            layImgSingle.setVisibility(View.GONE);
            imgSingle.setVisibility(View.GONE);
            rlPic.setVisibility(View.VISIBLE);
            rlPic.setLayoutManager(new FullyGridLayoutManager(this, 3));
            gridImageAdapter = new GridImageAdapter(imgList);
            rlPic.setAdapter(gridImageAdapter);
            // Tapping an image opens the viewer at that index with the full list.
            gridImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (imgList != null && imgList.size() > 0)
                        statPhotoViewActivity(position, imgList);
                }
            });
        } else if (imgList.size() == -1) {
            rlPic.setVisibility(View.GONE);
            layImgSingle.setVisibility(View.VISIBLE);
            imgSingle.setVisibility(View.VISIBLE);
            Log.d(TAG, "img = " + imgList.get(0));
            String imgUrl = DictUtils.getInstens().getImgUrl() + imgList.get(0);
            Glide.with(this).load(imgUrl).into(imgSingle);

            imgSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (imgList != null && imgList.size() > 0)
                        statPhotoViewActivity(0, imgList);
                }
            });
        } else {
            // No images hides all three image views.
            layImgSingle.setVisibility(View.GONE);
            imgSingle.setVisibility(View.GONE);
            rlPic.setVisibility(View.GONE);
        }

        //评论
        circleCommentAdapter = new CircleCommentAdapter(comments);
        rlComments.setLayoutManager(new LinearLayoutManager(this));
        rlComments.setAdapter(circleCommentAdapter);
        circleCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * 查看大图
     *
     * @param list 图片列表
     */
    private void statPhotoViewActivity(int position, List<String> list) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        // The cast needs the topic's list to be an ArrayList at runtime; any other List type would
        // throw ClassCastException.
        intent.putStringArrayListExtra("list", (ArrayList<String>) list);
        intent.putExtra("currentPosition", position);
        startActivity(intent);
    }

    /**
     * xUtils binds this method to clicks on the three listed views.
     */
    @Event(value = {R.id.imgZan, R.id.tvPublish, R.id.imgShare})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgZan:
                // Sends the opposite of the current flag; the local flag, icon and count change
                // only after the server confirms in onApiRequestSuccess.
                if ("0".equals(zanFlag)) {
                    setZan("1", topicId);
                } else if ("1".equals(zanFlag)) {
                    setZan("0", topicId);
                }
                break;
            case R.id.tvPublish:
                publishComment();
                break;
            case R.id.imgShare:
                // Share does nothing until a detail reply has set forumDetailResponse.
                if (forumDetailResponse != null) {
                    showShare(forumDetailResponse.getShareTitle(), forumDetailResponse.getShareDesc(), forumDetailResponse.getShareImg(),
                            forumDetailResponse.getShareLink(), new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    Log.d(TAG, "platform = " + platform.getName());
                                    // Only the two WeChat platforms are reported, as channel "1"
                                    // and "2"; other platforms complete without a report.
                                    if ("Wechat".equals(platform.getName())) {
                                        shareSuccess("1");
                                    } else if ("WechatMoments".equals(platform.getName())) {
                                        shareSuccess("2");
                                    }
                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {
                                    Log.d(TAG, "platform = " + platform.toString());
                                    Log.d(TAG, "i = " + i);
                                    Log.d(TAG, "throwable = " + throwable.toString());
                                }

                                @Override
                                public void onCancel(Platform platform, int i) {
                                    Log.d(TAG, "platform = " + platform.toString());
                                    Log.d(TAG, "i = " + i);
                                }
                            });
                }
                break;
        }
    }

    /**
     * 分享结果上报至服务器
     *
     * @param channelType 1=微信好友 2=微信朋友圈
     */
    private void shareSuccess(String channelType) {
        // Sends share type "4" with the channel and topic id under COMMON_SHARE_CODE; no loading
        // dialog is shown for this request.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        //4=动态
        map.put("shareType", "4");
        //1=微信好友 2=微信朋友圈
        map.put("channelType", channelType);
        //业务id
        map.put("topicId", topicId);
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.COMMON_SHARE, map, COMMON_SHARE_CODE, ShareResultResponse.class);
    }

    /**
     * 点赞/取消点赞
     *
     * @param flag 1=点赞 0=取消点赞
     */
    private void setZan(String flag, String forumId) {
        // Builds the like request for one topic; the reply under FORUM_ZAN_CODE decides the new
        // state.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        map.put("forumId", forumId);    //单表id
        map.put("zanType", "1");       //点赞类型1=动态
        map.put("zanFlag", flag);      //1=点赞 0=取消点赞
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.FORUM_ZAN, map, FORUM_ZAN_CODE, ForumZanResposne.class);
        // The dialog is shown after the request is queued; each handled reply and
        // onApiRequestError hide it.
        showLoadDialog();
    }

    /**
     * 获取圈子详情
     */
    private void getCircleDetail() {
        // The detail request carries the topic id; its reply fills topic, comments and
        // forumDetailResponse.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        map.put("topicId", topicId);
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.FORUM_DETAIL, map, FORUM_DETAIL_CODE, ForumDetailResponse.class);
        showLoadDialog();
    }

    /**
     * 发布评论  暂只有评论动态
     */
    private void publishComment() {
        // The comment text is sent exactly as typed, including when empty; the reply comes back
        // under FORUM_COMMENT_CODE.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        map.put("topicId", topicId);
        map.put("commentType", commenyType);
        map.put("content", etComments.getText().toString());
        map.put("commentId", commentId);
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.FORUM_COMMENT, map, FORUM_COMMENT_CODE, ForumPublishCommentResponse.class);
        showLoadDialog();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onApiRequestSuccess(BaseResponse response, int code) throws JSONException {
        Log.d(TAG, "code = " + code);
        Log.d(TAG, "response = " + response.toString());
        // Each case casts the response to the class passed with that code, so a code and its
        // response class must stay paired.
        switch (code) {
            case FORUM_DETAIL_CODE:
                hideLoadDialog();
                forumDetailResponse = (ForumDetailResponse) response;
                topic = forumDetailResponse.getTopic();
                comments = forumDetailResponse.getComment();
                initView();
                break;
            case FORUM_COMMENT_CODE:
                hideLoadDialog();
                String saveState = ((ForumPublishCommentResponse) response).getSaveState();
                // On "1" the box is cleared, the keyboard is hidden and the detail is reloaded so
                // the new comment and count appear; on "0" a toast asks for a retry; any other
                // value only hides the dialog.
                if ("1".equals(saveState)) {
                    Toast.makeText(this, "评论成功！", Toast.LENGTH_SHORT).show();
                    etComments.setText("");
                    hideKeyboard();
                    getCircleDetail();
                } else if ("0".equals(saveState)) {
                    Toast.makeText(this, "评论失败，请重试！", Toast.LENGTH_SHORT).show();
                }
                break;
            case FORUM_ZAN_CODE:
                hideLoadDialog();
                ForumZanResposne resposne = (ForumZanResposne) response;
                // On state "1" the local flag flips; for example, zanNum 5 with flag "0" becomes 6
                // with flag "1", and an unlike takes 6 back to 5.
                if ("1".equals(resposne.getState())) {
                    if ("0".equals(zanFlag)) {     //点赞
                        zanFlag = "1";
                        topic.setZanFlag(zanFlag);
                        imgZan.setImageResource(R.mipmap.ic_milieu_good);
                        zanNum++;
                        tvZanNum.setText(zanNum + "个人点赞了");
                        // The credits dialog is shown only when a like returns non-empty credits;
                        // an unlike never shows it.
                        if (resposne.getCredits() != null && !"".equals(resposne.getCredits()))
                            showIntegralDialog(resposne.getCredits(), resposne.getCreditsDesc(), null);
                    } else if ("1".equals(zanFlag)) {   //取消点赞
                        zanFlag = "0";
                        topic.setZanFlag(zanFlag);
                        imgZan.setImageResource(R.mipmap.ic_milieu_good_nor);
                        zanNum--;
                        tvZanNum.setText(zanNum + "个人点赞了");
                    }
                } else if ("0".equals(resposne.getState())) {
                    Toast.makeText(this, "点赞失败，请重试！", Toast.LENGTH_SHORT).show();
                } else if ("2".equals(resposne.getState())) {
                    Toast.makeText(this, "已点赞，请勿重复点赞！", Toast.LENGTH_SHORT).show();
                }
                break;
            case COMMON_SHARE_CODE:
                // The loading dialog is not touched here, since shareSuccess never shows one.
                ShareResultResponse shareResponse = (ShareResultResponse) response;
                if ("1".equals(shareResponse.getState())) {
                    Toast.makeText(this, "分享成功！", Toast.LENGTH_SHORT).show();
                    if (shareResponse.getCredits() != null && !"".equals(shareResponse.getCredits()))
                        showIntegralDialog(shareResponse.getCredits(), shareResponse.getCreditsDesc(), null);
                }
                break;
        }
    }

    @Override
    public void onApiRequestError(String apiCode, int code) {
        hideLoadDialog();
        Log.d(TAG, "apiCode = " + apiCode);
        // Only the api code "200" opens the login screen; any other error just hides the dialog
        // and is logged.
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(this);
        }
    }
}
