/*
 * Maps the JSON body of a dictionary-style response onto fields through Gson's @SerializedName,
 * adding two URL strings and eighteen option lists to whatever BaseResponse holds. Each field has
 * a plain getter and setter that store and return the same reference, and toString prints every
 * field declared here. Nothing is computed or validated. A key missing from the JSON leaves its
 * field null, so callers must check for null before iterating a list.
 */
package com.syvenor.laborshare.bean.mydictmodel;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.network.response.BaseResponse;

import java.util.List;

/**
 * The JSON key for each field comes from its annotation, not its name. Renaming a field keeps
 * parsing intact, but editing an annotation string changes which key is read.
 */
public class DictResponseModel extends BaseResponse {

    /**
     * Both URL fields are plain strings stored as received, with no check of format or emptiness.
     */
    @SerializedName("imgUrl")
    private String imgUrl;
    @SerializedName("headUrl")
    private String headUrl;
    @SerializedName("workSalaryList")
    private List<MyDictModel1> workSalaryList;
    /**
     * The JSON key companyTagList differs from the field name companyTagMapList. The same mismatch
     * holds for personTagList, companyTypeList, sexList and educationList, whose fields insert Map
     * into the name, so search by the annotation when matching server keys.
     */
    @SerializedName("companyTagList")
    private List<MyDictModel1> companyTagMapList;
    /**
     * Only this list and workSelectList hold MyDictModel2; the other sixteen lists hold
     * MyDictModel1, so their elements are not interchangeable.
     */
    @SerializedName("skillSelectList")
    private List<MyDictModel2> skillSelectList;
    @SerializedName("personTagList")
    private List<MyDictModel1> personTagMapList;
    /**
     * This field and jobTagList at the end read two separate keys, jobTagMapList and jobTagList,
     * and are filled independently of each other.
     */
    @SerializedName("jobTagMapList")
    private List<MyDictModel1> jobTagMapList;
    @SerializedName("jobTypeList")
    private List<MyDictModel1> jobTypeList;
    @SerializedName("companyTypeList")
    private List<MyDictModel1> companyTypeMapList;
    @SerializedName("sexList")
    private List<MyDictModel1> sexMapList;
    @SerializedName("workStateList")
    private List<MyDictModel1> workStateList;
    @SerializedName("educationList")
    private List<MyDictModel1> educationMapList;
    @SerializedName("workLifeList")
    private List<MyDictModel1> workLifeList;
    @SerializedName("workSelectList")
    private List<MyDictModel2> workSelectList;
    @SerializedName("tipsList")
    private List<MyDictModel1> tipsList;
    @SerializedName("forumTopicMapList")
    private List<MyDictModel1> forumTopicMapList;
    @SerializedName("officePositionList")
    private List<MyDictModel1> officePositionList;
    @SerializedName("companySearchWordList")
    private List<MyDictModel1> companySearchWordList;
    @SerializedName("personSearchWordList")
    private List<MyDictModel1> personSearchWordList;
    @SerializedName("jobTagList")
    private List<MyDictModel1> jobTagList;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Every list getter returns the field itself rather than a copy, so a caller that adds to or
     * clears the returned list changes this model as well.
     */
    public List<MyDictModel1> getWorkSalaryList() {
        return workSalaryList;
    }

    /**
     * Every setter stores the given reference as is, null included, and replaces any list parsed
     * earlier.
     */
    public void setWorkSalaryList(List<MyDictModel1> workSalaryList) {
        this.workSalaryList = workSalaryList;
    }

    public List<MyDictModel1> getCompanyTagMapList() {
        return companyTagMapList;
    }

    public void setCompanyTagMapList(List<MyDictModel1> companyTagMapList) {
        this.companyTagMapList = companyTagMapList;
    }

    public List<MyDictModel2> getSkillSelectList() {
        return skillSelectList;
    }

    public void setSkillSelectList(List<MyDictModel2> skillSelectList) {
        this.skillSelectList = skillSelectList;
    }

    public List<MyDictModel1> getPersonTagMapList() {
        return personTagMapList;
    }

    public void setPersonTagMapList(List<MyDictModel1> personTagMapList) {
        this.personTagMapList = personTagMapList;
    }

    public List<MyDictModel1> getJobTagMapList() {
        return jobTagMapList;
    }

