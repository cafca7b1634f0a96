/*
 * Carries one actor's name, square image, profession and introduction inside a single data field.
 */
package com.cybenia.tv.vod.lib.model;

public class ActorDetails {

    public DataEntity data;

    public static class DataEntity {
        public String name;
        public String imageSquare;
        public String profession;
        public String introduction;
    }
}
