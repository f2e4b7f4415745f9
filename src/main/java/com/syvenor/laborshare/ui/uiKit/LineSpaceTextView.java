/*
 * Trims the measured height of a TextView by the line spacing added below its last line. onMeasure
 * lets the TextView measure first, then asks getLastLineExtra for the gap between the last line's
 * glyph bottom and its layout bottom and subtracts it.
 */
package com.syvenor.laborshare.ui.uiKit;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * 设置了行间距的TextView：去掉最后一行下面多出来的行间距
 */
public class LineSpaceTextView extends AppCompatTextView {

    public LineSpaceTextView(Context context) {
        super(context);
    }

    public LineSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An exact height from the parent is kept as given.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        int extra = getLastLineExtra();
        if (extra > 0) {
            setMeasuredDimension(getMeasuredWidth(), Math.max(0, getMeasuredHeight() - extra));
        }
    }

    // 最后一行底部多出的行间距（px）
    private int getLastLineExtra() {
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() == 0) {
            return 0;
        }
        int last = layout.getLineCount() - 1;
        if (getMaxLines() < layout.getLineCount()) {
            return 0; // 被截断时不处理
        }
        Paint.FontMetricsInt fm = getPaint().getFontMetricsInt();
        boolean pad = getIncludeFontPadding();
        int above = (last == 0 && pad) ? -fm.top : -fm.ascent;
        int below = pad ? fm.bottom : fm.descent;
        // Example: last line top 100, ascent -30 and descent 8 without font padding give a text
        // bottom of 138; a line bottom of 150 yields an extra of 12.
        int textBottom = layout.getLineTop(last) + above + below;
        return layout.getLineBottom(last) - textBottom;
    }
}
