/*
 * Serializable dictionary entry that Gson fills from the JSON keys id and label; it has plain
 * getters and setters.
 */
package com.syvenor.laborshare.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 字典项（标签引用的字典：id + label）
 */
public class Dict implements Serializable {

    @SerializedName("id")
    private String id;    //字典ID
    @SerializedName("label")
    private String label;    //字典名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
