/*
 * Wraps the app's HTTP endpoints as static calls. Each public method builds its query or form
 * values, takes a cold Observable from one of four Retrofit proxies and usually hands it to
 * subsribe, which runs the request on the io scheduler and delivers results to the caller's
 * Observer on the Android main thread. The proxies are built once, when the class loads, from
 * RetrofitInstance, and the annotated interfaces at the bottom declare the endpoints. Signed POSTs
 * pass one parameter map both to VerifyUtil.signature and as form fields. getPgcAlbumData zips
 * album metadata with a play-list request to the player service and rebuilds the album's quality
 * list from it, while a few methods return an unsubscribed Observable and leave threading to the
 * caller.
 */
package com.cybenia.tv.vod.lib.api;

import android.os.Build;
import android.text.TextUtils;

import com.cybenia.tv.vod.lib.http.HttpResult;
import com.cybenia.tv.vod.lib.http.RxHelp;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.AboutInfo;
import com.cybenia.tv.vod.lib.model.ActorDetails;
import com.cybenia.tv.vod.lib.model.ActorMovies;
import com.cybenia.tv.vod.lib.model.AdvertisingCopyModel;
import com.cybenia.tv.vod.lib.model.AlbumChaseStatus;
import com.cybenia.tv.vod.lib.model.AlbumInfo;
import com.cybenia.tv.vod.lib.model.AlbumLikeStatus;
import com.cybenia.tv.vod.lib.model.AllLabel;
import com.cybenia.tv.vod.lib.model.BaseListItemModel;
import com.cybenia.tv.vod.lib.model.BookedRecord;
import com.cybenia.tv.vod.lib.model.BookedRecordResult;
import com.cybenia.tv.vod.lib.model.CancelChasePlayModel;
import com.cybenia.tv.vod.lib.model.CarouselChannel;
import com.cybenia.tv.vod.lib.model.CarouselServerTime;
import com.cybenia.tv.vod.lib.model.CarouselVideo;
import com.cybenia.tv.vod.lib.model.ChannelList;
import com.cybenia.tv.vod.lib.model.ChasePlayModel;
import com.cybenia.tv.vod.lib.model.ComingSoonModel;
import com.cybenia.tv.vod.lib.model.Commodity;
import com.cybenia.tv.vod.model.ConsumeRecord;
import com.cybenia.tv.vod.lib.model.FilmCommodities;
import com.cybenia.tv.vod.lib.model.FilterBean;
import com.cybenia.tv.vod.lib.model.FirstLook;
import com.cybenia.tv.vod.lib.model.GridListTagMenuModel;
import com.cybenia.tv.vod.lib.model.HomeRecommendBean;
import com.cybenia.tv.vod.model.HomeTab;
import com.cybenia.tv.vod.lib.model.HotSearch;
import com.cybenia.tv.vod.lib.model.HotSearchNew;
import com.cybenia.tv.vod.lib.model.HotSearchPgcVideoList;
import com.cybenia.tv.vod.lib.model.LikeRankingCount;
import com.cybenia.tv.vod.lib.model.LikeRankingList;
import com.cybenia.tv.vod.lib.model.ListWelfareModel;
import com.cybenia.tv.vod.lib.model.LocationConfigInfo;
import com.cybenia.tv.vod.lib.model.Logout;
import com.cybenia.tv.vod.lib.model.MenuListBean;
import com.cybenia.tv.vod.lib.model.PayPoster;
import com.cybenia.tv.vod.lib.model.PgcAlbumInfo;
import com.cybenia.tv.vod.lib.model.PgcEpisodeVideos;
import com.cybenia.tv.vod.lib.model.PgcPlayList;
import com.cybenia.tv.vod.lib.model.PlayHistoryListModel;
import com.cybenia.tv.vod.lib.model.PlayParams;
import com.cybenia.tv.vod.lib.model.PostLikeModel;
import com.cybenia.tv.vod.lib.model.ProducerIntro;
import com.cybenia.tv.vod.lib.model.ProducerVideoList;
import com.cybenia.tv.vod.lib.model.PushSwitchInfo;
import com.cybenia.tv.vod.lib.model.PushTokenResult;
import com.cybenia.tv.vod.lib.model.ResetData;
import com.cybenia.tv.vod.lib.model.SearchAlbum;
import com.cybenia.tv.vod.lib.model.SearchRecommend2;
import com.cybenia.tv.vod.lib.model.SearchResult;
import com.cybenia.tv.vod.lib.model.SearchSuggest;
import com.cybenia.tv.vod.lib.model.SearchVr;
import com.cybenia.tv.vod.lib.model.ServerMessage;
import com.cybenia.tv.vod.lib.model.SkinInfo;
import com.cybenia.tv.vod.lib.model.Star;
import com.cybenia.tv.vod.lib.model.SubjectIdInfo;
import com.cybenia.tv.vod.lib.model.SuperHouse;
import com.cybenia.tv.vod.lib.model.Ticket;
import com.cybenia.tv.vod.lib.model.TicketUse;
import com.cybenia.tv.vod.lib.model.TimeResponse;
import com.cybenia.tv.vod.lib.model.UpdateInfo;
import com.cybenia.tv.vod.lib.model.UploadDeviceResult;
import com.cybenia.tv.vod.lib.model.UserLikeRank;
import com.cybenia.tv.vod.lib.model.VideoDetailFilmCommodities;
import com.cybenia.tv.vod.lib.model.VideoDetailPgcRecommend;
import com.cybenia.tv.vod.lib.model.VideoDetailPgcRelativeProducers;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;
import com.cybenia.tv.vod.lib.model.VideoFavorListBean;
import com.cybenia.tv.vod.lib.model.VideoGridListBean;
import com.cybenia.tv.vod.lib.model.VideoInfo;
import com.cybenia.tv.vod.lib.model.VrsEpisodeVideos;
import com.cybenia.tv.vod.lib.model.WeatherInfo;
import com.cybenia.tv.vod.lib.model.WechatPublic;
import com.cybenia.tv.vod.lib.model.WelfareDetailModel;
import com.cybenia.tv.vod.lib.model.WelfareHistoryModel;
import com.cybenia.tv.vod.lib.model.WelfareRequireModel;
import com.cybenia.tv.vod.lib.push.base.BaseMessageData;
import com.cybenia.tv.vod.lib.service.PlayHistoryService;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.lib.utils.VerifyUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Holds no state besides the four proxy fields, and every method is static, so callers never need
 * an instance.
 */
public class NetworkApi {

    /**
     * Proxy used by most wrappers. It is created from RetrofitInstance.getRetrofit() during class
     * initialization, so a failure in that getter surfaces the first time NetworkApi is touched.
     */
    public static final NetworkInterface networkInterface = RetrofitInstance.getRetrofit().
            create(NetworkInterface.class);

    /**
     * Same endpoint interface bound to the user Retrofit. The ticket, WeChat QR code, logout,
     * commodity, order, reset, push token, device info and time wrappers go through it, so their
     * api/... paths resolve against this Retrofit's base.
     */
    public static final NetworkInterface sUserNetworkInterface = RetrofitInstance.getUserRetrofit()
            .create(NetworkInterface.class);

    /**
     * Bound to the home Retrofit. The home tab, home recommend, personal recommend, message,
     * advertising copy and label wrappers are the ones that use it.
     */
    public static final NetworkInterface homeNetworkInterface = RetrofitInstance.getHomeRetrofit()
            .create(NetworkInterface.class);

    /**
     * Bound through the player Retrofit to PlayerInterface, whose single endpoint supplies the
     * play-list half of getPgcAlbumData.
     */
    public static final PlayerInterface sPlayerNetworkInterface = RetrofitInstance.getPlayerRetrofit()
            .create(PlayerInterface.class);

    /**
     * Takes no parameters: common/channelList.json is requested as is, and the response arrives on
     * the main thread through subsribe.
     */
    public static void getHomeTab(Observer<HomeTab> observer) {
        Observable<HomeTab> observable = homeNetworkInterface.getHomeTabModel();
        subsribe(observable, observer);
    }

