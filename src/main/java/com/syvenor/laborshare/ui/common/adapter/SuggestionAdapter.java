/*
 * Binds each Baidu SuggestionResult.SuggestionInfo to the same item_suggestion row that
 * PoiInfoAdapter uses, writing its key into tvName.
 */
package com.syvenor.laborshare.ui.common.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;

import java.util.List;

/**
 * 建议
 */
public class SuggestionAdapter extends BaseAdapter<SuggestionResult.SuggestionInfo> {

    public SuggestionAdapter(@Nullable List<SuggestionResult.SuggestionInfo> data) {
        super(R.layout.item_suggestion, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SuggestionResult.SuggestionInfo item) {
        // A null or empty key skips setText, leaving tvName as it was.
        if (!TextUtils.isEmpty(item.key)) {
            helper.setText(R.id.tvName, item.key);
        }
    }
}
