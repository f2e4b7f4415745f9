/*
 * The shared base for the app's screens. In onCreate it locks portrait, injects xUtils views,
 * tints the status bar, registers with ActivityUtils and builds the loading dialog; onDestroy
 * unregisters it. Umeng page timing starts in onResume and ends in onPause under the subclass name
 * held in TAG. Runtime permissions go through two static fields, the most recently created
 * activity and the last listener, so requestRuntimePermissions and onRequestPermissionsResult
 * report to the same listener. The remaining methods are helpers for the toolbar, status bar
 * colors, the role check, navigation with a result, sharing, the keyboard and dialogs.
 */
package com.syvenor.laborshare.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jaeger.library.StatusBarUtil;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.ui.login.ui.OnFragmentInteractionListener;
import com.syvenor.laborshare.ui.uiKit.integralDialogFragment.IntegralDialogFragment;
import com.syvenor.laborshare.ui.uiKit.progress.CustomProgressDialog;
import com.syvenor.laborshare.ui.uiKit.promptDialog.PromptDialogFragment;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.PermissionListener;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.syvenor.laborshare.utils.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class BaseActivity extends AppCompatActivity implements OnFragmentInteractionListener {
    /**
     * Runtime simple name of the concrete subclass, for example MainActivity for a subclass of
     * that name, used as the Umeng page name.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * Set in every onCreate, so it holds whichever activity was created most recently;
     * requestRuntimePermissions checks and requests against this activity, not against the caller.
     */
    private static Activity activity;
    private Toolbar toolbar;
    /**
     * Static, so all activities share one pending callback, and each new request replaces the
     * previous listener.
     */
    private static PermissionListener mListener;

    private CustomProgressDialog customProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;
        // xUtils injects the subclass's annotated views here, after super.onCreate, so injected
        // fields are filled before the subclass's own onCreate code runs past its super call.
        x.view().inject(this);
        //init statusBar下拉时呈现的颜色
        StatusBarUtil.setColor(this,getResColor(R.color.cfa5526),0);
        ActivityUtils.addActivity(this);

        // Built once per activity; showLoadDialog depends on this having run, while hideLoadDialog
        // tolerates null.
        customProgressDialog=new CustomProgressDialog(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    protected AppBarLayout getAppBarLayout() {
        return findViewById(R.id.appbar);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * 设置toolbar
     *
     * @param toolbarOptions
     */

    public void setToolBar(ToolBarOptions toolbarOptions) {
        // Needs a layout with a toolbar view, plus tvTitle, tvRight and imgBack inside it. The
        // native title is blanked so only tvTitle shows text. Zero or empty option values leave a
        // part unchanged; when both titleId and titleString are set, titleString is applied later
        // and wins. bgColor is resolved as a color resource, while titleTextColor and
        // rightTextColor go to setTextColor as color values.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        if (toolbarOptions.titleId != 0) {
            TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
            tvTitle.setText(toolbarOptions.titleId);
            if (toolbarOptions.titleTextColor != 0) {
                tvTitle.setTextColor(toolbarOptions.titleTextColor);
            }
        }
        if (toolbarOptions.bgColor != 0) {
            toolbar.setBackgroundColor(getResources().getColor(toolbarOptions.bgColor));
        }
        if (!TextUtils.isEmpty(toolbarOptions.titleString)) {
            TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
            tvTitle.setText(toolbarOptions.titleString);
            if (toolbarOptions.titleTextColor != 0) {
                tvTitle.setTextColor(toolbarOptions.titleTextColor);
            }
        }
        if (!TextUtils.isEmpty(toolbarOptions.titleRightString)) {
            TextView tvTitleRight = toolbar.findViewById(R.id.tvRight);
            tvTitleRight.setText(toolbarOptions.titleRightString);
            if (toolbarOptions.rightTextColor != 0) {
                tvTitleRight.setTextColor(toolbarOptions.rightTextColor);
            }
        }
        if (toolbarOptions.logoId != 0) {
            toolbar.setLogo(toolbarOptions.logoId);
        }
        // With navigation enabled, imgBack shows navigateId and acts as Back; otherwise imgBack is
        // hidden, so the layout always needs that view.
        if (toolbarOptions.isNeedNavigate) {
            ImageView backView = toolbar.findViewById(R.id.imgBack);
            backView.setImageResource(toolbarOptions.navigateId);
            backView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            ImageView backView = toolbar.findViewById(R.id.imgBack);
            backView.setVisibility(View.GONE);
        }

        // Registered as the support action bar only after all customization is done.
        setSupportActionBar(toolbar);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * 获取string值
     *
     * @param res
     * @return
     */
    public String getResString(@StringRes int res) {
        return getResources().getString(res);
    }

    /**
     * 获取颜色号
     *
     * @param colorRes
     * @return
     */
    protected int getResColor(@ColorRes int colorRes) {
        return getResources().getColor(colorRes);
    }

    /**
     * 工人返回true
     *
     * @return
     */
    protected boolean isWorker() {
        // The role is read from the preference key port_type. Only the exact string "1" counts as
        // a worker; a missing value defaults to "" and yields false.
        if ("1".equals(SharedPreferenceUtils.getString(this, "port_type", ""))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * status bar Color
     */
    protected void setStatusBarWhite() {
        // On API 23+ the white bar gets dark icons through SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. Older
        // versions cannot darken the icons, so they keep the cfa5526 color instead of white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this,getResColor(R.color.white),0);
            //set status bar字体 black，6.0以下无效
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            StatusBarUtil.setColor(this,getResColor(R.color.cfa5526),0);
        }
    }

    protected void setStatusBarRed() {
        StatusBarUtil.setColor(this,getResColor(R.color.cfa5526),0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23+ no light-bar flag is set, so icons stay light over the colored bar; below
            // that, the icon mode is handed to StatusBarUtils with the result of
            // StatusBarLightMode.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            StatusBarUtils.StatusBarDarkMode(this, StatusBarUtils.StatusBarLightMode(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        ActivityUtils.removeActivity(this);
    }

    /**
     * 申请运行时权限
     *
     * @param permissions
     * @param listener
     */
    public static void requestRuntimePermissions(String[] permissions, PermissionListener listener) {
        // The listener is stored before the loop because granted() can be called right away when
        // every permission is already held.
        mListener = listener;
        // Collects only the permissions not yet held. For example, asking for CAMERA and LOCATION
        // while CAMERA is held requests just LOCATION.
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        // granted() runs once, when all of them are held.
        if (permissionList.isEmpty()) {
            mListener.granted();
        } else {
            // Request code 1 is fixed. onRequestPermissionsResult does not check the code, so any
            // permission result reaching it is routed to mListener.
            ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        // An empty result array, which the platform delivers when the request is interrupted,
        // triggers neither callback.
        if (grantResults.length > 0) {
            List<String> deniedPermissionList = new ArrayList<>();
            // grantResults and permission are parallel arrays. For example, [CAMERA, LOCATION]
            // with [GRANTED, DENIED] leads to denied([LOCATION]).
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissionList.add(permission[i]);
                }
            }
            // As in the request step, granted() runs once when all are granted; else denied()
            // runs once, with every refused permission.
            if (!deniedPermissionList.isEmpty()) {
                mListener.denied(deniedPermissionList);
            } else {
                mListener.granted();
            }
        }
    }

    //页面跳转并传值
    public void myStartActivityForResult(Class<?> clazz, String key, Object value, int requestCode) {
        // The value is wrapped in a Bundle stored under the extra key, with the value under the
        // same key inside it. The receiver must therefore read getBundleExtra(key) and then
        // getSerializable(key). A value that is not Serializable fails the cast with
        // ClassCastException; null passes.
        Intent intent = new Intent(this, clazz);
        Bundle bundle = new Bundle();
        //实现Serializable接口的才可以传递
        bundle.putSerializable(key, (Serializable) value);
        intent.putExtra(key, bundle);
        startActivityForResult(intent, requestCode);
    }

    //显示正在加载
    public void showLoadDialog(){
        // Assumes onCreate has already built the dialog.
        customProgressDialog.show();
    }

    //隐藏正在加载
    public void hideLoadDialog(){
        if(customProgressDialog!=null)
            customProgressDialog.dismiss();
    }

    //显示加载进度条
    @Override
    public void showProgress() {
        // Fragments call these OnFragmentInteractionListener methods to drive this activity's
        // single loading dialog.
        showLoadDialog();
    }

    //隐藏加载进度条
    @Override
    public void hideProgress() {
        hideLoadDialog();
    }

    protected void showShare(String title, String text, String imagePath, String url, PlatformActionListener listener) {
        // Builds a ShareSDK one-key share panel with the given content and shows it over this
        // activity; the listener receives the share outcome.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(title);
        // text是分享文本
        oks.setText(text);
        // 图片地址
        oks.setImageUrl(imagePath);
        // 分享链接
        oks.setUrl(url);
        //监听
        oks.setCallback(listener);
        // 启动分享GUI
        oks.show(this);
    }

    protected void hideKeyboard(){
        // Uses the decor view's window token, so it works whichever view has focus.
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void showIntegralDialog(String title, String content, IntegralDialogFragment.ImgCloseListener listener) {
        // Each call creates a new dialog shown on this activity's fragment manager, and the
        // listener is bound to that instance only.
        IntegralDialogFragment integralDialogFragment = new IntegralDialogFragment(title, content);
        this.getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        integralDialogFragment.show(this.getSupportFragmentManager());
        integralDialogFragment.setImgCloseListener(listener);
    }

    protected void showPromptDialog(String title, String content, PromptDialogFragment.PromptBtnListener listener) {
        PromptDialogFragment promptDialogFragment = new PromptDialogFragment(title, content);
        this.getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        promptDialogFragment.show(this.getSupportFragmentManager());
        promptDialogFragment.setPromptBtnListener(listener);
    }
}
