/*
 * Converts between the app's Video objects and a JSON command string, "cmdInfo", exchanged with an
 * external launcher through broadcast intents. On the outgoing side, fillEntity copies a Video
 * into a CommonEntity and embeds getCmdInfo's JSON; the get*Intent methods then wrap that entity
 * in broadcast intents. On the incoming side, getIntentFromBroadcast normalizes the received
 * cmdInfo and uses getCmdType to choose a branch: play video, search, channel list, special page,
 * or the legacy format. The play branches start their activity themselves and return null, while
 * the other branches return an intent for the caller to start. Each branch records a startup mode
 * on SohuApplication, but only when the app was started the default way.
 */
package com.calmelia.tv.work.partner.concrete;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calmelia.tv.activity.PlayerActivity;
import com.calmelia.tv.activity.SearchResultActivity;
import com.calmelia.tv.SohuApplication;
import com.calmelia.tv.entity.Video;
import com.calmelia.tv.util.file.FormatUtil;
import com.calmelia.tv.util.log.LogManager;
import com.calmelia.tv.util.string.StringUtil;
import com.calmelia.tv.utils.CategoryUtil;
import com.calmelia.tv.work.classification.activity.CategoryVideoListActivity;
import com.calmelia.tv.work.classification.entity.LongShortVideo;
import com.calmelia.tv.work.partner.base.BasePartner;
import com.calmelia.tv.work.partner.base.PartnerUtils;
import com.calmelia.tv.work.partner.entity.CommonEntity;
import com.calmelia.tv.work.special.SpecialRecommendActivity;
import com.calmelia.tv.work.videodetail.activity.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Partner that uses the shared key constants both as intent extra names and as JSON keys, so the
 * two sides must agree on these strings.
 */
public class CommonPartner extends BasePartner {

    public static final String ACTION_DEL_RECORD = "com.calmelia.action.del_record";

    public static final String ACTION_CLEAR_RECORD = "com.calmelia.action.clear_record";

    public static final String KEY_RECORD_TYPE = "record_type";

    /**
     * JSON key whose integer value selects the branch in getIntentFromBroadcast; getCmdInfo writes
     * 2 or 3 here.
     */
    public static final String KEY_CMD_TYPE = "type";

    public static final String ACTION_COLLECTION = "com.calmelia.action.add_collection";

    public static final String ACTION_PLAY_STOP = "com.calmelia.action.add_play_history";

    public static final String ACTION_PLAY_DETAIL = "com.calmelia.tv";

    public static final String KEY_VIDEO_EPISODE = "episode";

    public static final String KEY_VIDEO_ORDER = "order";

    public static final String KEY_CLASSIFICATION_CODE = "statCode";

    public static final String KEY_SPECIAL_CODE = "specialCode";

    public static final String KEY_SEARCH_KEY_WORD = "keyWord";

    public static final String KEY_VIDEO_NAME = "videoName";

    public static final String KEY_VIDEO_IMG_URL = "videoImgUrl";

    public static final String KEY_CURRENT_POSITION = "currentPosition";

    /**
     * Read only by fillVideoFromCmdinfo when "type" is absent, in the legacy format.
     */
    public static final String KEY_VIDEO_PLAY_MODE = "playMode";

    public static final String KEY_CATE_ID = "cid";

    public static final String KEY_SUBJECT_ID = "sid";

    /**
     * Used both as an intent extra name and as a JSON key, so changing it affects both broadcasts
     * and cmdInfo parsing.
     */
    public static final String KEY_VIDEO_ID = "vid";

    public static final String CONSTANT_CMDINFO_KEY = "cmdInfo";

    /**
     * 全屏播放
     */
    public static final int PLAY_MODE_FULL_SCREEN = 1;

    /**
     * 小屏播放
     */
    public static final int PLAY_MODE_SMALL_SCREEN = 0;

    public static final int CMD_TYPE_HOMEPAGE_COLUMN = 1;

    public static final int CMD_TYPE_VIDEO_PLAY_SMALL_SCREEN = 2;

