/*
 * Text-only footer for SmartRefreshLayout: a centred grey TextView with vertical padding whose
 * text the layout drives through two callbacks. onStateChanged writes the loading text when the
 * state becomes Loading, and setNoMoreData either shows the no-more text or clears it.
 */
package com.syvenor.laborshare.ui.uiKit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 列表底部：加载中 / 没有更多数据了
 */
public class MyRefreshFooter extends LinearLayout implements RefreshFooter {
    private final TextView tvTitle;

    public MyRefreshFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The cast truncates: at density 2.75 the padding is 41px.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        tvTitle = new TextView(context);
        tvTitle.setTextColor(0xFF888888);
        addView(tvTitle);
    }

    /**
     * 底部总是随内容平移，样式不需另存
     */
    public MyRefreshFooter setSpinnerStyle(SpinnerStyle spinnerStyle) {
        // Ignores the argument and returns this for chaining.
        return this;
    }

    public MyRefreshFooter setTextSizeTitle(float size) {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState state) {
        // Other states leave the last text in place.
        if (state == RefreshState.Loading) {
            tvTitle.setText("正在加载...");
        }
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        tvTitle.setText(noMoreData ? "没有更多数据了" : "");
    }
}