    /**
     * channelListId is sent unchanged as the channelListId query on common/groupList.json.
     */
    public static void getHomeRecommend(long channelListId, Observer<HomeRecommendBean> observer) {
        Observable<HomeRecommendBean> observable = homeNetworkInterface.getHomeRecommendModel(channelListId);
        subsribe(observable, observer);
    }

    /**
     * Goes through the home proxy rather than networkInterface. gid, vType, trackEntry and count
     * are passed straight through as query values.
     */
    public static void getPersonalRecommend(String gid, int vType, String trackEntry, int count, Observer<VideoDetailRecommend> observer) {
        subsribe(homeNetworkInterface.getPersonalRecommendData(gid, vType, trackEntry, count), observer);
    }

    /**
     * page and pageSize are forwarded unchanged, so paging is entirely the caller's job.
     */
    public static void getMessageData(int page, int pageSize, Observer<ServerMessage> observer) {
        Observable<ServerMessage> observable = homeNetworkInterface.getMessageData(page, pageSize);
        subsribe(observable, observer);
    }

    /**
     * No arguments are needed because the endpoint path already fixes key=ad_copy.
     */
    public static void getAdvertisingCopy(Observer<AdvertisingCopyModel> observer) {
        Observable<AdvertisingCopyModel> observable = homeNetworkInterface.getAdvertisingCopyData();
        subsribe(observable, observer);
    }

    /**
     * The path already fixes sortType=1 and isWeight=0; only pageSize and infoCount vary.
     */
    public static void getAllLabel(int pageSize, int infoCount, Observer<AllLabel> observer) {
        Observable<AllLabel> observable = homeNetworkInterface.getAllLabelData(pageSize, infoCount);
        subsribe(observable, observer);
    }

    /**
     * about_info is hard-coded as the config key in the path, so this call always asks for the
     * same config entry.
     */
    public static void getAboutInfo(Observer<AboutInfo> observer) {
        Observable<AboutInfo> observable = networkInterface.getAboutInfoData();
        subsribe(observable, observer);
    }

    /**
     * Reads the config entry keyed ComingSoonId and parses it as SubjectIdInfo.
     */
    public static void getSubjectIdInfo(Observer<SubjectIdInfo> observer) {
        Observable<SubjectIdInfo> observable = networkInterface.getSubjectIdData();
        subsribe(observable, observer);
    }

    /**
     * Asks common/getSkinVersion.json with no parameters.
     */
    public static void getSkinInfo(Observer<SkinInfo> observer) {
        Observable<SkinInfo> observable = networkInterface.getSkinInfoData();
        subsribe(observable, observer);
    }

    /**
     * Hits ottCategoryList.json with page=1, pageSize=1 and tvIsEarly=1 fixed in the path, so a
     * single entry is requested.
     */
    public static void getFirstLook(Observer<FirstLook> observer) {
        Observable<FirstLook> observable = networkInterface.getFirstLookData();
        subsribe(observable, observer);
    }

    /**
     * product_id is sent as a long, and parentId is sent under the partnerId query key. isTest and
     * currentVersion pass through as strings under isTest and curVersion.
     */
    public static void getUpdateInfo(long product_id, String parentId, String isTest, String currentVersion, Observer<UpdateInfo> observer) {
        Observable<UpdateInfo> observable = networkInterface.getUpdateInfoData(product_id, parentId, isTest, currentVersion);
        subsribe(observable, observer);
    }

    /**
     * Page 1 and page size 18 are fixed, so only the first 18 liked entries for this passport are
     * requested. The device-id variant below uses the same window.
     */
    public static void getVideoListForFavorInPassport(String passport, Observer<VideoFavorListBean> observer) {
        Observable<VideoFavorListBean> observable = networkInterface.getVideoListForFavorInPassport(1, 18, passport);
        subsribe(observable, observer);
    }

    /**
     * Same fixed window of page 1 and 18 items, keyed by deviceid instead of passport.
     */
    public static void getVideoListForFavorInDeviceId(String deviceId, Observer<VideoFavorListBean> observer) {
        Observable<VideoFavorListBean> observable = networkInterface.getVideoListForFavorInDeviceId(1, 18, deviceId);
        subsribe(observable, observer);
    }

    public static void getComingSoonData(String url, Observer<ComingSoonModel> observer) {
        subsribe(networkInterface.getComingSoonData(url), observer);
    }

    /**
     * A dataType of 2 sends id as albumId, and any other value sends it as videoId. Both ask for
     * page 1 with page size 1, so at most one record is requested: dataType 2 with id 300 queries
     * passport, albumId=300, page=1, pageSize=1.
     */
    public static void getPlayHistoryById(String passport, int dataType, int id, Observer<PlayHistoryListModel> observer) {
        if (dataType == 2) {
            subsribe(networkInterface.getPlayHistoryByAlbumId(passport, id, 1, 1), observer);
        } else {
            subsribe(networkInterface.getPlayHistoryByVideoId(passport, id, 1, 1), observer);
        }
    }

    /**
     * Unfiltered history for a passport, with page and pageSize chosen by the caller.
     */
    public static void getHistoryData(String passport, int page, int pageSize, Observer<PlayHistoryListModel> observer) {
        subsribe(networkInterface.getHistoryData(passport, page, pageSize), observer);
    }

    /**
     * The caller's map supplies both the verify header value, through VerifyUtil.signature, and
     * the posted form fields. Every key the request needs must therefore be in params before this
     * call.
     */
    public static void managePlayHistory(Map<String, String> params, Observer<PlayHistoryService.ManagePlayHistoryResult> observer) {
        subsribe(networkInterface.managePlayHistory(VerifyUtil.signature(params), params), observer);
    }

    /**
     * Builds the album-info query from scratch for each call.
     */
    public static void getDetailVrsAlbumData(int aid, int partner, String passport, String deviceid,
                                             Observer<AlbumInfo> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("albumId", String.valueOf(aid));
        params.put("partner", String.valueOf(partner));
        // passport and deviceid are added only when TextUtils.isEmpty is false, which covers both
        // null and empty text, so anonymous callers may pass null.
        if (!TextUtils.isEmpty(passport)) {
            params.put("passport", String.valueOf(passport));
        }
        if (!TextUtils.isEmpty(deviceid)) {
            params.put("deviceid", String.valueOf(deviceid));
        }
        // getZYLastVideo is always sent with the value 1, whatever the caller passes.
        params.put("getZYLastVideo","1");
        subsribe(networkInterface.getDetailVrsAlbumData(params), observer);
    }

    /**
     * Subscribes the observer and then returns the same Observable, which has no schedulers
     * applied. Any further subscription to the return value issues another request, without the
     * thread switching and detaching that subsribe adds.
     */
    public static Observable<VideoInfo> getVideoInfoData(int aid, int vid, int partner, boolean isSystem, int isH265, Observer<VideoInfo> observer) {
        Map<String, String> params = new HashMap<>();
        // An aid of 0 or below leaves the key out, so getVideoInfoData2 (aid 0) sends tvVerId
        // alone.
        if (aid > 0) {
            params.put("aid", String.valueOf(aid));
        }
        params.put("tvVerId", String.valueOf(vid));
        params.put("partner", String.valueOf(partner));
        // Adds the five device fields. None of their keys clash with aid, tvVerId, partner, ptype
        // or h265, so putAll overwrites nothing here.
        params.putAll(getDeviceInfoString());
        // ptype=1 is sent only when isSystem is true, and the key is absent otherwise. h265 always
        // carries isH265 as a decimal number.
        if (isSystem) {
            params.put("ptype", "1");
        }
        params.put("h265", String.valueOf(isH265));
        Observable<VideoInfo> observable = networkInterface.getVideoInfoData(params);
        subsribe(observable, observer);
        return observable;
    }

