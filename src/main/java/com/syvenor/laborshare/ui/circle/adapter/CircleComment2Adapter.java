/*
 * Holds CommentsModel rows for the item_circle_comment2 layout; binding sets no views, so each row
 * shows the layout exactly as inflated.
 */
package com.syvenor.laborshare.ui.circle.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.BaseAdapter;
import com.syvenor.laborshare.ui.home.model.CommentsModel;

import java.util.List;

/**
 * 圈子评论
 */
public class CircleComment2Adapter extends BaseAdapter<CommentsModel> {

    public CircleComment2Adapter(@Nullable List<CommentsModel> data) {
        super(R.layout.item_circle_comment2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentsModel item) {
    }

}
