/*
 * About screen that sets a "关于我们" toolbar and shows the version string returned by
 * Tools.getVersion in tvVersionCode, prefixed with "当前版本".
 */
package com.syvenor.laborshare.ui.common.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.utils.Tools;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_about_us)
public class AcAboutUs extends BaseActivity {
    @ViewInject(R.id.tvVersionCode)
    TextView tvVersionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBar(new ToolBarOptions("关于我们"));
        String versionCode = Tools.getVersion(this);
        Log.d(TAG, "版本号："+versionCode);
        tvVersionCode.setText("当前版本 "+versionCode);
    }
}
