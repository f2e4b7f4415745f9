/*
 * Job management screen with two tabbed fragment lists in a ViewPager and two buttons that open
 * the position publishing screen. onCreate fills the tab titles before initTabs, because the pager
 * adapter and the tab entities both read them. Listeners on the pager and the tab bar keep the
 * selected page and tab in step in both directions.
 */
package com.syvenor.laborshare.ui.company.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.ui.home.adapter.TabFragAdapter;
import com.syvenor.laborshare.ui.uiKit.CustomButton;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_job_management)
public class AcJobManagement extends BaseActivity {

    private static final int OFFICE_JOB_LIST_CODE = 10001;


    @ViewInject(R.id.layEmpty)
    LinearLayout layEmpty;
    @ViewInject(R.id.layHaveData)
    LinearLayout layHaveData;
    @ViewInject(R.id.btPublishEmpty)
    CustomButton btPublishEmpty;
    @ViewInject(R.id.btPublish)
    CustomButton btPublish;


    @ViewInject(R.id.tabs)
    CommonTabLayout tabs;
    @ViewInject(R.id.vPager)
    ViewPager vPager;


    private String jobState = "1";


    /**
     * Tab titles shared by the pager adapter and the tab entities; title i belongs to fragment i.
     */
    private List<String> mMainTitles = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.titleString = "职位管理";
        setToolBar(toolBarOptions);

        // Titles are added before initTabs, which builds the tabs from this list.
        mMainTitles.add("进行中");
        mMainTitles.add("已结束");


        initTabs();


    }


    /**
     * xUtils binds both buttons to this method, and both launch the same screen tagged with from =
     * AcJobManagement.
     */
    @Event({R.id.btPublishEmpty, R.id.btPublish})
    private void onClick(View v) {  // 使用注解的方式
        switch (v.getId()) {
            case R.id.btPublishEmpty:
            case R.id.btPublish:
                startActivity(new Intent(this, Ac_ReleasePosition.class).putExtra("from", "AcJobManagement"));
                break;
        }
    }


    private void initTabs() {

        // Order here sets page order: index 0 is the first title, index 1 the second.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new FgManagement1List());
        fragments.add(new FgManagement2List());

        // With the limit equal to the fragment count, both pages stay alive off-screen instead of
        // being rebuilt on each swipe.
        vPager.setOffscreenPageLimit(fragments.size());
        TabFragAdapter adapter = new TabFragAdapter(getSupportFragmentManager(), fragments, mMainTitles);
        vPager.setAdapter(adapter);
        // Swiping the pager moves the tab highlight to the new page.
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabs.setCurrentTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Tapping a tab moves the pager; with the pager listener above the two stay in sync.
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });


        ArrayList<CustomTabEntity> mMainTabsEntitys = new ArrayList<>();
        for (int i = 0; i < mMainTitles.size(); i++) {
            // The anonymous entity needs an effectively final copy of the loop index to read its
            // title.
            final int finalI = i;
            mMainTabsEntitys.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return mMainTitles.get(finalI);
                }

                @Override
                public int getTabSelectedIcon() {
                    // No icon resources are supplied for the tabs, selected or not.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        tabs.setTabData(mMainTabsEntitys);

    }


}
