/*
 * Gson model of a two-level dictionary. Each top item has a code and name plus a list of
 * second-level code and name items under the key sub. Neither class is Serializable or has
 * setters.
 */
package com.syvenor.laborshare.bean.mydictmodel;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 两级字典 {code, name, sub:[{code, name}]}
 */
public class MyDictModel2 {

    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    /**
     * Null when sub is absent from the JSON, so check it before iterating.
     */
    @SerializedName("sub")
    private List<MyDictModel2Type> sub;    //二级项

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<MyDictModel2Type> getSub() {
        return sub;
    }

    /**
     * 二级字典项 {code, name}
     */
    public static class MyDictModel2Type {

        @SerializedName("code")
        private String code;
        @SerializedName("name")
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
