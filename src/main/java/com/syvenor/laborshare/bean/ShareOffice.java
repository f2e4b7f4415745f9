/*
 * Read-only Gson model of a company profile. It holds identity and description, location as
 * province, city and county names, contact details, avatar, welfare tags, and the certification
 * state, type and image. Gson fills the fields by reflection from the annotated JSON keys. With no
 * setters, instances come only from deserialization. Every value, including the coded states, is a
 * String, so callers compare against string codes.
 */
package com.syvenor.laborshare.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 企业信息
 */
public class ShareOffice implements Serializable {

    /**
     * The company id is a String, not a number.
     */
    @SerializedName("id")
    private String id;    //公司ID
    @SerializedName("name")
    private String name;    //名称
    @SerializedName("companyName")
    private String companyName;    //公司名称
    @SerializedName("companyType")
    private String companyType;    //公司性质
    @SerializedName("officeRemark")
    private String officeRemark;    //公司介绍
    @SerializedName("provinceName")
    private String provinceName;    //省
    @SerializedName("cityName")
    private String cityName;    //市
    @SerializedName("countyName")
    private String countyName;    //区县
    @SerializedName("contactUser")
    private String contactUser;    //联系人
    @SerializedName("contactTel")
    private String contactTel;    //联系电话
    @SerializedName("contactPosition")
    private String contactPosition;    //联系人职位
    @SerializedName("tel")
    private String tel;    //电话
    @SerializedName("headPhoto")
    private String headPhoto;    //头像
    /**
     * Null when the JSON has no tagList key; Gson does not put in an empty list.
     */
    @SerializedName("tagList")
    private List<ShareTag> tagList;    //福利标签
    /**
     * Compare with "3".equals(getOfficeState()) to stay null-safe when the key is missing.
     */
    @SerializedName("officeState")
    private String officeState;    //认证状态（2：审核中；3：通过；4：未通过）
    @SerializedName("officeType")
    private String officeType;    //认证类型（1：身份证；2：营业执照）
    @SerializedName("officePhoto")
    private String officePhoto;    //认证图片

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyType() {
        return companyType;
    }

    public String getOfficeRemark() {
        return officeRemark;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getContactUser() {
        return contactUser;
    }

    public String getContactTel() {
        return contactTel;
    }

    public String getContactPosition() {
        return contactPosition;
    }

    public String getTel() {
        return tel;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    /**
     * May return null, so check before iterating the tags.
     */
    public List<ShareTag> getTagList() {
        return tagList;
    }

    public String getOfficeState() {
        return officeState;
    }

    public String getOfficeType() {
        return officeType;
    }

    public String getOfficePhoto() {
        return officePhoto;
    }
}
