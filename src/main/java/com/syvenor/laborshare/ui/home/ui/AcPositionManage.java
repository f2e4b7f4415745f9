/*
 * Shows a tab screen whose ViewPager holds two fragments and is tied to a SlidingTabLayout. The
 * fragment list and the title list are matched by index, so the first tab shows FgPositionManage
 * and the second shows FgInvitationed. Adding a tab needs an entry in both lists at the same
 * position.
 */
package com.syvenor.laborshare.ui.home.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.ui.home.adapter.TabFragAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 职位管理：已投递（FgPositionManage）和收到的邀请（FgInvitationed）两个标签页
 */
@ContentView(R.layout.ac_position_manage)
public class AcPositionManage extends BaseActivity {

    @ViewInject(R.id.tabs)
    SlidingTabLayout tabs;
    @ViewInject(R.id.vPager)
    ViewPager vPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBar(new ToolBarOptions("职位管理"));
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new FgPositionManage());
        fragments.add(new FgInvitationed());
        vPager.setAdapter(new TabFragAdapter(getSupportFragmentManager(), fragments, Arrays.asList("已投递", "收到邀请")));
        // Called after setAdapter, so the tabs are built from the adapter's pages.
        tabs.setViewPager(vPager);
    }
}
