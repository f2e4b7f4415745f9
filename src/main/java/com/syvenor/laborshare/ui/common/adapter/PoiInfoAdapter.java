/*
 * Binds each Baidu map PoiInfo to an item_suggestion row by writing its name into tvName.
 */
package com.syvenor.laborshare.ui.common.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;

import java.util.List;

/**
 * 地理定位信息
 */
public class PoiInfoAdapter extends BaseAdapter<PoiInfo> {

    public PoiInfoAdapter(@Nullable List<PoiInfo> data) {
        super(R.layout.item_suggestion, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiInfo item) {
        // A null or empty name skips setText, so tvName is left as it was.
        if (!TextUtils.isEmpty(item.name)) {
            helper.setText(R.id.tvName, item.name);
        }
    }
}
