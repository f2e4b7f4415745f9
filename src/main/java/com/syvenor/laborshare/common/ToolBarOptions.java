/*
 * Carries toolbar settings as public mutable fields that callers set directly. Both constructors
 * give the same defaults: back-arrow navigation enabled, titleId 0 and a background colour
 * resource. The no-argument constructor uses an empty title instead of null. logoId,
 * titleTextColor, rightTextColor and titleRightString keep Java defaults.
 */
package com.syvenor.laborshare.common;

import com.syvenor.laborshare.R;

public class ToolBarOptions {

    public String titleString;
    public int    titleId;
    public int    logoId;
    public int    navigateId;
    public boolean isNeedNavigate;
    public int    bgColor;
    public int    titleTextColor;

    public String titleRightString;

    public int rightTextColor;

    public ToolBarOptions(String titleString) {
        this.titleId = 0;
        this.titleString = titleString;
        navigateId = R.mipmap.ic_back;
        isNeedNavigate = true;
        // bgColor holds a colour resource ID, not an ARGB value.
        bgColor = R.color.cfa5526;
    }

    public ToolBarOptions() {
        titleId = 0;
        titleString = "";
        navigateId = R.mipmap.ic_back;
        isNeedNavigate = true;
        bgColor = R.color.cfa5526;
    }

}
