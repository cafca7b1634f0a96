package com.cybenia.tv.vod.model;

import java.util.ArrayList;

public class HomeTab {
    public String message;
    public int status;

    public ArrayList<TabItem> data;

    public static class TabItem {
        public String name ;
        public int order ;
        public int type ;
        public int labelType ;
        /**
         * id is a long here, unlike the int ids in the other models.
         */
        public long id ;
    }
}
