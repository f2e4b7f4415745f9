// Stand-in helper for com.flyco.tablayout: a horizontal row of TextView tabs, the current one coloured and underlined.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class TabRow extends LinearLayout {

    interface OnTabClick { void onTabClick(int position); }

    static final int SELECTED_COLOR = 0xFF1E88E5;
    static final int UNSELECTED_COLOR = 0xFF666666;

    private final boolean mEqualWidth;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDp;
    private int mCurrent;
    OnTabClick onTabClick;

    TabRow(Context context, boolean equalWidth) {
        super(context);
        mEqualWidth = equalWidth;
        mDp = context.getResources().getDisplayMetrics().density;
        mPaint.setColor(SELECTED_COLOR);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    void setTitles(List<? extends CharSequence> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(titles.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(15);
            int pad = (int) (12 * mDp);
            tv.setPadding(pad, 0, pad, 0);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) { if (onTabClick != null) onTabClick.onTabClick(position); }
            });
            addView(tv, new LayoutParams(mEqualWidth ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        select(mCurrent < titles.size() ? mCurrent : 0);
    }

    int getCurrent() { return mCurrent; }

    TextView getTab(int position) { return (TextView) getChildAt(position); }

    void select(int position) {
        mCurrent = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = getTab(i);
            tv.setSelected(i == position);
            tv.setTextColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(mCurrent);
        if (tab == null) return;
        float inset = tab.getWidth() / 4f;
        canvas.drawRect(tab.getLeft() + inset, getHeight() - 2 * mDp, tab.getRight() - inset, getHeight(), mPaint);
    }
}
