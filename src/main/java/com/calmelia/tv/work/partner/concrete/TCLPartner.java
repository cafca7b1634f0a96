/*
 * Bridges the app and a TV launcher through broadcast intents: outgoing broadcasts report
 * collections, chase-drama subscriptions, play-stop history and deletions, and incoming launcher
 * broadcasts are turned into app navigation. Outgoing data goes from a Video through fillEntity
 * and getCmdInfo into a TCLEntity, which the get*Intent builders copy into Intent extras. Incoming
 * data goes through getIntentFromBroadcast, which reads the cmdinfo JSON text and the cmdstring
 * extra and then picks a target: player or detail page, search, channel list or special column.
 * Methods that send broadcasts return early when the inherited context is null.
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
import com.calmelia.tv.work.partner.entity.TCLEntity;
import com.calmelia.tv.work.special.SpecialRecommendActivity;
import com.calmelia.tv.work.videodetail.activity.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TCLPartner extends BasePartner {
	/**
	 * Action strings for outgoing broadcasts; the delete actions differ by whether a single video
	 * id or every record is targeted.
	 */
	public static final String ACTION_CHASE_DRAMA = "com.tv.chasedrama";
	public static final String ACTION_PLAY_DETAIL = "com.calmelia.tv";
	public static final String ACTION_TCL_TV_COLLECTION = "com.tv.collection";
	public static final String ACTION_TCL_TV_DEL_ALL_APP_RECORD = "com.tv.tothird.delall";
	public static final String ACTION_TCL_TV_DEL_ALL_TV_RECORD = "com.tv.totcl.delall";
	public static final String ACTION_TCL_TV_DEL_APP_RECORD = "com.tv.tothird.delsingle";
	public static final String ACTION_TCL_TV_DEL_TV_RECORD = "com.tv.totcl.delsingle";
	public static final String ACTION_TCL_TV_PLAY_STOP="com.tv.playstop";
	public static final String CMD_STRING_SEARCH = "search";
	/**
	 * Command types carried in the cmdinfo "type" field: 0 channel, 1 home column, 2 small-screen
	 * play, 3 full-screen play; 4 is not matched by any branch below, since search is detected
	 * through cmdstring instead.
	 */
	public static final int CMD_TYPE_CHANNEL = 0;
	public static final int CMD_TYPE_HOMEPAGE_COLUMN = 1;
	public static final int CMD_TYPE_VIDEO_PLAY_FULL_SCREEN = 3;
	public static final int CMD_TYPE_VIDEO_PLAY_SMALL_SCREEN = 2;
	public static final int CMD_TYPE_SEARCH = 4;
	public static final String KEY_CATE_ID = "cid";
	public static final String KEY_CLASSIFICATION_CODE = "statCode";
	public static final String KEY_CMD_STRING = "cmdstring";
	public static final String KEY_CMD_TYPE = "type";
	public static final String KEY_CURRENT_POSITION = "currentPosition";
	/**
	 * "keyword" is read from the incoming broadcast, while "keyWord", differing only in case, is
	 * the extra passed on to SearchResultActivity.
	 */
	public static final String KEY_SEARCH_KEY_WORD = "keyword";
	public static final String KEY_SEARCH_RESULT_ACTIVITY_KEY_WORD = "keyWord";
	public static final String KEY_SPECIAL_CODE = "specialCode";
	public static final String KEY_SUBJECT_ID = "sid";
	public static final String KEY_TCL_TV_CMD_INFO = "cmdinfo";
	public static final String KEY_TCL_TV_CURRENT_POSITION = "currentPosition";
	public static final String KEY_TCL_TV_DURATION = "duration";
	public static final String KEY_TCL_TV_EPISODE_COUNT = "episodeCount";
	public static final String KEY_TCL_TV_EPISODE_ID = "episodeId";
	public static final String KEY_TCL_TV_EPISODE_NAME = "episodeName";
	public static final String KEY_TCL_TV_IDENTIFIER_TYPE = "identifierType";
	public static final String KEY_TCL_TV_SRC_APP = "srcApp";
	public static final String KEY_TCL_TV_USER_KEY = "userkey";
	public static final String KEY_TCL_TV_VIDEO_ID = "videoId";
	public static final String KEY_TCL_TV_VIDEO_IMG_URL = "videoImgUrl";
	public static final String KEY_TCL_TV_VIDEO_NAME = "videoName";
	public static final String KEY_VIDEO_ID = "vid";
	public static final String KEY_VIDEO_IMG_URL = "videoImgUrl";
	/**
	 * Values stored as the identifier type of delete entities; deleteCollection also sends
	 * TYPE_COLLECTION + 1 (2) for chase-drama subscriptions.
	 */
	public static final int TYPE_COLLECTION = 1;
	public static final int TYPE_HISTORY = 0;

    public TCLPartner() {
		super();
	}
	
	public TCLPartner(Context context) {
		super(context);
	}

	@Override
	public BasePartnerEntity fillEntity(Video video, int playMode) {
		// Played time and duration are narrowed to int, and the numeric play id becomes the
		// episode id string; srcApp and userkey are not set here.
		TCLEntity entity = new TCLEntity();
		entity.setCurrentPosition((int)video.getPlayedTime());
		entity.setDuration((int) video.getDuration());
		entity.setEpisodeCount(video.getTotal());
		entity.setEpisodeId(video.getPlayId()+"");
		entity.setEpisodeName(video.getSubjectTitle());
		entity.setVideoId(video.getSubjectId());
		entity.setVideoImgUrl(video.getBigPic());
		entity.setVideoName(video.getAlbumTitle());
		entity.setCateId(video.getCategoryId());
		// playMode is passed as srcId, so 0 yields a full-screen command type and anything else a
		// small-screen one.
		String cmdInfo = getCmdInfo(video, playMode);
		entity.setCmdinfo(cmdInfo);
		LogManager.e("TCL", entity.getCmdinfo());
		return entity;
	}

	@Override
	public BasePartnerEntity fillEntity(int vid, int subjectId, boolean isClearDel) {
		// Builds a delete-only entity: the second int is stored as the identifier type string, and
		// no cmdinfo or video metadata is filled.
		TCLEntity entity = new TCLEntity();
		entity.setVideoId(vid+"");
		entity.setIdentifierType(subjectId + "");
		entity.setClearDel(isClearDel);
		LogManager.e("TCL", entity.getCmdinfo());
		return entity;
	}

	@Override
	public void deleteCollection(int videoId, int categoryId, boolean isClearDel) {
		if (context == null) {
			return;
		}

		// A collection delete is always attempted first; the subscription delete below is added
		// only for chase-drama categories, so such videos produce two broadcasts.
		Intent delCollectionIntent = getDelIntent(fillEntity(videoId, TYPE_COLLECTION, isClearDel));
		if (delCollectionIntent != null) {
			context.sendBroadcast(delCollectionIntent);
			LogManager.e("PartnerTest", "delCollection: videoId = " + videoId);
		}

		if (PartnerUtils.isChaseDrama(categoryId)) {
			// Identifier type 2 (TYPE_COLLECTION + 1) marks the subscription record rather than
			// the collection record.
			Intent delSubcribeIntent = getDelIntent(fillEntity(videoId, TYPE_COLLECTION + 1, isClearDel));
			if (delSubcribeIntent != null) {
				context.sendBroadcast(delSubcribeIntent);
				LogManager.e("PartnerTest", "delSubscribe: videoId = " + videoId);
			}
		}
	}

	@Override
	public Intent getAddHistoryIntent(BasePartnerEntity entity) {		
		// Returns null for a null or non-TCL entity; otherwise it carries the same eleven extras
		// as the collection intent, under the play-stop action.
		Intent intent = null;
		if (entity != null && entity instanceof TCLEntity) {
			TCLEntity tclEntity = (TCLEntity) entity;
			
			intent = new Intent();
			intent.setAction(ACTION_TCL_TV_PLAY_STOP);			
			intent.putExtra(KEY_TCL_TV_CMD_INFO, tclEntity.getCmdinfo());
			intent.putExtra(KEY_TCL_TV_CURRENT_POSITION, tclEntity.getCurrentPosition());
			intent.putExtra(KEY_TCL_TV_DURATION, tclEntity.getDuration());
			intent.putExtra(KEY_TCL_TV_EPISODE_COUNT, tclEntity.getEpisodeCount());
			intent.putExtra(KEY_TCL_TV_EPISODE_ID, tclEntity.getEpisodeId());
			intent.putExtra(KEY_TCL_TV_EPISODE_NAME, tclEntity.getEpisodeName());
			intent.putExtra(KEY_TCL_TV_SRC_APP, tclEntity.getSrcApp());
			intent.putExtra(KEY_TCL_TV_USER_KEY, tclEntity.getUserkey());
			intent.putExtra(KEY_TCL_TV_VIDEO_ID, tclEntity.getVideoId());
			intent.putExtra(KEY_TCL_TV_VIDEO_IMG_URL, tclEntity.getVideoImgUrl());
			intent.putExtra(KEY_TCL_TV_VIDEO_NAME, tclEntity.getVideoName());
			
		}
		
		return intent;
	}
	
	@Override
	public void uploadCollection(Video video) {
		if (context == null) {
			return;
		}
		
		if (video != null) {			
			// Each intent gets its own freshly filled entity; with playMode TYPE_COLLECTION (1)
			// the cmdinfo type is 2, small screen.
			Intent addCollectionIntent = getAddCollectionIntent(fillEntity(video, TYPE_COLLECTION));
			if (addCollectionIntent != null) {
				LogManager.e("PartnerTest", "uploadCollection");
				context.sendBroadcast(addCollectionIntent);
			}
			
			// getAddSubscribeIntent returns null outside chase-drama categories, so usually only
			// the collection broadcast goes out.
			Intent addSubscribeIntent = getAddSubscribeIntent(fillEntity(video, TYPE_COLLECTION));
			if (addSubscribeIntent != null) {
				LogManager.e("PartnerTest", "uploadSubscribe");
				context.sendBroadcast(addSubscribeIntent);
			}
		}
	}

	@Override
	public Intent getAddCollectionIntent(BasePartnerEntity entity) {
		Intent intent = null;
		if (entity != null && entity instanceof TCLEntity) {
			TCLEntity tclEntity = (TCLEntity) entity;
			// The chase-drama check here only feeds the log; the collection intent is built
			// regardless of category.
			LogManager.e("PartnerTest", PartnerUtils.isChaseDrama(FormatUtil.StringToInt(tclEntity.getCateId())) + "");
			intent = new Intent();
			intent.setAction(ACTION_TCL_TV_COLLECTION);
			intent.putExtra(KEY_TCL_TV_CMD_INFO, tclEntity.getCmdinfo());
			intent.putExtra(KEY_TCL_TV_CURRENT_POSITION, tclEntity.getCurrentPosition());
			intent.putExtra(KEY_TCL_TV_DURATION, tclEntity.getDuration());
			intent.putExtra(KEY_TCL_TV_EPISODE_COUNT, tclEntity.getEpisodeCount());
			intent.putExtra(KEY_TCL_TV_EPISODE_ID, tclEntity.getEpisodeId());
			intent.putExtra(KEY_TCL_TV_EPISODE_NAME, tclEntity.getEpisodeName());
			intent.putExtra(KEY_TCL_TV_SRC_APP, tclEntity.getSrcApp());
			intent.putExtra(KEY_TCL_TV_USER_KEY, tclEntity.getUserkey());
			intent.putExtra(KEY_TCL_TV_VIDEO_ID, tclEntity.getVideoId());
			intent.putExtra(KEY_TCL_TV_VIDEO_IMG_URL, tclEntity.getVideoImgUrl());
			intent.putExtra(KEY_TCL_TV_VIDEO_NAME, tclEntity.getVideoName());
		}		
		return intent;
	}
	
	public Intent getAddSubscribeIntent(BasePartnerEntity entity) {
		Intent intent = null;
		if (entity != null && entity instanceof TCLEntity) {
			TCLEntity tclEntity = (TCLEntity) entity;
			// The category id is stored as a string, so it is converted before the check; a
			// non-chase-drama category leaves intent null.
			if (PartnerUtils.isChaseDrama(FormatUtil.StringToInt(tclEntity.getCateId()))) {
				intent = new Intent();
				intent.setAction(ACTION_CHASE_DRAMA);
				LogManager.e("PartnerTest", PartnerUtils.isChaseDrama(FormatUtil.StringToInt(tclEntity.getCateId())) + "");
				intent.putExtra(KEY_TCL_TV_CMD_INFO, tclEntity.getCmdinfo());
				intent.putExtra(KEY_TCL_TV_CURRENT_POSITION, tclEntity.getCurrentPosition());
				intent.putExtra(KEY_TCL_TV_DURATION, tclEntity.getDuration());
				intent.putExtra(KEY_TCL_TV_EPISODE_COUNT, tclEntity.getEpisodeCount());
				intent.putExtra(KEY_TCL_TV_EPISODE_ID, tclEntity.getEpisodeId());
				intent.putExtra(KEY_TCL_TV_EPISODE_NAME, tclEntity.getEpisodeName());
				intent.putExtra(KEY_TCL_TV_SRC_APP, tclEntity.getSrcApp());
				intent.putExtra(KEY_TCL_TV_USER_KEY, tclEntity.getUserkey());
				intent.putExtra(KEY_TCL_TV_VIDEO_ID, tclEntity.getVideoId());
				intent.putExtra(KEY_TCL_TV_VIDEO_IMG_URL, tclEntity.getVideoImgUrl());
				intent.putExtra(KEY_TCL_TV_VIDEO_NAME, tclEntity.getVideoName());
			}		
		}
		return intent;
	}

	@Override
	public Intent getDelIntent(BasePartnerEntity entity) {
		Intent intent = null;
		if (entity != null && entity instanceof TCLEntity) {
			TCLEntity tclEntity = (TCLEntity) entity;
			
			intent = new Intent();
			// A per-record delete names the video id, while a clear-all delete omits it and relies
			// on the action alone.
			if (!tclEntity.isClearDel()) {
				intent.setAction(ACTION_TCL_TV_DEL_TV_RECORD);
				intent.putExtra(KEY_TCL_TV_VIDEO_ID, tclEntity.getVideoId());
			} else {
				intent.setAction(ACTION_TCL_TV_DEL_ALL_TV_RECORD);
			}
			intent.putExtra(KEY_TCL_TV_CMD_INFO, tclEntity.getCmdinfo());
			intent.putExtra(KEY_TCL_TV_IDENTIFIER_TYPE, tclEntity.getIdentifierType());
			intent.putExtra(KEY_TCL_TV_SRC_APP, tclEntity.getSrcApp());
			intent.putExtra(KEY_TCL_TV_USER_KEY, tclEntity.getUserkey());
			
		}
		
		return intent;
	}

	@Override
	public Intent getIntentFromBroadcast(Intent data) {
		if (data == null) {
			return null;
		}
		
		// The launcher's cmdinfo may arrive without outer braces, so it is normalised before any
		// JSON parsing.
		String record = data.getStringExtra(KEY_TCL_TV_CMD_INFO);
		LogManager.e("receiver",record);
		record = PartnerUtils.modify2Json(record);
		
		String cmdString = data.getStringExtra(KEY_CMD_STRING);
		
		// Nothing to act on when both the command info and the command string are empty, so no
		// navigation happens.
		if (StringUtil.isEmptyStr(record) && StringUtil.isEmptyStr(cmdString)) {
			return null;
		}
		Intent i = null;
		
		LogManager.e("receiver",record);
		// getCmdType yields -1 when record is null or unparseable, and 0 (channel) when the JSON
		// has no "type" key, because optInt defaults to 0.
		int cmdType = getCmdType(record);
		
		// Branch order matters: play commands win over search, and search is checked before
		// channel, so a search broadcast whose cmdinfo lacks "type" still opens search.
		if (isPlayVideo(cmdType)) {
			
			Video v = fillVideoFromCmdinfo(record);
			
			i = new Intent();
			// Long videos open the detail page and short videos go straight to the player; both
			// start the activity here and set i to null, so the caller receives null for any play
			// command.
			boolean isLong = CategoryUtil.isLongVideo(FormatUtil.StringToInt(v.getCategoryId()));
			if(isLong){
				i.setClass(context.getApplicationContext(), VideoDetailActivity.class);
				i.putExtra("video", v);
				i.putExtra("videoSource", "21");
				i.putExtra("play_by_vid", true);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Only command type 3 requests immediate full-screen play on the detail page.
				i.putExtra("isNeedFullPlay", cmdType == 3 ? true : false);
				context.getApplicationContext().startActivity(i);
				if(SohuApplication.startFromDefault()){
					SohuApplication.setStartupMode(2);
				}				
				i = null;
			}else{
				List<LongShortVideo> list = new ArrayList<LongShortVideo>();
				// The short-video player gets a one-item list starting at index 0, with the
				// category code translated to the id it expects.
				int cateId = CategoryUtil.translateCateCodeId(FormatUtil.StringToInt(v.getCategoryId()));
				LongShortVideo vd = getShortVideo(v);
				list.add(vd);
				PlayerActivity.start(context.getApplicationContext(), list, 0,
						Integer.toString(cateId), true, "21", true, false);
				if(SohuApplication.startFromDefault()){
					SohuApplication.setStartupMode(2);
				}
				i = null;
			}
			
		} else if (isSearch(cmdString)) {
	
			String keyWord = getSearchKey(data);
			// getStringExtra gives null when the keyword extra is missing, so an empty string is
			// passed instead.
			keyWord = (keyWord == null) ? "" : keyWord;
	
			i = new Intent(context, SearchResultActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra(KEY_SEARCH_RESULT_ACTIVITY_KEY_WORD, keyWord);
			// The startup mode records which entry route launched the app: 2 for play, 3 for
			// search, 4 for channel, 1 for special column, and only when startFromDefault() holds.
			if(SohuApplication.startFromDefault()){
				SohuApplication.setStartupMode(3);
			}
		} else if (isChannelPage(cmdType)) {

			i = new Intent(context, CategoryVideoListActivity.class);
			// Missing "statCode" gives an empty string; a JSON parse failure gives null.
			String channelSelection = getChannelId(record);			
			Bundle bd = new Bundle();
			bd.putString("channel_selection", channelSelection);
			bd.putBoolean("isFromLauncher", true);
			i.putExtras(bd);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if(SohuApplication.startFromDefault()){
				SohuApplication.setStartupMode(4);
			}
		} else if (isHomeSpecialColumn(cmdType)) {

			i = new Intent(context, SpecialRecommendActivity.class);
			// -1 is passed when the special code is absent, empty or unparseable.
			int specialId = getSpecialIdFromCmdInfo(record);
			Bundle bd = new Bundle();
			bd.putInt("special_id_key", specialId);
			i.putExtras(bd);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if(SohuApplication.startFromDefault()){
				SohuApplication.setStartupMode(1);
			}
		}
		return i;
	}

	@Override
	public boolean isNeedFullPlay(Bundle data) {
		// Reads the serialized Video under "video"; a null bundle means no full-screen request.
		if (data == null) {
			return false;
		}
		
		Video v = (Video) data.getSerializable("video");
		return v.isNeedFullPlay();
	}

	@Override
	public String getCmdInfo(Video video, int srcId) {
		
		JSONObject json = new JSONObject();
		try {
			// The play id is written as a string, so playId 123 becomes "vid":"123";
			// fillVideoFromCmdinfo converts it back with StringToInt.
			json.put(KEY_VIDEO_ID, Long.toString(video.getPlayId()));
			json.put(KEY_CATE_ID, video.getCategoryId());
			json.put(KEY_SUBJECT_ID, video.getSubjectId());
			// An empty picture URL is written as "" so the key is always present.
			json.put(KEY_VIDEO_IMG_URL,StringUtil.isEmptyStr(video.getBigPic())?"":video.getBigPic());
			json.put(KEY_CURRENT_POSITION, video.getPlayedTime());
			// srcId 0 gives type 3 (full screen); any other value, for example 1, gives type 2.
			json.put(KEY_CMD_TYPE, (srcId == 0) ? CMD_TYPE_VIDEO_PLAY_FULL_SCREEN : CMD_TYPE_VIDEO_PLAY_SMALL_SCREEN);

		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON failure yields null, which fillEntity stores as the entity's cmdinfo.
			return null;
		}
		
		LogManager.e("PartnerTest", "getCmdInfo send to launcher: " + json.toString());
		return json.toString();
	}

	@Override
	public Video fillVideoFromCmdinfo(String cmdinfo) {

		if (cmdinfo == null) {
			return null;
		}

		LogManager.e("PartnerTest", "getCmdInfo from launcher: " + cmdinfo);
		// Uses the private brace-completing helper rather than the PartnerUtils one used in
		// getIntentFromBroadcast.
		String cmdinfo_json = modify2Json(cmdinfo);
		LogManager.i("PartnerTest", "getCmdInfo from launcher: " + cmdinfo_json);

		Video v = new Video();
		JSONObject json;
		try {
			json = new JSONObject(cmdinfo_json);
			// optString and optInt return "" and 0 for missing keys, so absent fields become empty
			// strings or zero rather than exceptions.
			String vid = json.optString(KEY_VIDEO_ID);
			String cid = json.optString(KEY_CATE_ID);
			String sid = json.optString(KEY_SUBJECT_ID);
			int currentPosition = json.optInt(KEY_CURRENT_POSITION);
			String imgUrl = json.optString(KEY_VIDEO_IMG_URL);
			int type = json.optInt(KEY_CMD_TYPE);

			v.setPlayId(FormatUtil.StringToInt(vid));
			v.setCategoryId(cid);
			v.setSubjectId(sid);
			v.setBigPic(imgUrl);
			v.setPlayedTime(currentPosition);
			// Integer division by 1000 truncates: a position of 95500 gives a start time of 95.
			v.setStartTime(currentPosition / 1000);
			// Only type 3 marks full-screen play; type 2, 0 or a missing type all leave it false.
			v.setNeedFullPlay(type == CMD_TYPE_VIDEO_PLAY_FULL_SCREEN);
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return v;
	}
	
	/**
	 * 补全 cmdinfo 首尾缺少的大括号，使其可按 JSON 解析.
	 */
	private String modify2Json(String cmdinfo) {
		
		if (cmdinfo == null) {
			return null;
		}
		
		// The checks are independent, so an empty string becomes "{}" and "\"a\":1}" gains only
		// the opening brace.
		if (!cmdinfo.startsWith("{")) {
			cmdinfo = "{" + cmdinfo;
		}
		
		if (!cmdinfo.endsWith("}")) {
			cmdinfo += "}";
		}
		
		return cmdinfo;
	}
	
	@Override
	public Video fillVideoFromUri(Uri uri) {
		return null;
	}

	@Override
	public Video fillVideoFromIntent(Intent intent) {
		return null;
	}

	private String getChannelId(String cmdInfo) {
		
		String channelSelection = null;
		try {
			JSONObject json = new JSONObject(cmdInfo);
			channelSelection = json.optString(KEY_CLASSIFICATION_CODE);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return channelSelection;
	}

	private String getSearchKey(Intent data) {

		// getStringExtra can still return null when the extra is absent, even though result starts
		// as "".
		String result = "";
		if (data != null) {
			result = data.getStringExtra(KEY_SEARCH_KEY_WORD);
		}

		return result;
	}
	

	
	private int getSpecialIdFromCmdInfo(String cmdInfo) {
		
		int specialId = -1;
		try {
			LogManager.e("PartnerTest", "getCmdInfo from launcher: " + cmdInfo);
			JSONObject json = new JSONObject(cmdInfo);
			String specialCode = json.optString(KEY_SPECIAL_CODE);

			if (!StringUtil.isEmptyStr(specialCode)) {
				// The code is trimmed before conversion so surrounding spaces do not affect the
				// id.
				specialId = FormatUtil.StringToInt(specialCode.trim());
			}

		} catch (JSONException e) {
			specialId = -1;
			e.printStackTrace();
		}
		return specialId;
	}

	private boolean isPlayVideo(int cmdType) {
		return cmdType == CMD_TYPE_VIDEO_PLAY_SMALL_SCREEN
				|| cmdType == CMD_TYPE_VIDEO_PLAY_FULL_SCREEN;
	}

	private boolean isChannelPage(int cmdType) {
		return cmdType == CMD_TYPE_CHANNEL;
	}

	private boolean isHomeSpecialColumn(int cmdType) {
		return cmdType == CMD_TYPE_HOMEPAGE_COLUMN;
	}

	private boolean isSearch(String cmdString) {

		// Match is exact and case-sensitive: only "search" qualifies.
		return !StringUtil.isEmptyStr(cmdString)
				&& cmdString.equals(CMD_STRING_SEARCH);
	}

	private int getCmdType(String cmdInfo) {
		
		int type = -1;
		
		try {
			if (cmdInfo != null) {
	
				JSONObject json;
				json = new JSONObject(cmdInfo);
	
				// optInt returns 0 when "type" is absent, which getIntentFromBroadcast treats as a
				// channel command.
				type = json.optInt(KEY_CMD_TYPE);
			}
		} catch (JSONException e) {
			// Parse failures map to -1, which matches no command type, so such records fall
			// through every branch except search.
			type = -1;
			e.printStackTrace();
		}
		
		return type;
	}
}