    public static final int CMD_TYPE_VIDEO_PLAY_FULL_SCREEN = 3;

    public static final int CMD_TYPE_SEARCH = 4;

    /**
     * Value 0 also matches getCmdType's initial value, but that value is always overwritten before
     * the method returns.
     */
    public static final int CMD_TYPE_CHANNEL = 0;

    /**
     * Returned by getCmdType when "type" is missing or unreadable, and used by
     * fillVideoFromCmdinfo as the optInt fallback.
     */
    public static final int CMD_OLD_LOGIC = -1;

    public CommonPartner() {

    }

    //构造函数 
    public CommonPartner(Context context) {
        // getIntentFromBroadcast starts activities through the context passed here, so incoming
        // commands need this constructor.
        super(context);
    }

    @Override
    public BasePartnerEntity fillEntity(Video video, int type) {
        CommonEntity entity = null;
        if (video != null) {
            entity = new CommonEntity();
            entity.setSid(FormatUtil.StringToInt(video.getSubjectId()));
            entity.setVid((int) video.getPlayId());
            entity.setPosterUrl(video.getBigPic());
            entity.setTitle(video.getAlbumTitle());
            entity.setOrder(video.getPlayOrder());
            entity.setEpisode(video.getEpisode());
            entity.setPosition((int) video.getPlayedTime());
            // type 为 0 时传全屏模式，其余情况传小屏模式
            int playMode = type == 0 ? PLAY_MODE_FULL_SCREEN
                    : PLAY_MODE_SMALL_SCREEN;
            // getCmdInfo returns null when JSON building fails, and the entity then carries a null
            // cmdInfo.
            String cmdInfo = getCmdInfo(video, playMode);
            entity.setCmdInfo(cmdInfo);
            LogManager.e("UserApi", cmdInfo);
        }
        return entity;
    }

    @Override
    public BasePartnerEntity fillEntity(int vid, int type, boolean isClear) {
        CommonEntity entity = new CommonEntity();
        entity.setClearDel(isClear);
        entity.setType(type);
        if (!isClear) {
            entity.setVid(vid);
        }
        return entity;
    }

