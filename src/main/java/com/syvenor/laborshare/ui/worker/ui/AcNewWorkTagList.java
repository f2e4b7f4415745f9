/*
 * Lets the user pick work-type tags grouped by skill category and returns the picks to the caller.
 * onCreate reads the caller's current picks from the "selectList" extra. initData builds one group
 * per skill category from DictUtils, folds in custom tags, marks already-picked tags by index, and
 * hands the groups to WorkTagListAdapter. Pressing the close image turns each group's selected
 * indices back into ShareTag objects and returns them under "tagList" with RESULT_OK. The
 * per-group index sets held in listModes are the state shared by setup, the adapter and the close
 * handler.
 */
package com.syvenor.laborshare.ui.worker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.bean.Dict;
import com.syvenor.laborshare.bean.ShareTag;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel2;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;
import com.syvenor.laborshare.ui.worker.adapter.WorkTagListAdapter;
import com.syvenor.laborshare.ui.worker.model.WorkTagListMode;
import com.syvenor.laborshare.utils.DictUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AcNewWorkTagList extends BaseActivity {

    @BindView(R.id.rlData)
    CustomRecyclerView rlData;
    @BindView(R.id.imgClose)
    ImageView imgClose;

    /**
     * Category dictionary rows from DictUtils; each row's sub list becomes one group's dictionary
     * tags.
     */
    private List<MyDictModel2> skillSelectList = new ArrayList<>();
    private WorkTagListAdapter workTagListAdapter;
    /**
     * One entry per skill category, in DictUtils order; built once in initData and read again in
     * onClick, so onClick relies on initData having run first.
     */
    private List<WorkTagListMode> listModes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_new_work_tag_list);
        ButterKnife.bind(this);
        setStatusBarWhite();

        List<ShareTag> shareTagList = new ArrayList<>();
        // Without the extra the list stays empty, so no group starts with a selection and no
        // custom tags are added.
        if (getIntent().getSerializableExtra("selectList") != null) {
            shareTagList = (List<ShareTag>) getIntent().getSerializableExtra("selectList");
            Log.d(TAG, "selectList = " + shareTagList.toString());
        }

        initData(shareTagList);
    }

    private void initData(List<ShareTag> shareTagList) {
        listModes = getWorkTagListModes();
        for (ShareTag customTag : shareTagList) {
            // Tags without a Dict are custom entries; each is appended after the dictionary tags
            // of every group whose extName equals its own, so it gets an index there too. Its
            // extName must be non-null, since equals is called on it.
            if (customTag.getDict() == null) {
                for (WorkTagListMode model : listModes) {
                    if (customTag.getExtName().equals(model.getExtName())) {
                        model.getShareTagList().add(customTag);
                    }
                }
            }

        }

        Log.d(TAG, "************WorkTagListMode = " + listModes);

        // Rebuilds each group's selection from scratch: index i is marked when any caller tag
        // matches the tag at i. Dictionary tags match on Dict label alone, not on group, so a
        // label present in two groups marks both; custom tags match only other custom tags, by
        // name. Example: group tags [A, B, custom X] and caller picks [B, X] give the set {1, 2}.
        for (WorkTagListMode model : listModes) {
            model.setSelectList(new HashSet<Integer>());
            // i counts positions in shareTagList including the custom tags appended above, which
            // are the same indices onClick reads back.
            int i = 0;
            for (ShareTag tag : model.getShareTagList()) {
                for (ShareTag selectedTag : shareTagList) {
                    if (tag.getDict() != null && selectedTag.getDict() != null) {
                        if (tag.getDict().getLabel().equals(selectedTag.getDict().getLabel())) {
                            model.getSelectList().add(i);
                        }
                    } else if (selectedTag.getDict() == null && tag.getDict() == null) {
                        if (tag.getName().equals(selectedTag.getName())) {
                            model.getSelectList().add(i);
                        }
                    }
                }
                i++;
            }
        }

        workTagListAdapter = new WorkTagListAdapter(listModes);
        rlData.setLayoutManager(new LinearLayoutManager(this));
        rlData.setAdapter(workTagListAdapter);

    }

    /**
     * Builds a fresh list of groups, each holding a new ShareTag per sub entry with the category's
     * name and code as extName and extId, and a Dict whose id and label are the sub entry's code
     * and name.
     */
    @NonNull
    private List<WorkTagListMode> getWorkTagListModes() {
        //工种分类
        skillSelectList.clear();
        DictUtils dictUtils = new DictUtils();
        skillSelectList = dictUtils.getSkillSelectList();
        WorkTagListMode workTagListMode;
        Log.d(TAG, "skillSelectList = " + new Gson().toJson(skillSelectList));
        List<WorkTagListMode> workTagListModeList = new ArrayList<>();
        for (MyDictModel2 dictModel : skillSelectList) {
            workTagListMode = new WorkTagListMode();

            workTagListMode.setExtId(dictModel.getCode());
            workTagListMode.setExtName(dictModel.getName());
            List<ShareTag> shareTagList = new ArrayList<>();
            ShareTag shareTag;
            Dict dict;
            for (MyDictModel2.MyDictModel2Type model : dictModel.getSub()) {
                shareTag = new ShareTag();
                shareTag.setExtName(dictModel.getName());
                shareTag.setExtId(dictModel.getCode());

                dict = new Dict();
                dict.setId(model.getCode());
                dict.setLabel(model.getName());

                shareTag.setDict(dict);

                shareTagList.add(shareTag);
            }

            workTagListMode.setShareTagList(shareTagList);
            workTagListModeList.add(workTagListMode);
        }
        return workTagListModeList;
    }

    /**
     * Closing is the confirm action: tags are collected group by group in listModes order, and
     * within a group in the HashSet's iteration order; each stored index must still be valid for
     * that group's shareTagList.
     */
    @OnClick({R.id.imgClose})
    public void onClick() {
        List<ShareTag> tagList = new ArrayList<>();
        for (WorkTagListMode model : listModes) {
            for (int position : model.getSelectList()) {
                tagList.add(model.getShareTagList().get(position));
            }
        }
        Log.d(TAG, "[" + tagList.size() + "]list = " + tagList.toString());

        Intent intent = new Intent();
        // The cast relies on ArrayList being Serializable; the caller reads the tags under
        // "tagList".
        intent.putExtra("tagList", (Serializable) tagList);
        setResult(RESULT_OK, intent);
        finish();
    }
}
