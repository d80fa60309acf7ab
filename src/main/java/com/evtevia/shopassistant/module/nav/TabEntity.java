/*
 * Holds one bottom tab's title and icon string; initTabs creates these and passes them to
 * MyCommonTabLayout.setTabData.
 */
package com.evtevia.shopassistant.module.nav;

public class TabEntity implements IconTabEntity {
    public String title;
    public String icon;

    public TabEntity(String title, String icon) {
        this.title = title;
        this.icon = icon;
    }


    @Override
    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
