/*
 * Binds SharePerson items to item_worker rows. It shows the person's photo, or a local icon if
 * there is none, and maps education and work-life codes to labels. A delimiter image appears only
 * when both labels have values. The creation date is reformatted, the work type and remark are
 * filled, and a certified badge shows for state "5".
 */
package com.syvenor.laborshare.ui.company.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;
import com.syvenor.laborshare.bean.SharePerson;
import com.syvenor.laborshare.utils.DateUtile;
import com.syvenor.laborshare.utils.DictUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class WorkerAdapter extends BaseAdapter<SharePerson> {

    public WorkerAdapter(@Nullable List<SharePerson> data) {
        super(R.layout.item_worker, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SharePerson item) {
        //用户头像
        if ("".equals(item.getHeadPhoto()) || item.getHeadPhoto() == null) {
            // An empty or null head photo loads the bundled ic_me icon instead of a URL.
            Glide.with(mContext).load(R.mipmap.ic_me).into((CircleImageView) helper.getView(R.id.imgAvatar));
        } else {
            String imgUrl = DictUtils.getInstens().getHeadUrl() + item.getHeadPhoto();
            Glide.with(mContext).load(imgUrl).into((CircleImageView) helper.getView(R.id.imgAvatar));
        }
        //姓名
        helper.setText(R.id.tvName, item.getName());

        //学历
        helper.setText(R.id.tvEducation, TextUtils.isEmpty(item.getEducation()) ? "" : DictUtils.getInstens().getEducationMap(item.getEducation()));
        //工龄
        helper.setText(R.id.tvWorkLife, DictUtils.getInstens().getWorkLife(item.getWorklife()));

        // The delimiter appears only when both work life and education are non-empty, so it never
        // separates a blank label.
        if (!"".equals(item.getWorklife()) && item.getWorklife() != null && !TextUtils.isEmpty(item.getEducation())) {
            helper.setVisible(R.id.imgDelimiter, true);
        } else {
            helper.setVisible(R.id.imgDelimiter, false);
        }

        //更新时间
        Log.d(TAG, "updateDate = " + item.getCreateDate());
        String dateStr = "";
        try {
            // Shows the creation date in the update-date slot, as in "2020.01.31". A parse error
            // leaves it blank.
            dateStr = DateUtile.converToString(DateUtile.converToDate(item.getCreateDate()), "yyyy.MM.dd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setText(R.id.updateDate, dateStr);

        // The work type is set only when the person has one.
        if (item.getWorkType() != null) {
            helper.setText(R.id.tvWorkType, item.getWorkType().getName());
        }
        // Person state "5" shows the certified badge and any other value hides it. Both branches
        // are set, because rows are reused.
        if (null != item.getPersonState() && "5".equals(item.getPersonState())) {
            helper.getView(R.id.tvCertified).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tvCertified).setVisibility(View.GONE);
        }
        //个人描述
        helper.setText(R.id.tvPersonRemark, item.getPersonRemark());

    }
}
