/*
 * Turns a launcher command, carried as the "cmdInfo" string extra, into navigation inside the app.
 * getIntentFromBroadcast normalizes the string with PartnerUtils.modify2Json, reads its "type"
 * through getCmdType and picks one of three routes. Types 2 and 3 build a Video with
 * fillVideoFromCmdinfo, start the player or detail screen directly and return null. Types 0 and 1
 * return an intent for the category list or the home page. Along the way it updates
 * SohuApplication's startup mode and launcher intent.
 */
package com.calmelia.tv.work.partner.concrete;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.calmelia.tv.activity.PlayerActivity;
import com.calmelia.tv.SohuApplication;
import com.calmelia.tv.entity.Video;
import com.calmelia.tv.util.file.FormatUtil;
import com.calmelia.tv.util.log.LogManager;
import com.calmelia.tv.util.string.StringUtil;
import com.calmelia.tv.utils.CategoryUtil;
import com.calmelia.tv.work.classification.activity.CategoryVideoListActivity;
import com.calmelia.tv.work.classification.entity.LongShortVideo;
import com.calmelia.tv.work.homepage.HomePageActivity;
import com.calmelia.tv.work.partner.base.BasePartner;
import com.calmelia.tv.work.partner.base.PartnerUtils;
import com.calmelia.tv.work.videodetail.activity.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海尔项目的Partner实现
 * Intent cmd = new Intent();
 * cmd.putExtra("cmdInfo","{\"sid\":\"100084\",\"cid\": \"2\",\"vid\": \"2296420\",\"type\":2,\"currentPosition\":1000}");
 */
public class HaierPartner extends BasePartner {

    public static final String ACTION_PLAY_DETAIL = "com.calmelia.tv";
    public static final String KEY_CATE_ID = "cid";
    public static final String KEY_SUBJECT_ID = "sid";
    public static final String KEY_VIDEO_ID = "vid";
    public static final String KEY_VIDEO_IMG_URL = "picUrl";
    public static final String KEY_CURRENT_POSITION = "currentPosition";
    public static final String KEY_SEARCH_KEY_WORD = "keyWord";
    public static final String KEY_CMD_INFO = "cmdInfo";
    public static final String KEY_CMD_TYPE = "type";
    public static final String KEY_COLUMN_ID = "columnId";
    /**
     * These codes are compared against the "type" field. Type 4 has no branch in
     * getIntentFromBroadcast, so a search command ends with a null result.
     */
    public static final int CMD_TYPE_CHANNEL = 0;  //跳到频道页
    public static final int CMD_TYPE_HOMEPAGE_COLUMN= 1;  //跳到主界面专题
    public static final int CMD_TYPE_VIDEO_PLAY_SMALL_SCREEN = 2;  //进入视频小窗播放
    public static final int CMD_TYPE_VIDEO_PLAY_FULL_SCREEN = 3;  //进入视频全屏播放
    public static final int CMD_TYPE_SEARCH = 4;  //跳到搜索页；


    public HaierPartner(Context ctx) {
        super(ctx);
    }

    public HaierPartner() {
    }

    /**
     * This hook, along with the other entity and history/collection hooks and getCmdInfo, returns
     * null; this partner only handles incoming commands.
     */
    @Override
    public BasePartnerEntity fillEntity(Video video, int sortId) {
        return null;
    }

    @Override
    public BasePartnerEntity fillEntity(int videoId, int sortId, boolean isForeign) {
        return null;
    }

    @Override
    public Intent getAddHistoryIntent(BasePartnerEntity partnerEntity) {
        return null;
    }

    @Override
    public Intent getAddCollectionIntent(BasePartnerEntity partnerEntity) {
        return null;
    }

    @Override
    public Intent getDelIntent(BasePartnerEntity partnerEntity) {
        return null;
    }

