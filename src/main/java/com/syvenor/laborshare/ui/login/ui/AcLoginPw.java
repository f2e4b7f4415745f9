/*
 * Hosts the two login forms in one pager: the SMS-code form and the password form. The two header
 * buttons and the pager's own page-selected events both go through setCurrentPage. That method
 * moves the pager and recolours the buttons so the active one stands out. The order in which
 * initViewPager adds the fragments decides which page index each button maps to.
 */
package com.syvenor.laborshare.ui.login.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.adapter.FragAdapter;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.ui.uiKit.CustomButton;
import com.syvenor.laborshare.ui.uiKit.IndexViewPager;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_login_pw)
public class AcLoginPw extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.btMsgLogin)
    CustomButton btMsgLogin;
    @ViewInject(R.id.btPwLogin)
    CustomButton btPwLogin;
    @ViewInject(R.id.vPager)
    IndexViewPager vPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageView(this,getAppBarLayout());
        ToolBarOptions options = new ToolBarOptions();
        options.bgColor = getResColor(R.color.transparent);
        setToolBar(options);
        getAppBarLayout().setBackgroundColor(getResColor(R.color.transparent));
        initViewPager();
        initListener();
    }

    private void initViewPager() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new FgMsgLogin());
        fragments.add(new FgPwdLogin());
        // The list order fixes the indices that setCurrentPage and onClick rely on: index 0 is
        // FgMsgLogin and index 1 is FgPwdLogin.
        FragAdapter adapter = new FragAdapter(getSupportFragmentManager(),fragments);
        vPager.setAdapter(adapter);
        vPager.setScanScroll(false);
    }

    private void initListener(){
        btMsgLogin.setOnClickListener(this);
        btPwLogin.setOnClickListener(this);
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The active page's button gets c222222 and the other gets c888888. A position other than 0 or
     * 1 still moves the pager but leaves both colours unchanged.
     */
    private void setCurrentPage(int position){
        vPager.setCurrentItem(position);
        switch (position){
            case 0:
                btMsgLogin.setTextColor(getResColor(R.color.c222222));
                btPwLogin.setTextColor(getResColor(R.color.c888888));
                break;
            case 1:
                btPwLogin.setTextColor(getResColor(R.color.c222222));
                btMsgLogin.setTextColor(getResColor(R.color.c888888));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btPwLogin:
                setCurrentPage(1);
                break;
            case R.id.btMsgLogin:
                setCurrentPage(0);
                break;
        }
    }
}