    @Override
    public Intent getAddHistoryIntent(BasePartnerEntity basePartnerEntity) {
        // Returns null unless given a CommonEntity. FLAG_INCLUDE_STOPPED_PACKAGES lets the
        // broadcast reach packages that are in the stopped state.
        Intent intent = null;
        if (basePartnerEntity != null && basePartnerEntity instanceof CommonEntity) {
            CommonEntity entity = (CommonEntity)basePartnerEntity;
            intent = new Intent();
            intent.setAction(ACTION_PLAY_STOP);
            intent.putExtra(KEY_SUBJECT_ID, entity.getSid());
            intent.putExtra(KEY_VIDEO_ID, entity.getVid());
            intent.putExtra(KEY_VIDEO_IMG_URL, entity.getPosterUrl());
            intent.putExtra(KEY_VIDEO_NAME, entity.getTitle());
            intent.putExtra(KEY_CURRENT_POSITION, entity.getPosition());
            intent.putExtra(CONSTANT_CMDINFO_KEY, entity.getCmdInfo());
            intent.putExtra(KEY_VIDEO_ORDER, entity.getOrder());
            intent.putExtra(KEY_VIDEO_EPISODE, entity.getEpisode());
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        return intent;
    }

    @Override
    public Intent getAddCollectionIntent(BasePartnerEntity basePartnerEntity) {
        // Same extras as the history intent except the playback position, which collections do not
        // carry.
        Intent intent = null;
        if (basePartnerEntity != null && basePartnerEntity instanceof CommonEntity) {
            CommonEntity entity = (CommonEntity)basePartnerEntity;
            intent = new Intent();
            intent.setAction(ACTION_COLLECTION);
            intent.putExtra(KEY_SUBJECT_ID, entity.getSid());
            intent.putExtra(KEY_VIDEO_ID, entity.getVid());
            intent.putExtra(KEY_VIDEO_IMG_URL, entity.getPosterUrl());
            intent.putExtra(KEY_VIDEO_NAME, entity.getTitle());
            intent.putExtra(CONSTANT_CMDINFO_KEY, entity.getCmdInfo());
            intent.putExtra(KEY_VIDEO_ORDER, entity.getOrder());
            intent.putExtra(KEY_VIDEO_EPISODE, entity.getEpisode());
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        return intent;
    }

    @Override
    public Intent getDelIntent(BasePartnerEntity basePartnerEntity) {
        // The clear action carries no extras at all; the single-delete action carries the vid and
        // the record type taken from fillEntity(int, int, boolean).
        Intent intent = null;
        if (basePartnerEntity != null && basePartnerEntity instanceof CommonEntity) {
            CommonEntity entity = (CommonEntity)basePartnerEntity;
            intent = new Intent();
            if (!entity.isClearDel()) {
                intent.setAction(ACTION_DEL_RECORD);
                LogManager.e("PartnerTest", entity.getVid() + "");
                intent.putExtra(KEY_VIDEO_ID, entity.getVid());
                intent.putExtra(KEY_RECORD_TYPE, entity.getType());
            } else {
                intent.setAction(ACTION_CLEAR_RECORD);
            }
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        return intent;
    }

    @Override
    public Video fillVideoFromUri(Uri uri) {
        return null;
    }

    @Override
    public Video fillVideoFromIntent(Intent intent) {
        return null;
    }

    @Override
    public boolean isNeedFullPlay(Bundle bundle) {
        if (bundle == null) return false;
        Video video = (Video)bundle.getSerializable("video");
        return video.isNeedFullPlay();
    }

    @Override
    public String getCmdInfo(Video video, int playMode) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_VIDEO_ID, video.getPlayId());
            json.put(KEY_CATE_ID, FormatUtil.StringToInt(video.getCategoryId()));
            json.put(KEY_SUBJECT_ID, FormatUtil.StringToInt(video.getSubjectId()));
            json.put(KEY_VIDEO_IMG_URL,
                    StringUtil.isEmptyStr(video.getBigPic()) ? "" : video.getBigPic());
            json.put(KEY_CURRENT_POSITION, video.getPlayedTime());
            json.put(KEY_CMD_TYPE, playMode == PLAY_MODE_FULL_SCREEN
                    ? CMD_TYPE_VIDEO_PLAY_FULL_SCREEN : CMD_TYPE_VIDEO_PLAY_SMALL_SCREEN);
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers receive null instead of a partial JSON string.
            return null;
        }
        LogManager.e("PartnerTest", "getCmdInfo send to launcher: " + json.toString());
        return json.toString();
    }

