/*
 * Lets the user write a post with optional text, up to nine images and one topic tag, then uploads
 * everything in one multipart request. Images picked in the image selector come back in
 * onActivityResult. Each one is compressed on its own background thread, and the handler passes
 * the result back to the main thread, where photoPath appends it to datas and refreshes the grid.
 * Tag positions held in mSelectedSet index into forumTopicMapList, whose first entry is
 * preselected. The toolbar's right button checks the tag and the content before calling
 * uploadImgs, and the reply arrives in onGetJsonApiRequestSuccess under FORUM_PUBLISH_CODE.
 */
package com.syvenor.laborshare.ui.circle.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel1;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.ui.home.adapter.GridViewAddImgesAdpter;
import com.syvenor.laborshare.ui.uiKit.MyGridView;
import com.syvenor.laborshare.ui.uiKit.integralDialogFragment.IntegralDialogFragment;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.FileUtils;
import com.syvenor.laborshare.utils.PermissionListener;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 发布动态
 */

@ContentView(R.layout.ac_circlerelease)
public class AcCircleRelease extends BaseActivity implements NetWorkHelper.GetJsonApiRequestListener {

    @ViewInject(R.id.gw)
    MyGridView gw;

    @ViewInject(R.id.hotJobFlowLayout)
    TagFlowLayout hotJobFlowLayout;

    @ViewInject(R.id.etContent)
    EditText etContent;

    /**
     * Request code handed to NetWorkHelper with the upload and matched again in
     * onGetJsonApiRequestSuccess to recognise the publish reply.
     */
    private static final int FORUM_PUBLISH_CODE = 10001;

    /**
     * Each entry is a map whose "path" key holds the absolute path of a compressed image; the grid
     * adapter and uploadImgs both read this list, so that key must stay the same in all three
     * places.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    private GridViewAddImgesAdpter gridViewAddImgesAdpter;

    /**
     * Request code passed to ImageSelector and checked in onActivityResult so that only the
     * selector's result is handled.
     */
    private static final int REQUEST_CODE = 0b01100101;
    /**
     * Requested at runtime in getPermissions on API 23 and above.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    private TagAdapter hotJobTagAdapter;
    /**
     * Holds the positions of the selected tags, which are indexes into forumTopicMapList; the flow
     * layout's callback replaces the whole set, and uploadImgs reads only the first element.
     */
    private Set<Integer> mSelectedSet = new HashSet<>();//数据分类
    private List<MyDictModel1> forumTopicMapList; //标签

    /**
     * Paths from the latest selector result only; it is overwritten on each result rather than
     * accumulated, and datas holds the running total.
     */
    private ArrayList<String> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPermissions();
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.titleString = "发布动态";
        toolBarOptions.titleRightString = "发布";
        setToolBar(toolBarOptions);

