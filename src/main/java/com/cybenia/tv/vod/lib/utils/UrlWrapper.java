/*
 * Builds the request URL strings that the app's HTTP clients call, from a few static base
 * addresses and the method arguments; no method here sends a request itself. Most methods start a
 * StringBuilder from BASE_URL, USER_URL or one of the push bases, append a fixed path and query,
 * and return the text, and many also log the result through Logger. The base fields are public and
 * mutable, and each builder reads its base when it is called, so reassigning a base changes every
 * later URL built from it. A few methods return templates with positional %n$d placeholders that
 * the caller fills in. Argument values are appended as given, except the device properties, which
 * go through Util.encode in the private getDeviceInfoString helper.
 */
package com.cybenia.tv.vod.lib.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cybenia.tv.vod.lib.log.Logger;

public class UrlWrapper {

    /**
     * The simple class name, used as the log tag in every Logger.d call below.
     */
    private static final String TAG = UrlWrapper.class.getSimpleName();


    public static final boolean DEBUG = false;
    public static final boolean LOGDEBUG = true;
    /**
     * Not final, so a new value assigned at runtime applies to every later content URL. It has no
     * trailing slash, so each path appended below begins with "/".
     */
    public static String BASE_URL = "http://api.tvapp.example/ott-api-v4/v4";
    /**
     * Computed once, when the class initialises, from the initial BASE_URL plus a trailing slash.
     * A later assignment to BASE_URL does not update this field.
     */
    public static String RETROFI_BASE_URL = BASE_URL + "/";
    /**
     * Root for the /api/... account, payment, device and QR code paths. It is mutable like
     * BASE_URL and is read at call time.
     */
    public static String USER_URL = "http://h5.tvapp.example";
    public static String ADPRELOAD_HOST = "http://ad.tvapp.example/openload";
    /**
     * Has no initializer, so it holds null until other code assigns it.
     */
    public static String USER_API_HOST;
    /**
     * Ends with "?token=", so getLoginStaticsUrl appends the token value directly and then
     * "&ids=".
     */
    public static final String LOGIN_STATIS_URL_BASE="http://push.tvapp.example/ott-push/msgPush/backMsg.do?token=";
    /**
     * Carries no query string; getLoginTokenUrl adds the "?" itself before the first parameter.
     */
    private static final String LOGIN_TOKEN_URL_BASE="http://push.tvapp.example/ott-push/msgPush/createToken.do";
    /**
     * Ends with "/", so getLoginPushUrl appends the token as the last path segment.
     */
    private static final String LOGIN_PUSH_URL_BASE="http://push.tvapp.example/ottsub/";


    public static String getHomeTabUrl() {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/common/channelList.json");
        return sb.toString();
    }

