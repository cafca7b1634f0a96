/*
 * Loads one actor's or director's video grid and profile header and pushes both into a
 * ListActorView. reloadActorRelativeDate fires the first-page list request and the profile request
 * together. When the user reaches the end of the grid, onLastItemViewed asks for the next page,
 * working out the page number from how many items the adapter already holds. The list callbacks
 * share mStopDataLoading, which ends paging once a short or empty page arrives. setView must run
 * before any request, because every callback uses mListView without a null check.
 */
package com.cybenia.tv.vod.presenter;

import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.ActorDetails;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.lib.model.VideoGridListBean;
import com.cybenia.tv.vod.view.ListActorView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;

public class ListActorPresenterImpl {
    public static final String TAG = "ListActorPresenterImpl";
    /**
     * Items per page; the request size and the page arithmetic in searchForMoreCharacters both
     * rely on this value.
     */
    private static final int SINGLE_PAGE_SIZE = 10;

    private ListActorView mListView;
    private int mActorId;
    /**
     * Sent with the actor id on every list request; when above zero it also replaces the actor id
     * for the profile request.
     */
    private int mDirectorId;
    /**
     * Set to true by the paging callback on a short, empty or missing page; nothing in this class
     * clears it, so paging stays off for this presenter once it is set.
     */
    private boolean mStopDataLoading = false;

    public ListActorPresenterImpl(int id) {
        mActorId = id;
    }

    public void setDirectorId(int id) {
        mDirectorId = id;
    }

    public void setView(ListActorView view) {
        // The referent is read back at once, so mListView keeps an ordinary reference to the view,
        // not a weak one.
        WeakReference<ListActorView> weakReference = new WeakReference<>(view);
        mListView = weakReference.get();
    }

    public void reloadActorRelativeDate() {
        searchForCharacters();
        performActorRequest();
    }

    public void setActorId(int id) {
        mActorId = id;
    }

    public void onLastItemViewed() {
        searchForMoreCharacters();
    }

    public void searchForCharacters() {
        // Always requests page 1 of SINGLE_PAGE_SIZE items; the loading indicator is hidden only
        // on a usable response, otherwise the view is put in its error state.
        mListView.showLoading();
        NetworkApi.getActorOrDirectorVideoList(mActorId, mDirectorId, SINGLE_PAGE_SIZE,
                1, new Observer<VideoGridListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(VideoGridListBean videoGridListBean) {
                        if (videoGridListBean != null && videoGridListBean.data != null
                                && videoGridListBean.data.result != null) {
                            mListView.add(videoGridListBean.data.result);
                            mListView.hideLoading();
                        } else {
                            mListView.onError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "searchForCharacters error, error = " + e.getMessage());
                        mListView.onError();
                    }

                    @Override
                    public void onComplete() {
                        Logger.d(TAG, "searchForCharacters onComplete");
                    }
                });
    }

    private void searchForMoreCharacters() {
        // The end-of-list listener is switched off before anything else, so repeated end events
        // cannot start parallel page loads; only a non-empty page switches it back on, so an
        // error, a stop or a partial count leaves it off.
        mListView.disableLastItemViewListener();
        int pos = mListView.getAdapter().getItemCount();
        // A count that is a multiple of the page size means the last page was full: 20 items gives
        // page 20 / 10 + 1 = 3, while 15 items means the last page was short and nothing is
        // requested.
        if ((pos % SINGLE_PAGE_SIZE) == 0 && !mStopDataLoading) {
            NetworkApi.getActorOrDirectorVideoList(mActorId, mDirectorId,
                    SINGLE_PAGE_SIZE, (pos / SINGLE_PAGE_SIZE + 1), new Observer<VideoGridListBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(VideoGridListBean videoGridListBean) {
                            if (videoGridListBean != null && videoGridListBean.data != null) {
                                List<ListAlbumModel> albumList = videoGridListBean.data.result;
                                if (albumList != null && albumList.size() >= 1) {
                                    // Fewer than SINGLE_PAGE_SIZE items marks the final page, but
                                    // its items are still added below.
                                    if (albumList.size() < SINGLE_PAGE_SIZE) {
                                        mStopDataLoading = true;
                                    }
                                    mListView.activateLastItemViewListener();
                                    mListView.add(albumList);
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
                            mListView.onError();
                        }

                        @Override
                        public void onComplete() {
                            Logger.d(TAG, "searchForMoreCharacters onComplete");
                        }
                    });
        }
    }

    public void performActorRequest() {
        int id = mActorId;
        // The director id wins when positive: actor 5 with director 0 asks for 5, and with
        // director 7 asks for 7.
        if (mDirectorId > 0) {
            id = mDirectorId;
        }
        NetworkApi.getActorOrDirectorDetails(id, new Observer<ActorDetails>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ActorDetails details) {
                ActorDetails.DataEntity data = details.data;
                if (data != null) {
                    mListView.setBackground(data.imageSquare);
                    mListView.setListTitle(data.name);
                    mListView.setListSubTitle(data.profession);
                    mListView.setListCategory(data.introduction);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "performActorRequest error, error = " + e.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "performActorRequest onComplete");
            }
        });
    }
}
