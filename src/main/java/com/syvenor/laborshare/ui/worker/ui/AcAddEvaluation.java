/*
 * Self-evaluation screen where a worker picks work-type tags and personal tags and writes a
 * remark, starting from a SharePerson passed in the launching intent. Tapping either tag row opens
 * a picker screen for a result. The returned work tags replace the person's tag list, and the
 * returned personal tags are merged into tag2List. Each row shows only the count of chosen tags.
 * Save checks that both counts and the remark are filled in, posts the data, and handles the reply
 * in the network callback, which closes the screen or first shows a credits dialog.
 */
package com.syvenor.laborshare.ui.worker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.bean.Dict;
import com.syvenor.laborshare.bean.SharePerson;
import com.syvenor.laborshare.bean.ShareTag;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel1;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.ui.company.ui.AcLabel;
import com.syvenor.laborshare.ui.uiKit.CustomEditText;
import com.syvenor.laborshare.ui.uiKit.integralDialogFragment.IntegralDialogFragment;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.EditChangedListener;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.syvenor.laborshare.utils.TagListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_add_evaluation)
public class AcAddEvaluation extends BaseActivity implements NetWorkHelper.GetJsonApiRequestListener {

    private static final int WORKER_SAVE_INFO_CODE = 10001;//工人保存信息
    @ViewInject(R.id.tvTextNum)
    TextView tvTextNum;

    @ViewInject(R.id.tvWorkTagList)
    TextView tvWorkTagList;
    @ViewInject(R.id.layWorkTagList)
    LinearLayout layWorkTagList;

    @ViewInject(R.id.tvTagList)
    TextView tvTagList;
    @ViewInject(R.id.layTagList)
    LinearLayout layTagList;

    @ViewInject(R.id.etPersonRemark)
    CustomEditText etPersonRemark;

    /**
     * Latest personal tag selection returned by AcLabel; stays null until that screen returns
     * RESULT_OK.
     */
    private List<MyDictModel1> tagList;
    /**
     * Set in onCreate to the same list object SharePerson holds, so updateTagList edits the
     * person's personal tags in place.
     */
    private List<ShareTag> tag2List;


    /**
     * Replaced, not refilled, by the list the work-tag picker returns; submitData sends whatever
     * it holds at save time.
     */
    private List<ShareTag> workTagList = new ArrayList<ShareTag>();//职种标签
    private static final int WORK_TAG_LIST_CODE = 102;//职种标签返回业务Code

    private static final int ACLABEL_TAG_CODE = 101;// 个人标签返回业务Code

    private SharePerson info = new SharePerson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolBarOptions options = new ToolBarOptions();
        options.titleString = "自我评价";
        options.titleRightString = "保存";
        setToolBar(options);
        // The launching intent must carry a bundle "info" holding a SharePerson; every later step
        // reads or writes this object.
        Bundle bundle = getIntent().getBundleExtra("info");
        info = (SharePerson) bundle.getSerializable("info");
        tag2List = info.getTag2List();

