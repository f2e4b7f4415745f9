/*
 * Adds a public switch for nested scrolling on top of CustomRecyclerView; with it off, the list's
 * scrolls are no longer passed on to a nested-scrolling parent.
 */
package com.syvenor.laborshare.ui.uiKit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可开关嵌套滑动的RecyclerView（首页AppBarLayout折叠后关闭）
 */
public class NoNestedRecyclerView extends CustomRecyclerView {

    public NoNestedRecyclerView(Context context) {
        super(context);
    }

    public NoNestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoNestedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNestedEnable(boolean enable) {
        setNestedScrollingEnabled(enable);
    }
}
