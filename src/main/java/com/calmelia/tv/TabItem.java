/*
 * Plain holder pairing a category type with its button label.
 */
package com.calmelia.tv;

/**
 * 搜索结果页的分类按钮：分类（-1为全部）和名称
 */
public class TabItem {
    public int type;
    public String label;
}
