/*
 * Thin subclass of TabFragAdapter that passes the fragment manager and fragment list unchanged to
 * its constructor and adds no behaviour.
 */
package com.syvenor.laborshare.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.syvenor.laborshare.ui.home.adapter.TabFragAdapter;

import java.util.ArrayList;

/**
 * 无标题的Fragment分页适配器
 */
public class FragAdapter extends TabFragAdapter {
    public FragAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
