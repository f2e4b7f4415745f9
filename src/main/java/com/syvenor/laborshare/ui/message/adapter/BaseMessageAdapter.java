package com.syvenor.laborshare.ui.message.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Common parent of the single-layout list adapters (jobs, messages, records, points, tags).
 * Subclasses pass their item layout and data, then bind their own views in convert after calling
 * super.convert.
 */
public abstract class BaseMessageAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Uses the runtime class name, so log lines show the concrete subclass rather than this base.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * A null data list is accepted; BaseQuickAdapter then starts with an empty list.
     */
    public BaseMessageAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * No shared binding: each subclass's row layout is different and every subclass sets all of
     * its own views.
     */
    @Override
    protected void convert(BaseViewHolder helper, T item) {
    }
}
