/*
 * Loads and clears the user's watch records (play history, chase-play collections, favorites,
 * bookings), plus personal recommendations and a subject id, and pushes each result to an
 * HfcRecordView. History goes through PlayHistoryService, either as a cloud callback or a
 * synchronous database read. Everything else goes through NetworkApi with RxJava observers, whose
 * onNext either calls a view update or calls showChildErrorView with a per-list code.
 * setHfcRecordView must be called before any method other than requestLocalHistoryById, because
 * the callbacks use mHfcRecordView without a null check. The bulk clear methods show the parent
 * loading view first and hide it on each onNext, onSuccess, onFail and onError path, while
 * single-item deletes report their outcome per id through paired update and updateFailed calls.
 */
package com.cybenia.tv.vod.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.db.greendao.PlayHistory;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.BookedRecord;
import com.cybenia.tv.vod.lib.model.BookedRecordResult;
import com.cybenia.tv.vod.lib.model.CancelChasePlayModel;
import com.cybenia.tv.vod.lib.model.ChasePlayModel;
import com.cybenia.tv.vod.lib.model.SubjectIdInfo;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;
import com.cybenia.tv.vod.lib.model.VideoFavorListBean;
import com.cybenia.tv.vod.lib.service.PlayHistoryService;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.view.HfcRecordView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class HfcRecordViewPresenterImpl {
    /**
     * Passed as the count argument of getPersonalRecommend, so at most five recommendations are
     * requested.
     */
    private static final int RECOMMEND_LIST_COUNT = 5;

    private Context mContext;
    private PlayHistoryService mPlayHistoryService;
    /**
     * Null until setHfcRecordView is called; the async callbacks below dereference it directly.
     */
    private HfcRecordView mHfcRecordView;

    public HfcRecordViewPresenterImpl(Context context){
        mContext = context;
        // Created once per presenter and shared by the history load, lookup and delete methods.
        mPlayHistoryService = new PlayHistoryService(context);
    }

    public void setHfcRecordView(HfcRecordView view){
        this.mHfcRecordView = view;
    }

    /**
     * When isRequestFromCloud is true, the list arrives asynchronously through the listener.
     * Otherwise the local database is read synchronously with the arguments 0 and -1 and pushed to
     * the view at once, with no error path.
     */
    public void requestHistoryList(boolean isRequestFromCloud){
        if(isRequestFromCloud) {
            mPlayHistoryService.getAllPlayHistory(new PlayHistoryService.PlayHistoryListener() {
                @Override
                public void onSuccess(List<PlayHistory> playHistoryList) {
                    AppLogger.d("requestHistoryList(): onSuccess()");
                    mHfcRecordView.updateHistoryRecordView(playHistoryList);
                }

                @Override
                public void onFail(String reason, List<PlayHistory> playHistoryList) {
                    AppLogger.e("requestHistoryList(): onError()--" + reason);
                    // Error codes select the failing child panel: 2 for history here, 3 for
                    // collections, 4 for bookings and 5 for favorites elsewhere in this class.
                    mHfcRecordView.showChildErrorView(2);
                }
            });
        }else{
            mHfcRecordView.updateHistoryRecordView(mPlayHistoryService.getPlayHistoryFromDB(0, -1));
        }
    }

    public void requestCollectionList(String passport){
        // onSubscribe ignores the Disposable, so this request cannot be cancelled from here.
        NetworkApi.getChasePlayList(passport, new Observer<ChasePlayModel>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ChasePlayModel value) {
                AppLogger.d("requestCollectionList(): onNext()");
                // A null body or a null data field is shown with the same error code 3 as a
                // network error in onError.
                if(value == null || value.data == null) {
                    mHfcRecordView.showChildErrorView(3);
                }else{
                    mHfcRecordView.updateCollectionRecordView(value.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("requestCollectionList(): onError()--" + e.getMessage());
                mHfcRecordView.showChildErrorView(3);
            }

            @Override
            public void onComplete() {
                AppLogger.d("requestCollectionList(): onComplete()");
            }
        });
    }

    /**
     * isLogin decides whether key is sent as a passport or as a device id. Both paths use
     * FavorObserver, so their results are handled the same way.
     */
    public void requestFavorList(String key, boolean isLogin)
    {
        if (isLogin) {
            NetworkApi.getVideoListForFavorInPassport(key, new FavorObserver());
        } else {
            NetworkApi.getVideoListForFavorInDeviceId(key, new FavorObserver());
        }
    }

    public void requestBookedVideoList(String passport){
        NetworkApi.getBookedVideoList(passport, new Observer<BookedRecord>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BookedRecord value) {
                AppLogger.d("requestBookedVideoList(): onNext().");
                // Same pattern as collections: missing data is treated like a failure and shown
                // with code 4.
                if (value != null && value.getData() != null) {
                    mHfcRecordView.updateBookedRecordView(value.getData());
                } else {
                    mHfcRecordView.showChildErrorView(4);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("requestBookedVideoList(): onError()--" + e.getMessage());
                mHfcRecordView.showChildErrorView(4);
            }

            @Override
            public void onComplete() {
                AppLogger.d("requestBookedVideoList(): onComplete().");
            }
        });
    }

    /**
     * Looks up one history record asynchronously, and only the first match is shown. An empty or
     * null list is only logged, as is onFail, so the view is not updated in either case.
     */
    public void requestHistoryItemById(int id, final int albumId){
        mPlayHistoryService.getPlayHistoryById(id, albumId, new PlayHistoryService.PlayHistoryListener() {
            @Override
            public void onSuccess(List<PlayHistory> playHistoryList) {
                AppLogger.d("requestHistoryItemById(): onSuccess()");
                if(playHistoryList != null && playHistoryList.size() > 0) {
                    mHfcRecordView.updateHistoryItemView(playHistoryList.get(0));
                }else{
                    AppLogger.d("History record named " + albumId + "has been deleted from other devices.");
                }
            }

            @Override
            public void onFail(String reason, List<PlayHistory> playHistoryList) {
                AppLogger.e("Failed to get history record by id, reason is " + reason);
            }
        });
    }

    /**
     * Synchronous local counterpart: returns the first matching row, or null when the list is null
     * or empty.
     */
    public PlayHistory requestLocalHistoryById(int id, int albumId){
        List<PlayHistory> playHistoryList = mPlayHistoryService.getPlayHistoryFromDB(id, albumId);
        return (playHistoryList != null && playHistoryList.size() > 0 ? playHistoryList.get(0) : null);
    }

    public void requestPersonalRecommendList(final String trackEntry) {
        // Sends the device gid, 0, trackEntry and the count limit. A DisposableObserver is used,
        // so no onSubscribe override is needed. Failures (null value, non-zero status, onError)
        // are only logged and the view is never told.
        NetworkApi.getPersonalRecommend(DeviceConstant.getGid(mContext), 0, trackEntry, RECOMMEND_LIST_COUNT, new DisposableObserver<VideoDetailRecommend>() {
            @Override
            public void onNext(VideoDetailRecommend value) {
                AppLogger.d("requestPersonalRecommendList(): onNext()");
                // Status 0 counts as success; trackEntry is passed back to the view along with the
                // data.
                if (value != null && value.getStatus() == 0) {
                    AppLogger.d("request personal recommended list successfully.");
                    mHfcRecordView.updatePersonalRecommendView(trackEntry, value.getData());

                } else {
                    AppLogger.d("Fail to request personal recommended list.");
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("requestPersonalRecommendList(): onError()--" + e.toString());
            }

            @Override
            public void onComplete() {
                AppLogger.d("requestPersonalRecommendList(): onComplete()");
            }
        });
    }

    /**
     * The loading view is hidden on both outcomes, and only failure shows a toast. The list handed
     * to onSuccess is ignored.
     */
    public void clearAllHistoryData(){
        mHfcRecordView.showParentLoadingView();
        mPlayHistoryService.deleteAllPlayHistory(new PlayHistoryService.PlayHistoryListener() {
            @Override
            public void onSuccess(List<PlayHistory> playHistoryList) {
                AppLogger.d("Delete all history data successfully.");
                mHfcRecordView.hideParentLoadingView();
            }

            @Override
            public void onFail(String reason, List<PlayHistory> playHistoryList) {
                mHfcRecordView.hideParentLoadingView();
                ToastUtils.showToast(mContext, "历史记录删除出现错误");
            }
        });
    }

    /**
     * Same loading pattern as clearAllHistoryData, but success depends on the body carrying the
     * result string "SUCCESS".
     */
    public void clearAllCollectionData(String passport){
        mHfcRecordView.showParentLoadingView();
        NetworkApi.cancelAllChasePlay(passport, new Observer<CancelChasePlayModel>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CancelChasePlayModel value) {
                AppLogger.d("clearAllCollectionData(): onNext().");
                // The isEmpty check guards against a null result before equals. The comparison is
                // case-sensitive, so "success" in lower case falls into the failure branch and
                // shows a toast.
                if(value != null && value.data != null && !TextUtils.isEmpty(value.data.result)
                        && value.data.result.equals("SUCCESS")){
                    AppLogger.d("Cancel all collection data successfully.");
                    mHfcRecordView.hideParentLoadingView();
                }else{
                    mHfcRecordView.hideParentLoadingView();
                    ToastUtils.showToast(mContext, "追剧收藏取消出现错误");
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("clearAllCollectionData(): onError(): " + e.getMessage());
                mHfcRecordView.hideParentLoadingView();
                ToastUtils.showToast(mContext, "追剧收藏取消出现错误");
            }

            @Override
            public void onComplete() {
                AppLogger.d("clearAllCollectionData(): onComplete()");
            }
        });
    }

    /**
     * Cancels every booking and treats the operation as successful only if every per-item result
     * reports success.
     */
    public void clearAllBookedRecord(String passport) {
        mHfcRecordView.showParentLoadingView();
        NetworkApi.cancelAllBookedVideo(passport, new Observer<BookedRecordResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BookedRecordResult value) {
                AppLogger.d("clearAllBookedRecord(): onNext().");
                // A null or empty operResult list takes the failure branch, so a response listing
                // no results also shows the failure toast.
                if (value != null && value.getData() != null
                        && value.getData().getOperResult() != null && value.getData().getOperResult().size() > 0) {
                    // A null entry or an entry with isResult() false clears the flag, and the loop
                    // stops there. For example, results true, false, true stop at the second entry
                    // and lead to the toast.
                    boolean isAllCancelled = true;
                    for (BookedRecordResult.DataBean.OperResultBean tmpResult : value.getData().getOperResult()) {
                        if (tmpResult == null || !tmpResult.isResult()) {
                            isAllCancelled = false;
                            break;
                        }
                    }

                    // The loading view is hidden before the branch, so it closes whether or not
                    // the toast appears.
                    mHfcRecordView.hideParentLoadingView();
                    if (isAllCancelled) {
                        AppLogger.d("Cancel all booked records successfully.");
                    } else {
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.txt_fragment_booked_delete_fail));
                    }
                } else {
                    mHfcRecordView.hideParentLoadingView();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.txt_fragment_booked_delete_fail));
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("clearAllBookedRecord(): onError()--" + e.getMessage());
                mHfcRecordView.hideParentLoadingView();
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.txt_fragment_booked_delete_fail));
            }

            @Override
            public void onComplete() {
                AppLogger.d("clearAllBookedRecord(): onComplete().");
            }
        });
    }

    /**
     * Cancels one booking; aid is final so the callbacks can report the outcome for that same
     * item.
     */
    public void clearBookedRecord(String passport, final String aid){
        NetworkApi.cancelBookedVideoById(passport, aid, new Observer<BookedRecordResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BookedRecordResult value) {
                AppLogger.d("clearBookedRecord(): onNext().");
                if (value != null && value.getData() != null
                        && value.getData().getOperResult() != null && value.getData().getOperResult().size() > 0) {
                    // Only the first OperResult entry decides the outcome; any further entries are
                    // not examined.
                    if(value.getData().getOperResult().get(0).isResult()) {
                        mHfcRecordView.updateBookedRecordView(aid);
                    }else {
                        mHfcRecordView.updateBookedRecordFailedView(aid);
                    }
                } else {
                    mHfcRecordView.updateBookedRecordFailedView(aid);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("clearBookedRecord(): onError()--" + e.getMessage());
                mHfcRecordView.updateBookedRecordFailedView(aid);
            }

            @Override
            public void onComplete() {
                AppLogger.d("clearBookedRecord(): onComplete().");
            }
        });
    }

    /**
     * The result is reported through HistoryDeleteListener, keyed by albumId. If the service were
     * null nothing would be sent and the view would get no callback.
     */
    public void clearHistoryRecord(int lastAid, int albumId, int videoId, int channelId){
        if(mPlayHistoryService != null) {
            mPlayHistoryService.deletePlayHistory(lastAid, albumId, videoId, channelId, new HistoryDeleteListener(albumId));
        }
    }

    /**
     * ChasePlayDeleteListener captures id so the asynchronous reply can be matched to the deleted
     * item.
     */
    public void clearCollectionRecordItem(String passport, int id){
        NetworkApi.cancelChasePlayItems(passport, id, new ChasePlayDeleteListener(id));
    }

    /**
     * The subject id reaches the view only when it is non-empty; an empty value and onError are
     * only logged.
     */
    public void requestSubjectId(){
        NetworkApi.getSubjectIdInfo(new Observer<SubjectIdInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SubjectIdInfo value) {
                AppLogger.d("requestSubjectId(): onNext().");
                if(value != null && !TextUtils.isEmpty(value.getData())) {
                    mHfcRecordView.setSubjectIdInfo(value.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("requestSubjectId(): onError()--" + e.getMessage());
            }

            @Override
            public void onComplete() {
                AppLogger.d("requestSubjectId(): onComplete().");
            }
        });
    }

    /**
     * Shared by both favorite-list requests, so login and device-id lookups report success and
     * failure identically.
     */
    private class FavorObserver implements Observer<VideoFavorListBean> {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(VideoFavorListBean value) {
            AppLogger.d("FavorObserver, onNext()");
            // Status 0 counts as success, and the view receives data.result. Any other status or a
            // null value shows error code 5.
            if (value != null && value.status == 0) {
                AppLogger.d("Request favor data successfully.");
                mHfcRecordView.updateFavorRecordView(value.data.result);
            } else {
                AppLogger.d("Fail to get favor data.");
                mHfcRecordView.showChildErrorView(5);
            }
        }

        @Override
        public void onError(Throwable e) {
            AppLogger.e("FavorObserver, onError(): " + e);
            mHfcRecordView.showChildErrorView(5);
        }

        @Override
        public void onComplete() {
            AppLogger.d("FavorObserver, onComplete()");
        }
    }

    /**
     * Stores the albumId passed by clearHistoryRecord, so the async callback updates or flags that
     * record. The list argument is ignored on both paths.
     */
    private class HistoryDeleteListener implements PlayHistoryService.PlayHistoryListener{
        private int id;

        public HistoryDeleteListener(int id){
            this.id = id;
        }

        @Override
        public void onSuccess(List<PlayHistory> playHistoryList) {
            AppLogger.d("HistoryDeleteListener, onSuccess()");
            mHfcRecordView.updateHistoryRecordView(id);
        }

        @Override
        public void onFail(String reason, List<PlayHistory> playHistoryList) {
            AppLogger.d("HistoryDeleteListener, onFail()");
            mHfcRecordView.updateHistoryRecordFailedView(id);
        }
    }

    /**
     * Applies the same "SUCCESS" check as clearAllCollectionData, but reports per item id instead
     * of toggling the loading view.
     */
    private class ChasePlayDeleteListener implements Observer<CancelChasePlayModel>{
        private int id;

        ChasePlayDeleteListener(int id){
            this.id = id;
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(CancelChasePlayModel value) {
            AppLogger.d("ChasePlayDeleteListener, onNext()");
            if(value != null && value.data != null && !TextUtils.isEmpty(value.data.result)
                    && value.data.result.equals("SUCCESS")){
                mHfcRecordView.updateCollectionRecordView(id);
            }else{
                mHfcRecordView.updateCollectionRecordFailedView(id);
            }
        }

        @Override
        public void onError(Throwable e) {
            AppLogger.e("ChasePlayDeleteListener, onError()");
            mHfcRecordView.updateCollectionRecordFailedView(id);
        }

        @Override
        public void onComplete() {
            AppLogger.d("ChasePlayDeleteListener, onComplete()");
        }
    }
}
