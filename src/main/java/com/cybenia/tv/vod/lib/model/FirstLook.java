/*
 * Holds a status and a data block whose result list gives each item an id, tvName, tvVerPic and
 * the int codes tvIsFee, ottFee and cornerType.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class FirstLook {

    public int status;
    public Data data;

    public static class Data {
        public List<Result> result;
    }

    public static class Result {
        public int id;
        public String tvName;
        public String tvVerPic;
        public int tvIsFee;
        public int ottFee;
        public int cornerType;
    }
}
