/*
 * Read-only Gson model of a work type, holding its code and name from the JSON keys id and name.
 */
package com.syvenor.laborshare.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 工种
 */
public class ShareWorkType implements Serializable {

    @SerializedName("id")
    private String id;    //工种编码
    @SerializedName("name")
    private String name;    //工种名称

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