    /**
     * Sends ua plus the same five encoded device fields as query parameters to
     * common/deviceInfo.json.
     */
    public static void getPlayParams(String ua, Observer<PlayParams> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("ua", ua);
        params.putAll(getDeviceInfoString());
        subsribe(networkInterface.getPlayParams(params), observer);
    }

    /**
     * The config key push_switch is fixed in the endpoint path.
     */
    public static void getPushSwitch(Observer<PushSwitchInfo> observer) {
        subsribe(networkInterface.getPushSwitch(), observer);
    }

    /**
     * Passing aid 0 makes the aid > 0 check fail, so only tvVerId identifies the video. The
     * Observable that getVideoInfoData returns is dropped.
     */
    public static void getVideoInfoData2(int vid, int partner, boolean isSystem, int isH265, Observer<VideoInfo> observer) {
        getVideoInfoData(0, vid, partner, isSystem, isH265, observer);
    }

    /**
     * Requests only the album metadata from pgcVideoInfo.json, so its playList stays exactly as
     * the server returned it.
     */
    public static void getPgcAlbumDataWithoutRequestPlayUrl(int vid, Observer<PgcAlbumInfo> observer) {
        Observable<PgcAlbumInfo> observable = networkInterface.getPgcAlbumData(vid);
        subsribe(observable, observer);
    }


    /**
     * Zips two requests: the album metadata by videoId and the player service's play list. The
     * result is the album info with data.playList rebuilt from the play list and sorted. The
     * observer is subscribed here and the Observable is also returned, so each extra subscription
     * runs both requests again.
     */
    public static Observable<PgcAlbumInfo> getPgcAlbumData(int vid, Observer<PgcAlbumInfo> observer) {
        // Builds the player query. Client values come from OkHttpClientInstance.context (version
        // name, partner number), the model passes through Util.encode and the GID comes from
        // DeviceConstant; the video id, isenc=0 and plat=15 are added after them.
        HashMap<String, String> map = new HashMap<>();
        map.put("_src", "app");
        map.put("_cn", "ott");
        map.put("_cv", Util.getVersionName(OkHttpClientInstance.context));
        map.put("_partner", String.valueOf(Util.getPartnerNo(OkHttpClientInstance.context)));
        map.put("_mfov", Util.encode(Build.MODEL));
        map.put("_cp", "AndroidTv");
        map.put("_cpv", "1.0");
        map.put("_gid", DeviceConstant.getInstance().getGID());
        map.put("id", String.valueOf(vid));
        map.put("isenc", "0");
        map.put("plat", "15");
        // zip waits for one emission from each source and pairs them. If either request fails, the
        // combined stream fails and the observer gets onError with no album info.
        Observable<PgcAlbumInfo> observable = Observable.zip(networkInterface.getPgcAlbumData(vid).compose(RxHelp.getSchedulersTransformer()),
                sPlayerNetworkInterface.getPlayList(map).compose(RxHelp.getSchedulersTransformer()),
                new BiFunction<PgcAlbumInfo, PgcPlayList, PgcAlbumInfo>() {
                    @Override
                    public PgcAlbumInfo apply(PgcAlbumInfo pgcAlbumInfo, PgcPlayList pgcPlayList) throws Exception {
                        // When any required part is missing, the album info passes through
                        // unchanged and keeps whatever playList the metadata request carried.
                        if (pgcAlbumInfo != null && pgcAlbumInfo.data != null && pgcPlayList != null
                                && pgcPlayList.getPlayinfo() != null) {
                            // A fresh list is built for every response, so entries never
                            // accumulate across calls.
                            List<PgcAlbumInfo.DataEntity.PlayListEntity> playList = new ArrayList<>();
                            AppLogger.d("playInfo size=" + pgcPlayList.getPlayinfo().size());
                            for (PgcPlayList.PgcPlayInfo playInfo : pgcPlayList.getPlayinfo()) {
                                PgcAlbumInfo.DataEntity.PlayListEntity p = new PgcAlbumInfo.DataEntity.PlayListEntity();
                                // One fixed host name in each play URL is replaced with another
                                // before the URL is stored; URLs that lack that host are stored
                                // unchanged.
                                p.m3u8Url = playInfo.getM3u8PlayUrl().replace("api.tv.sohu.com", "api.tv.cp45.ott.cibntv.net");
                                p.versionId = playInfo.getVersionCode();
                                // Every version code not matched below gets this default label and
                                // order 2. That includes 261, whose branch only reassigns the same
                                // default label.
                                String name = "高清";
                                p.order = 2;
                                // Groups version codes into order values: 2 and 263 get 1 (263
                                // then takes its own label), 21 and 265 get 3, 31 and 267 get 6,
                                // 32 gets 7, and anything else keeps 2. For example, codes 21, 2
                                // and 51 produce entries with orders 3 and 1, and 51 is dropped.
                                if (p.versionId == 2 || p.versionId == 263) {
                                    name = "流畅";
                                    if (p.versionId == 263) name = "标清";
                                    p.order = 1;
                                } else if (p.versionId == 21 || p.versionId == 265) {
                                    name = "超清";
                                    p.order = 3;
                                } else if (p.versionId == 31 || p.versionId == 267) {
                                    name = "原画";
                                    p.order = 6;
                                } else if (p.versionId == 32) {
                                    name = "蓝光";
                                    p.order = 7;
                                } else if (p.versionId == 51) {
                                    // Code 51 never becomes an entry, because continue leaves the
                                    // iteration before the name is set or the entry is added.
                                    continue;
                                } else if (p.versionId == 261) {
                                    // Leaves order at the default 2.
                                    name = "高清";
                                }
                                p.name = name;
                                playList.add(p);
                            }
                            // Collections.sort relies on PlayListEntity being Comparable, so the
                            // final order is whatever its compareTo defines.
                            Collections.sort(playList);
                            // Replaces rather than merges: any playList already present in the
                            // metadata response is discarded.
                            pgcAlbumInfo.data.playList = playList;
                        }
                        return pgcAlbumInfo;
                    }
                }).compose(RxHelp.<PgcAlbumInfo>getSchedulersTransformer());
        // Subscribing here starts both requests at once.
        observable.subscribe(observer);
        return observable;
    }


    /**
     * producerId is sent as a long and count limits how many related producers are asked for.
     */
    public static void getDetailPgcRelateProducersData(long producerId, int count,
                                                       Observer<VideoDetailPgcRelativeProducers> observer) {
        subsribe(networkInterface.getDetailPgcRelateProducersData(producerId, count), observer);
    }

    /**
     * Arguments map one to one onto album/videos.json queries, with aid sent as albumId and
     * partnerNo as partner.
     */
    public static void getVrsEpisdoeVideosData(int aid, int type, int sortOrder,
                                               int partnerNo, int page, int pageSize,
                                               Observer<VrsEpisodeVideos> observer) {
        subsribe(networkInterface.getVrsEpisdoeVideosData(aid, type, sortOrder, partnerNo, page, pageSize), observer);
    }

    public static void getPgcEpisdoeVideosData(int playListId, int page, int pageSize, int sortOrder,
                                               Observer<PgcEpisodeVideos> observer) {
        subsribe(networkInterface.getPgcEpisdoeVideosData(UrlWrapper.getPgcAlbumVideosUrl(playListId, page, pageSize, sortOrder)), observer);
    }

    /**
     * Observer form of the request: subscribed through subsribe, so it runs on io and is delivered
     * on the main thread.
     */
    public static void getVideoDetailVrsRecommend(int aid, int count, int partnerNo, Observer<VideoDetailRecommend> observer) {
        subsribe(networkInterface.getVideoDetailVrsRecommend(aid, count, partnerNo), observer);
    }

    /**
     * Returns the raw Retrofit Observable, unsubscribed and without schedulers. The caller chooses
     * the threads and must subscribe before anything is requested.
     */
    public static Observable<VideoDetailRecommend> getVideoDetailVrsRecommend(int aid, int count, int partnerNo) {
        return networkInterface.getVideoDetailVrsRecommend(aid, count, partnerNo);
    }

