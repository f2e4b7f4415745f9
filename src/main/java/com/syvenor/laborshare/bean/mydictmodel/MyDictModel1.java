/*
 * Serializable id and name pair, filled by Gson or built by hand; only the name can change after
 * construction.
 */
package com.syvenor.laborshare.bean.mydictmodel;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 字典项 {id, name}
 */
public class MyDictModel1 implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    /**
     * Gson uses this no-argument constructor when present; both fields start as null.
     */
    public MyDictModel1() {
    }

    /**
     * Builds an entry with a name only, so id stays null.
     */
    public MyDictModel1(String name) {
        this.name = name;
    }

    public MyDictModel1(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
