// Stand-in for CustomTabEntity (com.flyco.tablayout.listener): one tab's title and icons for CommonTabLayout.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
