/*
 * Runs the home screen. It builds one button per tab from C.getTabs, calls UIHelper.removeLogoView
 * 1.5 s after start through mHandler, fetches focus-picture JSON into a Gallery with one indicator
 * dot per video, and makes sure a persistent uid exists. It also observes UpdateManager and two
 * UpdateObservable channels: update() turns their notifications into currentUpdateStatus plus a
 * dialog, and checkUpdateListener acts on that dialog's buttons according to the same status. Tab
 * focus and the lifecycle switch isTabFocused and isActivityVisibile, which mute gallery selection
 * updates and version dialogs.
 */
package com.calmelia.tv;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.app.DataProvider;
import com.sohu.app.DataProvider.DataListener;
import com.sohu.app.appHelper.netHelper.NetTools;
import com.sohu.app.cache.SohuVideoPhoneCache;
import com.sohu.app.constants.DeviceConstants;
import com.sohu.app.constants.url.URLFactory;
import com.sohu.app.entity.Version;
import com.sohu.app.entity.Video;
import com.sohu.app.play.PlayData;
import com.sohu.app.play.PlayerUtil;
import com.sohu.app.sharepreferences.ConfigurationSharedPreferences;
import com.sohu.app.widgetHelper.DialogTools;
import com.sohu.app.widgetHelper.DialogTools.DialogOnClickListener;
import com.calmelia.tv.adapter.GalleryAdapter;
import com.calmelia.tv.constants.C;
import com.calmelia.tv.entity.Tab;
import com.calmelia.tv.update.UpdateManager;
import com.calmelia.tv.update.ApkDownloadInfo;
import com.calmelia.tv.update.UpdateObservable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

public class HomePageActivity extends ActivityRoot implements Observer {

	private ArrayList list;
	private LinearLayout tab_layout;
	LinearLayout loading_layout;
	LinearLayout welcome_layout;
	LinearLayout nodata_layout;
	Gallery focus_gallery;
	private RelativeLayout gallery_relativelayout;
	LinearLayout mDotLinearLayout;
	GalleryAdapter galleryAdapter;
	TextView mGalleryVideoTitle;

	/**
	 * Handler message id for removing the logo and welcome layouts.
	 */
	private static final int REMOVE_LOGO = 1;

	/**
	 * Static, so every instance shares it; true while a tab button has focus, and then the gallery
	 * selection listener leaves the dots and title alone.
	 */
	public static boolean isTabFocused = false;

	/**
	 * When true, starting a check also shows the checking dialog at once.
	 */
	boolean isManual = false;

	/**
	 * Update status codes; currentUpdateStatus holds one of them and selects both the dialog's
	 * text and labels and what its buttons do. CHECK_UPDATE_NORMAL means no dialog.
	 */
	private static final int CHECK_UPDATE_ING = 0;
	private static final int CHECK_UPDATE_NORMAL = -1;
	private static final int CHECK_UPDATE_NOT_NEED = 1;
	private static final int CHECK_UPDATE_NO_DATA = 3;
	private static final int CHECK_UPDATE_OPTION = 4;
	private static final int CHECK_UPDATE_FORCE = 5;
	private static final int UPLOAD_SUCCESS = 6;

	Version mVersion;
	String apkPath;
	int currentUpdateStatus = CHECK_UPDATE_NORMAL;

	/**
	 * While true, a no-update-needed result shows no dialog and openUpdateService does not observe
	 * the problem channel.
	 */
	boolean staticUpdate = true;// 静态检测升级

	/**
	 * The update dialog shown most recently; each new status replaces it.
	 */
	Dialog currentUpdateDialog;

	/**
	 * False after onStop or while a tab has focus; version notifications arriving then are
	 * dropped.
	 */
	boolean isActivityVisibile = true;// activity的是否可见

