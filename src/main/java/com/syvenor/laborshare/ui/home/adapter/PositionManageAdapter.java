/*
 * Inflates item_position_manage for each ShareJob, but convert sets nothing, so every row shows
 * only the layout's own content.
 */
package com.syvenor.laborshare.ui.home.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;
import com.syvenor.laborshare.bean.ShareJob;

import java.util.List;

public class PositionManageAdapter extends BaseAdapter<ShareJob> {
    public PositionManageAdapter(@Nullable List<ShareJob> data) {
        super(R.layout.item_position_manage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareJob item) {

    }
}
