/*
 * Runs the start-up sequence. onCreate asks for runtime permissions, shows the installed version
 * and, if a network is connected, asks the server whether that version needs an update. The
 * version reply (request code 10002) stores the state, and getVersion then either fetches the
 * common dictionary when the state is "0" or offers an update dialog. Confirming downloads the APK
 * with xUtils, checks that its package name and signatures match this app, and hands it to the
 * system installer. Cancelling or a failed version check goes on to the dictionary request, while
 * a failed download or failed check shows the dialog again. The dictionary reply (code 10001),
 * success or failure, ends in selectedActivity.
 */
package com.syvenor.laborshare.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.AppLevelResponse;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.ui.home.ui.AcMain;
import com.syvenor.laborshare.ui.login.ui.LoginActivity;
import com.syvenor.laborshare.ui.uiKit.promptDialog.PromptDialogFragment;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.FileUtils;
import com.syvenor.laborshare.utils.NetworkTools;
import com.syvenor.laborshare.utils.PermissionListener;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.syvenor.laborshare.utils.Tools;
import com.syvenor.laborshare.utils.UpdataDialogFragment;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The class serves as both listener types: typed responses arrive in
 * onApiRequestSuccess/onApiRequestError and raw JSON arrives in the onGetJsonApiRequest callbacks,
 * which act only on the request code they expect.
 */
public class SplashActivity extends BaseActivity implements NetWorkHelper.GetJsonApiRequestListener, NetWorkHelper.ApiRequestListener {
    private static final String TAG = "SplashActivity";

    /**
     * A new dialog is created for each download in downloadFile, then shown, updated and dismissed
     * from the download callbacks.
     */
    private ProgressDialog mProgressDialog;
    /**
     * 下载地址
     */
    private String apkPath = "";
    /**
     * 下载文件的名称
     */
    private static final String DOWNLOAD_NAME = "/laborshare.apk";

    /**
     * Update state taken from the version response. "0" skips the dialog and fetches the
     * dictionary directly; any other value, including null, leads to the update dialog, which also
     * receives this value.
     */
    private String state;

    TextView tvVersionCode;


    /**
     * Kept so that getVersion can be called again after a failed download or signature check
     * without sending a new request.
     */
    private AppLevelResponse appLevelResponse;