	/**
	 * Created on the main thread during construction, so the delayed REMOVE_LOGO message is
	 * handled on the UI thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REMOVE_LOGO:

				UIHelper.removeLogoView(loading_layout, welcome_layout, tab_layout, HomePageActivity.this);
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Handles the focus-picture reply. A non-empty body is parsed as an object whose data array
	 * holds videos, and entries without a subject title are dropped. Any exception is swallowed,
	 * and a missing body or zero usable videos leave the gallery and its layout unchanged.
	 */
	private DataProvider.DataListener mGalleryDataListener = new DataListener() {
		@Override
		public void onNoData(int statusCode) {
		}

		@Override
		public void onDataReady(DataProvider.DataHolder holder) {
			try {
				if (holder.mData != null) {
					String json = (String) holder.mData;
					if (json != null && json.length() > 0) {
						json = json.trim();
						JSONObject root = new JSONObject(json);
						JSONArray array = root.optJSONArray("data");
						if (array != null) {
							ArrayList<Video> videos = new ArrayList<Video>();
							int length = array.length();
							for (int i = 0; i < length; i++) {
								JSONObject object = array.getJSONObject(i);
								if (object != null) {
									Video video = new Video();
									video.parseJson(object);
									if (video.getSubjectTitle() != null) {
										videos.add(video);
									}
								}
							}
							// With e.g. 4 usable videos, 4 dots are built, item 0 is selected with
							// its dot and title shown, and the no-data layout is hidden.
							if (videos.size() > 0) {
								galleryAdapter = new GalleryAdapter(
										videos, HomePageActivity.this);
								galleryAdapter.setStartPos(0);
								initGalleryLayout(videos);
								focus_gallery.setAdapter(galleryAdapter);
								focus_gallery.setSelection(0, true);
								galleryAdapter.setCurrentSelectItem(0);
								// Dot 0 exists here because initGalleryLayout has just run with a
								// non-empty list.
								mDotLinearLayout.getChildAt(0).setBackgroundResource(
										R.drawable.poster_indicate_dark);
								focus_gallery.setVisibility(Gallery.VISIBLE);
								mDotLinearLayout.setVisibility(View.VISIBLE);
								gallery_relativelayout.setVisibility(View.VISIBLE);
								nodata_layout.setVisibility(View.GONE);
								mGalleryVideoTitle.setText(videos.get(0)
										.getSubjectTitle());
							}
						}

					}
				}
			} catch (Exception e) {
			}

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_activity);
		
		PlayerUtil.initSohuPlayer();
		DeviceConstants.getInstance(this.getApplicationContext());
		// 初始化app cache目录
		SohuVideoPhoneCache.setCacheDir(getCacheDir().getAbsolutePath());
		
		findView();
		list = C.getTabs();
		createTab(list);
		// The logo is removed 1500 ms later while the gallery request runs.
		mHandler.sendEmptyMessageDelayed(REMOVE_LOGO, 1500);

		// 访问焦点图接口
		String requestUrl = URLFactory.getHomePageFocusUrl();
		DataProvider.getInstance().getData(requestUrl, mGalleryDataListener,
				0);
		getUid();
	}

	/**
	 * 设置uid
	 */
	private void getUid() {
		// The uid is chosen in order: stored value, then device id, then MAC address without
		// colons (e.g. 00:1A:2B:3C:4D:5E becomes 001A2B3C4D5E), then a random UUID. A blank string
		// counts as missing at each step.
		String uid = ConfigurationSharedPreferences
				.getUid(HomePageActivity.this);
		if (uid == null || uid.trim().length() == 0) {
			uid = NetTools
					.getDeviceId(HomePageActivity.this);
			if (uid == null || uid.trim().length() == 0) {
				uid = NetTools.getLocalMacAddress(getApplicationContext());
				if (uid != null && uid.trim().length() > 0) {
					uid = uid.replaceAll(":", "");
				}
			}
			if (uid == null || uid.trim().length() == 0) {
				uid = UUID.randomUUID().toString();
			}
			// Saved only when a new uid was built, so later launches reuse it.
			ConfigurationSharedPreferences.setUid(HomePageActivity.this, uid);
		}
	}

