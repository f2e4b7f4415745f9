/*
 * Holds one odd-job posting as exchanged with the server. Each field is bound by @SerializedName
 * to a JSON key, so Gson fills it by that key and not by the Java name. Apart from plain getters
 * and setters, getOffice, getAuditUser and getShareJobWork create and store an empty object on
 * first read, so they never return null, while every other getter, the lists included, returns
 * null when the key was absent. Because the class is Serializable, Java serialization also
 * requires the nested ShareOffice, User, ShareTag and ShareJobWork objects to be serializable when
 * present.
 */
package com.syvenor.laborshare.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 零活工实体类
 */

public class ShareJob implements Serializable {

	@SerializedName("id")
	private String id;			//工作ID
	/**
	 * Gson reads this field directly, so the JSON key stays isNewRecord even though the accessors
	 * are named getNewRecord and setNewRecord.
	 */
	@SerializedName("isNewRecord")
	private String isNewRecord;
	@SerializedName("remarks")
	private String remarks;
	@SerializedName("createDate")
	private String createDate;
	@SerializedName("updateDate")
	private String updateDate;
	/**
	 * Its getter replaces a missing office with a blank ShareOffice, so callers cannot use the
	 * getter to tell whether the server sent one.
	 */
	@SerializedName("office")
	private ShareOffice office;
	@SerializedName("workSalary")
	private String workSalary;
	@SerializedName("serverProvinceId")
	private String serverProvinceId;
	@SerializedName("serverProvinceName")
	private String serverProvinceName;
	@SerializedName("serverCityId")
	private String serverCityId;
	@SerializedName("serverCityName")
	private String serverCityName;
	@SerializedName("serverCountyId")
	private String serverCountyId;
	@SerializedName("serverCountyName")
	private String serverCountyName;
	@SerializedName("serverAddress")
	private String serverAddress;
	/**
	 * Longitude and latitude arrive as text. A caller must parse them, for example
	 * Double.parseDouble("116.4"), before building a coordinate, and a missing key leaves null,
	 * which parseDouble rejects.
	 */
	@SerializedName("serverLng")
	private String serverLng;
	@SerializedName("serverLat")
	private String serverLat;
	@SerializedName("name")
	private String name;			//名称
	@SerializedName("releaseDate")
	private String releaseDate;			//发布日期
	@SerializedName("workLife")
	private String workLife;			//工作年限
	@SerializedName("jobAmount")
	private String jobAmount;			//招工数量
	@SerializedName("jobRemark")
	private String jobRemark;			//描述
	@SerializedName("jobType")
	private String jobType;			//工种
	@SerializedName("sex")
	private String sex;			//性别
	@SerializedName("education")
	private String education;			//学历
	@SerializedName("selfFlag")
	private String selfFlag;			//是否本企业发布（1：平台；0：公司）
	@SerializedName("hotFlag")
	private String hotFlag;			//热门
	@SerializedName("topFlag")
	private String topFlag;			//置顶
	@SerializedName("auditFlag")
	private String auditFlag;			//是否待审核（0：待审核；1：已审核；2：拒绝）
	@SerializedName("auditDate")
	private String auditDate;			//审核日期
	@SerializedName("auditUser")
	private User auditUser;			//审核人
	@SerializedName("jobPhoto")
	private String jobPhoto;			//相关图片
	@SerializedName("jobState")
	private String jobState;			//工作状态：(0:待招； 1：招满)
	/**
	 * These four range bounds are stored apart from releaseDate and auditDate; nothing in this
	 * class compares them or checks that begin comes before end.
	 */
	@SerializedName("beginReleaseDate")
	private String beginReleaseDate;			//发布时间开始时间
	@SerializedName("endReleaseDate")
	private String endReleaseDate;			//发布时间结束时间
	@SerializedName("beginAuditDate")
	private String beginAuditDate;			//审核时间开始时间
	@SerializedName("endAuditDate")
	private String endAuditDate;			//审核时间结束时间
	@SerializedName("onlineFlag")
	private String onlineFlag;			//上下线
	/**
	 * Kept as text as received; nothing here computes it from serverLat or serverLng.
	 */
	@SerializedName("distance")
	private String distance;			//距离

