/*
 * Lets a worker pick, crop and upload a photo for identity certification, and shows the review
 * state passed in by the caller. onCreate reads personState and personPhoto from the intent, loads
 * any stored photo and chooses which of the pending, failed or approved panels is visible. Tapping
 * the image opens a gallery-or-camera dialog, and onActivityResult hands either result to a crop
 * screen whose output path is kept in newPhotoPath and displayed. The submit button compresses
 * that file on a background thread, which posts the compressed path to handler so updatePhoto can
 * upload it from the main thread. The upload callback switches to the pending panel when the
 * server's saveState is "1".
 */
package com.syvenor.laborshare.ui.worker.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.ui.uiKit.CustomButton;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.CameraUtils;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.FileUtils;
import com.syvenor.laborshare.utils.PermissionListener;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 工人身份认证
 */
@ContentView(R.layout.ac_worker_certified)
public class AcWorkerCertified extends BaseActivity implements NetWorkHelper.GetJsonApiRequestListener {

    /**
     * Tapping opens the photo source dialog; it is disabled in states "2" and "3", so the photo
     * cannot be replaced while pending or approved.
     */
    @ViewInject(R.id.imgWorkerCertified)

    private ImageView imgWorkerCertified;//选择图片按钮

    /**
     * Hidden in every known state at start and after a successful upload; it is shown only after a
     * new photo has been sent to the crop screen.
     */
    @ViewInject(R.id.btnCardUpload)
    private CustomButton btnCardUpload;//提交按钮

    @ViewInject(R.id.layShenHeShibai)
    RelativeLayout layShenHeShibai;//审核失败

    @ViewInject(R.id.layShenHeZhong)
    RelativeLayout layShenHeZhong;//审核中

    @ViewInject(R.id.layChenGong)
    RelativeLayout layChenGong;//审核成功

    @ViewInject(R.id.tvClick)
    TextView tvClick;//点我上传

    /**
     * Both values come from intent extras set by the caller and may be null; personPhoto is a
     * relative path that is appended to the head URL from DictUtils.
     */
    private String personState;//返回状态
    private String personPhoto;//返回图片路径

    /**
     * Requested in onCreate on API 23 and above. A denial only shows one toast per denied
     * permission and blocks nothing else.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Message "what" shared by the compression thread and handler; both sides must use this same
     * field for the upload to start.
     */
    private int HAVE_PHOTO = 0xAAAAAAAA;

    /**
     * The two request codes tell gallery and camera results apart in onActivityResult; the crop
     * result arrives under UCrop.REQUEST_CROP instead.
     */
    private static final int RALLERY_CODE = 101;//相册
    private static final int CAMERA_CODE = 102;//拍照
    /**
     * Passed to the upload call and checked in onGetJsonApiRequestSuccess so that only this
     * request's response changes the panels.
     */
    private static final int WORKER_CARD_UPLOAD_CODE = 10001;//证件上传code

    /**
     * Set by camera() and read when the camera result returns; the null check there covers a
     * result arriving when camera() has not run in this instance.
     */
    private File tempFile; // 拍照保存的临时文件
    /**
     * Stays empty until a crop returns a non-empty path, and submit does nothing while it is
     * empty.
     */
    private String newPhotoPath = "";//裁剪后的照片路径
    private static final String path = Environment.getExternalStorageDirectory().getPath() + File.separator;

    /**
     * Created on the main thread, so handleMessage runs there and updatePhoto can show the loading
     * dialog; it receives the compressed file path from compressionImage.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HAVE_PHOTO) {
                updatePhoto(msg.obj.toString());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ToolBarOptions options = new ToolBarOptions();
        options.titleString = "工人身份认证";
        setToolBar(options);

        getPermissions();

        // Missing extras give null, which both checks below allow for.
        personState = getIntent().getStringExtra("personState");
        personPhoto = getIntent().getStringExtra("personPhoto");

        // Example: personPhoto "a.jpg" loads the head URL followed by "a.jpg"; a null or empty
        // value leaves the layout's default image.
        if (personPhoto != null && !"".equals(personPhoto)) {
            String url = DictUtils.getInstens().getHeadUrl() + personPhoto;
            Glide.with(this).load(url).into(imgWorkerCertified);//默认显示头像
        }

        // "2" is pending, "4" failed and "3" approved; null, empty or any other value leaves the
        // layout's default visibility. In the failed state the image stays enabled so a new photo
        // can be chosen.
        if (!"".equals(personState) && personState != null) {
            if ("2".equals(personState)) {//审核中
                imgWorkerCertified.setEnabled(false);
                btnCardUpload.setVisibility(View.GONE);
                layShenHeShibai.setVisibility(View.GONE);
                layShenHeZhong.setVisibility(View.VISIBLE);
                layChenGong.setVisibility(View.GONE);
                tvClick.setVisibility(View.GONE);
            } else if ("4".equals(personState)) {//失败
                imgWorkerCertified.setEnabled(true);
                btnCardUpload.setVisibility(View.GONE);
                layShenHeShibai.setVisibility(View.VISIBLE);
                layShenHeZhong.setVisibility(View.GONE);
                layChenGong.setVisibility(View.GONE);
            } else if ("3".equals(personState)) {//审核成功
                imgWorkerCertified.setEnabled(false);
                btnCardUpload.setVisibility(View.GONE);
                layShenHeShibai.setVisibility(View.GONE);
                layShenHeZhong.setVisibility(View.GONE);
                layChenGong.setVisibility(View.VISIBLE);
                tvClick.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Submit works only after a crop has set newPhotoPath; the upload itself starts later, from
     * handler, once compression succeeds.
     */
    @Event({R.id.imgWorkerCertified, R.id.btnCardUpload})
    private void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnCardUpload://提交按钮

