/*
 * Shows a toolbar title and the user_agreement string resource as the body text. It makes no
 * network call and keeps no state of its own.
 */
package com.syvenor.laborshare.ui.login.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.common.ToolBarOptions;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户协议，静态文本
 */
@ContentView(R.layout.ac_user_agreement)
public class AcUserAgreement extends BaseActivity {

    @ViewInject(R.id.tvContent)
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBar(new ToolBarOptions("用户协议"));
        tvContent.setText(R.string.user_agreement);
    }
}
