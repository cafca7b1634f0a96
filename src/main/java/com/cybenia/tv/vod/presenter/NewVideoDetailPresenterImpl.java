/*
 * Presenter for the video detail screen. It loads one album by VRS album id or by PGC tvid and
 * hands the result to the view. Each successful album load starts a chain that fetches
 * recommendations, an optional super-house entry, the cast list and the cast's other movies. It
 * also loads and changes per-user data: commodities, like status and chase status. The fields aid,
 * tvid, mDataType and mAlbumInfo are shared across requests, and setDataType must run before
 * initialize because initialize picks which id field to fill. Every observer that is added to
 * compositeDisposable is cleared in onViewDestroy before the view reference is dropped.
 */
package com.cybenia.tv.vod.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.ActorMovies;
import com.cybenia.tv.vod.lib.model.AlbumChaseStatus;
import com.cybenia.tv.vod.lib.model.AlbumInfo;
import com.cybenia.tv.vod.lib.model.AlbumLikeStatus;
import com.cybenia.tv.vod.lib.model.CancelChasePlayModel;
import com.cybenia.tv.vod.lib.model.PersonalRecommendBean;
import com.cybenia.tv.vod.lib.model.PgcAlbumInfo;
import com.cybenia.tv.vod.lib.model.PostLikeModel;
import com.cybenia.tv.vod.lib.model.SuperHouse;
import com.cybenia.tv.vod.lib.model.Ticket;
import com.cybenia.tv.vod.lib.model.VideoDetailFilmCommodities;
import com.cybenia.tv.vod.lib.model.VideoDetailPgcRecommend;
import com.cybenia.tv.vod.lib.model.VideoDetailPgcRelativeProducers;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.PostHelper;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.utils.SimpleDisposableObsever;
import com.cybenia.tv.vod.view.NewVideoDetailView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Every request method builds an observer, starts the call through NetworkApi and registers the
 * observer in compositeDisposable. Callbacks then update the view.
 */
public class NewVideoDetailPresenterImpl implements NewVideoDetailPresenter {

    public static final String TAG = NewVideoDetailPresenterImpl.class.getSimpleName();
    /**
     * mDataType is only ever compared with TYPE_VIDEOS, so any other value, including TYPE_TRAILER
     * and TYPE_ALL, takes the PGC path.
     */
    public static final int TYPE_VIDEOS = 0;
    public static final int TYPE_TRAILER = 1;
    public static final int TYPE_ALL = 2;
    private Context context;
    private NewVideoDetailView mDetailView;
    /**
     * Set only after a successful album response. loadRecommendData, isLongVideo and
     * loadActorMovies read mAlbumInfo.data, so they must run only after this is assigned.
     */
    private AlbumInfo mAlbumInfo;

    /**
     * Filled from uniqueId on the VRS path, or from the converted PGC album's data.id. The like,
     * chase and commodity requests all read it.
     */
    private int aid;
    private int tvid;
    private int mDataType;//视频类型，默认是VRS（aid）；
    private int mPage = 1;
    private int mPageSize = 80;
    /**
     * Item count sent with both the recommendation request and the PGC producer request.
     */
    private int DEFAULT_RECOMMEND_SIZE = 20;

    private LoginUserInformationHelper mHelper;

    /**
     * Collects the observers of the request methods so that onViewDestroy can dispose them
     * together.
     */
    CompositeDisposable compositeDisposable;

    /**
     * Only creates the disposable container here; context and the login helper stay null until
     * initialize runs.
     */
    public NewVideoDetailPresenterImpl(NewVideoDetailView videoDetailView) {
        compositeDisposable = new CompositeDisposable();
        mDetailView = new WeakReference<>(videoDetailView).get();
    }

    @Override
    public void initialize(Context context, int uniqueId) {
        // The id goes into aid or tvid depending on mDataType, so calling setDataType after this
        // leaves the wrong id field filled.
        this.context = context;
        mPageSize = 80;
        // The helper is obtained from the application context and supplies the login state,
        // passport, token and VIP flag used by the requests.
        mHelper = LoginUserInformationHelper.getHelper(context.getApplicationContext());
        if (mDataType == TYPE_VIDEOS) {
            aid = uniqueId;
        } else {
            tvid = uniqueId;
        }
        loadAlbumInfoData();
        // The loading indicator is requested only after all requests for this path have been
        // started.
        mDetailView.showLoading();
    }

