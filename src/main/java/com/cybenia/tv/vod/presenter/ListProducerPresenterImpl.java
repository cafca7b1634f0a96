/*
 * Loads a producer's profile and album list, then pages through the videos of the currently
 * selected album. reloadActorRelativeDate shows loading and asks for the profile. A successful
 * profile fills the header, shows the albums and calls searchForProducerFirstVideo for the first
 * album, which resets paging and records mPlaylistId. onLastItemViewed then requests further pages
 * of that playlist. Each video response carries its playlist id, and lists whose id differs from
 * mPlaylistId are not added, so a late answer for an earlier album cannot mix into the current
 * one.
 */
package com.cybenia.tv.vod.presenter;

import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.ProducerIntro;
import com.cybenia.tv.vod.lib.model.ProducerVideoList;
import com.cybenia.tv.vod.view.ListProducerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;

public class ListProducerPresenterImpl {

    public static final String TAG = "ListProducerPresenterImpl";
    /**
     * Used only for the page arithmetic in searchForMoreCharacters; the end-of-data test there
     * compares against 10 instead.
     */
    private static final int SINGLE_PAGE_SIZE = 20;

    private ListProducerView mListView;
    private int mProducerId;
    /**
     * The playlist whose videos the list currently shows; set by searchForProducerFirstVideo and
     * used by every later page request and response check.
     */
    private int mPlaylistId;
    /**
     * Reset to false whenever a playlist is opened, and set to true when a page comes back short,
     * empty or missing.
     */
    private boolean mStopDataLoading = false;


    public ListProducerPresenterImpl(int id) {
        mProducerId = id;
    }

    public void setView(ListProducerView view) {
        WeakReference<ListProducerView> weakReference = new WeakReference<>(view);
        mListView = weakReference.get();
    }

    public void reloadActorRelativeDate() {
        mListView.showLoading();
        performProducerIntroRequest();
    }

    public void setActorId(int producerId) {
        mProducerId = producerId;
    }

    public void onLastItemViewed() {
        searchForMoreCharacters();
    }

    public void performProducerIntroRequest() {
        NetworkApi.getProducerIntro(mProducerId, new Observer<ProducerIntro>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ProducerIntro producerIntro) {
                ProducerIntro.DataEntity dataEntity = producerIntro.data;
                // When data is null nothing is shown and the loading indicator stays up.
                if (dataEntity != null) {
                    mListView.setProducerIcon(dataEntity.bigPhoto);
                    mListView.setProducerName(dataEntity.nickName);
                    mListView.setProducerFanCount(dataEntity.fanCount);
                    mListView.setProducerPlayCount(dataEntity.playCount);
                    mListView.setProducerIntro(dataEntity.signature);
                    mListView.hideLoading();
                    List<ProducerIntro.DataEntity.AlbumsEntity> albumList = dataEntity.albums;
                    // Only the first album is loaded automatically; with no albums the side list
                    // shows its error state instead.
                    if (albumList != null && albumList.size() > 0) {
                        searchForProducerFirstVideo(albumList.get(0).playlistid);
                        mListView.showAlbumList(albumList);
                    } else {
                        mListView.onSideListError();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                mListView.onSideListError();
                Logger.d(TAG, "performProducerIntroRequest error, error = " + e.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "performProducerIntroRequest onComplete");
            }
        });
    }

    public void searchForProducerFirstVideo(int id) {
        // Paging state is reset before the request, so a newly chosen playlist can page again even
        // if the previous one had reached its end.
        mStopDataLoading = false;
        mPlaylistId = id;
        mListView.showListLoading();
        NetworkApi.getProducerAlbumDetails(mPlaylistId, 1, new Observer<ProducerVideoList>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ProducerVideoList producerVideoList) {
                // The first page counts as usable only if it holds at least one video and its
                // extend.playListId still matches mPlaylistId; anything else, including a reply
                // for a playlist already switched away from, shows the list error.
                if (producerVideoList != null && producerVideoList.data != null
                        && producerVideoList.data.result != null
                        && producerVideoList.data.result.videos != null
                        && producerVideoList.data.result.videos.size() > 0
                        && producerVideoList.extend != null
                        && producerVideoList.extend.playListId == mPlaylistId) {
                    mListView.setCount(producerVideoList.data.count);
                    mListView.add(producerVideoList.data.result.videos);
                    mListView.hideListLoading();
                } else {
                    mListView.onListError();
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "searchForProducerFirstVideo error, error = " + e.getMessage());
                mListView.onListError();
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "searchForProducerFirstVideo onComplete");
            }
        });
    }

    private void searchForMoreCharacters() {
        // The end-of-list listener is turned off before any request and is turned back on only
        // when a page of 10 or more videos arrives.
        mListView.disableLastItemViewListener();
        int pos = mListView.getAdapter().getItemCount();
        // The page number comes from the adapter count in steps of 20: 40 items gives 40 % 20 == 0
        // and page 40 / 20 + 1 = 3, while 35 items means the last page was short and no request is
        // made.
        if ((pos % SINGLE_PAGE_SIZE) == 0 && !mStopDataLoading) {
            NetworkApi.getProducerAlbumDetails(mPlaylistId, (pos / SINGLE_PAGE_SIZE + 1),
                    new Observer<ProducerVideoList>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ProducerVideoList producerVideoList) {
                            if (producerVideoList != null && producerVideoList.data != null
                                    && producerVideoList.data.result != null) {
                                List<ProducerVideoList.DataEntity.ResultEntity.VideoDetails> videoList = producerVideoList.data.result.videos;
                                if (videoList != null && videoList.size() >= 1) {
                                    // A page under 10 videos is treated as the last one: paging
                                    // stops and the listener stays off, though the videos are
                                    // still added if the playlist matches.
                                    if (videoList.size() < 10) {
                                        mStopDataLoading = true;
                                        if (producerVideoList.extend != null
                                                && producerVideoList.extend.playListId == mPlaylistId) {
                                            mListView.add(videoList);
                                        }
                                    } else {
                                        mListView.activateLastItemViewListener();
                                        if (producerVideoList.extend != null
                                                && producerVideoList.extend.playListId == mPlaylistId) {
                                            mListView.add(videoList);
                                        }
                                    }
                                } else {
                                    mStopDataLoading = true;
                                }
                            } else {
                                mStopDataLoading = true;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.e(TAG, "searchForMoreCharacters error, error = " + e.getMessage());
                            mListView.onListError();
                        }

                        @Override
                        public void onComplete() {
                            Logger.d(TAG, "searchForMoreCharacters onComplete");
                        }
                    });
        }
    }


}
