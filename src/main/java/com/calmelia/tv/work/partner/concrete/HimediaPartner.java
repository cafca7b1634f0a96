/*
 * Converts between the app's Video objects and broadcast intents exchanged with the launcher. On
 * the way out, fillEntity builds a HimediaEntity whose cmd is the JSON made by getCmdInfo, and
 * getAddHistoryIntent, getAddCollectionIntent and getDelIntent turn that entity into a broadcast.
 * On the way in, getIntentFromBroadcast reads the "cmd" JSON and dispatches on its "type". Play
 * types start a detail or player activity at once and return null. Channel and special-column
 * types return an intent for the caller to start. The JSON keys written by getCmdInfo are the ones
 * fillVideoFromCmdinfo reads back, so a key change must be made in both.
 */
package com.calmelia.tv.work.partner.concrete;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calmelia.tv.activity.PlayerActivity;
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
import com.calmelia.tv.work.partner.entity.HimediaEntity;
import com.calmelia.tv.work.special.SpecialRecommendActivity;
import com.calmelia.tv.work.videodetail.activity.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合作伙伴
 */
public class HimediaPartner extends BasePartner {

	public HimediaPartner() {
	}

	public HimediaPartner(Context context) {
		super(context);
	}

	public static final String ACTION_PLAY_DETAIL = "com.calmelia.tv";

	/**
	 * Broadcast actions sent to the launcher: add one favourite (getAddCollectionIntent), delete
	 * one favourite or clear all of them (getDelIntent); ACTION_PLAY_STOP carries a play-history
	 * record.
	 */
	public static final String ACTION_COLLECTION = "com.himedia.video.action.ACTION_ADD_FAVRECORD";

	public static final String ACTION_DEL_COLLECTION = "com.himedia.video.action.ACTION_DELETE_FAVRECORD";
	
	public static final String ACTION_PLAY_STOP = "com.himedia.playrecord.action";

	public static final String ACTION_DEL_ALL_COLLECTION = "com.himedia.video.action.ACTION_CLEAR_FAVRECORD";

	/**
	 * Extra read from incoming broadcasts; it holds the command JSON and is the same string as
	 * KEY_CMD_INFO.
	 */
	public static final String CONSTANT_CMDINFO_KEY = "cmd";

	/**
	 * Keys inside incoming command JSON, read by getChannelId and getSpecialIdFromCmdInfo.
	 */
	public static final String KEY_CLASSIFICATION_CODE = "statCode";
	public static final String KEY_SPECIAL_CODE = "specialCode";

	/**
	 * Values of "type" in the command JSON. getCmdType falls back to -1 when "type" is missing or
	 * unreadable, and that value takes the older direct-play branch. CMD_TYPE_SEARCH has no
	 * branch, so it yields null.
	 */
	public static final int CMD_OLD_NEW = -1;
	public static final int CMD_TYPE_CHANNEL = 0;
	public static final int CMD_TYPE_HOMEPAGE_COLUMN = 1;
	public static final int CMD_TYPE_VIDEO_PLAY_SMALL_SCREEN = 2;
	public static final int CMD_TYPE_VIDEO_PLAY_FULL_SCREEN = 3;
	public static final int CMD_TYPE_SEARCH = 4;

	public static final String CONSTANT_VIDEO_CALL_BACK = "sendBroadcast";
	public static final String CONSTANT_VIDEO_SOURCE = "calmelia";

	/**
	 * Values of the type argument: history makes getCmdInfo write full-screen type 3, any other
	 * value writes 2, and fillEntity(int, int, boolean) builds an entity only for collection.
	 */
	public static final int TYPE_HISTORY = 0;
	public static final int TYPE_COLLECTION = 1;
	public static final String KEY_VIDEO_ID = "vid";
	public static final String KEY_CMD_INFO = "cmd";
	public static final String KEY_CURRENT_POSITION = "currentPosition";
	public static final String KEY_CMD_TYPE = "type";
	public static final String KEY_VIDEO_IMG_URL = "videoImgUrl";
	public static final String KEY_VIDEO_NAME = "videoName";
	public static final String KEY_VIDEO_ACTION = "videoAction";
	public static final String KEY_VIDEO_SOURCE = "videoSource";
	public static final String KEY_VIDEO_CALLBACK = "videoCallback";
	public static final String KEY_CMDINFO_KEY = "key";
	public static final String KEY_CMDINFO_VALUE = "value";
	public static final String KEY_CATE_ID = "cid";
	public static final String KEY_SUBJECT_ID = "sid";

