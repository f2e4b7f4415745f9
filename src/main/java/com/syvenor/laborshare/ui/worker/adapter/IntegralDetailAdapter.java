/*
 * Binds one points-history row per IntegralDetailModel into item_integral_detail, showing the
 * result text, the creation date and a signed points value.
 */
package com.syvenor.laborshare.ui.worker.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.ui.message.adapter.BaseMessageAdapter;
import com.syvenor.laborshare.ui.worker.model.IntegralDetailModel;

import java.util.List;

public class IntegralDetailAdapter extends BaseMessageAdapter<IntegralDetailModel> {

    public IntegralDetailAdapter(@Nullable List<IntegralDetailModel> data) {
        super(R.layout.item_integral_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralDetailModel item) {
        super.convert(helper, item);
        helper.setText(R.id.tvName,item.getTxResult());
        helper.setText(R.id.tvDate,item.getCreateDate());
        // Type "1" shows a plus sign and "2" a minus sign, so a value of 10 shows as "+10" or
        // "-10". Any other type sets nothing on tvIntegral.
        if ("1".equals(item.getTxType())){
            helper.setText(R.id.tvIntegral,"+"+item.getTxValue());
        }else if ("2".equals(item.getTxType())){
            helper.setText(R.id.tvIntegral,"-"+item.getTxValue());
        }
    }
}
