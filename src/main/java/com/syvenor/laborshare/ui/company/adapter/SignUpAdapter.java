/*
 * Binds WorkerRecordModel sign-up records to item_sign_up rows. A type fixed at construction
 * decides whether each row shows its divider and button bar. Rows are filled from the record's
 * person and work, and the accept, cancel and root views are registered as child click targets.
 */
package com.syvenor.laborshare.ui.company.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;
import com.syvenor.laborshare.network.response.model.WorkerRecordModel;
import com.syvenor.laborshare.ui.company.ui.FgSignUp;
import com.syvenor.laborshare.utils.DateUtile;
import com.syvenor.laborshare.utils.DictUtils;

import java.util.List;

public class SignUpAdapter extends BaseAdapter<WorkerRecordModel> {

    /**
     * Compared with FgSignUp.REGISTERED to decide if rows get the line and button bar. It is set
     * once, in the constructor.
     */
    private int type;

    public SignUpAdapter(@Nullable List<WorkerRecordModel> data, int type) {
        super(R.layout.item_sign_up, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkerRecordModel item) {
        // Only the REGISTERED type shows the divider and the accept/cancel bar. Both branches set
        // visibility, because rows are reused.
        if (type != FgSignUp.REGISTERED) {
            helper.getView(R.id.line).setVisibility(View.GONE);
            helper.getView(R.id.layBt).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
            helper.getView(R.id.layBt).setVisibility(View.VISIBLE);
        }

        // The head photo path is appended to DictUtils' base URL with no empty check.
        String imgUrl = DictUtils.getInstens().getHeadUrl() + item.getPerson().getHeadPhoto();
        Glide.with(mContext).load(imgUrl).into((ImageView) helper.getView(R.id.imgHeadPhoto));
        helper.setText(R.id.tvName, item.getPerson().getName());
        helper.setText(R.id.tvEducation, DictUtils.getInstens().getEducationMap(item.getPerson().getEducation()));
        // Uses the person's creation date, formatted like "2020.01.31".
        helper.setText(R.id.tvDate, DateUtile.getMyDate(item.getPerson().getCreateDate(), "yyyy.MM.dd"));
        // The work type name comes from the record's work, not from the person.
        helper.setText(R.id.tvWorkType, item.getWork().getName());
        helper.setText(R.id.tvPersonRemark, item.getPerson().getPersonRemark());
        // Person state "5" shows the certified badge and any other value hides it.
        if (null != item.getPerson().getPersonState() && "5".equals(item.getPerson().getPersonState())) {
            helper.getView(R.id.tvCertified).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tvCertified).setVisibility(View.GONE);
        }

        // Accept, cancel and whole-row clicks all go to the adapter's item-child click listener,
        // which tells them apart by view id.
        helper.addOnClickListener(R.id.tvAccept);
        helper.addOnClickListener(R.id.tvCancel);
        helper.addOnClickListener(R.id.layRoot);
    }
}