                Log.d(TAG, "提交按钮被点击了！");
                if (!"".equals(newPhotoPath)) {
                    Log.d(TAG, "newPhotoPath = " + newPhotoPath);
                    compressionImage(newPhotoPath);
                }
                break;
            case R.id.imgWorkerCertified://选择图片按钮

                Log.d(TAG, "选择图片按钮被点击！");

                showTypeDialog();
                break;
        }
    }

    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRuntimePermissions(PERMISSIONS_STORAGE, new PermissionListener() {
                @Override
                public void granted() {
                }

                @Override
                public void denied(List<String> deniedPermission) {
                    for (String permission : deniedPermission) {
                        if (permission.equals(Manifest.permission.CAMERA)) {
                            Toast.makeText(AcWorkerCertified.this, "没有相机权限，请检查相机权限是否打开！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AcWorkerCertified.this, "没有读写文件权限，请检查读写文件权限是否打开！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Any result other than RESULT_OK returns here, so a cancelled pick, capture or crop leaves
     * newPhotoPath and the panels as they were. Gallery and camera results both lead to the crop
     * screen, whose result comes back through the REQUEST_CROP case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RALLERY_CODE://相册

                if (data != null) {
                    // CameraUtils.getPath turns the returned content URI into a file path for the
                    // crop screen.
                    String reallyPath = CameraUtils.getPath(this, data.getData());

                    // UCrop.REQUEST_CROP is passed to the crop screen and handled in its case
                    // below; the 3f and 2f arguments are handed to FileUtils.startUCrop
                    // unchanged.
                    FileUtils.startUCrop(this, reallyPath, UCrop.REQUEST_CROP, 3f, 2f);
                    // The submit button and panels change as soon as the crop screen opens;
                    // clicking submit still uploads only once newPhotoPath is non-empty.
                    btnCardUpload.setEnabled(true);
                    btnCardUpload.setVisibility(View.VISIBLE);
                    layShenHeShibai.setVisibility(View.GONE);
                    layShenHeZhong.setVisibility(View.GONE);
                    layChenGong.setVisibility(View.GONE);
                    tvClick.setVisibility(View.GONE);

                }
                break;
            case CAMERA_CODE://拍照

                if (resultCode == RESULT_CANCELED) {//返回键
                    return;
                }
                // Above Lollipop, camera() passed tempFile as EXTRA_OUTPUT, so the full image is
                // already in that file and is cropped directly; this check must stay in step with
                // the one in camera().
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    if (tempFile != null){
                        FileUtils.startUCrop(this, tempFile.getAbsolutePath(), UCrop.REQUEST_CROP, 3f, 2f);
                        tvClick.setVisibility(View.INVISIBLE);

                        btnCardUpload.setEnabled(true);
                        btnCardUpload.setVisibility(View.VISIBLE);
                        layShenHeShibai.setVisibility(View.GONE);
                        layShenHeZhong.setVisibility(View.GONE);
                        layChenGong.setVisibility(View.GONE);
                        Log.i(TAG, "拿到照片path=" + tempFile.getAbsolutePath());
                    }else {
                        Toast.makeText(AcWorkerCertified.this, "相机异常请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On older versions no output URI was passed, so the image comes back either
                    // as a data URI or as a thumbnail bitmap under the "data" extra.
                    if (data != null) {
                        if (data.getData() != null) {
                            String reallyPath = CameraUtils.getPath(this, data.getData());
                            Log.d(TAG, "拍照地址 = " + data.getData());
                            FileUtils.startUCrop(this, reallyPath, UCrop.REQUEST_CROP, 3f, 2f);
                            tvClick.setVisibility(View.INVISIBLE);

                            btnCardUpload.setEnabled(true);
                            btnCardUpload.setVisibility(View.VISIBLE);
                            layShenHeShibai.setVisibility(View.GONE);
                            layShenHeZhong.setVisibility(View.GONE);
                            layChenGong.setVisibility(View.GONE);
                        } else {
                            try {
                                // The thumbnail bitmap is written into tempFile so the crop screen
                                // gets a file path.
                                Bitmap bm = (Bitmap) data.getExtras().get("data");
                                CameraUtils.saveMyBitmap(bm, tempFile);
                                Log.d(TAG, "拍照地址 = " + tempFile.getAbsolutePath());
                                FileUtils.startUCrop(this, tempFile.getAbsolutePath(), UCrop.REQUEST_CROP, 3f, 2f);
                                tvClick.setVisibility(View.INVISIBLE);

                                btnCardUpload.setEnabled(true);
                                btnCardUpload.setVisibility(View.VISIBLE);
                                layShenHeShibai.setVisibility(View.GONE);
                                layShenHeZhong.setVisibility(View.GONE);
                                layChenGong.setVisibility(View.GONE);

                            } catch (IOException e) {
                                // If saving fails the crop screen is not opened and the panels
                                // stay unchanged; only the stack trace is printed.
                                e.printStackTrace();
                            }
                        }
                    }
                }

                break;
            case UCrop.REQUEST_CROP://裁剪修改

                // UCrop.getOutput reads the cropped file's URI from the result intent; an empty
                // path leaves the previous newPhotoPath in place.
                final Uri resultUri = UCrop.getOutput(data);
                Log.d(TAG, "-----------------path = " + resultUri.getPath());
                if (resultUri.getPath() != null && !"".equals(resultUri.getPath())) {
                    newPhotoPath = resultUri.getPath();
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        Glide.with(this).load(new File(resultUri.getPath())).into(imgWorkerCertified);//默认显示头像
                    } else {
                        Glide.with(this).load(new File(resultUri.getPath())).into(imgWorkerCertified);//默认显示头像
                    }
                }
                tvClick.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 展示获取图片方式的dialog
     */
    private void showTypeDialog() {
        // Each option dismisses the dialog after starting its action.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_select_photo, null);
        TextView tv_select_gallery = view.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = view.findViewById(R.id.tv_select_camera);

        tv_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);//只返回可以打开的结果
                // The gallery chooser opens only if some app handles the intent; otherwise the
                // dialog just closes.
                if (intent.resolveActivity(getPackageManager()) != null) {//选取的程序存在
                    startActivityForResult(Intent.createChooser(intent, null), RALLERY_CODE);
                }
                dialog.dismiss();
            }
        });
        tv_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera();
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Launches the camera with a new timestamped jpg under the app's image directory, so each
     * capture goes to its own file.
     */
    public void camera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Log.d(TAG, "imgPath = " + FileUtils.getImagPath(this, "/laborshare/"));
        tempFile = new File(FileUtils.getImagPath(this, "/laborshare//") + System.currentTimeMillis() + ".jpg");
        if (tempFile.exists()) {
            tempFile.mkdirs();
        }
        // The authority string must match the FileProvider declared in the manifest, otherwise
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, "com.syvenor.laborshare.fileprovider", tempFile);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The output URI is added only above Lollipop, matching the branch that reads tempFile in
        // onActivityResult.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(cameraIntent, CAMERA_CODE);
    }

    /**
     * Sends the image as a multipart upload under the key "file", with the saved token, deviceType
     * "1" and the saved port type. The response arrives tagged with WORKER_CARD_UPLOAD_CODE, and
     * either callback hides the loading dialog shown here.
     */
    public void updatePhoto(String imgPath) {

        Map<String, String> params = new HashMap<>();

        params.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        params.put("deviceType", "1");
        params.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));

        Log.d(TAG, "图片地址 ==> " + imgPath);

        List<KeyValue> fileParams = new ArrayList<>();//图片存储在这里

        fileParams.add(new KeyValue("file", new File(imgPath)));

        String url = NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_CARD_UPLOAD;
        Log.d(TAG, "*******url = " + url);
        NetWorkHelper.getInstens().uplode(this, url, fileParams, params, WORKER_CARD_UPLOAD_CODE);
        showLoadDialog();
    }

    @Override
    public void onGetJsonApiRequestSuccess(Object obj, int code) throws JSONException {
        Log.d(TAG, "code = " + code);
        Log.d(TAG, "obj = " + obj);

        if (code == WORKER_CARD_UPLOAD_CODE) {
            hideLoadDialog();
            JSONObject jsonObject = new JSONObject(obj.toString());
            if("1".equals(jsonObject.get("saveState").toString())){
                String cardPhoto = jsonObject.get("cardPhoto").toString();
                Log.d(TAG, "图片上传成功！- cardPhoto = " + cardPhoto);
                btnCardUpload.setVisibility(View.GONE);
                layShenHeShibai.setVisibility(View.GONE);
                layShenHeZhong.setVisibility(View.VISIBLE);
                layChenGong.setVisibility(View.GONE);

            }else {
                Toast.makeText(this, "证件上传失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onGetJsonApiRequestError(String apiCode, int code) {
        hideLoadDialog();

        Log.d(TAG, "apiCode = " + apiCode);

        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(this);
        }
    }

    /**
     * 压缩图片
     */
    private void compressionImage(String imgPath) {
        new Thread() {
            @Override
            public void run() {
                File file = new File(FileUtils.compressImage(imgPath));
                if (file.exists()) {//压缩成功
                    Log.d(TAG, "压缩后的文件存在" + file.getAbsolutePath());
                    Message msg = new Message();
                    msg.what = HAVE_PHOTO;
                    msg.obj = file.getAbsolutePath();
                    handler.sendMessage(msg);
                } else {
                    Log.d(TAG, "压缩后的不存在" + file.getAbsolutePath());
                }
            }
        }.start();
    }
}