    /**
     * video is a long here and is sent as the videoId query.
     */
    public static void getVideoDetailPgcRecommend(long video, int count, Observer<VideoDetailPgcRecommend> observer) {
        subsribe(networkInterface.getVideoDetailPgcRecommend(video, count), observer);
    }

    /**
     * Raw-Observable counterpart of the method above, with the same conditions: nothing happens
     * until the caller subscribes.
     */
    public static Observable<VideoDetailPgcRecommend> getVideoDetailPgcRecommend(long video, int count) {
        return networkInterface.getVideoDetailPgcRecommend(video, count);
    }

    /**
     * gid is sent under the deviceid query key.
     */
    public static void getAlbumLikeStatus(String loginPassport, String gid, int aid, Observer<AlbumLikeStatus> observer) {
        subsribe(networkInterface.getAlbumLikeStatus(loginPassport, gid, aid), observer);
    }

    /**
     * aid is sent as the aid query on user/isChasePlay.json.
     */
    public static void getAlbumChaseStatus(String loginPassport, int aid, Observer<AlbumChaseStatus> observer) {
        subsribe(networkInterface.getAlbumChaseStatus(loginPassport, aid), observer);
    }

    /**
     * A POST with no body or fields, so everything the server needs must already be in url.
     */
    public static void postVideoDetailFilmCommodities(String url, Observer<VideoDetailFilmCommodities> observer) {
        subsribe(networkInterface.postVideoDetailFilmCommodities(url), observer);
    }

