/*
 * Thin subclass of SmartRefreshLayout that only forwards the three standard view constructors, so
 * it behaves like the library layout and can be declared in XML under this package.
 */
package com.syvenor.laborshare.ui.uiKit;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 上下拉刷新控件
 */
public class CustomRefreshLayout extends SmartRefreshLayout {

    public CustomRefreshLayout(Context context) {
        super(context);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
