package com.cybenia.tv.vod.view;

/**
 * Results of booking and cancelling a coming-soon album, by album id.
 */
public interface ComingSoonAdapterView {

    void onAddBookedRecordSuccess(int aid);

    void onAddBookRecordError(int aid);

    void onCancelBookedRecordSuccess(int aid);

    void onCancelBookedRecordError(int aid);
}
