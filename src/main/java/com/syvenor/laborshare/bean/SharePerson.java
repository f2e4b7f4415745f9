/*
 * Gson model of a worker profile. It covers personal details, expected work (type, salary, job
 * type and work location), native place, self introduction, certification state and image,
 * avatars, points and two tag lists. Gson fills the fields by reflection from the annotated JSON
 * keys. All scalar values, even age and points, are Strings, so numeric use needs parsing.
 * workType is a nested ShareWorkType object rather than a code string. The only setter replaces
 * the skill tag list; everything else stays as received.
 */
package com.syvenor.laborshare.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 个人（工人）信息
 */
public class SharePerson implements Serializable {

    @SerializedName("id")
    private String id;    //个人ID
    @SerializedName("name")
    private String name;    //姓名
    /**
     * A String, so parse it before doing arithmetic; it is null when the key is missing.
     */
    @SerializedName("age")
    private String age;    //年龄
    @SerializedName("sex")
    private String sex;    //性别
    @SerializedName("tel")
    private String tel;    //电话
    @SerializedName("education")
    private String education;    //学历
    @SerializedName("worklife")
    private String worklife;    //工作年限
    @SerializedName("workstate")
    private String workstate;    //工作状态
    /**
     * Nested object holding both the work type code and its name; null if the server omits it.
     */
    @SerializedName("workType")
    private ShareWorkType workType;    //工种
    @SerializedName("workSalary")
    private String workSalary;    //期望薪资
    @SerializedName("jobType")
    private String jobType;    //工作类型
    @SerializedName("serverProvinceName")
    private String serverProvinceName;    //工作地：省
    @SerializedName("serverCityName")
    private String serverCityName;    //工作地：市
    @SerializedName("serverCountyName")
    private String serverCountyName;    //工作地：区县
    @SerializedName("originProvinceName")
    private String originProvinceName;    //籍贯：省
    @SerializedName("originCityName")
    private String originCityName;    //籍贯：市
    @SerializedName("originCountyName")
    private String originCountyName;    //籍贯：区县
    @SerializedName("personRemark")
    private String personRemark;    //自我介绍
    @SerializedName("remarks")
    private String remarks;    //备注
    @SerializedName("personState")
    private String personState;    //认证状态（2：审核中；3：通过；4：未通过）
    @SerializedName("personPhoto")
    private String personPhoto;    //认证图片
    @SerializedName("headPhoto")
    private String headPhoto;    //头像
    @SerializedName("wechatPhoto")
    private String wechatPhoto;    //微信头像
    /**
     * A String even though it is a count, so Integer.parseInt throws NumberFormatException on an
     * empty value.
     */
    @SerializedName("beans")
    private String beans;    //积分
    /**
     * tagList and tag2List are separate lists, and only tagList can be replaced through
     * setTagList.
     */
    @SerializedName("tagList")
    private List<ShareTag> tagList;    //技能标签
    @SerializedName("tag2List")
    private List<ShareTag> tag2List;    //个人标签
    /**
     * Date strings are kept exactly as sent; no parsing or time zone handling happens here.
     */
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("updateDate")
    private String updateDate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getTel() {
        return tel;
    }

    public String getEducation() {
        return education;
    }

    public String getWorklife() {
        return worklife;
    }

    public String getWorkstate() {
        return workstate;
    }

    public ShareWorkType getWorkType() {
        return workType;
    }

    public String getWorkSalary() {
        return workSalary;
    }

    public String getJobType() {
        return jobType;
    }

    public String getServerProvinceName() {
        return serverProvinceName;
    }

    public String getServerCityName() {
        return serverCityName;
    }

    public String getServerCountyName() {
        return serverCountyName;
    }

    public String getOriginProvinceName() {
        return originProvinceName;
    }

    public String getOriginCityName() {
        return originCityName;
    }

    public String getOriginCountyName() {
        return originCountyName;
    }

    public String getPersonRemark() {
        return personRemark;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getPersonState() {
        return personState;
    }

    public String getPersonPhoto() {
        return personPhoto;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getWechatPhoto() {
        return wechatPhoto;
    }

    public String getBeans() {
        return beans;
    }

    public List<ShareTag> getTagList() {
        return tagList;
    }

    /**
     * Stores the given reference, not a copy, so later changes to that list show through this
     * object.
     */
    public void setTagList(List<ShareTag> tagList) {
        this.tagList = tagList;
    }

    public List<ShareTag> getTag2List() {
        return tag2List;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }
}