    public static String getHomeChannelUrl(long channel_id) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // The long id is appended in decimal: 12 gives "/common/groupList.json?channelListId=12".
        sb.append("/common/groupList.json?channelListId=" + channel_id);
        return sb.toString();
    }

    public static String getHomeLabelUrl(long id, int page, int pageSize) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // completionType=1 is sent on every call; only the group id, page and pageSize vary.
        sb.append("/common/labelListByGroupId.json?groupId=" + id + "&page=" + page + "&pageSize=" + pageSize +
                "&completionType=1");
        return sb.toString();
    }

    public static String getAllLabelUrl(int pageSize, int infoCount) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/common/labelList.json?pageSize=" + pageSize + "&infoCount=" + infoCount + "&sortType=1&isWeight=0");
        return sb.toString();
    }

    public static String getVideoListForLabel(long labelId) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // Always asks for page 1 with 100 entries, so this method cannot reach later pages.
        sb.append("/common/labelInfo.json?labelId=" + labelId + "&page=1&pageSize=100");
        return sb.toString();
    }

    public static String getVideoListForUnnormalLabel() {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/search/ottCategoryList.json?tType=1&page=1&pageSize=100");
        return sb.toString();
    }

    public static String getVideoListForAll(int catecode, int pageSize, int page) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // The arguments arrive as (catecode, pageSize, page) but go into the query as pageSize,
        // page, ott_category_id.
        sb.append("/search/albumList.json?pageSize=" + pageSize + "&page=" + page + "&ott_category_id=" + catecode);
        return sb.toString();
    }

    public static String getPgcVideoListForAll(int ottCatecode, int pageSize, int page) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // The ordering flags and queryType=2 are fixed, and the category goes out as
        // ottCategoryId.
        sb.append("/video/searchPgcVideoList.json?orderField=1&order=1&pageSize=" + pageSize + "&page=" + page + "&ottCategoryId=" + ottCatecode + "&queryType=2");
        return sb.toString();
    }

    public static String getSohuclassVideoListForAll(int ottCatecode, int pageSize, int page) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // Uses the same pgcAlbumList path as the menu and filter variants further down; they
        // differ in queryType, which is 1 here and in the filter variant and 2 in the menu
        // variant.
        sb.append("/album/pgcAlbumList.json?pageSize=" + pageSize + "&page=" + page + "&ottCategoryId=" + ottCatecode + "&queryType=1");
        return sb.toString();
    }

    public static String getVideoListForMenu(int ottCateId, int subCateCode, int pageSize, int page) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // This overload puts ott_category_id before id; the three-argument overload below sends
        // only the sub-category id.
        sb.append("/search/albumList.json?pageSize=" + pageSize + "&page=" + page + "&ott_category_id=" + ottCateId + "&id=" + subCateCode);
        return sb.toString();
    }

    public static String getVideoListForMenu(int subCateCode, int pageSize, int page) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/search/albumList.json?pageSize=" + pageSize + "&page=" + page + "&id=" + subCateCode);
        return sb.toString();
    }

    public static String getPgcListForMenu(int catecode, int subCateCode, int pageSize, int page) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // Shares queryType=2 with getPgcVideoListForAll, while getPgcListForFilter sends
        // queryType=1 on the same path.
        sb.append("/video/searchPgcVideoList.json?pageSize=" + pageSize + "&page=" + page + "&queryType=2&ottCategoryId=" + catecode + "&subClassifyId=" + subCateCode);
        return sb.toString();
    }

    public static String getPgcListForMenu(int subCateCode, int pageSize, int page) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/video/searchPgcVideoList.json?pageSize=" + pageSize + "&page=" + page + "&queryType=2&subClassifyId=" + subCateCode);
        return sb.toString();
    }

    public static String getSohuclassListForMenu(int catecode, int subCateCode, int pageSize, int page) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/album/pgcAlbumList.json?pageSize=" + pageSize + "&page=" + page + "&queryType=2&ottCategoryId=" + catecode + "&subClassifyId=" + subCateCode);
        return sb.toString();
    }

    public static String getVideoListForFilterByOttCateId(int ottCateId, int pageSize, int page, String params) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // params is glued straight after the category id with no separator, so it must begin with
        // "&": "&sort=2" gives "...ott_category_id=5&sort=2". A null params throws
        // NullPointerException at toString().
        sb.append("/search/ottCategoryList.json?pageSize=" + pageSize + "&page=" + page + "&ott_category_id=" + ottCateId + params.toString());
        return sb.toString();
    }

    public static String getVideoListForFilterByCateCode(int cateCode, int pageSize, int page, String params) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // Unlike the ott-category variant, this method inserts "&" before params itself. A params
        // that starts with "&" therefore produces "&&", and an empty params leaves a trailing "&".
        sb.append("/search/ottCategoryList.json?pageSize=" + pageSize + "&page=" + page + "&cateCode=" + cateCode + "&" + params.toString());
        return sb.toString();
    }

    public static String getPgcListForFilter(int catecode, int pageSize, int page, String params) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // As in getVideoListForFilterByOttCateId, params follows the category id directly and must
        // carry its own leading "&".
        sb.append("/video/searchPgcVideoList.json?pageSize=" + pageSize + "&page=" + page + "&queryType=1&ottCategoryId=" + catecode + params.toString());
        return sb.toString();
    }

    public static String getSohuclassListForFilter(int catecode, int pageSize, int page, String params) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // The same rule applies here: params is appended with no separator after ottCategoryId, so
        // it has to start with "&".
        sb.append("/album/pgcAlbumList.json?pageSize=" + pageSize + "&page=" + page + "&queryType=1&ottCategoryId=" + catecode + params.toString());
        return sb.toString();
    }

    public static String getVideoListForActor(int actorId, int pagesize, int page) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // Only pageSize, page and actIds vary; the flags after actIds are the same on every call.
        sb.append("/search/categoryList.json?" + "pageSize=" + pagesize+ "&page=" + page + "&actIds=" + actorId + "&needActInfo=1&o=11&sortOrder=1");
        return sb.toString();
    }

    public static String getFilterListUrl(int cateCode, int ottCateId) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // A non-zero ottCateId wins and cateCode is dropped. cateCode is sent only when ottCateId
        // is 0: (100, 7) gives "?ott_category_id=7", and (100, 0) gives "?cateCode=100".
        if(ottCateId != 0) {
            sb.append("/common/categoryListInfo.json?ott_category_id=" + ottCateId);
        } else {
            sb.append("/common/categoryListInfo.json?cateCode=" + cateCode);
        }
        return sb.toString();
    }

    public static String getMenuListUrl(int cateCode) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // The argument is named cateCode but goes out as ottCategoryId.
        sb.append("/common/subClassify.json?ottCategoryId=" + cateCode);
        return sb.toString();
    }

    public static String getVideoListForFavorInPassport(String passport){
        StringBuilder sb = new StringBuilder(BASE_URL);
        // Fixed to the first page of 18 entries and keyed by passport. The deviceId variant below
        // uses the same path keyed by deviceid instead.
        sb.append("/like/likelist.json?page=1&pageSize=18&passport="+passport);
        return sb.toString();
    }

    public static String getVideoListForFavorInDeviceId(String deviceId){
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/like/likelist.json?page=1&pageSize=18&deviceid="+deviceId);
        return sb.toString();
    }

    public static String getActorDetails(int starId) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/common/getStarInfo.json?starId=" + starId);
        return sb.toString();
    }

    public static String getOttCategoryIdList() {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // The path ends with a bare "?" and carries no parameters.
        sb.append("/common/ottCategory.json?");
        return sb.toString();
    }

    public static String getAllTagList(int page, int pageSize) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/common/labelList.json?page=" + page + "&pageSize=" + pageSize + "&sortType=1");
        return sb.toString();
    }

    public static String getTagListForOttCategory(int ottCategory, int page, int pageSize) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // Same query as getAllTagList with an ottCategoryId filter placed between pageSize and
        // sortType.
        sb.append("/common/labelList.json?page=" + page + "&pageSize=" + pageSize + "&ottCategoryId=" + ottCategory + "&sortType=1");
        return sb.toString();
    }

    public static String getProducerIntro(int producerId) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/common/getProducerInfo.json?producerId=" + producerId);
        return sb.toString();
    }

    public static String getProducerAlbumDetails(int playListId, int page) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // videoId is sent empty and pageSize is fixed at 20; only playListId and page come from
        // the caller.
        sb.append("/album/pgcVideoLists.json?videoId=&pageSize=20&playListId=" + playListId + "&page=" + page);
        return sb.toString();
    }

    public static String getWelfareEventList(int page, String passport) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/activity/getActivityList.json?");
        // The query opens with "?" and the passport part starts with "&", giving
        // "getActivityList.json?&passport=abc". TextUtils.isEmpty treats null and "" alike, and in
        // both cases the URL ends at "?".
        if(!TextUtils.isEmpty(passport)) {
            sb.append("&passport=").append(passport);
        }
        return sb.toString();
    }

    public static String getWelfareRequireUrl() {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/activity/takeAward.json");
        return sb.toString();
    }

    public static String getWelfareHistoryList(int page, String mPassport) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // mPassport is not checked; StringBuilder.append(String) writes a null as the text "null".
        sb.append("/activity/userAwards.json?passport=").append(mPassport);
        return sb.toString();
    }

    public static String getWelfareDetails(int activityId, String mPassport) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/activity/getActivityDetails.json?activityId=").append(activityId).append("&passport=").append(mPassport);
        return sb.toString();
    }

    public static String getSearchStarUrl(String deviceId, String keyword , int needPgc) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // The query opens with "?&". deviceId and keyword are appended verbatim, so any escaping
        // the keyword needs must be done before the call.
        sb.append("/search/searchStar.json?&deviceid=" + deviceId + "&query=" + keyword + "&needPgc=" + needPgc);
        Logger.d(TAG, "search star & publisher url = "+ sb.toString());
        return sb.toString();
    }

    public static String getSearchAlbumUrl(String deviceId, String keyword) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // Same "?&" opening and verbatim keyword as the star search, without the needPgc flag.
        sb.append("/search/searchAlbum.json?&deviceid=" + deviceId + "&query=" + keyword);
        Logger.d(TAG, "search album url = "+ sb.toString());
        return sb.toString();
    }

    public static String getSearchVrUrl(String keyword, int page, int pageSize, String deviceId) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // Follows the same pattern: the keyword goes in unescaped after "?&", followed by paging
        // and the device id.
        sb.append("/search/searchVr.json?&query=" + keyword + "&page=" + page + "&pageSize=" + pageSize + "&deviceid=" + deviceId);
        Logger.d(TAG, "search vr url = "+ sb.toString());
        return sb.toString();
    }

    public static String getSearchRecommendUrl(String api_key) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/common/labelList.json?api_key="+api_key);
        Logger.d(TAG, "search recommend url = "+ sb.toString());
        return sb.toString();
    }

    public static String getHotSearchUrl(int cateCode, String type) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // type is taken as a String and written as is, while cateCode is an int.
        sb.append("/common/getHotList.json?&cateCode=" + cateCode + "&type=" + type);
        Logger.d(TAG, "hot search url = "+ sb.toString());
        return sb.toString();
    }

    public static String getHotSearchVrUrl(int page, int pageSize, int cateCode) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // Unlike getHotSearchUrl, this method pages through /search/categoryList.json filtered by
        // cateCode.
        sb.append("/search/categoryList.json?&page=" + page + "&pageSize=" + pageSize + "&cateCode=" + cateCode);
        Logger.d(TAG, "hot search vr url = "+ sb.toString());
        return sb.toString();
    }

    public static String getHotSearchPgcVideoListUrl(int page, int pageSize) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/video/searchPgcVideoList.json?page=" + page + "&pageSize=" + pageSize);
        Logger.d(TAG, "hot search pgc video list url = "+ sb.toString());
        return sb.toString();
    }

    public static String getLoginUrl(String passport, String password) {
        StringBuilder sb = new StringBuilder(USER_URL);
        // Both passport and password go into the query string exactly as passed.
        sb.append("/api/v1/user/login.json?passport=" + passport + "&password=" + password);
        // The password is kept out of the log
        Logger.d(TAG, "login url for passport = "+ passport);
        return sb.toString();
    }

    public static String getLogoutUrl() {
        StringBuilder sb = new StringBuilder(USER_URL);
        sb.append("/api/v1/user/logout.json");
        Logger.d(TAG, "logout url = "+ sb.toString());
        return sb.toString();
    }

    public static String getFeedbackQrCodeUrl(int height, int width, String gid, String logId, String passport, int uploadType) {
        StringBuilder sb = new StringBuilder(USER_URL);
        // Arguments are taken height first and written in that order. gid, logId and passport are
        // appended verbatim.
        sb.append("/api/feedback/reportQrCode.png?height=" + height + "&width=" + width + "&gid=" + gid +
                "&logId=" + logId + "&passport=" + passport + "&uploadType=" + uploadType);
        Logger.d(TAG, "feedback qrcode url = "+ sb.toString());
        return sb.toString();
    }

    public static String getSearchQrCodeUrl(int height, int width, String ip) {
        StringBuilder sb = new StringBuilder(USER_URL);
        sb.append("/api/wechat/v1/getSearchQrcode.jpg?height=" + height + "&width=" + width+"&ip="+ip);
        Logger.d(TAG, "search qrcode url = "+ sb.toString());
        return sb.toString();
    }

    public static String uploadIpAddress(String ip){
        // Delegates to getSearchQrCodeUrl with a fixed 100 by 100 size, so the result is that QR
        // image URL carrying the given ip.
        return getSearchQrCodeUrl(100,100,ip);
    }

    public static String getScanLoginQrCodeUrl(int height, int width, String deviceId) {
        StringBuilder sb = new StringBuilder(USER_URL);
        // Sends deviceId along with the size; the login2 variant below sends only height and
        // width.
        sb.append("/api/v1/device/login/qrCode.jpg?height=" + height + "&width=" + width + "&deviceId=" + deviceId);
        Logger.d(TAG, "login qrcode url = "+ sb.toString());
        return sb.toString();
    }

    public static String getScanLoginQrCodeUrl2(int height, int width) {
        StringBuilder sb = new StringBuilder(USER_URL);
        sb.append("/api/v1/device/login2/qrCode.jpg?height=" + height + "&width=" + width);
        Logger.d(TAG, "new login qrcode url = "+ sb.toString());
        return sb.toString();
    }

    public static String getScanPrepayQrCodeUrl(int height, int width, String deviceId, String passport, String token) {
        StringBuilder sb = new StringBuilder(USER_URL);
        // Uses height-then-width order like the other QR methods, followed by the device, passport
        // and token values.
        sb.append("/api/v1/device/prepay/renew/qrCode.jpg?height=" + height + "&width=" + width + "&deviceId=" + deviceId + "&passport=" + passport + "&token=" + token);
        Logger.d(TAG, "prepay qrcode url = "+ sb.toString());
        return sb.toString();
    }

    public static String getScanPrepayQrCodeUrlForSingleAlbum(int width, int height, String deviceId, String passport, String token, long aid, long vid) {
        StringBuilder sb = new StringBuilder(USER_URL);
        // Width comes before height in both the argument list and the query, the reverse of
        // getScanPrepayQrCodeUrl, so switching between the two methods means swapping those
        // arguments.
        sb.append("/api/v1/device/prepay/tpay/qrCode.jpg?width=" + width + "&height=" + height + "&deviceId=" + deviceId + "&passport=" + passport + "&token=" + token +"&aid="+aid+"&vid="+vid);
        Logger.d(TAG, "prepay qrcode url = "+ sb.toString());
        return sb.toString();
    }

    public static String getCommodityListUrl(String passport, int privilege_id ) {
        StringBuilder sb = new StringBuilder(USER_URL);
        // privilege_id is an int here but a long in getUserConsumeRecordUrl.
        sb.append("/api/v1/pay/privilege/getCommodities.json?passport=" + passport + "&privilege_id=" + privilege_id);
        Logger.d(TAG, "commodity list url = "+ sb.toString());
        return sb.toString();
    }

    public static String getMessageCaptchaUrl(String mobile, int type) {
        StringBuilder sb = new StringBuilder(USER_URL);
        // type is passed through as an int next to the mobile number.
        sb.append("/api/v1/user/sendCaptcha.json?mobile=" + mobile + "&type=" + type);
        Logger.d(TAG, "register message captcha url = "+ sb.toString());
        return sb.toString();
    }

    public static String getRegisterUrl (String mobile, String password, String captcha){
        StringBuilder sb = new StringBuilder(USER_URL);
        // mobile, password and captcha are appended to the query verbatim.
        sb.append("/api/v1/user/signUp.json?mobile=" + mobile + "&password=" + password + "&captcha=" + captcha);
        // The password and captcha are kept out of the log
        Logger.d(TAG, "register url for mobile = "+ mobile);
        return sb.toString();
    }

    public static String getUserTicketUrl(String passport, String token) {
        StringBuilder sb = new StringBuilder(USER_URL);
        sb.append("/api/v1/user/ticket.json?passport=" + passport + "&token=" + token);
        Logger.d(TAG, "user ticket url = "+ sb.toString());
        return sb.toString();
    }

    public static String getTicketUseUrl(String passport, String token, long aid, long vid) {
        StringBuilder sb = new StringBuilder(USER_URL);
        // The aid and vid longs are appended in decimal after the passport and token.
        sb.append("/api/v1/pay/ticket/use.json?passport=" + passport + "&token=" + token + "&aid="+aid+"&vid="+vid);
        Logger.d(TAG, "ticket use url = "+ sb.toString());
        return sb.toString();
    }

    public static String getUserLikeRankUrl(String passport,String debugMode) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/like/likerank.json?passport=" + passport);
        Logger.d(TAG, "user like rank url = "+ sb.toString());
        return sb.toString();
    }

    public static String getLikeRankListUrl(int page, int pageSize,String debugMode) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/like/likeranklist.json?page=" + page +"&pageSize="+ pageSize);
        Logger.d(TAG, "like rank list url = "+ sb.toString());
        return sb.toString();
    }

    public static String getUserLikeCountUrl(int page, int pageSize, String passport,String debugMode) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // Uses the same /like/likelist.json path as the favourite lists but with caller-supplied
        // page and pageSize instead of the fixed first page of 18.
        sb.append("/like/likelist.json?page=" + page +"&pageSize="+ pageSize +"&passport=" + passport);
        Logger.d(TAG, "user like rank count url = "+ sb.toString());
        return sb.toString();
    }

    public static String getUserConsumeRecordUrl(String passport, String token, long privilege_id, int cursor, int refresh, int page_size) {
        StringBuilder sb = new StringBuilder(USER_URL);
        // The paging state goes out as cursor, refresh and page_size ints after the passport,
        // token and privilege_id.
        sb.append("/api/v1/user/orders.json?passport=" + passport + "&token=" + token + "&privilege_id=" + privilege_id + "&cursor=" + cursor + "&refresh=" + refresh  + "&page_size=" + page_size);
        Logger.d(TAG, "user consume record url = "+ sb.toString());
        return sb.toString();
    }

    public static String getRefreshUserUrl(String passport, String token) {
        StringBuilder sb = new StringBuilder(USER_URL);
        // Builds the token login call from a stored passport and token, with no password.
        sb.append("/api/v1/user/login/token.json?passport=" + passport + "&token=" + token);
        Logger.d(TAG, "refresh user url = "+ sb.toString());
        return sb.toString();
    }

    public static String getUserInfoUrl() {
        StringBuilder sb = new StringBuilder(USER_URL);
        sb.append("/api/v1/user/getBindInfo.json");
        Logger.d(TAG, "get user info url = "+ sb.toString());
        return sb.toString();
    }

    public static String getCarouselLoginUrl(int  type, String passport, String token,long aid,long vid ,long tvid) {
        StringBuilder sb = new StringBuilder(USER_URL);
        // type comes first, then passport and token, then the three long ids in decimal.
        sb.append("/api/v1/user/getScanInfo.json?type=" + type + "&passport=" + passport + "&token=" + token+"&aid="+aid+"&vid="+vid+"&tvid="+tvid);
        Logger.d(TAG,"get carousel login url = "+ sb.toString());
        return sb.toString();
    }

    public static String getCfgInfoUrl() {
        StringBuilder sb = new StringBuilder(USER_URL);
        sb.append("/api/v1/device/getCfgInfo.json");
        Logger.d(TAG, "get config info url = " + sb.toString());
        return sb.toString();
    }

    public static String getPayPosterUrl(String key) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // key selects the config entry. getPushSwitchUrl, getAboutUrl and getBootInfoUrl call this
        // same endpoint with fixed keys.
        sb.append("/common/getConfigInfo.json?key=" + key);
        Logger.d(TAG, "get pay poster url = " + sb.toString());
        return sb.toString();
    }

    public static String getPlayParamsUrl(){
        StringBuilder sb = new StringBuilder(BASE_URL);
        // The device fields follow the "?" directly, as in "deviceInfo.json?cpu=...&model=...".
        sb.append("/common/deviceInfo.json?").append(getDeviceInfoString());
        Logger.d(TAG, "getPlayParamsUrl = " + sb.toString());
        return sb.toString();
    }

    public static String getResetDataUrl(){
        StringBuilder sb = new StringBuilder(USER_URL);
        sb.append("/api/v1/device/resetData.json");
        Logger.d(TAG, "get reset data url = " + sb.toString());
        return sb.toString();
    }

    public static String getFilmCheckPermissionUrl(String passport, String auth_token, long aId, long vId,long tvId) {
        StringBuilder sb = new StringBuilder(USER_URL);
        sb.append("/api/security/film/checkpermission.json?aid=" + aId + "&vid=" + vId + "&passport=" + passport + "&auth_token=" + auth_token);
        // tvid is added only for positive values; with tvId 0 the URL ends at auth_token.
        if(tvId>0) {
            sb.append("&tvid="+tvId);
        }
        Logger.d(TAG, "film check permission url = " + sb.toString());
        return sb.toString();
    }

    public static String getWechatPublicUrl(String deviceId, int type, String deviceName) {
        StringBuilder sb = new StringBuilder(USER_URL);
        // Uses the same path as getWechatLoginUrl and adds deviceName after type.
        sb.append("/api/wechat/v1/getQrcode.json?deviceId=" + deviceId + "&type=" + type +
                "&deviceName=" + deviceName);
        Logger.d(TAG, "wechat public url = " + sb.toString());
        return sb.toString();
    }

    public static String getWechatLoginUrl(String deviceId, int type) {
        StringBuilder sb = new StringBuilder(USER_URL);
        sb.append("/api/wechat/v1/getQrcode.json?deviceId=" + deviceId + "&type=" + type);
        Logger.d(TAG, "wechat login url = " + sb.toString());
        return sb.toString();
    }

    public static String getCarouselServerTimeUrl() {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/loop/getTime.json");
        Logger.d(TAG, "carousel server time url = " + sb.toString());
        return sb.toString();
    }

    public static String getCarouselChannelListUrl(int page, int pageSize) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/loop/loopChannelList.json?page=" + page + "&pageSize=" + pageSize);
        Logger.d(TAG, "carousel channel list url = " + sb.toString());
        return sb.toString();
    }

    public static String getCarouselVideoListUrl(long loopChannelId) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/loop/loopVideos.json?loopChannelId=" + loopChannelId);
        Logger.d(TAG, "carousel video list url = " + sb.toString());
        return sb.toString();
    }

    public static String postPushTokenUrl(String pushToken,long expire){
        StringBuilder sb = new StringBuilder(USER_URL);
        sb.append("/api/v1/device/push/token/set.json?deviceId="
        +DeviceConstant.getInstance().getGID()+"&token="+pushToken+"&expire="+expire);
        Logger.d(TAG,"postPushTokenUrl url = "+sb.toString());
        return sb.toString();
    }

    public static String postDeviceInfoUrl(){
        StringBuilder sb = new StringBuilder(USER_URL);
        sb.append("/api/v1/device/setDeviceInfo.json");
        Logger.d(TAG,"postDeviceInfoUrl url = "+sb.toString());
        return sb.toString();
    }

    public static String getTimeUrl(){
        StringBuilder sb = new StringBuilder(USER_URL);
        sb.append("/api/v1/device/getTime.json");
        Logger.d(TAG, "getTimeUrl url = " + sb.toString());
        return sb.toString();
    }


    public static String getPushSwitchUrl() {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/common/getConfigInfo.json?key=push_switch");
        return sb.toString();
    }


    public static String getSkinInfoUrl() {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/common/getSkinVersion.json");
        return sb.toString();
    }

    public static String getAboutUrl(){
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/common/getConfigInfo.json?key=about_info");
        return sb.toString();
    }


    public static String getUpdateInfoUrl(Context context, long product_id, String parentId, String isTest){
        StringBuilder sb = new StringBuilder(BASE_URL);
        // parentId goes out under the name partnerId. curVersion is read from the context through
        // Util.getVersionName on every call.
        sb.append("/common/getAppVersion.json?product_id=" + product_id)
                .append("&partnerId=" + parentId)
                .append("&isTest=" + isTest)
                .append("&curVersion=" + Util.getVersionName(context));
        return sb.toString();
    }

    public static String getPatchInfoUrl(Context context, long product_id, String parentId, String isTest, String gid){
        StringBuilder sb = new StringBuilder(BASE_URL);
        // The query is the same as in getUpdateInfoUrl, with gid and a fixed isDifference=1 flag
        // added at the end.
        sb.append("/common/getAppVersion.json?product_id=" + product_id)
                .append("&partnerId=" + parentId)
                .append("&isTest=" + isTest)
                .append("&curVersion=" + Util.getVersionName(context))
                .append("&gid=" + gid)
                .append("&isDifference=1");
        return sb.toString();
    }
    public static String getMyMessageUrl(int page, int pageSize){
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/common/msgList.json?page="+page)
          .append("&pageSize="+pageSize);
        return sb.toString();
    }

    /**
     * If id is -1, no id filter is added and only the first history entry is requested,
     * whatever the value of dataType.
     */
    public static String getPlayHistoryUrlById(String passport, int dataType, long id) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/his/get.json?passport=" + passport);
        if (id != -1) {
            // dataType 2 selects videoId and any other value selects albumId: dataType 2 with id
            // 88 gives "?passport=p&videoId=88&page=1&pageSize=1".
            if(dataType == 2) {
                sb.append("&videoId="+id);
            }else {
                sb.append("&albumId="+id);
            }
        }
        // Page 1 with size 1 is appended whether or not an id was added, so at most one entry is
        // requested.
        sb.append("&page=1&pageSize=1");
        return sb.toString();
    }

    public static String getPlayHistoryUrlByPage(String passport, int page, int pageSize) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/his/get.json?passport=" + passport);
        // Same path as getPlayHistoryUrlById, but with caller paging and no id filter.
        sb.append("&page=").append(page).append("&pageSize=").append(pageSize);
        return sb.toString();
    }

    public static String managePlayHistoryUrl() {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/his/manage.json");
        return sb.toString();
    }

    public static String getBootInfoUrl(){
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/common/getConfigInfo.json?key=boot_video");
        return sb.toString();
    }

    public static String getFirstLookUrl(){
        StringBuilder sb = new StringBuilder(BASE_URL);
        // Only the tvIsEarly=1 filter applies, with the first page of one entry.
        sb.append("/search/ottCategoryList.json?page=1&pageSize=1&tvIsEarly=1");
        return sb.toString();
    }

    public static String getAlbumInfoUrl(){
        StringBuilder sb = new StringBuilder(BASE_URL);
        // Returns a template, not a finished URL. The caller must fill %1$d with the album id and
        // %2$d with the partner through String.format using integer arguments; a non-integer
        // argument makes format throw IllegalFormatConversionException.
        sb.append("/album/info.json?albumId=%1$d&partner=%2$d");
        return sb.toString();
    }

    public static String getPgcAlbumInfoUrl(long videoId) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/video/pgcVideoInfo.json?videoId=" + videoId);
        Logger.d(TAG, "pgc ablum info url = " + sb.toString());
        return sb.toString();
    }

    public static String getPgcRelativeProducersUrl(long producerId, int count) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/common/getRelateProducers.json?producerId=" + producerId + "&count=" + count);
        Logger.d(TAG, "pgc relative producers url = " + sb.toString());
        return sb.toString();
    }

    public static String getVideoInfoUrl(int vid, int partnerNo){
        StringBuilder sb = new StringBuilder(BASE_URL);
        // The device fields are joined with "&" after partner, so tvVerId and partner come first
        // in the query.
        sb.append("/video/videoInfo.json?").append("tvVerId=").append(vid)
          .append("&partner=").append(partnerNo).append("&").append(getDeviceInfoString());
        Logger.d(TAG, "getVideoInfoUrl, result is " + sb.toString());
        return sb.toString();
    }

    public static String getVideoInfoUrl(boolean isSystem, int vid, int partnerNo){
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/video/videoInfo.json?").append("tvVerId=").append(vid)
                .append("&partner=").append(partnerNo).append("&").append(getDeviceInfoString());
        // ptype=1 is added last, after the device fields, and only when isSystem is true.
        // Otherwise the result matches the two-argument overload.
        if(isSystem) {
            sb.append("&ptype=1");
        }
        Logger.d(TAG, "getVideoInfoUrl, result is " + sb.toString());
        return sb.toString();
    }

    public static String getVideoRecommendUrl(){
        StringBuilder sb = new StringBuilder(BASE_URL);
        // Another template: the album id and partner must be filled into %1$d and %2$d by the
        // caller, as for getAlbumInfoUrl.
        sb.append("/search/relateRecomment.json?albumId=%1$d&partner=%2$d");
        return sb.toString();
    }

    public static String getPgcVideoRecommendUrl(long videoId, int count){
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/search/relatePGCRecomment.json?videoId=" + videoId + "&count=" + count);
        Logger.d(TAG, "pgc video recommend url = " + sb.toString());
        return sb.toString();
    }

    public static String getAlbumVideosUrl(int aid, int type, int sortOrder, int partnerNo, int page, int pageSize){
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/album/videos.json?albumId=%1$d&page=%2$d&pageSize=%3$d&type=%4$d&sortOrder=%5$d&partner=%6$d");
        // The positional indices tie each format argument to its slot: aid to %1$d, page to %2$d,
        // pageSize to %3$d, type to %4$d, sortOrder to %5$d and partnerNo to %6$d. (9, 1, 0, 2, 3,
        // 20) gives "albumId=9&page=3&pageSize=20&type=1&sortOrder=0&partner=2".
        return String.format(sb.toString(), aid, page, pageSize, type, sortOrder, partnerNo);
    }

    public static String getAlbumTrailerVideosUrl(int aid, int partnerNo, int page, int pageSize) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/album/tvVerVideos.json?albumId=%1$d&page=%2$d&pageSize=%3$d&partner=%4$d");
        // The arguments arrive as (aid, partnerNo, page, pageSize) but are passed to format as
        // aid, page, pageSize, partnerNo to match %1$d through %4$d.
        return String.format(sb.toString(), aid, page, pageSize, partnerNo);
    }

    public static String getPgcAlbumVideosUrl(int playListId, int page, int pageSize, int sortOrder){
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/album/pgcVideoLists.json?videoId=&playListId=%1$d&page=%2$d&pageSize=%3$d&sortOrder=%4$d");
        // videoId is left empty, and playListId, page, pageSize and sortOrder fill %1$d to %4$d in
        // that order.
        return String.format(sb.toString(), playListId, page, pageSize, sortOrder);
    }

    public static String getLikeUrl(){
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/like/like.json");
        return sb.toString();
    }

    public static String getComingSoonUrl(int subjectId, String passport){
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/subject/subjectInfo.json?page=1&pageSize=40&subjectId="+subjectId);
        // passport is added only when it is non-empty; the subject list is otherwise fixed to the
        // first page of 40.
        if(!TextUtils.isEmpty(passport)){
            sb.append("&passport=" + passport);
        }
        return sb.toString();
    }

    public static String getCommoditiesUrl() {
        StringBuilder sb = new StringBuilder(USER_URL);
        // The only template built on USER_URL. The caller must fill aid into %1$d and vid into
        // %2$d.
        sb.append("/api/v1/pay/film/getCommodities.json?aid=%1$d&vid=%2$d");
        return sb.toString();
    }

    public static String getLoginTokenUrl(String productId, String channelId,String gid,String api_key,String sver,String serviceVersion,String verify){
        StringBuilder sb = new StringBuilder(LOGIN_TOKEN_URL_BASE);
        // Every value is appended as given, so a null argument shows up as the text "null".
        sb.append("?productId=").append(productId)
                .append("&channelId=").append(channelId)
                .append("&gid=").append(gid)
                .append("&api_key=").append(api_key)
                .append("&sver=").append(sver)
                .append("&serviceVersion=").append(serviceVersion)
                .append("&verify=").append(verify);
        Logger.d(TAG,"getLoginTokenUrl is "+sb.toString());
        return sb.toString();
    }

    public static String getLoginPushUrl(String token){
        // ts is the current time in milliseconds wrapped in literal single quotes: token "t1" at
        // 1000 ms gives the base plus "t1?ts='1000'". Calls made in different milliseconds return
        // different strings.
        return  LOGIN_PUSH_URL_BASE+token+"?ts='"+System.currentTimeMillis()+"'";
    }

    public static String getLoginStaticsUrl(String token,long id){
        // The token follows "?token=" from the base, then the id is added as ids.
        return LOGIN_STATIS_URL_BASE+token+"&ids="+id;
    }

    public static String getWeatherInfoUrl(String area , String ip){
        StringBuilder sb = new StringBuilder(BASE_URL);
        sb.append("/weather/weatherInfo.json?");
        // Area adds "area=x&". With both values set the query reads "area=x&ip=y"; with area only
        // it ends in a trailing "&"; with neither it ends at "?".
        if(!TextUtils.isEmpty(area)){
            sb.append("area="+area+"&");
        }

        if(!TextUtils.isEmpty(ip)){
            sb.append("ip="+ip);
        }
        return sb.toString();
    }

    /**
     * Reads the Build fields on every call and passes each through Util.encode; getPlayParamsUrl
     * and both getVideoInfoUrl overloads use the result. It has no leading "?" or "&", so each
     * caller adds its own separator.
     */
    private static String getDeviceInfoString(){
        StringBuilder sb = new StringBuilder();
        sb.append("cpu=").append(Util.encode(Build.CPU_ABI))
                .append("&model=").append(Util.encode(Build.MODEL))
                .append("&version=").append(Util.encode(Build.VERSION.RELEASE))
                .append("&fingerprint=").append(Util.encode(Build.FINGERPRINT))
                .append("&manufacturer=").append(Util.encode(Build.MANUFACTURER));
        return sb.toString();
    }
}
