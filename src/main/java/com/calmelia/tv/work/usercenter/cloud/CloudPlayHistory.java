/*
 * Synchronizes a logged-in user's play history with a cloud service. It can add one record, upload
 * all local records in one batch, delete one or all records, and page through the cloud list. Each
 * operation builds a URL from the login passport and user id, runs the HTTP GET in an AsyncTask,
 * and passes the body to parse, which wraps the JSON in a result map with code 0 for success or 2
 * for failure. Outcomes go to the optional CloudCallbackImpl, and records read back from the cloud
 * are converted into PlayHistory items. uploadLocalrecords reads the local store first and
 * requests the cloud list after a delay when nothing local can be read.
 */
package com.calmelia.tv.work.usercenter.cloud;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.SohuApplication;
import com.calmelia.tv.constants.SohuTVURLConstants;
import com.calmelia.tv.db.PlayHistoryContentProvider;
import com.calmelia.tv.db.entity.PlayHistory;
import com.calmelia.tv.entity.BaseMediaItemInfo;
import com.calmelia.tv.entity.Video;
import com.calmelia.tv.util.TimerUtil;
import com.calmelia.tv.util.db.listener.OnOperateListener;
import com.sohu.common.util.FormatUtil;
import com.calmelia.tv.util.log.LogManager;
import com.calmelia.tv.util.model.ReqResultUtils;
import com.calmelia.tv.util.net.HttpUtils;
import com.calmelia.tv.util.string.StringUtil;
import com.calmelia.tv.utils.CategoryUtil;
import com.calmelia.tv.utils.VideoTools;
import com.calmelia.tv.work.usercenter.entity.CloudRecordResponse;
import com.calmelia.tv.work.usercenter.entity.CommonUserCenterSubResponse;
import com.calmelia.tv.work.usercenter.entity.PlayRecord;
import com.calmelia.tv.work.usercenter.entity.PlayRecordRoot;
import com.calmelia.tv.work.usercenter.utils.UserUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CloudPlayHistory {

	protected static final String TAG = "CloudPlayHistory";
	/**
	 * Selectors passed to parse; GET_CLOUD_PLAYHISTORY_PARSE is handled on its own, while the
	 * other four share one status check.
	 */
	public static final int ADD_CLOUD_PLAYHISTORY_PARSE = 0;
	public static final int UPLOAD_LOCAL_PLAYHISTORY_PARSE = 1;
	public static final int DELETE_CLOUD_PLAYHISTORY_PARSE = 2;
	public static final int CLEAR_CLOUD_PLAYHISTORY_PARSE = 3;
	public static final int GET_CLOUD_PLAYHISTORY_PARSE = 4;
	/**
	 * Application context taken from the application singleton when the object is created, so the
	 * tasks below hold the application-wide context rather than a caller's.
	 */
	private final Context context = SohuApplication.getInstance()
			.getApplicationContext();
	/**
	 * Optional listener; every operation checks it for null before reporting, so an instance
	 * without one still sends its requests but reports nothing.
	 */
	private CloudCallbackImpl callback;

	public CloudPlayHistory() {
		super();
	}

	public CloudPlayHistory(CloudCallbackImpl callback) {
		super();
		this.callback = callback;
	}

	public void setCallback(CloudCallbackImpl callback) {
		this.callback = callback;
	}

	/**
	 * API to allow caller to add a single PlayHistory to cloud
	 * 
	 * @param (video) the video to be added to cloud
	 * @param (playedTime) the playedTime of the video to be added.
	 */
	public void addCloudPlayHistory(Video video, String playedTime,
			boolean isComplete, final int definition, final int playTimer) {
		// Nothing is sent and no callback fires when the user is logged out or the passport is
		// empty.
		if (!UserUtils.isLogin()) {
			return;
		}
		String passport = UserUtils.getLoginPassport();
		if (StringUtil.isEmptyStr(passport)) {
			return;
		}
		// The PlayHistory is built before the request so the same object can be handed to the
		// callback on success; playedTime is parsed once as a long here and again as an int for
		// the URL.
		final PlayHistory playHistory = VideoTools.fillPlayHistoryFromVideo(
				video, FormatUtil.StringToLong(playedTime), isComplete);
		// The play id is narrowed from long to int for the URL.
		int vid = (int) video.getPlayId();
		int time = FormatUtil.StringToInt(playedTime);
		String uid = UserUtils.getUserId();
		int sid = FormatUtil.StringToInt(video.getSubjectId());
		String url = SohuTVURLConstants.addSingleCloudPlayHistory(passport,
				uid, vid, sid, time, false, definition, playTimer);
		new AsyncTask<String, Void, Map<String, Object>>() {

			@Override
			protected Map<String, Object> doInBackground(String... params) {
				final String url = params[0];
				String result = "";
				if (!TextUtils.isEmpty(url)) {
					LogManager.v("Logger", "addSingleCloudPlayHistory:" + url);
					result = HttpUtils.getHttpStr(context
							.getApplicationContext(), url);
					LogManager.v("Logger", "addSingleCloudPlayHistory response:" +result);
				}
				Type type = new TypeToken<CloudRecordResponse<CommonUserCenterSubResponse>>() {
				}.getType();
				Map<String, Object> map = parse(ADD_CLOUD_PLAYHISTORY_PARSE,
						result, type);
				Object obj = ReqResultUtils.getResultData(map);
				CommonUserCenterSubResponse attach = (CommonUserCenterSubResponse) obj;
				// Unlike the other operations, this one reports from doInBackground, so addRecord
				// runs on the background thread; the second argument false marks a single add
				// rather than a batch upload.
				if (null == callback) {
					return null;
				}
				// A null payload means parse failed or the outer status was not 200; success also
				// requires the inner status to be 200.
				if (null == attach) {
					callback.addRecord(false, false, null);
				} else {
					if (attach.getStatus() == 200) {
						callback.addRecord(true, false, playHistory);
					} else {
						callback.addRecord(false, false, null);
					}
				}
				return map;
			}

			// Adds nothing to the default, because the callback has already been called in
			// doInBackground.
			@Override
			protected void onPostExecute(Map<String, Object> result) {
				super.onPostExecute(result);
			}

		}.execute(url);
	}

	/**
	 * API to allow caller to clear all cloud PlayHistory data
	 * 
	 * @param context
	 *            Context
	 */
	public void clearCloudPlayHistory(Context context, PlayHistory history) {
		// The context and history arguments are not used on the clear path; clearRecords needs
		// only the passport and user id.
		deleteCloudPlayHistory(history, true);
	}

	/**
	 * Allow caller to delete a single PlayHistory, or all of them, from cloud
	 * 
	 * @param (history) the playHistory to be deleted
	 * @param (isClearAll) true to clear all records from cloud ;false to
	 *        remove a single record
	 */
	public void deleteCloudPlayHistory(final PlayHistory history,
			boolean isClearAll) {
		if (!UserUtils.isLogin()) {
			return;
		}
		final String passport = UserUtils.getLoginPassport();
		final String uid = UserUtils.getUserId();
		// isClearAll chooses between two separate endpoints; the single-record path needs a
		// non-null history because getItemDeleteVS reads from it.
		if (isClearAll) {
			clearRecords(passport, uid);
		} else {
			deleteSingleRecord(passport, uid, history);
		}
	}

	private void deleteSingleRecord(final String passport, final String uid,
			final PlayHistory history) {
		final String vs = getItemDeleteVS(history);
		// An empty passport aborts before any request, and no callback is made.
		if (StringUtil.isEmptyStr(passport)) {
			return;
		}
		final String delUrl = SohuTVURLConstants.deleteCloudPlayHistory(
				passport, uid, vs);
		new AsyncTask<String, Void, Map<String, Object>>() {

			@Override
			protected Map<String, Object> doInBackground(String... params) {
				final String url = params[0];
				String result = "";
				if (!TextUtils.isEmpty(url)) {
					result = HttpUtils.getHttpStr(context
							.getApplicationContext(), url);
				}
				Type type = new TypeToken<CloudRecordResponse<CommonUserCenterSubResponse>>() {
				}.getType();
				Map<String, Object> map = parse(DELETE_CLOUD_PLAYHISTORY_PARSE,
						result, type);
				return map;
			}

			@Override
			protected void onPostExecute(Map<String, Object> result) {
				super.onPostExecute(result);
				// Runs on the UI thread; the deleted history is passed back only on success, and
				// false marks a single delete.
				Object obj = ReqResultUtils.getResultData(result);
				CommonUserCenterSubResponse attach = (CommonUserCenterSubResponse) obj;
				if (null == callback) {
					return;
				}
				if (null == attach) {
					callback.deleteRecord(false, false, null);
				} else {
					if (attach.getStatus() == 200) {
						callback.deleteRecord(true, false, history);
					} else {
						callback.deleteRecord(false, false, null);
					}
				}
			}

		}.execute(delUrl);
	}

	private void clearRecords(final String passport, final String uid) {
		if (StringUtil.isEmptyStr(passport)) {
			return;
		}
		final String delUrl = SohuTVURLConstants.clearCloudPlayHistory(
				passport, uid);
		new AsyncTask<String, Void, Map<String, Object>>() {

			@Override
			protected Map<String, Object> doInBackground(String... params) {
				final String url = params[0];
				String result = "";
				if (!TextUtils.isEmpty(url)) {
					result = HttpUtils.getHttpStr(context
							.getApplicationContext(), url);
				}
				Type type = new TypeToken<CloudRecordResponse<CommonUserCenterSubResponse>>() {
				}.getType();
				Map<String, Object> map = parse(CLEAR_CLOUD_PLAYHISTORY_PARSE,
						result, type);
				return map;
			}

			@Override
			protected void onPostExecute(Map<String, Object> result) {
				super.onPostExecute(result);
				Object obj = ReqResultUtils.getResultData(result);
				CommonUserCenterSubResponse attach = (CommonUserCenterSubResponse) obj;
				if (null == callback) {
					return;
				}
				if (null == attach) {
					// All three outcomes pass true as the clear-all flag and no history, so
					// listeners tell a clear from a single delete by that flag alone.
					callback.deleteRecord(false, true, null);
				} else {
					if (attach.getStatus() == 200) {
						callback.deleteRecord(true, true, null);
					} else {
						callback.deleteRecord(false, true, null);
					}
				}
			}

		}.execute(delUrl);
	}

	/**
	 * Builds the delete key as video id and subject id joined by %7C, the percent-encoded vertical
	 * bar; video 7 in subject 3 gives "7%7C3".
	 */
	public String getItemDeleteVS(PlayHistory history) {
		StringBuilder sb = new StringBuilder();
		sb.append(history.getVideoId()).append("%7C").append(
				history.getSubjectId());
		return sb.toString();
	}

	/**
	 * Allow caller to upload playHistory from local record to cloud
	 */
	public void uploadLocalrecords() {
		// Local records are read asynchronously; the listener decides whether to upload them or go
		// straight to a delayed cloud fetch.
		PlayHistoryContentProvider provider = new PlayHistoryContentProvider(
				SohuApplication.getInstance().getApplicationContext());
		provider.getHistoryList(new OnOperateListener() {

			@Override
			public void onSuccess(Object obj) {
				ArrayList<PlayHistory> collectList = (ArrayList<PlayHistory>) obj;
				uploadLocalHistory(context, collectList);
			}

			// With nothing to upload, the cloud list is requested after a delay instead; the error
			// branch below does the same, while onSuccess only starts the upload.
			@Override
			public void onNoData() {
				LogManager.e(TAG, "There is no local records.");
				// load the data from cloud
				CloudUtils.getInstance().getCloudPlayHistoryWithDelay();
			}

			@Override
			public void onError(String err) {
				LogManager.e(TAG, "Error when loading local records.");
				CloudUtils.getInstance().getCloudPlayHistoryWithDelay();
			}
		});
	}

	/**
	 * Sends every local record in one request, with all of them packed into the vs string built by
	 * getVS.
	 */
	private void uploadLocalHistory(final Context context,
			ArrayList<PlayHistory> recordList) {
		final String passport = UserUtils.getLoginPassport();
		final String uid = UserUtils.getUserId();
		final String vs = getVS(recordList);
		final String url = SohuTVURLConstants.addMultiCloudPlayHistory(
				passport, uid, vs);
		new AsyncTask<String, Void, Map<String, Object>>() {

			@Override
			protected Map<String, Object> doInBackground(String... params) {
				final String url = params[0];
				String result = "";
				if (!TextUtils.isEmpty(url)) {
					result = HttpUtils.getHttpStr(context, url);
				}
				Type type = new TypeToken<CloudRecordResponse<CommonUserCenterSubResponse>>() {
				}.getType();
				Map<String, Object> map = parse(
						UPLOAD_LOCAL_PLAYHISTORY_PARSE, result, type);
				return map;
			}

			@Override
			protected void onPostExecute(Map<String, Object> result) {
				super.onPostExecute(result);
				Object obj = ReqResultUtils.getResultData(result);
				CommonUserCenterSubResponse attach = (CommonUserCenterSubResponse) obj;
				if (null == callback) {
					return;
				}
				// The true second argument marks a batch upload, and no history object is returned
				// in any outcome.
				if (null == attach) {
					callback.addRecord(false, true, null);
				} else {
					if (attach.getStatus() == 200) {
						callback.addRecord(true, true, null);
					} else {
						callback.addRecord(false, true, null);
					}
				}
			}

		}.execute(url);
	}

	/**
	 * Walks the list from last to first, writing seven %7C-separated fields per record and ending
	 * each with ';'. One record with video 7, played 120, last watch 1600 and subject 3 gives
	 * "7%7C120%7C1600%7C3%7C31%7C0%7C0"; with two records, the last one in the list comes first.
	 */
	private String getVS(ArrayList<PlayHistory> recordList) {
		StringBuilder vs = new StringBuilder();
		for (int i = recordList.size() - 1; i >= 0; i--) {
			PlayHistory v = recordList.get(i);
			vs.append(v.getVideoId()).append("%7C")
					.append(v.getPlayedTime()).append("%7C")
					.append(v.getLastWatchTime()).append("%7C")
					.append(v.getSubjectId()).append("%7C")
					// fixed video type 31, followed by two zero fields
					.append(31).append("%7C")
					.append(0).append("%7C")
					.append(0).append(";");
		}
		// Removes the trailing ';' of the final entry, which requires at least one record to have
		// been appended.
		return vs.deleteCharAt(vs.length() - 1).toString();
	}

	/**
	 * Allow caller to get cloud playRecords
	 */
	public void getCloudPlayHistory() {
		final String mPassport = UserUtils.getLoginPassport();
		final String uid = UserUtils.getUserId();
		final int mPageSize = 10;
		// localRecords accumulates every page and is handed to the callback, while tmpRecords
		// holds only the current page so that an empty page can end the loop.
		final ArrayList<BaseMediaItemInfo> localRecords = new ArrayList<BaseMediaItemInfo>();
		final ArrayList<BaseMediaItemInfo> tmpRecords = new ArrayList<BaseMediaItemInfo>();
		new AsyncTask<String, Void, Integer>() {
			@Override
			protected Integer doInBackground(String... params) {
				int page = 1;
				// retry counts failures across all pages and is never reset by a successful page.
				// The sixth failed request takes it from 0 to -1 and ends the loop, even if pages
				// were fetched in between.
				int retry = 5;
				String result = "";
				while (true) {
					// The page number advances only after a successful page, so a failed request
					// is repeated for the same page.
					final String url = SohuTVURLConstants
							.getCloudPlayHistory(mPassport, uid, page,
									mPageSize);
					if (!TextUtils.isEmpty(url)) {
						result = HttpUtils.getHttpStr(context
								.getApplicationContext(), url);
					}
					Type type = new TypeToken<CloudRecordResponse<PlayRecordRoot>>() {
					}.getType();
					Map<String, Object> map = parse(
							GET_CLOUD_PLAYHISTORY_PARSE, result, type);
					Object obj = ReqResultUtils.getResultData(map);
					if (obj != null) {
						PlayRecordRoot recordRoot = (PlayRecordRoot) obj;
						// The record root's own status of 0 marks a usable page; this is separate
						// from the outer response status of 200 checked in parse.
						if (recordRoot.getStatus() == 0) {
							tmpRecords.clear();
							tmpRecords.addAll(CloudPlayHistory
									.getListFromAttach(recordRoot));
							localRecords.addAll(tmpRecords);
							// Stops once the server total is reached, a page comes back empty or
							// 200 records are collected, which at 10 per page is at most 20 pages.
							if (localRecords.size() >= recordRoot.getTotal()
									|| tmpRecords.isEmpty()
									|| localRecords.size() >= 200) {
								break;
							} else {
								page++;
								continue;
							}
						} else {
							// if network exception occur and response is not
							// correct, retry 5 times
							retry--;
							if (retry < 0) {
								break;
							}
							continue;
						}
					} else {
						// if network exception occur and response is not
						// correct, retry 5 times
						retry--;
						if (retry < 0) {
							break;
						}
						continue;
					}
				}
				// The count is returned, but onPostExecute ignores it and reads localRecords
				// directly.
				return localRecords.size();
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				if (callback != null) {
					// Reports true regardless of failed requests; the list passed may then be
					// partial or empty.
					callback.getRecords(true, localRecords);
				}
			}
		}.execute(mPassport, uid);
	}

	/**
	 * Parse according to the result string and parse type
	 * 
	 * @param type
	 *            parse type, like GET_CLOUD_PLAYHISTORY_PARSE etc
	 * @param result
	 *            string response
	 * @param responseType
	 *            init response type which is for parsing
	 */
	private Map<String, Object> parse(int type, String result, Type responseType) {
		// Stays null when result is empty or when parsing throws, because the exception is only
		// printed; callers then read a null payload.
		Map<String, Object> map = null;
		try {
			if (!TextUtils.isEmpty(result)) {
				Gson gson = new Gson();
				switch (type) {
				case GET_CLOUD_PLAYHISTORY_PARSE:
					CloudRecordResponse<PlayRecordRoot> responseForGet = gson
							.fromJson(result, responseType);
					// On status 200 the data is wrapped with code 0; otherwise code 2 carries the
					// numeric status instead of null.
					if (responseForGet.getStatus() == 200) {
						map = ReqResultUtils.wrapResult(0,
								responseForGet.getData());
						break;
					}
					map = ReqResultUtils.wrapResult(2,
							responseForGet.getStatus());
					break;
				case ADD_CLOUD_PLAYHISTORY_PARSE:
				case DELETE_CLOUD_PLAYHISTORY_PARSE:
				case CLEAR_CLOUD_PLAYHISTORY_PARSE:
				case UPLOAD_LOCAL_PLAYHISTORY_PARSE:
					CloudRecordResponse<CommonUserCenterSubResponse> response = gson
							.fromJson(result, responseType);
					// Code 0 needs a non-null response, status 200 and non-null data; every other
					// case gives code 2 with no data.
					if (response == null) {
						map = ReqResultUtils.wrapResult(2, null);
					} else if (response.getStatus() != 200) {
						map = ReqResultUtils.wrapResult(2, null);
					} else {
						if (response.getData() != null) {
							map = ReqResultUtils.wrapResult(0,
									response.getData());
						} else {
							map = ReqResultUtils.wrapResult(2, null);
						}
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Converts each cloud record in order; a null entry yields a null element, since
	 * getHistoryFromRecord returns null for it.
	 */
	public static ArrayList<BaseMediaItemInfo> getListFromAttach(
			PlayRecordRoot attach) {
		List<PlayRecord> records = attach.getVideos();
		ArrayList<BaseMediaItemInfo> playHistory = new ArrayList<BaseMediaItemInfo>();
		for (PlayRecord p : records) {
			playHistory.add(getHistoryFromRecord(p));
		}
		return playHistory;
	}

	private static PlayHistory getHistoryFromRecord(PlayRecord p) {
		if (p == null) {
			return null;
		}
		// When the album is missing, an empty string is passed to FormatUtil instead of
		// dereferencing null.
		int catecode = FormatUtil.StringToInt(p.getAlbum() == null ? "" : p
				.getAlbum().getCate_code());
		long sid = FormatUtil.StringToLong(p.getAlbum() == null ? "" : p
				.getAlbum().getAlbum_id());
		// Long-video categories show the vertical picture first and other categories the
		// horizontal one; each getter falls back to the other orientation when its first choice is
		// empty.
		boolean isLoadByAlbum = CategoryUtil
				.isLongVideo(CategoryUtil.translateCateCodeId(catecode));
		PlayHistory playHistory = new PlayHistory();
		playHistory.setSubjectId(sid);
		String title = p.getVideo_title();
		// An empty video title falls back to the album title, or to an empty string when there is
		// no album.
		if (StringUtil.isEmptyStr(title)) {
			title = p.getAlbum() == null ? "" : p.getAlbum().getAlbum_title();
		}
		playHistory.setTitle(title);
		playHistory.setCategoryId(CategoryUtil.translateCateCodeId(catecode));
		// The cloud add time becomes the last watch time, and the attachment's play time below
		// becomes the played position; both use an empty string when there is no attachment.
		playHistory.setLastWatchTime(TimerUtil.getCurrentDateTimeLong(p
				.getAttachment() == null ? "" : p.getAttachment()
				.getAdd_time()));
		playHistory.setPicPath(isLoadByAlbum ? getVerPicPath(p)
				: getHorPicPath(p));
		// The episode value is parsed into the numeric order, while the period is kept as the
		// episode text.
		playHistory.setOrder(FormatUtil.StringToInt(p.getEpisode()));
		playHistory.setEpisode(p.getPeriod() == null ? "" : p.getPeriod());
		playHistory.setVideoId(p.getVideo_id());
		playHistory.setPlayedTime(FormatUtil.StringToLong(p.getAttachment() == null ? ""
				: p.getAttachment().getPlay_time()));
		playHistory.setDuration(p.getTime_length());
		return playHistory;
	}

	/**
	 * Prefers the horizontal picture and returns the vertical one when it is empty, which may
	 * itself be empty.
	 */
	private static String getHorPicPath(PlayRecord p) {
		if (p == null) {
			return "";
		}
		String horPic = p.getVideo_hor_pic();
		if (StringUtil.isEmptyStr(horPic)) {
			horPic = p.getVideo_ver_pic();
		}
		return horPic;
	}

	/**
	 * Mirror of getHorPicPath: prefers the vertical picture and falls back to the horizontal one.
	 */
	private static String getVerPicPath(PlayRecord p) {
		if (p == null) {
			return "";
		}
		String verPic = p.getVideo_ver_pic();
		if (StringUtil.isEmptyStr(verPic)) {
			verPic = p.getVideo_hor_pic();
		}
		return verPic;
	}
}
