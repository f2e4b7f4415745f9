/*
 * RelativeLayout that measures its height with the width's spec; when the width is exact, e.g.
 * 360px, the height spec is exactly 360px as well, giving a square.
 */
package com.syvenor.laborshare.ui.uiKit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 正方形的RelativeLayout，高度等于宽度
 */
public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 用宽度的测量规格测高度
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
