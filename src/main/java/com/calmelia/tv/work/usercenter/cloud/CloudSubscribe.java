/*
 * Adds, deletes, checks and counts a logged-in user's cloud subscriptions. Each request method
 * builds a URL from login data and fetches it in an AsyncTask background step. The shared parse
 * method turns the JSON into a result map, and onPostExecute reports that map on the main thread
 * through the CloudCallbackImpl callback. Methods that report results call callback without a null
 * check, so it has to be set by the two-argument constructor or setCallback first. The static
 * helpers build favorite-id strings for deletes, record the matching video ids in one static list,
 * and convert server album records into Subscribe entities.
 */
package com.calmelia.tv.work.usercenter.cloud;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.constants.SohuTVURLConstants;
import com.calmelia.tv.db.entity.Subscribe;
import com.calmelia.tv.entity.BaseMediaItemInfo;
import com.calmelia.tv.entity.Video;
import com.sohu.common.util.FormatUtil;
import com.calmelia.tv.util.model.ReqResultUtils;
import com.calmelia.tv.util.net.HttpUtils;
import com.calmelia.tv.util.string.StringUtil;
import com.calmelia.tv.utils.CategoryUtil;
import com.calmelia.tv.work.usercenter.entity.CloudRecordResponse;
import com.calmelia.tv.work.usercenter.entity.CommonNullEntity;
import com.calmelia.tv.work.usercenter.entity.SubscribeAddRecordRoot;
import com.calmelia.tv.work.usercenter.entity.SubscribeCheckRecordRoot;
import com.calmelia.tv.work.usercenter.entity.SubscribeCountRecordRoot;
import com.calmelia.tv.work.usercenter.entity.SubscribeRecordAlbum;
import com.calmelia.tv.work.usercenter.entity.SubscribeRecordRoot;
import com.calmelia.tv.work.usercenter.utils.UserUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CloudSubscribe {
    protected static final String TAG = "CloudSubscribe";

    public static final String KEY_IS_SUBSCRIBE = "isSubscribe";

    private final Context context;
    /**
     * Receives the outcome of every request that reports back; it stays null when the one-argument
     * constructor is used and setCallback is never called.
     */
    private CloudCallbackImpl callback;

    /**
     * Static, so every instance shares it; getListDeleteVS and getItemDeleteVS clear it before
     * refilling, so it only holds the video ids of the most recent delete string built.
     */
    private static ArrayList<Long> deleteVideoIds = new ArrayList<Long>(); //批量删除的时候 保存他们的idlist

    public CloudSubscribe(Context context) {
        this.context = context;
    }

    public CloudSubscribe(Context context, CloudCallbackImpl collectionCallback) {
        this.context = context;
        this.callback = collectionCallback;
    }

    public void setCallback(CloudCallbackImpl callback) {
        this.callback = callback;
    }

    /**
     * 添加单条记录，Sid为视频节目的ID
     *
     * @param video
     */
    public void addSingleRecord(Video video, int type) {
        String passport = UserUtils.getLoginPassport();
        // Without a passport the method returns before any request, and no callback fires at all.
        if (StringUtil.isEmptyStr(passport)) {
            return;
        }
        String uid = UserUtils.getUserId();
        long videoId = video.getPlayId();
        int sid = FormatUtil.StringToInt(video.getSubjectId());//sid
        // The category id string is parsed and then translated by CategoryUtil before it goes into
        // the URL; sid stays as the parsed subject id.
        int cid = CategoryUtil.translateCateCodeId(FormatUtil.StringToInt(video.getCategoryId()));
        String token = UserUtils.getLoginToken();
        String url = SohuTVURLConstants.addSingleSubscribe(passport, uid, videoId, sid, cid, token, type);
        AsyncTask<String, Void, Map<String, Object>> addTask = new AsyncTask<String, Void, Map<String, Object>>() {
            @Override
            protected Map<String, Object> doInBackground(String... arg0) {
                String url = arg0[0];
                String result = "";
                // If the URL is empty, result stays "" and parse returns null for empty JSON, so
                // the task still reaches onPostExecute and reports failure.
                if (!TextUtils.isEmpty(url)) {
                    result = HttpUtils.getHttpStr(context.getApplicationContext(), url);
                }
                // The TypeToken has to match ADD_SUBSCRIBE_PARSE, because parse lets Gson build
                // whatever type is passed here and onPostExecute casts the data to
                // SubscribeAddRecordRoot.
                Map<String, Object> map = parse(ADD_SUBSCRIBE_PARSE, result, new TypeToken<CloudRecordResponse<SubscribeAddRecordRoot>>() {

                }.getType());
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, Object> result) {
                super.onPostExecute(result);
                // Result type 0 reports the parsed record. Any other outcome, including a null
                // map, is reported as a failed addRecord call.
                if (ReqResultUtils.getResultType(result) == 0) {
                    Object obj = ReqResultUtils.getResultData(result);
                    SubscribeAddRecordRoot attach = (SubscribeAddRecordRoot) obj;
                    if (attach != null) {
                        // The server's favorite id arrives as a string and is converted to a long
                        // for the extra; the second flag (isAddLocal in the callback's signature)
                        // is always false here.
                        callback.addRecord(true, false, FormatUtil.StringToLong(attach.getFavorite_id()));
                    } else {
                        callback.addRecord(false, false, null);
                    }
                } else {
                    callback.addRecord(false, false, null);
                }
            }
        };
        addTask.execute(url);
    }

    /**
     * 删除单条记录
     *
     * @param subscribe
     */
    public void deleteSingleRecord(final Subscribe subscribe) {
        // Both checks must pass, being logged in and having a non-empty passport; if either fails,
        // the method returns without a callback.
        if (!UserUtils.isLogin())
            return;
        final String passport = UserUtils.getLoginPassport();
        if (StringUtil.isEmptyStr(passport)) {
            return;
        }
        String token = UserUtils.getLoginToken();
        String uid = UserUtils.getUserId() + "";
        // The delete uses the stored type, favorite id and sid of the Subscribe, and on success
        // the callback gets that entry's vid rather than the object itself.
        final String delUrl = SohuTVURLConstants.deleteSubscribe(passport, uid, token, subscribe.getType(), subscribe.getFavorId(),
                subscribe.getSid());
        AsyncTask<String, Void, Map<String, Object>> deleteTask = new AsyncTask<String, Void, Map<String, Object>>() {
            @Override
            protected Map<String, Object> doInBackground(String... arg0) {
                String url = arg0[0];
                String result = "";
                if (!TextUtils.isEmpty(url)) {
                    result = HttpUtils.getHttpStr(context.getApplicationContext(), url);
                }
                // DELETE_SUBSCRIBE_PARSE only needs status 0, so a reply whose data is null still
                // counts as a successful delete.
                Map<String, Object> map = parse(DELETE_SUBSCRIBE_PARSE, result, new TypeToken<CloudRecordResponse<CommonNullEntity>>() {

                }.getType());
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, Object> result) {
                super.onPostExecute(result);
                if (ReqResultUtils.getResultType(result) == 0) {
                    callback.deleteRecord(true, false, subscribe.getVid());
                } else {
                    callback.deleteRecord(false, false, null);
                }
            }
        };
        deleteTask.execute(delUrl);
    }

    /**
     * @param video
     * @param favor
     */
    public void deleteSingleRecord(final Video video, final long favor) {
        if (!UserUtils.isLogin())
            return;
        final String passport = UserUtils.getLoginPassport();
        if (StringUtil.isEmptyStr(passport)) {
            return;
        }
        String token = UserUtils.getLoginToken();
        String uid = UserUtils.getUserId() + "";
        // A favorite id of 0 fails straight away on the calling thread with no network request;
        // this check only runs after the login checks pass.
        if (favor == 0) {
            callback.deleteRecord(false, false, null);
            return;
        }
        // The type is derived rather than stored, 0 when CategoryUtil.isSubscribeChannel accepts
        // the category and 1 otherwise; the sid is the subject id parsed as a long.
        final String delUrl = SohuTVURLConstants.deleteSubscribe(passport, uid, token, CategoryUtil.isSubscribeChannel(video.getCategoryId()) ? 0 : 1,
                favor, FormatUtil.StringToLong(video.getSubjectId()));
        AsyncTask<String, Void, Map<String, Object>> deleteTask = new AsyncTask<String, Void, Map<String, Object>>() {
            @Override
            protected Map<String, Object> doInBackground(String... arg0) {
                String url = arg0[0];
                String result = "";
                if (!TextUtils.isEmpty(url)) {
                    result = HttpUtils.getHttpStr(context.getApplicationContext(), url);
                }
                Map<String, Object> map = parse(DELETE_SUBSCRIBE_PARSE, result, new TypeToken<CloudRecordResponse<CommonNullEntity>>() {

                }.getType());
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, Object> result) {
                super.onPostExecute(result);
                if (ReqResultUtils.getResultType(result) == 0) {
                    // Unlike the Subscribe overload, success passes the Video object itself as the
                    // extra.
                    callback.deleteRecord(true, false, video);
                } else {
                    callback.deleteRecord(false, false, null);
                }
            }
        };
        deleteTask.execute(delUrl);
    }

    /**
     * Mode codes for parse; each caller pairs a mode with a TypeToken of the response type that
     * branch expects.
     */
    public static final int ADD_SUBSCRIBE_PARSE = 0;
    public static final int DELETE_SUBSCRIBE_PARSE = 1;
    public static final int GET_SUBSCRIBE_PARSE = 2;
    public static final int CHECK_SUBSCRIBE_PARSE = 3;
    public static final int COMSUME_SUBSCRIBE_PARSE = 4;
    public static final int GET_SUBSCRIBE_COUNT_PARSE = 5;

    /**
     * Returns null when json is empty, when the mode matches no case, when parsing throws, or when
     * Gson yields null in the last four modes. Otherwise it wraps code 0 with the data, or code 2
     * on failure. The add and delete modes put null in a failure, the other modes put the server
     * status, e.g. status 5 gives wrapResult(2, 5).
     */
    private Map<String, Object> parse(int type, String json, Type cloudRecordResponseType) {
        Map<String, Object> map = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // The declared type argument does not decide what Gson builds: fromJson(String,
                // Type) constructs whatever cloudRecordResponseType describes.
                CloudRecordResponse<SubscribeAddRecordRoot> response = null;
                Gson gson = new Gson();
                switch (type) {
                    case ADD_SUBSCRIBE_PARSE:
                        response = gson.fromJson(json, cloudRecordResponseType);
                        // Add is stricter than the other modes: {status 0, data null} still
                        // becomes code 2.
                        if (response != null && response.getStatus() == 0 && response.getData() != null) {
                            map = ReqResultUtils.wrapResult(0, response.getData());
                        } else {
                            map = ReqResultUtils.wrapResult(2, null);
                        }
                        break;
                    case DELETE_SUBSCRIBE_PARSE:
                        CloudRecordResponse<CommonNullEntity> response1 = gson.fromJson(json, cloudRecordResponseType);
                        if (response1 != null && response1.getStatus() == 0) {
                            map = ReqResultUtils.wrapResult(0, response1.getData());
                        } else {
                            map = ReqResultUtils.wrapResult(2, null);
                        }
                        break;
                    case GET_SUBSCRIBE_PARSE:
                        CloudRecordResponse<SubscribeRecordRoot> record = gson.fromJson(json, cloudRecordResponseType);
                        // A null record leaves map null, which callers treat the same as any
                        // non-zero result type.
                        if (record != null) {
                            if (record.getStatus() == 0) {
                                map = ReqResultUtils.wrapResult(0, record.getData());
                            } else {
                                map = ReqResultUtils.wrapResult(2, record.getStatus());
                            }
                        }
                        break;
                    case CHECK_SUBSCRIBE_PARSE:
                        CloudRecordResponse<SubscribeCheckRecordRoot> record1 = gson.fromJson(json, cloudRecordResponseType);
                        if (record1 != null) {
                            if (record1.getStatus() == 0) {
                                map = ReqResultUtils.wrapResult(0, record1.getData());
                            } else {
                                map = ReqResultUtils.wrapResult(2, record1.getStatus());
                            }
                        }
                        break;
                    case COMSUME_SUBSCRIBE_PARSE:
                        CloudRecordResponse<CommonNullEntity> record2 = gson.fromJson(json, cloudRecordResponseType);
                        if (record2 != null) {
                            if (record2.getStatus() == 0) {
                                map = ReqResultUtils.wrapResult(0, record2.getData());
                            } else {
                                map = ReqResultUtils.wrapResult(2, record2.getStatus());
                            }
                        }
                        break;
                    case GET_SUBSCRIBE_COUNT_PARSE:
                        CloudRecordResponse<SubscribeCheckRecordRoot> record3 = gson.fromJson(json, cloudRecordResponseType);
                        if (record3 != null) {
                            if (record3.getStatus() == 0) {
                                map = ReqResultUtils.wrapResult(0, record3.getData());
                            } else {
                                map = ReqResultUtils.wrapResult(2, record3.getStatus());
                            }
                        }
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 批量删除传递的收藏ID
     *
     * @param mCurrentInfoBeans
     * @return
     */
    public static String getListDeleteVS(ArrayList<BaseMediaItemInfo> mCurrentInfoBeans) {
        StringBuilder sb = new StringBuilder();
        deleteVideoIds.clear();
        if (mCurrentInfoBeans != null && mCurrentInfoBeans.size() > 0) {
            int length = mCurrentInfoBeans.size();
            for (int i = 0; i < length; i++) {
                Subscribe collect = (Subscribe) mCurrentInfoBeans.get(i);
                sb.append(collect.getFavorId()).append(",");
                deleteVideoIds.add(collect.getVid());
            }
        }
        if (sb.length() > 0) {
            // Only the separator added after the last id is removed; the guard keeps this from
            // running on an empty builder.
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        return sb.toString();
    }

    /**
     * Single-item form of getListDeleteVS: favorite id 42 gives "42", and deleteVideoIds is reset
     * to hold only this entry's vid.
     */
    public static String getItemDeleteVS(Subscribe subscribe) {
        long favorId = subscribe.getFavorId();
        deleteVideoIds.clear();
        deleteVideoIds.add(subscribe.getVid());
        return favorId + "";
    }

    /**
     * No passport check is made here, so the request is sent even when logged out. A result type
     * other than 0 produces no callback at all, so callers must not wait for one on failure.
     */
    public void isSubscribe(int vid, int sid, int type) {
        String passport = UserUtils.getLoginPassport();
        String uid = UserUtils.getUserId();
        String url = SohuTVURLConstants.checkIsSubscribed(vid, sid, passport, uid, type);
        AsyncTask<String, Void, Map<String, Object>> isSubscirbeTask = new AsyncTask<String, Void, Map<String, Object>>() {
            @Override
            protected Map<String, Object> doInBackground(String... arg0) {
                String url = arg0[0];
                String result = "";
                if (!TextUtils.isEmpty(url)) {
                    result = HttpUtils.getHttpStr(context.getApplicationContext(), url);
                }
                Map<String, Object> map = parse(CHECK_SUBSCRIBE_PARSE, result, new TypeToken<CloudRecordResponse<SubscribeCheckRecordRoot>>() {

                }.getType());
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, Object> result) {
                super.onPostExecute(result);
                if (ReqResultUtils.getResultType(result) == 0) {
                    Object obj = ReqResultUtils.getResultData(result);
                    SubscribeCheckRecordRoot attach = (SubscribeCheckRecordRoot) obj;
                    if (attach != null) {
                        // The first flag means the request succeeded, the second is true only when
                        // is_sub equals 1, and the favorite id is passed as a long.
                        callback.isSubscribe(true, attach.getIs_sub() == 1, FormatUtil.StringToLong(attach.getFavorite_id()));
                    } else {
                        callback.isSubscribe(false, false, 0L);
                    }
                }
            }
        };
        isSubscirbeTask.execute(url);
    }

    /**
     * attach and its album list are dereferenced directly, so neither may be null; a null album
     * entry becomes a null element in the returned list.
     */
    public static ArrayList<Subscribe> getListFromAttach(SubscribeRecordRoot attach) {
        List<SubscribeRecordAlbum> attachList = attach.getAlbums();
        ArrayList<Subscribe> list = new ArrayList<>();
        for (SubscribeRecordAlbum c : attachList) {
            list.add(getSubscribeFromRecord(c));
        }
        return list;
    }

    /**
     * A record without a video gets an empty video title and vid 0. hasUpdate is true for any
     * non-zero remind count, e.g. 3 gives true and 0 gives false. The category code is translated
     * through CategoryUtil just as in addSingleRecord.
     */
    private static Subscribe getSubscribeFromRecord(SubscribeRecordAlbum record) {
        Subscribe subscribe;
        if (record == null) {
            subscribe = null;
        } else {
            int cid = record.getCate_code();
            int sid = record.getAlbum_id();
            subscribe = new Subscribe();
            subscribe.setSid(sid);
            subscribe.setAlbumTitle(record.getAlbum_title());
            subscribe.setVideoTitle(record.getVideo() != null ? record.getVideo().getVideo_title() : "");
            subscribe.setCid(CategoryUtil.translateCateCodeId(cid));
            subscribe.setVid(record.getVideo() != null ? record.getVideo().getVideo_id() : 0);
            subscribe.setPicUrl(record.getAlbum_hor_pic());
            subscribe.setOrder(record.getPl_order());
            subscribe.setEpisode(record.getPl_lssue_time());
            subscribe.setFavorId(FormatUtil.StringToLong(record.getFavorite_id()));
            subscribe.setTotalTimeLength(FormatUtil.StringToLong(record.getTime_length()));
            subscribe.setHasUpdate(record.getRemind_count() == 0 ? false : true);
            subscribe.setType(record.getType());
        }
        return subscribe;
    }

    /**
     * The request is sent and parsed, but no callback is made for it whatever the outcome.
     */
    public void consumeSubscribe(long sid) {
        String passport = UserUtils.getLoginPassport();
        String url = SohuTVURLConstants.consumeSubscribe(passport, sid);
        AsyncTask<String, Void, Map<String, Object>> isSubscirbeTask = new AsyncTask<String, Void, Map<String, Object>>() {
            @Override
            protected Map<String, Object> doInBackground(String... arg0) {
                String url = arg0[0];
                String result = "";
                if (!TextUtils.isEmpty(url)) {
                    result = HttpUtils.getHttpStr(context.getApplicationContext(), url);
                }
                Map<String, Object> map = parse(COMSUME_SUBSCRIBE_PARSE, result, new TypeToken<CloudRecordResponse<CommonNullEntity>>() {

                }.getType());
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, Object> result) {
                super.onPostExecute(result);
                ReqResultUtils.getResultType(result);
            }
        };
        isSubscirbeTask.execute(url);
    }

    /**
     * Reports through the same isSubscribe callback as the single check, always with favorite id
     * 0L. A count of 4 gives (true, true, 0L), and a result type other than 0 produces no
     * callback.
     */
    public void isHasSubscribe() {
        String passport = UserUtils.getLoginPassport();
        String url = SohuTVURLConstants.getSubscribeCount(passport);
        AsyncTask<String, Void, Map<String, Object>> isHasSubscribeTask = new AsyncTask<String, Void, Map<String, Object>>() {
            @Override
            protected Map<String, Object> doInBackground(String... arg0) {
                String url = arg0[0];
                String result = "";
                if (!TextUtils.isEmpty(url)) {
                    result = HttpUtils.getHttpStr(context.getApplicationContext(), url);
                }
                Map<String, Object> map = parse(GET_SUBSCRIBE_COUNT_PARSE, result, new TypeToken<CloudRecordResponse<SubscribeCountRecordRoot>>() {

                }.getType());
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, Object> result) {
                super.onPostExecute(result);
                if (ReqResultUtils.getResultType(result) == 0) {
                    Object obj = ReqResultUtils.getResultData(result);
                    SubscribeCountRecordRoot attach = (SubscribeCountRecordRoot) obj;
                    if (attach != null) {
                        callback.isSubscribe(true, attach.getCount() != 0, 0L);
                    } else {
                        callback.isSubscribe(false, false, 0L);
                    }
                }
            }
        };
        isHasSubscribeTask.execute(url);
    }
}
