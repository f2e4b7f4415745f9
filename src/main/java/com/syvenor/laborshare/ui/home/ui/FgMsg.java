/*
 * Hosts the message screen: three child pages for system, job and customer-service messages in a
 * pager with a matching tab bar, plus a banner asking the user to turn on notifications. lazyLoad
 * fills mMainTitles and then builds the pages, and the pager and tab listeners keep the selected
 * page and tab in step. Each onResume rechecks whether notifications are enabled and shows or
 * hides the banner.
 */
package com.syvenor.laborshare.ui.home.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseLazyFragment;
import com.syvenor.laborshare.ui.home.adapter.TabFragAdapter;
import com.syvenor.laborshare.ui.message.ui.FgCustomMsgChild;
import com.syvenor.laborshare.ui.message.ui.FgJobMsgChild;
import com.syvenor.laborshare.ui.message.ui.FgSystemMsgChild;
import com.syvenor.laborshare.ui.uiKit.IndexViewPager;
import com.syvenor.laborshare.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fg_msg)
public class FgMsg extends BaseLazyFragment {
    private static final String TAG = FgMsg.class.getSimpleName();
    @ViewInject(R.id.rootView)
    LinearLayout rootView;
    @ViewInject(R.id.vPager)
    IndexViewPager vPager;
    @ViewInject(R.id.tabs)
    CommonTabLayout tabs;
    @ViewInject(R.id.layNotify)
    LinearLayout layNotify;
    @ViewInject(R.id.layGoSeting)
    LinearLayout layGoSeting;
    @ViewInject(R.id.imgClose)
    ImageView imgClose;

    /**
     * Tab titles; their order must match the fragment order built in initTabs, since one index
     * serves both.
     */
    private List<String> mMainTitles = new ArrayList<>();

    @Override
    protected void lazyLoad() {
        // Titles are added before initTabs because both the adapter and the tab entities read this
        // list.
        addTopView(rootView, getResColor(R.color.cfa5526));
        mMainTitles.add("系统消息");
        mMainTitles.add("用工消息");
        mMainTitles.add("客服消息");

        vPager.setScanScroll(false);
        initTabs();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so the banner disappears once the user comes back from settings
        // with notifications enabled.
        boolean isNotify = Tools.isNotificationEnabled(getContext());
        Log.d(TAG, "通知状态 = " + isNotify);
        if (isNotify) {
            layNotify.setVisibility(View.GONE);
        } else {
            layNotify.setVisibility(View.VISIBLE);

            // Click handlers are wired only while the banner is shown; closing it hides it just
            // until the next resume, when the check runs again.
            layGoSeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toSetting();
                }
            });
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layNotify.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Opens this app's page in system settings so the user can turn notifications on;
     * FLAG_ACTIVITY_NEW_TASK lets it start in its own task.
     */
    private void toSetting() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 the app-details action takes the package as a "package" URI; at API 8 and
        // below the installed-app-details screen is opened by class name with the package name as
        // an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
        }
        startActivity(intent);
    }

    private void initTabs() {
        final ArrayList<Fragment> fragmentsList = new ArrayList<>();
        fragmentsList.add(new FgSystemMsgChild());
        //如果是工人岗位管理
        if (isWorker()) {
            fragmentsList.add(new FgJobMsgChild());
        } else {
            fragmentsList.add(new FgJobMsgChild());
        }
        fragmentsList.add(new FgCustomMsgChild());

        // The offscreen limit equals the page count, so all three child fragments stay alive while
        // switching tabs.
        vPager.setOffscreenPageLimit(fragmentsList.size());
        TabFragAdapter mMainAdapter = new TabFragAdapter(getChildFragmentManager(), fragmentsList, mMainTitles);
        vPager.setAdapter(mMainAdapter);
        // Pager swipes select the tab here, and tab taps below select the page, keeping the two in
        // step.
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
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < mMainTitles.size(); i++) {
            final int index = i;
            // Each entry captures its own index and reads its title from mMainTitles at that
            // position; both icon getters return 0.
            tabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return mMainTitles.get(index);
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        tabs.setTabData(tabEntities);
    }
}
