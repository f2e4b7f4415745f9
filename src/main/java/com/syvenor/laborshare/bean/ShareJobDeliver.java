/*
 * Groups one delivery record, linking a company, a position, a person and an odd job with a
 * delivery-state string, all held as plain references behind getters and setters.
 */
package com.syvenor.laborshare.bean;

public class ShareJobDeliver {
	private ShareOffice office;             //公司
	private ShareWorkType work;              //职位
	private SharePerson person;              //个人
	private ShareJob job;                  //零工

	private String deliverState;        // 投递状态

	public ShareJobDeliver() {
	}

	public ShareJobDeliver(ShareOffice office, ShareWorkType work, SharePerson person, ShareJob job, String deliverState) {
		this.office = office;
		this.work = work;
		this.person = person;
		this.job = job;
		this.deliverState = deliverState;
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

	public String getDeliverState() {
		return deliverState;
	}

	public void setDeliverState(String deliverState) {
		this.deliverState = deliverState;
	}

	@Override
	public String toString() {
		// The nested job prints through ShareJob.toString, so this string can get long.
		return "ShareJobDeliver{" +
				"office=" + office +
				", work=" + work +
				", person=" + person +
				", job=" + job +
				", deliverState='" + deliverState + '\'' +
				'}';
	}
}
