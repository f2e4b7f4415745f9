/*
 * Grid layout manager that reports it cannot scroll vertically, so the RecyclerView leaves
 * vertical drags to a scrolling parent.
 */
package com.syvenor.laborshare.common;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在ScrollView / 列表item里的网格：高度随内容（wrap_content自动测量），自身不竖向滑动，交给外层滑动
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
