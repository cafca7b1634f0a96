/*
 * Plays one video episode in a ValsaRoView, resolving its URL, offering retries on errors and
 * moving on through episodes. PlayData arrives in the launch intent. If it already holds URLs,
 * initPlay picks a definition and URL; otherwise getPlayUrlAndPlay fetches details by category and
 * then calls initPlay. Both paths end in getPlayUrladdFkeyToPlay and startPlay. The player view is
 * rebuilt whenever the player type or definition changes, so its listeners are reattached each
 * time. Network callbacks, dialogs and controller callbacks all share fields such as
 * currentDefinitionType, currentPlayUrl, startPostion and hasDestroy, and lifecycle hooks report
 * start, error and end statistics and save play history on stop.
 */
package com.calmelia.tv;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.app.constants.url.URLFactory;
import com.sohu.app.database.helper.DBExecListener;
import com.sohu.app.database.impl.PlayHistoryAccess;
import com.sohu.app.entity.PlayHistory;
import com.sohu.app.interfaces.IComplete;
import com.sohu.app.play.IPlayerProvider;
import com.sohu.app.play.PlayData;
import com.sohu.app.play.PlayerDataProvider;
import com.sohu.app.play.PlayerUtil;
import com.sohu.app.play.entity.DefinitionType;
import com.sohu.app.play.entity.PlayerItem;
import com.sohu.app.sharepreferences.ConfigurationSharedPreferences;
import com.sohu.app.statistics.StatisticsDepth;
import com.sohu.app.statistics.StatisticsOrUpgrade;
import com.sohu.app.widgetHelper.DialogTools;
import com.sohu.app.widgetHelper.DialogTools.DialogOnClickListener;
import com.sohu.app.widgetHelper.ToastTools;
import com.sohu.common.play.IPlayer;
import com.sohu.common.play.IPlayer.OnCompletionListener;
import com.sohu.common.play.IPlayer.OnErrorListener;
import com.sohu.common.play.IPlayer.OnPreparedListener;
import com.sohu.common.play.IPlayer.OnSeekCompleteListener;
import com.sohu.common.play.IPlayer.SohuOnBufferingListener;
import com.sohu.common.play.IPlayer.SohuOnBufferingOKListener;
import com.sohu.common.play.ValsaRoView;
import com.sohu.common.util.StringUtils;
import com.calmelia.tv.setting.SetInfo;
import com.calmelia.tv.widget.IMediaControllerExt;
import com.calmelia.tv.widget.IMediaControllerInfo;
import com.calmelia.tv.widget.PlayerControlPopupWindow;
import com.calmelia.tv.widget.PopwinVideoLoading;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerActivity extends Activity {
	private static final String TAG = "PlayerActivity";
	/**
	 * Error codes compared against the errorCode passed to mOnErrorListener; each one decides
	 * which retry dialog, if any, is shown.
	 */
	private static final int SOHU_VIDEO_NORMAL_ERROR = 10086;
	private static final int SOHU_VIDEO_PREPARE_ERROR = 10087;
	private static final int SOHU_VIDEO_NETWORK_ERROR = 10088;
	private static final int SOHU_VIDEO_EMPTY_FILE_ERROR = 10089;
	private static final int SOHU_VIDEO_EMPTY_M3U8_ERROR = 10090;

	/**
	 * Dialog ids passed to showDialog or safeShowDialog and turned into dialogs by onCreateDialog,
	 * which builds seven of them; any other id goes to the default Activity handling.
	 */
	private static final int DIALOG_CHANGE_JI_NEXT = 1;
	private static final int DIALOG_CHANGE_JI_PRE = 2;
	private static final int DIALOG_ERROR = 3;
	private static final int DIALOG_EXIT = 4;
	private static final int DIALOG_SHOWMESSAGE_EXIT = 5;
	private static final int DIALOG_GETINFOFAIL_MSG = 9;
	private static final int DIALOG_ERROR_NET = 11;
	private static final int DIALOG_ERROR_M3U8 = 12;

	ValsaRoView valsaRoView;

	private RelativeLayout valsaRoViewParent;
	PopwinVideoLoading mPopwinVideoLoading;
	LinearLayout linearLayBgVideo;
	TextView textViewLoading;
	/**
	 * Request code for the settings screen; onActivityResult reacts only to this code.
	 */
	private static final int SET_CODE = 0;
	PlayerControlPopupWindow mMediaController;
	/**
	 * Starts at high definition but onCreate overwrites it from the settings; it selects which
	 * PlayData URL initPlayUrlAndPlayerType uses.
	 */
	DefinitionType currentDefinitionType = DefinitionType.HIGHDEFINITION;
	// 1: SohuPlayer, 0: KKPlayer
	int currentPlayerType = 1;
	/**
	 * URL handed to the player; getRealUrl callbacks may replace it with a resolved address before
	 * startPlay runs.
	 */
	String currentPlayUrl = "";
	/**
	 * Runs the one-shot depth report and is cancelled in onDestroy.
	 */
	Timer mTimer = new Timer();

	SetInfo setinfo;
	/**
	 * True until the first onPrepared, so the start report is sent once per activity; startPlay
	 * also uses it to skip the loading popup on the first start.
	 */
	boolean isFirstStartPlay = true;
	/**
	 * Status values passed as the first argument of reportOnLinePlay.
	 */
	private static final String ONLINE_PLAY_MSG_START = "1";
	private static final String ONLINE_PLAY_MSG_END = "2";
	private static final String ONLINE_PLAY_MSG_ERROR = "3";

	public static final String PLAYDATA = "playData";
	PlayData playData;
	/**
	 * Resume position in milliseconds. It is either the PlayData start time in seconds times 1000,
	 * or the controller position at a switch; startPlay consumes it and resets it to 0.
	 */
	int startPostion;
	/**
	 * Set first thing in onDestroy. Network callbacks, view rebuilds, dialogs and the timer task
	 * check it, so they do nothing once the activity is gone.
	 */
	boolean hasDestroy;
	long createTimeMillis;
	/**
	 * Set at the first onPrepared; the error and end reports measure elapsed seconds from it.
	 */
	long startTimeMillis;
	/**
	 * Duration taken from the player on completion and sent with the end report.
	 */
	long videoLength;
	/**
	 * Set when the last episode finishes, so savePlayHistory stores -1 instead of a position.
	 */
	private boolean playComplete;
	int errorsum = 0;

	/**
	 * Bound to the controller's previous button only when a previous episode exists; the switch
	 * itself waits for the confirmation dialog.
	 */
	private View.OnClickListener preListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showDialog(DIALOG_CHANGE_JI_PRE);
		}
	};

	private View.OnClickListener nextListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showDialog(DIALOG_CHANGE_JI_NEXT);
		}
	};

	/**
	 * Built once per activity through the managed-dialog mechanism, so the message is fixed at
	 * first use.
	 */
	private Dialog getChangeNextJiDialog() {
		String message = getString(R.string.ifchangeji)
				+ getString(R.string.nextji);
		return DialogTools.dialogCustom(PlayerActivity.this, message,
				R.drawable.icon, null, getResources().getString(R.string.yes),
				null, getResources().getString(R.string.no),
				changeNextJiDialogListener);
	}

	private DialogOnClickListener changeNextJiDialogListener = new DialogOnClickListener() {

		@Override
		public void onDialogClick(DialogInterface dialog, int which, int source) {
			// Left button is the yes choice: show loading, move to the next episode number and
			// fetch its details. The new order is what getPlayUrlAndPlay sends when vcount is
			// non-zero.
			if (which == DialogTools.BUTTON_LEFT) {
				if (mPopwinVideoLoading != null && mPopwinVideoLoading.isShowing() == false) {
					mPopwinVideoLoading.show();
					mPopwinVideoLoading.getTextviewLoading().setText(
							getString(R.string.loadingvideo));
					linearLayBgVideo.setVisibility(View.VISIBLE);
				}
				playData.setPlayOrder(playData.getPlayOrder() + 1);
				getPlayUrlAndPlay();
			}
		}
	};

	private Dialog getChangePreJiDialog() {
		String message = getString(R.string.ifchangeji)
				+ getString(R.string.preji);
		return DialogTools.dialogCustom(PlayerActivity.this, message,
				R.drawable.icon, null, getResources().getString(R.string.yes),
				null, getResources().getString(R.string.no),
				changePreJiDialogListener);
	}

	private DialogOnClickListener changePreJiDialogListener = new DialogOnClickListener() {

		@Override
		public void onDialogClick(DialogInterface dialog, int which, int source) {
			if (which == DialogTools.BUTTON_LEFT) {
				if (mPopwinVideoLoading != null && mPopwinVideoLoading.isShowing() == false) {
					mPopwinVideoLoading.show();
					mPopwinVideoLoading.getTextviewLoading().setText(
							getString(R.string.loadingvideo));
					linearLayBgVideo.setVisibility(View.VISIBLE);
				}
				// Same flow as the next-episode dialog, one episode back; this button is only
				// wired when the order is above 1.
				playData.setPlayOrder(playData.getPlayOrder() - 1);
				getPlayUrlAndPlay();
			}
		}
	};

	private Dialog getOnGetInfoFailDialog() {
		String message = getString(R.string.getinfofail_try_again);
		Dialog dialog = DialogTools.getMessageDialog(PlayerActivity.this,
				getString(R.string.sorry), message,
				getString(R.string.tryagain), null, getString(R.string.exit),
				onGetInfoFailDialogListener);
		// Not cancelable, so the user must either retry the fetch or leave.
		dialog.setCancelable(false);
		return dialog;
	}

	private DialogOnClickListener onGetInfoFailDialogListener = new DialogOnClickListener() {

		@Override
		public void onDialogClick(DialogInterface dialog, int which, int source) {
			if (which == DialogTools.BUTTON_LEFT) {
				// Retry repeats the whole detail fetch, which may fail again and reopen this
				// dialog.
				getPlayUrlAndPlay();
			} else if (which == DialogTools.BUTTON_RIGHT) {
				finish();
			}
		}
	};

	/**
	 * Used for failed real-URL resolution and empty-file player errors; all three error dialogs
	 * share onErrorDialogListener.
	 */
	private Dialog getOnErrorDialog() {
		String message = getString(R.string.error_try_again);
		return DialogTools.getMessageDialog(PlayerActivity.this,
				getString(R.string.sorry), message,
				getString(R.string.tryagain), null, getString(R.string.exit),
				onErrorDialogListener);
	}

	private Dialog getOnErrorNetDialog() {
		String message = getString(R.string.error_try_again_net);
		Dialog dialog = DialogTools.getMessageDialog(PlayerActivity.this,
				getString(R.string.sorry), message,
				getString(R.string.tryagain), null, getString(R.string.exit),
				onErrorDialogListener);
		dialog.setCancelable(false);
		return dialog;
	}

	private Dialog getOnErrorM3u8Dialog() {
		String message = getString(R.string.error_try_again_m3u8);
		Dialog dialog = DialogTools.getMessageDialog(PlayerActivity.this,
				getString(R.string.sorry), message,
				getString(R.string.tryagain), null, getString(R.string.exit),
				onErrorDialogListener);
		dialog.setCancelable(false);
		return dialog;
	}

	private DialogOnClickListener onErrorDialogListener = new DialogOnClickListener() {
		@Override
		public void onDialogClick(DialogInterface dialog, int which, int source) {
			if (which == DialogTools.BUTTON_LEFT) {
				// Retry restarts from the current PlayData: it reuses the URLs if PlayData has
				// them, otherwise it fetches again.
				restartInitUrlAndPlay();
			} else if (which == DialogTools.BUTTON_RIGHT) {
				finish();
			}
		}
	};

	/**
	 * Shown by the back key; only the yes button finishes the activity, and the no button does
	 * nothing here.
	 */
	private Dialog getExitDialog() {
		String message = getString(R.string.confirm_exit);
		return DialogTools.dialogCustom(PlayerActivity.this, message,
				R.drawable.icon, null, getString(R.string.yes), null,
				getString(R.string.no), exitDialogListener);
	}

	private DialogOnClickListener exitDialogListener = new DialogOnClickListener() {
		@Override
		public void onDialogClick(DialogInterface dialog, int which, int source) {
			if (which == DialogTools.BUTTON_LEFT) {
				finish();
			}
		}
	};

	/**
	 * Builds the definitions offered in the controller menu in the order low, standard, high,
	 * super, each added when one of its URLs is non-empty. When the player is available and more
	 * than one entry exists, low is dropped; otherwise standard is dropped. Example: mobile and
	 * high URLs with the player available give [LOW, HIGH], then [HIGH]. The same URLs without the
	 * player give [LOW, HIGH], and standard plus high without it give [HIGH].
	 */
	private ArrayList getDefinitionTypeListFromPlayData() {
		ArrayList definitionTypeList = new ArrayList();
		if (StringUtils.isNotEmpty(playData.getMobileUrl())
				|| StringUtils.isNotEmpty(playData.getLocalUrl())) {
			definitionTypeList.add(DefinitionType.LOWDEFINITION);
		}

		if (StringUtils.isNotEmpty(playData.getStandardUrl())
				|| StringUtils.isNotEmpty(playData.getLowLiveUrl())) {
			definitionTypeList.add(DefinitionType.STANDARDDEFINITION);
		}

		if (StringUtils.isNotEmpty(playData.getHighUrl())
				|| StringUtils.isNotEmpty(playData.getLiveUrl())) {
			definitionTypeList.add(DefinitionType.HIGHDEFINITION);
		}

		if (StringUtils.isNotEmpty(playData.getSuperUrl())) {
			definitionTypeList.add(DefinitionType.SUPERDEFINITION);
		}

		if (PlayerUtil.isSohuPlayerAvailable() && definitionTypeList.size() > 1) {
			definitionTypeList.remove(DefinitionType.LOWDEFINITION);
		} else {
			definitionTypeList.remove(DefinitionType.STANDARDDEFINITION);
		}
		return definitionTypeList;
	}

	/**
	 * 切换播放url、播放器后继续播放
	 */
	private void reStartPlay() {
		/** 切换播放url、播放器时，只重新获取另外一个播放url并播放。 **/
		getPlayUrladdFkeyToPlay();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		createTimeMillis = System.currentTimeMillis();
		valsaRoViewParent = (RelativeLayout) findViewById(R.id.sohu_video_view_parent);
		mPopwinVideoLoading = new PopwinVideoLoading(this, valsaRoViewParent);

		linearLayBgVideo = (LinearLayout) findViewById(R.id.linearLayBgVideo);
		valsaRoViewParent.bringChildToFront(linearLayBgVideo);
		textViewLoading = (TextView) findViewById(R.id.textview_loading);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// playData stays null if the extra is missing, and then nothing below starts playback.
		Object object = extras.get(PlayerActivity.PLAYDATA);

		if (object != null) {
			playData = (PlayData) object;
		}

		mMediaController = new PlayerControlPopupWindow(this);
		// When the controller fires this callback, show loading and run the PlayData's controller
		// data command, if there is one.
		mMediaController.setICompleteListener(new IComplete() {
			@Override
			public void onCexecuteOrder() {
				if (playData != null) {
					if (playData.getMediaControllerData() != null) {
						mPopwinVideoLoading.show();
						playData.getMediaControllerData().execute();
					}
				}
			}
		});
		
		mMediaController.setPopwinVideoLoading(mPopwinVideoLoading);

		if (playData != null) {
			// The definition from PlayData is replaced at once by the one from the settings.
			// setinfo must be loaded first because the later steps read its flags.
			currentDefinitionType = playData.getDefinitionType();
			setinfo = SetInfo.getSetInfo(getApplicationContext());
			currentDefinitionType = getSetDefinitionType();
			currentPlayerType = getPlayerTypeBySetting();
			initValsaRoView();
			// The start time is in seconds and is stored in milliseconds; for example, 90 becomes
			// 90000.
			startPostion = playData.getStartTime() * 1000;
			// With URLs already present, playback starts directly; otherwise details are fetched
			// first, and success calls initPlay.
			if (playData.isHasPlayUrl()) {
				initPlay();
			} else {
				getPlayUrlAndPlay();
			}
		}
	}

	private void initPlay() {
		// Chooses a definition the data supports, maps it to a URL, starts playback, then wires
		// the controller. It is skipped after destroy so late network callbacks don't touch
		// released views.
		if (!hasDestroy) {
			resetCurrentDefinitionFromUrl();
			initPlayUrlAndPlayerType();
			getPlayUrladdFkeyToPlay();
			setMediaControllerListner();

		}
	}

	/**
	 * 设置控制条
	 */
	final void setMediaControllerListner() {
		// A definition change keeps the player type stored in shared preferences, and a player
		// change keeps the stored definition; both go through resolvePlayerOrDefinitionTypeChange.
		// These callbacks are registered again on every initPlay.
		mMediaController.setMediaControllerInfo(new IMediaControllerInfo() {
			@Override
			public void onCloseVideoPlayer() {
				finish();
			}

			@Override
			public String getCurrentDefinitionType() {
				return currentDefinitionType.toString();
			}

			@Override
			public ArrayList getDefinitionTypeList() {
				return getDefinitionTypeListFromPlayData();
			}

			@Override
			public void onDefinitionTypeChange(DefinitionType definitionType) {
				resolvePlayerOrDefinitionTypeChange(
						definitionType,
						ConfigurationSharedPreferences.getPlayerType(PlayerActivity.this));
			}

			@Override
			public String getCurrentPlayerType() {
				String result = "";
				if (currentPlayerType == 1) {
					result = "SohuPlayer";
				} else {
					result = "KKPlayer";
				}
				return result;
			}

			@Override
			public void onPlayerTypeChange(int playerType) {
				resolvePlayerOrDefinitionTypeChange(
						DefinitionType
								.valueToType(ConfigurationSharedPreferences
										.getDefinitionType(PlayerActivity.this)),
						playerType);
			}
		});

		mMediaController.setIMediaControllerExt(new IMediaControllerExt() {

			@Override
			public void onOpenSetting() {
				openSetActivity();
			}

			@Override
			public void onPause(boolean status) {
				// Pause toggle: true pauses, false resumes; it is ignored while no view exists.
				if (valsaRoView != null) {
					if (status) {
						valsaRoView.pause();
					} else {
						valsaRoView.start();
					}
				}
			}

			@Override
			public void onCompletionFromMediaController() {
				dealCompletion();
			}

		});

		// The previous and next buttons depend on the current episode order, so they are refreshed
		// on each play.
		setPrevNextListenersFormMediaController();
	}

	private int getPlayerTypeBySetting() {
		// Maps the settings decodeMode to a player type: 0 gives 0, while 1 and any other value
		// give 1.
		int shineng = setinfo.decodeMode;

		if (shineng == 1) {
			return 1;
		} else {
			if (shineng == 0) {
				return 0;
			} else {
				return 1;
			}
		}
	}

	private DefinitionType getSetDefinitionType() {
		DefinitionType definitionType = DefinitionType.HIGHDEFINITION;
		// Maps the settings videoQuality: 1 is high, 2 super, 3 standard, anything else high.
		int mVideoquality = setinfo.videoQuality; // 画质 VideoQuality;

		if (mVideoquality == 1) {
			definitionType = DefinitionType.HIGHDEFINITION;
		} else if (mVideoquality == 2) {
			definitionType = DefinitionType.SUPERDEFINITION;
		} else if (mVideoquality == 3) {
			definitionType = DefinitionType.STANDARDDEFINITION;
		} else {
			definitionType = DefinitionType.HIGHDEFINITION;
		}

		return definitionType;
	}

	/**
	 * 设置上一集下一集监听器。
	 */
	private void setPrevNextListenersFormMediaController() {
		if (mMediaController != null) {
			View.OnClickListener preListener = null;
			View.OnClickListener nextListener = null;
			// Episode orders count from 1 here: previous is enabled only above 1, next only below
			// vcount. Example: order 1 of 10 gives only next, and order 10 of 10 only previous; a
			// null listener is passed for the missing one.
			if (playData.getPlayOrder() > 1) {
				preListener = this.preListener;
			}
			if (playData.getPlayOrder() < playData.getVcount()) {
				nextListener = this.nextListener;
			}
			mMediaController.setPrevNextListeners(preListener, nextListener);
		}
	}

	private void resolvePlayerOrDefinitionTypeChange(
			DefinitionType definitionType, int playerType) {
		// A player change always restarts playback. A definition-only change restarts only if the
		// definition is in the offered list, and if neither differs nothing happens.
		if (currentPlayerType != playerType) {
			resetPlayerOrDefinitionType(definitionType, playerType);
		} else if (currentDefinitionType != definitionType) {
			ArrayList definitionTypeList = getDefinitionTypeListFromPlayData();
			if (definitionTypeList != null
					&& definitionTypeList.contains(definitionType)) {
				resetPlayerOrDefinitionType(definitionType, playerType);
			}
		}
	}

	private void resetPlayerOrDefinitionType(DefinitionType definitionType,
			int playerType) {
		currentPlayerType = playerType;
		currentDefinitionType = definitionType;
		if (mMediaController != null) {
			// Capture the position before the view is replaced so that startPlay resumes from it.
			startPostion = mMediaController.getCurrentPosition();
		}
		ToastTools.getToast(
				this,
				getString(R.string.changing_definition)
						+ currentDefinitionType.toString(),
				Toast.LENGTH_SHORT).show();
		// The URL must be chosen before the view is rebuilt and playback started; initValsaRoView
		// creates a new view for the new player type.
		initPlayUrlAndPlayerType();
		initValsaRoView();
		if (currentDefinitionType == DefinitionType.LOWDEFINITION) {
			textViewLoading.setText(R.string.loading_video);
		}

		// Same controller callbacks as setMediaControllerListner, registered again after the
		// switch.
		mMediaController.setMediaControllerInfo(new IMediaControllerInfo() {
			@Override
			public void onCloseVideoPlayer() {
				finish();
			}

			@Override
			public String getCurrentDefinitionType() {
				return currentDefinitionType.toString();
			}

			@Override
			public ArrayList getDefinitionTypeList() {
				return getDefinitionTypeListFromPlayData();
			}

			@Override
			public void onDefinitionTypeChange(DefinitionType definitionType) {
				resolvePlayerOrDefinitionTypeChange(
						definitionType,
						ConfigurationSharedPreferences.getPlayerType(PlayerActivity.this));
			}

			@Override
			public String getCurrentPlayerType() {
				String result = "";
				if (currentPlayerType == 1) {
					result = "SohuPlayer";
				} else {
					result = "KKPlayer";
				}
				return result;
			}

			@Override
			public void onPlayerTypeChange(int playerType) {
				resolvePlayerOrDefinitionTypeChange(
						DefinitionType
								.valueToType(ConfigurationSharedPreferences
										.getDefinitionType(PlayerActivity.this)),
						playerType);
			}
		});

		getPlayUrladdFkeyToPlay();

	}

	final void initPlayUrlAndPlayerType() {
		// A non-empty local URL wins over every definition. Otherwise the URL matching
		// currentDefinitionType is used, and a definition with no branch leaves currentPlayUrl as
		// it was.
		if (playData.getLocalUrl() != null && playData.getLocalUrl().length() > 0) {
			currentPlayUrl = playData.getLocalUrl();
		} else if (currentDefinitionType == DefinitionType.LOWDEFINITION) {
			currentPlayUrl = playData.getMobileUrl();
		} else if (currentDefinitionType == DefinitionType.SUPERDEFINITION) {
			currentPlayUrl = playData.getSuperUrl();
		} else if (currentDefinitionType == DefinitionType.HIGHDEFINITION) {
			currentPlayUrl = playData.getHighUrl();
		} else if (currentDefinitionType == DefinitionType.STANDARDDEFINITION) {
			currentPlayUrl = playData.getStandardUrl();
		}

	}

	private void initValsaRoView() {
		// Prepares the view for currentPlayerType. The first call takes the layout's view: a
		// player type other than 1 only gets the screen size, while type 1 gets a freshly built
		// replacement. Later calls always replace the view, and every listener and the controller
		// are then set again because the new view starts without them.
		if (!hasDestroy) {
			if (valsaRoView == null) {
				valsaRoView = (ValsaRoView) findViewById(R.id.sohu_video_view);
				if (currentPlayerType != 1) {
					valsaRoView.setScreenWidthAndHeight(
							SohuApplication.screenWidth,
							SohuApplication.screenHeight);
				} else {
					reinitValsaRoView();
				}
			} else {
				reinitValsaRoView();
			}

			// This only turns full screen on; reinitSetInfo also turns it off.
			if (setinfo.fullScreen == 1) {
				valsaRoView.setFullScreen(true);
			}
			valsaRoView.setLoadingListener(new ValsaRoView.LoadingListener() {

				@Override
				public void onStartLoading() {
					mPopwinVideoLoading.show();
					mPopwinVideoLoading.getTextviewLoading().setText(R.string.loading_video);
				}

				@Override
				public void onEndLoading() {
					mPopwinVideoLoading.dismiss();
				}
			});
			valsaRoView.setOnPreparedListener(mOnPreparedListener);
			valsaRoView.setOnErrorListener(mOnErrorListener);
			valsaRoView.setOnCompletionListener(mOnCompletionListener);

			valsaRoView.setSohuOnBufferingListener(mSohuOnBufferingListener);
			valsaRoView
					.setSohuOnBufferingOKListener(mSohuOnBufferingOKListener);

			valsaRoView
					.setOnSeekCompleteListener(mOnSeekCompleteListener);

			valsaRoView.setMediaController(mMediaController);

		}
	}

	OnPreparedListener mOnPreparedListener = new OnPreparedListener() {
		@Override
		public void onPrepared(IPlayer mp, boolean isRadio) {
			mMediaController.onPreparedController();
			mPopwinVideoLoading.dismiss();
			linearLayBgVideo.setVisibility(View.GONE);
			if (isFirstStartPlay == true && isStart == false) {
				isFirstStartPlay = false;
				startTimeMillis = System.currentTimeMillis();
				reportOnLinePlay(ONLINE_PLAY_MSG_START, "", "", "");
				reportAirui();
				reportDepthInfo();
			}
			isStart = false;
		}
	};

	private void reinitSetInfo() {
		// Reloads the settings after the settings screen returns. The definition or player change
		// may rebuild and restart the view, and full screen is then set explicitly on or off.
		setinfo = SetInfo.getSetInfo(getApplicationContext());
		if (setinfo != null) {
			resolvePlayerOrDefinitionTypeChange(getSetDefinitionType(),
					getPlayerTypeBySetting());
			if (setinfo.fullScreen == 1) {
				valsaRoView.setFullScreen(true);
			} else {
				valsaRoView.setFullScreen(false);
			}
		}
	}

	/**
	 * 按当前播放器类型重新创建SohuVideoView，并沿用原来的布局参数放回父布局。
	 */
	private void reinitValsaRoView() {
		if (!hasDestroy) {
			// Stop the old view before detaching it; its layout params are reused so the new view
			// takes the same place.
			valsaRoView.stopPlayback();

			ViewGroup.LayoutParams params = valsaRoView.getLayoutParams();
			valsaRoViewParent.removeView(valsaRoView);
			valsaRoView = null;

			// The player type is passed to the constructor, so a new view is built for each player
			// switch.
			valsaRoView = new ValsaRoView(getApplicationContext(),
					currentPlayerType, SohuApplication.screenWidth,
					SohuApplication.screenHeight);

			valsaRoView.setLayoutParams(params);
			valsaRoViewParent.addView(valsaRoView);
			// addView puts the new view on top, so the loading background is raised again if it is
			// visible.
			if (linearLayBgVideo.getVisibility() == View.VISIBLE) {
				valsaRoViewParent.bringChildToFront(linearLayBgVideo);
			}
		}
	}

	final void getPlayUrlAndPlay() {
		// Stops current playback and resets the controller duration, then gets episode data by
		// category. Category 9001 builds the stream URL locally and continues at once, and 9 and
		// 25 fetch by play id through a separate call. Other categories fetch by play id when
		// vcount is 0, else by subject id and episode order. A successful fetch copies the item
		// into playData and calls initPlay; a failure, or a result that is not a PlayerItem, shows
		// the retry dialog.
		if (valsaRoView != null) {
			valsaRoView.stopPlayback();
		}
		if (mMediaController != null) {
			mMediaController.setDuration(0);
		}
		if (playData.getCategoryId() == 9001) {
			String url = URLFactory.getPodcastM3u8(String.valueOf(playData
					.getPlayId()));
			playData.setHttpUrl(null, null, url, null);
			// The definition is forced to high; resetCurrentDefinitionFromUrl skips category 9001,
			// so it stays high when initPlayUrlAndPlayerType picks the URL.
			currentDefinitionType = DefinitionType.HIGHDEFINITION;
			if (!hasDestroy) {
				resetCurrentDefinitionFromUrl();
				initPlayUrlAndPlayerType();
				getPlayUrladdFkeyToPlay();
				setMediaControllerListner();
			}
		} else if (playData.getCategoryId() == 9
				|| playData.getCategoryId() == 25) {
			PlayerDataProvider.getNewsVideoByVid(playData.getPlayId(),
					new IPlayerProvider.IPlayerListener() {
						@Override
						public void onSuccess(Object playerData) {
							((PlayerItem) playerData).applyTo(playData);
							initPlay();

						}

						@Override
						public void onFail() {
							safeShowDialog(DIALOG_GETINFOFAIL_MSG);
						}
					});
		} else {
			if (playData.getVcount() == 0) {
				PlayerDataProvider.getVideoDetail(playData.getPlayId(),
						new IPlayerProvider.IPlayerListener() {

							@Override
							public void onSuccess(Object playerData) {
								if (playerData instanceof PlayerItem) {
									((PlayerItem) playerData).applyTo(playData);
									initPlay();
								} else {
									safeShowDialog(DIALOG_GETINFOFAIL_MSG);
								}
							}

							@Override
							public void onFail() {
								safeShowDialog(DIALOG_GETINFOFAIL_MSG);
							}

						});
			} else {
				PlayerDataProvider.getVideoDetail(playData.getSubjectId(),
						playData.getPlayOrder(),
						new IPlayerProvider.IPlayerListener() {
							@Override
							public void onSuccess(Object item) {
								if (item instanceof PlayerItem) {
									((PlayerItem) item).applyTo(playData);
									initPlay();
								} else {
									safeShowDialog(DIALOG_GETINFOFAIL_MSG);
								}
							}

							@Override
							public void onFail() {
								safeShowDialog(DIALOG_GETINFOFAIL_MSG);
							}
						});
			}
		}
	}

	final void getPlayUrladdFkeyToPlay() {
		// Chooses the route to startPlay. Any non-null local URL plays at once, and an empty
		// currentPlayUrl does nothing. With a passport an fkey request comes first, and success
		// continues in getRealUrlToPlay. Without a passport, low definition resolves the real URL
		// first and other definitions play directly.
		String playUrl = currentPlayUrl;
		if (playData.getLocalUrl() != null) {
			startPlay();
		} else if (playUrl != null && playUrl.length() != 0) {
			if ((playData.getPassport() != null)
					&& playData.getPassport().length() > 0) {
				// 通过以下方式获取fkey的方法要根据视频id与分类id
				PlayerDataProvider.getFkey(playData.getPassport(),
						playData.getCategoryId(), playData.getSubjectId(),
						playData.getPlayId(),
						new IPlayerProvider.IFkeyListener() {

							@Override
							public void onSuccess(int fkey) {
								getRealUrlToPlay();
							}

							@Override
							public void onFail() {
								safeShowDialog(DIALOG_ERROR_NET);
							}
						});
			} else if (currentDefinitionType == DefinitionType.LOWDEFINITION) {

				PlayerDataProvider
						.getRealUrl(
								playUrl,
								new IPlayerProvider.IGetRealUrlListener() {

									@Override
									public void onSuccess(String realUrl) {
										// A null or empty resolved URL falls back to the
										// unresolved one.
										if ((realUrl == null)
												|| "".equals(realUrl)) {
											realUrl = currentPlayUrl;
										}
										currentPlayUrl = realUrl;
										startPlay();
									}

									@Override
									public void onFail() {
										safeShowDialog(DIALOG_ERROR);
									}
								});
			} else {
				startPlay();
			}
		}

	}

	final void startPlay() {
		if (!hasDestroy) {
			// After the first start, loading is shown only while the background panel is hidden,
			// so the two never overlap.
			if ((isFirstStartPlay == false) && mPopwinVideoLoading != null
					&& (linearLayBgVideo.getVisibility() == View.GONE)) {
				mPopwinVideoLoading.show();
			}
			if (playData != null) {
				if (playData.getVideoTitle() != null) {
					textViewLoading.setText(getString(R.string.loadingvideo)
							+ "《" + playData.getVideoTitle() + "》");
					mPopwinVideoLoading.getTextviewLoading().setText(
							getString(R.string.loadingvideo)
									+ "《" + playData.getVideoTitle() + "》");
				}
			}

			// initialize takes seconds; for example, startPostion 90500 gives 90.
			int startPlayTime = 0;
			if (startPostion > 0) {
				startPlayTime = startPostion / 1000;
			}

			// Head skipping applies only when there is no resume point, the setting is on and the
			// data has a positive start time.
			if (startPlayTime == 0 && setinfo.skipHead == 1) {
				if (playData.getTvStatTime() > 0) {
				    startPlayTime = playData.getTvStatTime();
					ToastTools.getToast(this,
							getResources().getString(R.string.help_you_jump_video_head)).show();
				}
			}
			valsaRoView.initialize(currentPlayUrl,
					startPlayTime);

			valsaRoView.start();
			// Player type 0 also gets an explicit seek in milliseconds. startPostion is then
			// cleared.
			if (startPostion > 0) {
				if (currentPlayerType == 0) {
					valsaRoView.seekTo(startPostion);
				}
				// Cleared so that the next restart, such as the next episode, starts from the
				// beginning unless a switch sets it again.
				startPostion = 0;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the settings screen reapplies the settings.
		switch (requestCode) {
		case SET_CODE:
			if (resultCode == RESULT_OK) {
				reinitSetInfo();
			}
			break;
		}
	}

	private void openSetActivity() {
		Intent i = new Intent();
		i.setClass(getApplicationContext(), SetActivity.class);
		startActivityForResult(i, SET_CODE);
	}

	OnErrorListener mOnErrorListener = new OnErrorListener() {
		@Override
		public boolean onError(IPlayer baseVideo, int errorCode,
				int errorStatus) {
			mPopwinVideoLoading.dismiss();
			// Counts errors; the normal error code and any unlisted code show no dialog.
			errorsum++;
			switch (errorCode) {
			case SOHU_VIDEO_NORMAL_ERROR:
				break;
			case SOHU_VIDEO_PREPARE_ERROR:
			case SOHU_VIDEO_NETWORK_ERROR:
				safeShowDialog(DIALOG_ERROR_NET);
				break;
			case SOHU_VIDEO_EMPTY_FILE_ERROR:
				safeShowDialog(DIALOG_ERROR);
				break;
			case SOHU_VIDEO_EMPTY_M3U8_ERROR:
				safeShowDialog(DIALOG_ERROR_M3U8);
				break;
			}

			// Every error is reported with "0" as the length, the seconds since the first prepare
			// as the played time, and the error code in the last slot. Example: an error 30 s
			// after start sends a played time of "30".
			reportOnLinePlay(ONLINE_PLAY_MSG_ERROR, "0",
					String.valueOf((System
							.currentTimeMillis() - startTimeMillis) / 1000),
					String.valueOf(errorCode));

			return false;
		}
	};

	OnCompletionListener mOnCompletionListener = new OnCompletionListener() {

		@Override
		public void onCompletion(IPlayer baseVideo) {
			// The duration is kept for the end report in onDestroy.
			videoLength = baseVideo.getDuration();
			dealCompletion();
		}
	};

	public void dealCompletion() {
		// Auto-advance: while the order is below vcount, isStart is set and the next episode is
		// fetched. After the last one, completion is marked and the activity finishes. Example:
		// order 3 of 3 finishes, and vcount 0 also finishes because no order is below it.
		if (playData.getPlayOrder() < playData.getVcount()) {
			isStart = true;
			mPopwinVideoLoading.show();
			mPopwinVideoLoading.getTextviewLoading().setText(
					getString(R.string.loadingvideo));
			linearLayBgVideo.setVisibility(View.GONE);
			playData.setPlayOrder(playData.getPlayOrder() + 1);
			getPlayUrlAndPlay();
		} else {
			playComplete = true;
			finish();
		}
	}

	boolean isStart = false;

	SohuOnBufferingListener mSohuOnBufferingListener = new SohuOnBufferingListener() {
		@Override
		public void onBuffering(IPlayer mp, int type) {
			// Buffering shows loading and hides the controller; the matching OK callback hides
			// loading and clears isStart.
			mPopwinVideoLoading.show();
			mMediaController.hide();
		}
	};

	SohuOnBufferingOKListener mSohuOnBufferingOKListener = new SohuOnBufferingOKListener() {
		@Override
		public void onBufferingOK(IPlayer mp) {
			isStart = false;
			mPopwinVideoLoading.dismiss();
		}
	};
	
	OnSeekCompleteListener mOnSeekCompleteListener = new OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(IPlayer baseVideo) {
            mPopwinVideoLoading.dismiss();
        }
    };

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit confirmation and does not call super, so the activity only finishes
		// through that dialog.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			safeShowDialog(DIALOG_EXIT);
			return false;
		}
		
		// Center, enter, up and down show the controller if it is hidden and hand the key to its
		// progress bar; menu or B opens the settings. These keys still reach super afterwards.
		if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER || keyCode == android.view.KeyEvent.KEYCODE_ENTER
				|| keyCode == android.view.KeyEvent.KEYCODE_DPAD_UP || keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN) {
			if (mMediaController != null && mMediaController.getProgressBar() != null) {
				if (!mMediaController.isShowing()) {
					mMediaController.show();
				}
				mMediaController.getProgressBar().dispatchKeyEvent(event);
			}
		} else if(keyCode == android.view.KeyEvent.KEYCODE_MENU
		        || keyCode == android.view.KeyEvent.KEYCODE_B) {
		    openSetActivity();
		}
		return super.onKeyDown(keyCode, event);

	}

	private boolean isLogin() {
		// True when either the auto-login flag or the login flag is set in shared preferences.
		boolean isAutoLogin = ConfigurationSharedPreferences
				.getIsAutoLogin(this);
		boolean isLogin = ConfigurationSharedPreferences
				.getIsLogin(this);

		return isAutoLogin || isLogin;
	}

	/**
	 * 获取视频真实地址后播放。
	 */

	private void getRealUrlToPlay() {
		// Reached after an fkey succeeds. Only low definition needs the real-URL lookup, with the
		// same fallback to the unresolved URL on an empty result.
		if (currentDefinitionType == DefinitionType.LOWDEFINITION) {
			PlayerDataProvider.getRealUrl(currentPlayUrl,
					new IPlayerProvider.IGetRealUrlListener() {

						@Override
						public void onSuccess(String realUrl) {
							if ((realUrl == null) || "".equals(realUrl)) {
								realUrl = currentPlayUrl;
							}
							currentPlayUrl = realUrl;
							startPlay();
						}

						@Override
						public void onFail() {
							safeShowDialog(DIALOG_ERROR);
						}

					});
		} else {
			startPlay();
		}
	}

	final void restartInitUrlAndPlay() {
		// Retry entry point for the error dialogs: with URLs present it repeats initPlay's steps,
		// otherwise it fetches details again; without playData it does nothing.
		if (playData != null) {
			if (playData.isHasPlayUrl()) {
				if (!hasDestroy) {
					resetCurrentDefinitionFromUrl();
					initPlayUrlAndPlayerType();
					getPlayUrladdFkeyToPlay();
					setMediaControllerListner();
				}
			} else {
				getPlayUrlAndPlay();
			}
		}
	}

	final void resetCurrentDefinitionFromUrl() {
		// Keeps currentDefinitionType within what this data can play. It is skipped for categories
		// 9001, 9002, 9, 25 and 13 and whenever a local URL is set. The candidates are standard
		// (player available) or low (player unavailable), then high, then super, each only when
		// its URL exists.
		if (playData.getCategoryId() != 9001
				&& playData.getCategoryId() != 9002
				&& playData.getCategoryId() != 9
				&& playData.getCategoryId() != 25
				&& playData.getCategoryId() != 13
				&& (playData.getLocalUrl() == null || "".equals(playData
						.getLocalUrl()))) {
			ArrayList definitionList = new ArrayList();
			boolean isContaintCurrentDifinition = false;
			if (PlayerUtil.isSohuPlayerAvailable()) {
				if (StringUtils.isNotEmpty(playData.getStandardUrl())) {
					definitionList.add(DefinitionType.STANDARDDEFINITION);
				}
			} else {
				if (StringUtils.isNotEmpty(playData.getMobileUrl())) {
					definitionList.add(DefinitionType.LOWDEFINITION);
				}
			}

			if (StringUtils.isNotEmpty(playData.getHighUrl())) {
				definitionList.add(DefinitionType.HIGHDEFINITION);
			}
			if (StringUtils.isNotEmpty(playData.getSuperUrl())) {
				definitionList.add(DefinitionType.SUPERDEFINITION);
			}
			if (definitionList.size() > 0) {
				if (definitionList.contains(currentDefinitionType)) {
					isContaintCurrentDifinition = true;
				}
				// An unsupported definition falls back to the first candidate, and the view is
				// rebuilt. A supported one is replaced by low only when the player is unavailable
				// and low exists. Example: super is set with only a high URL, so the list is
				// [HIGH] and playback switches to high. Example: high is set with mobile and high
				// URLs and no player, so the list is [LOW, HIGH] and playback switches to low.
				if (!isContaintCurrentDifinition) {
					currentDefinitionType = (DefinitionType) definitionList
							.get(0);
					initValsaRoView();
				} else if (!PlayerUtil.isSohuPlayerAvailable()
						&& definitionList.contains(DefinitionType.LOWDEFINITION)) {
					currentDefinitionType = DefinitionType.LOWDEFINITION;
					initValsaRoView();
				}

			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog calls this once per id and the Activity caches the result, so later shows
		// reuse the same dialog.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_CHANGE_JI_NEXT:
			dialog = getChangeNextJiDialog();
			break;
		case DIALOG_CHANGE_JI_PRE:
			dialog = getChangePreJiDialog();
			break;
		case DIALOG_ERROR:
			dialog = getOnErrorDialog();
			break;
		case DIALOG_GETINFOFAIL_MSG:
			dialog = getOnGetInfoFailDialog();
			break;
		case DIALOG_EXIT:
			dialog = getExitDialog();
			break;
		case DIALOG_ERROR_NET:
			dialog = getOnErrorNetDialog();
			break;
		case DIALOG_ERROR_M3U8:
			dialog = getOnErrorM3u8Dialog();
			break;
		default:
			// Other ids, including DIALOG_SHOWMESSAGE_EXIT, fall through to the Activity default.
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	private void safeShowDialog(int id) {
		// Skips showing while finishing or destroyed, since network and player callbacks can
		// arrive after the activity ends.
		if (!isFinishing() && !hasDestroy) {
			showDialog(id);
		}
	}

	private void reportAirui() {
		new StatisticsOrUpgrade(getApplicationContext()).startRecord_aiRui();
	}

	/**
	 * 播放深度分析上报
	 */

	private void reportDepthInfo() {
		// Runs once on the timer thread, 15 ms after scheduling. It records the position and seek
		// count only if the view is still playing and the activity is alive.
		if (mTimer != null) {
			mTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					if (!hasDestroy && mMediaController != null) {
						if (valsaRoView != null
								&& valsaRoView.isPlaying()) {
							StatisticsDepth.record_Depth(getApplicationContext(), playData, mMediaController.getCurrentPosition());
							if (mMediaController != null) {
								StatisticsDepth.record_SeekStatus(getApplicationContext(), mMediaController.getSeekSum());
							}
						}
					}
				}

			}, 15);
		}
	}

	/**
	 * 向sohu上报在线播放情况
	 */

	final void reportOnLinePlay(String status, String videoLength,
			String playedTime, String percent) {

		String declTypeStr = "";
		// Nothing is reported without playData.
		if (playData == null) {
			return;
		}
		if (currentDefinitionType != null) {
			declTypeStr = currentDefinitionType.toString();
			// Three definition labels map to the codes 31, 21 and 1; any other label gives 0, and
			// a null definition leaves the code empty.
			if (declTypeStr.equals("原画")) {
				declTypeStr = "31";
			} else if (declTypeStr.equals("超清")) {
				declTypeStr = "21";
			} else if (declTypeStr.equals("高清")) {
				declTypeStr = "1";
			} else {
				declTypeStr = "0";
			}
		}
		
		// The source is 2 for any non-null local URL, else 1.
		String source = "0";
        if (playData.getLocalUrl() != null) {
            source = "2";
        } else {
            source = "1";
        }

		// The current time in milliseconds is sent as a timestamp with each report.
		new StatisticsOrUpgrade(getApplicationContext())
				.startRecord_OnlinePlay(status,
						String.valueOf(playData.getPlayId()), playedTime,
						videoLength, percent, declTypeStr,
						String.valueOf(System.currentTimeMillis()),
						String.valueOf(playData.getCategoryId()),
						source);
	}

	@Override
	protected void onDestroy() {
		// The flag is set first so that callbacks and the timer task arriving during teardown see
		// the activity as gone.
		hasDestroy = true;
		mMediaController.setActivityDestroy(true);
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mPopwinVideoLoading != null && mPopwinVideoLoading.isShowing()) {
			mPopwinVideoLoading.dismiss();
		}
		if (valsaRoView != null) {
			valsaRoView.stopPlayback();
			valsaRoView = null;
		}
		StatisticsOrUpgrade statisticsVV = new StatisticsOrUpgrade(
				getApplicationContext());
		statisticsVV.startRecord_aiRui();
		// End report: the stored duration, and the seconds since the first prepare as the played
		// time.
		reportOnLinePlay(
				ONLINE_PLAY_MSG_END,
				String.valueOf(videoLength),
				String.valueOf((System.currentTimeMillis() - startTimeMillis) / 1000),
				"");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		// History is saved on every stop, including the stop that precedes destruction after
		// finish.
		savePlayHistory();

		super.onStop();

	}

	/**
	 * 保存播放时间，便于历史记录重新播放
	 */

	private void savePlayHistory() {
		if (playData == null) {
			return;
		}
		// The position is stored in whole seconds, and a finished series stores -1 instead; for
		// example, 125400 ms becomes "125".
		int time = 0;
		if (mMediaController != null) {
			time = mMediaController.getCurrentPosition() / 1000;
		}

		PlayHistory playHistory = new PlayHistory();
		playHistory.setPlayId("" + playData.getPlayId());
		playHistory.setSubjectId("" + playData.getSubjectId());
		playHistory.setEpisode("" + playData.getPlayOrder());
		playHistory.setCategoryId("" + playData.getCategoryId());
		playHistory.setTitle(playData.getVideoTitle());
		if (playComplete) {
			playHistory.setPlayedTime("-1");
		} else {
			playHistory.setPlayedTime("" + time);
		}
		playHistory.setPicPath(playData.getPicPath());

		// The save result is ignored.
		PlayHistoryAccess.addOrUpdate(playHistory, new DBExecListener() {

			@Override
			public void onResult(boolean result) {
			}
		});
	}
}
