/*
 * Supplies a ViewPager with fragments from a list and tab titles from an array. The list can be
 * given to a constructor or replaced later through setList. The titles default to four labels
 * unless a constructor passes its own array.
 */
package com.syvenor.laborshare.ui.company.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SignUpFragAdapter extends FragmentStatePagerAdapter {

    /**
     * Left null by the FragmentManager-only constructor. In that case setList must be called
     * before the pager asks for getCount or getItem.
     */
    private List<Fragment> mFragments;

    public SignUpFragAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    public SignUpFragAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The field initializer for mMainTitles runs before this body, so the array passed in here
     * replaces the four default titles.
     */
    public SignUpFragAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] mMainTitles) {
        super(fm);
        this.mFragments = fragments;
        this.mMainTitles = mMainTitles;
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
     * Swaps in the new list and notifies the pager so it asks for the count and pages again.
     */
    public void setList(List<Fragment> list) {
        this.mFragments = list;
        notifyDataSetChanged();
    }

    /**
     * Titles are matched to pages by index, so there should be no more fragments than titles.
     */
    private String[] mMainTitles = new String[]{"已报名", "已邀请", "已接受", "已取消"};

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of the title array throws ArrayIndexOutOfBoundsException.
        return mMainTitles[position];
    }
}
