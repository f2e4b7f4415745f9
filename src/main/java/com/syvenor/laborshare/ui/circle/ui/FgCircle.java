/*
 * Builds the forum area as one tab per topic from DictUtils, each tab holding an FgCircleChild
 * list page. Each child gets its topic id under the argument key "code", and tab titles come from
 * the topic names in the same order. The floating publish button opens AcCircleRelease.
 */
package com.syvenor.laborshare.ui.circle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseLazyFragment;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel1;
import com.syvenor.laborshare.ui.home.adapter.TabFragAdapter;
import com.syvenor.laborshare.utils.DictUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 劳动圈
 */

@ContentView(R.layout.fg_circle)
public class FgCircle extends BaseLazyFragment {

    @ViewInject(R.id.tabs)
    SlidingTabLayout tabs;

    @ViewInject(R.id.vPager)
    ViewPager vPager;

    @ViewInject(R.id.btPublish)
    FloatingActionButton btPublish;

    @ViewInject(R.id.rootView)
    LinearLayout rootView;

    private List<String> mMainTitles = new ArrayList<>();

    /**
     * Runs when BaseLazyFragment decides to load; it builds the titles and child pages and then
     * links the tabs to the pager.
     */
    @Override
    protected void lazyLoad() {

        addTopView(rootView, getResColor(R.color.cfa5526));

        ArrayList<Fragment> fragments = new ArrayList<>();
        List<MyDictModel1> forumTopicMapList = DictUtils.getInstens().getForumTopicMapList();
        for (MyDictModel1 dictModel1 : forumTopicMapList) {
            mMainTitles.add(dictModel1.getName());
        }
        FgCircleChild circleChild;
        // Children are created in the same order as the titles, so tab i shows the topic at index
        // i.
        for (int i = 0; i < forumTopicMapList.size(); i++) {
            circleChild = new FgCircleChild();
            Bundle bundle = new Bundle();
            // FgCircleChild.setArguments reads this key and sends the value as sourceType when it
            // asks for posts.
            bundle.putString("code", forumTopicMapList.get(i).getId());
            circleChild.setArguments(bundle);
            fragments.add(circleChild);
        }
        TabFragAdapter adapter = new TabFragAdapter(getChildFragmentManager(), fragments, mMainTitles);
        vPager.setAdapter(adapter);
        //设置缓存，将所有的View缓存起来，不用每次都刷新
        vPager.setOffscreenPageLimit(fragments.size());
        tabs.setViewPager(vPager);
    }

    @Event({R.id.btPublish})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btPublish:
                //跳转到发布动态页面
                startActivity(new Intent(mContext, AcCircleRelease.class));
                break;
        }
    }
}
