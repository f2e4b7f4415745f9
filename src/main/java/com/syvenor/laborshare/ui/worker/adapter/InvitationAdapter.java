/*
 * Binds invitation rows into item_invitation_msg from a record's job, work entry and office, and
 * binds each part only when it is not null. Location and experience are always shown for a present
 * job, and the manager line shows the office name. Every row also registers its swipe layout and
 * its accept, cancel and delete buttons for child clicks.
 */
package com.syvenor.laborshare.ui.worker.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.network.response.model.WorkerRecordModel;
import com.syvenor.laborshare.ui.message.adapter.BaseMessageAdapter;
import com.syvenor.laborshare.utils.DictUtils;

import java.util.List;

public class InvitationAdapter extends BaseMessageAdapter<WorkerRecordModel> {

    public InvitationAdapter(@Nullable List<WorkerRecordModel> data) {
        super(R.layout.item_invitation_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkerRecordModel item) {
        super.convert(helper, item);

        if (item.getJob() != null){
            helper.setText(R.id.tvName, item.getJob().getName());
            helper.setText(R.id.tvPrice, DictUtils.getInstens().getWorkSalaryListItemData(item.getJob().getWorkSalary()));
            helper.setText(R.id.tvDate, item.getJob().getCreateDate());
            // A missing (null) city or county shows as empty.
            helper.setText(R.id.tvLocation, (item.getJob().getServerCityName() == null ? "" : item.getJob().getServerCityName())+" "+(item.getJob().getServerCountyName() == null ? "" : item.getJob().getServerCountyName()));
            // Work life goes through the DictUtils lookup with no empty check, whatever value the
            // job holds.
            helper.setText(R.id.tvExperience, DictUtils.getInstens().getWorkLife(item.getJob().getWorkLife()));
        }

        if (item.getWork()!=null) {
            helper.setText(R.id.tvJob, item.getWork().getName());
        }

        if (item.getOffice() != null){
            Glide.with(mContext).load(DictUtils.getInstens().getHeadUrl()+item.getOffice().getHeadPhoto()).into((ImageView) helper.getView(R.id.imgAvatar));
            helper.setText(R.id.tvManager,item.getOffice().getName());
        }
        // With BaseQuickAdapter, these registrations send taps on the listed views to the
        // adapter's item child click listener, which tells them apart by view id.
        helper.addOnClickListener(R.id.swipeLayout);
        helper.addOnClickListener(R.id.tvAccept);
        helper.addOnClickListener(R.id.tvCancel);
        helper.addOnClickListener(R.id.tvDel);
    }
}