    public void setJobTagMapList(List<MyDictModel1> jobTagMapList) {
        this.jobTagMapList = jobTagMapList;
    }

    public List<MyDictModel1> getJobTypeList() {
        return jobTypeList;
    }

    public void setJobTypeList(List<MyDictModel1> jobTypeList) {
        this.jobTypeList = jobTypeList;
    }

    public List<MyDictModel1> getCompanyTypeMapList() {
        return companyTypeMapList;
    }

    public void setCompanyTypeMapList(List<MyDictModel1> companyTypeMapList) {
        this.companyTypeMapList = companyTypeMapList;
    }

    public List<MyDictModel1> getSexMapList() {
        return sexMapList;
    }

    public void setSexMapList(List<MyDictModel1> sexMapList) {
        this.sexMapList = sexMapList;
    }

    public List<MyDictModel1> getWorkStateList() {
        return workStateList;
    }

    public void setWorkStateList(List<MyDictModel1> workStateList) {
        this.workStateList = workStateList;
    }

    public List<MyDictModel1> getEducationMapList() {
        return educationMapList;
    }

    public void setEducationMapList(List<MyDictModel1> educationMapList) {
        this.educationMapList = educationMapList;
    }

    public List<MyDictModel1> getWorkLifeList() {
        return workLifeList;
    }

    public void setWorkLifeList(List<MyDictModel1> workLifeList) {
        this.workLifeList = workLifeList;
    }

    public List<MyDictModel2> getWorkSelectList() {
        return workSelectList;
    }

    public void setWorkSelectList(List<MyDictModel2> workSelectList) {
        this.workSelectList = workSelectList;
    }

    public List<MyDictModel1> getTipsList() {
        return tipsList;
    }

    public void setTipsList(List<MyDictModel1> tipsList) {
        this.tipsList = tipsList;
    }

    public List<MyDictModel1> getForumTopicMapList() {
        return forumTopicMapList;
    }

    public void setForumTopicMapList(List<MyDictModel1> forumTopicMapList) {
        this.forumTopicMapList = forumTopicMapList;
    }

    public List<MyDictModel1> getOfficePositionList() {
        return officePositionList;
    }

    public void setOfficePositionList(List<MyDictModel1> officePositionList) {
        this.officePositionList = officePositionList;
    }

    public List<MyDictModel1> getCompanySearchWordList() {
        return companySearchWordList;
    }

    public void setCompanySearchWordList(List<MyDictModel1> companySearchWordList) {
        this.companySearchWordList = companySearchWordList;
    }

    public List<MyDictModel1> getPersonSearchWordList() {
        return personSearchWordList;
    }

    public void setPersonSearchWordList(List<MyDictModel1> personSearchWordList) {
        this.personSearchWordList = personSearchWordList;
    }

    public List<MyDictModel1> getJobTagList() {
        return jobTagList;
    }

    public void setJobTagList(List<MyDictModel1> jobTagList) {
        this.jobTagList = jobTagList;
    }

    @Override
    public String toString() {
        // Joins the twenty fields in declaration order. A null field prints as the text null, and
        // each list prints through List.toString, which calls toString on every element. It does
        // not call super.toString(), so nothing inherited from BaseResponse appears in the output.
        return "DictResponseModel{" +
                "imgUrl='" + imgUrl + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", workSalaryList=" + workSalaryList +
                ", companyTagMapList=" + companyTagMapList +
                ", skillSelectList=" + skillSelectList +
                ", personTagMapList=" + personTagMapList +
                ", jobTagMapList=" + jobTagMapList +
                ", jobTypeList=" + jobTypeList +
                ", companyTypeMapList=" + companyTypeMapList +
                ", sexMapList=" + sexMapList +
                ", workStateList=" + workStateList +
                ", educationMapList=" + educationMapList +
                ", workLifeList=" + workLifeList +
                ", workSelectList=" + workSelectList +
                ", tipsList=" + tipsList +
                ", forumTopicMapList=" + forumTopicMapList +
                ", officePositionList=" + officePositionList +
                ", companySearchWordList=" + companySearchWordList +
                ", personSearchWordList=" + personSearchWordList +
                ", jobTagList=" + jobTagList +
                '}';
    }
}