    @Override
    public void onViewCreate() {

    }

    @Override
    public void onViewResume() {

    }

    @Override
    public void onViewDestroy() {
        AppLogger.d("onViewDestroy");
        // Disposes every registered observer before the view is set to null on the next line.
        compositeDisposable.clear();
        mDetailView = null;
    }

    @Override
    public void setView(NewVideoDetailView view) {

    }

    @Override
    public void onLastItemViewed() {

    }

    /**
     * Must be called before initialize, because initialize and loadAlbumInfoData both branch on
     * this value.
     */
    public void setDataType(int type) {
        mDataType = type;
    }


    /**
     * Refreshes only the commodities. loadUserRelativeData also refreshes like status and chase
     * status.
     */
    public void loadUserRelativeDataSimple() {
        loadCommodityData();
    }

    public void loadUserRelativeData() {
        loadCommodityData();
        loadLikeStatus();
        loadChaseStatus();
    }

    //########################### Network Request Start########################################

    private void loadAlbumInfoData() {
        // Only the VRS path loads user data here, because aid is already known. On the PGC path,
        // aid is assigned only inside the album callback.
        if (mDataType == TYPE_VIDEOS) {
            vrsAlbumDataRequest();
            loadUserRelativeData();
        } else {
            pgcAlbumDataRequest();
        }
    }

    /**
     * get vrs album info
     */
    private void vrsAlbumDataRequest() {

        DisposableObserver<AlbumInfo> albumInfoDisposableObserver = new SimpleDisposableObsever<AlbumInfo>(AlbumInfo.class.getSimpleName()) {

            @Override
            public void onNext(AlbumInfo response) {
                // A null response or a nonzero status gives error code 1, and so does onError.
                // Status 0 with null data gives error code 2.
                if (response != null && response.status == 0) {
                    if (response.data == null) {
                        mDetailView.onAlbumError(2);
                    } else {
                        mAlbumInfo = response;
                        mDetailView.addAlbumData(response);
                        // The recommendation chain starts only after mAlbumInfo has been assigned,
                        // because the chain reads it.
                        loadRecommendData();
                    }
                } else {
                    mDetailView.onAlbumError(1);
                }
            }

            @Override
            public void onError(Throwable e) {
                mDetailView.onAlbumError(1);
            }
        };

        // When logged in the passport is sent with an empty GID; when logged out, an empty
        // passport is sent with the device GID. The same pattern appears in postVideoDetailLike.
        NetworkApi.getDetailVrsAlbumData(aid, Util.getPartnerNo(context),
                mHelper.getIsLogin() ? mHelper.getLoginPassport() : "",
                mHelper.getIsLogin() ? "" : DeviceConstant.getInstance().getGID(),
                albumInfoDisposableObserver);
        compositeDisposable.add(albumInfoDisposableObserver);
    }


    private void pgcAlbumDataRequest() {

        DisposableObserver<PgcAlbumInfo> pgcAlbumInfoDisposableObserver = new SimpleDisposableObsever<PgcAlbumInfo>(PgcAlbumInfo.class.getSimpleName()) {
            @Override
            public void onNext(PgcAlbumInfo response) {
                if (response != null && response.status == 0) {
                    if (response.data == null) {
                        mDetailView.onAlbumError(2);
                    } else {
                        // The PGC album is converted to AlbumInfo so that the view and the
                        // recommendation chain handle a single shape. Its id then replaces aid,
                        // which the later requests use.
                        AlbumInfo albumInfo = response.convertToAlbumInfo();
                        mAlbumInfo = albumInfo;
                        aid = mAlbumInfo.data.id;
                        mDetailView.addAlbumData(albumInfo);
                        loadRecommendData();
                        // Related producers are looked up by the album's userId and shown through
                        // addPgcProducerList.
                        loadPgcRelativeProducers(albumInfo.data.userId);
                    }
                } else {
                    mDetailView.onAlbumError(1);
                }
            }

            @Override
            public void onError(Throwable e) {
                mDetailView.onAlbumError(1);
            }
        };
        NetworkApi.getPgcAlbumDataWithoutRequestPlayUrl(tvid, pgcAlbumInfoDisposableObserver);
        compositeDisposable.add(pgcAlbumInfoDisposableObserver);
    }