	@Override
	public BasePartnerEntity fillEntity(Video video, int type) {
		// A null video gives a null entity. Both cmd and value receive the same JSON string, so a
		// playId of 123 becomes vid "123" plus a cmd whose "vid" is 123.
		HimediaEntity vhi = null;
		if (video != null) {
			vhi = new HimediaEntity();
			vhi.setVid(Long.toString(video.getPlayId()));
			LogManager.e("PartnerTest", video.getPlayId()+"");
			vhi.setVideoImgUrl(PartnerUtils.getVerPicPath(video));
			vhi.setVideoName(video.getAlbumTitle());
			String cmdInfo = getCmdInfo(video, type);
			vhi.setCmd(cmdInfo);
			vhi.setValue(cmdInfo);
			LogManager.e("UserApi", cmdInfo);
		}

		return vhi;

	}

	@Override
	public BasePartnerEntity fillEntity(int album_id, int type, boolean isDelAll) {
		// Any type other than TYPE_COLLECTION returns null. When isDelAll is true, vid stays unset
		// and getDelIntent sends the clear-all action instead of a single delete.
		HimediaEntity vhi = null;
		if (type == TYPE_COLLECTION) {
			vhi = new HimediaEntity();
			vhi.setClearDel(isDelAll);
			vhi.setType(type);
			if (!isDelAll) {
				vhi.setVid(Integer.toString(album_id));
				LogManager.e("PartnerTest", album_id+"");
			}
		}

		return vhi;
	}

