/*
 * Binds each forum topic in a list of ForumListModel to the item_circle row: avatar, name,
 * formatted date, like and comment counts, a recommended tag, up to three images in a grid, and
 * the body text. A count equal to the string "0" hides its view, and the tag shows only when the
 * flag is "1". Clicks on the like control and the comments area are registered as child clicks, so
 * the host handles them through the adapter's child-click listener.
 */
package com.syvenor.laborshare.ui.circle.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;
import com.syvenor.laborshare.common.FullyGridLayoutManager;
import com.syvenor.laborshare.network.response.model.ForumListModel;
import com.syvenor.laborshare.ui.home.adapter.GridImageAdapter;
import com.syvenor.laborshare.ui.uiKit.SquareRelativeLayout;
import com.syvenor.laborshare.utils.DateUtile;
import com.syvenor.laborshare.utils.DictUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子
 */
public class CircleAdapter extends BaseAdapter<ForumListModel> {

    /**
     * Every row inflates item_circle; the data list may be null, as the annotation allows.
     */
    public CircleAdapter(@Nullable List<ForumListModel> data) {
        super(R.layout.item_circle, data);
    }

    /**
     * Runs once per bound row, and rows are recycled, so each branch below sets visibility both
     * ways to clear what the previous topic left behind.
     */
    @Override
    protected void convert(BaseViewHolder helper, ForumListModel item) {

        //头像
        String headUrl = DictUtils.getInstens().getHeadUrl() + item.getUserPhoto();
        Glide.with(mContext).load(headUrl).into((CircleImageView) helper.getView(R.id.imgAvatar));

        //用户名
        helper.setText(R.id.tvName, item.getUserName());

        //时间
        helper.setText(R.id.tvDate, DateUtile.getMyDate(item.getUpdateDate(),"yyyy.MM.dd HH.mm"));

        //点赞数
        String zanNum = item.getZanAmount();
        // The check is on the string, so only exactly "0" hides the count; any other value, null
        // included, is shown as text.
        if (!"0".equals(zanNum)) {
            helper.setText(R.id.tvZanNum, item.getZanAmount());
            helper.setVisible(R.id.tvZanNum, true);
        } else {
            helper.setVisible(R.id.tvZanNum, false);
        }

        //评论数
        String commentNum = item.getCommentAmount();
        if (!"0".equals(commentNum)) {
            helper.setText(R.id.tvCommentsNum, item.getCommentAmount());
            helper.setVisible(R.id.tvCommentsNum, true);
        } else {
            helper.setVisible(R.id.tvCommentsNum, false);
        }

        //官方推荐
        String recommend = item.getRecommendFlag();
        // Only "1" shows the tag; null or any other value uses GONE so the tag takes no space.
        if ("1".equals(recommend)) {
            helper.getView(R.id.tvTag).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tvTag).setVisibility(View.GONE);
        }

        //图片
        List<String> imgList = item.getImgList();
        Log.d(TAG, "**********imgList = " + imgList.toString());
        RecyclerView rlPic = helper.getView(R.id.rlPic);
        SquareRelativeLayout imgLayout = helper.getView(R.id.layImgSingle);
        ImageView imgSingle = helper.getView(R.id.imgSingle);

        helper.getView(R.id.layComments);
        // The like control is a child click, delivered to whoever set the adapter's child-click
        // listener.
        helper.addOnClickListener(R.id.milieu_good);

        // Any non-empty list uses the three-column grid; for example, five URLs are cut to the
        // first three, while two URLs stay two.
        if (imgList.size() >= 1) {
            imgLayout.setVisibility(View.GONE);
            imgSingle.setVisibility(View.GONE);
            rlPic.setVisibility(View.VISIBLE);
            // A new layout manager and grid adapter are set on every bind, so a recycled row never
            // keeps the previous topic's images.
            rlPic.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
            if (imgList.size() > 3) {
                // Copies the first three entries into a new list, so the grid never shows more
                // than three and the model's own list is left untouched.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    list.add(imgList.get(i));
                }
                imgList = list;
            }
            rlPic.setAdapter(new GridImageAdapter(imgList));
        } else if (imgList.size() == -1) {
            rlPic.setVisibility(View.GONE);
            imgLayout.setVisibility(View.VISIBLE);
            imgSingle.setVisibility(View.VISIBLE);
            Log.d(TAG, "img = " + imgList.get(0));
            String imgUrl = DictUtils.getInstens().getImgUrl() + imgList.get(0);
            Glide.with(mContext).load(imgUrl).into(imgSingle);
        } else {
            // An empty list hides every image view.
            imgLayout.setVisibility(View.GONE);
            imgSingle.setVisibility(View.GONE);
            rlPic.setVisibility(View.GONE);
        }

        helper.setText(R.id.tvContent, item.getContent());

        // The comments area is also a child click, handled by the host like the like control.
        helper.addOnClickListener(R.id.layComments);
    }

}
