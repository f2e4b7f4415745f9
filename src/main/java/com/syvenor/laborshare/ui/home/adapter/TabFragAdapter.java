/*
 * Supplies fragments to a ViewPager through FragmentStatePagerAdapter. Page count and pages come
 * from mFragments, and titles come from mMainTitles at the same index. When only the manager is
 * given, setList must run before the pager asks for its count. Titles exist only if the
 * three-argument constructor supplied them.
 */
package com.syvenor.laborshare.ui.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabFragAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;
    /**
     * Defaults to an empty list, so getPageTitle throws for any position unless titles were passed
     * in.
     */
    private List<String> mMainTitles = new ArrayList<>();

    public TabFragAdapter(FragmentManager fm) {
        super(fm);
    }

    public TabFragAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    public TabFragAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<String> mainTitles) {
        super(fm);
        mFragments = fragments;
        mMainTitles = mainTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * Replaces the page list and notifies the pager, so it re-reads the count and pages.
     */
    public void setList(List<Fragment> list) {
        mFragments = list;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mMainTitles.get(position);
    }
}