	/**
	 * Has no lazy default, unlike office. It is null when the key is absent, so check it for null
	 * before iterating.
	 */
	@SerializedName("tagList")
	private List<ShareTag> tagList;			//招工标签
	@SerializedName("jobWorkList")
	private List<ShareJobWork> jobWorkList;			//招工工种
	/**
	 * A single ShareJobWork, separate from jobWorkList; its getter creates an empty one when none
	 * is stored.
	 */
	@SerializedName("shareJobWork")
	private ShareJobWork shareJobWork;          //工作信息记录

	@SerializedName("personId")
	private String  personId;                 //个人ＩＤ
	/**
	 * Shares its name with ShareJobDeliver.deliverState, but the two are separate fields, and
	 * setting one does not change the other.
	 */
	@SerializedName("deliverState")
	private String  deliverState;               //职位状态

	/**
	 * Leaves every field null, so the lazy getters and null checks described here apply to a
	 * freshly built instance.
	 */
	public ShareJob() {
	}

	/**
	 * Takes all 43 values in field order and stores the references as given, without null checks.
	 * Most are Strings, so the compiler will not catch two of them passed in swapped positions.
	 */
	public ShareJob(String id,String isNewRecord,String remarks,String createDate,String updateDate,ShareOffice office,String workSalary,String serverProvinceId,String serverProvinceName,String serverCityId,String serverCityName,String serverCountyId,String serverCountyName,String serverAddress,String serverLng,String serverLat,String name, String releaseDate, String workLife, String jobAmount, String jobRemark, String jobType, String sex, String education, String selfFlag, String hotFlag, String topFlag, String auditFlag, String auditDate, User auditUser, String jobPhoto, String jobState, String beginReleaseDate, String endReleaseDate, String beginAuditDate, String endAuditDate, String onlineFlag, String distance,List<ShareTag> tagList, List<ShareJobWork> jobWorkList,ShareJobWork shareJobWork,String personId,String deliverState) {
		this.id = id;
		this.isNewRecord = isNewRecord;
		this.remarks = remarks;
		this.createDate = createDate;
		this.updateDate = updateDate;
		this.office = office;
		this.workSalary = workSalary;
		this.serverProvinceId = serverProvinceId;
		this.serverProvinceName = serverProvinceName;
		this.serverCityId = serverCityId;
		this.serverCityName = serverCityName;
		this.serverCountyId = serverCountyId;
		this.serverCountyName = serverCountyName;
		this.serverAddress = serverAddress;
		this.serverLng = serverLng;
		this.serverLat = serverLat;
		this.name = name;
		this.releaseDate = releaseDate;
		this.workLife = workLife;
		this.jobAmount = jobAmount;
		this.jobRemark = jobRemark;
		this.jobType = jobType;
		this.sex = sex;
		this.education = education;
		this.selfFlag = selfFlag;
		this.hotFlag = hotFlag;
		this.topFlag = topFlag;
		this.auditFlag = auditFlag;
		this.auditDate = auditDate;
		this.auditUser = auditUser;
		this.jobPhoto = jobPhoto;
		this.jobState = jobState;
		this.beginReleaseDate = beginReleaseDate;
		this.endReleaseDate = endReleaseDate;
		this.beginAuditDate = beginAuditDate;
		this.endAuditDate = endAuditDate;
		this.onlineFlag = onlineFlag;
		this.distance = distance;
		this.tagList = tagList;
		this.jobWorkList = jobWorkList;
		this.shareJobWork = shareJobWork;
		this.personId = personId;
		this.deliverState = deliverState;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNewRecord() {
		return isNewRecord;
	}

	public void setNewRecord(String isNewRecord) {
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

	/**
	 * The first read of a null office stores a new ShareOffice, so toString and serialization then
	 * show an empty office instead of null.
	 */
	public ShareOffice getOffice() {
		if(office==null){
			office = new ShareOffice();
		}
		return office;
	}

	public void setOffice(ShareOffice office) {
		this.office = office;
	}

	public String getWorkSalary() {
		return workSalary;
	}

	public void setWorkSalary(String workSalary) {
		this.workSalary = workSalary;
	}

	public String getServerProvinceId() {
		return serverProvinceId;
	}

	public void setServerProvinceId(String serverProvinceId) {
		this.serverProvinceId = serverProvinceId;
	}

	public String getServerProvinceName() {
		return serverProvinceName;
	}

	public void setServerProvinceName(String serverProvinceName) {
		this.serverProvinceName = serverProvinceName;
	}

	public String getServerCityId() {
		return serverCityId;
	}

	public void setServerCityId(String serverCityId) {
		this.serverCityId = serverCityId;
	}

	public String getServerCityName() {
		return serverCityName;
	}

	public void setServerCityName(String serverCityName) {
		this.serverCityName = serverCityName;
	}

	public String getServerCountyId() {
		return serverCountyId;
	}

	public void setServerCountyId(String serverCountyId) {
		this.serverCountyId = serverCountyId;
	}

	public String getServerCountyName() {
		return serverCountyName;
	}

	public void setServerCountyName(String serverCountyName) {
		this.serverCountyName = serverCountyName;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public String getServerLng() {
		return serverLng;
	}

	public void setServerLng(String serverLng) {
		this.serverLng = serverLng;
	}

	public String getServerLat() {
		return serverLat;
	}

	public void setServerLat(String serverLat) {
		this.serverLat = serverLat;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getWorkLife() {
		return workLife;
	}

	public void setWorkLife(String workLife) {
		this.workLife = workLife;
	}

	public String getJobAmount() {
		return jobAmount;
	}

	public void setJobAmount(String jobAmount) {
		this.jobAmount = jobAmount;
	}

	public String getJobRemark() {
		return jobRemark;
	}

	public void setJobRemark(String jobRemark) {
		this.jobRemark = jobRemark;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getSelfFlag() {
		return selfFlag;
	}

	public void setSelfFlag(String selfFlag) {
		this.selfFlag = selfFlag;
	}

	public String getHotFlag() {
		return hotFlag;
	}

	public void setHotFlag(String hotFlag) {
		this.hotFlag = hotFlag;
	}

	public String getTopFlag() {
		return topFlag;
	}

	public void setTopFlag(String topFlag) {
		this.topFlag = topFlag;
	}

	public String getAuditFlag() {
		return auditFlag;
	}

	public void setAuditFlag(String auditFlag) {
		this.auditFlag = auditFlag;
	}

	public String getAuditDate() {
		return auditDate;
	}

	public void setAuditDate(String auditDate) {
		this.auditDate = auditDate;
	}

	/**
	 * Uses the same create-on-read rule as getOffice: a job with no auditor returns a blank User
	 * and keeps it from then on.
	 */
	public User getAuditUser() {
		if(auditUser==null){
			auditUser = new User();
		}
		return auditUser;
	}

	public void setAuditUser(User auditUser) {
		this.auditUser = auditUser;
	}

	public String getJobPhoto() {
		return jobPhoto;
	}

	public void setJobPhoto(String jobPhoto) {
		this.jobPhoto = jobPhoto;
	}

	public String getJobState() {
		return jobState;
	}

	public void setJobState(String jobState) {
		this.jobState = jobState;
	}

	public String getBeginReleaseDate() {
		return beginReleaseDate;
	}

	public void setBeginReleaseDate(String beginReleaseDate) {
		this.beginReleaseDate = beginReleaseDate;
	}

	public String getEndReleaseDate() {
		return endReleaseDate;
	}

	public void setEndReleaseDate(String endReleaseDate) {
		this.endReleaseDate = endReleaseDate;
	}

	public String getBeginAuditDate() {
		return beginAuditDate;
	}

	public void setBeginAuditDate(String beginAuditDate) {
		this.beginAuditDate = beginAuditDate;
	}

	public String getEndAuditDate() {
		return endAuditDate;
	}

	public void setEndAuditDate(String endAuditDate) {
		this.endAuditDate = endAuditDate;
	}

	public String getOnlineFlag() {
		return onlineFlag;
	}

	public void setOnlineFlag(String onlineFlag) {
		this.onlineFlag = onlineFlag;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it change this job's tags.
	 */
	public List<ShareTag> getTagList() {
		return tagList;
	}

	public void setTagList(List<ShareTag> tagList) {
		this.tagList = tagList;
	}

	public List<ShareJobWork> getJobWorkList() {
		return jobWorkList;
	}

	public void setJobWorkList(List<ShareJobWork> jobWorkList) {
		this.jobWorkList = jobWorkList;
	}

	/**
	 * Uses the same create-on-read rule as getOffice, so a caller may set fields on the returned
	 * object and they stay with this job.
	 */
	public ShareJobWork getShareJobWork() {
		if(shareJobWork==null){
			shareJobWork = new ShareJobWork();
		}
		return shareJobWork;
	}

	public void setShareJobWork(ShareJobWork shareJobWork) {
		this.shareJobWork = shareJobWork;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getDeliverState() {
		return deliverState;
	}

	public void setDeliverState(String deliverState) {
		this.deliverState = deliverState;
	}

	/**
	 * Reads the fields directly, so it prints null rather than triggering the lazy defaults. Most
	 * String fields are wrapped in single quotes. isNewRecord, serverLng, serverLat, releaseDate,
	 * jobAmount, auditDate, the four range dates and distance print unquoted, and nested objects
	 * print through their own toString.
	 */
	@Override
	public String toString() {
		return "ShareJob{" +
				"id='" + id + '\'' +
				", isNewRecord=" + isNewRecord +
				", remarks='" + remarks + '\'' +
				", createDate='" + createDate + '\'' +
				", updateDate='" + updateDate + '\'' +
				", office=" + office +
				", workSalary='" + workSalary + '\'' +
				", serverProvinceId='" + serverProvinceId + '\'' +
				", serverProvinceName='" + serverProvinceName + '\'' +
				", serverCityId='" + serverCityId + '\'' +
				", serverCityName='" + serverCityName + '\'' +
				", serverCountyId='" + serverCountyId + '\'' +
				", serverCountyName='" + serverCountyName + '\'' +
				", serverAddress='" + serverAddress + '\'' +
				", serverLng=" + serverLng +
				", serverLat=" + serverLat +
				", name='" + name + '\'' +
				", releaseDate=" + releaseDate +
				", workLife='" + workLife + '\'' +
				", jobAmount=" + jobAmount +
				", jobRemark='" + jobRemark + '\'' +
				", jobType='" + jobType + '\'' +
				", sex='" + sex + '\'' +
				", education='" + education + '\'' +
				", selfFlag='" + selfFlag + '\'' +
				", hotFlag='" + hotFlag + '\'' +
				", topFlag='" + topFlag + '\'' +
				", auditFlag='" + auditFlag + '\'' +
				", auditDate=" + auditDate +
				", auditUser=" + auditUser +
				", jobPhoto='" + jobPhoto + '\'' +
				", jobState='" + jobState + '\'' +
				", beginReleaseDate=" + beginReleaseDate +
				", endReleaseDate=" + endReleaseDate +
				", beginAuditDate=" + beginAuditDate +
				", endAuditDate=" + endAuditDate +
				", onlineFlag='" + onlineFlag + '\'' +
				", distance=" + distance +
				", tagList=" + tagList +
				", jobWorkList=" + jobWorkList +
				", shareJobWork=" + shareJobWork +
				", personId='" + personId + '\'' +
				", deliverState='" + deliverState + '\'' +
				'}';
	}
}
