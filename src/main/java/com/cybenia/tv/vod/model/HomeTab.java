/*
 * Holds the list of home tabs with a status and message, and any TabItem can also act as a
 * comparator that orders tabs by order.
 */
package com.cybenia.tv.vod.model;

import java.util.ArrayList;
import java.util.Comparator;

public class HomeTab {
    public String message;
    public int status;

    public ArrayList<TabItem> data;

    public static class TabItem implements Comparator<TabItem> {
        public String name ;
        public int order ;
        public int type ;
        public int labelType ;
        public long id ;
        public int locked;
        public long cateCode;
        public int ottCategoryId;
        public int subClassifyId;
        public int dataType;

        @Override
        public int compare(TabItem lhs, TabItem rhs) {
            // Sorts ascending by order. For example, orders 2 and 5 give -3, so the tab with order
            // 2 sorts first.
            return lhs.order - rhs.order;
        }
    }
}
