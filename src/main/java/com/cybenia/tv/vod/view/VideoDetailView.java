/*
 * Declares what a video detail screen must do when driven from outside: take album info, trailers,
 * recommendations and commodities as they arrive, show or hide loading, and report album errors
 * apart from other errors.
 */
package com.cybenia.tv.vod.view;

import com.cybenia.tv.vod.model.AlbumInfo;
import com.cybenia.tv.vod.lib.model.FilmCommodities;
import com.cybenia.tv.vod.model.TrailerVideos;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;

import java.util.List;

public interface VideoDetailView {
       void addAlbumData(AlbumInfo albumInfo);
       void addAlbumTrailerList(List<TrailerVideos.Data.Result.Video> list);
       void addRecommendData(VideoDetailRecommend videoDetailRecommend);
       void addCommodityData(FilmCommodities filmCommodities);
       void onAlbumError();
       void onError();
       void hideLoading();
       void showLoading();
}
