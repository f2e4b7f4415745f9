/*
 * Changes the user's avatar through a chain driven by onActivityResult. ImageSelector picks one
 * image (camera allowed), FileUtils.startUCrop crops it at a 1:1 ratio, and the cropped file is
 * uploaded as multipart field "file" with the token parameters. The JSON reply is parsed in
 * onGetJsonApiRequestSuccess: a saveState of "1" loads the returned headPhoto from the head image
 * server, and any other value shows a failure toast.
 */
package com.syvenor.laborshare.ui.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.FileUtils;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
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
 * 设置头像：相册选图，裁剪成正方形后上传（工人 person/headUpload，企业 office/headUpload）
 */
@ContentView(R.layout.ac_set_head_photo)
public class AcSetHeadPhoto extends BaseActivity implements NetWorkHelper.GetJsonApiRequestListener {

    /**
     * Request codes tell the selector result from the crop result; CROP_CODE is handed to
     * startUCrop so the crop comes back under it.
     */
    private static final int SELECT_CODE = 101;//相册
    private static final int CROP_CODE = 69;//裁剪
    private static final int HEAD_UPLOAD_CODE = 10001;//头像上传

    @ViewInject(R.id.imgHead)
    ImageView imgHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBar(new ToolBarOptions("设置头像"));
        // The caller may pass the current avatar path; if it is missing or empty, the layout's
        // default image stays.
        String headPhoto = getIntent().getStringExtra("headPhoto");
        if (headPhoto != null && !"".equals(headPhoto)) {
            Glide.with(this).load(DictUtils.getInstens().getHeadUrl() + headPhoto).into(imgHead);
        }
    }

    @Event(R.id.tvSelect)
    private void onClick(View v) {
        ImageSelector.builder().useCamera(true).setSingle(true).start(this, SELECT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result at either step stops the chain without uploading.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == SELECT_CODE) {
            ArrayList<String> selected = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            // Selection is single, so only the first path is used.
            if (selected != null && selected.size() > 0) {
                FileUtils.startUCrop(this, selected.get(0), CROP_CODE, 1f, 1f);
            }
        } else if (requestCode == CROP_CODE) {
            Uri resultUri = UCrop.getOutput(data);
            // The local path of the cropped output is what gets uploaded.
            if (resultUri != null && resultUri.getPath() != null) {
                updatePhoto(resultUri.getPath());
            }
        }
    }

    private void updatePhoto(String imgPath) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        params.put("deviceType", "1");
        params.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));

        List<KeyValue> fileParams = new ArrayList<>();
        fileParams.add(new KeyValue("file", new File(imgPath)));

        // Workers and companies upload to different endpoints.
        String url = NetworkConfig.NETWORK_URL + (isWorker() ? NetworkConfig.WORKER_HEAD_UPLOAD : NetworkConfig.OFFICE_HEAD_UPLOAD);
        NetWorkHelper.getInstens().uplode(this, url, fileParams, params, HEAD_UPLOAD_CODE);
        showLoadDialog();
    }

    @Override
    public void onGetJsonApiRequestSuccess(Object obj, int code) throws JSONException {
        Log.d(TAG, "obj = " + obj);
        if (code == HEAD_UPLOAD_CODE) {
            // Hidden only for the upload code here; the error callback hides it for any code.
            hideLoadDialog();
            // The reply is parsed from its string form; a non-JSON reply throws the declared
            // JSONException.
            JSONObject jsonObject = new JSONObject(obj.toString());
            // saveState is compared through toString, so a number 1 and a string "1" both count as
            // success.
            if ("1".equals(jsonObject.get("saveState").toString())) {
                Glide.with(this).load(DictUtils.getInstens().getHeadUrl() + jsonObject.get("headPhoto")).into(imgHead);
                Toast.makeText(this, "头像设置成功！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "头像上传失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onGetJsonApiRequestError(String apiCode, int code) {
        hideLoadDialog();
        Log.d(TAG, "apiCode = " + apiCode);
        // Other error codes only close the dialog and log.
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(this);
        }
    }
}
