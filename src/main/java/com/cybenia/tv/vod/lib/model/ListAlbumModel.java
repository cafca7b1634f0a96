/*
 * Holds one album or video entry in a listing: titles, artwork at several sizes, category codes,
 * fee and corner flags, two scores with a score source, play and like counts, people and an actor
 * list. All fields are public and there is no logic, so whoever builds an entry fills the fields
 * directly.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class ListAlbumModel {

    public String tvName;
    public String albumExtendsPic_640_360;
    public String tvDesc;
    public String videoTitle;
    public int videoLength;
    public String latestVideoCount;
    public int tvVerId;
    public int id;
    public int cornerType;
    public String showDate;
    public long playCount;
    public int ottFee;
    public int tvYear;
    public String tvVerPic;
    public String plCoverImg169;
    public String smallCover;
    public String tvHorBigPic;
    public String areaName;
    public String bigCover;
    public int cateCode;
    public int tvIsFee;
    /**
     * tvSets and tvYear are ints here, unlike the string forms in AlbumInfo.DataEntity and
     * HomeRecommendBean.
     */
    public int tvSets;
    public String score;
    public String ptitle;
    public String tvComment;
    public String commont;
    public String genreName;
    public String userName;
    public String act;
    public long tvUpdateTime;
    public String smallPhoto;
    public String director;
    public String scoreSource;
    public int videoId;
    public String doubanScore;
    public String intraduction;
    public String likeCount;
    public int cateCodeFirst;
    //美剧专有
    public int tType;
    public int tvIsEarly;
    public String albumExtendsPic_240_330;

    public String smallIcon;
    public List<ActorsEntity> actors; //演员
    public List<Integer> secondCategoryCode;

    /**
     * This class defines no equals or hashCode. Two actors with the same id are therefore distinct
     * in collections, unlike AlbumInfo.DataEntity.ActorsEntity.
     */
    public static class ActorsEntity {
        public int id;
        public String name;
        public String role;
    }
}
