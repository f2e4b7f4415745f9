/*
 * Extends RecyclerView with a horizontal divider drawn between rows. Each public addItemDecoration
 * variant builds a DividerDecoration with a height and a left inset and hands it to setDivider,
 * which keeps at most one such divider installed. The decoration reserves space under each row in
 * getItemOffsets and paints into that space in onDraw, and both steps skip the last item.
 */
package com.syvenor.laborshare.ui.uiKit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带分隔线的RecyclerView
 */
public class CustomRecyclerView extends RecyclerView {
    private static final int DIVIDER_COLOR = 0xFFEEEEEE;

    // 当前的分隔线，重复调用时先移除，避免叠加
    private ItemDecoration mDivider;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 1px 分隔线
    public void addItemDecoration(Context context) {
        setDivider(new DividerDecoration(1, 0));
    }

    // 1dp 分隔线
    public void addItemDecoration1dp(Context context) {
        setDivider(new DividerDecoration(dp(context, 1), 0));
    }

    // 1px 分隔线，左边空出15dp
    public void addItemDecorationPaddingLeft15(Context context) {
        setDivider(new DividerDecoration(1, dp(context, 15)));
    }

    /**
     * For example, calling addItemDecoration1dp after addItemDecorationPaddingLeft15 leaves only
     * the 1dp divider, with no inset.
     */
    private void setDivider(ItemDecoration divider) {
        if (mDivider != null) {
            removeItemDecoration(mDivider);
        }
        mDivider = divider;
        addItemDecoration(divider);
    }

    /**
     * Converts dp to pixels, rounds, and never returns less than 1; a null context uses density 1.
     * For example, 15dp at density 3 gives 45px, and 0.2dp at density 1 gives 1px.
     */
    private static int dp(Context context, float value) {
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        return Math.max(1, Math.round(value * density));
    }

    /**
     * 行与行之间画一条横线，最后一行下面不画
     */
    private static class DividerDecoration extends ItemDecoration {
        private final int height;
        private final int paddingLeft;
        private final Paint paint = new Paint();

        DividerDecoration(int height, int paddingLeft) {
            this.height = height;
            this.paddingLeft = paddingLeft;
            paint.setColor(DIVIDER_COLOR);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            int position = parent.getChildAdapterPosition(view);
            // Views without an adapter position get no space, just like the last row, so no gap
            // appears under the final item.
            if (position == NO_POSITION || isLast(position, state)) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, 0, height);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            // The line starts after the parent's left padding plus the inset, and ends at the
            // parent's right padding edge.
            int left = parent.getPaddingLeft() + paddingLeft;
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position == NO_POSITION || isLast(position, state)) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // The line starts right below the child, including its bottom margin and any
                // translation, so it follows rows while they move.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + height, paint);
            }
        }

        private boolean isLast(int position, State state) {
            // Compares against the state's item count, which counts adapter items rather than
            // visible children.
            return position == state.getItemCount() - 1;
        }
    }
}
