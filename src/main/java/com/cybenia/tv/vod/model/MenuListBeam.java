/*
 * Holds a menu list response: status, message and MenuDate entries, each a set of public fields
 * with no behaviour.
 */
package com.cybenia.tv.vod.model;

import java.util.List;

public class MenuListBeam {
    public int status ;
    public String message;
    public List<MenuDate> data;

    public static class MenuDate {
        public String name;
        public String sort;
        public String region;
        public String cateCode;
        public String type;
        public String isFee;
        public int order;
        public int id;
        public int ottCategoryId;
        /**
         * Typed Object, so an assigned value stays unconverted.
         */
        public Object secondCategoryCode;
    }
}
