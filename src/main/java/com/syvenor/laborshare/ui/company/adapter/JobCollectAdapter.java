/*
 * Binds a list of OfficeCollectionModel to item_worker rows from each item's person. It picks an
 * avatar URL, maps work-life and education codes to labels, reformats the update date, and toggles
 * a certified badge. Fields that are empty or fail to parse are shown as blank text instead of
 * stopping the bind.
 */
package com.syvenor.laborshare.ui.company.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;
import com.syvenor.laborshare.network.response.model.OfficeCollectionModel;
import com.syvenor.laborshare.utils.DateUtile;
import com.syvenor.laborshare.utils.DictUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 说明: 工人信息适配器
 */

public class JobCollectAdapter extends BaseAdapter<OfficeCollectionModel> {

    public JobCollectAdapter(@Nullable List<OfficeCollectionModel> data) {
        super(R.layout.item_worker, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficeCollectionModel item) {
        // Stays empty when the person has neither photo, and Glide is then given an empty string.
        String imgUrl = "";
        // Prefers the uploaded head photo and falls back to the WeChat photo. Both are appended to
        // the same DictUtils base URL.
        if (!"".equals(item.getPerson().getHeadPhoto()) && item.getPerson().getHeadPhoto() != null) {
            //头像
            imgUrl = DictUtils.getInstens().getHeadUrl() + item.getPerson().getHeadPhoto();
        } else {
            if (!"".equals(item.getPerson().getWechatPhoto()) && item.getPerson().getWechatPhoto() != null) {
                imgUrl = DictUtils.getInstens().getHeadUrl() + item.getPerson().getWechatPhoto();
            }
        }

        Glide.with(mContext).load(imgUrl).into((CircleImageView) helper.getView(R.id.imgAvatar));
        // Work life and education below are looked up only when non-empty; otherwise they show as
        // empty text.
        helper.setText(R.id.tvName, item.getPerson().getName());
        //工龄
        helper.setText(R.id.tvWorkLife, !TextUtils.isEmpty(item.getPerson().getWorklife()) ? DictUtils.getInstens().getWorkLife(item.getPerson().getWorklife()) : "");
        //学历
        helper.setText(R.id.tvEducation, !TextUtils.isEmpty(item.getPerson().getEducation()) ?DictUtils.getInstens().getEducationMap(item.getPerson().getEducation()) : "");
        // The date is parsed and then reformatted with a two-digit year, as in "20.01.31". Any
        // exception leaves the text blank.
        String dateStr = "";
        try {
            dateStr = DateUtile.converToString(DateUtile.converToDate(item.getPerson().getUpdateDate()), "yy.MM.dd");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //更新时间
        helper.setText(R.id.updateDate, dateStr);

        //工种
        if (item.getPerson().getWorkType() != null) {
            // The work type is set only when the person has one.
            helper.setText(R.id.tvWorkType, item.getPerson().getWorkType().getName());
        }
        // Person state "5" shows the certified badge. Both branches set the visibility, so a
        // reused row does not keep the previous item's badge.
        if (null != item.getPerson().getPersonState() && "5".equals(item.getPerson().getPersonState())) {
            helper.getView(R.id.tvCertified).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tvCertified).setVisibility(View.GONE);
        }
        //个人描述
        helper.setText(R.id.tvPersonRemark, item.getPerson().getPersonRemark());
    }
}
