/*
 * Holds a lazily created shared dictionary, parsed once with Gson from the JSON stored under the
 * "dict" preference key. Callers reach it through getInstens. It then offers two kinds of accessor
 * per category: one returns the raw list from the parsed model, and the other turns an id into its
 * display name by a linear scan. Every accessor dereferences dictResponseModel without a null
 * check, so they all need the stored JSON to have parsed into a model. Because parsing happens
 * only in the constructor, the cached instance keeps whatever content was stored when it was first
 * created.
 */
package com.syvenor.laborshare.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syvenor.laborshare.application.MyApplication;
import com.syvenor.laborshare.bean.mydictmodel.DictResponseModel;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel1;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel2;

import java.util.List;

public class DictUtils {

    /**
     * Used as the log tag for the model dumps in the list getters.
     */
    private String TAG = DictUtils.class.getSimpleName();

    /**
     * Assigned only in the constructor, so all reads see the snapshot taken at construction.
     */
    private DictResponseModel dictResponseModel;
    private Gson gson;
    /**
     * Cache for getInstens; it is created on the first call and kept for the life of the process.
     */
    private static DictUtils dictUtils;

    /**
     * The constructor is public, so a directly created instance re-reads the current preference.
     * Instances from getInstens do not. serializeNulls affects only writing JSON, not this
     * fromJson call.
     */
    public DictUtils() {
        //初始化 获取字典
        String dict = SharedPreferenceUtils.getString(MyApplication.getContext(), "dict", "");
        gson = new GsonBuilder().serializeNulls().create();
        dictResponseModel = gson.fromJson(dict, DictResponseModel.class);
    }

    /**
     * The first call pays the preference read and JSON parse; every later call returns that same
     * object.
     */
    public static DictUtils getInstens() {
        if (dictUtils == null) {
            dictUtils = new DictUtils();
        }
        return dictUtils;
    }

    /****************************************************************图片服务器地址*************************************************************/
    public String getImgUrl() {
        // Returned exactly as parsed, with no trimming or default.
        return dictResponseModel.getImgUrl();
    }

    public String getHeadUrl() {
        return dictResponseModel.getHeadUrl();
    }

    /****************************************************************招聘模块*************************************************************/

    /**
     * 工作类型字典
     */
    public String getJobTag(String value) {
        // This is the lookup pattern used by every id-to-name method here. It walks the list in
        // order, compares each model id to value with equals, and returns the first match's name.
        // No match returns "". A null list or a model with a null id throws. A null value simply
        // matches nothing.
        List<MyDictModel1> list = dictResponseModel.getJobTagList();
        for (MyDictModel1 model : list) {
            if (model.getId().equals(value)) {
                return model.getName();
            }
        }
        return "";
    }
    /**
     * 工作类型字典
     */
    public List<MyDictModel1> getJobTagList() {
        // Returns whatever the model's getter returns, including null if the category was absent
        // from the JSON.
        return dictResponseModel.getJobTagList();
    }

    /****************************************************************工作列表筛选*************************************************************/

    /**
     * 工资类型字典
     */
    public String getWorkSalaryListItemData(String value) {
        // Same first-match scan as getJobTag, over the salary list.
        List<MyDictModel1> list = dictResponseModel.getWorkSalaryList();
        for (MyDictModel1 model : list) {
            if (model.getId().equals(value)) {
                return model.getName();
            }
        }
        return "";
    }
    /**
     * 工资类型字典
     */
    public List<MyDictModel1> getWorkSalaryList() {
        return dictResponseModel.getWorkSalaryList();
    }

    /**
     * 公司搜索词字典
     */
    public String getCompanySearchWord(String value) {
        // Same scan, over the company search word list.
        List<MyDictModel1> list = dictResponseModel.getCompanySearchWordList();
        for (MyDictModel1 model : list) {
            if (model.getId().equals(value)) {
                return model.getName();
            }
        }
        return "";
    }
    /**
     * 公司搜索词字典
     */
    public List<MyDictModel1> getCompanySearchWordList() {
        return dictResponseModel.getCompanySearchWordList();
    }

    /**
     * 人才搜索词字典
     */
    public String getPersonSearchWord(String value) {
        // Same scan, over the person search word list.
        List<MyDictModel1> list = dictResponseModel.getPersonSearchWordList();
        for (MyDictModel1 model : list) {
            if (model.getId().equals(value)) {
                return model.getName();
            }
        }
        return "";
    }
    /**
     * 人才搜索词字典
     */
    public List<MyDictModel1> getPersonSearchWordList() {
        return dictResponseModel.getPersonSearchWordList();
    }

    /**
     * 职位类型字典
     */
    public String getOfficePosition(String value) {
        // Same scan, over the office position list.
        List<MyDictModel1> list = dictResponseModel.getOfficePositionList();
        for (MyDictModel1 model : list) {
            if (model.getId().equals(value)) {
                return model.getName();
            }
        }
        return "";
    }
    /**
     * 职位类型字典
     */
    public List<MyDictModel1> getOfficePositionList() {
        return dictResponseModel.getOfficePositionList();
    }


    /****************************************************************首页筛选*************************************************************/
    /**
     * 首页下拉框字典
     */
    public List<MyDictModel2> getWorkSelectList() {
        // This list holds MyDictModel2 entries, and no id-to-name lookup is offered for it.
        return dictResponseModel.getWorkSelectList();
    }

    /****************************************************************发布招聘*************************************************************/
    /**
     * 工作类型字典
     */
    public List<MyDictModel1> getJobTypeList() {
        return dictResponseModel.getJobTypeList();
    }
    /**
     * 工作类型字典
     */
    public String getJobType(String value) {
        // Same first-match scan, over the job type list, which is a separate list from the job tag
        // list.
        List<MyDictModel1> list = dictResponseModel.getJobTypeList();
        for (MyDictModel1 model : list) {
            if (model.getId().equals(value)) {
                return model.getName();
            }
        }
        return "";
    }

