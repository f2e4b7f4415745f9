/*
 * Builds a four-tab sign-up list for one job. It reads jobId and workId from the launching Intent
 * and creates four FgSignUp pages that share both ids and differ only in their type argument. It
 * then wires them through SignUpFragAdapter into the IndexViewPager and the SlidingTabLayout. On
 * Android M and above it also asks at runtime for the phone-call permission. A denial only shows a
 * toast, and the list is built either way.
 */
package com.syvenor.laborshare.ui.company.ui;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.ui.company.adapter.SignUpFragAdapter;
import com.syvenor.laborshare.ui.uiKit.IndexViewPager;
import com.syvenor.laborshare.utils.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_sign_up_list)
public class AcSignUpList extends BaseActivity {

    /**
     * Holds a single permission and is passed as the array argument of requestRuntimePermissions.
     */
    private static String[] PERMISSIONS_CALL_PHONE = {
            Manifest.permission.CALL_PHONE,
    };
    @ViewInject(R.id.vPager)
    IndexViewPager vPager;
    @ViewInject(R.id.tabs)
    SlidingTabLayout tabs;
    /**
     * Both ids default to an empty string, so the fragments receive "" rather than null when the
     * Intent lacks an extra.
     */
    private String jobId = "";
    private String workId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ToolBarOptions options = new ToolBarOptions();
        options.titleString = "岗位报名";
        setToolBar(options);

        // The outcome does not gate the page setup: granted only logs, denied only toasts, and
        // initViewPager runs unconditionally afterwards.
        getPermissions();

        // The null check keeps the "" default when the extra is missing, because a present extra
        // replaces it.
        if (getIntent().getStringExtra("jobId") != null)
            jobId = getIntent().getStringExtra("jobId");
        if (getIntent().getStringExtra("workId") != null)
            workId = getIntent().getStringExtra("workId");
        Log.d(TAG, "jobId = " + jobId);
        Log.d(TAG, "workId = " + workId);
        initViewPager();

    }

    private void getPermissions() {
        // Below M, permissions are granted at install time, so no runtime request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRuntimePermissions(PERMISSIONS_CALL_PHONE, new PermissionListener() {
                @Override
                public void granted() {
                    Log.d(TAG, "权限申请通过了" );
                }

                @Override
                public void denied(List<String> deniedPermissions) {
                    Toast.makeText(AcSignUpList.this, "打电话权限没有开启，请开启打电话权限！",
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void initViewPager() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // Each page gets its own Bundle, and the order of the adds sets the tab order: index 0 is
        // REGISTERED, 1 INVITED, 2 ACCEPT and 3 CANCELED.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", FgSignUp.REGISTERED);
        bundle1.putString("jobId", jobId);
        bundle1.putString("workId",workId);
        FgSignUp fgSignUp1 = new FgSignUp();
        fgSignUp1.setArguments(bundle1);
        fragmentList.add(fgSignUp1);

        FgSignUp fgSignUp2 = new FgSignUp();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", FgSignUp.INVITED);
        bundle2.putString("jobId", jobId);
        bundle2.putString("workId",workId);
        fgSignUp2.setArguments(bundle2);
        fragmentList.add(fgSignUp2);

        FgSignUp fgSignUp3 = new FgSignUp();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", FgSignUp.ACCEPT);
        bundle3.putString("jobId", jobId);
        bundle3.putString("workId",workId);
        fgSignUp3.setArguments(bundle3);
        fragmentList.add(fgSignUp3);

        FgSignUp fgSignUp4 = new FgSignUp();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("type", FgSignUp.CANCELED);
        bundle4.putString("jobId", jobId);
        bundle4.putString("workId",workId);
        fgSignUp4.setArguments(bundle4);
        fragmentList.add(fgSignUp4);

        SignUpFragAdapter adapter = new SignUpFragAdapter(getSupportFragmentManager(), fragmentList);
        // The adapter must be set before tabs.setViewPager, because the tab layout builds its tabs
        // from the pager's adapter.
        vPager.setAdapter(adapter);
        tabs.setViewPager(vPager);
        // The limit equals the page count, 4, which covers the 3 pages beside any current one.
        // Once all fragments are created they stay alive across tab switches instead of being
        // destroyed and reloaded.
        vPager.setOffscreenPageLimit(fragmentList.size());

    }


}