    private void loadPgcRelativeProducers(int userId) {
        DisposableObserver<VideoDetailPgcRelativeProducers> pgcRelativeProducersDisposableObserver = new DisposableObserver<VideoDetailPgcRelativeProducers>() {
            @Override
            public void onNext(VideoDetailPgcRelativeProducers response) {

                List<VideoDetailPgcRelativeProducers.DataEntity> data = response.data;
                int status = response.status;
                // When data is present but the status is nonzero, nothing reaches the view. A
                // conversion exception is reported as a producer error.
                if (response != null && data != null) {
                    if (status == 0) {
                        try {
                            List<AlbumInfo.DataEntity.ActorsEntity> actors = response.convertToActors(data);
                            mDetailView.addPgcProducerList(actors);
                        } catch (Exception e) {
                            mDetailView.onPgcProducerError();
                        }
                    }
                } else {
                    mDetailView.onPgcProducerError();
                }
            }

            @Override
            public void onError(Throwable e) {
                mDetailView.onPgcProducerError();
            }

            @Override
            public void onComplete() {

            }
        };

        NetworkApi.getDetailPgcRelateProducersData(userId, DEFAULT_RECOMMEND_SIZE, pgcRelativeProducersDisposableObserver);

        compositeDisposable.add(pgcRelativeProducersDisposableObserver);
    }

