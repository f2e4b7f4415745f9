/*
 * Lets the user pick tags from a list passed in, plus custom tags they type, and returns the picks
 * as "tagList" with RESULT_OK when the close icon is tapped. onCreate adds the caller's custom
 * tags (those without a dict) to tagList and marks as selected the positions that match the
 * caller's earlier picks. It then builds the chips with an "添加" chip at the end. The select
 * listener keeps mSelectPosSet and selTagList in step. Choosing the add chip opens an input dialog
 * that inserts the typed tag just before that chip and selects it.
 */
package com.syvenor.laborshare.ui.company.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.bean.ShareTag;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel1;
import com.syvenor.laborshare.utils.LimitInputTextWatcher;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_label)
public class AcLabel extends BaseActivity {
    @ViewInject(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @ViewInject(R.id.imgClose)
    ImageView imgClose;
    @ViewInject(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Chip texts in display order: tagList names first, then tags typed in the dialog, and always
     * "添加" last. A position below tagList.size() indexes both list and tagList.
     */
    private List<String> list;
    private List<MyDictModel1> tagList = new ArrayList<>();
    /**
     * The tags handed back to the caller when the screen closes.
     */
    private List<MyDictModel1> selTagList = new ArrayList<>();
    private Set<Integer> mSelectPosSet = new HashSet<>();

    private TagAdapter tagAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarWhite();
        // tagList is replaced by the caller's list, which must be non-null, since custom tags are
        // added to it below.
        tagList = (List<MyDictModel1>) getIntent().getSerializableExtra("tagList");
        tvTitle.setText(getIntent().getStringExtra("title"));
        if (getIntent().getSerializableExtra("selectList") != null) {
            List<ShareTag> shareTagList = (List) getIntent().getSerializableExtra("selectList");
            Log.d(TAG, "shareTagList = " + shareTagList.toString());
            if (shareTagList.size() > 0) {
                for (ShareTag shareTag : shareTagList) {
                    // A selected tag with no dict is a custom one. It is added to tagList so it
                    // gets its own chip and can be matched below. Null names are skipped.
                    if (shareTag.getDict() == null) {
                        if (shareTag.getName() != null) {
                            tagList.add(new MyDictModel1(shareTag.getName()));
                        }
                    }
                }
                // A position is selected when a dict tag's id equals the model id, or otherwise
                // when the names match. For example, tagList [A(id 1), B(id 2)] with selected
                // [dict id 2, custom "C"] adds C at index 2, then selects positions 1 and 2.
                for (int i = 0; i < tagList.size(); i++) {
                    for (ShareTag shareTag : shareTagList) {
                        if (shareTag.getDict() != null && tagList.get(i).getId() != null
                                && tagList.get(i).getId().equals(shareTag.getDict().getId())) {
                            mSelectPosSet.add(i);
                            selTagList.add(tagList.get(i));
                        } else {
                            if (tagList.get(i).getName() != null) {
                                if (tagList.get(i).getName().equals(shareTag.getName())) {
                                    mSelectPosSet.add(i);
                                    selTagList.add(tagList.get(i));
                                }
                            }
                        }
                    }
                }
            }
        }
        initFlowLayout();
        // Must come after initFlowLayout, which creates tagAdapter.
        tagAdapter.setSelectedList(mSelectPosSet);
    }

    private void initFlowLayout() {
        list = new ArrayList<>();
        for (MyDictModel1 myDictModel : tagList) {
            list.add(myDictModel.getName());
        }
        list.add("添加");
        tagAdapter = new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // The last position is always the add chip, so it uses its own layout.
                if (position == list.size() - 1) {
                    TextView tv = (TextView) LayoutInflater.from(AcLabel.this).inflate(R.layout.item_flow_add_tv,
                            flowLayout, false);
                    tv.setText(s);
                    return tv;
                } else {
                    TextView tv = (TextView) LayoutInflater.from(AcLabel.this).inflate(R.layout.item_flow_tv,
                            flowLayout, false);
                    tv.setText(s);
                    return tv;
                }
            }
        };
        flowLayout.setAdapter(tagAdapter);
        flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                Log.d(TAG, "***********selectPosSet = " + selectPosSet);
                // The listener's set becomes the field, so later changes in this class and in the
                // dialog act on that set.
                mSelectPosSet = selectPosSet;
                // 最后一项是"添加"，选中时弹出输入框
                for (int i : mSelectPosSet) {
                    if (list.size() - 1 == i) {
                        mSelectPosSet.remove(list.size() - 1);
                        show();
                        return;
                    }
                }
                selTagList.clear();
                // Positions past tagList belong to tags typed in the dialog, so a new model is
                // built from the chip text.
                for (int i : mSelectPosSet) {
                    if (i < tagList.size()) {
                        selTagList.add(tagList.get(i));
                    } else {
                        MyDictModel1 model = new MyDictModel1();
                        model.setName(list.get(i));
                        selTagList.add(model);
                    }
                }