    /**
     * Builds the same conditional passport/deviceid map as the album request and adds albumId,
     * then signs and posts it. Signing runs after every key is in place, so VerifyUtil.signature
     * sees exactly the map that is posted.
     */
    public static void postVideoDetailLike(int aid, String passport, String deviceid, Observer<PostLikeModel> observer) {

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(passport)) {
            params.put("passport", String.valueOf(passport));
        }
        if (!TextUtils.isEmpty(deviceid)) {
            params.put("deviceid", String.valueOf(deviceid));
        }
        params.put("albumId", String.valueOf(aid));
        // The signature travels in the verify header and params become the form body.
        subsribe(networkInterface.postLike(VerifyUtil.signature(params), params), observer);
    }

    public static void getVideoDetailTicketUse(String passport, String token, long aid, long vid, Observer<TicketUse> observer) {
        subsribe(networkInterface.getVideoDetailTicketUse(UrlWrapper.getTicketUseUrl(passport, token, aid, vid)), observer);
    }

    /**
     * Ticket lookup through networkInterface with a UrlWrapper address. getUserTicket reaches a
     * ticket path through the user proxy instead.
     */
    public static void getVideoDetailUserTicket(String passport, String token, Observer<Ticket> observer) {
        subsribe(networkInterface.getVideoDetailUserTicket(UrlWrapper.getUserTicketUrl(passport, token)), observer);
    }

    public static Observable getFilterList(String category, Observer<FilterBean> observer) {
        Observable<FilterBean> observable = networkInterface.getFilterList(category);
        subsribe(observable, observer);
        return observable;
    }

    /**
     * catecode is sent as the ottCategoryId query on common/subClassify.json.
     */
    public static Observable getMenuList(int catecode, Observer<MenuListBean> observer) {
        Observable<MenuListBean> observable = networkInterface.getMenuList(catecode);
        subsribe(observable, observer);
        return observable;
    }

    /**
     * Here category is again the complete URL, and the returned Observable is the raw one without
     * schedulers.
     */
    public static Observable getVideoList(String category, Observer<VideoGridListBean> observer) {
        Observable<VideoGridListBean> observable = networkInterface.getVideoList(category);
        subsribe(observable, observer);
        return observable;
    }

    /**
     * Picks one of two label endpoints and returns the raw Observable after subscribing.
     */
    public static Observable getTagList(int ottCategoryId, int page, int pageSize, Observer<AllLabel> observer) {
        Observable<AllLabel> observable;
        // A non-negative id (0 included) requests labels for that category. Any negative value
        // switches to the all-labels path, which also fixes isWeight=0: with -1, the request is
        // common/labelList.json?sortType=1&isWeight=0 plus page and pageSize.
        if (ottCategoryId >= 0) {
            observable = networkInterface.getTagListForOttCategory(ottCategoryId, page, pageSize);
        } else {
            observable = networkInterface.getAllTagList(page, pageSize);
        }
        subsribe(observable, observer);
        return observable;
    }

    /**
     * Category list with no parameters.
     */
    public static void getOttCategoryIdList(Observer<GridListTagMenuModel> observer) {
        subsribe(networkInterface.getOttCategoryIdList(), observer);
    }

    /**
     * producerId is sent as the producerId query.
     */
    public static void getProducerIntro(int producerId, Observer<ProducerIntro> observer) {
        subsribe(networkInterface.getProducerIntro(producerId), observer);
    }

    /**
     * The endpoint path fixes pageSize=20, so only playListId and page vary.
     */
    public static void getProducerAlbumDetails(int playListId, int page, Observer<ProducerVideoList> observer) {
        subsribe(networkInterface.getProducerAlbumDetails(playListId, page), observer);
    }

    /**
     * actorId is sent as starId, for actors and directors alike.
     */
    public static void getActorOrDirectorDetails(int actorId, Observer<ActorDetails> observer) {
        subsribe(networkInterface.getActorOrDirectorDetails(actorId), observer);
    }

    /**
     * A directorId of 0 selects the actor query and uses actorId. Any other directorId, negatives
     * included, queries by director and ignores actorId.
     */
    public static void getActorOrDirectorVideoList(int actorId, int directorId, int pageSize, int page, Observer<VideoGridListBean> observer) {
        if (directorId == 0) {
            subsribe(networkInterface.getVideoListForActor(actorId, pageSize, page), observer);
        } else {
            subsribe(networkInterface.getVideoListForDirector(directorId, pageSize, page), observer);
        }
    }

    /**
     * o is sent unchanged as the o query; the path already fixes tType=1, page=1 and sortOrder=2.
     */
    public static void getVideoList(int pageSize, int o, Observer<VideoGridListBean> observer) {
        subsribe(networkInterface.getVideoList(pageSize, o), observer);
    }

    /**
     * The path fixes page 1 and pageSize 100 for the label lookup.
     */
    public static void getVideoListForLabel(long labelId, Observer<BaseListItemModel> observer) {
        subsribe(networkInterface.getVideoListForLabel(labelId), observer);
    }

    /**
     * Lists chased albums for the passport.
     */
    public static void getChasePlayList(String passport, Observer<ChasePlayModel> observer) {
        subsribe(networkInterface.getChasePlayList(passport), observer);
    }

    /**
     * Adding and cancelling a chase are both GET requests that differ only by path.
     */
    public static void chasePlayItems(String passport, int aid, Observer<CancelChasePlayModel> observer) {
        subsribe(networkInterface.chasePlay(passport, aid), observer);
    }

    /**
     * Cancels one album by aid.
     */
    public static void cancelChasePlayItems(String passport, int aid, Observer<CancelChasePlayModel> observer) {
        subsribe(networkInterface.cancelChasePlay(passport, aid), observer);
    }

    /**
     * Sends only the passport, with no album id.
     */
    public static void cancelAllChasePlay(String passport, Observer<CancelChasePlayModel> observer) {
        subsribe(networkInterface.cancelAllChasePlay(passport), observer);
    }

    /**
     * page and pageSize go straight to video/searchPgcVideoList.json.
     */
    public static void getHotSearchPgcVideoList(int page, int pageSize, Observer<HotSearchPgcVideoList> observer) {
        subsribe(networkInterface.getHotSearchPgcVideoList(page, pageSize), observer);
    }

    /**
     * type is a string here and passes through unchanged beside cateCode.
     */
    public static void getHotSearch(int cateCode, String type, Observer<HotSearch> observer) {
        Observable<HotSearch> observable = networkInterface.getHotSearch(cateCode, type);
        subsribe(observable, observer);
    }

    /**
     * Shares searchMainsiteTip.json with getSearchSuggest. This call sends type=2 and no key,
     * while the suggest call sends the typed key with type=1.
     */
    public static void getHotSearchNew(Observer<HotSearchNew> observer) {
        Observable<HotSearchNew> observable = networkInterface.getHotSearchNew(2);
        subsribe(observable, observer);
    }

    /**
     * key is the text typed so far, and type is fixed at 1.
     */
    public static void getSearchSuggest(String key, Observer<SearchSuggest> observer) {
        Observable<SearchSuggest> observable = networkInterface.getSearchSuggest(key, 1);
        subsribe(observable, observer);
    }

    /**
     * Uses subsribeWith so the same DisposableObserver comes back. Disposing it stops delivery of
     * this result.
     */
    public static DisposableObserver<SearchResult> getSearchResult(String query, int type,
                                                                   int page, int pageSize, DisposableObserver<SearchResult> observer) {
        Observable<SearchResult> observable = networkInterface.getSearchResult(query, type,
                page, pageSize);
        return subsribeWith(observable, observer);
    }

    /**
     * deviceid and query are sent under those names, and needPgc passes through unchanged.
     */
    public static void getSearchStar(String deviceid, String query, int needPgc, Observer<Star> observer) {
        subsribe(networkInterface.getSearchStar(deviceid, query, needPgc), observer);
    }

    /**
     * deviceid is sent as the last query value, after query, page and pageSize.
     */
    public static void getSearchVr(String query, int page, int pageSize, String deviceid, Observer<SearchVr> observer) {
        subsribe(networkInterface.getSearchVr(query, page, pageSize, deviceid), observer);
    }

    /**
     * Album search takes a device id and the query text and nothing else.
     */
    public static void getSearchAlbum(String deviceid, String query, Observer<SearchAlbum> observer) {
        subsribe(networkInterface.getSearchAlbum(deviceid, query), observer);
    }

    /**
     * api_key is passed through as the api_key query on common/labelList.json.
     */
    public static void getSearchRecommend(String api_key, Observer<SearchRecommend2> observer) {
        subsribe(networkInterface.getSearchRecommend(api_key), observer);
    }

    /**
     * key selects which common/getConfigInfo.json entry is returned. Other wrappers, such as
     * getAboutInfo, hard-code their key in the path.
     */
    public static void getPayPoster(String key, Observer<PayPoster> observer) {
        subsribe(networkInterface.getPayPoster(key), observer);
    }

    /**
     * Rank lookup for a single passport.
     */
    public static void getUserLikeRank(String passport, Observer<UserLikeRank> observer) {
        subsribe(networkInterface.getUserLikeRank(passport), observer);
    }

    /**
     * Hits like/likelist.json, the same path as the favourite-list calls, but the caller chooses
     * page and size and the response is parsed as LikeRankingCount.
     */
    public static void getUserLikeCount(String passport, int page, int pageSize, Observer<LikeRankingCount> observer) {
        subsribe(networkInterface.getUserLikeCount(passport, page, pageSize), observer);
    }

    /**
     * Global ranking list with no passport, paged by the caller.
     */
    public static void getLikeRankList(int page, int pageSize, Observer<LikeRankingList> observer) {
        subsribe(networkInterface.getLikeRankList(page, pageSize), observer);
    }

    /**
     * Server time for the carousel comes from loop/getTime.json. getTime below asks a different
     * path through the user proxy.
     */
    public static void getCarouselServerTime(Observer<CarouselServerTime> observer) {
        subsribe(networkInterface.getCarouselServerTime(), observer);
    }

    /**
     * Carousel channels, paged by the caller.
     */
    public static void getCarouselChannelList(int page, int pageSize, Observer<CarouselChannel> observer) {
        Observable<CarouselChannel> observable = networkInterface.getCarouselChannelList(page, pageSize);
        subsribe(observable, observer);
    }

    /**
     * loopChannelId is a long sent as the loopChannelId query.
     */
    public static void getCarouselVideoList(long loopChannelId, Observer<CarouselVideo> observer) {
        Observable<CarouselVideo> observable = networkInterface.getCarouselVideoList(loopChannelId);
        subsribe(observable, observer);
    }

    public static void getWelfareDetails(int activityId, String passport, Observer<WelfareDetailModel> observer) {
        subsribe(networkInterface.getWelfareDetails(activityId, passport), observer);
    }

    /**
     * Awards history for a passport.
     */
    public static void getWelfareHistoryList(String passport, Observer<WelfareHistoryModel> observer) {
        subsribe(networkInterface.getWelfareHistoryList(passport), observer);
    }

    /**
     * Activity list for a passport.
     */
    public static void getWelfareEventList(String passport, Observer<ListWelfareModel> observer) {
        subsribe(networkInterface.getWelfareEventList(passport), observer);
    }

    /**
     * Follows the signing pattern of managePlayHistory: the caller's map supplies both the verify
     * header value and the posted fields.
     */
    public static void getWelfareRequireUrl(HashMap<String, String> params, Observer<WelfareRequireModel> observer) {
        subsribe(networkInterface.getWelfareRequireUrl(VerifyUtil.signature(params), params), observer);
    }

    /**
     * Ticket lookup through the user proxy with passport and token as query values.
     */
    public static void getUserTicket(String passport, String token, Observer<Ticket> observer) {
        Observable<Ticket> observable = sUserNetworkInterface.getUserTicket(passport, token);
        subsribe(observable, observer);
    }

    /**
     * getWechatLogin and getWechatPublic call the same QR code endpoint; the second also sends
     * deviceName.
     */
    public static void getWechatLogin(String deviceId, int type, Observer<WechatPublic> observer) {
        Observable<WechatPublic> observable = sUserNetworkInterface.getWechatLogin(deviceId, type);
        subsribe(observable, observer);
    }

    /**
     * deviceName is added as a third query value on the shared QR code path.
     */
    public static void getWechatPublic(String deviceId, int type, String deviceName, Observer<WechatPublic> observer) {
        Observable<WechatPublic> observable = sUserNetworkInterface.getWechatPublic(deviceId, type, deviceName);
        subsribe(observable, observer);
    }

    /**
     * Logout request with no parameters, sent through the user proxy.
     */
    public static void getLogout(Observer<Logout> observer) {
        Observable<Logout> observable = sUserNetworkInterface.getLogout();
        subsribe(observable, observer);
    }

    /**
     * privilegeId is an int here, sent as privilege_id.
     */
    public static void getCommodityList(String passport, int privilegeId, Observer<Commodity> observer) {
        subsribe(sUserNetworkInterface.getCommodityList(passport, privilegeId), observer);
    }

    /**
     * privilege_id is a long here, while cursor, refresh and page_size pass through unchanged as
     * query values.
     */
    public static void getUserConsumeRecord(String passport, String token, long privilege_id, int cursor, int refresh, int page_size, Observer<ConsumeRecord> observer) {
        subsribe(sUserNetworkInterface.getUserConsumeRecord(passport, token, privilege_id, cursor, refresh, page_size), observer);
    }

    /**
     * aid and vid are always sent.
     */
    public static void getCommodities(boolean isLogin, int aid, int vid, String passport, String token, Observer<FilmCommodities> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("aid", String.valueOf(aid));
        params.put("vid", String.valueOf(vid));
        // passport and token are added only when isLogin is true. With isLogin true,
        // String.valueOf turns a null passport or token into the text null.
        if (isLogin) {
            params.put("passport", String.valueOf(passport));
            params.put("token", String.valueOf(token));
        }
        // The map is sent whole as query parameters through the user proxy.
        subsribe(sUserNetworkInterface.getCommodities(params), observer);
    }

    /**
     * Parameterless device reset request through the user proxy.
     */
    public static void getResetData(Observer<ResetData> observer) {
        subsribe(sUserNetworkInterface.getResetData(), observer);
    }

    /**
     * Despite the post prefix in the name, the values go out as GET query parameters deviceId,
     * token and expire.
     */
    public static void postPushToken(String tvId, String pushToken, long expire, Observer<PushTokenResult> observer) {
        subsribe(sUserNetworkInterface.postPushToken(tvId, pushToken, expire), observer);
    }

    /**
     * The map from Util.genUploadDeviceInfo is posted with encoded = true, so Retrofit does not
     * URL-encode it again and its values must already be encoded.
     */
    public static void uploadDeviceInfo(Observer<UploadDeviceResult> observer) {
        subsribe(sUserNetworkInterface.uploadDeviceInfo(Util.genUploadDeviceInfo()), observer);
    }

    /**
     * Device time from the user service's getTime path.
     */
    public static void getTime(Observer<TimeResponse> observer) {
        subsribe(sUserNetworkInterface.getTime(), observer);
    }

    /**
     * The path fixes cursor=0 and pageSize=50, so one request covers the first 50 booked entries.
     */
    public static void getBookedVideoList(String passport, Observer<BookedRecord> observer) {
        subsribe(networkInterface.getBookedVideoList(passport), observer);
    }

    /**
     * aids is a string passed unchanged as the aid query, and its format is set by the caller.
     */
    public static void addNewBookedVideo(String passport, String aids, Observer<BookedRecordResult> observer) {
        subsribe(networkInterface.addNewBookedVideo(passport, aids), observer);
    }

    /**
     * Cancels one booking, with the aid sent as a string.
     */
    public static void cancelBookedVideoById(String passport, String aid, Observer<BookedRecordResult> observer) {
        subsribe(networkInterface.cancelBookedVideoById(passport, aid), observer);
    }

    /**
     * Cancels every booking for the passport.
     */
    public static void cancelAllBookedVideo(String passport, Observer<BookedRecordResult> observer) {
        subsribe(networkInterface.cancelAllBookedVideo(passport), observer);
    }

    /**
     * channelListId is an int here and goes to common/deskManageList.json.
     */
    public static void requestChannelList(int channelListId, Observer<ChannelList> observer) {
        Observable<ChannelList> observable = networkInterface.getChannelList(channelListId);
        subsribe(observable, observer);
    }

    /**
     * url is the complete request address.
     */
    public static void requestWeatherInfo(String url, Observer<WeatherInfo> observer) {
        Observable<WeatherInfo> observable = networkInterface.getWeatherInfo(url);
        subsribe(observable, observer);
    }

    /**
     * Returns an unsubscribed Observable, with page 1 and page size 20 fixed.
     * RxHelp.transformResult turns the HttpResult<SuperHouse> envelope into SuperHouse; the method
     * applies no schedulers, so the caller picks threads and subscribes.
     */
    public static Observable<SuperHouse> getSuperHouse(int houseId) {
        return NetworkApi.networkInterface.getSuperHouse(1, 20, houseId).compose(RxHelp.<SuperHouse>transformResult());
    }

    /**
     * Follows the getSuperHouse pattern: page size 20 and personQueryType 1 are fixed, and page
     * and personIds come from the caller.
     */
    public static Observable<ActorMovies> getAllActorMovies(int page, String personIds) {
        return NetworkApi.networkInterface.getAllActorMovies(page, 20, personIds, 1).compose(RxHelp.<ActorMovies>transformResult());
    }

    /**
     * Config entry keyed initApp, parsed as LocationConfigInfo.
     */
    public static void getLocationConfigInfo(Observer<LocationConfigInfo> observer) {
        subsribe(networkInterface.getLocationConfigInfo(), observer);
    }

    /**
     * Shared subscription path: the request runs on the io scheduler, and results and errors
     * arrive on the main thread. onTerminateDetach drops upstream and downstream references on
     * completion, error or disposal, so a finished request does not keep the observer reachable.
     */
    private static <T> void subsribe(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(observer);
    }

    /**
     * Same chain as subsribe, but through subscribeWith, which returns the observer passed in so
     * the caller keeps a Disposable handle.
     */
    private static <T> DisposableObserver<T> subsribeWith(Observable<T> observable, DisposableObserver<T> observer) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribeWith(observer);
    }

    /**
     * Builds a new map on every call, so putAll into a request map never shares state between
     * requests. Each Build value passes through Util.encode before it is stored.
     */
    private static Map<String, String> getDeviceInfoString() {
        Map<String, String> params = new HashMap<>();
        params.put("cpu", Util.encode(Build.CPU_ABI));
        params.put("model", Util.encode(Build.MODEL));
        params.put("version", Util.encode(Build.VERSION.RELEASE));
        params.put("fingerprint", Util.encode(Build.FINGERPRINT));
        params.put("manufacturer", Util.encode(Build.MANUFACTURER));
        return params;
    }

    /**
     * Reached only through sPlayerNetworkInterface; the query map is built in getPgcAlbumData.
     */
    public interface PlayerInterface {
        @GET("v2/video/play.do")
        Observable<PgcPlayList> getPlayList(@QueryMap Map<String, String> params);
    }

    public interface NetworkInterface {
        /**
         * Home proxy endpoint; its path is relative to that Retrofit's base.
         */
        @GET("common/channelList.json")
        Observable<HomeTab> getHomeTabModel();

        @GET("common/groupList.json")
        Observable<HomeRecommendBean> getHomeRecommendModel(@Query("channelListId") long id);

        /**
         * Four caller-chosen values go out as gid, vType, trackEntry and count.
         */
        @GET("search/personalRecommend.json")
        Observable<VideoDetailRecommend> getPersonalRecommendData(@Query("gid") String gid, @Query("vType") int vType,
                                                                  @Query("trackEntry") String trackEntry, @Query("count") int count);

        @GET("common/msgList.json")
        Observable<ServerMessage> getMessageData(@Query("page") int page, @Query("pageSize") int pageSize);

        /**
         * getConfigInfo.json serves several calls: this one takes key from the caller, while the
         * ones below fix ad_copy, about_info, ComingSoonId, push_switch and initApp in the path.
         */
        @GET("common/getConfigInfo.json")
        Observable<PayPoster> getPayPoster(@Query("key") String key);

        @GET("common/getConfigInfo.json?key=ad_copy")
        Observable<AdvertisingCopyModel> getAdvertisingCopyData();

        @GET("common/labelList.json?sortType=1&isWeight=0")
        Observable<AllLabel> getAllLabelData(@Query("pageSize") int pageSize, @Query("infoCount") int infoCount);

        @GET("common/getConfigInfo.json?key=about_info")
        Observable<AboutInfo> getAboutInfoData();

        @GET("common/getConfigInfo.json?key=ComingSoonId")
        Observable<SubjectIdInfo> getSubjectIdData();

        /**
         * No query values at all.
         */
        @GET("common/getSkinVersion.json")
        Observable<SkinInfo> getSkinInfoData();

        @GET("search/ottCategoryList.json?page=1&pageSize=1&tvIsEarly=1")
        Observable<FirstLook> getFirstLookData();

        /**
         * The Java parameter names here match the query keys, unlike the wrapper's parentId.
         */
        @GET("common/getAppVersion.json")
        Observable<UpdateInfo> getUpdateInfoData(@Query("product_id") long productId, @Query("partnerId") String partnerId,
                                                 @Query("isTest") String isTest, @Query("curVersion") String curVersion);

        /**
         * Three methods share like/likelist.json: one keyed by passport, one by device id, and a
         * passport variant parsed as LikeRankingCount.
         */
        @GET("like/likelist.json")
        Observable<VideoFavorListBean> getVideoListForFavorInPassport(@Query("page") int page, @Query("pageSize") int pageSize, @Query("passport") String passport);

        @GET("like/likelist.json")
        Observable<VideoFavorListBean> getVideoListForFavorInDeviceId(@Query("page") int page, @Query("pageSize") int pageSize, @Query("deviceid") String deviceid);

        @GET
        Observable<ComingSoonModel> getComingSoonData(@Url String url);

        /**
         * Three methods use the same his/get.json path, querying by albumId, by videoId or by
         * neither. The videoId method's parameter is named aid but is sent as videoId.
         */
        @GET("his/get.json")
        Observable<PlayHistoryListModel> getPlayHistoryByAlbumId(@Query("passport") String passport, @Query("albumId") int aid, @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("his/get.json")
        Observable<PlayHistoryListModel> getPlayHistoryByVideoId(@Query("passport") String passport, @Query("videoId") int aid, @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("his/get.json")
        Observable<PlayHistoryListModel> getHistoryData(@Query("passport") String passport, @Query("page") int page, @Query("pageSize") int pageSize);

        /**
         * Form-encoded POST: params become the body and the verify header carries the signature
         * supplied by the caller.
         */
        @FormUrlEncoded
        @POST("his/manage.json")
        Observable<PlayHistoryService.ManagePlayHistoryResult> managePlayHistory(@Header("verify") String verifyTxt, @FieldMap Map<String, String> params);

        /**
         * The whole query comes from the map built in getDetailVrsAlbumData.
         */
        @GET("album/info.json")
        Observable<AlbumInfo> getDetailVrsAlbumData(@QueryMap Map<String, String> params);

        /**
         * The query map merges the video fields with the device fields.
         */
        @GET("video/videoInfo.json")
        Observable<VideoInfo> getVideoInfoData(@QueryMap Map<String, String> params);

        @GET("common/deviceInfo.json")
        Observable<PlayParams> getPlayParams(@QueryMap Map<String, String> params);

        @GET("common/getConfigInfo.json?key=push_switch")
        Observable<PushSwitchInfo> getPushSwitch();

        /**
         * Metadata half of the zip in getPgcAlbumData, also used alone by
         * getPgcAlbumDataWithoutRequestPlayUrl.
         */
        @GET("video/pgcVideoInfo.json")
        Observable<PgcAlbumInfo> getPgcAlbumData(@Query("videoId") int vid);

        @GET("common/getRelateProducers.json")
        Observable<VideoDetailPgcRelativeProducers> getDetailPgcRelateProducersData(@Query("producerId") long vid, @Query("count") int count);

        /**
         * The parameter named vid is sent as albumId.
         */
        @GET("album/videos.json")
        Observable<VrsEpisodeVideos> getVrsEpisdoeVideosData(@Query("albumId") int vid, @Query("type") int type, @Query("sortOrder") int sortOrder, @Query("partner") int partnerNo, @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("album/pgcVideoLists.json")
        Observable<PgcEpisodeVideos> getPgcEpisdoeVideosData(@Query("videoId") int vid, @Query("playListId") int playListId, @Query("page") int page, @Query("pageSize") int pageSize);

        @GET
        Observable<PgcEpisodeVideos> getPgcEpisdoeVideosData(@Url String url);

        @GET("search/relateRecomment.json")
        Observable<VideoDetailRecommend> getVideoDetailVrsRecommend(@Query("albumId") int vid, @Query("count") int count, @Query("partner") int partnerNo);

        @GET("search/relatePGCRecomment.json")
        Observable<VideoDetailPgcRecommend> getVideoDetailPgcRecommend(@Query("videoId") long vid, @Query("count") int count);

        /**
         * The gid parameter is sent under the deviceid key.
         */
        @GET("like/isliked.json")
        Observable<AlbumLikeStatus> getAlbumLikeStatus(@Query("passport") String passport, @Query("deviceid") String gid, @Query("albumId") int vid);

        @GET("user/isChasePlay.json")
        Observable<AlbumChaseStatus> getAlbumChaseStatus(@Query("passport") String passport, @Query("aid") int vid);

        /**
         * A POST whose address carries every value, since no fields or body are declared.
         */
        @POST
        Observable<VideoDetailFilmCommodities> postVideoDetailFilmCommodities(@Url String url);

        @GET
        Observable<TicketUse> getVideoDetailTicketUse(@Url String url);

        @GET
        Observable<Ticket> getVideoDetailUserTicket(@Url String url);

        /**
         * The verify header and the form fields both come from the wrapper's signed map.
         */
        @FormUrlEncoded
        @POST("like/like.json")
        Observable<PostLikeModel> postLike(@Header("verify") String signature, @FieldMap Map<String, String> params);

        /**
         * Takes a full address; the wrapper's category argument lands here.
         */
        @GET
        Observable<FilterBean> getFilterList(@Url String url);

        @GET("common/subClassify.json")
        Observable<MenuListBean> getMenuList(@Query("ottCategoryId") int ottCategoryId);

        @GET
        Observable<VideoGridListBean> getVideoList(@Url String url);

        /**
         * Only sortType=1 is fixed here, and isWeight is not sent.
         */
        @GET("common/labelList.json?sortType=1")
        Observable<AllLabel> getTagListForOttCategory(@Query("ottCategoryId") int ottCategoryId, @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("common/labelList.json?sortType=1&isWeight=0")
        Observable<AllLabel> getAllTagList(@Query("page") int page, @Query("pageSize") int pageSize);

        /**
         * Category menu with no query values.
         */
        @GET("common/ottCategory.json")
        Observable<GridListTagMenuModel> getOttCategoryIdList();

        @GET("common/getProducerInfo.json")
        Observable<ProducerIntro> getProducerIntro(@Query("producerId") int producerId);

        @GET("album/pgcVideoLists.json?videoId=&pageSize=20")
        Observable<ProducerVideoList> getProducerAlbumDetails(@Query("playListId") int playListId, @Query("page") int page);

        /**
         * One endpoint serves both actors and directors, keyed by starId.
         */
        @GET("common/getStarInfo.json")
        Observable<ActorDetails> getActorOrDirectorDetails(@Query("starId") int starId);

        /**
         * type distinguishes this call from getSearchSuggest on the same path.
         */
        @GET("search/searchMainsiteTip.json")
        Observable<HotSearchNew> getHotSearchNew(@Query("type") int type);

        @GET("loop/loopChannelList.json")
        Observable<CarouselChannel> getCarouselChannelList(@Query("page") int page, @Query("pageSize") int pageSize);

        /**
         * The id is sent as loopChannelId.
         */
        @GET("loop/loopVideos.json")
        Observable<CarouselVideo> getCarouselVideoList(@Query("loopChannelId") long id);

        /**
         * Actor and director lookups share one path and one fixed query string; only the key
         * differs, actIds or directorIds.
         */
        @GET("search/categoryList.json?&needActInfo=1&o=11&sortOrder=1")
        Observable<VideoGridListBean> getVideoListForActor(@Query("actIds") int actIds, @Query("pageSize") int pageSize, @Query("page") int page);

        @GET("search/categoryList.json?&needActInfo=1&o=11&sortOrder=1")
        Observable<VideoGridListBean> getVideoListForDirector(@Query("directorIds") int actIds, @Query("pageSize") int pageSize, @Query("page") int page);

        /**
         * Overloads getVideoList(String) by arity: this form uses a fixed path, the other a full
         * URL.
         */
        @GET("search/ottCategoryList.json?tType=1&page=1&sortOrder=2")
        Observable<VideoGridListBean> getVideoList(@Query("pageSize") int pageSize, @Query("o") int o);

        /**
         * page=1 and pageSize=100 are fixed in the path.
         */
        @GET("common/labelInfo.json?page=1&pageSize=100")
        Observable<BaseListItemModel> getVideoListForLabel(@Query("labelId") long labelId);

        /**
         * cateCode is an int, and type a string, on common/getHotList.json.
         */
        @GET("common/getHotList.json")
        Observable<HotSearch> getHotSearch(@Query("cateCode") int cateCode, @Query("type") String type);

        @GET("search/searchMainsiteTip.json")
        Observable<SearchSuggest> getSearchSuggest(@Query("key") String key, @Query("type") int type);

        @GET("search/searchVr.json")
        Observable<SearchVr> getSearchVr(@Query("query") String query, @Query("page") int page, @Query("pageSize") int pageSize, @Query("deviceid") String authtoken);

        @GET("search/searchMainsite.json")
        Observable<SearchResult> getSearchResult(@Query("query") String query, @Query("type") int type, @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("search/searchAlbum.json")
        Observable<SearchAlbum> getSearchAlbum(@Query("deviceid") String authtoken, @Query("query") String query);

        @GET("search/searchStar.json")
        Observable<Star> getSearchStar(@Query("deviceid") String authtoken, @Query("query") String query, @Query("needPgc") int needPgc);

        /**
         * Same labelList path as the label calls, but with only api_key added.
         */
        @GET("common/labelList.json")
        Observable<SearchRecommend2> getSearchRecommend(@Query("api_key") String apiKey);

        /**
         * All four chase endpoints are GETs keyed by passport, and three of them also by aid.
         */
        @GET("user/chasePlay.json")
        Observable<CancelChasePlayModel> chasePlay(@Query("passport") String passport, @Query("aid") int aid);

        @GET("user/cancelChasePlay.json")
        Observable<CancelChasePlayModel> cancelChasePlay(@Query("passport") String passport, @Query("aid") int aid);

        @GET("user/chasePlayList.json")
        Observable<ChasePlayModel> getChasePlayList(@Query("passport") String passport);

        @GET("user/cancelAllChasePlay.json")
        Observable<CancelChasePlayModel> cancelAllChasePlay(@Query("passport") String passport);

        /**
         * The config key initApp is fixed in the path.
         */
        @GET("common/getConfigInfo.json?key=initApp")
        Observable<LocationConfigInfo> getLocationConfigInfo();

        @GET("video/searchPgcVideoList.json")
        Observable<HotSearchPgcVideoList> getHotSearchPgcVideoList(@Query("page") int page,
                                                                   @Query("pageSize") int pageSize);

        @GET("like/likerank.json")
        Observable<UserLikeRank> getUserLikeRank(@Query("passport") String passport);

        /**
         * Shares the like list path with the two favourite-list methods but parses as
         * LikeRankingCount.
         */
        @GET("like/likelist.json")
        Observable<LikeRankingCount> getUserLikeCount(@Query("passport") String passport,
                                                      @Query("page") int page,
                                                      @Query("pageSize") int pageSize);

        @GET("like/likeranklist.json")
        Observable<LikeRankingList> getLikeRankList(@Query("page") int page,
                                                    @Query("pageSize") int pageSize);

        /**
         * Carousel clock endpoint on the main proxy.
         */
        @GET("loop/getTime.json")
        Observable<CarouselServerTime> getCarouselServerTime();

        /**
         * Activity endpoints are keyed by passport, and details also by activityId.
         */
        @GET("activity/getActivityList.json")
        Observable<ListWelfareModel> getWelfareEventList(@Query("passport") String passport);

        @GET("activity/userAwards.json")
        Observable<WelfareHistoryModel> getWelfareHistoryList(@Query("passport") String passport);

        @GET("activity/getActivityDetails.json")
        Observable<WelfareDetailModel> getWelfareDetails(@Query("activityId") int activityId,
                                                         @Query("passport") String passport);

        @GET
        Observable<WelfareDetailModel> getWelfareDetails(@Url String url);

        /**
         * Signed form POST, following the pattern of his/manage.json and like/like.json.
         */
        @FormUrlEncoded
        @POST("activity/takeAward.json")
        Observable<WelfareRequireModel> getWelfareRequireUrl(@Header("verify") String signature, @FieldMap Map<String, String> params);

        /**
         * Returns ChannelList rather than HomeTab.
         */
        @GET("common/deskManageList.json")
        Observable<ChannelList> getChannelList(@Query("channelListId") int channelListId);

        /**
         * cursor=0 and pageSize=50 are fixed in the path, so only passport varies.
         */
        @GET("user/reserveAids.json?cursor=0&pageSize=50")
        Observable<BookedRecord> getBookedVideoList(@Query("passport") String passport);

        @GET("user/addReserve.json")
        Observable<BookedRecordResult> addNewBookedVideo(@Query("passport") String passport, @Query("aid") String aid);

        @GET("user/cancelReserve.json")
        Observable<BookedRecordResult> cancelBookedVideoById(@Query("passport") String passport, @Query("aid") String aid);

        @GET("user/cancelAllReserve.json")
        Observable<BookedRecordResult> cancelAllBookedVideo(@Query("passport") String passport);

        /**
         * Weather is fetched from whatever address the caller passes.
         */
        @GET
        Observable<WeatherInfo> getWeatherInfo(@Url String url);

        /**
         * The response is wrapped in HttpResult, unlike most endpoints here; getAllActorMovies
         * unwraps it with RxHelp.transformResult.
         */
        @GET("search/ottCategoryList.json")
        Observable<HttpResult<ActorMovies>> getAllActorMovies(@Query("page") int page, @Query("pageSize") int pageSize,
                                                              @Query("personIds") String personIds, @Query("personQueryType") int personQueryType);

        /**
         * Also wrapped in HttpResult and unwrapped by getSuperHouse.
         */
        @GET("common/superTheatreInfo.json")
        Observable<HttpResult<SuperHouse>> getSuperHouse(@Query("page") int page,
                                                         @Query("pageSize") int pageSize,
                                                         @Query("superTheatreId") int id);

        /**
         * From here on the paths start with api/, and the wrappers above call them through
         * sUserNetworkInterface.
         */
        @GET("api/v1/user/ticket.json")
        Observable<Ticket> getUserTicket(@Query("passport") String passport, @Query("token") String token);

        /**
         * One QR code path serves both WeChat methods, which differ in whether deviceName is sent.
         */
        @GET("api/wechat/v1/getQrcode.json")
        Observable<WechatPublic> getWechatLogin(@Query("deviceId") String deviceId, @Query("type") int type);

        @GET("api/wechat/v1/getQrcode.json")
        Observable<WechatPublic> getWechatPublic(@Query("deviceId") String deviceId, @Query("type") int type, @Query("deviceName") String deviceName);

        @GET("api/v1/user/logout.json")
        Observable<Logout> getLogout();

        /**
         * The privilege id is an int here and a long in the orders endpoint below.
         */
        @GET("api/v1/pay/privilege/getCommodities.json")
        Observable<Commodity> getCommodityList(@Query("passport") String passport, @Query("privilege_id") int privilegeId);

        /**
         * Query keys use underscores (privilege_id, page_size), unlike the camelCase keys
         * elsewhere.
         */
        @GET("api/v1/user/orders.json")
        Observable<ConsumeRecord> getUserConsumeRecord(@Query("passport") String passport, @Query("token") String token,
                                                       @Query("privilege_id") long privilegeId, @Query("cursor") int cursor,
                                                       @Query("refresh") int refresh, @Query("page_size") int pageSize);

        /**
         * Query values come from the map built in getCommodities, so passport and token are
         * present only for logged-in callers.
         */
        @GET("api/v1/pay/film/getCommodities.json")
        Observable<FilmCommodities> getCommodities(@QueryMap Map<String, String> params);

        @GET("api/v1/device/resetData.json")
        Observable<ResetData> getResetData();

        /**
         * A GET despite the post prefix on its name; the push token goes in the token query.
         */
        @GET("api/v1/device/push/token/set.json")
        Observable<PushTokenResult> postPushToken(@Query("deviceId") String deviceId, @Query("token") String pushId, @Query("expire") long expire);

        /**
         * encoded = true tells Retrofit to post the map values exactly as given.
         */
        @FormUrlEncoded
        @POST("api/v1/device/setDeviceInfo.json")
        Observable<UploadDeviceResult> uploadDeviceInfo(@FieldMap(encoded = true) Map<String, String> params);

        @GET("api/v1/device/getTime.json")
        Observable<TimeResponse> getTime();

        /**
         * Parsed into the push module's BaseMessageData rather than a model class.
         */
        @GET("api/v1/device/qrcode/quit.json")
        Observable<BaseMessageData> getQrcodeQuit();
    }
}
