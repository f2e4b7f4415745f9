package com.syvenor.laborshare.ui.worker.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.ui.message.adapter.BaseMessageAdapter;
import com.syvenor.laborshare.ui.worker.model.IntegralStakModel;

import java.util.List;

/**
 * One row of the points task list; the state label depends on the task type, its code and its
 * remarks.
 */
public class IntegralTaskAdapter extends BaseMessageAdapter<IntegralStakModel> {

    public IntegralTaskAdapter(@Nullable List<IntegralStakModel> data) {
        super(R.layout.item_integral_task, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, IntegralStakModel item) {
        super.convert(helper, item);
        helper.setText(R.id.tvName,item.getName());
        helper.setText(R.id.tvIntegral,item.getValue()+"积分");
        // A recycled row may come with the label hidden, greyed or holding another task's text,
        // so it starts shown in its normal colour. For type "2", these four codes hide the state
        // label and every other code shows the "go and do it" label.
        helper.getView(R.id.tvState).setVisibility(View.VISIBLE);
        ((TextView) helper.getView(R.id.tvState)).setTextColor(ContextCompat.getColor(mContext, R.color.cfa5526));
        if ("2".equals(item.getType())){
            if ("forumBeZan".equals(item.getCode()) || "dayLogin".equals(item.getCode()) || "userRegister".equals(item.getCode()) || "userShare".equals(item.getCode())){
                helper.getView(R.id.tvState).setVisibility(View.GONE);
            }else {
                helper.setText(R.id.tvState,"去完成");
            }
        }else if ("1".equals(item.getType())){
            // For type "1", remarks "0" means not done and "1" means done; the two codes here
            // show no label.
            if ("0".equals(item.getRemarks())){
                if ("userRegister".equals(item.getCode()) || "userAudit".equals(item.getCode())){
                    helper.setText(R.id.tvState,"");
                }else {
                    helper.setText(R.id.tvState,"去完成");
                }
            }else if ("1".equals(item.getRemarks())){
                // Only the done state greys out the text.
                helper.setText(R.id.tvState,"已完成");
                ((TextView) helper.getView(R.id.tvState)).setTextColor(ContextCompat.getColor(mContext, R.color.c666666));
            }
        }

        // Only type "2" tasks show a daily cap; a null or empty cap hides the label.
        if ("2".equals(item.getType())) {
            if (item.getMaxValue() == null || "".equals(item.getMaxValue())){
                helper.getView(R.id.tvIntegralMax).setVisibility(View.GONE);
            }else {
                helper.setText(R.id.tvIntegralMax,"(每日上限"+item.getMaxValue()+"积分)");
                helper.getView(R.id.tvIntegralMax).setVisibility(View.VISIBLE);
            }
        }
    }
}
