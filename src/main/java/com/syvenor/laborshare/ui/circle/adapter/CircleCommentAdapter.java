/*
 * Binds each ForumCommentModel in a topic's comment list to the item_circle_comment row, showing
 * the commenter's avatar, name, comment text and update date formatted as yyyy.MM.dd HH:mm.
 */
package com.syvenor.laborshare.ui.circle.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;
import com.syvenor.laborshare.network.response.model.ForumCommentModel;
import com.syvenor.laborshare.utils.DateUtile;
import com.syvenor.laborshare.utils.DictUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 圈子评论
 */
public class CircleCommentAdapter extends BaseAdapter<ForumCommentModel> {

    public CircleCommentAdapter(@Nullable List<ForumCommentModel> data) {
        super(R.layout.item_circle_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ForumCommentModel item) {

        //头像
        String headUrl = DictUtils.getInstens().getHeadUrl() + item.getUserPhoto();
        // The avatar URL is the configured head-image prefix plus the photo path; the cast
        // requires imgAvatar in this layout to be a CircleImageView.
        Glide.with(mContext).load(headUrl).into((CircleImageView) helper.getView(R.id.imgAvatar));

        //用户名
        helper.setText(R.id.tvName, item.getUserName());

        //评论内容
        helper.setText(R.id.tvContent, item.getContent());

        //时间
        helper.setText(R.id.tvDate, DateUtile.getMyDate(item.getUpdateDate(),"yyyy.MM.dd HH:mm"));

    }

}
