/*
 * Connects the app and a TV launcher in both directions. Outgoing, it turns a played Video into an
 * entity whose command string is a JSON object, then wraps that entity in a record-write intent.
 * Incoming, it reads the command string from a launcher broadcast and classifies it by its type
 * field. Play commands start the detail page or the player directly; search, channel and
 * special-column commands return an intent for the matching screen. The command keys are shared by
 * the writer (getCmdInfo) and the readers (fillVideoFromCmdinfo and the small JSON helpers), so
 * changing a key on one side breaks the round trip. Each launch branch also sets the application's
 * startup mode, but only when startFromDefault() is true.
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
import com.calmelia.tv.work.partner.entity.HisenseEntity;
import com.calmelia.tv.work.special.SpecialRecommendActivity;
import com.calmelia.tv.work.videodetail.activity.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HisensePartner extends BasePartner {
    // 向海信launcher发送“合作伙伴规范指令集”时需要用到下面的intent action
    public static final String ACTION_PLAY_DETAIL = "com.calmelia.tv";
    /**
     * Action of every intent built by getAddHistoryIntent.
     */
    public static final String ACTION_HISENSE_RECORD_WRITE = "com.hisense.recordwrite";
    /**
     * Value of the type argument given to fillEntity and getCmdInfo: 0 (TYPE_HISTORY) yields a
     * full-screen play command, and any other value, including TYPE_COLLECTION, yields a
     * small-screen one.
     */
    public static final int TYPE_HISTORY = 0;
    public static final int TYPE_COLLECTION = 1;

    // 下面是*合作伙伴规范指令集*中用到的字符串
    private static final String KEY_CURRENT_POSITION = "currentPos";
    public static final String KEY_SUBJECT_ID = "sid";
    public static final String KEY_CATE_ID = "cid";
    public static final String KEY_VIDEO_ID = "vid";
    public static final String KEY_CMD_TYPE = "type";
    // 从海信launcher发过来的key值
    public static final String KEY_HISENSE_STARTUP_MODE = "startUpMode";
    public static final String KEY_HISENSE_SRC_APP = "srcApp";
    public static final String KEY_HISENSE_CMDSTRING = "cmdstring";
    public static final String KEY_HISENSE_CMD_INFO = "cmdInfo";
    public static final String KEY_HISENSE_VIDEO_NAME = "videoName";
    public static final String KEY_HISENSE_VIDEO_TYPE = "videoType";
    public static final String KEY_HISENSE_VIDEO_IMG_URL = "videoImgUrl";
    public static final String KEY_HISENSE_EPISODE_NAME = "episodeName";
    public static final String KEY_HISENSE_CURRENT_POSITION = "currentPosition";
    public static final String KEY_HISENSE_DURATION = "duration";
    // 如果用户通过note发送过来的类型
    public static final String KEY_HISENSE_RECOMMEND = "RECOMMEND";
    public static final String KEY_HISENSE_FROM_TV = "isFromTV";
    public static final String KEY_CLASSIFICATION_CODE = "statCode";
    public static final String KEY_HISENSE_VIDEO = "video";
    public static final String KEY_SPECIAL_CODE = "specialCode";
    /**
     * Same string as KEY_SEARCH_RESULT_ACTIVITY_KEY_WORD, but this one names the JSON field in an
     * incoming command, while the other names the extra handed to the search screen.
     */
    public static final String KEY_SEARCH_KEY_WORD = "keyWord";

    // cmdInfo type字段常量
    public static final int CMD_OLD_NEW = -1; // 老版本的串
    public static final int CMD_TYPE_CHANNEL = 0;
    public static final int CMD_TYPE_HOMEPAGE_COLUMN = 1;
    public static final int CMD_TYPE_VIDEO_PLAY_SMALL_SCREEN = 2;
    public static final int CMD_TYPE_VIDEO_PLAY_FULL_SCREEN = 3;
    public static final int CMD_TYPE_SEARCH = 4;

    public static final String KEY_SEARCH_RESULT_ACTIVITY_KEY_WORD = "keyWord";

    public static final String CMD_STRING_SEARCH = "search";
    public static final String TYPE_STARTUP_BROADCAST = "broadcast";

    public HisensePartner() {
        super();
    }

    public HisensePartner(Context context) {
        super(context);
    }

    @Override
    public Video fillVideoFromUri(Uri uri) {
        return null;
    }

    @Override
    public BasePartnerEntity fillEntity(Video video, int type) {
        HisenseEntity mHisenseEntity = new HisenseEntity();
        // The explicit casts narrow played time and duration to the int values the entity stores.
        mHisenseEntity.setCurrentPosition((int) video.getPlayedTime());
        mHisenseEntity.setDuration((int) video.getDuration());
        mHisenseEntity.setEpisodeName(video.getSubjectTitle());
        mHisenseEntity.setVideoImgUrl(video.getBigPic());
        mHisenseEntity.setVideoName(video.getAlbumTitle());
        mHisenseEntity.setVideoType(getVideoType(video.getCategoryId()));
        // The command string is built from the same video, so when it comes back
        // fillVideoFromCmdinfo can rebuild the ids and the position.
        String cmdinfo = getCmdInfo(video, type);
        mHisenseEntity.setCmdinfo(cmdinfo);
        LogManager.e("Partner", mHisenseEntity.getCmdinfo());
        return mHisenseEntity;
    }

    /**
     * Maps a numeric category id to the display label sent as videoType. Several ids (1300, 25, 9)
     * share one label, and any id without a case, including whatever StringToInt yields for a
     * non-numeric string, gets the default label.
     */
    private String getVideoType(String cateId) {
        String videoType = "";
        int cateid = FormatUtil.StringToInt(cateId);
        switch (cateid) {
            case 6:
                videoType = "原创";
                break;
            case 1:
                videoType = "电影";
                break;
            case 1300:
            case 25:
            case 9:
                videoType = "新闻";
                break;
            case 33:
                videoType = "星尚";
                break;
            case 2:
                videoType = "电视剧";
                break;
            case 13:
                videoType = "娱乐新闻";
                break;
            case 21:
                videoType = "教育";
                break;
            case 24:
                videoType = "音乐";
                break;
            case 7:
                videoType = "综艺";
                break;
            case 9003:
                videoType = "vip频道";
                break;
            case 9002:
                videoType = "现场";
                break;
            case 26:
                videoType = "深度";
                break;
            case 9001:
                videoType = "播客";
                break;
            case 16:
                videoType = "卡通";
                break;
            case 8:
                videoType = "纪录片";
                break;
            case 9004:
                videoType = "搜狐出品";
                break;
            default:
                videoType = "其他";
                break;
        }
        return videoType;
    }

    @Override
    public BasePartnerEntity fillEntity(int videoId, int categoryId, boolean isVideoType) {
        return null;
    }

    @Override
    public Video fillVideoFromIntent(Intent intent) {
        return null;
    }

    @Override
    public Intent getAddHistoryIntent(BasePartnerEntity entity) {
        Intent addHistoryIntent = null;
        // A null entity, or any entity type other than HisenseEntity, gives a null intent, so
        // callers must check the result before sending it.
        if (entity != null && entity instanceof HisenseEntity) {
            HisenseEntity _entity = (HisenseEntity) entity;
            addHistoryIntent = new Intent();
            addHistoryIntent.setAction(ACTION_HISENSE_RECORD_WRITE);
            addHistoryIntent.putExtra(KEY_HISENSE_STARTUP_MODE, _entity.getStartUpMode());
            addHistoryIntent.putExtra(KEY_HISENSE_SRC_APP, _entity.getSrcApp());
            // The cmdstring extra is always sent empty; the command itself travels in the cmdInfo
            // extra.
            addHistoryIntent.putExtra(KEY_HISENSE_CMDSTRING, "");
            addHistoryIntent.putExtra(KEY_HISENSE_CMD_INFO, _entity.getCmdinfo());
            addHistoryIntent.putExtra(KEY_HISENSE_VIDEO_NAME, _entity.getVideoName());
            addHistoryIntent.putExtra(KEY_HISENSE_VIDEO_TYPE, _entity.getVideoType());
            addHistoryIntent.putExtra(KEY_HISENSE_VIDEO_IMG_URL, _entity.getVideoImgUrl());
            addHistoryIntent.putExtra(KEY_HISENSE_EPISODE_NAME, _entity.getEpisodeName());
            addHistoryIntent.putExtra(KEY_HISENSE_CURRENT_POSITION, _entity.getCurrentPosition());
            addHistoryIntent.putExtra(KEY_HISENSE_DURATION, _entity.getDuration());
        }
        return addHistoryIntent;
    }

    @Override
    public Intent getAddCollectionIntent(BasePartnerEntity entity) {
        return null;
    }

    @Override
    public Intent getDelIntent(BasePartnerEntity entity) {
        return null;
    }

    @Override
    public boolean isNeedFullPlay(Bundle extras) {
        return true;
    }

    @Override
    public Intent getIntentFromBroadcast(Intent intent) {
        if (intent == null) {
            return null;
        }
        // 从launcher启动时候传递过来的命令串，cmdInfo为空时读取RECOMMEND
        String cmdInfo = intent.getStringExtra(KEY_HISENSE_CMD_INFO);
        if (StringUtil.isEmptyStr(cmdInfo)) {
            cmdInfo = intent.getStringExtra(KEY_HISENSE_RECOMMEND);
        }

        // Normalisation runs before the empty check, so a value that comes back empty from
        // modify2Json also ends the method with null.
        cmdInfo = PartnerUtils.modify2Json(cmdInfo);
        LogManager.e("receiver", "getIntentFromBroadcast cmdInfo : " + cmdInfo);
        if (StringUtil.isEmptyStr(cmdInfo)) {
            return null;
        }
        Intent fromLaunchIntent = null;
        // A command whose type cannot be read becomes CMD_OLD_NEW and is handled by the play
        // branch below.
        int type = getCmdType(cmdInfo);
        // Play commands never produce a returned intent: both sub-branches start an activity on
        // the application context themselves and leave fromLaunchIntent null.
        if (isPlayVideo(type)) {
            Video entity = fillVideoFromCmdinfo(cmdInfo);
            if (entity == null) {
                return null;
            }
            // The category id decides the screen: long videos open the detail page with playback
            // by vid, and short ones go straight to the player with a one-item list starting at
            // index 0.
            boolean isLong = CategoryUtil.isLongVideo(FormatUtil.StringToInt(entity.getCategoryId()));
            if (isLong) {
                Intent intent1 = new Intent();
                intent1.setClass(context.getApplicationContext(), VideoDetailActivity.class);
                intent1.putExtra("video", entity);
                intent1.putExtra("videoSource", "21");
                // 根据vid播放
                intent1.putExtra("play_by_vid", true);
                // NEW_TASK is required because the application context has no activity task of its
                // own; CLEAR_TOP clears the activities above an existing detail page in its task
                // instead of stacking another one.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // 全屏播放
                intent1.putExtra("isNeedFullPlay", true);
                // The long-video path starts the detail page itself and returns null.
                context.getApplicationContext().startActivity(intent1);
                // Each branch sets its own startup mode, 2 for play, 3 for search, 4 for channel
                // and 1 for special column, and only when startFromDefault() is true.
                if (SohuApplication.startFromDefault()) {
                    SohuApplication.setStartupMode(2);
                }
            } else {
                List<LongShortVideo> longShortVideos = new ArrayList<LongShortVideo>();
                // The player receives the translated category code as a string, not the raw
                // category id.
                int cateCode = CategoryUtil.translateCateCodeId(FormatUtil.StringToInt(entity.getCategoryId()));
                LongShortVideo longShortVideo = getShortVideo(entity);
                longShortVideos.add(longShortVideo);
                PlayerActivity.start(context.getApplicationContext(), longShortVideos, 0, Integer.toString(cateCode),
                        true, "21", true, false);
                if (SohuApplication.startFromDefault()) {
                    SohuApplication.setStartupMode(2);
                }
            }
        } else if (isSearch(type)) {
            // 搜索接口
            String keyword = getSearchKey(cmdInfo);
            // getSearchKey gives null only when the command is not valid JSON; the search screen
            // then receives an empty keyword rather than null.
            if (keyword == null) {
                keyword = "";
            }

            fromLaunchIntent = new Intent(context, SearchResultActivity.class);
            fromLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fromLaunchIntent.putExtra(KEY_SEARCH_RESULT_ACTIVITY_KEY_WORD, keyword);
            if (SohuApplication.startFromDefault()) {
                SohuApplication.setStartupMode(3);
            }
        } else if (isChannelPage(type)) {
            fromLaunchIntent = new Intent(context, CategoryVideoListActivity.class);
            // channel_code is the statCode field: an empty string when the field is absent, or
            // null when the JSON cannot be parsed. It is passed to the list screen as is.
            String channel_code = getChannelId(cmdInfo);
            Bundle bundle = new Bundle();
            bundle.putString("channel_selection", channel_code);
            bundle.putBoolean("isFromLauncher", true);
            fromLaunchIntent.putExtras(bundle);
            fromLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (SohuApplication.startFromDefault()) {
                SohuApplication.setStartupMode(4);
            }
        } else if (isHomeSpecialColumn(type)) {
            fromLaunchIntent = new Intent(context, SpecialRecommendActivity.class);
            Bundle bundle = new Bundle();
            // A missing or empty specialCode yields -1 as the special id.
            bundle.putInt("special_id_key", getSpecialIdFromCmdInfo(cmdInfo));
            fromLaunchIntent.putExtras(bundle);
            fromLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (SohuApplication.startFromDefault()) {
                SohuApplication.setStartupMode(1);
            }
        }

        return fromLaunchIntent;
    }

    @Override
    public String getCmdInfo(Video video, int type) {
        // 旧格式的命令串已停用，始终发送JSON格式
        boolean isLegacyCmdInfo = false;
        String jsonStr = "";
        if (isLegacyCmdInfo) {
            jsonStr = "sid:" + video.getSubjectId() + "," + "cid:" + video.getCategoryId() + "," + "vid:"
                    + video.getPlayId() + "," + KEY_CURRENT_POSITION + ":" + video.getPlayedTime();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(KEY_VIDEO_ID, video.getPlayId());
                // cid and sid are written as integers parsed from their strings, while vid is
                // whatever getPlayId returns; the reader uses optInt for all three.
                jsonObject.put(KEY_CATE_ID, FormatUtil.StringToInt(video.getCategoryId()));
                jsonObject.put(KEY_SUBJECT_ID, FormatUtil.StringToInt(video.getSubjectId()));
                jsonObject.put(KEY_CURRENT_POSITION, video.getPlayedTime());
                // Example: type 0 (TYPE_HISTORY) writes type 3, full screen, and type 1 writes 2,
                // small screen; fillVideoFromCmdinfo turns 3 back into needFullPlay true.
                jsonObject.put(KEY_CMD_TYPE, type == 0 ? CMD_TYPE_VIDEO_PLAY_FULL_SCREEN : CMD_TYPE_VIDEO_PLAY_SMALL_SCREEN);
            } catch (JSONException e1) {
                e1.printStackTrace();
                // On a JSON error an empty command is returned instead of a partly filled object.
                return "";
            }
            jsonStr = jsonObject.toString();
        }

        LogManager.e("PartnerTest", "getCmdInfo send to launcher: " + jsonStr);
        return jsonStr;
    }

    @Override
    public Video fillVideoFromCmdinfo(String cmdInfo) {
        if (cmdInfo == null) {
            return null;
        }
        LogManager.e("PartnerTest", "getCmdInfo from launcher: " + cmdInfo);
        // A string with no quote followed by a colon is taken as the comma-separated form, such as
        // {sid:5,cid:2,vid:99}; anything else is parsed as JSON.
        if (!cmdInfo.contains("\":")) {
            if ((cmdInfo.startsWith("{") && cmdInfo.endsWith("}"))) {
                cmdInfo = cmdInfo.subSequence(1, cmdInfo.length() - 1).toString();
            }
            String[] sc = cmdInfo.split(",");
            LogManager.e("receiver", "cmdInfo = " + cmdInfo);
            Video videoEntity = new Video();
            // Fields are read by position, not by name: for sid:5,cid:2,vid:99, sc[2] gives play
            // id 99, sc[1] category "2" and sc[0] subject "5". Fewer than three parts returns
            // null, and this form sets neither the played time nor full-screen play.
            if (sc.length >= 3) {
                videoEntity.setPlayId(FormatUtil.StringToLong(sc[2].replace("vid:", "")));
                videoEntity.setCategoryId(sc[1].replace("cid:", ""));
                videoEntity.setSubjectId(sc[0].replace("sid:", ""));
            } else {
                videoEntity = null;
            }
            return videoEntity;
        }
        Video videoEntity = null;
        JSONObject jsonObject;
        try {
            LogManager.e("PartnerTest", "getCmdInfo from launcher: " + cmdInfo);
            jsonObject = new JSONObject(cmdInfo);
            // optInt yields 0 for a missing or non-numeric field, so an incomplete JSON command
            // still produces a Video with zero ids rather than null.
            int vid = jsonObject.optInt(KEY_VIDEO_ID);
            int cid = jsonObject.optInt(KEY_CATE_ID);
            int sid = jsonObject.optInt(KEY_SUBJECT_ID);
            int type = jsonObject.optInt(KEY_CMD_TYPE);
            int currentPosition = jsonObject.optInt(KEY_CURRENT_POSITION);
            videoEntity = new Video();
            videoEntity.setPlayId(vid);
            videoEntity.setCategoryId(String.valueOf(cid));
            videoEntity.setSubjectId(String.valueOf(sid));
            videoEntity.setPlayedTime(currentPosition);
            // Start time is the position divided by 1000 with integer division; for example, 90500
            // becomes 90.
            videoEntity.setStartTime(currentPosition / 1000);
            // Only type 3 requests full-screen play; 2, a missing type (read as 0) or any other
            // value leaves it false.
            videoEntity.setNeedFullPlay(type == CMD_TYPE_VIDEO_PLAY_FULL_SCREEN);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return videoEntity;
    }

    /**
     * Returns the statCode field, an empty string if it is absent, or null when cmdInfo is not
     * valid JSON.
     */
    private String getChannelId(String cmdInfo) {
        String channelId = null;
        try {
            JSONObject mJsonObject = new JSONObject(cmdInfo);
            channelId = mJsonObject.optString(KEY_CLASSIFICATION_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channelId;
    }

    /**
     * 从搜索结果的cmdInfo得到搜索关键字
     */
    private String getSearchKey(String cmdInfo) {
        // Stays null only when parsing fails; a missing keyWord field gives an empty string.
        String keyword = null;
        try {
            JSONObject mJsonObject = new JSONObject(cmdInfo);
            keyword = mJsonObject.optString(KEY_SEARCH_KEY_WORD);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keyword;
    }

    /**
     * Returns -1 for unparseable JSON or an empty specialCode; otherwise the trimmed value goes
     * through StringToInt.
     */
    private int getSpecialIdFromCmdInfo(String cmdInfo) {
        JSONObject jsonObject;
        int ret = -1;
        try {
            LogManager.e("PartnerTest", "getCmdInfo from launcher: " + cmdInfo);
            jsonObject = new JSONObject(cmdInfo);
            String columnId = jsonObject.optString(KEY_SPECIAL_CODE);
            if (!StringUtil.isEmptyStr(columnId)) {
                ret = FormatUtil.StringToInt(columnId.trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
        return ret;
    }

    private boolean isChannelPage(int type) {
        return type == CMD_TYPE_CHANNEL;
    }

    private boolean isHomeSpecialColumn(int type) {
        return type == CMD_TYPE_HOMEPAGE_COLUMN;
    }

    private boolean isSearch(int type) {
        return type == CMD_TYPE_SEARCH;
    }

    private boolean isPlayVideo(int type) {
        return type == CMD_TYPE_VIDEO_PLAY_SMALL_SCREEN || type == CMD_TYPE_VIDEO_PLAY_FULL_SCREEN || type == CMD_OLD_NEW;
    }

    private int getCmdType(String cmdInfo) {
        int type = CMD_OLD_NEW;
        if (cmdInfo != null) {
            try {
                // getInt throws when type is missing or cannot be converted to an int, and the
                // constructor throws when cmdInfo is not JSON at all; every such case keeps
                // CMD_OLD_NEW.
                type = new JSONObject(cmdInfo).getInt(KEY_CMD_TYPE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return type;
    }
}