    @Override
    public Intent getIntentFromBroadcast(Intent intent) {
        // A null broadcast returns before any SohuApplication state is touched.
        if (intent == null) {
            return null;
        }
        Intent openIntent = null;
        Intent tmpIntent = null;
        String cmdinfo = intent.getStringExtra(KEY_CMD_INFO);
        //修改成Json串
        cmdinfo = PartnerUtils.modify2Json(cmdinfo);
        if (StringUtil.isEmptyStr(cmdinfo)) return null;
        LogManager.e("receiver", cmdinfo);
        // A JSON string without "type" gives 0 and opens the channel page, while unparseable input
        // falls back to 2 (small-screen play).
        int cmdType = getCmdType(cmdinfo);
        if (isPlayVideo(cmdType)) {
            Video video = fillVideoFromCmdinfo(cmdinfo);
            // A null Video means JSON parsing failed or the string matched neither supported
            // format.
            if (video == null) return null;
            //跳转到播放页
            openIntent = new Intent();
            // The category id string decides the play route; long-video categories go to the
            // detail screen below.
            boolean isLongVideo = CategoryUtil.isLongVideo(FormatUtil.StringToInt(video.getCategoryId()));
            if (!isLongVideo) { //播放短视频走短视频的播放流程;
                List<LongShortVideo> videos = new ArrayList<>();
                int catecode = CategoryUtil.translateCateCodeId(FormatUtil.StringToInt(video.getCategoryId()));
                LongShortVideo shortVideo = getShortVideo(video);
                videos.add(shortVideo);
                // A short video is played at once as a one-element list starting at index 0, with
                // source "21". The method returns null, so the caller starts nothing and
                // setIntentFromLauncher is skipped.
                PlayerActivity.start(context.getApplicationContext(), videos, 0, Integer
                                .toString(catecode),
                        true, "21", true, false);

                // The startup mode changes only when the app was started by default: 2 for play, 4
                // for channel, 1 for home column.
                if (SohuApplication.startFromDefault()) {
                    SohuApplication.setStartupMode(2);// 第三方启动
                }
                return null;
            }
            // For long videos the detail screen plays by vid, and isNeedFullPlay is true only for
            // type 3.
            openIntent.setClass(context.getApplicationContext(), VideoDetailActivity.class);
            openIntent.putExtra("video", video);
            openIntent.putExtra("videoSource", "21");
            openIntent.putExtra("play_by_vid", true);
            //FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            openIntent.putExtra("isNeedFullPlay",
                    cmdType == CMD_TYPE_VIDEO_PLAY_FULL_SCREEN);
            context.getApplicationContext().startActivity(openIntent);
            if (SohuApplication.startFromDefault()) {
                SohuApplication.setStartupMode(2);// 第三方启动
            }
            // The activity is already started, so it is cleared to make the method return null and
            // skip the flag block below.
            openIntent = null;
        } else if (isChannelPage(cmdType)) {  //跳到分类页
            // The cid value becomes "channel_selection". tmpIntent carries the same bundle plus
            // activityType for setIntentFromLauncher.
            openIntent = new Intent(context, CategoryVideoListActivity.class);
            String channelId = getChannelId(cmdinfo);
            Bundle bundle = new Bundle();
            bundle.putString("channel_selection",
                    channelId);
            openIntent.putExtras(bundle);
            tmpIntent = new Intent();
            tmpIntent.putExtras(bundle);
            tmpIntent.putExtra("activityType", cmdType);
            if (SohuApplication.startFromDefault()) {
                SohuApplication.setStartupMode(4);// 第三方启动
            }
        } else if (isHomeSpecialColumn(cmdType)) {
            openIntent = new Intent(context, HomePageActivity.class);
            Bundle bundle = new Bundle();
            // This is -1 when "columnId" is missing, empty or unparseable.
            int columnid = getColumnIdFromCmdInfo(cmdinfo);
            bundle.putInt("column_id_selection", columnid);
            openIntent.putExtras(bundle);
            tmpIntent = new Intent();
            tmpIntent.putExtras(bundle);
            tmpIntent.putExtra("activityType", cmdType);
            if (SohuApplication.startFromDefault()) {
                SohuApplication.setStartupMode(1);// 第三方启动
            }
        }
        // On the long-video play path and for unmatched types, tmpIntent is still null here.
        SohuApplication.setIntentFromLauncher(tmpIntent);
        if (openIntent != null) {
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return openIntent;
    }

    @Override
    public boolean isNeedFullPlay(Bundle bundle) {
        return false;
    }

    @Override
    public String getCmdInfo(Video video, int data) {
        return null;
    }

