package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;

public class UnReadCountResponse extends BaseResponse {
    @SerializedName("systemCount")
    private String systemCount;
    @SerializedName("jobCount")
    private String jobCount;
    @SerializedName("customCount")
    private String customCount;

    public UnReadCountResponse() {
    }

    public UnReadCountResponse(String systemCount, String jobCount, String customCount) {
        this.systemCount = systemCount;
        this.jobCount = jobCount;
        this.customCount = customCount;
    }

    public String getSystemCount() {
        return systemCount;
    }

    public void setSystemCount(String systemCount) {
        this.systemCount = systemCount;
    }

    public String getJobCount() {
        return jobCount;
    }

    public void setJobCount(String jobCount) {
        this.jobCount = jobCount;
    }

    public String getCustomCount() {
        return customCount;
    }

    public void setCustomCount(String customCount) {
        this.customCount = customCount;
    }

    @Override
    public String toString() {
        return "UnReadCountResponse{" +
                "systemCount='" + systemCount + '\'' +
                ", jobCount='" + jobCount + '\'' +
                ", customCount='" + customCount + '\'' +
                '}';
    }
}