    /**
     * get vrs:aid.recommend data and pgc:tvid.recommend data
     */
    private void loadRecommendData() {

        // End of the recommendation chain. It passes actor movies to the view only when the result
        // list is non-empty.
        DisposableObserver<ActorMovies> actorMoviesDisposableObserver =
                new SimpleDisposableObsever<ActorMovies>() {
                    @Override
                    public void onNext(ActorMovies page) {
                        if (page.getResult() != null && page.getResult().size() > 0) {
                            mDetailView.addActorMovies(page);
                        }
                    }
                };

        // The chain runs these steps in order: fetch recommendations for the current type, choose
        // a super-house request or an empty SuperHouse, then build the cast and choose an
        // actor-movies request or an empty ActorMovies. The placeholder values keep each stage
        // emitting, so a missing super-house or an empty cast still lets the next stage run.
        Observable.just(mDataType)
                .flatMap(new Function<Integer, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Integer integer) throws Exception {

                        // VRS recommendations are requested by aid together with the partner
                        // number; PGC recommendations are requested by tvid only.
                        return integer == TYPE_VIDEOS ?
                                NetworkApi.getVideoDetailVrsRecommend(aid, DEFAULT_RECOMMEND_SIZE, Util.getPartnerNo(context)) :
                                NetworkApi.getVideoDetailPgcRecommend(tvid, DEFAULT_RECOMMEND_SIZE);
                    }
                })

                .observeOn(AndroidSchedulers.mainThread())

                .flatMap(new Function<Object, ObservableSource<SuperHouse>>() {
                    @Override
                    public ObservableSource<SuperHouse> apply(Object object) throws Exception {

                        // A recommendation error is only reported to the view; the chain still
                        // goes on to the super-house step.
                        if (object == null) {
                            mDetailView.onRecommendError();
                        }
                        if (object instanceof VideoDetailRecommend) {
                            if (((VideoDetailRecommend) object).data == null) {
                                mDetailView.onRecommendError();
                            } else {
                                mDetailView.addRecommendData(((VideoDetailRecommend) object));
                            }
                        } else if (object instanceof VideoDetailPgcRecommend) {
                            if (((VideoDetailPgcRecommend) object).data == null) {
                                mDetailView.onRecommendError();
                            } else if (((VideoDetailPgcRecommend) object).status == 0) {
                                VideoDetailRecommend videoDetailRecommend = ((VideoDetailPgcRecommend) object).convertToVideoDetailRecommend();
                                mDetailView.addRecommendData(videoDetailRecommend);
                            }
                        }
                        // The super-house is requested only for the six category codes in
                        // isLongVideo and only when superTheatreId is positive.
                        if (isLongVideo() && mAlbumInfo.data.superTheatreId > 0) {
                            return NetworkApi.getSuperHouse(mAlbumInfo.data.superTheatreId);
                        } else {
                            return Observable.just(new SuperHouse());
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())

                .flatMap(new Function<SuperHouse, ObservableSource<ActorMovies>>() {
                    @Override
                    public ObservableSource<ActorMovies> apply(SuperHouse superHouse) throws Exception {
                        // The view receives a super-house only when its result is non-null.
                        if (superHouse.result != null) {
                            mDetailView.addSuperHouse(superHouse);
                        }
                        Observable<ActorMovies> observable;
                        // When there are no actors, the whole cast branch is skipped, so directors
                        // are not shown either, and no actor-movie request is made.
                        if (mAlbumInfo.data.actors == null || mAlbumInfo.data.actors.size() <= 0) {
                            observable = Observable.just(new ActorMovies());
                            return observable;
                        } else {

                            List<AlbumInfo.DataEntity.ActorsEntity> actorsList = new ArrayList<>();
                            // Directors go first and are converted to ActorsEntity with the
                            // localized director role. Actors are appended after them, skipping
                            // any that ActorsEntity.equals reports as already in the list.
                            if (mAlbumInfo.data.directors != null && mAlbumInfo.data.directors.size() > 0) {
                                for (PersonalRecommendBean.DataBean.DirectorsBean directorsBean : mAlbumInfo.data.directors) {
                                    AlbumInfo.DataEntity.ActorsEntity actor = new AlbumInfo.DataEntity.ActorsEntity();
                                    actor.id = directorsBean.getId();
                                    actor.name = directorsBean.getName();
                                    actor.imgURL = directorsBean.imgURL;
                                    actor.fanCount = directorsBean.fanCount;
                                    actor.role = context.getString(com.cybenia.tv.vod.R.string.director);
                                    actorsList.add(actor);
                                }
                            }
                            for (AlbumInfo.DataEntity.ActorsEntity actor : mAlbumInfo.data.actors) {
                                if (!actorsList.contains(actor)) {
                                    actorsList.add(actor);
                                }
                            }
                            mDetailView.addActor(actorsList);
                            observable = loadActorMovies();
                        }
                        return observable;
                    }
                })
                .filter(new Predicate<ActorMovies>() {
                    @Override
                    public boolean test(ActorMovies actorMovies) throws Exception {
                        // Drops ActorMovies whose result is null, which keeps the final observer's
                        // getResult calls from seeing null.
                        return actorMovies.getResult() != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(actorMoviesDisposableObserver);

        compositeDisposable.add(actorMoviesDisposableObserver);
    }

    // long-video categories by cateCode
    private boolean isLongVideo() {
        // True only for the six listed cateCode values; every other code counts as not long.
        return mAlbumInfo.data.cateCode == 100 || mAlbumInfo.data.cateCode == 106 ||
                mAlbumInfo.data.cateCode == 101 || mAlbumInfo.data.cateCode == 10001 ||
                mAlbumInfo.data.cateCode == 115 || mAlbumInfo.data.cateCode == 107;
    }

    /**
     * get data for actor movies
     */
    private Observable<ActorMovies> loadActorMovies() {
        // Joins director ids and then actor ids with underscores. For example, director 7 and
        // actors 3 and 5 give "7_3_5_", and the substring call trims the result to "7_3_5". This
        // is only called when actors is non-empty, so the builder is never empty.
        StringBuilder stringBuilder = new StringBuilder();
        if (mAlbumInfo.data.directors != null) {
            for (PersonalRecommendBean.DataBean.DirectorsBean directorsBean : mAlbumInfo.data.directors) {
                stringBuilder.append(directorsBean.getId()).append("_");
            }
        }
        for (AlbumInfo.DataEntity.ActorsEntity actor : mAlbumInfo.data.actors) {
            stringBuilder.append(actor.id).append("_");
        }
        Observable<ActorMovies> responseObservable = NetworkApi
                .getAllActorMovies(1, stringBuilder.substring(0, stringBuilder.length() - 1));
        return responseObservable;
    }

    private void loadLikeStatus() {
        // Errors are ignored, so the like state shown in the view stays as it was.
        DisposableObserver<AlbumLikeStatus> likeStatusDisposableObserver = new DisposableObserver<AlbumLikeStatus>() {
            @Override
            public void onNext(AlbumLikeStatus response) {
                if (response != null) {
                    mDetailView.updateLikeStatus(response.data);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // Unlike the album and like-post calls, this sends both the passport and the GID whatever
        // the login state is.
        NetworkApi.getAlbumLikeStatus(
                mHelper.getLoginPassport(),
                DeviceConstant.getInstance().getGID(),
                aid, likeStatusDisposableObserver);

        compositeDisposable.add(likeStatusDisposableObserver);
    }

    private void loadChaseStatus() {
        // The chase status is queried only for a logged-in user on the VRS path. Otherwise the
        // view gets the value 2, and a failed query gives it 0.
        if (mHelper.getIsLogin() && mDataType == TYPE_VIDEOS) {
            SimpleDisposableObsever<AlbumChaseStatus> chaseStatusSimpleDisposableObsever = new SimpleDisposableObsever<AlbumChaseStatus>() {
                @Override
                public void onNext(AlbumChaseStatus response) {
                    if (response != null) {
                        mDetailView.updateChaseStatus(response.data);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    mDetailView.updateChaseStatus(0);
                }
            };
            NetworkApi.getAlbumChaseStatus(mHelper.getLoginPassport(), aid, chaseStatusSimpleDisposableObsever);
            compositeDisposable.add(chaseStatusSimpleDisposableObsever);
        } else {
            mDetailView.updateChaseStatus(2);
        }
    }

    private void loadCommodityData() {

        StringBuffer stringBuffer = new StringBuffer();
        // The commodities URL template is filled with aid and then tvid. When the user is logged
        // in, passport and token query parameters are appended.
        stringBuffer.append(String.format(UrlWrapper.getCommoditiesUrl(), aid, tvid));

        if (mHelper.getIsLogin()) {
            stringBuffer.append("&passport=" + mHelper.getLoginPassport());
            stringBuffer.append("&token=" + mHelper.getLoginToken());
        }

        DisposableObserver<VideoDetailFilmCommodities> commodityDisposable = new SimpleDisposableObsever<VideoDetailFilmCommodities>() {
            @Override
            public void onNext(VideoDetailFilmCommodities response) {
                // A null response or null data is reported the same way as a request error.
                if (response == null || response.data == null) {
                    mDetailView.onCommodityError();
                } else {
                    mDetailView.addCommodityData(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                mDetailView.onCommodityError();
            }
        };

        NetworkApi.postVideoDetailFilmCommodities(stringBuffer.toString(), commodityDisposable);
        compositeDisposable.add(commodityDisposable);
    }

    /**
     * The chase counts as successful only when data.result equals "SUCCESS"; any other result, a
     * null payload or an error shows the failure toast. onComplete notifies the view only after
     * normal completion, not after onError.
     */
    public void postVideoDetailChase() {

        DisposableObserver<CancelChasePlayModel> chaseObserver = new DisposableObserver<CancelChasePlayModel>() {
            @Override
            public void onNext(CancelChasePlayModel value) {
                if (value != null && value.data != null) {
                    if (!TextUtils.isEmpty(value.data.result) && value.data.result.equals("SUCCESS")) {
                        mDetailView.postVideoDetailChaseSuccess();
                    } else {
                        mDetailView.showToast("追剧失败！");
                    }
                } else {
                    mDetailView.showToast("追剧失败！");
                }
            }

            @Override
            public void onError(Throwable e) {
                mDetailView.showToast("追剧失败！");
            }

            @Override
            public void onComplete() {
                mDetailView.postVideoDetailChaseCompleted();
            }
        };
        NetworkApi.chasePlayItems(mHelper.getLoginPassport(), aid, chaseObserver);
        compositeDisposable.add(chaseObserver);
    }

    /**
     * Uses the same success rule as postVideoDetailChase. On normal completion it reports through
     * the same postVideoDetailChaseCompleted callback.
     */
    public void postVideoDetailCancleChase() {
        DisposableObserver<CancelChasePlayModel> cancelChaseObserver = new DisposableObserver<CancelChasePlayModel>() {
            @Override
            public void onNext(CancelChasePlayModel value) {
                if (value != null && value.data != null) {
                    if (!TextUtils.isEmpty(value.data.result) && value.data.result.equals("SUCCESS")) {
                        mDetailView.postVideoDetailCancelChaseSuccess();
                        mDetailView.showToast("取消收藏成功！");
                    } else {
                        mDetailView.showToast("取消收藏失败！");
                    }
                } else {
                    mDetailView.showToast("取消收藏失败！");
                }
            }

            @Override
            public void onError(Throwable e) {
                mDetailView.showToast("取消收藏失败！");
            }

            @Override
            public void onComplete() {
                mDetailView.postVideoDetailChaseCompleted();
            }
        };
        NetworkApi.cancelChasePlayItems(mHelper.getLoginPassport(), aid, cancelChaseObserver);
        compositeDisposable.add(cancelChaseObserver);
    }

    public void postVideoDetailLike() {
        DisposableObserver<PostLikeModel> likeObserver =
                new DisposableObserver<PostLikeModel>() {
                    @Override
                    public void onNext(PostLikeModel value) {
                        // Status 50001 is treated exactly like 0: the view is marked as liked and
                        // the success toast is shown.
                        if (value != null && (value.status == 0 || value.status == 50001)) {
                            mDetailView.updateLikeStatus(true);
                            mDetailView.showToast("点赞成功！");
                        } else {
                            mDetailView.showToast("点赞失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error shows a separate network toast, distinct from the
                        // failure toast shown for a bad status.
                        mDetailView.showToast("网络异常，请重试。");
                    }

                    @Override
                    public void onComplete() {

                    }
                };
        NetworkApi.postVideoDetailLike(aid, mHelper.getIsLogin() ? mHelper.getLoginPassport() : "",
                mHelper.getIsLogin() ? "" : DeviceConstant.getInstance().getGID(),
                likeObserver);
        compositeDisposable.add(likeObserver);
    }
    ////########################### Network Request End########################################


    private void getUserTicket() {
        // Success here means status 200, not the status 0 used by the other responses. On any
        // other status, or when data is null, the server's message is shown as a toast.
        NetworkApi.getVideoDetailUserTicket(mHelper.getLoginPassport(), mHelper.getLoginToken(), new DisposableObserver<Ticket>() {
            @Override
            public void onNext(Ticket response) {
                if (response != null) {
                    int status = response.status;
                    String message = response.message;
                    Ticket.TicketData data = response.data;
                    if (status == 200 && data != null) {
                        String number = data.getNumber();
                        if (number != null) {
                            number = number.trim();
                            // The trimmed number is stored only when it is not the literal text
                            // "null". After it is converted by Util.getTicketNumber, a ticket
                            // event is posted.
                            if (number != null && !number.equals("null")) {
                                mHelper.putUserTicketNumber(Util.getTicketNumber(number));
                                PostHelper.postTicketEvent();
                            }
                        }
                    } else {
                        mDetailView.showToast(message);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.d("error = " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public boolean isLogin() {
        return mHelper.getIsLogin();
    }

    public boolean isVip() {
        return mHelper.isVip();
    }

    /**
     * Returns an empty string when the user is logged out, matching the passport argument built in
     * the album request.
     */
    public String getPassport() {
        return mHelper.getIsLogin() ? mHelper.getLoginPassport() : "";
    }
}