	/**
	 * 检测升级
	 */
	private void checkUpdate() {
		// Registers before starting the check so the result notification reaches update().
		UpdateManager.getInstance().addObserver(this);
		UpdateManager.getInstance().checkUpdate(this);
		if (isManual) {
			changeCurrentUpdateStatus(CHECK_UPDATE_ING, null);
		}
	}

	/**
	 * 访问焦点图接口
	 */
	private void loadGalleryData() {
		String requestUrl = URLFactory.getHomePageFocusUrl();
		DataProvider.getInstance().getData(requestUrl, mGalleryDataListener,
				0);
	}

	/**
	 * Rebuilds the dot row, one ImageView per video, and installs listeners that map Gallery
	 * positions back to videoList with index % size. An adapter reporting more positions than
	 * videos still resolves this way, e.g. 5 videos and position 12 give video 2.
	 */
	final void initGalleryLayout(final ArrayList videoList) {
		mDotLinearLayout.removeAllViews();
		if (videoList != null) {
			ImageView[] images = new ImageView[videoList.size()];
			for (int i = 0; i < videoList.size(); i++) {
				images[i] = new ImageView(this);
				// Dots take no focus, so remote-key navigation skips them.
				images[i].setFocusable(false);
				images[i].setFocusableInTouchMode(false);
				images[i].setPadding(10, 5, 0, 10);
				images[i].setImageResource(R.drawable.poster_indicate_dark);
				mDotLinearLayout.addView(images[i]);
			}
			focus_gallery
					.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View v,
								int index, long id) {
							// Ignored while a tab has focus, so moving along the tabs does not
							// change the dots or the title.
							if (!isTabFocused) {
								GalleryAdapter adapter = (GalleryAdapter) parent
										.getAdapter();
								// The adapter's start position remembers the last lit dot: that
								// dot is switched to the light drawable, the new one (index mod
								// size) to dark, and the new position is stored for the next
								// selection.
								adapter.setCurrentSelectItem(index);
								int startPos = adapter.getStartPos();
								mDotLinearLayout.getChildAt(startPos)
										.setBackgroundResource(
												R.drawable.poster_indicate_light);
								startPos = index % videoList.size();
								adapter.setStartPos(startPos);
								mDotLinearLayout.getChildAt(startPos)
										.setBackgroundResource(
												R.drawable.poster_indicate_dark);
								Video video = (Video) videoList.get(index
										% videoList.size());
								mGalleryVideoTitle.setText(video
										.getSubjectTitle());
								mGalleryVideoTitle.setVisibility(TextView.VISIBLE);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
			focus_gallery.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int index, long id) {
					// A null category id ignores the click; news and live items go to the player,
					// and everything else opens the detail screen with the Video as an extra.
					int startPos = index % videoList.size();
					Video video = (Video) videoList.get(startPos);
					String categoryId = video.getCategoryId();
					if (categoryId == null) {
						return;
					}
					if (C.NEWS_ID.equals(categoryId)) {
						onNewsClick(video);
					} else if (C.LIVE_ID.equals(categoryId)) {
						onLiveClick(video);
					} else {
						Intent intent = new Intent(HomePageActivity.this,
								VideoDetailActivity.class);
						intent.putExtra("video", video);
						startActivity(intent);
					}
				}
			});
		}
	}

	/**
	 * Plays a news item from its mobile URL and does nothing when the video or URL is null. The
	 * category id string is parsed with parseInt, so a non-numeric id throws, and category 9 is
	 * then set on the PlayData.
	 */
	final void onNewsClick(Video video) {
		if (video != null && video.getMobileUrl() != null) {
			PlayData playData = new PlayData(Integer.parseInt(video
					.getCategoryId()));
			playData.setPlayId(video.getPlayId());
			playData.setCategoryId(9);
			playData.setVideoTitle(video.getSubjectTitle());
			playData.setPicPath(video.getSmallPic());
			playData.setHttpUrl(video.getMobileUrl(), null, null, null);
			Intent intent = new Intent(this.getApplicationContext(),
					PlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("playData", playData);
			intent.putExtras(bundle);
			this.startActivity(intent);
		}
	}

	/**
	 * Works like onNewsClick but requires and plays the video's URL and sets category 9002.
	 */
	final void onLiveClick(Video video) {
		if (video != null && video.getUrl() != null) {
			PlayData playData = new PlayData(Integer.parseInt(video
					.getCategoryId()));
			playData.setPlayId(video.getPlayId());
			playData.setCategoryId(9002);
			playData.setVideoTitle(video.getSubjectTitle());
			playData.setPicPath(video.getSmallPic());
			playData.setHttpUrl(video.getUrl(), null, null, null);
			Intent intent = new Intent(this.getApplicationContext(),
					PlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("playData", playData);
			intent.putExtras(bundle);
			this.startActivity(intent);
		}
	}

	/**
	 * Adds one button per Tab with its icon above the text; nothing is added when the layout or
	 * list is missing or empty.
	 */
	private void createTab(ArrayList list) {
		if (tab_layout != null && list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				final Tab tab = (Tab) list.get(i);
				Button btn = new Button(this);
				Drawable draw = getResources().getDrawable(tab.getIconResId());
				String text = getResources().getString(tab.getTitleResId());
				LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				int margin = 11;
				bp.setMargins(0, margin, margin, margin);
				btn.setLayoutParams(bp);
				btn.setGravity(Gravity.CENTER);
				btn.setBackgroundResource(R.drawable.transparent);
				// Ids start at 1: the first tab gets id 1, the third id 3.
				btn.setId(i + 1);
				btn.setPadding(30, 7, 20, 7);
				btn.setText(text);
				btn.setTextSize(18);
				btn.setTextColor(getResources().getColor(R.color.tab_button_bg));
				btn.setCompoundDrawablesWithIntrinsicBounds(null, draw, null,
						null);
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						startNextActivityByTab(tab);
					}
				});
				// Focus on a tab marks the screen as not visible for update notifications and
				// freezes gallery updates; the news tab also dismisses any update dialog. Losing
				// focus restores both flags.
				btn.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							isTabFocused = true;
							isActivityVisibile = false;
							Object tag = tab.getTag();
							if(C.POSITION_NEWS.equals(tag)) {
								if(currentUpdateDialog != null) {
									currentUpdateDialog.dismiss();
								}
							}
						} else {
							isTabFocused = false;
							isActivityVisibile = true;
						}
					}
				});
				tab_layout.addView(btn);
			}
		}
	}

	private void findView() {
		tab_layout = (LinearLayout) findViewById(R.id.tab_layout);
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		welcome_layout = (LinearLayout) findViewById(R.id.welcome_layout);
		focus_gallery = (Gallery) findViewById(R.id.focus_gallery);
		mDotLinearLayout = (LinearLayout) findViewById(R.id.dot_linearlayout);
		mGalleryVideoTitle = (TextView) findViewById(R.id.gallery_image_title);
		gallery_relativelayout = (RelativeLayout) findViewById(R.id.gallery_relativelayout);
		nodata_layout = (LinearLayout) findViewById(R.id.nodata_layout);
	}

	private void init() {
		list = C.getTabs();
		createTab(list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActivityVisibile = true;
		// Without a cached version a fresh check starts. If a version is cached but the manager
		// holds none, the check repeats. If the manager's version carries update flag 2, the
		// forced dialog is shown again, so it reappears on every resume.
		if (mVersion == null) {
			UpdateManager.getInstance().addObserver(this);
			UpdateManager.getInstance().checkUpdate(this);

			if (isManual) {
				currentUpdateStatus = CHECK_UPDATE_ING;
				if (currentUpdateStatus != CHECK_UPDATE_NORMAL) {
					currentUpdateDialog = showCurrentUpdateDialogByStatus(
							currentUpdateStatus, null);
				}
			}
		} else {
			if (UpdateManager.getInstance().getVersion() == null) {
				UpdateManager.getInstance().addObserver(this);
				UpdateManager.getInstance().checkUpdate(this);

				if (isManual) {
					currentUpdateStatus = CHECK_UPDATE_ING;
					if (currentUpdateStatus != CHECK_UPDATE_NORMAL) {
						currentUpdateDialog = showCurrentUpdateDialogByStatus(
								currentUpdateStatus, null);
					}
				}
			} else if (UpdateManager.getInstance().getVersion().mUpdateFlag == 2) {
				// 强制升级
				Version version = UpdateManager.getInstance().getVersion();
				currentUpdateStatus = CHECK_UPDATE_FORCE;
				if (currentUpdateStatus != CHECK_UPDATE_NORMAL) {
					currentUpdateDialog = showCurrentUpdateDialogByStatus(
							currentUpdateStatus, version);
				}
			}
		}
	}

	/**
	 * 改变检测升级状态
	 * 
	 * @param status
	 */
	private void changeCurrentUpdateStatus(int status, Version version) {
		// Stores the status and, unless it is CHECK_UPDATE_NORMAL, replaces the current dialog
		// with one built for it.
		currentUpdateStatus = status;
		if (currentUpdateStatus != CHECK_UPDATE_NORMAL) {
			currentUpdateDialog = showCurrentUpdateDialogByStatus(
					currentUpdateStatus, version);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Detaches from all three observables so no notification reaches this destroyed activity.
		UpdateManager.getInstance().deleteObserver(this);
		UpdateObservable.get("problem").deleteObserver(this);
		UpdateObservable.get("download_apk_success").deleteObserver(this);
		super.onDestroy();
	}

	/**
	 * 对话框的状态改变时更新对话框信息
	 * 
	 * @param status
	 *            对话框状态
	 * @param version
	 *            版本信息
	 * @return 对话框
	 */
	final Dialog showCurrentUpdateDialogByStatus(int status, Version version) {
		// Builds a fresh dialog for the status on every call: the labels chosen below go to
		// DialogTools, and the old dialog is dismissed if it is showing. The new dialog is
		// returned even when it was not shown because the activity is finishing, and callers store
		// it in currentUpdateDialog.
		Dialog dialog = currentUpdateDialog;
		String title = getString(R.string.check_update_title);
		String neutralText = null;
		String negativeText = null;
		String positiveText = null;
		String msg = getCurrentUpdateMsg(status, version);
		switch (status) {
		case CHECK_UPDATE_NORMAL:// 表示不弹出检测升级相关的对话框
			neutralText = null;
			positiveText = null;
			negativeText = null;
			break;
		case CHECK_UPDATE_ING:
			neutralText = null;
			positiveText = null;
			// While checking, only a cancel label is given.
			negativeText = getString(R.string.cancel);
			break;
		case CHECK_UPDATE_NOT_NEED:
		case CHECK_UPDATE_NO_DATA:
			neutralText = null;
			positiveText = null;
			negativeText = getString(R.string.ok);
			break;
		// Forced and optional updates both get a confirm label; the forced one pairs it with exit.
		case CHECK_UPDATE_FORCE:
			positiveText = getString(R.string.ok);
			negativeText = getString(R.string.exit);
			break;
		case CHECK_UPDATE_OPTION:
			positiveText = getString(R.string.ok);
			negativeText = getString(R.string.check_update_cancel);
			break;
		case UPLOAD_SUCCESS:
			positiveText = getString(R.string.ok);
			negativeText = getString(R.string.check_update_cancel);
			break;
		default:
			break;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = DialogTools.getMessageDialog(this, title, msg, positiveText,
				neutralText, negativeText, checkUpdateListener);
		// A forced-update dialog cannot be closed by back or an outside touch, so one of its
		// buttons must be chosen.
		if (status == CHECK_UPDATE_FORCE) {
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
		if (!isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * 根据状态获取提示信息
	 */
	private String getCurrentUpdateMsg(int status, Version version) {
		// An empty tip falls back to a default text. For UPLOAD_SUCCESS with a version, the text
		// is the app title, v, the version number and the install text. Unlisted statuses give an
		// empty string.
		String msg = "";
		switch (status) {
		case CHECK_UPDATE_ING:
			msg = getString(R.string.check_update_ing);
			break;
		case CHECK_UPDATE_NOT_NEED:
			msg = getString(R.string.check_update_not_need);
			break;
		case UPLOAD_SUCCESS:
			if (version == null || "".equals(version.mUpdateTip)) {
				msg = getString(R.string.apk_install_msg);
			} else {
				msg = getString(R.string.sohu_title) + "v"
						+ version.mVersionNum
						+ getString(R.string.apk_install_msg);
			}
			break;
		case CHECK_UPDATE_OPTION:
		case CHECK_UPDATE_FORCE:
			if (version == null || "".equals(version.mUpdateTip)) {
				msg = getString(R.string.check_update_need_option);
			} else {
				msg = version.mUpdateTip;
			}
			break;
		case CHECK_UPDATE_NO_DATA:
			msg = getString(R.string.check_update_no_data);
			break;
		default:
			break;
		}
		return msg;
	}

	/**
	 * 升级Service
	 */
	final void openUpdateService(Version version, boolean staticUpdat) {
		// The problem channel is observed only for non-static updates, while the download-success
		// channel is always observed so update() later learns the APK path. The version and flag
		// travel to the receiver as broadcast extras.
		if (!staticUpdat) {
			UpdateObservable.get("problem").addObserver(this);
		}
		UpdateObservable.get("download_apk_success").addObserver(this);
		Intent service = new Intent();
		service.setAction("com.sohu.tv.apk.update");
		service.putExtra("subservice", "com.sohu.tv.service.start.subservice");
		service.putExtra("version", version);
		service.putExtra("staticUpdate", staticUpdat);
		sendBroadcast(service);
	}

	/**
	 * 检测升级时对话框按钮监听器
	 */
	private DialogOnClickListener checkUpdateListener = new DialogOnClickListener() {

		@Override
		public void onDialogClick(DialogInterface dialog, int result, int source) {
			if (source == DialogTools.SOURCE_POSITIVE) {
				onPositiveClick();
			} else if (source == DialogTools.SOURCE_NEGATIVE) {
				onNegativeClick();
			}
		}

		public void onPositiveClick() {
			// With CHECK_UPDATE_NORMAL the service starts only when mVersion has update flag 1 and
			// urlMd5 1, and it prefers the manager's version.
			if (currentUpdateStatus == CHECK_UPDATE_NORMAL) {
				if (mVersion != null && mVersion.mUpdateFlag == 1
						&& mVersion.urlMd5 == 1) {
					if (UpdateManager.getInstance().getVersion() != null) {
						openUpdateService(UpdateManager.getInstance().getVersion(), staticUpdate);
					} else {
						openUpdateService(mVersion, true);
					}
				}
				return;
			}
			switch (currentUpdateStatus) {
			case CHECK_UPDATE_ING:
				break;
			case CHECK_UPDATE_NOT_NEED:
				break;
			case CHECK_UPDATE_OPTION:
				if (UpdateManager.getInstance().getVersion() != null) {
					openUpdateService(UpdateManager.getInstance().getVersion(), staticUpdate);
				} else {
					openUpdateService(mVersion, staticUpdate);
				}
				break;
			case CHECK_UPDATE_FORCE:
				// A forced update prefers the manager's version with the current staticUpdate
				// flag; the fallback to mVersion always passes true.
				if (UpdateManager.getInstance().getVersion() != null) {
					openUpdateService(UpdateManager.getInstance().getVersion(), staticUpdate);
				} else {
					openUpdateService(mVersion, true);
				}
				break;
			case UPLOAD_SUCCESS:
				// 调用系统安装器安装apk
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(apkPath)),
						"application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			default:
				break;
			}
		}

		public void onNegativeClick() {
			switch (currentUpdateStatus) {
			case CHECK_UPDATE_ING:
				break;
			case CHECK_UPDATE_NOT_NEED:
				break;
			case CHECK_UPDATE_OPTION:
				// Declining an optional update does nothing.
				return;
			case CHECK_UPDATE_FORCE:
				// Declining a forced update closes the home screen; the fall-through into default
				// has no effect.
				finishPlayer();
			default:
				break;
			}
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		isActivityVisibile = false;
	}

	/**
	 * Search, favourites, history and login tags open their own screens; any other tag opens the
	 * category screen with the tab's title resource id as the category.
	 */
	final void startNextActivityByTab(Tab tab) {
		Object tag = tab.getTag();
		Intent intent;
		if (C.POSITION_SEARCH.equals(tag)) {
			intent = new Intent(this, SearchActivity.class);
		} else if (C.POSITION_COLLECT.equals(tag)) {
			intent = new Intent(this, CollectActivity.class);
		} else if (C.POSITION_HISTORY.equals(tag)) {
			intent = new Intent(this, PlayHistoryActivity.class);
		} else if (C.POSITION_LOGIN.equals(tag)) {
			intent = new Intent(this, LoginActivity.class);
		} else {
			intent = new Intent(this, CategoryActivity.class);
			intent.putExtra("category", tab.getTitleResId());
		}
		startActivity(intent);
	}

	final void finishPlayer() {
		finish();
	}

	@Override
	protected void onPostCreate(Bundle bundle) {
		super.onPostCreate(bundle);
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		bundle.putString("b", "hello b");
		super.onRestoreInstanceState(bundle);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("a", "hello world");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refetches the focus pictures only if no adapter was built yet, e.g. when the first
		// request failed or returned no titled videos.
		if (galleryAdapter == null) {
			// 访问焦点图接口
			String requestUrl = URLFactory.getHomePageFocusUrl();
			DataProvider.getInstance().getData(requestUrl,
					mGalleryDataListener, 0);
		}
	}

	@Override
	public void update(final Observable observable, final Object data) {
		// Observers may be called off the main thread, so all handling is posted to the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A finished download records the APK path and, when the manager's version has
				// urlMd5 1, shows the install dialog.
				if (UpdateObservable.get("download_apk_success") == observable) {
					if (data instanceof ApkDownloadInfo) {
						apkPath = ((ApkDownloadInfo) data).getApkPath();
					}
					Version updateVersion = UpdateManager.getInstance()
							.getVersion();
					if (updateVersion != null && updateVersion.urlMd5 == 1) {
						changeCurrentUpdateStatus(
								UPLOAD_SUCCESS, updateVersion);
					}
				} else if (UpdateObservable.get("problem") == observable || UpdateManager.getInstance() == observable) {
					// Version notifications are dropped while the screen is not visible. Otherwise
					// the old dialog is closed and the update flag picks the next one: 2 forced, 3
					// optional, or 1 for no update needed, which is shown only when staticUpdate
					// is false.
					if (data instanceof Version) {
						Version version = (Version) data;
						if (!isActivityVisibile) {
							return;
						}
						if (currentUpdateDialog != null) {
							currentUpdateDialog.dismiss();
							currentUpdateDialog = null;
						}
						if (version.mUpdateFlag == 2) {
							// 强制升级
							currentUpdateStatus = CHECK_UPDATE_FORCE;
							currentUpdateDialog = showCurrentUpdateDialogByStatus(
									currentUpdateStatus, version);
						} else if (version.mUpdateFlag == 3) {
							// 可选升级
							currentUpdateStatus = CHECK_UPDATE_OPTION;
							currentUpdateDialog = showCurrentUpdateDialogByStatus(
									currentUpdateStatus, version);
						} else if (version.mUpdateFlag == 1) {
							if (!staticUpdate) {
								currentUpdateStatus = CHECK_UPDATE_NOT_NEED;
								currentUpdateDialog = showCurrentUpdateDialogByStatus(
										currentUpdateStatus, version);
							}
						}
					}
				}
			}
		});
	}
}
