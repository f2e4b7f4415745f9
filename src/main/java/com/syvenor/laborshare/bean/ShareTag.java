/*
 * Serializable Gson model of a tag. It has a free-text name, an optional extension id and name,
 * and an optional dictionary entry. Every field has a setter, so tags can be built or edited on
 * the client.
 */
package com.syvenor.laborshare.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 标签：有 dict 时显示 dict.label，否则显示 name
 */
public class ShareTag implements Serializable {

    @SerializedName("name")
    private String name;    //标签名称
    @SerializedName("extId")
    private String extId;    //扩展ID
    @SerializedName("extName")
    private String extName;    //扩展名称
    /**
     * Serialized along with the tag because Dict is also Serializable; otherwise Java
     * serialization of a ShareTag would throw NotSerializableException.
     */
    @SerializedName("dict")
    private Dict dict;    //字典标签；为空时为自定义标签

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtId() {
        return extId;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public Dict getDict() {
        return dict;
    }

    public void setDict(Dict dict) {
        this.dict = dict;
    }
}
