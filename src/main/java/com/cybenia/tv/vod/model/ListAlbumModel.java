/*
 * A flat record for one album in a list, with public fields for titles, artwork addresses, rating,
 * fees, counts and actors. No method reads or checks any value.
 */
package com.cybenia.tv.vod.model;

import java.util.List;

public class ListAlbumModel {
    public int id;
    public int videoId;
    public String videoTitle;
    public String commont;
    public int cornerType;
    public String smallPhoto;
    public String albumExtendsPic_240_330;
    public List<Integer> secondCategoryCode;
    public String areaName;
    public String likeCount;
    public int tvYear;
    public int tvVerId;
    public String tvVerPic;
    public String tvName;
    public float score;
    public String smallCover;
    public String genreName;
    public String userName;
    public String act;
    public String director;
    public int tvIsFee;
    public long tvUpdateTime;
    public int cateCode;
    public int ottFee;
    public int cateCodeFirst;
    public String tvDesc;
    public long playCount;
    public List<ActorsEntity> actors;

    /**
     * Carries only id, name and role, a subset of AlbumInfo's actor fields, and is not
     * Serializable.
     */
    public static class ActorsEntity {
        public int id;
        public String name;
        public String role;
    }
}
