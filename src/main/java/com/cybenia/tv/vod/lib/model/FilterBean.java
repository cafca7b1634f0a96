/*
 * Lists filter groups by name and alias, each with values that pair a cateValue string with a
 * searchKey.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class FilterBean {

    public List<DataEntity> data;

    public static class DataEntity {
        public String name;
        public String alias;
        public List<CateValuesEntity> cateValues;

        public static class CateValuesEntity {
            public String cateValue;
            public String searchKey;
        }
    }
}
