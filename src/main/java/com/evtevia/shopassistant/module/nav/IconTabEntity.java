package com.evtevia.shopassistant.module.nav;

/**
 * A bottom-tab entry for MyCommonTabLayout: a title and an icon-font glyph (HTML entity text such
 * as "&amp;#xe81f;").
 */
public interface IconTabEntity {
    String getTitle();

    String getIcon();
}