    @Override
    public Video fillVideoFromCmdinfo(String cmdInfo) {
        Video video = null;
        try {
            LogManager.e("PartnerTest", "getCmdInfo from launcher: " + cmdInfo);
            JSONObject json = new JSONObject(cmdInfo);
            // optString also returns the text form of numeric values, so ids written as numbers by
            // getCmdInfo come back as strings.
            String vid = json.optString(KEY_VIDEO_ID);
            String cid = json.optString(KEY_CATE_ID);
            String sid = json.optString(KEY_SUBJECT_ID);
            int playMode = json.optInt(KEY_VIDEO_PLAY_MODE);
            int type = json.optInt(KEY_CMD_TYPE, CMD_OLD_LOGIC);
            int currentPosition = json.optInt(KEY_CURRENT_POSITION);
            String imgUrl = json.optString(KEY_VIDEO_IMG_URL);
            video = new Video();
            video.setPlayId(FormatUtil.StringToLong(vid));
            video.setCategoryId(cid);
            video.setSubjectId(sid);
            video.setBigPic(imgUrl);
            video.setPlayedTime(currentPosition);
            // The start time is the position divided by 1000 with integer division. For example,
            // 90500 gives 90.
            video.setStartTime(currentPosition / 1000);
            // Legacy payloads lack "type", so full screen comes from "playMode" == 1. Otherwise
            // only type 3 means full screen.
            if (type == CMD_OLD_LOGIC) {
                video.setNeedFullPlay(playMode == PLAY_MODE_FULL_SCREEN);
            } else {
                video.setNeedFullPlay(type == CMD_TYPE_VIDEO_PLAY_FULL_SCREEN);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return video;
    }

    @Override
    public Intent getIntentFromBroadcast(Intent data) {
        if (data == null) {
            return null;
        }
        String cmdInfo = data.getStringExtra(CONSTANT_CMDINFO_KEY);

        // Normalization happens before the empty check, so an empty result from modify2Json also
        // ends processing.
        cmdInfo = PartnerUtils.modify2Json(cmdInfo);

        if (StringUtil.isEmptyStr(cmdInfo)) {
            return null;
        }

        LogManager.e("receiver", cmdInfo);

        Intent intent = null;

        int type = getCmdType(cmdInfo);
        if (isPlayVideo(type)) {
            Video video = fillVideoFromCmdinfo(cmdInfo);
            //新建一个Intent对象
            intent = new Intent();
            // The category id chooses the path: long videos open the detail page, and anything
            // else goes straight to the player.
            boolean isLongVideo = CategoryUtil.isLongVideo(
                    FormatUtil.StringToInt(video.getCategoryId()));
            if (isLongVideo) {
                //跳转到播放详情页
                intent.setClass(context.getApplicationContext(), VideoDetailActivity.class);
                intent.putExtra("video", video);
                intent.putExtra("videoSource", "21");
                intent.putExtra("play_by_vid", true);
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                //全屏播放
                intent.putExtra("isNeedFullPlay", type == CMD_TYPE_VIDEO_PLAY_FULL_SCREEN);
                context.getApplicationContext().startActivity(intent);
                // Startup mode 2 marks a start by playback. Search uses 3, channel 4 and special
                // page 5.
                if (SohuApplication.startFromDefault()) {
                    SohuApplication.setStartupMode(2);
                }
                // The activity is already started, so returning null keeps the caller from
                // starting it again.
                intent = null;
            } else {
                // The player receives a one-item list starting at index 0 with the translated
                // category code as a string. This call passes false as the last argument, while
                // the legacy branch passes true.
                List<LongShortVideo> videos = new ArrayList<LongShortVideo>();
                int catecode = CategoryUtil.translateCateCodeId(
                        FormatUtil.StringToInt(video.getCategoryId()));
                LongShortVideo mLongShortVideo = getShortVideo(video);
                videos.add(mLongShortVideo);
                PlayerActivity.start(context.getApplicationContext(), videos, 0,
                        Integer.toString(catecode), true, "21",
                        true, false);
                if (SohuApplication.startFromDefault()) {
                    SohuApplication.setStartupMode(2);
                }
                intent = null;
            }
        } else if (isSearch(type)) {
            String keyWord = getSearchKey(cmdInfo);
            // Parse failure yields null, which becomes an empty keyword. A missing key already
            // gives "" from optString.
            if (keyWord == null) {
                keyWord = "";
            }
            //跳转到搜索页
            intent = new Intent(context, SearchResultActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_SEARCH_KEY_WORD, keyWord);
            if (SohuApplication.startFromDefault()) {
                SohuApplication.setStartupMode(3);
            }
        } else if (isChannelPage(type)) {
            //跳转到频道列表页
            intent = new Intent(context, CategoryVideoListActivity.class);
            // May be null when cmdInfo fails to parse here, and "" when "statCode" is absent.
            String channelId = getChannelId(cmdInfo);
            Bundle bundle = new Bundle();
            bundle.putString("channel_selection", channelId);
            bundle.putBoolean("isFromLauncher", true);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (SohuApplication.startFromDefault()) {
                SohuApplication.setStartupMode(4);
            }
        } else if (isSpecialRecommend(type)) {
            //跳转到专题页
            int specialId = getSpecialIdFromCmdInfo(cmdInfo);
            intent = new Intent(context, SpecialRecommendActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("special_id_key", specialId);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (SohuApplication.startFromDefault()) {
                SohuApplication.setStartupMode(5);
            }
        } else if (type == CMD_OLD_LOGIC) {
            Video video = fillVideoFromCmdinfo(cmdInfo);
            // This path checks for null, unlike the play branch above.
            if (video == null) {
                return null;
            }
            //新建一个Intent对象
            intent = new Intent();
            boolean isLongVideo = CategoryUtil.isLongVideo(
                    FormatUtil.StringToInt(video.getCategoryId()));
            if (isLongVideo) {
                //跳转到播放详情页
                intent.setClass(context.getApplicationContext(), VideoDetailActivity.class);
                intent.putExtra("video", video);
                intent.putExtra("videoSource", "21");
                intent.putExtra("play_by_vid", true);
                //标记来自Push
                intent.putExtra("is_from_push", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                //全屏播放
                intent.putExtra("isNeedFullPlay", type == CMD_TYPE_VIDEO_PLAY_FULL_SCREEN);
                context.getApplicationContext().startActivity(intent);
                if (SohuApplication.startFromDefault()) {
                    SohuApplication.setStartupMode(2);
                }
                intent = null;
            } else {
                List<LongShortVideo> videos = new ArrayList<LongShortVideo>();
                int catecode = CategoryUtil.translateCateCodeId(
                        FormatUtil.StringToInt(video.getCategoryId()));
                LongShortVideo mLongShortVideo = getShortVideo(video);
                videos.add(mLongShortVideo);
                // Same player start as the play branch, but with true as the last argument.
                PlayerActivity.start(context.getApplicationContext(), videos, 0,
                        Integer.toString(catecode), true, "21",
                        true, true);
                if (SohuApplication.startFromDefault()) {
                    SohuApplication.setStartupMode(2);
                }
                intent = null;
            }
        }
        return intent;
    }

    private String getChannelId(String cmdInfo) {
        // optString returns "" for a missing key, so null appears only when the whole string fails
        // to parse.
        String channelId = null;
        try {
            JSONObject json = new JSONObject(cmdInfo);
            channelId = json.optString(KEY_CLASSIFICATION_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channelId;
    }

    private String getSearchKey(String cmdInfo) {
        String keyWord = null;
        try {
            JSONObject json = new JSONObject(cmdInfo);
            keyWord = json.optString(KEY_SEARCH_KEY_WORD);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keyWord;
    }

    /**
     * Returns -1 by default. The value is trimmed before conversion, so " 42 " becomes 42.
     */
    private int getSpecialIdFromCmdInfo(String cmdInfo) {
        int specialId = -1;
        try {
            LogManager.e("PartnerTest", "getCmdInfo from launcher: " + cmdInfo);
            JSONObject json = new JSONObject(cmdInfo);
            String columnId = json.optString(KEY_SPECIAL_CODE);
            if (!StringUtil.isEmptyStr(columnId)) {
                specialId = FormatUtil.StringToInt(columnId.trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return specialId;
    }

    private boolean isChannelPage(int type) {
        return type == CMD_TYPE_CHANNEL;
    }

    private boolean isSpecialRecommend(int type) {
        return type == CMD_TYPE_HOMEPAGE_COLUMN;
    }

    private boolean isSearch(int type) {
        return type == CMD_TYPE_SEARCH;
    }

    /**
     * Codes 2 and 3 both open playback. Whether the detail page plays in full screen depends on
     * the value being exactly 3.
     */
    private boolean isPlayVideo(int type) {
        return (type == CMD_TYPE_VIDEO_PLAY_FULL_SCREEN
                || type == CMD_TYPE_VIDEO_PLAY_SMALL_SCREEN);
    }

    /**
     * getInt throws when the key is absent or cannot be read as a number, and that case maps to
     * CMD_OLD_LOGIC. A numeric string still parses, so {"type":"4"} gives 4 while {"vid":"1"}
     * gives -1.
     */
    private int getCmdType(String cmdInfo) {
        int type = 0;
        try {
            JSONObject json = new JSONObject(cmdInfo);
            type = json.getInt(KEY_CMD_TYPE);
        } catch (JSONException e) {
            e.printStackTrace();
            type = CMD_OLD_LOGIC;
        }
        return type;
    }
}
