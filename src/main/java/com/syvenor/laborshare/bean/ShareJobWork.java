/*
 * Read-only Gson model of a job's work type: its code, name and trade name. Gson fills them from
 * the annotated keys, and the class has no setters.
 */
package com.syvenor.laborshare.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 招工工种
 */
public class ShareJobWork implements Serializable {

    @SerializedName("workId")
    private String workId;    //工种编码（= ShareWorkType.id）
    @SerializedName("name")
    private String name;    //工种名称
    @SerializedName("tradeName")
    private String tradeName;    //行业名称

    public String getWorkId() {
        return workId;
    }

    public String getName() {
        return name;
    }

    public String getTradeName() {
        return tradeName;
    }
}
