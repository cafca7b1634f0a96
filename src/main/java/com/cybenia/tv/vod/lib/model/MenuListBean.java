/*
 * Lists entries of id, name and categoryName under the nested type MenuDate.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class MenuListBean {

    public List<MenuDate> data;

    public static class MenuDate {
        public int id;
        public String name;
        public String categoryName;
    }
}
