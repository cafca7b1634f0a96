/*
 * Keeps the signed-in user's cloud favorites in step with the server. Each public action builds a
 * request URL from the login passport, user id and token, fetches it on an AsyncTask background
 * thread, and turns the JSON into a status-coded result map through parse. The result is then
 * reported on the UI thread through the CloudCallbackImpl callback. The application-wide
 * vid-to-favorite-id map and ordered vid list (getIdMap, getCloudCollectVidList) act as a local
 * cache of what is collected: the chained paged download fills it, and deletes read favorite ids
 * from it. Static helpers turn server records into Collect items and build comma or semicolon
 * separated id strings for batch requests.
 */
package com.calmelia.tv.work.usercenter.cloud;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.SohuApplication;
import com.calmelia.tv.constants.SohuTVURLConstants;
import com.calmelia.tv.db.entity.Collect;
import com.calmelia.tv.entity.BaseMediaItemInfo;
import com.calmelia.tv.entity.Video;
import com.sohu.app.constants.AppConstants;
import com.sohu.common.util.FormatUtil;
import com.calmelia.tv.util.log.LogManager;
import com.calmelia.tv.util.model.ReqResultUtils;
import com.calmelia.tv.util.net.HttpUtils;
import com.calmelia.tv.util.string.StringUtil;
import com.calmelia.tv.utils.CategoryUtil;
import com.calmelia.tv.work.usercenter.entity.CloudRecordResponse;
import com.calmelia.tv.work.usercenter.entity.CollectionAddRecordRoot;
import com.calmelia.tv.work.usercenter.entity.CollectionCheckRecordRoot;
import com.calmelia.tv.work.usercenter.entity.CollectionRecord;
import com.calmelia.tv.work.usercenter.entity.CollectionRecordRoot;
import com.calmelia.tv.work.usercenter.entity.CommonUserCenterSubResponse;
import com.calmelia.tv.work.usercenter.entity.PlayRecordRoot;
import com.calmelia.tv.work.usercenter.utils.UserUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CloudCollect {

    protected static final String TAG = "CloudCollect";

    /**
     * Selectors passed to parse to pick how the response JSON is read; add, delete/clear, get and
     * check each have a branch there, while the upload value falls straight through to the break.
     */
    public final static int ADD_CLOUD_COLLECT_PARSE = 0;

    public final static int DELETE_CLOUD_COLLECT_PARSE = 1;

    public final static int CLEAR_CLOUD_COLLECT_PARSE = 2;

    public final static int UPLOAD_LOCAL_COLLECT_PARSE = 3;

    public final static int GET_CLOUD_COLLECT_PARSE = 4;

    public final static int CHECK_CLOUD_COLLECT_PARSE = 5;

    public final static String KEY_IS_COLLECTED = "isCollected";

    /**
     * Its application context is what every background fetch passes to HttpUtils.getHttpStr.
     */
    private final Context context;

    /**
     * Receives every result; addCloudCollect and both deleteSingleRecord overloads call it without
     * a null check, so it must be set first through the two-argument constructor or setCallback.
     */
    private CloudCallbackImpl callback;

    /**
     * Page number sent by getCloudCollect; nothing in this class reassigns it, so that call always
     * asks for page 1.
     */
    private int mPage = 1;

    /**
     * Running total of records received by the current chained download; getCloudCollectList
     * resets it, and it is compared with the 120-record cap and the server total.
     */
    private int mCount;

    /**
     * Last page requested by the chained download; being static, its value is shared by every
     * CloudCollect instance.
     */
    private static int mCurrentPage = 0;

    /**
     * Video ids of the items last turned into a delete id string by getListDeleteVS or
     * getItemDeleteVS; each of those calls clears it first.
     */
    private static ArrayList<Long> deleteVideoIds = new ArrayList<Long>();

    public CloudCollect(Context context) {
        this.context = context;
    }

    public CloudCollect(Context context, CloudCallbackImpl collectionCallback) {
        this.context = context;
        this.callback = collectionCallback;
    }

    public void setCallback(CloudCallbackImpl callback) {
        this.callback = callback;
    }

    /**
     * Adds one video to the cloud favorites and returns without any callback when no passport is
     * stored. The category sent is the video's numeric category id passed through
     * CategoryUtil.translateCateCodeId.
     */
    public void addCloudCollect(Video video) {
        String passport = UserUtils.getLoginPassport();

        if (StringUtil.isEmptyStr(passport)) {
            return;
        }

        String uid = UserUtils.getUserId();

        long videoId = video.getPlayId();
        int sid = FormatUtil.StringToInt(video.getSubjectId());
        int cid = CategoryUtil.translateCateCodeId(FormatUtil.StringToInt(video.getCategoryId()));
        String token = UserUtils.getLoginToken();

        String url = SohuTVURLConstants.addSingleCloudCollection(passport, uid, videoId, sid, cid, token);
        AsyncTask<String, Void, Map<String, Object>> collectTask = new AsyncTask<String, Void, Map<String, Object>>() {
            @Override
            protected Map<String, Object> doInBackground(String... params) {
                String url = params[0];
                String result = "";
                // An empty URL leaves result empty, and parse then returns a null map.
                if (!TextUtils.isEmpty(url)) {
                    result = HttpUtils.getHttpStr(context.getApplicationContext(), url);
                }
                Type type = new TypeToken<CloudRecordResponse<CollectionAddRecordRoot>>() {
                }.getType();
                Map<String, Object> map = parse(ADD_CLOUD_COLLECT_PARSE, result, type);
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, Object> result) {
                super.onPostExecute(result);
                CollectionAddRecordRoot resultList = (CollectionAddRecordRoot) ReqResultUtils.getResultData(result);
                // Success needs both a parsed body and an inner status of 1; the favorite id
                // string is parsed to a long and handed to the callback.
                if (resultList != null && resultList.getData() != null && resultList.getData().getStatus() == 1) {
                    callback.addRecord(true, false, FormatUtil.StringToLong(resultList.getData().getFavorite_id()));
                } else {
                    callback.addRecord(false, false, null);
                }

            }
        };
        collectTask.execute(url);
    }

    /**
     * Deletes the favorite for a Collect by looking its favorite id up in the cached vid map. An
     * absent vid gives 0, which is reported as a failure without any request.
     */
    public void deleteSingleRecord(Collect collect) {
        if (UserUtils.isLogin()) {
            String passport = UserUtils.getLoginPassport();
            if (StringUtil.isEmptyStr(passport)) {
                return;
            }
            String token = UserUtils.getLoginToken();
            String uid = String.valueOf(UserUtils.getUserId());
            long fid = getItemFid(collect.getVideoId());
            if (fid == 0) {
                callback.deleteRecord(false, false, null);
                return;
            }
            String delUrl = SohuTVURLConstants.deleteCloudCollection(fid, passport, uid, token);
            AsyncTask<String, Void, Map<String, Object>> delTask = new AsyncTask<String, Void, Map<String, Object>>() {
                @Override
                protected Map<String, Object> doInBackground(String... params) {
                    String url = params[0];
                    String result = "";
                    if (!TextUtils.isEmpty(url)) {
                        result = HttpUtils.getHttpStr(context.getApplicationContext(), url);
                    }
                    Type type = new TypeToken<CloudRecordResponse<CommonUserCenterSubResponse>>() {
                    }.getType();
                    Map<String, Object> map = parse(DELETE_CLOUD_COLLECT_PARSE, result, type);
                    return map;
                }

                @Override
                protected void onPostExecute(Map<String, Object> result) {
                    super.onPostExecute(result);
                    CommonUserCenterSubResponse resultList = (CommonUserCenterSubResponse) ReqResultUtils.getResultData(result);
                    // Here the deserialized CommonUserCenterSubResponse must itself carry status
                    // 200; on success the original Collect is passed back to the callback.
                    if (resultList != null && resultList.getStatus() == 200) {
                        callback.deleteRecord(true, false, collect);
                    } else {
                        callback.deleteRecord(false, false, null);
                    }
                }
            };
            delTask.execute(delUrl);
        }
    }

    /**
     * Same delete, keyed by a raw vid. A vid absent from the cached map returns silently with no
     * callback, while a cached favorite id of 0 is reported as a failure.
     */
    public void deleteSingleRecord(long vid) {
        if (UserUtils.isLogin()) {
            String passport = UserUtils.getLoginPassport();
            if (StringUtil.isEmptyStr(passport)) {
                return;
            }
            String delUrl = "";
            String plat = AppConstants.getInstance().getPlatform();
            if (AppConstants.getInstance().getPlatform().equals(plat)) {
                String token = UserUtils.getLoginToken();
                String uid = String.valueOf(UserUtils.getUserId());
                if (!SohuApplication.getIdMap().containsKey(vid)) {
                    return;
                }
                // Reads the favorite id stored for this vid by add2CloudCollectVidList.
                long fid = SohuApplication.getIdMap().get(vid);
                if (fid == 0) {
                    callback.deleteRecord(false, false, null);
                    return;
                }
                delUrl = SohuTVURLConstants.deleteCloudCollection(fid, passport, uid, token);
            }

            AsyncTask<String, Void, Map<String, Object>> delTask = new AsyncTask<String, Void, Map<String, Object>>() {
                @Override
                protected Map<String, Object> doInBackground(String... params) {
                    String url = params[0];
                    String result = "";
                    if (!TextUtils.isEmpty(url)) {
                        result = HttpUtils.getHttpStr(context.getApplicationContext(), url);
                    }
                    Type type = new TypeToken<CloudRecordResponse<CommonUserCenterSubResponse>>() {
                    }.getType();
                    Map<String, Object> map = parse(DELETE_CLOUD_COLLECT_PARSE, result, type);
                    return map;
                }

                @Override
                protected void onPostExecute(Map<String, Object> result) {
                    super.onPostExecute(result);
                    CommonUserCenterSubResponse resultList = (CommonUserCenterSubResponse) ReqResultUtils.getResultData(result);
                    if (resultList != null && resultList.getStatus() == 200) {
                        // On success the vid, boxed as a Long, is passed back instead of a
                        // Collect.
                        callback.deleteRecord(true, false, vid);
                    } else {
                        callback.deleteRecord(false, false, null);
                    }
                }
            };
            delTask.execute(delUrl);
        }
    }

    /**
     * Deserializes result into responseType with a fresh Gson and wraps it through
     * ReqResultUtils.wrapResult, using code 0 for success and 2 for failure. The map stays null
     * for an empty result, for the upload selector and for any exception, of which only the stack
     * trace is printed. It also stays null when Gson yields null for the get or check selectors.
     */
    private Map<String, Object> parse(int type, String result, Type responseType) {

        Map<String, Object> map = null;

        if (!TextUtils.isEmpty(result)) {
            try {

                Gson gson = new Gson();

                switch (type) {

                    // An add counts as success only with outer status 200 and a data object;
                    // otherwise the failure carries no payload.
                    case ADD_CLOUD_COLLECT_PARSE: {
                        CloudRecordResponse<CollectionAddRecordRoot> collectionRecordResponse =
                                gson.fromJson(result, responseType);

                        if (collectionRecordResponse != null && collectionRecordResponse.getStatus() == 200 &&
                                collectionRecordResponse.getData() != null) {

                            map = ReqResultUtils.wrapResult(0,
                                    collectionRecordResponse.getData());

                        } else {

                            map = ReqResultUtils.wrapResult(2,
                                    null);
                        }
                        break;
                    }

                    // Delete and clear share one reading, since both expect a
                    // CommonUserCenterSubResponse body.
                    case DELETE_CLOUD_COLLECT_PARSE:
                    case CLEAR_CLOUD_COLLECT_PARSE: {
                        CloudRecordResponse<CommonUserCenterSubResponse> mClearfavoriteRoot =
                                gson.fromJson(result, responseType);

                        if (mClearfavoriteRoot != null && mClearfavoriteRoot.getStatus() == 200 &&
                                mClearfavoriteRoot.getData() != null) {
                            map = ReqResultUtils.wrapResult(0,
                                    mClearfavoriteRoot.getData());

                        } else {

                            map = ReqResultUtils.wrapResult(2,
                                    null);
                        }
                        break;
                    }

                    case UPLOAD_LOCAL_COLLECT_PARSE:
                        break;

                    // For the list fetch, a non-200 outer status becomes the failure payload, so
                    // the server's code is kept.
                    case GET_CLOUD_COLLECT_PARSE: {
                        CloudRecordResponse<CollectionRecordRoot> mPlayRecordRoot =
                                gson.fromJson(result, responseType);

                        if (mPlayRecordRoot != null) {

                            if (mPlayRecordRoot.getStatus() == 200) {

                                map = ReqResultUtils.wrapResult(0,
                                        mPlayRecordRoot.getData());

                            } else {

                                map = ReqResultUtils.wrapResult(2,
                                        mPlayRecordRoot.getStatus());
                            }
                        }

                        break;
                    }

                    // The check reading mirrors the list fetch: it wraps the data on 200 and the
                    // outer status otherwise.
                    case CHECK_CLOUD_COLLECT_PARSE: {
                        CloudRecordResponse<CollectionCheckRecordRoot> collectionCheckRecordResponse =
                                gson.fromJson(result, responseType);

                        if (collectionCheckRecordResponse != null) {

                            if (collectionCheckRecordResponse.getStatus() == 200) {

                                map = ReqResultUtils.wrapResult(0,
                                        collectionCheckRecordResponse.getData());

                            } else {

                                map = ReqResultUtils.wrapResult(2,
                                        collectionCheckRecordResponse.getStatus());
                            }
                        }

                        break;
                    }
                    default:
                        break;
                }

            } catch (Exception e) {

                e.printStackTrace();

            }

        }
        return map;
    }


    /**
     * Joins the favorite ids of the given items with commas and records their video ids in
     * deleteVideoIds. For favorite ids 11 and 12 it builds "11,12," and then drops the final
     * comma. Every element is cast to Collect, so each must be one. A null or empty list yields an
     * empty string.
     */
    public static String getListDeleteVS(ArrayList<BaseMediaItemInfo> cs) {
        StringBuilder ids = new StringBuilder();
        deleteVideoIds.clear();
        if (cs != null && cs.size() > 0) {
            int size = cs.size();
            for (int i = 0; i < size; i++) {
                Collect c = (Collect) cs.get(i);
                ids.append(c.getFavorId()).append(",");
                deleteVideoIds.add(c.getVideoId());
            }
        }
        if (ids.length() > 0) {
            ids.deleteCharAt(ids.lastIndexOf(","));
        }
        return ids.toString();
    }

    /**
     * Single-item form of getListDeleteVS: returns the favorite id as a string and leaves
     * deleteVideoIds holding only this item's video id.
     */
    public static String getItemDeleteVS(Collect collect) {
        long id = collect.getFavorId();
        deleteVideoIds.clear();
        deleteVideoIds.add(collect.getVideoId());
        return id + "";
    }

    /**
     * Sends all given local records to the cloud in one batch request. If a callback is set, it
     * gets the outcome through addRecord with the second argument true, where a single add passes
     * false.
     */
    private void uploadLocalCollect(ArrayList<Collect> recordList) {
        String passport = UserUtils.getLoginPassport();
        String uid = UserUtils.getUserId();
        String vs = getMultiAddVts(recordList);
        String token = UserUtils.getLoginToken();
        String url = SohuTVURLConstants.addMultiCloudCollection(passport, uid, vs, token);
        AsyncTask<String, Void, Map<String, Object>> uploadTask = new AsyncTask<String, Void, Map<String, Object>>() {
            @Override
            protected Map<String, Object> doInBackground(String... params) {
                String url = params[0];
                String result = "";
                if (!TextUtils.isEmpty(url)) {
                    result = HttpUtils.getHttpStr(context.getApplicationContext(), url);
                }
                Type type = new TypeToken<CloudRecordResponse<CommonUserCenterSubResponse>>() {
                }.getType();
                Map<String, Object> map = parse(UPLOAD_LOCAL_COLLECT_PARSE, result, type);
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, Object> result) {
                super.onPostExecute(result);
                CommonUserCenterSubResponse resultList = (CommonUserCenterSubResponse) ReqResultUtils.getResultData(result);
                if (callback != null) {
                    if (resultList != null && resultList.getStatus() == 200) {
                        callback.addRecord(true, true, null);
                    } else {
                        callback.addRecord(false, true, null);
                    }
                }
            }
        };
        uploadTask.execute(url);
    }

    /**
     * Encodes each record as video id, subject id and translated category joined by %7C, the
     * percent-encoded form of the | character, and separates records with semicolons. Records (5,
     * 7, category 2) and (8, 9, category 3) give 5%7C7%7C2;8%7C9%7C3 once the trailing semicolon
     * is removed. An empty list gives an empty string.
     */
    private String getMultiAddVts(ArrayList<Collect> recordList) {
        StringBuilder str = new StringBuilder();
        String divider = "%7C";
        for (Collect c : recordList) {
            str.append(c.getVideoId()).append(divider).
                    append(c.getSubjectId()).append(divider).
                    append(CategoryUtil.translateCateCodeId((int) c.getCategoryId())).append(";");
        }
        if (str.length() != 0) {
            str.deleteCharAt(str.length() - 1);
        }
        return str.toString();
    }

    /**
     * Asks the server whether vid is among the user's favorites; unlike the add and delete paths,
     * it does not check for a passport first.
     */
    public void isCollected(int vid) {
        String passport = UserUtils.getLoginPassport();
        String uid = UserUtils.getUserId();
        String token = UserUtils.getLoginToken();

        String url = SohuTVURLConstants.checkIsCloudCollection(vid, passport, uid, token);
        AsyncTask<String, Void, Map<String, Object>> checkTask = new AsyncTask<String, Void, Map<String, Object>>() {
            @Override
            protected Map<String, Object> doInBackground(String... params) {
                String url = params[0];
                String result = "";
                if (!TextUtils.isEmpty(url)) {
                    result = HttpUtils.getHttpStr(context.getApplicationContext(), url);
                }
                Type type = new TypeToken<CloudRecordResponse<CollectionCheckRecordRoot>>() {
                }.getType();
                Map<String, Object> map = parse(CHECK_CLOUD_COLLECT_PARSE, result, type);
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, Object> result) {
                super.onPostExecute(result);
                CollectionCheckRecordRoot resultList = (CollectionCheckRecordRoot) ReqResultUtils.getResultData(result);
                if (callback != null) {
                    // A nonzero is_favorite means collected, and the favorite id string is parsed
                    // to a long; any failure is reported as unsuccessful and not collected, with
                    // id 0.
                    if (resultList != null && resultList.getData() != null && resultList.getStatus() == 200) {
                        callback.isSubscribe(true, resultList.getData().getIs_favorite() != 0,
                                FormatUtil.StringToLong(resultList.getData().getFavorite_id()));
                    } else {
                        callback.isSubscribe(false, false, 0L);
                    }
                }
            }
        };
        checkTask.execute(url);
    }

    /**
     * Converts every server record into a Collect, keeping the server's order; a null record
     * yields a null entry, and attach must hold a non-null video list.
     */
    public static ArrayList<BaseMediaItemInfo> getListFromAttach(CollectionRecordRoot attach) {
        List<CollectionRecord> records = attach.getVideos();
        ArrayList<BaseMediaItemInfo> collectHistory = new ArrayList<BaseMediaItemInfo>();
        for (CollectionRecord r : records) {
            collectHistory.add(getCollectFromRecord(r));
        }
        return collectHistory;
    }

    /**
     * Builds a Collect from one server record. Category and subject id come from the album when it
     * is present, and both stay 0 otherwise. The title falls back to the album title when the
     * video title is empty. Categories that CategoryUtil.isLongVideo accepts get the vertical
     * picture, and the rest get the horizontal one.
     */
    private static BaseMediaItemInfo getCollectFromRecord(CollectionRecord r) {
        if (r == null) {
            return null;
        } else {
            int catecode = 0;
            boolean isLoadByAlbum = false;
            long sid = 0;
            if (r.getAlbum() != null) {
                catecode = r.getAlbum().getCate_code();
            }
            if (r.getAlbum() != null) {
                sid = r.getAlbum().getAlbum_id();
            }
            isLoadByAlbum = CategoryUtil.isLongVideo(CategoryUtil.translateCateCodeId(catecode));
            Collect c = new Collect();
            c.setSubjectId(sid);
            String title = r.getVideo_title();
            if (StringUtil.isEmptyStr(title) && r.getAlbum() != null) {
                title = r.getAlbum().getAlbum_title();
            }
            c.setSubjectTitle(title);
            c.setCategoryId(CategoryUtil.translateCateCodeId(catecode));
            // Server records supply no collect time here, so it is set to 0.
            c.setCollectTime(0);
            c.setCollectPic(isLoadByAlbum ? getVerPicPath(r) : getHorPicPath(r));
            // The episode string becomes the numeric order through FormatUtil.StringToInt, while
            // the period is what goes into the episode field.
            c.setOrder(FormatUtil.StringToInt(r.getEpisode()));
            c.setEpisode(r.getPeriod());
            c.setVideoId(r.getVideo_id());
            // Without an attachment, no favorite id is set on the Collect.
            if (r.getAttachment() != null) {
                c.setFavorId(FormatUtil.StringToLong(r.getAttachment().getFavorite_id()));
            }
            c.setVideoUrl(r.getVideo_url());
            c.setTotalTimeLength(r.getTime_length());
            return c;
        }
    }

    /**
     * Picks the first non-empty picture among large horizontal, small horizontal and small
     * vertical; if all three are empty, the last one read is returned as is.
     */
    private static String getHorPicPath(CollectionRecord r) {
        String path = "";
        if (r == null) {
            return path;
        } else {
            path = r.getHor_big_pic();
            if (StringUtil.isEmptyStr(path)) {
                path = r.getHor_small_pic();
            }
            if (StringUtil.isEmptyStr(path)) {
                path = r.getVer_small_pic();
            }
            return path;
        }
    }

    /**
     * Same fallback, but with the small vertical picture tried first and then the two horizontal
     * ones.
     */
    private static String getVerPicPath(CollectionRecord r) {
        String path = "";
        if (r == null) {
            return path;
        } else {
            path = r.getVer_small_pic();
            if (StringUtil.isEmptyStr(path)) {
                path = r.getHor_big_pic();
            }
            if (StringUtil.isEmptyStr(path)) {
                path = r.getHor_small_pic();
            }
            return path;
        }
    }

    /**
     * Fetches one page of 30 favorites and hands the whole CollectionRecordRoot to the callback,
     * leaving the cached vid map untouched.
     */
    public void getCloudCollect() {

        String mPassport = UserUtils.getLoginPassport();

        String uid = UserUtils.getUserId();

        String url = SohuTVURLConstants.getCloudCollection(mPassport, uid, mPage, 30);


        AsyncTask<String, Void, Map<String, Object>> cloudTask = new AsyncTask<String, Void, Map<String, Object>>() {
            @Override
            protected Map<String, Object> doInBackground(String... params) {

                String url = params[0];
                String result = "";
                if (!TextUtils.isEmpty(url)) {
                    result = HttpUtils.getHttpStr(context.getApplicationContext(), url);
                }
                Type type = new TypeToken<CloudRecordResponse<CollectionRecordRoot>>() {
                }.getType();
                Map<String, Object> map = parse(GET_CLOUD_COLLECT_PARSE, result, type);
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, Object> result) {
                super.onPostExecute(result);
                CollectionRecordRoot resultList = (CollectionRecordRoot) ReqResultUtils.getResultData(result);

                if (callback != null) {
                    // Success needs the parsed root's own status to be 200; on failure the
                    // callback gets that status, or null when nothing was parsed.
                    if (resultList != null && resultList.getStatus() == 200) {

                        callback.getRecords(true, resultList);

                    } else {

                        callback.getRecords(false, resultList != null ? resultList.getStatus() : null);

                    }
                }
            }
        };
        cloudTask.execute(url);

    }

    /**
     * Starts a fresh chained download that fills the cached vid map; resetting the page and count
     * first makes the next request ask for page 1.
     */
    public void getCloudCollectList() {
        mCurrentPage = 0;
        mCount = 0;
        downloadCloudCollectList();
    }

    /**
     * Fetches the next page of 30 and calls itself again from onPostExecute, so pages are
     * requested one after another rather than in parallel.
     */
    private void downloadCloudCollectList() {
        String mPassport = UserUtils.getLoginPassport();

        String uid = UserUtils.getUserId();

        // The pre-increment means the first call after a reset sends page 1.
        int page = ++mCurrentPage;

        UserUtils.getLoginToken();

        String url = SohuTVURLConstants.getCloudCollection(mPassport, uid, page, 30);

        AsyncTask<String, Void, Map<String, Object>> cloudTask = new AsyncTask<String, Void, Map<String, Object>>() {
            @Override
            protected Map<String, Object> doInBackground(String... params) {

                String url = params[0];
                String result = "";
                if (!TextUtils.isEmpty(url)) {
                    result = HttpUtils.getHttpStr(context.getApplicationContext(), url);
                }
                Type type = new TypeToken<CloudRecordResponse<CollectionRecordRoot>>() {
                }.getType();
                Map<String, Object> map = parse(GET_CLOUD_COLLECT_PARSE, result, type);
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, Object> result) {
                super.onPostExecute(result);
                CollectionRecordRoot resultList = (CollectionRecordRoot) ReqResultUtils.getResultData(result);

                // Only a root whose own status is 0 is counted and cached; any other result ends
                // the chain.
                if (resultList != null && resultList.getStatus() == 0) {

                    mCount += resultList.getVideos().size();
                    for (CollectionRecord fv : resultList.getVideos()) {
                        // Every fetched record must carry an attachment, since its favorite id is
                        // read without a null check.
                        add2CloudCollectVidList(fv.getVideo_id(),
                                FormatUtil.StringToLong(fv.getAttachment().getFavorite_id()));
                    }
                    // Keep fetching pages until 120 records or the server total is reached
                    int mLimitCount = 30 * 4;
                    // With a server total of 50, page 1 brings the count to 30, which is below
                    // both 120 and 50, so page 2 is fetched; after it the count is 50 and the
                    // chain stops. A total of 500 stops after page 4, at 120.
                    if (mCount < mLimitCount && mCount < resultList.getTotal()) {
                        downloadCloudCollectList();
                    }
                }
            }
        };
        cloudTask.execute(url);
    }

    /**
     * Membership is decided by the id map alone; the ordered list is kept alongside it.
     */
    public static boolean isVidListContains(long vid) {
        return SohuApplication.getIdMap().containsKey(vid);
    }

    /**
     * Stores vid with its favorite id in the map and appends it to the list. A vid already cached
     * is left alone, so it keeps its old favorite id and the list gets no duplicate.
     */
    public static void add2CloudCollectVidList(long vid, long fid) {
        if (!isVidListContains(vid)) {
            LogManager.d("chalila", "vid = " + vid);
            SohuApplication.getIdMap().put(vid, fid);
            SohuApplication.getCloudCollectVidList().add(vid);
        }
    }

    /**
     * Removes one vid from both structures. indexOf matches the boxed Long by value, and remove
     * then receives the int index, so the element is removed by position rather than by object.
     */
    public static void removeFromCloudCollectVidList(long vid) {
        if (isVidListContains(vid)) {
            ArrayList<Long> vidList = SohuApplication.getCloudCollectVidList();
            int index = vidList.indexOf(vid);
            if (index != -1) {
                SohuApplication.getIdMap().remove(vidList.get(index));
                vidList.remove(index);
            }
        }
    }

    /**
     * Batch form of the removal above; vids that are not cached are skipped.
     */
    public static void removeFromCloudCollectVidList(ArrayList<Long> vids) {
        ArrayList<Long> vidList = SohuApplication.getCloudCollectVidList();
        for (long vid : vids) {
            if (isVidListContains(vid)) {
                int index = vidList.indexOf(vid);
                if (index != -1) {
                    SohuApplication.getIdMap().remove(vidList.get(index));
                    vidList.remove(index);
                }
            }
        }
    }

    /**
     * After this, getItemFid returns 0 for every vid until the cache is filled again.
     */
    public static void clearCloudCollectVidList() {
        SohuApplication.getCloudCollectVidList().clear();
        SohuApplication.getIdMap().clear();
    }

    /**
     * Returns the cached favorite id for vid, or 0 when it is absent; deleteSingleRecord(Collect)
     * treats 0 as having no favorite.
     */
    public static long getItemFid(long vid) {
        return isVidListContains(vid) ? SohuApplication.getIdMap().get(vid) : 0;
    }

    /**
     * Replaces the whole cache with this one pair, because the clear runs first.
     */
    public static void updateCloudCollectVidList(long vid, long fid) {
        clearCloudCollectVidList();
        add2CloudCollectVidList(vid, fid);
    }

    /**
     * Rebuilds the cache from a Collect list; a repeated video id keeps the favorite id of its
     * first occurrence.
     */
    public static void updateCloudCollectVidList(ArrayList<Collect> list) {
        clearCloudCollectVidList();
        for (Collect r : list) {
            add2CloudCollectVidList(r.getVideoId(), r.getFavorId());
        }
    }

    /**
     * Logs each cached vid with its favorite id in list order, at error level, between two marker
     * lines.
     */
    public static void showCloudCollectVidList() {
        ArrayList<Long> list = SohuApplication.getCloudCollectVidList();
        Map<Long, Long> map = SohuApplication.getIdMap();
        LogManager.e("vidList", "*********************");
        for (long i : list) {
            LogManager.e("vidList", "vid = " + i + "  fid = " + map.get(i));
        }
        LogManager.e("vidList", "*********************");
    }
}
