/*
 * Turns JSON response text into the app's entity objects. Each public method takes a raw string,
 * rejects blank input, and wraps the text in a JSONObject or JSONArray. It then walks the expected
 * envelope, usually a status code plus a data member, and hands each element to a private
 * converter that copies each present key onto a new entity. Converters read a key only after has()
 * confirms it, so absent keys keep the entity's own defaults. String entry points generally catch
 * parse failures and return null, an empty collection or a partly filled object, so callers must
 * handle all three. No state is shared between calls.
 */
package com.sohu.app.parser.json;

import com.sohu.app.entity.Comments;
import com.sohu.app.entity.FilmCritic;
import com.sohu.app.entity.LiveDetail;
import com.sohu.app.entity.LoginHttpResult;
import com.sohu.app.entity.NewsSortType;
import com.sohu.app.entity.NewsVideo;
import com.sohu.app.entity.PlayHistory;
import com.sohu.app.entity.RegistHttpResult;
import com.sohu.app.entity.SearchHotKey;
import com.sohu.app.entity.SearchResult;
import com.sohu.app.entity.SearchResultObj;
import com.calmelia.tv.db.entity.SohuUser;
import com.sohu.app.entity.SuggestWd;
import com.sohu.app.entity.ThirdAppAccountInfo;
import com.sohu.app.entity.Topic;
import com.sohu.app.entity.Version;
import com.sohu.app.entity.Video;
import com.sohu.app.entity.VideoDetail;
import com.sohu.app.entity.VideoLive;
import com.sohu.app.entity.VideoPodcast;
import com.sohu.app.entity.VipInfo;
import com.sohu.app.openapi.entity.PlayDetail;
import com.sohu.app.play.PlayerUtil;
import com.sohu.app.push.entity.PlatFormInfo;
import com.sohu.app.push.entity.PushMessage;
import com.sohu.app.push.entity.PushTypeMessage;
import com.sohu.app.push.entity.VideoInfo;
import com.sohu.app.push.entity.subscribe.AddSubscribeResult;
import com.sohu.app.push.entity.subscribe.DeleteSubscribeResult;
import com.sohu.app.push.entity.subscribe.QueryPlayListSubscribeResult;
import com.sohu.app.push.entity.subscribe.SelectSubscribeChannel;
import com.sohu.app.push.entity.subscribe.SubscribeInfo;
import com.sohu.app.push.entity.subscribe.SubscribeSubjectInfo;
import com.sohu.app.push.entity.subscribe.SubscribeVideoInfo;
import com.sohu.app.push.entity.subscribe.UserConsumptionCount;
import com.sohu.app.push.entity.subscribe.UserSelectSubscribeChannel;
import com.sohu.app.push.entity.subscribe.UserSubscribeIsRegist;
import com.sohu.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so one call never affects another.
 */
public class JsonDataFactory {
	
	
	
	/**
	 * 获取视频信息
	 */
	public static Video getVideo(String json) {
		// Stays null when the text is not a JSON object or a numeric field fails to parse, because
		// both exceptions are swallowed below.
		Video video = null;
		try {
			JSONObject obj = new JSONObject(json);
			video = convertToVideo(obj);
		} catch (JSONException e) {
		} catch (NumberFormatException e) {
		}
		return video;
	}

	/**
	 * 获取版本信息
	 */
	public static Version getVersion(String json) {
		// Null is returned only for blank input; once parsing starts, a Version object is returned
		// even if the JSON is malformed.
		Version version = null;

		if (json == null || json.trim().equals("")) {
			return version;
		}

		try {
			// The Version is created before the text is parsed, so malformed JSON yields an empty
			// Version and not null; a failing key leaves that key and every later key unset.
			version = new Version();
			JSONObject obj = new JSONObject(json);

			if (obj.has("upflag")) {
				version.mUpdateFlag = obj.getInt("upflag");
			}

			if (obj.has("tip")) {
				version.mUpdateTip = obj.getString("tip");
			}

			if (obj.has("sver")) {
				version.mVersionNum = obj.getString("sver");
			}

			if (obj.has("url")) {
				version.mDownloadUrl = obj.getString("url");
			}

			if (obj.has("onflag")) {
				version.mOnFlag = obj.getInt("onflag");
			}

			if (obj.has("uid")) {
				version.mUID = obj.getString("uid");
			}

			// nativeIp has its own try, so a non-integer value only leaves mNativeIp unset and
			// does not discard the fields already read.
			if (obj.has("nativeIp")) {
				try {
					version.mNativeIp = obj.getInt("nativeIp");
				} catch (Exception e) {
				}
			}
		} catch (JSONException e) {
		}

		return version;
	}