	@Override
	public Intent getAddHistoryIntent(BasePartnerEntity vhi) {
		Intent intent = null;
		// instanceof is false for null, so a null or foreign entity type gives a null intent that
		// callers must check.
		if (vhi != null && vhi instanceof HimediaEntity) {
			HimediaEntity entity = (HimediaEntity) vhi;
			intent = new Intent();
			intent.setAction(ACTION_PLAY_STOP);
			intent.putExtra(KEY_VIDEO_ID, entity.getVid());
			intent.putExtra(KEY_VIDEO_IMG_URL, entity.getVideoImgUrl());
			intent.putExtra(KEY_VIDEO_NAME, entity.getVideoName());
			intent.putExtra(KEY_CMD_INFO, entity.getCmd());
			intent.putExtra(KEY_VIDEO_ACTION, entity.getVideoAction());
			intent.putExtra(KEY_VIDEO_SOURCE, entity.getVideoSource());
			intent.putExtra(KEY_VIDEO_CALLBACK, entity.getVideoCallback());
			// setFlags replaces all flags; FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast also
			// reach receivers in packages that are in the stopped state.
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		return intent;
	}

	@Override
	public Intent getAddCollectionIntent(BasePartnerEntity vhi) {
		Intent intent = null;
		if (vhi != null && vhi instanceof HimediaEntity) {
			HimediaEntity entity = (HimediaEntity) vhi;
			intent = new Intent();
			intent.setAction(ACTION_COLLECTION);
			intent.putExtra(KEY_VIDEO_ID, entity.getVid());
			intent.putExtra(KEY_VIDEO_IMG_URL, entity.getVideoImgUrl());
			intent.putExtra(KEY_VIDEO_NAME, entity.getVideoName());
			intent.putExtra(KEY_VIDEO_ACTION, entity.getVideoAction());
			intent.putExtra(KEY_VIDEO_SOURCE, entity.getVideoSource());
			intent.putExtra(KEY_VIDEO_CALLBACK, entity.getVideoCallback());
			// Unlike the history broadcast, which sends the JSON under "cmd", the collection
			// broadcast sends it under "value" and the entity's key under "key".
			intent.putExtra(KEY_CMDINFO_KEY, entity.getKey());
			intent.putExtra(KEY_CMDINFO_VALUE, entity.getCmd());
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		return intent;
	}

	@Override
	public Intent getDelIntent(BasePartnerEntity vhi) {
		Intent intent = null;
		if (vhi != null && vhi instanceof HimediaEntity) {
			HimediaEntity entity = (HimediaEntity) vhi;
			intent = new Intent();
			// isClearDel decides between deleting one favourite by vid and clearing every
			// favourite; either way the video source is attached.
			if (!entity.isClearDel()) {
				intent.setAction(ACTION_DEL_COLLECTION);
				LogManager.e("PartnerTest", entity.getVid()+"");
				intent.putExtra(KEY_VIDEO_ID, entity.getVid());
			} else {
				intent.setAction(ACTION_DEL_ALL_COLLECTION);
			}
			
			intent.putExtra(KEY_VIDEO_SOURCE, entity.getVideoSource());
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		return intent;
	}

	/**
	 * receiver部分逻辑：
	 * 解析类型，按类型进入视频详情、视频播放、频道页面或专题页面。
	 */

	@Override
	public Intent getIntentFromBroadcast(Intent intent) {
		Intent newIntent = null;
		if (intent == null) {
			return null;
		}
	    // The command arrives under "cmd" and is passed through PartnerUtils.modify2Json before
	    // parsing; an empty result stops processing with null.
	    String cmdInfo = intent.getStringExtra(CONSTANT_CMDINFO_KEY);
	    cmdInfo = PartnerUtils.modify2Json(cmdInfo);
	    if (StringUtil.isEmptyStr(cmdInfo)){
	    	return null;
	    }
	    LogManager.e("receiver", cmdInfo);
	    int cmdType = getCmdType(cmdInfo);
	    if(isPlayVideo(cmdType)){//是否播放视频
	        // getCmdType has already parsed this same string and found a type, so the parse here
	        // succeeds and video is non-null.
	        Video video = fillVideoFromCmdinfo(cmdInfo);
	        newIntent = new Intent();
	        // The category id decides the screen: long videos open the detail page, and others go
	        // straight to the player with a one-item list.
	        boolean isLongVideo = CategoryUtil.isLongVideo(FormatUtil
					.StringToInt(video.getCategoryId()));
			//调用视频详情页面播放视频
		     if (isLongVideo)	{
					newIntent.setClass(context.getApplicationContext(),
							VideoDetailActivity.class);
					newIntent.putExtra("video", video);
					newIntent.putExtra(KEY_VIDEO_SOURCE, "21");
					newIntent.putExtra("play_by_vid", true);
					// 要启动新的栈
					newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					newIntent.putExtra("isNeedFullPlay",
							cmdType == CMD_TYPE_VIDEO_PLAY_FULL_SCREEN);
					// The activity is started here, and newIntent is then cleared so the method
					// returns null and the caller does not start it a second time.
					context.getApplicationContext().startActivity(newIntent);
					newIntent = null;
					// 在启动视频播放时候也要将ＡＰＰ的启动方式进行统计
					if (SohuApplication.startFromDefault()) {
						SohuApplication.setStartupMode(2);
					}
			} else {
				//调用短视频的播放界面
					List<LongShortVideo> data = new ArrayList<LongShortVideo>();
					// The player takes the translated category code as a string rather than the
					// raw category id.
					int catecode = CategoryUtil.translateCateCodeId(FormatUtil
							.StringToInt(video.getCategoryId()));
					LongShortVideo longshortvideo = getShortVideo(video);
					data.add(longshortvideo);
					PlayerActivity.start(
							context.getApplicationContext(),
							data,
							0,
							Integer.toString(catecode),
							true,
							"21", true,
							false);
					// 在启动视频播放时候也要将ＡＰＰ的启动方式进行统计
					if (SohuApplication.startFromDefault()) {
						SohuApplication.setStartupMode(2);
					}
					newIntent=null;
			}
		}else if(isChannelPage(cmdType)){//频道页面：分类列表页面
			// For a channel page the intent is returned unstarted. The statCode string is passed
			// as channel_selection, and it is an empty string when the key is absent.
			newIntent = new Intent(context, CategoryVideoListActivity.class);
	        String cateCode = getChannelId(cmdInfo);
	        Bundle bundle = new Bundle();
	        bundle.putString("channel_selection", cateCode);
	        newIntent.putExtras(bundle);
	        // 要启动新的栈
			newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (SohuApplication.startFromDefault()) {
				SohuApplication.setStartupMode(4);
			}
		}else if(isHomeSpecialColumn(cmdType)){//首页--专题栏目，进入指定专题的栏目页面（专题推荐）
			newIntent = new Intent(context, SpecialRecommendActivity.class);
			Bundle param = new Bundle();
			// specialCode is -1 when the key is absent or blank, and otherwise the trimmed string
			// converted by FormatUtil.StringToInt.
			int specialCode = getSpecialIdFromCmdInfo(cmdInfo);
			param.putInt("special_id_key", specialCode);
			newIntent.putExtras(param);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (SohuApplication.startFromDefault()) {
				SohuApplication.setStartupMode(1);
			}
		}else if(cmdType==-1){//老的播放码流：直接点播视频
			  Video video = fillVideoFromCmdinfo(cmdInfo);
			  // A parse failure here makes fillVideoFromCmdinfo return null, and the method then
			  // gives up with null.
			  if (video == null) {
				  return null;
			  }
		        newIntent = new Intent();
				boolean isLongVideo = CategoryUtil.isLongVideo(FormatUtil
						.StringToInt(video.getCategoryId()));
				if (isLongVideo) {
			        //调用视频详情页面播放视频
					newIntent.setClass(context.getApplicationContext(),
							VideoDetailActivity.class);
					newIntent.putExtra("video", video);
					newIntent.putExtra(KEY_VIDEO_SOURCE, "21");
					newIntent.putExtra("play_by_vid", true);
					// Only this older branch marks the detail page as opened from a push.
					newIntent.putExtra("is_from_push", true);
					// 要启动新的栈
					newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					newIntent.putExtra("isNeedFullPlay",
							cmdType == CMD_TYPE_VIDEO_PLAY_FULL_SCREEN);
					context.getApplicationContext().startActivity(newIntent);
					newIntent = null;
				} else {//调用短视频的播放界面
					List<LongShortVideo> data = new ArrayList<LongShortVideo>();
					int catecode = CategoryUtil.translateCateCodeId(FormatUtil
							.StringToInt(video.getCategoryId()));
					LongShortVideo longshortvideo = getShortVideo(video);
					data.add(longshortvideo);
					PlayerActivity.start(
							context.getApplicationContext(),
							data,
							0,
							Integer.toString(catecode),
							true,
							"21", true,
							true);
				}
				// 在启动视频播放时候也要将ＡＰＰ的启动方式进行统计
				if (SohuApplication.startFromDefault()) {
					SohuApplication.setStartupMode(2);
				}
		}
		
		// Null for the play branches and for types with no branch, such as CMD_TYPE_SEARCH.
		return newIntent;
	}
	
	//是否需要全屏播放
	@Override
	public boolean isNeedFullPlay(Bundle data) {
		if (data == null) {
			return false;
		}
		// The flag read here is the one fillVideoFromCmdinfo sets when the incoming type is 3.
		Video video = (Video) data.getSerializable("video");
		return video.isNeedFullPlay();
	}

	@Override
	public String getCmdInfo(Video video, int type) {
		// Builds JSON such as
		// {"vid":123,"cid":…,"sid":…,"videoImgUrl":"","currentPosition":…,"type":3}. An empty big
		// picture is written as an empty string. If a put throws JSONException, the method returns
		// null.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(KEY_VIDEO_ID, video.getPlayId());
			jsonObj.put(KEY_CATE_ID, FormatUtil.StringToInt(video
					.getCategoryId()));
			jsonObj.put(KEY_SUBJECT_ID, FormatUtil.StringToInt(
					video.getSubjectId()));
			String url = StringUtil.isEmptyStr(video.getBigPic()) ? ""
					: video.getBigPic();
			jsonObj.put(KEY_VIDEO_IMG_URL, url);
			jsonObj.put(KEY_CURRENT_POSITION, video.getPlayedTime());
			jsonObj.put(
					KEY_CMD_TYPE,
					type == TYPE_HISTORY ? CMD_TYPE_VIDEO_PLAY_FULL_SCREEN
							: CMD_TYPE_VIDEO_PLAY_SMALL_SCREEN);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		LogManager.e("PartnerTest",  "getCmdInfo send to launcher: "+jsonObj.toString());
		return jsonObj.toString();
	}

	/**
	 * optInt gives 0 for any missing key. startTime is currentPosition divided by 1000 and
	 * truncated, so 95500 becomes 95. Full-screen play is set only when type equals 3. Malformed
	 * JSON returns null.
	 */
	@Override
	public Video fillVideoFromCmdinfo(String cmdInfo) {
		Video video = null;
		JSONObject jsonObj = null;
		try {
			LogManager.e("PartnerTest", "getCmdInfo from launcher: "+cmdInfo);
			jsonObj = new JSONObject(cmdInfo);
			int vid = jsonObj.optInt(KEY_VIDEO_ID);
			int cid = jsonObj.optInt(KEY_CATE_ID);
			int sid = jsonObj.optInt(KEY_SUBJECT_ID);
			int type = jsonObj.optInt(KEY_CMD_TYPE);
			int cPosition = jsonObj.optInt(KEY_CURRENT_POSITION);
			int startTime = cPosition / 1000;
			String videoImgUrl = jsonObj.optString(KEY_VIDEO_IMG_URL);
			video = new Video();
			video.setPlayId(vid);
			video.setCategoryId(cid+"");
			video.setSubjectId(sid+"");
			video.setBigPic(videoImgUrl);
			video.setPlayedTime(cPosition);
			video.setStartTime(startTime);//断点播放时间
			video.setNeedFullPlay(type == CMD_TYPE_VIDEO_PLAY_FULL_SCREEN);
		} catch (JSONException e) {
			e.printStackTrace();
			video = null;
		}

		return video;
	}

	@Override
	public Video fillVideoFromUri(Uri uri) {
		// Always null; this partner builds videos only from command JSON.
		return null;
	}

	@Override
	public Video fillVideoFromIntent(Intent intent) {
		// Always null, for the same reason as fillVideoFromUri.
		return null;
	}

	//解析column和classification用到的数据
	private String getChannelId(String cmdInfo){
		// Returns null if the JSON does not parse, and an empty string if statCode is missing.
		JSONObject jsonObj = null;
		String channelId = null;
		try {
			jsonObj = new JSONObject(cmdInfo);
			channelId = jsonObj.optString(KEY_CLASSIFICATION_CODE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return channelId;
	}
	
	/**
	 * Defaults to -1, which is kept when the JSON fails to parse or specialCode is blank.
	 */
	private int getSpecialIdFromCmdInfo(String cmdInfo){
		int specialId = -1;
		JSONObject jsonObj = null;
		try {
			LogManager.e("PartnerTest", "getCmdInfo from launcher: "+cmdInfo);
			jsonObj = new JSONObject(cmdInfo);
			String specialCode = jsonObj.optString(KEY_SPECIAL_CODE);
			if(!StringUtil.isEmptyStr(specialCode)) {
				specialId = FormatUtil.StringToInt(specialCode.trim());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return specialId;
	}
	private boolean isChannelPage(int cmdType) {
		return cmdType == CMD_TYPE_CHANNEL;
	}

	private boolean isHomeSpecialColumn(int cmdType) {
		return cmdType == CMD_TYPE_HOMEPAGE_COLUMN;
	}

	private boolean isPlayVideo(int cmdType) {//播放视频：小屏和全屏
		return cmdType == CMD_TYPE_VIDEO_PLAY_SMALL_SCREEN || cmdType == CMD_TYPE_VIDEO_PLAY_FULL_SCREEN;
	}

	/**
	 * getInt throws when "type" is missing or not numeric. The exception is caught and CMD_OLD_NEW
	 * (-1) is kept, so such commands go down the older direct-play path.
	 */
	private int getCmdType(String cmdInfo) {
		JSONObject jsonObj = null;
		int cmdType = CMD_OLD_NEW;
		try {
			jsonObj = new JSONObject(cmdInfo);
			cmdType = jsonObj.getInt(KEY_CMD_TYPE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cmdType;
	}
}
