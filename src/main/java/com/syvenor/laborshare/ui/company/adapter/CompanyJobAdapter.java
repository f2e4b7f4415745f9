/*
 * Binds ShareJob items to item_company_job rows. It first lets BaseMessageAdapter's convert do its
 * own binding, then fills trade, job and location text, a work-life label, a formatted update date
 * and a salary label.
 */
package com.syvenor.laborshare.ui.company.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.bean.ShareJob;
import com.syvenor.laborshare.ui.message.adapter.BaseMessageAdapter;
import com.syvenor.laborshare.utils.DateUtile;
import com.syvenor.laborshare.utils.DictUtils;

import java.util.List;

public class CompanyJobAdapter extends BaseMessageAdapter<ShareJob> {

    public CompanyJobAdapter(@Nullable List<ShareJob> data) {
        super(R.layout.item_company_job, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareJob item) {
        // Runs the base adapter's binding before the fields below are set.
        super.convert(helper, item);
        // Reads from getShareJobWork() twice, so the item's job-work object must be non-null.
        helper.setText(R.id.tvTradeName, item.getShareJobWork().getTradeName());
        helper.setText(R.id.tvName, item.getName());
        helper.setText(R.id.tvJob, item.getShareJobWork().getName());
        //拼接地址
        String locationStr = "";
        // Null parts are skipped, and a space is put before city and county only. Province "A", no
        // city and county "C" gives "A C"; with no province and city "B" the text is " B".
        locationStr = locationStr + (item.getServerProvinceName() == null ? "" : item.getServerProvinceName());
        locationStr = locationStr + (item.getServerCityName() == null ? "" : " " + item.getServerCityName());
        locationStr = locationStr + (item.getServerCountyName() == null ? "" : " " + item.getServerCountyName());
        helper.setText(R.id.tvLocation, locationStr);
        helper.setText(R.id.tvExperience, DictUtils.getInstens().getWorkLife(item.getWorkLife()));
        // Formats the update date with dots, as in "2020.01.31".
        helper.setText(R.id.tvDate, DateUtile.getMyDate(item.getUpdateDate(), "yyyy.MM.dd"));
        // DictUtils maps the salary code to its display text.
        helper.setText(R.id.tvPrice, DictUtils.getInstens().getWorkSalaryListItemData(item.getWorkSalary()));
    }
}
