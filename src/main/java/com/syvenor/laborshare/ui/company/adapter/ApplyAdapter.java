/*
 * Binds ShareJob items to the item_apply row layout; convert sets no per-item values, so each row
 * shows the layout as inflated.
 */
package com.syvenor.laborshare.ui.company.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;
import com.syvenor.laborshare.bean.ShareJob;

import java.util.List;

public class ApplyAdapter extends BaseAdapter<ShareJob> {


    /**
     * Hands the layout id and the list, which may be null, to BaseAdapter.
     */
    public ApplyAdapter(@Nullable List<ShareJob> data) {
        super(R.layout.item_apply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareJob item) {

    }
}
