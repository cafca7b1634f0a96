/*
 * Builds request URLs for the cloud favourite, play history and subscription records, plus the
 * update check, by joining strings. Each record URL is the host, then a path per record kind, then
 * an action file such as add.json, then the user parameters and the call's own parameters. Nothing
 * is encoded here, so every value must already be fit for a query string.
 */
package com.calmelia.tv.constants;

import android.content.pm.PackageInfo;

import com.calmelia.tv.SohuApplication;
import com.sohu.app.constants.AppConstants;

/**
 * Addresses of the user-centre cloud records (favourites, play history, subscriptions) and of the
 * update check. Values that are already URL-encoded (the "vs" lists) are passed on as they are.
 */
public class SohuTVURLConstants {

    public static final String USER_CENTER_HOST = "http://usercenter.tvapp.example";
    public static final String UPDATE_HOST = "http://update.tvapp.example";

    /**
     * The three record kinds share the user-centre host and differ only in path.
     */
    private static final String COLLECTION = USER_CENTER_HOST + "/tv/favorite/";
    private static final String PLAY_HISTORY = USER_CENTER_HOST + "/tv/playhistory/";
    private static final String SUBSCRIBE = USER_CENTER_HOST + "/tv/subscribe/";

    /**
     * The leading query parameters of most calls; passport "p" and uid "7" give passport=p&uid=7,
     * and a null prints as the text null.
     */
    private static String user(String passport, String uid) {
        return "passport=" + passport + "&uid=" + uid;
    }

    public static String addSingleCloudCollection(String passport, String uid, long vid, int sid, int cid, String token) {
        return COLLECTION + "add.json?" + user(passport, uid) + "&token=" + token + "&vid=" + vid + "&sid=" + sid
                + "&cid=" + cid;
    }

    /**
     * vs holds many records in one string and is appended unchanged.
     */
    public static String addMultiCloudCollection(String passport, String uid, String vs, String token) {
        return COLLECTION + "upload.json?" + user(passport, uid) + "&token=" + token + "&vs=" + vs;
    }

    public static String deleteCloudCollection(long favoriteId, String passport, String uid, String token) {
        return COLLECTION + "delete.json?" + user(passport, uid) + "&token=" + token + "&favorite_id=" + favoriteId;
    }

    public static String checkIsCloudCollection(int vid, String passport, String uid, String token) {
        return COLLECTION + "check.json?" + user(passport, uid) + "&token=" + token + "&vid=" + vid;
    }

    /**
     * page and page_size go through as given; this method does not fix how pages are numbered.
     */
    public static String getCloudCollection(String passport, String uid, int page, int pageSize) {
        return COLLECTION + "list.json?" + user(passport, uid) + "&page=" + page + "&page_size=" + pageSize;
    }

    public static String addSingleCloudPlayHistory(String passport, String uid, int vid, int sid, int playTime,
            boolean isComplete, int definition, int playTimer) {
        // Unlike the favourite calls, play history calls carry no token; a true isComplete gives
        // complete=1 and a false one complete=0.
        return PLAY_HISTORY + "add.json?" + user(passport, uid) + "&vid=" + vid + "&sid=" + sid + "&play_time="
                + playTime + "&complete=" + (isComplete ? 1 : 0) + "&definition=" + definition + "&timer=" + playTimer;
    }

    public static String addMultiCloudPlayHistory(String passport, String uid, String vs) {
        return PLAY_HISTORY + "upload.json?" + user(passport, uid) + "&vs=" + vs;
    }

    public static String deleteCloudPlayHistory(String passport, String uid, String vs) {
        return PLAY_HISTORY + "delete.json?" + user(passport, uid) + "&vs=" + vs;
    }

    /**
     * Clearing sends only the user parameters, with no record list.
     */
    public static String clearCloudPlayHistory(String passport, String uid) {
        return PLAY_HISTORY + "clear.json?" + user(passport, uid);
    }

    public static String getCloudPlayHistory(String passport, String uid, int page, int pageSize) {
        return PLAY_HISTORY + "list.json?" + user(passport, uid) + "&page=" + page + "&page_size=" + pageSize;
    }

    public static String addSingleSubscribe(String passport, String uid, long vid, int sid, int cid, String token,
            int type) {
        return SUBSCRIBE + "add.json?" + user(passport, uid) + "&token=" + token + "&vid=" + vid + "&sid=" + sid
                + "&cid=" + cid + "&type=" + type;
    }

    public static String deleteSubscribe(String passport, String uid, String token, int type, long favoriteId, long sid) {
        return SUBSCRIBE + "delete.json?" + user(passport, uid) + "&token=" + token + "&type=" + type
                + "&favorite_id=" + favoriteId + "&sid=" + sid;
    }

    public static String checkIsSubscribed(int vid, int sid, String passport, String uid, int type) {
        return SUBSCRIBE + "check.json?" + user(passport, uid) + "&vid=" + vid + "&sid=" + sid + "&type=" + type;
    }

    /**
     * Consume and count name the user by passport alone, without uid or token.
     */
    public static String consumeSubscribe(String passport, long sid) {
        return SUBSCRIBE + "consume.json?passport=" + passport + "&sid=" + sid;
    }

    public static String getSubscribeCount(String passport) {
        return SUBSCRIBE + "count.json?passport=" + passport;
    }

    /**
     * The update check for this build: its version name, partner and platform.
     */
    public static String getUpdateUrl() {
        // If the package lookup throws, version stays empty and the URL carries version= with no
        // value.
        String version = "";
        try {
            PackageInfo info = SohuApplication.getInstance().getPackageManager()
                    .getPackageInfo(SohuApplication.getInstance().getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
        }
        // Partner number and platform come from the AppConstants singleton when the URL is built.
        AppConstants constants = AppConstants.getInstance();
        return UPDATE_HOST + "/tv/upgrade.json?version=" + version + "&partner=" + constants.mPartnerNo + "&plat="
                + constants.getPlatform();
    }
}
