/*
 * Entry screen whose two buttons record the chosen side in shared preferences under port_type: "1"
 * for login and "2" for register. Both buttons then open AcLoginPw, whose fragments send that
 * value as portType. onResume clears the stored value each time the screen is shown, so coming
 * back here forgets the earlier choice. analyzeIntent reads and logs the parts of a launching data
 * URI and reports whether one was present.
 */
package com.syvenor.laborshare.ui.login.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.ui.uiKit.CustomButton;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";
    @ViewInject(R.id.btLogin)
    CustomButton btLogin;
    @ViewInject(R.id.btRegister)
    CustomButton btRegister;

    private boolean isFromHtml = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageView(this, null);
        btLogin.setOnClickListener(this);
        btRegister.setOnClickListener(this);
    }

    @Override
    public void onResume() {
                super.onResume();
                // Runs on first display and on every return, for example Back from AcLoginPw, so
                // only the next button press sets port_type.
                SharedPreferenceUtils.putString(this,"port_type","");
    }

    /**
     * Reads getData() only when getScheme() is empty, and returns true as soon as a data URI
     * exists. The parsed parts are only logged, not kept. It returns false when the intent has a
     * scheme or carries no data.
     */
    private boolean analyzeIntent() {
        Intent intent = getIntent();
        String schemeStr = intent.getScheme();
        if (TextUtils.isEmpty(schemeStr)) {
            String dataString = intent.getDataString();
            Uri uri = intent.getData();
            System.out.println("scheme:" + schemeStr);
            if (uri != null) {
                uri.toString();
                String scheme = uri.getScheme();
                String host = uri.getHost();
                int port = uri.getPort();
                String path = uri.getPath();
                String path1 = uri.getEncodedPath();
                String queryString = uri.getQuery();
                String from = uri.getQueryParameter("from");
                String id = uri.getQueryParameter("id");
                Log.d(TAG, "host:" + host);
                Log.d(TAG, "dataString:" + dataString);
                Log.d(TAG, "id:" + id);
                Log.d(TAG, "path:" + path);
                Log.d(TAG, "path1:" + path1);
                Log.d(TAG, "queryString:" + queryString);
                Log.d(TAG, "from:" + from);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLogin:
                // Both buttons open the same AcLoginPw; only the stored port_type tells the two
                // flows apart.
                SharedPreferenceUtils.putString(this,"port_type","1");
                startActivity(new Intent(this, AcLoginPw.class));
                break;
            case R.id.btRegister:
                SharedPreferenceUtils.putString(this,"port_type","2");
                startActivity(new Intent(this, AcLoginPw.class));
                break;
        }
    }
}
