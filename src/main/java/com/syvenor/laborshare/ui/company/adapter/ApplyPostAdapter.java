/*
 * Fills one item_post_apply row per ShareJob with its name, its location, a remarks/amount pair
 * and a work-life label that DictUtils looks up from a code.
 */
package com.syvenor.laborshare.ui.company.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;
import com.syvenor.laborshare.bean.ShareJob;
import com.syvenor.laborshare.utils.DictUtils;

import java.util.List;

/**
 * 说明:岗位Adapter
 */

public class ApplyPostAdapter extends BaseAdapter<ShareJob> {


    public ApplyPostAdapter(@Nullable List<ShareJob> data) {
        super(R.layout.item_post_apply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareJob item) {
        helper.setText(R.id.tvName, item.getName());
        helper.setText(R.id.tvLocation, item.getServerProvinceName() + " " + item.getServerCityName() + " " + item.getServerCountyName());
        // Joins remarks and job amount with a slash; for example, remarks "3" and amount "10" show
        // as "3/10".
        helper.setText(R.id.tvPerson, item.getRemarks() + "/" + item.getJobAmount());
        // DictUtils converts the stored work-life code into its display text.
        helper.setText(R.id.tvExperience, DictUtils.getInstens().getWorkLife(item.getWorkLife()));
    }
}
