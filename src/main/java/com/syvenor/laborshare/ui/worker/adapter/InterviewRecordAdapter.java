/*
 * Binds interview-record rows into the shared item_home_job layout from three optional parts of a
 * record: the job, the work entry and the office. Each part is bound only when it is not null, so
 * if a part is null its views keep whatever they already held. The trade name view is always
 * hidden in this list.
 */
package com.syvenor.laborshare.ui.worker.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.network.response.model.WorkerRecordModel;
import com.syvenor.laborshare.ui.message.adapter.BaseMessageAdapter;
import com.syvenor.laborshare.utils.DictUtils;

import java.util.List;

public class InterviewRecordAdapter extends BaseMessageAdapter<WorkerRecordModel> {

    public InterviewRecordAdapter(@Nullable List<WorkerRecordModel> data) {
        super(R.layout.item_home_job, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkerRecordModel item) {
        super.convert(helper, item);
        helper.setVisible(R.id.tvTradeName, false);
        if (item.getJob() != null){
            helper.setText(R.id.tvName, item.getJob().getName());
            // The salary text comes from a DictUtils lookup on the job's workSalary value, not
            // from the raw value.
            helper.setText(R.id.tvPrice, DictUtils.getInstens().getWorkSalaryListItemData(item.getJob().getWorkSalary()));
            helper.setText(R.id.tvDate, item.getJob().getCreateDate());
            if (!TextUtils.isEmpty(item.getJob().getServerCityName())){
                // City and county are joined with one space, so city "A" and county "B" give "A
                // B". Only an empty city hides the view.
                helper.setText(R.id.tvLocation, item.getJob().getServerCityName()+" "+item.getJob().getServerCountyName());
                helper.setVisible(R.id.tvLocation, true);
            }else {
                // A reused row is made visible again in the branch above.
                helper.setVisible(R.id.tvLocation, false);
            }
            if (!TextUtils.isEmpty(item.getJob().getWorkLife())){
                helper.setText(R.id.tvExperience, DictUtils.getInstens().getWorkLife(item.getJob().getWorkLife()));
                helper.setVisible(R.id.tvExperience, true);
            }else {
                helper.setVisible(R.id.tvExperience, false);
            }
        }

        if (item.getWork()!=null) {
            helper.setText(R.id.tvJob, item.getWork().getName());
        }

        if (item.getOffice() != null){
            // The avatar loads from the DictUtils head URL prefix plus the office photo path. The
            // manager line shows the office's contact user.
            Glide.with(mContext).load(DictUtils.getInstens().getHeadUrl()+item.getOffice().getHeadPhoto()).into((ImageView) helper.getView(R.id.imgAvatar));
            helper.setText(R.id.tvManager,item.getOffice().getContactUser());
        }
    }
}