	/**
	 * 获取视频列表信息
	 */
	public static ArrayList getVideoList(String json) {
		// Accepts two shapes: an object with "c" and "r" members where "r" holds the video array,
		// or a bare JSON array of video objects.
		ArrayList videoList = null;
		if (null == json || json.trim().equals("")) {
			return videoList;
		}
		videoList = new ArrayList();
		try {

			// The shape is picked by the very first character, so text with leading whitespace
			// falls to the array branch and, if it is really an object, ends as an empty list.
			if (json.startsWith("{")) {

				JSONObject obj = new JSONObject(json);

				// "c" is only tested for presence here and never read; both keys must exist or the
				// list stays empty.
				if (obj.has("c") && obj.has("r")) {
					// "r" is read as text and parsed again into an array before each element is
					// converted.
					JSONArray jsonArr = new JSONArray(obj.getString("r"));
					for (int i = 0; i < jsonArr.length(); i++) {

						// convertToVideo can throw partway through the loop; the catch below keeps
						// the videos added before the failure, so a partial list is returned.
						videoList.add(convertToVideo(jsonArr.getJSONObject(i)));
					}
				}
			} else {

				JSONArray jsonArr = new JSONArray(json);
				for (int i = 0; i < jsonArr.length(); i++) {
					videoList.add(convertToVideo(jsonArr.getJSONObject(i)));
				}

			}

		} catch (JSONException e) {
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}

		// Null only for blank input; otherwise a list that may be empty or partial.
		return videoList;
	}
	
	
	/**
	 * Parses the index feed (status 200, data.videos) with convertToVideoForIndex and reorders it
	 * depending on whether the player reported by PlayerUtil is available.
	 */
	public static ArrayList getVideoListForIndex(String json) {
		ArrayList videoList = null;
		ArrayList newVideoList = null;
		// Read once before parsing, so the whole list is filtered against one answer.
		boolean isSohuPlayer = PlayerUtil.isSohuPlayerAvailable();
		if (null == json || "".equals(json.trim())) {
			return videoList;
		}
		videoList = new ArrayList();
		newVideoList = new ArrayList();
		try {

			if (json.startsWith("{")) {

				JSONObject obj = new JSONObject(json);

				// Needs status 200 and a data member; data is read as text and parsed again as an
				// object.
				if (obj.has("status") && 200 == obj.getInt("status") && obj.has("data")){
					JSONObject objData = new JSONObject(obj.getString("data"));
					if(objData.has("videos")){
						JSONArray jsonArr = objData.getJSONArray("videos");
						for (int i = 0; i < jsonArr.length(); i++) {
						    Video videoItem = convertToVideoForIndex(jsonArr.getJSONObject(i));
						   
							// Without the player, only videos with a non-empty mobile URL go to
							// the first-pass list; convertToVideoForIndex always sets that URL to
							// a string, empty when nothing usable was found.
							if(!isSohuPlayer && videoItem.getMobileUrl()!=null && !"".equals(videoItem.getMobileUrl())){
								newVideoList.add(videoItem);
							}
							
							// Every converted video is also kept in the full list, which the fill
							// step below draws from.
							videoList.add(videoItem);
						}
					}
				}
			} else {

				// The bare-array branch adds nothing to newVideoList in its loop, so without the
				// player this input is handled only by the fill step.
				JSONArray jsonArr = new JSONArray(json);
				for (int i = 0; i < jsonArr.length(); i++) {
					videoList.add(convertToVideoForIndex(jsonArr.getJSONObject(i)));
				}

			}

		} catch (JSONException e) {
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
		
		// without the Sohu player, playable videos come first and the list is filled up to 5 items
		if(!isSohuPlayer){
			// Example: 10 videos, 2 with mobile URLs (A, B): the list starts as [A, B] and the
			// loop adds the first 3 others in feed order, giving 5. With 7 playable videos the
			// loop adds nothing and all 7 stay, so 5 caps only the filling, not the result.
			for(int i=0,size=videoList.size(); i<size && newVideoList.size()<5; i++){
				// Videos already placed in the first pass are skipped, using the list's contains
				// check.
				if(!newVideoList.contains(videoList.get(i))){
					newVideoList.add(videoList.get(i));
				}
			}
		}else{
			// With the player available the full parsed list is returned as is, without filtering
			// or cap.
			newVideoList = videoList;
		}
		
		return newVideoList;
	}


	/**
	 * 提供apni获取评论列表
	 * @param json
	 * @return
	 */
	public static ArrayList parseCommentsList(String json) {
		// Created before any check and never replaced, so the result is never null; blank input, a
		// failed status or a parse error give an empty or partial list.
		ArrayList comsList = new ArrayList();
		if (null != json && !json.trim().equals("")) {
			try {
				JSONObject obj = new JSONObject(json);
				
				// This envelope signals success with status 1, not the 200 used by other feeds
				// here.
				if(obj.has("status")&& (obj.getInt("status")==1)){
					if(obj.has("data")){
						// data and then list are each read as text, trimmed and parsed again, so
						// the next level is parsed from the text of each member.
						String data = obj.getString("data").trim();
						
						JSONObject objData = new JSONObject(data);
						
						if(objData.has("list")){
							String list=objData.getString("list").trim();
							
							JSONArray jsonArr = new JSONArray(list);

							for (int i = 0; i < jsonArr.length(); i++) {

								// parseComments catches its own errors, so one bad comment yields
								// a partly filled Comments and does not stop the loop.
								comsList.add(parseComments(jsonArr.getJSONObject(i)));
							}
						}
					}
				}
			} catch (Exception e) {
			}
		} 
		return comsList;
	}
	
	

	/**
	 * Each key is optional; an exception on one key stops at that key, and the fields read so far
	 * are kept in the returned object.
	 */
	private static Comments parseComments(JSONObject jsonObject) {
		Comments c = new Comments();
		try {
			if (jsonObject.has("nickname")) {
				c.nickName = jsonObject.getString("nickname");
			}

			if (jsonObject.has("content")) {
				// The content text is passed through StringUtils.transferSpecialChar before it is
				// stored; the name and time are stored as received.
				c.content = StringUtils.transferSpecialChar(jsonObject
						.getString("content"));
			}

			if (jsonObject.has("createTime")) {
				c.createTime = jsonObject.getString("createTime");
			}

			if (jsonObject.has("replyid")) {
				c.replyId = jsonObject.getInt("replyid");
			}
		} catch (Exception e) {

		}
		return c;
	}
	
	/**
	 * Reads one numeric member of data by the given field name, using the same status-1 envelope
	 * as the comment list.
	 */
	public static long parseCommentsField(String json, String field) {
		if (null != json && !json.trim().equals("")) {
			try {
				JSONObject obj = new JSONObject(json);
				if (obj.has("status") && obj.getInt("status") == 1) {
					if (obj.has("data")) {
						String data = obj.getString("data").trim();
						JSONObject objData = new JSONObject(data);
						if (objData.has(field)) {
							// getLong must succeed for the value to be returned; a non-numeric
							// value throws and falls through to 0.
							return objData.getLong(field);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		// 0 stands for blank input, a wrong status, a missing field or any parse error, so it
		// cannot be told apart from a real zero.
		return 0;
	}

	/**
	 * 获取影评列表
	 * @param json
	 * @return
	 */
	public static ArrayList parseFilmCriticList(String json) {
		// Same envelope as parseCommentsList: status 1, then data.list parsed from text; the
		// result is never null.
		ArrayList criticList = new ArrayList();
		if (null != json && !json.trim().equals("")) {
			try {
				JSONObject obj = new JSONObject(json);
				
				if(obj.has("status")&& (obj.getInt("status")==1)){
					if(obj.has("data")){
						String data = obj.getString("data").trim();
						
						JSONObject objData = new JSONObject(data);
						
						if(objData.has("list")){
							String list=objData.getString("list").trim();
							
							JSONArray jsonArr = new JSONArray(list);

							for (int i = 0; i < jsonArr.length(); i++) {

								criticList.add(parseFilmCritic(jsonArr.getJSONObject(i)));
							}
						}
					}
				}
			} catch (Exception e) {
			}
		} 
		return criticList;
	}

	private static FilmCritic parseFilmCritic(JSONObject jsonObject) {
		FilmCritic critic = new FilmCritic();
		try {
			// Here the key is "nickName" with a capital N, unlike the "nickname" key read for
			// comments.
			if (jsonObject.has("nickName")) {
				critic.nickName = jsonObject.getString("nickName");
			}

			if (jsonObject.has("content")) {
				critic.content = jsonObject.getString("content");
			}

			if (jsonObject.has("timeFrom")) {
				critic.timeFrom = jsonObject.getString("timeFrom");
			}
		} catch (Exception e) {

		}
		return critic;
	}
	
	/**
	 * 解析搜狐用户信息
	 */
	public static SohuUser parseSohuUser(String json) {
		
		// This initial object is always replaced, either by the parsed user or by null when the
		// text is not valid JSON.
		SohuUser sohuUser=new SohuUser();
		
		try {
			// The JSONObject overload itself returns null when a field fails to read, so null here
			// covers both bad text and bad fields.
			sohuUser = parseSohuUser(new JSONObject(json));
		} catch (OutOfMemoryError e) {
			sohuUser=null;
		} catch (JSONException e) {
			sohuUser=null;
		}
	
	return sohuUser;
	}
	
	/**
	 * 搜狐登录信息
	 * @param json
	 * @return
	 */
	public static LoginHttpResult parseLoginHttpResult(String json){
		
		// Status and user fields are read from the same top-level object; the result is set to
		// null on JSON errors or when memory runs out.
		LoginHttpResult loginHttpResult = new LoginHttpResult();
		
		try {

			JSONObject object = new JSONObject(json);
			
			if(object.has("status"))
				loginHttpResult.setLoginStatus(object.getString("status"));
			
			// parseSohuUser may return null if one of the user fields fails, so a result can carry
			// a status but no user.
			loginHttpResult.setUser(parseSohuUser(object));;
			
		} catch (OutOfMemoryError e) {
			loginHttpResult = null;
		} catch (JSONException e) {
			loginHttpResult = null;
		}
		
		return loginHttpResult;
	}
	
	/**
	 * 联动登录信息
	 * @param json
	 * @return
	 */
	public static LoginHttpResult parseLenovoHttpResult(String json){
		
		// Copies retcode, passport and endTime, then reads the user fields from that same
		// top-level object.
		LoginHttpResult loginHttpResult = new LoginHttpResult();
		
		try {

		JSONObject object = new JSONObject(json);
		
		if(object.has("retcode"))
			loginHttpResult.setmLenovoS880Status(object.getString("retcode"));
		
		if(object.has("passport"))
			loginHttpResult.setmPassport(object.getString("passport"));
		
		if(object.has("endTime"))
			loginHttpResult.setmEndTime(object.getString("endTime"));
		
		// As in parseLoginHttpResult, the user may be null while the other fields are set.
		loginHttpResult.setUser(parseSohuUser(object));;
		
		} catch (OutOfMemoryError e) {
			loginHttpResult = null;
		} catch (JSONException e) {
			loginHttpResult = null;
		}

		
		return loginHttpResult;
	}
	

	
	/**
	 * 注册信息
	 * @param json
	 * @return
	 */
	public static RegistHttpResult parseRegistHttpResult(String json){
		// Only the status member is copied; the result is null when the text is not valid JSON.
		RegistHttpResult httpResult=new RegistHttpResult();;
		try {

			JSONObject object = new JSONObject(json);
			
			if(object.has("status"))
				httpResult.setStatus(object.getString("status"));
			
		
		} catch (OutOfMemoryError e) {
			httpResult=null;
		} catch (JSONException e) {
			httpResult=null;
		}
		return httpResult;
	}

	/**
	 * 解析播放记录列表
	 * @param json
	 * @return
	 */
	public static List parsePlayHistoryList(String json) {
		// Never null: reads "videos" from a status-1 object, and because Error is also caught,
		// running out of memory mid-list returns the entries parsed so far.
		ArrayList historyList = new ArrayList();
		if (null != json && !json.trim().equals("")) {
			try {
				JSONObject obj = new JSONObject(json);

				if (obj.has("status") && (obj.getInt("status") == 1)) {
					if (obj.has("videos")) {
						String videos = obj.getString("videos");

						JSONArray jsonArr = new JSONArray(videos);

						for (int i = 0; i < jsonArr.length(); i++) {
							historyList.add(parsePlayHistory(jsonArr.getJSONObject(i)));
						}
					}
				}
			} catch (Exception e) {
			} catch (Error e) {
			}
		}
		return historyList;
	}

	/**
	 * Each numeric field is checked to be present and non-blank as text, then read as a number and
	 * turned back into a String; a non-numeric value throws and every later field of this entry
	 * stays unset.
	 */
	private static PlayHistory parsePlayHistory(JSONObject jsonObj) {
		PlayHistory history = new PlayHistory();
		try {
			if (jsonObj.has("title")) {
				history.setTitle(jsonObj.getString("title"));
			}

			if (jsonObj.has("vid") && jsonObj.getString("vid").trim().length() > 0) {
				history.setPlayId(String.valueOf(jsonObj.getLong("vid")));
			}

			if (jsonObj.has("nextVid") && jsonObj.getString("nextVid").trim().length() > 0) {
				history.setNextPlayId(String.valueOf(jsonObj.getLong("nextVid")));
			}

			if (jsonObj.has("sid") && jsonObj.getString("sid").trim().length() > 0) {
				history.setSubjectId(String.valueOf(jsonObj.getLong("sid")));
			}

			if (jsonObj.has("cid") && jsonObj.getString("cid").trim().length() > 0) {
				history.setCategoryId(String.valueOf(jsonObj.getInt("cid")));
			}

			if (jsonObj.has("client") && jsonObj.getString("client").trim().length() > 0) {
				history.setClientType(String.valueOf(jsonObj.getInt("client")));
			}

			if (jsonObj.has("t") && jsonObj.getString("t").trim().length() > 0) {
				history.setPlayedTime(String.valueOf(jsonObj.getInt("t")));
			}

			// The first non-blank picture in the order tvBigPic, tvHorSmallPic, tvSmallPic, pic is
			// used; for example an empty tvBigPic with tvHorSmallPic "a.jpg" gives "a.jpg".
			if (jsonObj.has("tvBigPic") && jsonObj.getString("tvBigPic").trim().length() > 0) {
				history.setPicPath(jsonObj.getString("tvBigPic"));
			} else if (jsonObj.has("tvHorSmallPic") && jsonObj.getString("tvHorSmallPic").trim().length() > 0) {
				history.setPicPath(jsonObj.getString("tvHorSmallPic"));
			} else if (jsonObj.has("tvSmallPic") && jsonObj.getString("tvSmallPic").trim().length() > 0) {
				history.setPicPath(jsonObj.getString("tvSmallPic"));
			} else if (jsonObj.has("pic") && jsonObj.getString("pic").trim().length() > 0) {
				history.setPicPath(jsonObj.getString("pic"));
			}

			// The numeric channel member is stored as the episode.
			if (jsonObj.has("channel") && jsonObj.getString("channel").trim().length() > 0) {
				history.setEpisode(String.valueOf(jsonObj.getInt("channel")));
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
		return history;
	}
	


	/**
	 * Reads every user key as a String; unlike most converters here it returns null when any field
	 * fails, not a partial user.
	 */
	private static SohuUser parseSohuUser(JSONObject jsonObj) {

		SohuUser user = new SohuUser();
		try {

			if (jsonObj.has("level"))
				user.setLevel(jsonObj.getString("level"));
			if (jsonObj.has("score"))
				user.setScore(jsonObj.getString("score"));
			if (jsonObj.has("sex"))
				user.setSex(jsonObj.getString("sex"));
			if (jsonObj.has("birthday"))
				user.setBirthday(jsonObj.getString("birthday"));
			if (jsonObj.has("mobile"))
				user.setMobile(jsonObj.getString("mobile"));
			if (jsonObj.has("mail"))
				user.setMail(jsonObj.getString("mail"));
			if (jsonObj.has("id"))
				user.setId(jsonObj.getString("id"));
			if (jsonObj.has("smallPhoto"))
				user.setSmallPhoto(jsonObj.getString("smallPhoto"));
			if (jsonObj.has("nickName"))
				user.setNickName(jsonObj.getString("nickName"));
			if (jsonObj.has("passport"))
				user.setPassport(jsonObj.getString("passport"));
			if (jsonObj.has("feeStatus"))
				user.setfeeStatus(jsonObj.getString("feeStatus"));
		} catch (OutOfMemoryError e) {
			user = null;
		} catch (JSONException e) {
			user = null;
		}

		return user;
	}
	
	

	/**
	 * Returns null for a null object; otherwise fills a new Video.
	 */
	public static Video convertToVideo(JSONObject jsonObj)
			throws JSONException {

		if (null == jsonObj)
			return null;

		return convertToVideo(jsonObj, new Video());
	}

	/**
	 * Fills the given Video in place, so a caller can merge onto an existing object. Keys absent
	 * from the JSON keep the Video's prior values, except playNum, categoryId, director, mainActor
	 * and ipadNot, which get defaults when missing. jsonObj must not be null here.
	 */
	public static Video convertToVideo(JSONObject jsonObj, Video video)
			throws JSONException {

		if (jsonObj.has("smallPic")) {
			video.setSmallPic(jsonObj.getString("smallPic"));
		}
		// When both smallPic and pic exist, pic wins because it is written second.
		if (jsonObj.has("pic")) {
			video.setSmallPic(jsonObj.getString("pic"));
		}
		// total can be overwritten later by the second half of tipNum.
		if (jsonObj.has("total")) {
			video.setTotal(jsonObj.getInt("total"));
		}

		if (jsonObj.has("bigPic")) {
			video.setBigPic(jsonObj.getString("bigPic"));
		}

		if (jsonObj.has("des")) {
			video.setDes(jsonObj.getString("des"));
		}
		
		// When both des and desc exist, desc wins because it is written last.
		if (jsonObj.has("desc")) {
			video.setDes(jsonObj.getString("desc"));
		}

		if (jsonObj.has("horSmallPic")) {
			video.setHorSmallPic(jsonObj.getString("horSmallPic"));
		}

		if (jsonObj.has("timeLength")) {
			try {
				// A numeric timeLength is read directly; otherwise the text is passed to
				// Long.decode.
				video.setTimeLength(jsonObj.getLong("timeLength"));
			} catch (JSONException e) {
				
				String timeLenth = jsonObj.getString("timeLength");
								if (timeLenth != null && !timeLenth.trim().equals("")) {
					// Long.decode accepts hex and octal notation, so "0x1F" gives 31 and "010"
					// gives 8. Blank text leaves the length unset, and non-numeric text throws
					// NumberFormatException out of this method.
					video.setTimeLength(Long.decode(timeLenth));
				}
			}
		}

		// Title priority is subjectTitle, then title, then videoTitle; only the first key present
		// is used.
		if (jsonObj.has("subjectTitle")) {
			video.setSubjectTitle(jsonObj.getString("subjectTitle"));
		} else if (jsonObj.has("title")) {
			video.setSubjectTitle(jsonObj.getString("title"));
		} else if (jsonObj.has("videoTitle")) {
			video.setSubjectTitle(jsonObj.getString("videoTitle"));
		}

		if (jsonObj.has("fscore")) {
			video.setScore(jsonObj.getString("fscore"));
		} else if (jsonObj.has("score")) {
			video.setScore(jsonObj.getString("score"));
		}

		// A missing playNum becomes "0" so that the pC check below can replace it.
		if (jsonObj.has("playNum")) {
			video.setPlayNum(jsonObj.getString("playNum"));
		}else{
			video.setPlayNum("0");
		}
		
		// pC fills the count only while it is missing or "0" and pC itself is not "0"; for example
		// playNum "0" with pC "1532" gives "1532", while playNum "20" ignores pC.
		if (jsonObj.has("pC") && (video.getPlayNum()==null || video.getPlayNum().trim().equals("0"))) {
			if(!jsonObj.getString("pC").trim().equals("0")){
				video.setPlayNum(jsonObj.getString("pC"));
			}
		}
		
		if (jsonObj.has("tvYear")) {
			video.setTvYear(jsonObj.getInt("tvYear"));
		} else if (jsonObj.has("year")) {
			video.setTvYear(jsonObj.getInt("year"));
		}

		// mobileVcount wins; otherwise tipNum "12/40" gives vcount 12 and total 40, replacing any
		// earlier total. A value with no slash is ignored, and a non-numeric part throws
		// NumberFormatException out of this method.
		if (jsonObj.has("mobileVcount")) {
			video.setVcount(jsonObj.getInt("mobileVcount"));
		} else if (jsonObj.has("tipNum")) {
			String tipNum = jsonObj.getString("tipNum");
			String[] spUpdateSet = tipNum.split("/");
			if (spUpdateSet != null && spUpdateSet.length >= 2) {
				video.setVcount(Integer.parseInt(spUpdateSet[0]));
				video.setTotal(Integer.parseInt(spUpdateSet[1]));
			}
		}

		if (jsonObj.has("id")) {
			video.setId(jsonObj.getString("id"));
		}
		
		if (jsonObj.has("categoryName")) {
			video.setCategoryName(jsonObj.getString("categoryName"));
		}
		
		if(jsonObj.has("area")){
			video.setArea(jsonObj.getString("area"));
		}
		
		if(jsonObj.has("verSmallPic")){
			video.setVerSmallPic(jsonObj.getString("verSmallPic"));
		}
		
		if(jsonObj.has("lastTitle")){
			video.setLastestTitle(jsonObj.getString("lastTitle"));
		}

		// categoryId is preferred, then cid; with neither, the category is set to "9".
		if (jsonObj.has("categoryId")) {
			video.setCategoryId(jsonObj.getString("categoryId"));
		} else if (jsonObj.has("cid")) {
			video.setCategoryId(jsonObj.getString("cid"));
		} else {
			video.setCategoryId(Integer.toString(9));
		}
		
		if(jsonObj.has("keyword")) {
			video.setKeyword(jsonObj.getString("keyword"));
		}

		// Director defaults to empty so that the dt fallback below applies whenever the director
		// is missing or blank.
		if(jsonObj.has("director")) {
			video.setDirect(jsonObj.getString("director"));
		} else {
			video.setDirect("");
		}
		if(jsonObj.has("dt") && (video.getDirect()==null || video.getDirect().trim().equals(""))){
			if(!jsonObj.getString("dt").trim().equals("")){
				video.setDirect(jsonObj.getString("dt"));
			}
		}
		
		if(jsonObj.has("commentNum")) {
			video.setCommentNum(jsonObj.getInt("commentNum"));
		}
		
		if(jsonObj.has("typeName")){
			video.setTypeName(jsonObj.getString("typeName"));
		}else if( jsonObj.has("kindName")){
			video.setTypeName(jsonObj.getString("kindName"));
		}
		
		if(jsonObj.has("source")){
			video.setSource(jsonObj.getString("source"));
		}else if(jsonObj.has("media")){
			video.setSource(jsonObj.getString("media"));
		}
		
		if(jsonObj.has("upTime")) {
			video.setUpTime(jsonObj.getString("upTime"));
		}
		
		if(jsonObj.has("subjectId")) {
			video.setSubjectId(jsonObj.getString("subjectId"));
		}
		// aid is written after subjectId, so it wins when both are present.
		if(jsonObj.has("aid")) {
			video.setSubjectId(jsonObj.getString("aid"));
		}
		
		if(jsonObj.has("topicId")) {
			video.setTopicId(jsonObj.getString("topicId"));
		}
		
		if(jsonObj.has("verBigPic")) {
			video.setVerBigPic(jsonObj.getString("verBigPic"));
		}

		// mainActor defaults to empty so that mA can fill it; mA is copied only when it is not
		// exactly empty.
		if(jsonObj.has("mainActor")) {
			video.setMajorActor(jsonObj.getString("mainActor"));
		}else{
			video.setMajorActor("");
		}
		if(jsonObj.has("mA") && (video.getMajorActor()==null || video.getMajorActor().trim().equals(""))){
			if(!jsonObj.getString("mA").equals("")){
				video.setMajorActor(jsonObj.getString("mA"));
			}
		}
		
		if(jsonObj.has("horBigPic")) {
			video.setHorBigPic(jsonObj.getString("horBigPic"));
		}
		
		// mobileUrl is preferred, with mp4Url as the fallback; neither leaves the URL unchanged.
		if(jsonObj.has("mobileUrl")){
			video.setMobileUrl(jsonObj.getString("mobileUrl"));
		}else if(jsonObj.has("mp4Url")){
			video.setMobileUrl(jsonObj.getString("mp4Url"));
		}
		
		// ipadNot defaults to "0" when absent.
		if(jsonObj.has("ipadNot")) {
			video.setIpadNot(jsonObj.getString("ipadNot"));
		}else{
			video.setIpadNot("0");
		}
		
		// Each numeric flag below is read in its own try, so a non-integer value skips only that
		// flag and later fields are still read.
		try{
			if(jsonObj.has("vIP_LIMIT")) {
				video.setvIP_LIMIT(jsonObj.getInt("vIP_LIMIT"));
			}
		}catch(Exception e){
			
		}
		try{
			if(jsonObj.has("vTV_IS_DOWNLOAD")) {
				video.setvTV_IS_DOWNLOAD(jsonObj.getInt("vTV_IS_DOWNLOAD"));
			}
		}catch(Exception e){
			
		}
		try{
			if(jsonObj.has("noFeePlayTime")) {
				video.setNoFeePlayTime(jsonObj.getInt("noFeePlayTime"));
			}
		}catch(Exception e){
			
		}
		try{
			if(jsonObj.has("tvIsFeeMonth")) {
				video.setTvIsFeeMonth(jsonObj.getInt("tvIsFeeMonth"));
			}
		}catch(Exception e){
			
		}
		try{
			if(jsonObj.has("tvIsFee")) {
				video.setTvIsFee(jsonObj.getInt("tvIsFee"));
			}
		}catch(Exception e){
			
		}
		try{
			if(jsonObj.has("videoId")) {
				// videoId is stored as the long play id.
				video.setPlayId(jsonObj.getLong("videoId"));
			}
		}catch(Exception e){
			
		}
		
		return video;
	}
	
	
	
	/**
	 * Index and search variant of the Video mapping: it reads the feed's snake_case keys and,
	 * unlike convertToVideo, always starts from a new Video.
	 */
	private static Video convertToVideoForIndex(JSONObject jsonObj) throws JSONException {

		if (null == jsonObj)
			return null;

		Video video = new Video();

		// hor_small_pic sets both the small picture and the horizontal big picture; hor_big_pic is
		// used only when hor_small_pic is an empty string, and video_big_pic only when
		// hor_small_pic is absent.
		if (jsonObj.has("hor_small_pic")) {
			video.setSmallPic(jsonObj.getString("hor_small_pic"));
			video.setHorBigPic(jsonObj.getString("hor_small_pic"));
			if("".equals(video.getHorBigPic()) && jsonObj.has("hor_big_pic")){
				video.setHorBigPic(jsonObj.getString("hor_big_pic"));
			}
		}else if(jsonObj.has("video_big_pic")){
			video.setHorBigPic(jsonObj.getString("video_big_pic"));
		}

		// vid feeds both the string id and the long play id; a non-numeric vid throws out of the
		// converter, which ends the caller's loop.
		if (jsonObj.has("vid")) {
			video.setId(jsonObj.getString("vid"));
			video.setPlayId(jsonObj.getLong("vid"));
		}

		if (jsonObj.has("tsCategory")) {
			video.setCategoryName(jsonObj.getString("tsCategory"));
		}
		
		if(jsonObj.has("area")){
			video.setArea(jsonObj.getString("area"));
		}
		
		if(jsonObj.has("ver_small_pic")){
			video.setVerSmallPic(jsonObj.getString("ver_small_pic"));
			// The vertical small picture doubles as the big picture.
			video.setBigPic(jsonObj.getString("ver_small_pic"));
		}
		
		// A missing cid defaults the category to "1300"; cid is also copied to the topic id
		// further down.
		if (jsonObj.has("cid")) {
			video.setCategoryId(jsonObj.getString("cid"));
		}else{
			video.setCategoryId(Integer.toString(1300));
		}
		
		if (jsonObj.has("totalSet")) {
			video.setTotal(jsonObj.getInt("totalSet"));
		}
		
		if(jsonObj.has("tv_desc")) {
			video.setDes(jsonObj.getString("tv_desc"));
		}
		
		if(jsonObj.has("hor_small_pic")){
			video.setHorSmallPic(jsonObj.getString("hor_small_pic"));
		}
		
		// Starts empty so the mobile URL is never null, which the player-less filter in
		// getVideoListForIndex depends on.
		String mobileUrl = "";
		if(jsonObj.has("video_url")){
			mobileUrl = jsonObj.getString("video_url");
		}
		
		if(!isCompleteUrl(mobileUrl)){
			if(jsonObj.has("downloadurl")){
				mobileUrl = jsonObj.getString("downloadurl");
				if(!isCompleteUrl(mobileUrl)){
					mobileUrl = "";
				}
			}else{
				mobileUrl = "";
			}
		}
		video.setMobileUrl(mobileUrl);
		
		if(jsonObj.has("url_high")){
			video.setHighUrl(jsonObj.getString("url_high"));
		}
		
		 // Needs both type and tip. Type 0 treats tip as a duration (empty gives 0); other types
		 // take Vcount or split tip_num "a/b". Errors here are swallowed, so a bad tip does not
		 // stop the fields after it.
		 try{
			if (jsonObj.has("type") && jsonObj.has("tip")) {
				int type = jsonObj.getInt("type");
				// The type is stored before tip is parsed, so it is kept even if the duration
				// parse fails.
				video.setType(jsonObj.getInt("type"));
				if (type == 0){
					if (!(null == jsonObj.getString("tip") || "".equals(jsonObj
							.getString("tip")))) {
						video.setTimeLength(Long.parseLong(jsonObj
								.getString("tip")));
					}else{
						video.setTimeLength(0L);
					}
				} else {
					if (jsonObj.has("Vcount")) {
						video.setVcount(jsonObj.getInt("Vcount"));
					} else if (jsonObj.has("tip_num")) {
						String tipNum = jsonObj.getString("tip_num");
						String[] spUpdateSet = tipNum.split("/");
						if (spUpdateSet != null && spUpdateSet.length >= 2) {
							video.setVcount(Integer.parseInt(spUpdateSet[0]));
							video.setTotal(Integer.parseInt(spUpdateSet[1]));
						}
					}
				}
			}
		}catch(Exception e){
			
		}
		
		
		// Title priority is tv_name, then sub_title, then albumTitle.
		if(jsonObj.has("tv_name")) {
			video.setSubjectTitle(jsonObj.getString("tv_name"));
		} else if (jsonObj.has("sub_title")){
			video.setSubjectTitle(jsonObj.getString("sub_title"));
		}else if(jsonObj.has("albumTitle")){
			video.setSubjectTitle(jsonObj.getString("albumTitle"));
		}
		if (jsonObj.has("tv_score")){
			video.setScore(jsonObj.getString("tv_score"));
		}
		
		// tv_score_count is stored as the play count, with "0" as the default so that pC can
		// replace it.
		if(jsonObj.has("tv_score_count")){
			video.setPlayNum(jsonObj.getString("tv_score_count"));
		}else{
			video.setPlayNum("0");
		}
		
		if (jsonObj.has("pC") && (video.getPlayNum()==null || video.getPlayNum().trim().equals("0"))) {
			if(!jsonObj.getString("pC").trim().equals("0")){
				video.setPlayNum(jsonObj.getString("pC"));
			}
		}
		
		if (jsonObj.has("tv_year")) {
			// tv_year is read as text and parsed with Integer.valueOf; empty text is skipped, and
			// non-numeric text throws NumberFormatException out of the converter.
			String year = jsonObj.getString("tv_year");
			if(year!=null && !"".equals(year)){
				video.setTvYear(Integer.valueOf(year));
			}
		} else if (jsonObj.has("year")) {
			video.setTvYear(jsonObj.getInt("year"));
		}
		if (jsonObj.has("keyWord")){
			video.setKeyword(jsonObj.getString("keyWord"));
		}

		if(jsonObj.has("director")) {
			video.setDirect(jsonObj.getString("director"));
		} else {
			video.setDirect("");
		}
		if(jsonObj.has("dt") && (video.getDirect()==null || video.getDirect().trim().equals(""))){
			if(!jsonObj.getString("dt").trim().equals("")){
				video.setDirect(jsonObj.getString("dt"));
			}
		}
		
		if(jsonObj.has("commentNum")) {
			video.setCommentNum(jsonObj.getInt("commentNum"));
		}
		
		if(jsonObj.has("typeName")){
			video.setTypeName(jsonObj.getString("typeName"));
		}else if( jsonObj.has("kindName")){
			video.setTypeName(jsonObj.getString("kindName"));
		}
		
		if(jsonObj.has("tv_source")){
			video.setSource(jsonObj.getString("tv_source"));
		}else if(jsonObj.has("media")){
			video.setSource(jsonObj.getString("media"));
		}
		
		if(jsonObj.has("tv_application_time")) {
			video.setUpTime(jsonObj.getString("tv_application_time"));
		}
		
		if(jsonObj.has("sid")) {
			video.setSubjectId(jsonObj.getString("sid"));
		}
		
		if(jsonObj.has("cid")) {
			video.setTopicId(jsonObj.getString("cid"));
		}
		
		if(jsonObj.has("ver_big_pic")) {
			video.setVerBigPic(jsonObj.getString("ver_big_pic"));
		}
		if(jsonObj.has("main_actor")) {
			video.setMajorActor(jsonObj.getString("main_actor"));
		}else{
			video.setMajorActor("");
		}
		if(jsonObj.has("mA") && (video.getMajorActor()==null || video.getMajorActor().trim().equals(""))){
			if(!jsonObj.getString("mA").equals("")){
				video.setMajorActor(jsonObj.getString("mA"));
			}
		}

		// mobileLimit maps to the ipadNot flag and defaults to "0".
		if(jsonObj.has("mobileLimit")) {
			video.setIpadNot(jsonObj.getString("mobileLimit"));
		}else{
			video.setIpadNot("0");
		}
		// The flags below are the feed's names for the same Video fields convertToVideo fills:
		// ipLimit, isDownload, fee (free play time), fee_month and fee_rule_id (fee flag). Each is
		// read in its own try.
		try{
			if(jsonObj.has("ipLimit")) {
				video.setvIP_LIMIT(jsonObj.getInt("ipLimit"));
			}
		}catch(Exception e){
			
		}
		
		try{
			if(jsonObj.has("isDownload")) {
				video.setvTV_IS_DOWNLOAD(jsonObj.getInt("isDownload"));
			}
		}catch(Exception e){
			
		}
		
		try{
			if(jsonObj.has("fee")) {
				video.setNoFeePlayTime(jsonObj.getInt("fee"));
			}
		}catch(Exception e){
			
		}
		
		try{
			if(jsonObj.has("fee_month")) {
				video.setTvIsFeeMonth(jsonObj.getInt("fee_month"));
			}
		}catch(Exception e){
			
		}
		
		try{
			if(jsonObj.has("fee_rule_id")) {
				video.setTvIsFee(jsonObj.getInt("fee_rule_id"));
			}
		}catch(Exception e){
			
		}
		
		return video;
	}

	/**
	 * Null only for blank input; otherwise a list that may be empty or partial.
	 */
	public static ArrayList getPodcastList(String json) {
		ArrayList videoPodcastList = null;

		if (null == json || json.trim().equals("")) {
			return videoPodcastList;
		}
		videoPodcastList = new ArrayList();
		try {

			// The shape is chosen by whether the text contains "data" anywhere, values included.
			// On that path the object must have a data member or the JSONException ends parsing
			// with an empty list.
			if (json.contains("data")) {

				JSONObject obj = new JSONObject(json);
				JSONObject objData = new JSONObject(obj.getString("data"));

				if (objData.has("list")) {
					String data = objData.getString("list");
					JSONArray jsonArr = new JSONArray(data);
					for (int i = 0; i < jsonArr.length(); i++) {

						videoPodcastList.add(convertToPodcast(jsonArr
								.getJSONObject(i)));
					}
				}
			} else {

				// Without "data", the whole text is taken as a single podcast object.
				JSONObject obj = new JSONObject(json);
				videoPodcastList.add(convertToPodcast(obj));
			}

		} catch (JSONException e) {
		}
		return videoPodcastList;
	}
	
	/**
	 * Returns null for blank input or any failure, but an empty VideoPodcast when the text never
	 * contains "data".
	 */
	public static VideoPodcast getVideoPodcast(String json) {
		VideoPodcast podcast = null;

		if (null == json || json.trim().equals("")) {
			return podcast;
		}
		podcast = new VideoPodcast();
		try {

			if (json.contains("data")) {

				JSONObject obj = new JSONObject(json);
				JSONObject objData = new JSONObject(obj.getString("data"));

				podcast = convertToPodcast(objData);
			}

		} catch (Exception e) {
			podcast = null;
		}
		return podcast;
	}
	
	/**
	 * Copies each known key as a String onto a new VideoPodcast; a value that getString cannot
	 * read throws to the caller.
	 */
	private static VideoPodcast convertToPodcast(JSONObject objData)
			throws JSONException {
		VideoPodcast podcast = new VideoPodcast();
		
		if(objData.has("categoriesId")){
			podcast.setCategoriesId(objData.getString("categoriesId"));
		}
		
		if(objData.has("coverIndex")){
			podcast.setCoverIndex(objData.getString("coverIndex"));
		}
		
		if(objData.has("cusCoverURL")){
			podcast.setCusCoverURL(objData.getString("cusCoverURL"));
		}
		
		if(objData.has("cutCoverURL")){
			podcast.setCutCoverURL(objData.getString("cutCoverURL"));
		}
		
		if(objData.has("delTag")){
			podcast.setDelTag(objData.getString("delTag"));
		}
		
		if(objData.has("fileIds")){
			podcast.setFileIds(objData.getString("fileIds"));
		}
		
		if(objData.has("id")){
			podcast.setId(objData.getString("id"));
		}
		
		if(objData.has("introduction")){
			podcast.setIntroduction(objData.getString("introduction"));
		}
		
		if(objData.has("lastModified")){
			podcast.setLastModified(objData.getString("lastModified"));
		}
		
		if(objData.has("search")){
			podcast.setSearch(objData.getString("search"));
		}
		
		if(objData.has("status")){
			podcast.setStatus(objData.getString("status"));
		}
		
		if(objData.has("tag")){
			podcast.setTag(objData.getString("tag"));
		}
		
		if(objData.has("title")){
			podcast.setTitle(objData.getString("title"));
		}
		
		if(objData.has("uploadFrom")){
			podcast.setUploadFrom(objData.getString("uploadFrom"));
		}
		
		if(objData.has("uploadIp")){
			podcast.setUploadIp(objData.getString("uploadIp"));
		}
		
		if(objData.has("uploadTime")){
			podcast.setUploadTime(objData.getString("uploadTime"));
		}
		
		if(objData.has("userId")){
			podcast.setUserId(objData.getString("userId"));
		}
		
		if(objData.has("videoLength")){
			podcast.setVideoLength(objData.getString("videoLength"));
		}
		
		if(objData.has("videoSize")){
			podcast.setVideoSize(objData.getString("videoSize"));
		}
		
		if(objData.has("videoType")){
			podcast.setVideoType(objData.getString("videoType"));
		}

		return podcast;
	}
	/**
	 * Reads the search API envelope: status 200, then data.count, data.videos through
	 * convertToVideoForIndex, and data.cids as category name and id pairs.
	 */
	public static SearchResult getSearchVideoLisForAPI(String json) {
		SearchResult searchResult = null;
		ArrayList videoList = null;
		if (null == json || json.trim().equals("")) {
			return searchResult;
		}
		searchResult = new SearchResult();
		
		videoList = new ArrayList();
		
		ArrayList searchObjList = new ArrayList();
		try {

			// Text that is not an object gives an empty SearchResult, not null.
			if (json.startsWith("{")) {

				JSONObject obj = new JSONObject(json);
				if(obj.has("status") && obj.getInt("status") == 200){
					if(obj.has("data")){
						JSONObject objData = new JSONObject(obj.getString("data"));
						
						if(objData.has("count")){
							searchResult.count = objData.getInt("count");
						}
						
						if(objData.has("videos")){
							JSONArray jsonArr = objData.getJSONArray("videos");
							for (int i = 0; i < jsonArr.length(); i++) {
							
								videoList.add(convertToVideoForIndex(jsonArr.getJSONObject(i)));
							}
							
							// The list is attached only after the whole loop succeeds, so a
							// failure mid-loop leaves videoList unset on the result.
							searchResult.videoList = videoList;
						}
						
						if(objData.has("cids")){
							JSONArray jsonArr = objData.getJSONArray("cids");
							for (int i = 0; i < jsonArr.length(); i++) {
								
								JSONObject tempObject=jsonArr.getJSONObject(i);
								SearchResultObj result = new SearchResultObj();

								if (tempObject.has("name")) {
									result.setmResultName(tempObject
											.getString("name"));
								}
								if (tempObject.has("cid")) {
									result.setmCid(tempObject.getString("cid"));
								}

								searchObjList.add(result);
							}
							
							// Likewise, the category list is attached only after every entry is
							// read.
							searchResult.mSearchResults = searchObjList;
						}
						
					}
					
				}
			
			} 

		} catch (JSONException e) {
				e.printStackTrace();
		} catch (NumberFormatException e) {
				e.printStackTrace();
		}
		
		return searchResult;
	}
	
	/**
	 * Maps the search response members: v to the search word, details to videos, c to the total,
	 * c_detail to per-channel counts, p to the page and n to n. Members are read in that order, so
	 * a failure skips every later one.
	 */
	public static SearchResult getSearchVideoList(String json) {
		SearchResult searchResult = null;
		
		if (null == json || json.trim().equals("")) {
			return searchResult;
		}
		searchResult = new SearchResult();
		
		try {

			JSONObject obj = new JSONObject(json);
			
			if(obj.has("v")){
				searchResult.searchWord = obj.getString("v");
			}
			
			if(obj.has("details")){
				
				ArrayList videoList = new ArrayList();
				JSONArray jsonArr = new JSONArray(obj.getString("details"));
				for (int i = 0; i < jsonArr.length(); i++) {
				
					videoList.add(convertToVideo(jsonArr.getJSONObject(i)));
				}
				
				// Set only after every detail converts; convertToVideo failing mid-loop leaves
				// videoList unset.
				searchResult.videoList = videoList;
			}
			if(obj.has("c")){
				searchResult.total = obj.getInt("c");
			}
			
			// Each cN key holds the hit count of channel N; only the listed channels are copied.
			if(obj.has("c_detail")){
				JSONObject objC_detail = new JSONObject(obj.getString("c_detail"));
				
				if(objC_detail.has("c1")){
					searchResult.mFilmCount = objC_detail.getInt("c1");
				}
				
				if(objC_detail.has("c2")){
					searchResult.mTvCount = objC_detail.getInt("c2");
				}
				
				if(objC_detail.has("c16")){
					searchResult.mDonghua = objC_detail.getInt("c16");
				}
				
				if(objC_detail.has("c6")){
					searchResult.mYuangchuang = objC_detail.getInt("c6");
				}
				
				if(objC_detail.has("c7")){
					searchResult.mZongyi = objC_detail.getInt("c7");
				}
				
				if(objC_detail.has("c8")){
					searchResult.mJilupian = objC_detail.getInt("c8");
				}
				
				if(objC_detail.has("c9")){
					searchResult.mNew = objC_detail.getInt("c9");
				}
				
				if(objC_detail.has("c21")){
					searchResult.mJiaojupian = objC_detail.getInt("c21");
				}
				
			}
			
			
			if(obj.has("p")){
				searchResult.pageNum = obj.getInt("p");
			}
			
			if(obj.has("n")){
				searchResult.n = obj.getInt("n");
			}

		} catch (JSONException e) {
				e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		return searchResult;
	}
	
	/**
	 * Builds one search tab per channel that has hits: first a combined entry with channel id -1
	 * from c, then the c_detail counts in the fixed order 1, 2, 16, 6, 7, 8, 9, 21. Each tab gets
	 * a fixed display label.
	 */
	public static List parseSearchResultObjList(String json){
		
		ArrayList searchObjList = null;

		if (null == json || json.trim().equals("")) {
			return searchObjList;
		}
		searchObjList = new ArrayList();
		try {

			JSONObject obj = new JSONObject(json);
			
			if(obj.has("c")){
				int total = obj.getInt("c");
				// Zero or negative counts add no tab. For example c=30, c1=10, c2=0, c7=20 gives
				// (-1,30), (1,10), (7,20).
				if(total>0){
					SearchResultObj result = new SearchResultObj();
					result.setmChannelId(-1);
					result.setmResultName("全部");
					result.setmResultsize(total);
					searchObjList.add(result);
				}
			}
			
			if(obj.has("c_detail")){
				JSONObject objC_detail = new JSONObject(obj.getString("c_detail"));
				
				
				if(objC_detail.has("c1")){
					int c1 = objC_detail.getInt("c1");
					if(c1>0){
						SearchResultObj result = new SearchResultObj();
						result.setmChannelId(1);
						result.setmResultName("电影");
						result.setmResultsize(c1);
						searchObjList.add(result);
					}

				}
				
				if(objC_detail.has("c2")){
					int c2 = objC_detail.getInt("c2");
					if(c2>0){
						SearchResultObj result = new SearchResultObj();
						result.setmChannelId(2);
						result.setmResultName("电视剧");
						result.setmResultsize(c2);
						searchObjList.add(result);
					}
				}
				
				if(objC_detail.has("c16")){
					int c16 = objC_detail.getInt("c16");
					if(c16>0){
						SearchResultObj result=new SearchResultObj();
						result.setmChannelId(16);
						result.setmResultName("动漫");
						result.setmResultsize(c16);
						searchObjList.add(result);
					}

				}
				
				if(objC_detail.has("c6")){
					int c6 = objC_detail.getInt("c6");
					if(c6>0){
						SearchResultObj result=new SearchResultObj();
						result.setmChannelId(6);
						result.setmResultName("原创");
						result.setmResultsize(c6);
						searchObjList.add(result);
					}

				}
				
				if(objC_detail.has("c7")){
					int c7 = objC_detail.getInt("c7");
					if(c7>0){
						SearchResultObj result=new SearchResultObj();
						result.setmChannelId(7);
						result.setmResultName("综艺");
						result.setmResultsize(c7);
						searchObjList.add(result);
					}

				}
				
				if(objC_detail.has("c8")){
					int c8 = objC_detail.getInt("c8");
					if(c8>0){
						SearchResultObj result=new SearchResultObj();
						result.setmChannelId(8);
						result.setmResultName("纪录片");
						result.setmResultsize(c8);
						searchObjList.add(result);
					}

				}
				
				if(objC_detail.has("c9")){
					int c9 = objC_detail.getInt("c9");
					if(c9>0){
						SearchResultObj result=new SearchResultObj();
						result.setmChannelId(9);
						result.setmResultName("新闻");
						result.setmResultsize(c9);
						searchObjList.add(result);
					}

				}
				
				if(objC_detail.has("c21")){
					int c21 = objC_detail.getInt("c21");
					if(c21>0){
						SearchResultObj result=new SearchResultObj();
						result.setmChannelId(21);
						result.setmResultName("教育片");
						result.setmResultsize(c21);
						searchObjList.add(result);
					}

				}
			}
		} catch (JSONException e) {
				e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return searchObjList;
	}
	
	
	/**
	 * Copies each present live-channel key; tvId must be an integer or JSONException reaches the
	 * caller.
	 */
	private static VideoLive convertToLive(JSONObject jsonObj)
	throws JSONException {
		VideoLive live = new VideoLive();
		

		if(jsonObj.has("liveUrl")){
			live.setLiveUrl(jsonObj.getString("liveUrl"));
		}
		
		if(jsonObj.has("name")){
			live.setName(jsonObj.getString("name"));
		}
		
		if(jsonObj.has("now")){
			live.setNow(jsonObj.getString("now"));
		}
		
		if(jsonObj.has("soon")){
			live.setSoon(jsonObj.getString("soon"));
		}
		
		if(jsonObj.has("tvId")){
			live.setTvId(jsonObj.getInt("tvId"));
		}
		
		if(jsonObj.has("icoBigPic")){
			live.setIcoBigPic(jsonObj.getString("icoBigPic"));
		}
		
		if(jsonObj.has("lowerUrl")){
			live.setLowerUrl(jsonObj.getString("lowerUrl"));
		}
		
		return live;
	}
	
		/**
	 * 直播信息
	 * 
	 * 
	 * @return
	 */
	public static VideoLive getVideoLive(String json) {
		// Null unless the status is the text "200" and data holds tvMsg; errors are swallowed.
		VideoLive liveList = null;

		if(StringUtils.isNotEmpty(json)){
			try {
				
				
				JSONObject obj = new JSONObject(json);
				if(obj.has("status") && "200".equals(obj.getString("status"))){
					JSONObject objData = new JSONObject(
							obj.getString("data"));
					if(objData.has("tvMsg")){
						liveList = convertToLive(objData.getJSONObject("tvMsg"));
					}
					
					// time is copied only when a tvMsg was converted, so it is never set on a null
					// result.
					if(objData.has("time") && liveList != null){
						liveList.setTime(objData.getString("time"));
					}
				}
			
				
			} catch (JSONException e) {
				
			}
		}
		
		return liveList;
	}

	/**
	 * 公用接口list
	 * 
	 * @return
	 */
	public static ArrayList getLiveList(String json) {
		// A list is returned only from the success path; blank input, another status, a missing
		// list or a JSON error all end in null.
		ArrayList liveList = null;

		if (StringUtils.isNotEmpty(json)) {

			liveList = new ArrayList();
			try {
				JSONObject obj = new JSONObject(json);

				if (obj.has("status")
						&& "200".equals(obj
								.getString("status"))) {

					JSONObject objData = new JSONObject(
							obj.getString("data"));

					if (objData.has("list")) {

						JSONArray jSONArray = new JSONArray(
								objData.getString("list"));

						for (int i = 0; i < jSONArray.length(); i++) {
							liveList.add(convertToLive(jSONArray
									.getJSONObject(i)));
						}

						// Returning here is the only way the allocated list reaches the caller.
						return liveList;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return null;
	}

	/**
	 * 直播节目单list
	 * 
	 * @return
	 */
	public static ArrayList getLiveDetailList(String json) {
		// Null for blank input, a status other than "200", no menu, or an empty menu.
		if (StringUtils.isNotEmpty(json)) {

			ArrayList detailList = null;
			try {
				JSONObject obj = new JSONObject(json);

				if (!obj.has("status") || !"200".equals(obj.getString("status"))) {
					return null;
				}

				JSONObject objData = new JSONObject(obj.getString("data"));

				if (!objData.has("menu")) {
					return null;
				}

				JSONArray jSONArray = new JSONArray(objData.getString("menu"));

				if (jSONArray.length() <= 0) {
					return null;
				}

				// Allocated just before the loop, so an error before this point returns null while
				// one inside the loop returns the entries read so far.
				detailList = new ArrayList();
				for (int i = 0; i < jSONArray.length(); i++) {
					detailList.add(convertToLiveDetail(jSONArray.getJSONObject(i)));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return detailList;
		}
		return null;
	}

	private static LiveDetail convertToLiveDetail(JSONObject jsonObj) throws JSONException {
		LiveDetail detail = new LiveDetail();

		if(jsonObj.has("id")){
			detail.setId(jsonObj.getInt("id"));
		}

		if(jsonObj.has("name")){
			detail.setName(jsonObj.getString("name"));
		}

		if(jsonObj.has("startDate")){
			detail.setStartDate(jsonObj.getString("startDate"));
		}

		return detail;
	}
	
	
		/**
	 * 获取公用小json为数组的方法
	 * 
	 * @return
	 */
	public static ArrayList getNewsSortList(String json) {
		// Accepts three shapes: a bare array, an object whose details member holds the array
		// (chosen when the text contains "[" anywhere), or a single object. Null only for blank
		// input.
		ArrayList list = null;

		if (json == null || json.trim().equals("")) {
			return list;
		}

		list = new ArrayList();

		if(json.startsWith("[")){
				
			try {

			JSONArray array = new JSONArray(json);

				for (int i = 0; i < array.length(); i++) {
								
					list.add(convertToNewsSortType(array.getJSONObject(i)));
				}
			
			} catch (JSONException e) {
				
			}
		
		}else{

			try {

				// This test spans the whole text, so an object with any bracket in a value is
				// treated as the details form.
				if (json.contains("[")) {

					JSONObject obj = new JSONObject(json);
					String jsonStr ="";
					if (obj.has("details")) {
						jsonStr = obj.getString("details");

					}
					JSONArray array = new JSONArray(jsonStr);

					for (int i = 0; i < array.length(); i++) {
					
						list.add(convertToNewsSortType(array.getJSONObject(i)));
					}
				} else {

	
					// Text with no bracket is parsed as one object and gives a one-item list.
					list.add(convertToNewsSortType(new JSONObject(json)));
				}

			} catch (JSONException e) {
				
			}
		}

		return list;
	}

	private static NewsSortType convertToNewsSortType(JSONObject jsonObject) throws JSONException {
		NewsSortType sortType = new NewsSortType();
		
		if(jsonObject.has("id")){
			sortType.setId(jsonObject.getInt("id"));
		}
		
		if(jsonObject.has("name")){
			sortType.setName(jsonObject.getString("name"));
		}
		
		if(jsonObject.has("vmsId")){
			sortType.setVmsId(jsonObject.getInt("vmsId"));
		}
		
		return sortType;
		
	}

	/**
	 * 获取公用小json为数组的方法
	 * 
	 * @return
	 */
	public static ArrayList getVideoDetailList(String json) {
		// Same three-shape logic as getNewsSortList, with each element converted to a VideoDetail.
		ArrayList list = null;

		if (json == null || json.trim().equals("")) {
			return list;
		}

		list = new ArrayList();

		if(json.startsWith("[")){
				
			try {

			JSONArray array = new JSONArray(json);

				for (int i = 0; i < array.length(); i++) {
					list.add(convertToVideoDetail(array.getJSONObject(i)));
				}
			
			} catch (JSONException e) {
				
			}
		
		}else{

			try {

				if (json.contains("[")) {

					JSONObject obj = new JSONObject(json);
					String jsonStr ="";
					if (obj.has("details")) {
						jsonStr = obj.getString("details");

					}
					JSONArray array = new JSONArray(jsonStr);

					for (int i = 0; i < array.length(); i++) {
						list.add(convertToVideoDetail(array.getJSONObject(i)));
					}
				} else {

	
					list.add(convertToVideoDetail(new JSONObject(json)));
				}

			} catch (JSONException e) {
				
			}
		}

		return list;
	}

	/**
	 * 获取视频信息
	 */
	public static VideoDetail getVideoDetail(String json) {
		// Null when the text is not a JSON object or any numeric field fails to read.
		VideoDetail detail = null;

		try {
			JSONObject obj = new JSONObject(json);
			detail = convertToVideoDetail(obj);
		} catch (JSONException e) {
			
		}

		return detail;
	}

	/**
	 * Maps the definition URLs: highUrl to super, url to high, lowUrl to standard and url31 to
	 * original. playId is preferred over videoId. Numeric keys go through getLong or getInt, so a
	 * non-numeric value throws to the caller.
	 */
	private static VideoDetail convertToVideoDetail(JSONObject jsonObj)
			throws JSONException {

		VideoDetail detail = new VideoDetail();

		if (jsonObj.has("des")) {
			detail.setDes(jsonObj.getString("des"));
		}

		if (jsonObj.has("pid")) {
			detail.setmPid(jsonObj.getLong("pid"));
		}

		if (jsonObj.has("timeLength")) {
			detail.setTimeLength(jsonObj.getLong("timeLength"));
		}
		if (jsonObj.has("videoTitle")) {
			detail.setVideoTitle(jsonObj.getString("videoTitle"));
		}

		if (jsonObj.has("playId")) {
			detail.setPlayId(jsonObj.getLong("playId"));
		}else if(jsonObj.has("videoId")){
			detail.setPlayId(jsonObj.getLong("videoId"));
		}

		if (jsonObj.has("fileSize")) {
			detail.setFileSize(jsonObj.getLong("fileSize"));
		}

		if (jsonObj.has("tv_end_time")) {
			detail.setTv_end_time(jsonObj.getLong("tv_end_time"));
		}

		if (jsonObj.has("highUrl")) {
			detail.setSuperDefinitionUrl(jsonObj.getString("highUrl"));
		}

		if (jsonObj.has("url")) {
			detail.setHighDefinitionUrl(jsonObj.getString("url"));
		}

		if (jsonObj.has("tv_start_time")) {
			detail.setTv_start_time(jsonObj.getLong("tv_start_time"));
		}

		if (jsonObj.has("lowUrl")) {
			detail.setStandDefinitionUrl(jsonObj.getString("lowUrl"));
		}

		if (jsonObj.has("mobileUrl")) {
			detail.setMobileUrl(jsonObj.getString("mobileUrl"));
		}else if(jsonObj.has("mp4Url")){
			detail.setMobileUrl(jsonObj.getString("mp4Url"));
		}

		if (jsonObj.has("webVideoUrl")) {
			detail.setmWebVideoUrl(jsonObj.getString("webVideoUrl"));
		}
		if (jsonObj.has("url31")) {
			detail.setOriginalUrl(jsonObj.getString("url31"));
		}

		// Both time fields are written again here, each with the same key and value as the first
		// time.
		if (jsonObj.has("tv_end_time")) {
			detail.setTv_end_time(jsonObj.getLong("tv_end_time"));
		}

		if (jsonObj.has("tv_start_time")) {
			detail.setTv_start_time(jsonObj.getLong("tv_start_time"));
		}

		if (jsonObj.has("smallPic")) {
			detail.setSmallPic(jsonObj.getString("smallPic"));
		}

		if (jsonObj.has("bigPic")) {
			detail.setBigPic(jsonObj.getString("bigPic"));
		}

		if (jsonObj.has("playOrder")) {
			detail.setPlayOrder(jsonObj.getInt("playOrder"));
		}

		if (jsonObj.has("detailsubjectId")) {
			detail.setDetailsubjectId(jsonObj.getLong("detailsubjectId"));
		}

		return detail;
	}
	
	/**
	 * 解析视频播放详情
	 * 
	 * @param json
	 * @return
	 */
	public static PlayDetail getPlayDetailForAPI(String json) {
		// Null only for blank input; text that is not an object or has a status other than 200
		// gives an empty PlayDetail, and an error mid-way gives a partly filled one.
		PlayDetail detail = new PlayDetail();
		
		if (json == null || json.trim().equals("")) {
			detail = null;
			return detail;
		}
		
		
		if(json.startsWith("{")){
			try{
				JSONObject obj = new JSONObject(json);
				
				if(obj.has("status") && 200 == obj.getInt("status")){
					if(obj.has("data")){
						JSONObject objData = new JSONObject(obj.getString("data"));
						
						if(objData.has("fee")){
							detail.setFee(objData.getInt("fee"));
						}
						
						if(objData.has("downloadurl")){
							detail.setDownloadurl(objData.getString("downloadurl"));
						}
						
						if(objData.has("file_size_mobile")){
							detail.setFile_size_mobile(objData.getLong("file_size_mobile"));
						}
						
						if(objData.has("file_size_high")){
							detail.setFile_size_high(objData.getLong("file_size_high"));
						}
						
						if(objData.has("free_play_time")){
							detail.setFree_play_time(objData.getInt("free_play_time"));
						}
						
						if(objData.has("end_time")){
							detail.setEnd_time(objData.getString("end_time"));
						}
						
						if(objData.has("start_time")){
							detail.setStart_time(objData.getString("start_time"));
						}
						
						if(objData.has("url_high")){
							detail.setUrl_high(objData.getString("url_high"));
						}
						
						if(objData.has("url_nor_mp4")){
							detail.setUrl_nor_mp4(objData.getString("url_nor_mp4"));
						}
					}
				}
				
				
			} catch (JSONException e) {
					e.printStackTrace();
				}
			
		}
		return detail;
	}

	
	/**
	 * Never null: even null input returns an empty SearchHotKey.
	 */
	public static SearchHotKey getHotWordListForOpenAPI(String json){
		
		SearchHotKey key = new SearchHotKey();

		if(json == null){
			return key;
		}
		
		try {
			JSONObject object = new JSONObject(json);
			if(object.has("status") && "200".equals(object.getString("status"))){
			

			if (object.has("data")) {
				JSONObject dataObject = new JSONObject(object.getString("data"));
				if (dataObject.has("hotList")) {
					// Names come from each entry's tv_name; an entry without it throws before the
					// list is set, so the whole hot list is dropped.
					JSONArray array = dataObject.getJSONArray("hotList");
					ArrayList<String> hotArray = new ArrayList<String>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject objTemp = array.getJSONObject(i);
						hotArray.add(objTemp.getString("tv_name"));
					}
					key.setHotNameArrayList(hotArray);
				}
			}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return key;
	}
	
	/**
	 * Never null; the hot key is set before hotList is read, so a missing or bad hotList keeps the
	 * key and drops only the list.
	 */
	public static SearchHotKey getHotWordList(String json){
		
		SearchHotKey key = new SearchHotKey();

		if(json == null){
			return key;
		}
		
		try {
			JSONObject object = new JSONObject(json);

			key = new SearchHotKey();

			if (object.has("hotKey")) {
				JSONObject keyObject = new JSONObject(
						object.getString("hotKey"));
				key.setHotKey(keyObject.getString("name"));
			}

			// hotList is required here, unlike hotKey; its absence throws and skips the list.
			JSONArray array = new JSONArray(object.getString("hotList"));
			ArrayList hotArray = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject objTemp = array.getJSONObject(i);
				hotArray.add(objTemp.getString("name"));
			}
			
			key.setHotNameArrayList(hotArray);
		} catch (JSONException e) {
				e.printStackTrace();
		}
		
		return key;
	}
	
	/**
	 * Accepts a status-200 object with data.topics or a bare array; never null for non-blank
	 * input, and errors leave the topics parsed so far.
	 */
	public static ArrayList parseTopicList(String json){
		ArrayList list = null;

		if (json == null || "".equals(json.trim())) {
			return list;
		}

		list = new ArrayList();

		if (json.startsWith("{")) {

			try {

				JSONObject obj = new JSONObject(json);
				if (obj.has("status")
						&& 200 == obj.getInt("status")) {
					if (obj.has("data")) {
						JSONObject objData = new JSONObject(
								obj.getString("data"));
						if (objData.has("topics")) {
							JSONArray jsonArr = objData.getJSONArray("topics");
							for (int i = 0; i < jsonArr.length(); i++) {
								list.add(converToTopic(jsonArr.getJSONObject(i)));
							}

						
						}
					}
				}
			} catch (JSONException e) {
				
			} catch (Exception e) {
				
			} catch (OutOfMemoryError e) {
				
			}

		} else {

			try {

				JSONArray jsonArr = new JSONArray(json);
				for (int i = 0; i < jsonArr.length(); i++) {
					list.add(converToTopic(jsonArr.getJSONObject(i)));
				}

			} catch (JSONException e) {
				
			} catch (Exception e) {
				
			} catch (OutOfMemoryError e) {
				
			}
		}

		return list;
	}
	
	private static Topic converToTopic(JSONObject obj) throws JSONException {
		Topic topic = null;
		if (obj == null) {
			return null;
		} else {
			topic = new Topic();

			if (obj.has("id")) {
				topic.mId = obj.getString("id");
			}

			if (obj.has("name")) {
				topic.mName = obj.getString("name");
			}

			if (obj.has("url")) {
				topic.mTopicUrl = obj.getString("url");
			}
			
			if (obj.has("apiVersion")) {
				// An empty apiVersion counts as 1, and an absent one leaves the Topic's default;
				// non-numeric text throws NumberFormatException, which the caller's catch absorbs.
				String value = obj.getString("apiVersion");
				if(value != null && !"".equals(value)){
					topic.apiVersion = Integer.valueOf(value);
				}else{
					topic.apiVersion = 1;
				}
				
			}
		}
		return topic;
	}
	
	/**
	 * plat is read as text and parsed to int; sver and channel are arrays whose elements are
	 * turned into Strings with toString, keeping their order.
	 */
	private static PlatFormInfo convertToPlatFormInfo(JSONObject jsonObj) throws JSONException
	{
		if (null == jsonObj)
		{
			return null;
		}
		
		PlatFormInfo platFormInfo = new PlatFormInfo();
		
		if (jsonObj.has("plat"))
		{
			platFormInfo.setPlat(Integer.parseInt(jsonObj.getString(("plat"))));	
		}
		
		if (jsonObj.has("sver"))
		{
			JSONArray svers = jsonObj.getJSONArray("sver");
			String[] sverArray = new String[svers.length()];
			
			for(int i=0; i<svers.length(); i++)
			{
				sverArray[i] = svers.get(i).toString();
			}
			
			platFormInfo.setSver(sverArray);
		}
		
		
		if (jsonObj.has("channel"))
		{
			JSONArray channels = jsonObj.getJSONArray("channel");
			String[] channelsArray = new String[channels.length()];
			
			for(int i=0; i<channels.length(); i++)
			{
				channelsArray[i] = channels.get(i).toString();
			}
			
			platFormInfo.setChannel(channelsArray);
		}
		
		
		return platFormInfo;
	}
	
	/**
	 * cid and aid are parsed from text to int; the vid and upvideos arrays become long[] and
	 * int[]. A non-numeric element throws NumberFormatException, and convertToPushMessage then
	 * drops the whole message.
	 */
	private static VideoInfo convertToVideoInfo(JSONObject jsonObj) throws JSONException
	{
		
	
		
		if (null == jsonObj)
		{
			return null;
		}
		
		VideoInfo videoInfo = new VideoInfo();
		
		if (jsonObj.has("cid"))
		{
			videoInfo.setCid(Integer.parseInt(jsonObj.getString(("cid"))));	
		}
		
		if (jsonObj.has("aid"))
		{
			videoInfo.setAid(Integer.parseInt(jsonObj.getString("aid")));	
		}
		
		if (jsonObj.has("vid"))
		{
			JSONArray vids = jsonObj.getJSONArray("vid");
			long[] vidArray = new long[vids.length()];
			
			for(int i=0; i<vids.length(); i++)
			{
				vidArray[i] =  Long.parseLong(vids.get(i).toString());
			}
			
			videoInfo.setVid(vidArray);
		}
		
		if (jsonObj.has("upvideos"))
		{
			JSONArray upvideos = jsonObj.getJSONArray("upvideos");
			int[] upvideosArray = new int[upvideos.length()];
			
			for(int i=0; i<upvideos.length(); i++)
			{
				upvideosArray[i] =  Integer.parseInt(upvideos.get(i).toString());
			}
			videoInfo.setUpvideos(upvideosArray);
		}
		
		
		return videoInfo;
	}
	
	/**
	 * Any failure gives null, not a partial object; callers building arrays store that null as is.
	 */
	private static SubscribeVideoInfo convertToPushContent(JSONObject jsonObj)
	{
		if (null == jsonObj)
		{
			return null;
		}
				
		try
		{
			
			SubscribeVideoInfo subscribeVideoInfo = new SubscribeVideoInfo();

			if (jsonObj.has("id"))
			{
				subscribeVideoInfo.setId(jsonObj.getInt("id"));
			}
			
			
			if (jsonObj.has("vid"))
			{
				subscribeVideoInfo.setVid(jsonObj.getLong("vid"));
			}
			
			
			if (jsonObj.has("playlistId"))
			{
				subscribeVideoInfo.setPlayListId(jsonObj.getLong("playlistId"));
			}
			
			if (jsonObj.has("tvName"))
			{
				subscribeVideoInfo.setTvName(jsonObj.getString("tvName"));
			}
			
			if (jsonObj.has("playUrl"))
			{
				subscribeVideoInfo.setPlayUrl(jsonObj.getString("playUrl"));
			}
			
			if (jsonObj.has("imageUrl"))
			{
				subscribeVideoInfo.setImageUrl(jsonObj.getString("imageUrl"));
			}
			
			if (jsonObj.has("updateDate"))
			{
				subscribeVideoInfo.setUpdateDate(jsonObj.getString("updateDate"));
			}
			
			if (jsonObj.has("videoOrder"))
			{
				subscribeVideoInfo.setVideoOrder(jsonObj.getString("videoOrder"));
			}
				
			return subscribeVideoInfo;
			
		}
		 catch (Exception e)
		 {
		 	return null;
		 }	
	}
	
	/**
	 * Returns null on any failure. The pushContent array has one slot per JSON element, and a slot
	 * stays null where convertToPushContent failed.
	 */
	private static SubscribeSubjectInfo convertToSubscribeSubjectInfo(JSONObject jsonObj)
	{
		if (null == jsonObj)
		{
			return null;
		}
				
		try
		{
			
			SubscribeSubjectInfo subscribeSubjectInfo = new SubscribeSubjectInfo();

			if (jsonObj.has("id"))
			{
				subscribeSubjectInfo.setId(jsonObj.getInt("id"));
			}
			
			
			if (jsonObj.has("playListId"))
			{
				subscribeSubjectInfo.setPlayListId(jsonObj.getLong("playListId"));
			}
			
			if (jsonObj.has("catid"))
			{
				subscribeSubjectInfo.setCatid(jsonObj.getInt("catid"));
			}

			
			if (jsonObj.has("playListName"))
			{
				subscribeSubjectInfo.setPlayListName(jsonObj.getString("playListName"));
			}
			
			if (jsonObj.has("imageURL"))
			{
				subscribeSubjectInfo.setImageURL(jsonObj.getString("imageURL"));
			}
			
			if (jsonObj.has("imageVerURL"))
			{
				subscribeSubjectInfo.setImageVerURL(jsonObj.getString("imageVerURL"));
			}
			
			if (jsonObj.has("playlistURL"))
			{
				subscribeSubjectInfo.setPlaylistURL(jsonObj.getString("playlistURL"));
			}
			
			if (jsonObj.has("update"))
			{
				subscribeSubjectInfo.setUpdate(jsonObj.getString("update"));
			}
			
			if (jsonObj.has("lastOrder"))
			{
				subscribeSubjectInfo.setLastOrder(jsonObj.getString("lastOrder"));
			}
			
			if (jsonObj.has("videoUrl"))
			{
				subscribeSubjectInfo.setVideoUrl(jsonObj.getString("videoUrl"));
			}
			
			if (jsonObj.has("totalSets"))
			{
				subscribeSubjectInfo.setTotalSets(jsonObj.getString("totalSets"));
			}
			
			
			if (jsonObj.has("pushContent"))
			{
				JSONArray pushContentInfo = new JSONArray(jsonObj.getString("pushContent"));

				SubscribeVideoInfo[] pushContent = new SubscribeVideoInfo[pushContentInfo.length()];
				
				for (int i=0; i<pushContent.length; i++)
				{
					pushContent[i] = convertToPushContent(pushContentInfo.getJSONObject(i));
				}
				
				subscribeSubjectInfo.setPushContent(pushContent);
			}


		 return subscribeSubjectInfo;
		 }
		 catch (Exception e)
		 {
		 	return null;
		 }	
	}
	
	/**
	 * Null only for blank input; otherwise the PushMessage is returned even when parsing fails,
	 * holding whatever was set before the failure.
	 */
	public static PushMessage getPushMessage(String json)
	{
		PushMessage pushMessage = null;
		
		if (json == null || json.trim().equals("")) 
		{
			return pushMessage;
		}
		
		pushMessage = new PushMessage();
		
		try
		{
			if(json.startsWith("{")){
				JSONObject obj = new JSONObject(json);

				if (obj.has("data"))
				{
					// data is parsed from text as an array; messages that fail to convert come
					// back null and are left out.
					JSONArray messages = new JSONArray(obj.getString("data"));
					List  tempMsgs = new ArrayList();
					for(int i=0; i<messages.length(); i++)
					{
					
						PushTypeMessage msg = convertToPushMessage(messages.getJSONObject(i));
							
						if (null != msg)
						{
							tempMsgs.add(msg);
						}
					}
					
					pushMessage.setData(tempMsgs);
				}

				if (obj.has("pushInterval"))
				{
					// pushInterval is read as text and parsed to int, and is handled after data,
					// so a failure there keeps the messages already set.
					int pushInterval = Integer.parseInt(obj.getString(("pushInterval")));
					pushMessage.setPushInterval(pushInterval);
				}
			}
			
		} 
		catch (JSONException e)
		{
		}
		catch(OutOfMemoryError e)
		{
		}
		catch(Exception e)
		{
		}
		
		return pushMessage;
	}

	/**
	 * Returns the ArrayList of provider accounts, or null unless the text is an object with status
	 * 200 and data.providers.
	 */
	public static Object getThirdAppList(String json)
	{
		if (StringUtils.isNotEmpty(json)) 
		{
			try
			{
				ArrayList list = new ArrayList();
				
				if (json.startsWith("{")) 
				{				
					JSONObject obj = new JSONObject(json);
					if (obj.has("status") && 200 == obj.getInt("status")) {
						if (obj.has("data")){
							JSONObject objData = new JSONObject(obj.getString("data"));
							if(objData.has("providers")){
								JSONArray providers = objData.getJSONArray("providers");
								for ( int i = 0; i < providers.length(); i++) {
									list.add(convertToThirdAppInfo(providers
											.getJSONObject(i)));
								}
								return list;
							}
						}
					}
				} 
			} 
			catch (JSONException e)
			{
			} 
			catch(Exception e)
			{
			}
		} 
		return null;
	}
	
	
	/**
	 * Null unless the text starts with "{" and parses; status, count and pushInterval are each
	 * copied when present.
	 */
	public static UserConsumptionCount getUserConsumptionCount(String json) 
	{
		if (StringUtils.isNotEmpty(json)) 
		{				
			try 
			{
				UserConsumptionCount c = new UserConsumptionCount();
				if (json.startsWith("{")) 
				{				

					JSONObject obj = new JSONObject(json);
					
					if (obj.has("status")) 
					{
						c.setStatus(obj.getInt(("status")));
					}
					
					if (obj.has("count")) 
					{
						c.setCount(obj.getInt(("count")));
					}
					
					if (obj.has("pushInterval"))
					{
						c.setPushInterval(obj.getInt("pushInterval"));
					}
					return c;
				}
			} 
			catch (Exception e) 
			{
			}
		}
		return null;
	}

	
	/**
	 * Any exception, including a bad number or a failing nested converter, discards the whole
	 * message; getPushMessage then skips it.
	 */
	private static PushTypeMessage convertToPushMessage(JSONObject jsonObject)
	{
		if (null == jsonObject)
		{
			return null;
		}
		
		try
		{
			PushTypeMessage pushMsgs = new PushTypeMessage();
			
			if (jsonObject.has("createTime"))
			{
				// createTime, pType, pushId and badge are read as text and parsed, so numbers sent
				// either as JSON numbers or as quoted digits both work.
				long create = Long.parseLong(jsonObject.getString(("createTime")));
				pushMsgs.setCreateTime(create);
			}
			
			if (jsonObject.has("pType")) 
			{
				int pType = Integer.parseInt(jsonObject.getString(("pType")));
				pushMsgs.setpType(pType);
			}
			
			if (jsonObject.has("pushId")) 
			{
				int pushId = Integer.parseInt(jsonObject.getString(("pushId")));
				pushMsgs.setPushId(pushId);
			}
			
			if (jsonObject.has("alertMsg")) 
			{
				String alertMsg = jsonObject.getString("alertMsg");
				pushMsgs.setAlertMsg(alertMsg);
			}
			
			if (jsonObject.has("actionKey")) 
			{
				String actionKey = jsonObject.getString("actionKey");
				pushMsgs.setActionKey(actionKey);
			}
			
			if (jsonObject.has("badge")) 
			{
				int badge = Integer.parseInt(jsonObject.getString("badge"));
				pushMsgs.setBadge(badge);
			}
			
			if (jsonObject.has("sound")) 
			{
				String sound = jsonObject.getString("sound");
				pushMsgs.setSound(sound);
			}
			
			if (jsonObject.has("videos"))
			{
				JSONArray videos = new JSONArray(jsonObject.getString("videos"));
				List  tempVi = new ArrayList();;
				
				for(int i=0; i<videos.length(); i++)
				{
					// Nested converters return null only for a null element; such entries are
					// skipped, not stored.
					VideoInfo vInfo = convertToVideoInfo(videos.getJSONObject(i));
					if (null != vInfo)
					{
						tempVi.add(vInfo);
					}
				}
				
				pushMsgs.setVideos(tempVi);
			}
			
			if (jsonObject.has("plats"))
			{
				JSONArray plats = new JSONArray(jsonObject.getString("plats"));
				List  tempPi = new ArrayList();
				
				for(int i=0; i<plats.length(); i++)
				{
					PlatFormInfo pInfo = convertToPlatFormInfo(plats.getJSONObject(i));
					if (null != pInfo)
					{
						tempPi.add(pInfo);
					}
				}
				pushMsgs.setPlats(tempPi);
			}
			
			// poid and partner become int arrays of the same length as their JSON arrays, in the
			// same order.
			if (jsonObject.has("poid"))
			{
				JSONArray poidObj = jsonObject.getJSONArray("poid");
				int[] tempPoid = new int[poidObj.length()];
				for(int i=0; i<tempPoid.length; i++)
				{
					tempPoid[i] = Integer.parseInt(poidObj.get(i).toString()) ;
				}
				
				pushMsgs.setPoid(tempPoid);
			}
			
			if (jsonObject.has("partner"))
			{
				JSONArray partnerObj = jsonObject.getJSONArray("partner");
				int[] tempPartner = new int[partnerObj.length()];
				
				for(int i=0; i<tempPartner.length; i++)
				{
					tempPartner[i] =Integer.parseInt(partnerObj.get(i).toString());
				}
				pushMsgs.setPartner(tempPartner);
			}
			
			return pushMsgs;
		}
		catch(Exception e)
		{
			return null;
		}
	

	}
	
	/**
	 * Copies icon, feedFlag, siteId, name and provider as Strings when present.
	 */
	private static ThirdAppAccountInfo convertToThirdAppInfo(JSONObject jsonObject) throws JSONException {
		ThirdAppAccountInfo app = null;
		if (jsonObject == null)
			return null;
		else {
			app = new ThirdAppAccountInfo();
			if (jsonObject.has("icon"))
				app.setIcon_url(jsonObject.getString("icon"));
			if (jsonObject.has("feedFlag"))
				app.setFeedFlag(jsonObject.getString("feedFlag"));
			if (jsonObject.has("siteId"))
				app.setSiteId(jsonObject.getString("siteId"));
			if (jsonObject.has("name"))
				app.setName(jsonObject.getString("name"));
			if (jsonObject.has("provider"))
				app.setProvider(jsonObject.getString("provider"));
		}
		return app;
	}
	
	/**
	 * Never null; null or malformed input gives a VipInfo with only the fields read before the
	 * failure.
	 */
	public static VipInfo getVipInfo(String json)
	{
		VipInfo info = new VipInfo();
		if(json != null){
			try {
				JSONObject object = new JSONObject(json);
				if(object.has("retcode")){
					info.setmRetCode(object.getString("retcode"));
				}
				
				if(object.has("mobile_type")){
					info.setmMobileType(object.getString("mobile_type"));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	/**
	 * Returns a map with a single entry mapping the status to its text, for example
	 * {"status":1,"statusText":"ok"} gives {1="ok"}. A missing status uses 0 and a missing text
	 * null; a JSON error gives an empty map, and blank input gives null.
	 */
	public static HashMap isTalkSuccess(String json)
	{
		if (StringUtils.isNotEmpty(json)) 
		{				
			HashMap map = new HashMap();
			try 
			{
				int status = 0;
				String statusText = null;
				JSONObject obj = new JSONObject(json);
				
				if(obj.has("status"))
					status = obj.getInt("status");
				if(obj.has("statusText"))
					statusText = obj.getString("statusText");
				
				map.put(status, statusText);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			return map;
		}
		return null;
	}
	
	/**
	 * Accepts any non-blank text unless it holds several URLs joined by commas.
	 */
	private static boolean isCompleteUrl(String url){
		
		if(url ==null || "".equals(url.trim())){
			return false;
		}
		
		url = url.toLowerCase();
		
		// several comma-joined urls are not a single complete url
		String[] spUrl = url.split(",http");
		if(spUrl.length>1){
			return false;
		}
		
		
		
		return true;
	}
	
	/**
	 * 解析订阅频道List
	 * @param json
	 * @return
	 */
	public static List parseSelectSubscribeChannels(String json) {
        // Null for blank input or any failure at the top level, which discards channels already
        // parsed; otherwise the channels that parsed, with failed entries skipped.
        List SelectSubscribeChannels = null;

        if (json == null || json.trim().equals("")) {
        	SelectSubscribeChannels = null;
            return SelectSubscribeChannels;
        }
        SelectSubscribeChannels = new ArrayList();
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("data")) {
                JSONArray SelectSubscribeChannelArr = new JSONArray(object.getString("data"));

                for (int i = 0; i < SelectSubscribeChannelArr.length(); i++) {
                	// Each element is turned back into text and parsed again by the single-channel
                	// parser, which returns null on any error.
                	SelectSubscribeChannel SelectSubscribeChannel = parseSelectSubscribeChannel(SelectSubscribeChannelArr.getJSONObject(i).toString());
                	if(SelectSubscribeChannel != null){
                		SelectSubscribeChannels.add(SelectSubscribeChannel);
                	}
                }
            }
        } catch (Exception e) {
        	SelectSubscribeChannels = null;
        }
        return SelectSubscribeChannels;
    }

    /**
     * 解析单个SelectSubscribeChannel
     */
	private static SelectSubscribeChannel parseSelectSubscribeChannel(String json) {
        // Returns null for blank input or when any field fails, never a partial channel.
        SelectSubscribeChannel SelectSubscribeChannel = null;

        if (json != null && !json.trim().equals("")) {
        	try{
	        	SelectSubscribeChannel = new SelectSubscribeChannel();
	            JSONObject obj = new JSONObject(json);
	
	            if (obj.has("channelid"))
	            	SelectSubscribeChannel.setChannelid(obj.getInt("channelid"));
	            
	            if (obj.has("name"))
	            	SelectSubscribeChannel.setName(obj.getString("name"));
	            
	            if (obj.has("desc"))
	            	SelectSubscribeChannel.setDesc(obj.getString("desc"));
	            
	            if (obj.has("smallPic"))
	            	SelectSubscribeChannel.setSmallPic(obj.getString("smallPic"));
	            
	            if (obj.has("bigPic"))
	            	SelectSubscribeChannel.setBigPic(obj.getString("bigPic"));
	            
	            if (obj.has("isSubs"))
	            	SelectSubscribeChannel.setIsSubs(obj.getInt("isSubs"));
	            
	            if (obj.has("isDefaultSubs"))
	            	SelectSubscribeChannel.setIsDefaultSubs(obj.getInt("isDefaultSubs"));
	            
        	}catch(Exception e)
        	{
        		SelectSubscribeChannel = null;
        	}
        }
        return SelectSubscribeChannel;
    }
	
	
	
	/**
	 * 解析单个UserSelectSubscribeChannel
	 */
	private static UserSelectSubscribeChannel parseUserSelectSubscribeChannel(String json) {
		// Same rule as parseSelectSubscribeChannel, but also reads id and isread.
		UserSelectSubscribeChannel SelectSubscribeChannel = null;
		
		if (json != null && !json.trim().equals("")) {
			try{
				SelectSubscribeChannel = new UserSelectSubscribeChannel();
				JSONObject obj = new JSONObject(json);
				
				if (obj.has("channelid"))
					SelectSubscribeChannel.setChannelid(obj.getInt("channelid"));
				
				if (obj.has("id"))
					SelectSubscribeChannel.setId(obj.getString("id"));
				
				if (obj.has("name"))
					SelectSubscribeChannel.setName(obj.getString("name"));
				
				if (obj.has("desc"))
					SelectSubscribeChannel.setDesc(obj.getString("desc"));
				
				if (obj.has("smallPic"))
					SelectSubscribeChannel.setSmallPic(obj.getString("smallPic"));
				
				if (obj.has("bigPic"))
					SelectSubscribeChannel.setBigPic(obj.getString("bigPic"));
				
				if (obj.has("isread"))
					SelectSubscribeChannel.setIsread(obj.getInt("isread"));
				
			}catch(Exception e)
			{
				SelectSubscribeChannel = null;
			}
		}
		return SelectSubscribeChannel;
	}
	
	/**
	 * 解析用户订阅频道List
	 * @param json
	 * @return
	 */
	public static List parseUserSelectSubscribeChannels(String json) {
		// Same flow as parseSelectSubscribeChannels, built from user channel entries.
		List SelectSubscribeChannels = null;
		
		if (json == null || json.trim().equals("")) {
			SelectSubscribeChannels = null;
			return SelectSubscribeChannels;
		}
		SelectSubscribeChannels = new ArrayList();
		try {
			JSONObject object = new JSONObject(json);
			if (object.has("data")) {
				JSONArray SelectSubscribeChannelArr = new JSONArray(object.getString("data"));
				
				for (int i = 0; i < SelectSubscribeChannelArr.length(); i++) {
					UserSelectSubscribeChannel SelectSubscribeChannel = parseUserSelectSubscribeChannel(SelectSubscribeChannelArr.getJSONObject(i).toString());
					if(SelectSubscribeChannel != null){
						SelectSubscribeChannels.add(SelectSubscribeChannel);
					}
				}
			}
		} catch (Exception e) {
			SelectSubscribeChannels = null;
		}
		return SelectSubscribeChannels;
	}
	
	
	/**
	 * Null for blank input or any parse error; otherwise isRegist is copied when present.
	 */
	public static UserSubscribeIsRegist parseUserSubscribeIsRegist(String json) {
		UserSubscribeIsRegist userSubscribeIsRegist = null;
		
		if (json == null || json.trim().equals("")) {
			userSubscribeIsRegist = null;
			return userSubscribeIsRegist;
		}
		
		try {
			userSubscribeIsRegist = new UserSubscribeIsRegist();
            JSONObject object = new JSONObject(json);
            if (object.has("isRegist")) {
                userSubscribeIsRegist.setIsRegist(object.getInt("isRegist"));
            }
            
        } catch (Exception e) {
        	userSubscribeIsRegist = null;
        }
        return userSubscribeIsRegist;
    }
	
	public static AddSubscribeResult parseAddSubscribeResult(String json) {
		AddSubscribeResult addSubscribeResult = null;

		if (json == null || json.trim().equals("")) {
			addSubscribeResult = null;
			return addSubscribeResult;
		}

		// Created before parsing, so non-blank but unparsable text still gives an
		// AddSubscribeResult with nothing set.
		addSubscribeResult = new AddSubscribeResult();
		try {
			JSONObject object = new JSONObject(json);
			
			if (object.has("status")) {
				addSubscribeResult.setStatus(object.getInt("status"));
			}
			
			if (object.has("id")) {
				addSubscribeResult.setId(object.getInt("id"));
			}
			
		} catch (JSONException e) {
		}
		catch(Exception e){
		}
		catch(OutOfMemoryError e){
		}
		return addSubscribeResult;
	}
	
	public static DeleteSubscribeResult parseDeleteSubscribeResult(String json) {
		DeleteSubscribeResult deleteSubscribeResult = null;

		if (json == null || json.trim().equals("")) {
			deleteSubscribeResult = null;
			return deleteSubscribeResult;
		}

		try {
			JSONObject object = new JSONObject(json);

			if (object.has("status")) {
				// Created only when status is present, so null means blank input, bad JSON or no
				// status.
				deleteSubscribeResult = new DeleteSubscribeResult();
				deleteSubscribeResult.setStatus(object.getInt("status"));
			}

		} catch (JSONException e) {
		}
		catch(Exception e){
		}
		catch(OutOfMemoryError e){
		}
		return deleteSubscribeResult;
	}
	
	public static QueryPlayListSubscribeResult parseQueryPlayListSubscribeResult(String json) {
		QueryPlayListSubscribeResult queryPlayListSubscribeResult = null;

		if (json == null || json.trim().equals("")) {
			queryPlayListSubscribeResult = null;
			return queryPlayListSubscribeResult;
		}

		try {
			JSONObject object = new JSONObject(json);

			if (object.has("status")) {
				// Same rule as the delete result: null unless a status was read.
				queryPlayListSubscribeResult = new QueryPlayListSubscribeResult();
				queryPlayListSubscribeResult.setStatus(object.getInt("status"));
			}

		} catch (JSONException e) {
		}
		catch(Exception e){
		}
		catch(OutOfMemoryError e){
		}
		return queryPlayListSubscribeResult;
	}
	
	/**
	 * Null for blank input or any failure; text that never contains "data" gives an empty
	 * SubscribeInfo.
	 */
	public static SubscribeInfo getSubscribeInfo(String json) {
		SubscribeInfo subscribeInfo = null;

		if (json == null || json.trim().equals("")) {
			return subscribeInfo;
		}

		subscribeInfo = new SubscribeInfo();
		try
		{				
			if (json.contains("data"))
			{
				JSONObject obj = new JSONObject(json);
				subscribeInfo = convertToSubscribeInfo(new JSONObject(obj.getString("data")));
			}
			
		} 
		catch (Exception e) 
		{
			subscribeInfo = null;
		}
		return subscribeInfo;
	}
	
	/**
	 * Copies catId, catName and size; the subscribe array keeps one slot per JSON element, and a
	 * slot stays null where its subject failed to convert.
	 */
	private static SubscribeInfo convertToSubscribeInfo(JSONObject jsonObj) throws JSONException
	{
		SubscribeInfo subscribeInfo = new SubscribeInfo();

		if (jsonObj.has("catId"))
		{
			subscribeInfo.setCatId(jsonObj.getInt("catId"));
		}
		
		
		if (jsonObj.has("catName"))
		{
			subscribeInfo.setCatName(jsonObj.getString("catName"));
		}
		
		
		if (jsonObj.has("size"))
		{
			subscribeInfo.setSize(jsonObj.getInt("size"));
		}
		
		
		if (jsonObj.has("subscribe"))
		{
			JSONArray subscribeSubjectInfo = new JSONArray(jsonObj.getString("subscribe"));
			
			SubscribeSubjectInfo[] subScribes = new SubscribeSubjectInfo[subscribeSubjectInfo.length()];
			for (int i=0; i<subScribes.length; i++)
			{
				subScribes[i] = convertToSubscribeSubjectInfo(subscribeSubjectInfo.getJSONObject(i));
			}
			
			subscribeInfo.setSubscribe(subScribes);
			
		}
		
		
		return subscribeInfo;
	}

	/**
	 * Never null; because Error is also caught, any failure, including running out of memory,
	 * returns the NewsVideo with the fields set before it.
	 */
	public static NewsVideo toNewsVideo(JSONObject jsonObj) {
		NewsVideo video = new NewsVideo();
		try {
			if (jsonObj.has("smallPic")) {
				video.set_smallPic(jsonObj.getString("smallPic"));
			}

			if (jsonObj.has("bigPic")) {
				video.set_bigPic(jsonObj.getString("bigPic"));
			}

			if (jsonObj.has("timeLength")) {
				// timeLength is read as int here, while the Video mappings read it as long.
				video.set_timeLength(jsonObj.getInt("timeLength"));
			}

			if (jsonObj.has("flvUrl")) {
				video.set_flvUrl(jsonObj.getString("flvUrl"));
			}

			if (jsonObj.has("videoTitle")) {
				video.set_videoTitle(jsonObj.getString("videoTitle"));
			}

			if (jsonObj.has("keyword")) {
				video.set_keyword(jsonObj.getString("keyword"));
			}

			if (jsonObj.has("videoOrder")) {
				video.set_videoOrder(jsonObj.getInt("videoOrder"));
			}

			if (jsonObj.has("playNum")) {
				video.set_playNum(jsonObj.getInt("playNum"));
			}

			if (jsonObj.has("cmsId")) {
				video.set_cmsId(jsonObj.getString("cmsId"));
			}

			if (jsonObj.has("upTime")) {
				video.set_upTime(jsonObj.getString("upTime"));
			}

			if (jsonObj.has("kindId")) {
				video.set_kindId(jsonObj.getLong("kindId"));
			}

			if (jsonObj.has("id")) {
				video.set_id(jsonObj.getLong("id"));
			}

			if (jsonObj.has("topicId")) {
				video.set_topicId(jsonObj.getLong("topicId"));
			}

			if (jsonObj.has("kindName")) {
				video.set_kindName(jsonObj.getString("kindName"));
			}

			if (jsonObj.has("mp4Url")) {
				video.set_mp4Url(jsonObj.getString("mp4Url"));
			}

			if (jsonObj.has("media")) {
				video.set_media(jsonObj.getString("media"));
			}

			if (jsonObj.has("des")) {
				video.setDes(jsonObj.getString("des"));
			}

			if (jsonObj.has("tvnewsId")) {
				video.set_tvnewsId(jsonObj.getLong("tvnewsId"));
			}

			if (jsonObj.has("videoId")) {
				video.set_videoId(jsonObj.getLong("videoId"));
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
		return video;
	}

	/**
	 * Copies keyword into the tv name; a failure is printed and an empty SuggestWd is returned.
	 */
	public static SuggestWd toSuggestWd(JSONObject jsonObj) {
		SuggestWd wd = new SuggestWd();
		try {
			if (jsonObj.has("keyword")) {
				wd.setTvName(jsonObj.getString("keyword"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
		}
		return wd;
	}
	

}
