/*
 * Plain mutable holder; its fields stay null and 0 until callers set them.
 */
package com.calmelia.tv;

/**
 * 搜索结果页的当前状态：关键词、分类（-1为全部）和页码
 */
public class CategoryState {
    public String keyWord;
    public int type;
    public int page;
}
