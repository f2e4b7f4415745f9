/*
 * Lets a company user submit a photo of an identity document or business licence for verification,
 * and shows the review status passed in by the launching Intent. The Intent extras choose the hint
 * text, the placeholder image and which status panel is visible. Tapping the image opens a
 * gallery-or-camera dialog, and the crop result's file path is stored in imgPath. Pressing upload
 * compresses that file on a background thread and hands the compressed path to the main-thread
 * handler, which sends a multipart request through NetWorkHelper. This activity receives the reply
 * as the listener and switches to the "under review" panel on success.
 */
package com.syvenor.laborshare.ui.company.ui;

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

@ContentView(R.layout.ac_worker_certified)//企业身份认证
public class AcUploadIdCard extends BaseActivity implements NetWorkHelper.GetJsonApiRequestListener {

    /**监听图片上传是否成功*/
    private final static int OFFICE_CARD_UPLOAD_CODE = 10001;

    /**
     * Request codes that onActivityResult switches on, together with UCrop.REQUEST_CROP, so all
     * three must stay distinct.
     */
    private static final int CAMERA_CODE = 102;    //照相
    //运行时申请的存储和相机权限
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    private static final int RALLERY_CODE = 101;   //相册

    /**
     * Built once when the class loads; locals and parameters named path in this class shadow it.
     */
    private static final String path = Environment.getExternalStorageDirectory().getPath() + File.separator;//创建文件夹位置
    @ViewInject(R.id.imgWorkerCertified)
    ImageView imgWorkerCertified;           //身份证照片显示
    @ViewInject(R.id.tvTip)
    TextView tvTip;               //身份证照片点击选择显示
    @ViewInject(R.id.layShenHeZhong)
    RelativeLayout layShenHeZhong;          //审核中提示
    @ViewInject(R.id.layChenGong)
    RelativeLayout layChenGong;             //审核成功提示
    @ViewInject(R.id.layShenHeShibai)
    RelativeLayout layShenHeShibai;         //审核失败提示
    @ViewInject(R.id.btnCardUpload)
    CustomButton btnCardUpload;
    @ViewInject(R.id.tvClick)
    TextView tvClick;
    /**
     * Gets a new timestamp-named file each time camera() runs and stays null before that, which is
     * why the camera result checks it before cropping.
     */
    private File tempFile;        //拍照生成的图片文件
    /**
     * Set only when a crop result has a non-empty path; the upload button passes it to
     * compressionImage, so it is null if the user uploads before any crop succeeds.
     */
    private String imgPath;
    /**
     * Tag that the compression thread puts on its message and handleMessage matches; it has no
     * other use here.
     */
    private int HAVE_PHOTO = 0xAAAAAAAA;
    /**
     * The three values below default to "" and are replaced by the Intent extra only when the key
     * is present; getStringExtra gives null for a non-String value, hence the null checks later.
     */
    private String officeState = "";
    private String officeType = ""; //证件类型 1：身份证 2：营业执照或承包合同
    private String officePhoto = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化toolBar
        ToolBarOptions options = new ToolBarOptions();
        options.titleString = "企业身份认证";
        setToolBar(options);

        if (getIntent().hasExtra("officeType")) {
            officeType = getIntent().getStringExtra("officeType");
        }

        if (getIntent().hasExtra("officeState")) {
            officeState = getIntent().getStringExtra("officeState");
        }

        if (getIntent().hasExtra("officePhoto")) {
            officePhoto = getIntent().getStringExtra("officePhoto");
        }

        // A photo already on the server is loaded by appending its relative name to the image base
        // URL from DictUtils; without one, officeType picks the placeholder, and any type other
        // than "1" or "2" leaves the layout's defaults.
        if (officePhoto != null && !"".equals(officePhoto)) {
            String photoUrl = DictUtils.getInstens().getImgUrl() + officePhoto;
            Glide.with(this).load(photoUrl).into(imgWorkerCertified);
        } else {
            if ("1".equals(officeType)) {
                tvTip.setText("本人手持身份证照片");
                imgWorkerCertified.setImageResource(R.mipmap.ic_identity_image);
            } else if ("2".equals(officeType)) {
                tvTip.setText("营业执照或承包合同照片");
                imgWorkerCertified.setImageResource(R.mipmap.ic_license);
            }
        }
        //申请内部存储写权限，首先在清单文件中添加相应的权限
        getPermissions();