    @Override
    public Video fillVideoFromCmdinfo(String cmdinfo) {
        Video video = null;
        // Two formats are accepted: JSON when the string contains a double quote, otherwise
        // comma-separated key:value pairs. Any other string returns null.
        if (StringUtil.isEmptyStr(cmdinfo)) return null;
        //新的协议格式：{"vid":"1111111","cid":"2","sid":"100047","currentPosition":"10000","type":"2"}
        if (cmdinfo.contains("\"")) {
            try {
                LogManager.i("PartnerTest", "getCmdInfo from launcher: " + cmdinfo);
                video = new Video();
                JSONObject jsonObject = new JSONObject(cmdinfo);
                // Missing keys give "" from optString, so the ids are whatever StringToInt makes
                // of an empty string. The JSON route stores the position as playedTime, while the
                // plain route stores it as startTime.
                video.setPlayId(FormatUtil.StringToInt(jsonObject.optString(KEY_VIDEO_ID)));
                video.setCategoryId(jsonObject.optString(KEY_CATE_ID));
                video.setSubjectId(jsonObject.optString(KEY_SUBJECT_ID));
                video.setBigPic(jsonObject.optString(KEY_VIDEO_IMG_URL));
                video.setPlayedTime(jsonObject.optInt(KEY_CURRENT_POSITION));
            } catch (JSONException e1) {
                e1.printStackTrace();
                // Malformed JSON yields null rather than a partly filled Video.
                video = null;
            }
        } else if (cmdinfo.contains(":") && cmdinfo.contains(",")) {
            //协议格式：sid:100312,cid:21,vid:1836535,currentPosition:100
            String[] infos = cmdinfo.split(",");
            video = new Video();
            // With fewer than three parts, a Video with nothing set is returned, not null.
            if (infos.length >= 3) {
                video.setSubjectId(infos[0].replace("sid:", ""));
                video.setCategoryId(infos[1].replace("cid:", ""));
                video.setPlayId(FormatUtil.StringToLong(infos[2].replace("vid:", "")));
            }
            if (infos.length >= 4) {
                video.setStartTime(FormatUtil.StringToInt(infos[3].replace("currentPosition:", "")));
            }
        }
        return video;
    }

    @Override
    public Video fillVideoFromUri(Uri uri) {
        if (uri == null)
            return null;
        // The whole URI string is parsed as a JSON object; missing or null keys become a single
        // space.
        String jsonString = uri.toString();
        Log.e("haier", "jsonString" + " : " + jsonString);
        Video v = new Video();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String categoryid = jsonObject.isNull(KEY_CATE_ID) ? " " : jsonObject.getString(KEY_CATE_ID);
            String subjectId = jsonObject.isNull(KEY_SUBJECT_ID) ? " " : jsonObject.getString(KEY_SUBJECT_ID);
            String playId = jsonObject.isNull(KEY_VIDEO_ID) ? " " : jsonObject.getString(KEY_VIDEO_ID);
            v.setCategoryId(categoryid);
            v.setSubjectId(subjectId);
            v.setPlayId(FormatUtil.StringToLong(playId));
        } catch (JSONException e1) {
            // On a parse failure the empty Video is still returned, not null.
            e1.printStackTrace();
        }
        return v;
    }

    @Override
    public Video fillVideoFromIntent(Intent intent) {
        if (intent == null) return null;
        // This literal equals KEY_CMD_INFO, so the same two formats apply.
        String cmdinfo = intent.getStringExtra("cmdInfo");
        return fillVideoFromCmdinfo(cmdinfo);
    }

    private String getChannelId(String cmdinfo) {
        String channelId = null;
        try {
            JSONObject jsonObject = new JSONObject(cmdinfo);
            // This gives "" when "cid" is absent and null when the string is not valid JSON.
            channelId = jsonObject.optString(KEY_CATE_ID);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return channelId;
    }


    private int getColumnIdFromCmdInfo(String cmdinfo) {
        int columnid = -1;
        try {
            LogManager.e("PartnerTest", "getCmdInfo from launcher: " + cmdinfo);
            JSONObject jsonObject = new JSONObject(cmdinfo);
            String sid = jsonObject.optString(KEY_COLUMN_ID);
            if (!StringUtil.isEmptyStr(sid)) {
                columnid = FormatUtil.StringToInt(sid.trim());
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return columnid;
    }

    private boolean isChannelPage(int cmdType) {
        if (cmdType == CMD_TYPE_CHANNEL) return true;
        return false;
    }

    private boolean isHomeSpecialColumn(int cmdType) {
        if (cmdType == CMD_TYPE_HOMEPAGE_COLUMN) return true;
        return false;
    }

    /**
     * 是否需要播放视频
     */
    private boolean isPlayVideo(int cmdType) {
        if (cmdType == CMD_TYPE_VIDEO_PLAY_SMALL_SCREEN ||
                cmdType == CMD_TYPE_VIDEO_PLAY_FULL_SCREEN) return true;
        return false;
    }

    /**
     * 解析命令类型，解析失败时按小窗播放处理
     */
    private int getCmdType(String cmdinfo) {
        // optInt returns 0 when "type" is absent, which routes to the channel page.
        int type = 0;
        try {
            JSONObject jsonObject = new JSONObject(cmdinfo);
            type = jsonObject.optInt(KEY_CMD_TYPE);
        } catch (JSONException e1) {
            type = CMD_TYPE_VIDEO_PLAY_SMALL_SCREEN;
            e1.printStackTrace();
        }
        return type;


    }
}