    /**
     * 是否全职字典
     */
    public List<MyDictModel1> getWorkStateList() {
        return dictResponseModel.getWorkStateList();
    }
    /**
     * 是否全职字典
     */
    public String getWorkState(String value) {
        // Same scan, over the work state list.
        List<MyDictModel1> list = dictResponseModel.getWorkStateList();
        for (MyDictModel1 model : list) {
            if (model.getId().equals(value)) {
                return model.getName();
            }
        }
        return "";
    }

    /**
     * 学历字典
     */
    public List<MyDictModel1> getEducationMapList() {
        return dictResponseModel.getEducationMapList();
    }

    /**
     * 学历字典
     */
    public String getEducationMap(String value) {
        List<MyDictModel1> list = dictResponseModel.getEducationMapList();
        // Of the id-to-name lookups, only this one returns "" for a missing list instead of
        // throwing.
        if (list == null) {
            return "";
        }
        for (MyDictModel1 model : list) {
            if (model.getId().equals(value)) {
                return model.getName();
            }
        }

        return "";
    }

    /**
     * 工作年限字典
     */
    public List<MyDictModel1> getWorkLifeList() {
        return dictResponseModel.getWorkLifeList();
    }
    /**
     * 工作年限字典
     */
    public String getWorkLife(String value) {
        // Same scan, over the work life list.
        List<MyDictModel1> list = dictResponseModel.getWorkLifeList();
        for (MyDictModel1 model : list) {
            if (model.getId().equals(value)) {
                return model.getName();
            }
        }

        return "";
    }

    /****************************************************************简历*************************************************************/
    /**
     * 性别字典
     */
    public List<MyDictModel1> getSexMapList() {
        // Logs the whole model on each call; toString runs even when logging is filtered.
        Log.d(TAG,"dictResponseModel = " + dictResponseModel.toString());
        return dictResponseModel.getSexMapList();
    }
    /**
     * 性别字典
     */
    public String getSex(String value) {
        // Same scan, over the sex list.
        List<MyDictModel1> list = dictResponseModel.getSexMapList();
        for (MyDictModel1 model : list) {
            if (model.getId().equals(value)) {
                return model.getName();
            }
        }

        return "";
    }


    /****************************************************************公司模块*************************************************************/
    /**
     * 公司类型字典
     */
    public List<MyDictModel1> getCompanyTypeMapList() {
        Log.d(TAG,"dictResponseModel = " + dictResponseModel.toString());
        return dictResponseModel.getCompanyTypeMapList();
    }
    /**
     * 公司类型字典
     */
    public String getCompanyType(String value) {
        // Same scan, over the company type list.
        List<MyDictModel1> list = dictResponseModel.getCompanyTypeMapList();
        for (MyDictModel1 model : list) {
            if (model.getId().equals(value)) {
                return model.getName();
            }
        }

        return "";
    }

    /**
     * 公司提示字典
     */
    public List<MyDictModel1> getTipsList() {
        Log.d(TAG,"dictResponseModel = " + dictResponseModel.toString());
        return dictResponseModel.getTipsList();
    }
    /**
     * 公司提示字典
     */
    public String getTips(String value) {
        // Same scan, over the tips list.
        List<MyDictModel1> list = dictResponseModel.getTipsList();
        for (MyDictModel1 model : list) {
            if (model.getId().equals(value)) {
                return model.getName();
            }
        }

        return "";
    }

    /**
     * 公司标签字典
     */
    public List<MyDictModel1> getCompanyTagMapList() {
        Log.d(TAG,"dictResponseModel = " + dictResponseModel.toString());
        return dictResponseModel.getCompanyTagMapList();
    }
    /**
     * 公司标签字典
     */
    public String getCompanyTag(String value) {
        // Same scan, over the company tag list.
        List<MyDictModel1> list = dictResponseModel.getCompanyTagMapList();
        for (MyDictModel1 model : list) {
            if (model.getId().equals(value)) {
                return model.getName();
            }
        }

        return "";
    }



    /****************************************************************人才模块*************************************************************/
    /**
     * 人才标签
     */
    public List<MyDictModel1> getPersonTagMapList() {
        Log.d(TAG,"dictResponseModel = " + dictResponseModel.toString());
        return dictResponseModel.getPersonTagMapList();
    }

    /**
     * 人才标签
     */
    public String getPersonTag(String value) {
        // Same scan, over the person tag list.
        List<MyDictModel1> list = dictResponseModel.getPersonTagMapList();
        for (MyDictModel1 model : list) {
            if (model.getId().equals(value)) {
                return model.getName();
            }
        }

        return "";
    }

    /****************************************************************论坛模块*************************************************************/
    /**
     * 文章标题
     */
    public List<MyDictModel1> getForumTopicMapList() {
        Log.d(TAG,"dictResponseModel = " + dictResponseModel.toString());
        return dictResponseModel.getForumTopicMapList();
    }
    /**
     * 文章标题
     */
    public String getForumTopic(String value) {
        // Same scan, over the forum topic list.
        List<MyDictModel1> list = dictResponseModel.getForumTopicMapList();
        for (MyDictModel1 model : list) {
            if (model.getId().equals(value)) {
                return model.getName();
            }
        }

        return "";
    }

    /****************************************************************技能提示模块***********************************************************/

    /**
     * 技能标签
     */

    public List<MyDictModel2> getSkillSelectList() {
        // Logs the model like the other list getters, then returns the MyDictModel2 skill list.
        Log.d(TAG,"dictResponseModel = " + dictResponseModel.toString());
        return dictResponseModel.getSkillSelectList();
    }

}
