/*
 * Binds each MyDictModel1 to an item_dialog_report row, showing its name in tvTitle.
 */
package com.syvenor.laborshare.ui.uiKit.reportDialog;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel1;

import java.util.List;

public class ReportAdapter extends BaseAdapter<MyDictModel1> {

    public ReportAdapter(@Nullable List<MyDictModel1> data) {
        super(R.layout.item_dialog_report, data);
    }

    /**
     * Called once for each row being bound, with that row's holder and item.
     */
    @Override
    protected void convert(BaseViewHolder helper, MyDictModel1 item) {
        helper.setText(R.id.tvTitle, item.getName());
    }
}