        // Status codes as this code reads them: "2" under review, "3" approved, "4" failed. In "2"
        // and "3" the image is disabled so the picker dialog cannot open, and every upload control
        // is hidden. An empty state skips the whole block, so the layout's default visibility
        // stands.
        if (!"".equals(officeState) && officeState != null) {
            if ("2".equals(officeState)) {//审核中
                imgWorkerCertified.setEnabled(false);
                btnCardUpload.setVisibility(View.GONE);
                layShenHeShibai.setVisibility(View.GONE);
                layShenHeZhong.setVisibility(View.VISIBLE);
                layChenGong.setVisibility(View.GONE);
                tvClick.setVisibility(View.GONE);
            } else if ("4".equals(officeState)) {//审核失败
                imgWorkerCertified.setEnabled(true);
                btnCardUpload.setVisibility(View.GONE);
                layShenHeShibai.setVisibility(View.VISIBLE);
                layShenHeZhong.setVisibility(View.GONE);
                layChenGong.setVisibility(View.GONE);
                tvClick.setVisibility(View.GONE);
            } else if ("3".equals(officeState)) {//审核成功
                imgWorkerCertified.setEnabled(false);
                btnCardUpload.setVisibility(View.GONE);
                layShenHeShibai.setVisibility(View.GONE);
                layShenHeZhong.setVisibility(View.GONE);
                layChenGong.setVisibility(View.VISIBLE);
                tvClick.setVisibility(View.GONE);
            } else {
                // Any other non-empty state shows the upload button; tvClick is left as the layout
                // sets it.
                imgWorkerCertified.setEnabled(true);
                btnCardUpload.setVisibility(View.VISIBLE);
                layShenHeShibai.setVisibility(View.GONE);
                layShenHeZhong.setVisibility(View.GONE);
                layChenGong.setVisibility(View.GONE);
            }
        }

    }


    @Event({R.id.imgWorkerCertified, R.id.btnCardUpload})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgWorkerCertified:   //证件照
                showTypeDialog();
                break;

            case R.id.btnCardUpload:        //上传证件
                //压缩图片
                compressionImage(imgPath);
                break;
        }
    }

    /**
     * 获取图片后的回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled picker, camera or crop leaves the
        // screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Every picked image goes through UCrop at a 3:2 aspect before it can become imgPath.
                case RALLERY_CODE://相册
                    if (data != null) {
                        Uri uri = data.getData();
                        FileUtils.startUCrop(AcUploadIdCard.this, CameraUtils.getPath(this, uri), UCrop.REQUEST_CROP, 3.0f, 2.0f);
                        // The upload button is shown and enabled here, before the crop returns, so
                        // it can be pressed while imgPath is still unset.
                        tvClick.setVisibility(View.INVISIBLE);
                        btnCardUpload.setEnabled(true);
                        btnCardUpload.setVisibility(View.VISIBLE);
                        layShenHeShibai.setVisibility(View.GONE);
                        layShenHeZhong.setVisibility(View.GONE);
                        layChenGong.setVisibility(View.GONE);
                    }
                    break;
                case CAMERA_CODE://相机
                    if (resultCode != RESULT_CANCELED) {
                        // The check matches camera(): above LOLLIPOP the camera was given
                        // EXTRA_OUTPUT, so the full picture is already in tempFile. At or below
                        // it, no output URI was passed, and the result comes back in data, either
                        // as a content URI or as a thumbnail Bitmap under the "data" extra.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                            // tempFile is null if this instance never ran camera(), for example
                            // after the activity was recreated, so the user gets a toast instead
                            // of a crop.
                            if (tempFile != null) {
                                FileUtils.startUCrop(AcUploadIdCard.this, tempFile.getAbsolutePath(), UCrop.REQUEST_CROP, 3.0f, 2.0f);
                                tvClick.setVisibility(View.INVISIBLE);
                                btnCardUpload.setEnabled(true);
                                btnCardUpload.setVisibility(View.VISIBLE);
                                layShenHeShibai.setVisibility(View.GONE);
                                layShenHeZhong.setVisibility(View.GONE);
                                layChenGong.setVisibility(View.GONE);
                                Log.i(TAG, "拿到照片path=" + tempFile.getAbsolutePath());
                            } else {
                                Toast.makeText(this, "相机异常请稍后再试！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (data != null) {
                                if (data.getData() != null) {
                                    Log.d(TAG, "拍照地址 = " + data.getData());
                                    FileUtils.startUCrop(AcUploadIdCard.this, CameraUtils.getPath(this, data.getData()), UCrop.REQUEST_CROP, 3.0f, 2.0f);
                                    tvClick.setVisibility(View.INVISIBLE);
                                    btnCardUpload.setEnabled(true);
                                    btnCardUpload.setVisibility(View.VISIBLE);
                                    layShenHeShibai.setVisibility(View.GONE);
                                    layShenHeZhong.setVisibility(View.GONE);
                                    layChenGong.setVisibility(View.GONE);
                                } else {
                                    try {
                                        // 把相机返回的缩略图保存到 tempFile
                                        CameraUtils.saveMyBitmap((Bitmap) data.getExtras().get("data"), tempFile);
                                        Log.d(TAG, "拍照地址 = " + tempFile.getAbsolutePath());
                                        FileUtils.startUCrop(AcUploadIdCard.this, tempFile.getAbsolutePath(), UCrop.REQUEST_CROP, 3.0f, 2.0f);
                                        tvClick.setVisibility(View.INVISIBLE);
                                        btnCardUpload.setEnabled(true);
                                        btnCardUpload.setVisibility(View.VISIBLE);
                                        layShenHeShibai.setVisibility(View.GONE);
                                        layShenHeZhong.setVisibility(View.GONE);
                                        layChenGong.setVisibility(View.GONE);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    break;

                case UCrop.REQUEST_CROP:
                    // UCrop.getOutput reads the cropped file's URI from the result Intent; imgPath
                    // changes only if that path is non-empty.
                    final Uri path = UCrop.getOutput(data);
                    Log.d(TAG, "-----------------" + "path = " + path.getPath());
                    if (path.getPath() != null && !"".equals(path.getPath())) {
                        imgPath = path.getPath();
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                            Glide.with(this).load(new File(path.getPath())).into(imgWorkerCertified);
                        } else {
                            Glide.with(this).load(new File(path.getPath())).into(imgWorkerCertified);
                        }
                    }
                    // The hint is hidden whether or not a usable path came back.
                    tvClick.setVisibility(View.GONE);
                    break;

            }

        }
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the main
     * looper and can start the upload and show the loading dialog from there.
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

    /**
     * 申请存储和相机权限
     */
    private void getPermissions() {
        // Below Android M the permissions are granted at install time, so no runtime request is
        // made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRuntimePermissions(PERMISSIONS_STORAGE, new PermissionListener() {
                @Override
                public void granted() {
                    Log.d(TAG, "权限申请通过了");
                }

                @Override
                public void denied(List<String> deniedPermission) {
                    // One toast per denied permission: denying both storage permissions shows the
                    // storage toast twice, and denying the camera shows its own toast.
                    for (String permission : deniedPermission) {
                        if (permission.equals(Manifest.permission.CAMERA)) {
                            Toast.makeText(AcUploadIdCard.this, "没有相机权限，请检查相机权限是否打开！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AcUploadIdCard.this, "没有读写文件权限，请检查读写文件权限是否打开！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }


    /*选择图片获取方式对话框*/
    private void showTypeDialog() {
        // Both choices dismiss the dialog. The gallery intent starts only if some activity can
        // handle ACTION_GET_CONTENT for images; otherwise the dialog just closes.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_select_photo, null);
        TextView tv_select_gallery = view.findViewById(R.id.tv_select_gallery);//在相册中选取
        TextView tv_select_camera = view.findViewById(R.id.tv_select_camera);//打开相机

        tv_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");//选择图片
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                if (intent.resolveActivity(getPackageManager()) != null) {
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

    /*调用相机拍照并保存图片*/
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Log.d(TAG, "imgPath = " + FileUtils.getImagPath(this, "/laborshare/"));

        // The file name is the current time in milliseconds plus ".jpg", so each capture gets a
        // new file in the directory from FileUtils.getImagPath.
        tempFile = new File(FileUtils.getImagPath(this, "/laborshare/" + "/") + System.currentTimeMillis() + ".jpg");
        if (tempFile.exists()) {
            tempFile.mkdirs();
        }

        // FileProvider turns the file into a content URI that the camera app may write to; the
        // authority string has to match a provider declared for this app.
        Uri mPhotoUri = FileProvider.getUriForFile(this
                , "com.syvenor.laborshare.fileprovider"
                , tempFile);
        //添加权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // EXTRA_OUTPUT is only added above LOLLIPOP, which is why the CAMERA_CODE branch of
        // onActivityResult splits on the same version check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
        }
        startActivityForResult(intent, CAMERA_CODE);


    }


    /*上传图片*/
    public void updatePhoto(String path) {
        //1. 设置参数
        Map<String, String> map = new HashMap<>();

        // The token and port type come from shared preferences and default to "", so a logged-out
        // user still sends the request with empty values; deviceType is always "1".
        map.put("token", SharedPreferenceUtils.getString(this,"token",""));
        map.put("officeType", officeType);
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(AcUploadIdCard.this, "port_type", ""));

        Log.d(TAG, "图片地址 ==> " + path);
        List<KeyValue> files = new ArrayList<KeyValue>();
        // The compressed image goes out as a multipart part named "file".
        files.add(new KeyValue("file", new File(path)));
        //2.设置url
        String url = NetworkConfig.NETWORK_URL + NetworkConfig.OFFICE_CARD_UPLOAD;
        Log.d(TAG, "*******url = " + url);
        //3.访问网络，获取json格式数据
        NetWorkHelper.getInstens().uplode(this, url, files, map, OFFICE_CARD_UPLOAD_CODE);
        // The loading dialog shown here is hidden in either callback.
        showLoadDialog();
    }

    @Override
    public void onGetJsonApiRequestSuccess(Object object, int requestCode) throws JSONException {
        Log.d(TAG, "code = " + requestCode);
        Log.d(TAG, "obj = " + object);
        // Replies with other request codes are only logged, and the loading dialog is hidden only
        // in this branch.
        if (requestCode == OFFICE_CARD_UPLOAD_CODE) {
            hideLoadDialog();
            JSONObject jsonObject = new JSONObject(object.toString());
            // jsonObject.get throws JSONException if "saveState" or "cardPhoto" is missing, and
            // the throws clause passes it to the caller. On success, cardPhoto is only logged.
            String saveState = jsonObject.get("saveState").toString();
            if ("1".equals(saveState)) {
                String cardPhoto = jsonObject.get("cardPhoto").toString();
                Log.d(TAG, "图片上传成功！- cardPhoto = " + cardPhoto);
                // On success the screen matches officeState "2" except that the image stays
                // enabled, so another photo can still be picked.
                btnCardUpload.setVisibility(View.GONE);
                layShenHeShibai.setVisibility(View.GONE);
                layShenHeZhong.setVisibility(View.VISIBLE);
                layChenGong.setVisibility(View.GONE);
            } else {
                Toast.makeText(this, "证件上传失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onGetJsonApiRequestError(String errorCode, int requestCode) {
        hideLoadDialog();
        Log.d(TAG, "apiCode = " + errorCode);
        // An error code of "200" is treated as needing a fresh login and opens the login screen;
        // any other error is only logged, with no message to the user.
        if ("200".equals(errorCode)) {
            ActivityUtils.startLogin(this);
        }
    }

    /**
     * 压缩图片
     *
     * @param filePath 图片文件的路径
     */
    private void compressionImage(final String filePath) {
        // Compression runs off the main thread, and the result goes back through the handler
        // because the upload and its loading dialog are started on the main thread.
        new Thread() {
            @Override
            public void run() {
                String path = FileUtils.compressImage(filePath);
                File f = new File(path);
                // 压缩后的文件存在才交给 handler 上传
                if (f.exists()) {
                    Log.d(TAG, "压缩后的文件存在" + f.getAbsolutePath());
                    Message msg = new Message();
                    msg.what = HAVE_PHOTO;
                    msg.obj = f.getAbsolutePath();
                    handler.sendMessage(msg);
                } else {
                    Log.d(TAG, "压缩后的不存在" + f.getAbsolutePath());
                }
            }
        }.start();
    }

}
