// Stand-in for SlidingTabLayout (com.flyco.tablayout): a scrollable row of tabs titled from a ViewPager's page titles, kept in step with it.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

public class SlidingTabLayout extends HorizontalScrollView {

    private final TabRow mRow;
    private ViewPager mViewPager;

    public SlidingTabLayout(Context context) { this(context, null); }

    public SlidingTabLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true); // few tabs share the width; many tabs scroll
        setHorizontalScrollBarEnabled(false);
        mRow = new TabRow(context, false);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mRow.onTabClick = new TabRow.OnTabClick() {
            @Override
            public void onTabClick(int position) {
                if (mViewPager != null && mViewPager.getCurrentItem() != position) mViewPager.setCurrentItem(position);
            }
        };
    }

    /** Builds one tab per page, titled by the adapter's getPageTitle; tabs and pages then follow each other. */
    public void setViewPager(ViewPager vp) {
        PagerAdapter adapter = vp == null ? null : vp.getAdapter();
        if (adapter == null) throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        mViewPager = vp;
        ArrayList<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles.add(title == null ? "" : title);
        }
        mRow.setTitles(titles);
        vp.removeOnPageChangeListener(mPageListener);
        vp.addOnPageChangeListener(mPageListener);
        select(vp.getCurrentItem());
    }

    private void select(int position) {
        if (position < 0 || position >= mRow.getChildCount()) return;
        mRow.select(position);
        final View tab = mRow.getChildAt(position);
        post(new Runnable() {
            @Override
            public void run() { smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0); }
        });
    }

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) { select(position); }
    };
}
