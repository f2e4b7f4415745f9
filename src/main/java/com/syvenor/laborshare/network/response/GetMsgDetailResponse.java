/*
 * Pairs one MsgModel, read from "info", with a read state and its description text, both kept as
 * strings.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.network.response.model.MsgModel;

public class GetMsgDetailResponse extends BaseResponse {
    /**
     * These fields have package access, so classes in this package can read or set them directly
     * without the getters.
     */
    @SerializedName("readState")
    String readState;
    @SerializedName("readDesc")
    String readDesc;
    @SerializedName("info")
    MsgModel info;

    public String getReadState() {
        return readState;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }

    public String getReadDesc() {
        return readDesc;
    }

    public void setReadDesc(String readDesc) {
        this.readDesc = readDesc;
    }

    public MsgModel getInfo() {
        return info;
    }

    public void setInfo(MsgModel info) {
        this.info = info;
    }


    /**
     * Null values print as null, and info prints through MsgModel's own toString.
     */
    @Override
    public String toString() {
        return "GetMsgDetailResponse{" +
                "readState='" + readState + '\'' +
                ", readDesc='" + readDesc + '\'' +
                ", info=" + info +
                '}';
    }
}
