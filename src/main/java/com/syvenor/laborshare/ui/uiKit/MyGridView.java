/*
 * GridView that measures itself tall enough to lay out every row by replacing the height spec
 * before the normal measurement.
 */
package com.syvenor.laborshare.ui.uiKit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行的GridView，放在ScrollView里用
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不限，测出所有行
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MeasureSpec packs the mode into the top two bits, so the size is shifted right by 2 to
        // fit the remaining 30.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
