/*
 * View contract that a presenter drives to show loading and error states and to fill the history,
 * collection, favourite, booked and personal-recommendation sections. History and collection
 * updates come as a list or as a total, with a failure variant taking a total. Booked updates come
 * as a list or as a title, with a failure variant taking a title.
 */
package com.cybenia.tv.vod.view;

import com.cybenia.tv.vod.lib.db.greendao.PlayHistory;
import com.cybenia.tv.vod.lib.model.AlbumInfo;
import com.cybenia.tv.vod.lib.model.BookedRecord;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;
import com.cybenia.tv.vod.lib.model.VideoFavorListBean;

import java.util.List;

public interface HfcRecordView {
    void showParentLoadingView();
    void hideParentLoadingView();
    void showChildErrorView(int length);

    void updateHistoryRecordView(List<PlayHistory> playHistoryList);
    void updateHistoryRecordView(int total);
    void updateHistoryRecordFailedView(int total);

    void updateHistoryItemView(PlayHistory historyBean);

    void updateCollectionRecordView(List<AlbumInfo.DataEntity> data);
    void updateCollectionRecordView(int total);
    void updateCollectionRecordFailedView(int total);

    void updateFavorRecordView(List<VideoFavorListBean.DataEntity.ResultEntity> favorListBeanList);

    void updateBookedRecordView(List<BookedRecord.DataBean> bookedRecordBeanList);
    void updateBookedRecordView(String title);
    void updateBookedRecordFailedView(String title);

    void updatePersonalRecommendView(String title, List<VideoDetailRecommend.DataEntity> data);

    void setSubjectIdInfo(String id);
}
