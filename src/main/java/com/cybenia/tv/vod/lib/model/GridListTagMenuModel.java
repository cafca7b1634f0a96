/*
 * Lists entries of id, name and ishave_label; ishave_label is a String rather than a boolean.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class GridListTagMenuModel {

    public List<DataEntity> data;

    public static class DataEntity {
        public int id;
        public String name;
        public String ishave_label;
    }
}
