/*
 * Settings menu shared by workers and companies; xUtils routes the three row clicks to one
 * handler. The password and about rows just open their screens. Logout opens an ExitDialog whose
 * callback acts only on the confirm button.
 */
package com.syvenor.laborshare.ui.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.ui.uiKit.dialogfragment.ExitDialog;
import com.syvenor.laborshare.utils.ActivityUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 设置（工人、企业共用）：设置密码、关于我们、退出登录
 */
@ContentView(R.layout.ac_setting)
public class AcSetting extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBar(new ToolBarOptions("设置"));
    }

    @Event({R.id.laySetPassword, R.id.layAboutUs, R.id.tvLogout})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.laySetPassword:
                startActivity(new Intent(this, Ac_SetPassword.class));
                break;
            case R.id.layAboutUs:
                startActivity(new Intent(this, AcAboutUs.class));
                break;
            case R.id.tvLogout:
                // A new dialog is built on every tap, each with its own callback.
                ExitDialog exitDialog = new ExitDialog();
                exitDialog.setDialogCallBack(new ExitDialog.DialogCallBack() {
                    @Override
                    public void onViewClick(View view) {
                        //退出登录：清除token和身份，回到登录页
                        if (view.getId() == R.id.tvConfirm) {
                            // Only tvConfirm reaches startLogin; any other view reported by the
                            // dialog does nothing here.
                            ActivityUtils.startLogin(AcSetting.this);
                        }
                    }
                });
                exitDialog.show(getSupportFragmentManager());
                break;
        }
    }
}
