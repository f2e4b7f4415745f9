/*
 * Plain data holder for one left-column entry: its title, code and count as strings, the list of
 * second-level dictionary entries it carries, and a selected flag that starts false. All values
 * are set and read through accessors with no checks, and a null sub list is stored as given.
 */
package com.syvenor.laborshare.ui.uiKit.doubleListDialog;

import com.syvenor.laborshare.bean.mydictmodel.MyDictModel2;
import java.util.List;

/**
 * 双列选择框左侧条目
 */
public class LeftModel {

    private String title;
    private String code;
    private String count;
    private List<MyDictModel2.MyDictModel2Type> sub;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<MyDictModel2.MyDictModel2Type> getSub() {
        return sub;
    }

    public void setSub(List<MyDictModel2.MyDictModel2Type> sub) {
        this.sub = sub;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
