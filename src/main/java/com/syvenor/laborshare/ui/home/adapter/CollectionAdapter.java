/*
 * Binds saved worker records into item_worker_collection rows through BaseAdapter's convert hook.
 * Salary and work-life codes become display text through DictUtils lookups. The office photo URL
 * is DictUtils' head URL prefix plus the office's photo path, loaded with Glide. The delete area
 * and the main include are registered as child click targets, so the hosting screen handles their
 * taps by view id.
 */
package com.syvenor.laborshare.ui.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;
import com.syvenor.laborshare.network.response.model.WorkerRecordModel;
import com.syvenor.laborshare.utils.DictUtils;

import java.util.List;

/**
 * Binds a saved worker record, which carries an optional job, work type and office; each part
 * fills its own views when present and clears them when absent.
 */
public class CollectionAdapter extends BaseAdapter<WorkerRecordModel> {

    public CollectionAdapter(@Nullable List<WorkerRecordModel> data) {
        super(R.layout.item_worker_collection, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkerRecordModel item) {
        // Views of an absent part are cleared, since a recycled holder still shows its last record.
        if(item.getJob() != null){
            helper.setText(R.id.tvName, item.getJob().getName());
            helper.setText(R.id.tvPrice, DictUtils.getInstens().getWorkSalaryListItemData(item.getJob().getWorkSalary()));
            helper.setText(R.id.tvDate, item.getJob().getCreateDate());
            // City and county names are joined with a single space, so "A" and "B" show as "A B".
            helper.setText(R.id.tvLocation, item.getJob().getServerCityName()+" "+item.getJob().getServerCountyName());
            helper. setText(R.id.tvExperience, DictUtils.getInstens().getWorkLife(item.getJob().getWorkLife()));
        }else{
            helper.setText(R.id.tvName, "").setText(R.id.tvPrice, "").setText(R.id.tvDate, "")
                    .setText(R.id.tvLocation, "").setText(R.id.tvExperience, "");
        }
        if(item.getWork() != null){
            helper.setText(R.id.tvJob, item.getWork().getName());
        }else{
            helper.setText(R.id.tvJob, "");
        }
        if(item.getOffice() != null){
            Glide.with(mContext)
                    .load(DictUtils.getInstens().getHeadUrl()+item.getOffice().getHeadPhoto())
                    .into((ImageView)helper.getView(R.id.imgAvatar));
            helper.setText(R.id.tvManager, item.getOffice().getContactUser());
        }else{
            // Clearing the Glide request before setting the ic_me placeholder stops a pending load
            // from the previous record landing later in this recycled view.
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.imgAvatar));
            helper.setImageResource(R.id.imgAvatar, R.mipmap.ic_me).setText(R.id.tvManager, "");
        }
        // Taps on layDel or inc_main go to the adapter's child-click listener with that view id,
        // not to the row's item click.
        helper.addOnClickListener(R.id.layDel);
        helper.addOnClickListener(R.id.inc_main);
    }
}
