package com.syvenor.laborshare.network.response.model;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.bean.ShareJob;
import com.syvenor.laborshare.bean.ShareOffice;
import com.syvenor.laborshare.bean.SharePerson;
import com.syvenor.laborshare.bean.ShareWorkType;

public class OfficeCollectionModel {

    @SerializedName("id")
    private String id;
    @SerializedName("isNewRecord")
    private String isNewRecord;
    @SerializedName("remarks")
    private String remarks;
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("updateDate")
    private String updateDate;
    @SerializedName("collectType")
    private String collectType;
    @SerializedName("person")
    private SharePerson person;
    @SerializedName("job")
    private ShareJob job;
    @SerializedName("office")
    private ShareOffice office;
    @SerializedName("work")
    private ShareWorkType work;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsNewRecord() {
        return isNewRecord;
    }

    public void setIsNewRecord(String isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getCollectType() {
        return collectType;
    }

    public void setCollectType(String collectType) {
        this.collectType = collectType;
    }

    public SharePerson getPerson() {
        return person;
    }

    public void setPerson(SharePerson person) {
        this.person = person;
    }

    public ShareJob getJob() {
        return job;
    }

    public void setJob(ShareJob job) {
        this.job = job;
    }

    public ShareOffice getOffice() {
        return office;
    }

    public void setOffice(ShareOffice office) {
        this.office = office;
    }

    public ShareWorkType getWork() {
        return work;
    }

    public void setWork(ShareWorkType work) {
        this.work = work;
    }

    @Override
    public String toString() {
        return "OfficeCollectionModel{" +
                "id='" + id + '\'' +
                ", isNewRecord='" + isNewRecord + '\'' +
                ", remarks='" + remarks + '\'' +
                ", createDate='" + createDate + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", collectType='" + collectType + '\'' +
                ", person=" + person +
                ", job=" + job +
                ", office=" + office +
                ", work=" + work +
                '}';
    }
}
