/*
 * Binds browsing-record rows: convert fills one item_browsing row from one record, showing the
 * viewed office's avatar, name and remark plus the record's update time.
 */
package com.syvenor.laborshare.ui.worker.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;
import com.syvenor.laborshare.network.response.model.WorkerRecordModel;
import com.syvenor.laborshare.utils.DateUtile;
import com.syvenor.laborshare.utils.DictUtils;

import java.util.List;

/**
 * <p class="note">功能描述:浏览记录</p>
 */
public class BrowsingListAdapter extends BaseAdapter<WorkerRecordModel> {

    public BrowsingListAdapter(@Nullable List<WorkerRecordModel> data) {
        super(R.layout.item_browsing, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkerRecordModel item) {
        // The avatar address is the shared head URL prefix from DictUtils with the office's photo
        // path appended to it.
        String headUrl = DictUtils.getInstens().getHeadUrl() + item.getOffice().getHeadPhoto();
        Glide.with(mContext).load(headUrl).into((ImageView) helper.getView(R.id.imgAvatar));
        helper.setText(R.id.tvTitle, item.getOffice().getName());
        helper.setText(R.id.tvContent, item.getOffice().getOfficeRemark());
        // The update time is formatted by DateUtile with the pattern year.month.day hour:minute.
        helper.setText(R.id.tvDate, DateUtile.getMyDate(item.getUpdateDate(), "yyyy.MM.dd HH:mm"));
    }
}
