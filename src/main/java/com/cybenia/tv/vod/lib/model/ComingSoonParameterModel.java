/*
 * Holds eight read-only string fields describing an album, including its id, score, area, year,
 * genre, cast and director. Numeric-looking values such as albumId and score are kept as strings,
 * so parse them when numbers are needed.
 */
package com.cybenia.tv.vod.lib.model;

public class ComingSoonParameterModel {

    private String albumId;
    private String tvVerId;
    private String score;
    private String areaName;
    private String tvYear;
    private String genreName;
    private String act;
    private String director;

    public String getAlbumId() {
        return albumId;
    }

    public String getTvVerId() {
        return tvVerId;
    }

    public String getScore() {
        return score;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getTvYear() {
        return tvYear;
    }

    public String getGenreName() {
        return genreName;
    }

    public String getAct() {
        return act;
    }

    public String getDirector() {
        return director;
    }
}
