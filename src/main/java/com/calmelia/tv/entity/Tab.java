/*
 * Describes one home-page navigation button as two resource ids plus an opaque tag; all three are
 * fixed at construction and only handed back.
 */
package com.calmelia.tv.entity;

/**
 * 首页导航按钮：图标、标题和标识
 */
public class Tab {

    private final int iconResId;
    private final int titleResId;
    private final Object tag;

    public Tab(int iconResId, int titleResId, Object tag) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.tag = tag;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public Object getTag() {
        return tag;
    }
}
