/*
 * Plain data holder for one work-type tag group: its name and ID, the tag dictionary entries that
 * belong to it, and the set of selected IDs, with getters, setters and a readable toString.
 */
package com.syvenor.laborshare.ui.worker.model;

import com.syvenor.laborshare.bean.ShareTag;

import java.util.List;
import java.util.Set;

public class WorkTagListMode {
    private String extName;// 职种标签名称
    private String extId;// 职种标签ID
    private List<ShareTag> shareTagList; // 职种标签字典集合
    /**
     * A Set, so each selected ID appears at most once, however often it is added.
     */
    private Set<Integer> selectList;// 职种标签选中ID集合


    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public String getExtId() {
        return extId;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public List<ShareTag> getShareTagList() {
        return shareTagList;
    }

    public void setShareTagList(List<ShareTag> shareTagList) {
        this.shareTagList = shareTagList;
    }

    /**
     * Returns the stored set itself rather than a copy, so adding or removing IDs through it
     * changes this model directly.
     */
    public Set<Integer> getSelectList() {
        return selectList;
    }

    /**
     * Keeps the caller's set by reference, so later changes the caller makes to it show up here
     * too.
     */
    public void setSelectList(Set<Integer> selectList) {
        this.selectList = selectList;
    }

    @Override
    public String toString() {
        return "WorkTagListMode{" +
                "extName='" + extName + '\'' +
                ", extId='" + extId + '\'' +
                ", shareTagList=" + shareTagList +
                ", selectList=" + selectList +
                '}';
    }
}
