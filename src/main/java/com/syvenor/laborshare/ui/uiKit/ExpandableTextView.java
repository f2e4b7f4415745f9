/*
 * Builds a vertical pair of text views: a body and an orange toggle line below it. setText marks
 * the view for one line check, and the next onMeasure measures the body at full height, compares
 * its line count with the three-line limit and, only when exceeded, shows the toggle and clamps
 * the body if still collapsed. Clicks flip mCollapsed between three lines and unlimited, so the
 * state survives relayouts until setText resets it.
 */
package com.syvenor.laborshare.ui.uiKit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开/收起的文本：超过3行时折叠，下方显示“展开”/“收起”
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 3;
    private static final String TEXT_EXPAND = "展开";
    private static final String TEXT_COLLAPSE = "收起";

    private TextView tvContent;
    private TextView tvToggle;
    private boolean mCollapsed = true;
    /**
     * Set by setText and cleared by the first onMeasure that runs while visible, so line counting
     * happens once per new text rather than on every layout pass.
     */
    private boolean mRelayout;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;

        tvContent = new TextView(context);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvContent.setTextColor(0xFF666666);
        tvContent.setLineSpacing(4 * density, 1.0f);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        // 布局里写的 textSize / textColor 给正文用（数组按属性id升序）
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.textSize, android.R.attr.textColor});
            if (a.hasValue(0)) {
                // getDimensionPixelSize already converts the XML value to pixels, so the size is
                // applied in PX to avoid scaling it twice.
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 0));
            }
            ColorStateList color = a.getColorStateList(1);
            if (color != null) {
                tvContent.setTextColor(color);
            }
            a.recycle();
        }
        addView(tvContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvToggle = new TextView(context);
        tvToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvToggle.setTextColor(0xFFFA5526);
        tvToggle.setText(TEXT_EXPAND);
        tvToggle.setGravity(Gravity.END);
        int padding = (int) (5 * density);
        tvToggle.setPadding(0, padding, 0, padding);
        tvToggle.setVisibility(GONE);
        tvToggle.setOnClickListener(this);
        addView(tvToggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        mCollapsed = true;
        mRelayout = true;
        tvToggle.setText(TEXT_EXPAND);
        tvContent.setText(text == null ? "" : text);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        // setMaxLines requests its own layout; mRelayout stays false, so onMeasure takes the plain
        // path and the toggle stays visible.
        tvContent.setMaxLines(mCollapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        tvToggle.setText(mCollapsed ? TEXT_EXPAND : TEXT_COLLAPSE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While the view is GONE the check is postponed: mRelayout stays true, so counting runs
        // once the view is visible and has a real width.
        if (!mRelayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // 先按全部内容测量，看有几行
        tvToggle.setVisibility(GONE);
        tvContent.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: text wrapping to 3 lines returns here with the toggle hidden; 5 lines goes on
        // to collapse to 3 and show the toggle.
        if (tvContent.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        // 超过行数：折叠并显示“展开”
        if (mCollapsed) {
            tvContent.setMaxLines(COLLAPSED_LINES);
        }
        tvToggle.setVisibility(VISIBLE);
        // Needed again because the body's line limit and the toggle's visibility changed after the
        // first measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