    /**
     * Every entry is requested in a single runtime permission request by getPermissions.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏幕
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        tvVersionCode = findViewById(R.id.tvVersionCode);

        StatusBarUtil.setTransparentForImageViewInFragment(SplashActivity.this, null);

        // The version check below runs whatever the permission outcome is; the listener only logs
        // or shows toasts.
        getPermissions();

        // apkPath is the download directory, and DOWNLOAD_NAME is appended to it. The same
        // directory and name are used again in update to find the downloaded file.
        apkPath = FileUtils.getFilePath(this,"laborshare");
        Log.d(TAG,"下载地址 = "  + apkPath +DOWNLOAD_NAME);

        String version = Tools.getVersion(this);
        Log.d(TAG, "版本号：" + version);
        tvVersionCode.setText("版本号：" + version);

        // Without a connection, start-up stops here: no version or dictionary request is made, and
        // the prompt's button opens system settings and calls ActivityUtils.removeAllActivity.
        if (NetworkTools.isNetworkConnected(getApplicationContext())) {
            getVersionFromNetwork(version);
        } else {
            showPromptDialog("请您先连接网络！", "", new PromptDialogFragment.PromptBtnListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                    ActivityUtils.removeAllActivity();
                }
            });
        }
    }

    private void getPermissions() {
        // Runtime permission requests exist only from API 23; on older versions nothing is
        // requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRuntimePermissions(PERMISSIONS_STORAGE, new PermissionListener() {
                @Override
                public void granted() {
                    // 权限申请通过后执行的逻辑
                    Log.d(TAG, "权限申请通过了");
                }

                @Override
                public void denied(List<String> deniedPermissions) {
                    for (String permission : deniedPermissions) {
                        Toast.makeText(SplashActivity.this, "没有读写文件权限，请检查读写文件权限是否打开！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 获取新版本信息
     */
    private void getVersionFromNetwork(String version) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceType", "1");
        // The installed version string is sent as the level parameter, and the reply is matched in
        // onApiRequestSuccess by request code 10002.
        params.put("level", version);
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.APPLEVEL, params, 10002, AppLevelResponse.class);
        // The loading dialog is opened after the request is issued and is closed in
        // onApiRequestSuccess or onApiRequestError.
        showLoadDialog();
    }

    /**
     * Request code of the dictionary JSON request, checked in both JSON callbacks.
     */
    private final int GET_DICT_CODE = 10001;
    @Override
    public void onGetJsonApiRequestSuccess(final Object result, int code) {
        Log.d(TAG, "[onApiRequestSuccess] - 网络请求成功-code = " + code);
        Log.d(TAG, "[onApiRequestSuccess] - obj = " + result);
        if (code == GET_DICT_CODE) {
            hideLoadDialog();
            Log.d(TAG, "常用字典获取成功（更新本地常用字典） - str = " + result.toString());
            // Preferences are written on a background thread while selectedActivity continues on
            // the calling thread, so the next screen may start before the new dictionary is
            // stored.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferenceUtils.putString(SplashActivity.this, "dict", "");
                    SharedPreferenceUtils.putString(SplashActivity.this, "dict", result.toString());
                }
            }).start();

            selectedActivity();
        }
    }

    @Override
    public void onGetJsonApiRequestError(String error, int code) {
        Log.d(TAG, "网络请求失败-code = " + code);
        // On failure, the previously stored dictionary is left untouched and navigation proceeds
        // anyway.
        if (code == GET_DICT_CODE) {
            hideLoadDialog();
            Log.d(TAG, "获取常用字典失败（继续使用原来的本地字典）- error = " + error);
            selectedActivity();
        }
    }

    /**
     * Relies on appLevelResponse and state having been set by onApiRequestSuccess; called before
     * that, appLevelResponse is null and getContent throws.
     */
    private void getVersion() {
        String content = appLevelResponse.getContent();
        if ("0".equals(state)) {
            getDict();
        } else {
            showUpdataDialogFragment("版本升级", content, appLevelResponse.getLink());
        }
    }

    public void showUpdataDialogFragment(String title, String message, final String url) {
        FragmentManager fm = getSupportFragmentManager();
        final UpdataDialogFragment buttonDialogFragment = new UpdataDialogFragment();
        // The dialog cannot be cancelled by back or an outside touch, so the user has to choose
        // one of the two buttons; state is passed on to the dialog as well.
        buttonDialogFragment.setCancelable(false);
        buttonDialogFragment.show(title, message, state, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "点击了确定");
                buttonDialogFragment.dismiss();
                //创建目录
                File dir = new File(apkPath);
                if (!dir.exists()) {
                    //如果目录不存在，创建目录
                    Log.d(TAG, "地址错误，重新创建");
                    dir.mkdirs();
                } else {
                    Log.d(TAG, "地址正确");
                }
                downloadFile(url,apkPath + DOWNLOAD_NAME);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "点击了取消");

                // Cancelling skips the update and continues start-up with the dictionary request.
                showLoadDialog();
                getDict();
            }
        }, fm);
    }


    /**
     * 下载文件
     *
     * @param url
     * @param savePath
     */
    private void downloadFile(String url, String savePath) {
        mProgressDialog = new ProgressDialog(this);
        RequestParams requestParams = new RequestParams(url);
        Log.d(TAG, "Url ==>" + url);
        Log.d(TAG, "path ==> " + savePath);
        // setSaveFilePath makes xUtils write the response body to this file and pass that File to
        // onSuccess.
        requestParams.setSaveFilePath(savePath);
        Log.d(TAG, "requestParams ==> " + requestParams);
        x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The dialog is configured and shown on each progress callback, and the long sizes
                // are cast to int for setMax and setProgress.
                mProgressDialog.setTitle("升级");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setMessage("亲，努力下载中。。。");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                mProgressDialog.setMax((int) total);
                mProgressDialog.setProgress((int) current);
            }

            @Override
            public void onSuccess(File result) {
                Toast.makeText(SplashActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
                // 安装应用
                update();
                mProgressDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(SplashActivity.this,"下载失败",Toast.LENGTH_SHORT).show();

                mProgressDialog.dismiss();
                // 重新提示升级，可重试或取消
                getVersion();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 安装应用
     */
    private void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // new File(apkPath, DOWNLOAD_NAME) resolves to the same path that downloadFile received as
        // apkPath + DOWNLOAD_NAME.
        File file = new File(apkPath, DOWNLOAD_NAME);
        if (file.exists()) {
            // A failed check shows a toast and brings the update dialog back instead of
            // installing.
            if (!isSignedLikeThisApp(file)) {
                Toast.makeText(this, "安装包校验失败！", Toast.LENGTH_SHORT).show();
                getVersion();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //Android N
                Uri uriForFile = FileProvider.getUriForFile(this, "com.syvenor.laborshare.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
            } else {
                //提示用户安装
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            startActivity(intent);
        } else {
            Toast.makeText(this, "未找到apk文件！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 校验安装包的包名与签名是否与当前应用一致
     */
    private boolean isSignedLikeThisApp(File file) {
        // getPackageArchiveInfo parses the downloaded APK. A null result, missing signatures or a
        // different package name rejects it before the installed app is even queried.
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element, so both must
            // hold equal signatures in the same order.
            return installedInfo.signatures != null
                    && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * 页面跳转
     */
    private void selectedActivity() {
        // A missing or empty token sends the user to login. With a token, only port type "1" or
        // "2" opens AcMain, and any other value, including empty, goes to login. Each branch
        // finishes this activity, so back does not return to the splash screen.
        String token = SharedPreferenceUtils.getString(SplashActivity.this, "token", "");
        if ("".equals(token) || token == null) {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            //关闭此Activity
            SplashActivity.this.finish();
        } else {
            String protType = SharedPreferenceUtils.getString(SplashActivity.this, "port_type", "");
            Log.d(TAG, "[selectedActivity] - protType = " + protType);
            if ("1".equals(protType) || "2".equals(protType)) {
                startActivity(new Intent(SplashActivity.this, AcMain.class));
                //关闭此Activity
                SplashActivity.this.finish();
            } else {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                //关闭此Activity
                SplashActivity.this.finish();
            }
        }

    }

    /**
     * 获取公共字典
     */
    private void getDict() {
        // Shows its own loading dialog; the raw JSON reply comes back through
        // onGetJsonApiRequestSuccess or onGetJsonApiRequestError with GET_DICT_CODE.
        showLoadDialog();
        Map<String, String> params = new HashMap<>();
        params.put("deviceType", "1");

        NetWorkHelper.getInstens().getJSON(this, NetworkConfig.NETWORK_URL + NetworkConfig.GET_DICT, params, GET_DICT_CODE);
    }

    @Override
    public void onApiRequestSuccess(BaseResponse result, int code) throws JSONException {
        Log.d(TAG, "code = " + code);
        // Only the version request uses code 10002 in this class, and the cast holds because
        // AppLevelResponse.class was passed with that request.
        if (code == 10002) {
            hideLoadDialog();
            appLevelResponse = (AppLevelResponse) result;
            state = appLevelResponse.getState();
            getVersion();
        }
    }

    @Override
    public void onApiRequestError(String error, int code) {
        Log.d(TAG, "apiCode = " + error);
        // Handles every code, not only 10002; a failed version check skips the update and
        // continues with the dictionary request.
        hideLoadDialog();
        // 版本检查失败时继续使用本地版本
        getDict();
    }
}