                Log.d(TAG, "selTagList = " + selTagList.toString());

            }
        });
    }

    @Event(R.id.imgClose)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
                Log.d(TAG, "list = " + selTagList.toString());
                Intent intent = new Intent();
                // selTagList is an ArrayList, which implements Serializable, so the cast succeeds.
                intent.putExtra("tagList", (Serializable) selTagList);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void show() {
        final EditText editText = new EditText(this);
        editText.addTextChangedListener(new LimitInputTextWatcher(editText));
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
        inputDialog.setTitle("请输入").setView(editText);
        inputDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean isRepeat = false;
                for (String str : list) {
                    // Spaces are removed before comparing, and the text is checked against every
                    // chip, including "添加" itself.
                    if (str.equals(editText.getText().toString().replaceAll(" ", ""))) {
                        isRepeat = true;
                        break;
                    }
                }
                if (isRepeat == false){
                    // Empty text after removing spaces is refused. The selection is reapplied so
                    // the add chip does not stay highlighted.
                    if (editText.getText().toString().replaceAll(" ", "") == null || "".equals(editText.getText().toString().replaceAll(" ", ""))) {
                        tagAdapter.setSelectedList(mSelectPosSet);
                        tagAdapter.notifyDataChanged();
                        showPromptDialog("您需要输入标签名！", null, null);
                        return;
                    } else {
                        // Inserting at size-1 keeps the add chip last, so the new tag ends up at
                        // size-2. For example, [A, B, 添加] becomes [A, B, X, 添加] and X is at index
                        // 2.
                        list.add(list.size() - 1, editText.getText().toString().replaceAll(" ", ""));
                        mSelectPosSet.add(list.size() - 2);
                        tagAdapter.setSelectedList(mSelectPosSet);
                        tagAdapter.notifyDataChanged();
                        Log.d(TAG, list.get(list.size() - 2));
                        selTagList.add(new MyDictModel1(list.get(list.size() - 2)));
                    }
                }else{
                    // A duplicate adds nothing. It only clears the add chip's highlight and shows
                    // a prompt.
                    tagAdapter.setSelectedList(mSelectPosSet);
                    tagAdapter.notifyDataChanged();
                    showPromptDialog("请勿重复添加标签！", null, null);
                }
            }
        });
        inputDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling reapplies the selection without the add chip.
                tagAdapter.setSelectedList(mSelectPosSet);
                tagAdapter.notifyDataChanged();
                Toast.makeText(AcLabel.this, "你点了取消", Toast.LENGTH_SHORT).show();
            }
        });
        inputDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The back key reapplies the selection without the add chip, as 取消 does.
                tagAdapter.setSelectedList(mSelectPosSet);
                tagAdapter.notifyDataChanged();
            }
        });
        inputDialog.setCancelable(true);
        AlertDialog alertDialog = inputDialog.create();
        // A touch outside the dialog does not close it; the back key still does, through the
        // cancel listener.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

}
