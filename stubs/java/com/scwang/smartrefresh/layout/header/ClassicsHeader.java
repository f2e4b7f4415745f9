// Stand-in for SmartRefreshLayout's ClassicsHeader (com.scwang.smartrefresh): a centred text line showing the refresh state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private final TextView title;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        title = new TextView(context);
        title.setTextSize(14);
        // Only this text line is shown; the library's ClassicsHeader also shows an arrow, a
        // progress image and a last-update time beside the title.
        title.setText("下拉刷新");
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The stand-in layout always translates the content; the style is accepted for chaining. */
    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    /** Used by SmartRefreshLayout.setPrimaryColorsId (second colour). */
    public ClassicsHeader setAccentColor(int color) {
        title.setTextColor(color);
        return this;
    }

    @NonNull @Override public View getView() {
        return this;
    }

    @Override public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState state) {
        switch (state) {
            case PullDownToRefresh: title.setText("下拉刷新"); break;
            case ReleaseToRefresh: title.setText("释放立即刷新"); break;
            case Refreshing: title.setText("正在刷新..."); break;
            case RefreshFinish: title.setText("刷新完成"); break;
            default: break;
        }
    }
}
