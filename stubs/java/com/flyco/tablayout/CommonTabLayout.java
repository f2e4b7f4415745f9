// Stand-in for CommonTabLayout (com.flyco.tablayout): equal-width text tabs built from CustomTabEntity data, reporting taps.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends FrameLayout {

    private final TabRow mRow;
    private ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context) { this(context, null); }

    public CommonTabLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRow = new TabRow(context, true);
        addView(mRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRow.onTabClick = new TabRow.OnTabClick() {
            @Override
            public void onTabClick(int position) {
                if (position == mRow.getCurrent()) {
                    if (mListener != null) mListener.onTabReselect(position);
                } else {
                    setCurrentTab(position);
                    if (mListener != null) mListener.onTabSelect(position);
                }
            }
        };
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        mTabEntitys = tabEntitys == null ? new ArrayList<CustomTabEntity>() : tabEntitys;
        ArrayList<String> titles = new ArrayList<>();
        for (CustomTabEntity e : mTabEntitys) titles.add(e.getTabTitle() == null ? "" : e.getTabTitle());
        mRow.setTitles(titles);
        updateIcons();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) { mListener = listener; }

    /** Moves the highlight only; does not call the listener. */
    public void setCurrentTab(int currentTab) {
        if (currentTab < 0 || currentTab >= mRow.getChildCount()) return;
        mRow.select(currentTab);
        updateIcons();
    }

    public int getCurrentTab() { return mRow.getCurrent(); }

    private void updateIcons() {
        for (int i = 0; i < mRow.getChildCount() && i < mTabEntitys.size(); i++) {
            CustomTabEntity e = mTabEntitys.get(i);
            int icon = i == mRow.getCurrent() ? e.getTabSelectedIcon() : e.getTabUnselectedIcon();
            TextView tv = mRow.getTab(i);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0); // 0 = no icon
        }
    }
}