        getToolbar().findViewById(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two tag rows hold counts, or nothing when no tag is chosen. Checks run in
                // the order work tags, personal tags, remark, and only the first empty field is
                // reported.
                if (!TextUtils.isEmpty(tvWorkTagList.getText().toString())) {
                    if (!TextUtils.isEmpty(tvTagList.getText().toString())) {
                        if (!TextUtils.isEmpty(etPersonRemark.getText().toString())) {
                            submitData();
                        } else {
                            showPromptDialog("请输入自我介绍！", null, null);
                        }
                    } else {
                        showPromptDialog("请选择个人标签！", null, null);
                    }
                } else {
                    showPromptDialog("请选择工作标签！", null, null);
                }
            }
        });

        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        etPersonRemark.addTextChangedListener(new EditChangedListener(this, tvTextNum));
        // When a list is null the text view keeps its layout default; an empty list clears it, so
        // the save check fails for that row.
        if (info.getTagList() != null) {
            if (info.getTagList().size() != 0) {
                tvWorkTagList.setText(info.getTagList().size() + "");
            } else {
                tvWorkTagList.setText("");
            }
        }
        if (info.getTag2List() != null) {
            if (info.getTag2List().size() != 0) {
                tvTagList.setText(info.getTag2List().size() + "");
            } else {
                tvTagList.setText("");
            }
        }
        etPersonRemark.setText(info.getPersonRemark());
    }


    @Event({R.id.layWorkTagList, R.id.layTagList})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.layWorkTagList:
                hideKeyboard();
                Intent intent = new Intent(this, AcNewWorkTagList.class);
                Log.d(TAG, "selectList = " + new Gson().toJson(info.getTagList()));
                // The current work tags go in as the preselection, so the picker opens with what
                // the person already has.
                intent.putExtra("selectList", (Serializable) info.getTagList());
                startActivityForResult(intent, WORK_TAG_LIST_CODE);
                break;
            case R.id.layTagList:
                hideKeyboard();
                intent = new Intent(this, AcLabel.class);
                intent.putExtra("title", "个人标签");
                // AcLabel gets the full personal-tag dictionary plus tag2List as the ticked
                // entries.
                intent.putExtra("tagList", (Serializable) DictUtils.getInstens().getPersonTagMapList());
                intent.putExtra("selectList", (Serializable) tag2List);
                startActivityForResult(intent, ACLABEL_TAG_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results other than RESULT_OK leave everything unchanged, so backing out of a picker
        // keeps the earlier choice.
        switch (requestCode) {

            case WORK_TAG_LIST_CODE:
                // 工作标签选择结果
                if (RESULT_OK == resultCode) {
                    Log.d(TAG, "工作技能选择完成！");
                    // Empties the list object held so far, which info may also still reference,
                    // before the field points to the new result.
                    workTagList.clear();
                    workTagList = (List<ShareTag>) intent.getSerializableExtra("tagList");
                    // From here on info and workTagList share one list, so the next launch of the
                    // picker preselects this result.
                    info.setTagList(workTagList);
                    Log.d(TAG, "[" + workTagList.size() + "]workTagList = " + workTagList.toString());
                    if (workTagList != null && workTagList.size() > 0) {
                        tvWorkTagList.setText(workTagList.size() + "");
                    } else {
                        tvWorkTagList.setText("");
                    }

                }
                break;
            case ACLABEL_TAG_CODE:
                // 个人标签结果
                if (RESULT_OK == resultCode) {
                    tagList = (List<MyDictModel1>) intent.getSerializableExtra("tagList");
                    Log.d(TAG, "tagList = " + tagList.toString());
                    if (tagList != null && tagList.size() > 0) {
                        tvTagList.setText(tagList.size() + "");
                    } else {
                        tvTagList.setText("");
                    }
                    // The count is shown from the raw selection first; tag2List is then brought
                    // into line with it.
                    updateTagList();
                }
                break;
        }

    }

    /**
     * Syncs tag2List to match tagList in two passes, with membership judged by
     * TagListUtils.isBelongList. Pass one adds each selected entry not yet present. An entry with
     * a null or empty ID becomes a custom tag with only a name; otherwise it becomes a dictionary
     * tag carrying that ID and label. Pass two removes entries no longer selected. Example:
     * tag2List [A, B] and tagList [B, C] give [A, B, C] after the first pass and [B, C] after the
     * second.
     */
    private void updateTagList() {
        for (MyDictModel1 myDictModel1 : tagList) {
            if (!TagListUtils.getInstens().isBelongList(tag2List, myDictModel1)) {
                //说明这个字典能用，应该保存
                if (myDictModel1.getId() == null || "".equals(myDictModel1.getId())) {//自定义标签，没有ID
                    ShareTag shareTag = new ShareTag();
                    shareTag.setName(myDictModel1.getName());
                    tag2List.add(shareTag);
                } else {  //字典标签
                    ShareTag shareTag = new ShareTag();
                    Dict dict = new Dict();
                    dict.setId(myDictModel1.getId());
                    dict.setLabel(myDictModel1.getName());
                    shareTag.setDict(dict);
                    tag2List.add(shareTag);
                }
            }
        }
        //遍历tag2List,如果tagList中没有这个元素，就应该删除
        List<ShareTag> deleteList = new ArrayList<ShareTag>();//要删除的ShareTag（之前有，现在被删除的标签集合）
        // Removal waits for a separate loop, because removing from tag2List inside this for-each
        // would throw ConcurrentModificationException.
        for (ShareTag shareTag : tag2List) {
            if (!TagListUtils.getInstens().isBelongList(shareTag, tagList)) {
                //说明tagList中没有这个元素,这个元素原来是原有的，在当前的点选集合中被删除
                deleteList.add(shareTag);
            }
        }
        for (ShareTag shareTag : deleteList) {
            tag2List.remove(shareTag);
        }
    }


    /**
     * 提交数据
     */
    private void submitData() {
        // Query parameters are the stored token, the remark, a fixed device type "1" and the
        // stored port type; the tag lists go in the body, serialized by TagListUtils.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        params.put("personRemark", etPersonRemark.getText().toString());
        params.put("deviceType", "1");
        params.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));

        Map<String, String> bodyParams = new HashMap<String, String>();
        Log.d(TAG, "tagList = " + TagListUtils.getInstens().getWorkStringTagList(workTagList));
        bodyParams.put("tagList", TagListUtils.getInstens().getWorkStringTagList(workTagList));
        Log.d(TAG, "tag2List = " + TagListUtils.getInstens().getStringTagList(tagList));
        bodyParams.put("tag2List", TagListUtils.getInstens().getStringTagList(tagList));
        // The request code sends the reply back to the WORKER_SAVE_INFO_CODE branch of the
        // callbacks below, and each of those branches hides the loading dialog shown next.
        NetWorkHelper.getInstens().post(this, NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_SAVE_INFO, params, bodyParams, WORKER_SAVE_INFO_CODE);
        showLoadDialog();
    }


    @Override
    public void onGetJsonApiRequestSuccess(Object obj, int apiCode) throws JSONException {
        Log.d(TAG, "code = " + apiCode);
        Log.d(TAG, "obj = " + obj.toString());
        switch (apiCode) {
            case WORKER_SAVE_INFO_CODE:
                hideLoadDialog();
                JSONObject jsonObject = new JSONObject(obj.toString());
                // A saveState of "1" means saved and "2" means failed. Any other value shows
                // nothing and leaves the screen open.
                if ("1".equals(jsonObject.get("saveState").toString())) {
                    Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
                    // If the person has no server city name or no name, the screen closes straight
                    // after saving, and any credits in the reply are not shown.
                    if (info.getServerCityName() == null || "".equals(info.getServerCityName()) ||
                            info.getName() == null || "".equals(info.getName())) {
                        finish();
                    } else {
                        // Credits are shown only when the reply has a non-empty "credits" field;
                        // the dialog also reads "creditsDesc" and closes the screen when it is
                        // dismissed.
                        if (jsonObject.has("credits")) {
                            if (jsonObject.get("credits").toString() == null || "".equals(jsonObject.get("credits").toString())) {
                                finish();
                            } else {
                                showIntegralDialog(jsonObject.get("credits").toString(), jsonObject.get("creditsDesc").toString(),
                                        new IntegralDialogFragment.ImgCloseListener() {
                                            @Override
                                            public void onClick(View v, MotionEvent event) {
                                                finish();
                                            }
                                        });
                            }
                        } else {
                            finish();
                        }
                    }
                } else if ("2".equals(jsonObject.get("saveState").toString())) {
                    Toast.makeText(this, "保存失败,请稍后再试！", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public void onGetJsonApiRequestError(String apiCode, int code) {
        // Runs for every failed request, so the loading dialog never stays up after an error.
        hideLoadDialog();
        Log.d(TAG, "apiCode = " + apiCode);
        // An error code of "200" is treated as a sign to log in again.
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(this);
        }
    }
}