        // Validation runs in a fixed order: the topic is checked first, then the content. Either
        // non-empty text or at least one image is enough, so an empty text box with one image
        // still publishes.
        getToolbar().findViewById(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedSet.size() > 0) {
                    if ((etContent.getText().toString() != null && !"".equals(etContent.getText().toString())) || datas.size() > 0) {
                        uploadImgs();
                    } else {
                        showPromptDialog("请输入您需要发布的内容！","",null);
                    }
                } else {
                    showPromptDialog("请选择您要发布的内容类型！","",null);
                }
            }
        });

        initView();
        initTag();
    }

    private void getPermissions() {
        // Below API 23 permissions are granted at install time, so no runtime request is made
        // there; the result only shows toasts and does not block the rest of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.requestRuntimePermissions(PERMISSIONS_STORAGE, new PermissionListener() {
                @Override
                public void granted() {
                    Log.d(TAG, "权限申请通过了");
                }

                @Override
                public void denied(List<String> deniedList) {
                    // One toast appears per denied permission; any denied permission other than
                    // the camera gets the storage message.
                    for (String permission : deniedList) {

                        if (permission.equals(Manifest.permission.CAMERA)) {
                            Toast.makeText(AcCircleRelease.this, "没有相机权限，请检查相机权限是否打开！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AcCircleRelease.this, "没有读写文件权限，请检查读写文件权限是否打开！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * @说明:初始化控件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // The adapter wraps the same datas instance, so photoPath only has to add to the list and
        // call notifyDataSetChanged.
        gridViewAddImgesAdpter = new GridViewAddImgesAdpter(datas, this);
        gw.setAdapter(gridViewAddImgesAdpter);
        gw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The total is capped at nine images, so the selector may return only the slots
                // that remain; for example, with 4 images already added, selectCount is 9 - 4 = 5.
                int selectCount = 9;

                if (datas != null) {
                    selectCount = 9 - datas.size();
                }

                ImageSelector.builder()
                        .useCamera(true)
                        .setSingle(false)
                        .setMaxSelectCount(selectCount)
                        .start(AcCircleRelease.this, REQUEST_CODE);
            }
        });

        // While a finger is on the grid, the parent is told not to intercept touches, and it gets
        // them back on ACTION_UP; returning false lets the grid still process the event, so item
        // clicks keep working.
        gw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.gw) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * @说明:初始化标签
     */
    private void initTag() {
        // Labels are built in the same order as forumTopicMapList, so a tag's position is also its
        // index in that list, which uploadImgs relies on.
        forumTopicMapList = DictUtils.getInstens().getForumTopicMapList();
        List<String> lables = new ArrayList<>();
        for (MyDictModel1 dictModel1 : forumTopicMapList) {
            lables.add(dictModel1.getName());
        }
        hotJobTagAdapter = new TagAdapter<String>(lables) {
            @Override
            public View getView(FlowLayout parent, int pos, String s) {
                TextView tvHotJob = (TextView) LayoutInflater.from(AcCircleRelease.this).inflate(R.layout.item_release_tag,
                        hotJobFlowLayout, false);
                tvHotJob.setText(s);
                return tvHotJob;
            }
        };
        hotJobFlowLayout.setAdapter(hotJobTagAdapter);
        hotJobFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // 点击筛选标签回调
                mSelectedSet = selectPosSet;
            }
        });
        // Position 0 is preselected so a topic is chosen by default, and setSelectedList shows
        // that selection in the layout.
        mSelectedSet.add(0);
        hotJobTagAdapter.setSelectedList(mSelectedSet);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful selector results with this request code are handled; a cancelled
        // selection leaves datas unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                if (data != null) { //已选的图片
                    selected = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
                    if (selected != null && selected.size() > 0) {
                        // Each path is compressed on a separate thread, so images are added to
                        // datas in the order their compression finishes, which may differ from the
                        // order they were selected.
                        for (String imgPath : selected) {
                            compressionImage(imgPath);
                        }
                    }
                }
            }
        }
    }

    /**
     * @说明:压缩图片
     */
    private void compressionImage(final String imgPath) {
        new Thread() {
            @Override
            public void run() {
                // 生成新的文件对象（可通过path获取图片,也可把该对象转成Bitmap）
                File newFile = new File(FileUtils.compressImage(imgPath));
                // Only a compressed file that exists is handed on; if it is missing, the path is
                // logged and dropped, so that image is never added.
                if (newFile.exists()) {
                    Log.d(TAG, "压缩后的文件存在" + newFile.getAbsolutePath());
                    Message msg = new Message();
                    // The handler's switch matches this same what value to route the message to
                    // photoPath.
                    msg.what = 0xaaaaaaaa;
                    msg.obj = newFile.getAbsolutePath();
                    // The handler is created with the activity on the main thread, so
                    // handleMessage and the list and adapter updates it triggers run there rather
                    // than on this worker thread.
                    handler.sendMessage(msg);
                } else {
                    Log.d(TAG, "压缩后的不存在" + newFile.getAbsolutePath());
                }

            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0xaaaaaaaa:
                    photoPath(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Appends one compressed image path under the "path" key and refreshes the grid; it is reached
     * from the handler after each compression finishes.
     */
    public void photoPath(String imgPath) {
        Map<String, Object> map = new HashMap<>();
        map.put("path", imgPath);
        datas.add(map);
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }

    /**
     * @说明:上传图片
     */
    private void uploadImgs() {

        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        map.put("content", etContent.getText().toString());
        // sourceType is the id of the topic at the first selected position; for example, if tag
        // position 2 is selected, forumTopicMapList.get(2).getId() is sent.
        map.put("sourceType", forumTopicMapList.get((int) mSelectedSet.toArray()[0]).getId());

        List<KeyValue> keyValueList = new ArrayList<>();
        // Every image is added as a separate part under the same "file" key, so the request
        // carries one part per entry in datas.
        for (int i = 0; i < datas.size(); i++) {
            Log.d(TAG, "[" + i + "] imgPath = " + datas.get(i).get("path").toString());
            File file = new File(datas.get(i).get("path").toString());
            keyValueList.add(new KeyValue("file", file));
        }

        // The reply comes back through this activity's listener methods, tagged with
        // FORUM_PUBLISH_CODE.
        NetWorkHelper.getInstens().uplodeMoreImg(this, NetworkConfig.NETWORK_URL + NetworkConfig.FORUM_PUBLISH, keyValueList, map, FORUM_PUBLISH_CODE);

        showLoadDialog();

    }

    @Override
    public void onGetJsonApiRequestSuccess(Object obj, int code) {
        Log.d(TAG, "code = " + code);
        Log.d(TAG, "obj = " + obj.toString());
        switch (code) {
            case FORUM_PUBLISH_CODE: // 帖子发布
                try {
                    hideLoadDialog();
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    // When saveState is "1" a success toast is shown and the screen closes, when
                    // it is "0" a failure toast is shown and the user stays, and any other value
                    // does nothing.
                    String saveState = jsonObject.get("saveState").toString();
                    if ("1".equals(saveState)) {
                        Toast.makeText(this, "发布成功！", Toast.LENGTH_SHORT).show();
                        // If credits is present and non-empty, the credits dialog is shown (its
                        // text comes from creditsDesc) and the screen closes when the dialog is
                        // closed; otherwise the screen closes at once.
                        if(jsonObject.has("credits")) {
                            if (jsonObject.get("credits").toString() != null && !"".equals(jsonObject.get("credits").toString())) {
                                showIntegralDialog(jsonObject.get("credits").toString(), jsonObject.get("creditsDesc").toString(), new IntegralDialogFragment.ImgCloseListener() {  //积分弹窗
                                    @Override
                                    public void onClick(View v, MotionEvent event) {
                                        finish();
                                    }
                                });
                            } else {
                                finish();
                            }
                        }else{
                            finish();
                        }
                    } else if ("0".equals(saveState)) {
                        Toast.makeText(this, "发布失败！", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // The load dialog was already hidden before parsing began, so a malformed
                    // reply is only logged and the user stays on the screen.
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onGetJsonApiRequestError(String apiCode, int code) {
        // The load dialog is hidden for every failed request; only an apiCode of "200" sends the
        // user to the login screen.
        hideLoadDialog();
        Log.d(TAG, "apiCode = " + apiCode);
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(AcCircleRelease.this);
        }
    }

}
