/*
 * Receives log items by intent, tries to send each one right away when it asks for real-time
 * delivery, and writes heartbeat items whose send failed into per-type files under a logger
 * folder. A handler loop, started by doSchedule and repeated every two minutes while the service
 * flag is on, runs one SendThread at a time to drain those files and re-save items that still
 * fail. mLock guards the on flag and the destroyed flag, so no new loop starts after destroy.
 * LogStatistic counters are logged and broadcast whenever a drain pass ends.
 */
package com.calmelia.tv.util.logsystem;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.calmelia.tv.util.log.LogManager;
import com.calmelia.tv.util.logsystem.bean.LogItem;
import com.calmelia.tv.util.logsystem.bean.UserActionLogItem;
import com.calmelia.tv.util.logsystem.storage.PlayQualityStorage;
import com.calmelia.tv.util.logsystem.storage.Storage;
import com.calmelia.tv.util.logsystem.storage.UserActionStorage;
import com.calmelia.tv.util.logsystem.storage.UserBehaviorStatisticsStorage;
import com.calmelia.tv.util.logsystem.storage.VideoPlayInfoStorage;
import com.calmelia.tv.util.logsystem.storage.VideoPlayStorage;
import com.calmelia.tv.util.net.NetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogService extends Service {
	private static final String TAG = "LogService";

	private static final String CMD = "com.sohu.app.logsystem.cmd";
	public static final String CMD_LOG_RECEIVED = CMD + ".log_received";
	public static final String CMD_EXIT = CMD + ".exit";
	private static final int MSG_SEND = 0;
	/**
	 * Delay between handler send rounds: 2 * 60 * 1000 = 120000 ms, two minutes.
	 */
	private static final int INTEVAL = 2 * 60 * 1000;

	private static final String PARAM = "com.sohu.app.logsystem.param";
	public static final String PARAM_LOG_ITEM = PARAM + ".log_item";

	private static final String BROADCAST = "com.sohu.app.logsystem.broadcast";
	public static final String BROADCAST_LOG_RECEIVED = BROADCAST
			+ ".log_received";
	public static final String BROADCAST_LOG_STATISTICS = BROADCAST
			+ ".log_statistics";
	public static final String PARAM_LOG_STATISTICS_RESULT = PARAM
			+ ".log_statistics_result";

	private static final int RETRY_INTEVAL = 1000;
	/**
	 * Used three ways: number of real-time send attempts, consecutive failures that end a drain
	 * pass, and (plus one) the number of network checks.
	 */
	private static final int RETRY_TIME = 3;

	/**
	 * Shared by the receive threads and the send thread.
	 */
	private final LogStatistic mLogStatistic = new LogStatistic();
	private final Object mLock = new Object();
	/**
	 * True while the handler loop is running; read and written only under mLock.
	 */
	private boolean mServiceOn = false;
	private boolean mDestroyed = false;
	/**
	 * Only the handler touches this, through checkAndSend, so at most one drain pass runs at a
	 * time.
	 */
	private SendThread mSendThread;

	private VideoPlayInfoStorage mVideoPlayInfoStorage;
	private VideoPlayStorage mVideoPlayStorage;
	private UserActionStorage mUserActionStorage;
	private PlayQualityStorage mPlayQualityStorage;
	private UserBehaviorStatisticsStorage mUserBehaviorStatisticsStorage;

	/**
	 * Each value is passed to the matching storage's constructor in initStorages.
	 */
	private static class CacheLogItemCount {
		private static final int VIDEO_PLAY_INFO = 1;
		private static final int VIDEO_PLAY = 1;
		private static final int USER_ACTION = 1;
		private static final int PLAY_QUALITY = 1;
		private static final int USER_BEHAVIOR = 1;
	}

	private void setServiceOn(boolean boo) {
		synchronized (mLock) {
			mServiceOn = boo;
		}
	}

	private boolean isServiceOn() {
		synchronized (mLock) {
			return mServiceOn;
		}
	}

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Once destroyService has cleared the flag, pending sends are dropped and none is
			// queued again, which ends the loop.
			if (!isServiceOn()) {
				this.removeMessages(MSG_SEND);
				return;
			}

			switch (msg.what) {
			case MSG_SEND:
				checkAndSend();
				LogService.this.mHandler.sendEmptyMessageDelayed(MSG_SEND, INTEVAL);
				break;
			}
		}
	};

	/**
	 * Drains files newest-name first. It stops on no network, no files left, or RETRY_TIME
	 * consecutive failed sends. failCount spans files and resets on any
	 * success.
	 */
	private class SendThread extends Thread {
		@Override
		public void run() {
			final long startTime = System.currentTimeMillis();

			int failCount = 0;
			while (true) {
				if (!checkIfNetworkAvailable()) {
					mLogStatistic.print("无网");
					break;
				}

				// The file with the largest numeric name; names that fail to parse are deleted
				// inside getFileToSend.
				final File file = getFileToSend();
				if (file == null) {
					onDone();
					break;
				}

				final Storage storage = getStorageByFile(file);
				if (storage == null) {
					// A file whose suffix matches no storage cannot be read, so it is deleted and
					// the pass goes on.
					file.delete();
					continue;
				}

				// A read failure leaves items null, so the file is handled as empty and deleted.
				List<LogItem> items = null;
				try {
					items = storage.readLogItemsFromFile(file);
				} catch (Exception e) {
				}
				if (items == null || items.isEmpty()) {
					boolean deleted = file.delete();
					LogManager.d(TAG, "read null items, and delete file "
							+ (deleted ? "success" : "fail"));
				} else {
					final List<LogItem> failItemList = new ArrayList<LogItem>();

					try {
						for (LogItem item : items) {
							traceOffAppStart("send_thread", item);
							final String url = item.toUrl();
							if (!onSend(url)) {
								failItemList.add(item);
								// The limit is checked only after the whole file is done, so fail,
								// fail, fail, success leaves failCount at 0 and the pass goes on.
								failCount++;
							} else {
								mLogStatistic.updateSendLogNum();
								failCount = 0;
							}
						}
					} catch (ClassCastException e) {
						e.printStackTrace();
						file.delete();
					}

					// 删除旧的日志文件
					boolean deleted = file.delete();
					LogManager.d(TAG, "after sending, delete file:"
							+ file.getAbsolutePath() + ", result:"
							+ (deleted ? "success" : "fail"));

					// 把未发送日志再次保存
					if (!failItemList.isEmpty()) {
						try {
							storage.saveLogItemsToFile(failItemList, file);
						} catch (Exception e) {
						}
					}

					if (failCount >= RETRY_TIME) {
						mLogStatistic.print("有网，但连续失败：" + failCount + "次");
						break;
					}

					try {
						// Short pause between files.
						sleep(10);
					} catch (Exception e) {
					}
				}
			}

			LogManager.d(TAG, "Send process elapsed "
					+ (System.currentTimeMillis() - startTime) + " ms");
		}

		private boolean onDone() {
			mLogStatistic.print("完成");
			return false;
		}
	}

	/**
	 * Each counter has its own lock for increments; print reads them without locking.
	 */
	private class LogStatistic {
		private final Object sReceivedLock = new Object();
		private int sReceivedLogNum = 0;
		private final Object sSavedLock = new Object();
		private int sSavedLogNum = 0;
		private final Object sSendLock = new Object();
		private int sSendLogNum = 0;
		private final Object sSavedFailLogLock = new Object();
		private int sSavedFailLogNum = 0;
		private final Object sRealtimeSendLock = new Object();
		private int sRealtimeSendNum = 0;

		/**
		 * Called once from onCreate; the fail and real-time counters rely on their initial zero.
		 */
		private void reset() {
			sReceivedLogNum = 0;
			sSavedLogNum = 0;
			sSendLogNum = 0;
		}

		private void updateRecevicedNum() {
			synchronized (sReceivedLock) {
				sReceivedLogNum++;
			}
		}

		private void updateSavedLogNum() {
			synchronized (sSavedLock) {
				sSavedLogNum++;
			}
		}

		private void updateSendLogNum() {
			synchronized (sSendLock) {
				sSendLogNum++;
			}
		}

		private void updateSavedFailLogNum() {
			synchronized (sSavedFailLogLock) {
				sSavedFailLogNum++;
			}
		}

		/**
		 * Number of entries in the log folder, that is, files still waiting to be sent; 0 when the
		 * folder is missing.
		 */
		private int getLogFileNum() {
			File file = new File(getLogDir());
			String[] logs = file.list();
			return logs == null ? 0 : logs.length;
		}

		private void updateRealtimeSendNum() {
			synchronized (sRealtimeSendLock) {
				sRealtimeSendNum++;
			}
		}

		/**
		 * Logs the counters and broadcasts the same snapshot as a LogStatisticsResult for any
		 * listener.
		 */
		private void print(String cause) {
			LogManager.i(
					TAG,
					"cause:" + cause + ", received:" + sReceivedLogNum
							+ ", realtime send:" + sRealtimeSendNum
							+ ", saved:" + sSavedLogNum + ", savedFailLogNum:"
							+ sSavedFailLogNum + ", logFileNum:"
							+ getLogFileNum());

			// 发送统计数据的广播
			Intent intent = new Intent();
			intent.setAction(BROADCAST_LOG_STATISTICS);
			intent.putExtra(PARAM_LOG_STATISTICS_RESULT,
					new LogStatisticsResult(cause, sReceivedLogNum,
							sRealtimeSendNum, sSavedLogNum, sSendLogNum,
							sSavedFailLogNum, getLogFileNum()));
			sendBroadcast(intent);
		}
	}

	/**
	 * Filled once by initStorages; getStorageByFile searches it by suffix.
	 */
	private final List<Storage> mStorages = new ArrayList<Storage>();
	/**
	 * Attached to a storage right before each store, so every save is counted and restarts the
	 * handler loop if it had stopped.
	 */
	private final Storage.OnLogSavedListener mOnLogSavedListener = new Storage.OnLogSavedListener() {
		@Override
		public void onSaved() {
			mLogStatistic.updateSavedLogNum();
			doSchedule(); // 检查发送日志
		}
	};

	private final Storage.OnFailLogSavedListener mOnFailLogSavedListener = new Storage.OnFailLogSavedListener() {
		@Override
		public void onFailLogSaved() {
			mLogStatistic.updateSavedFailLogNum();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mLogStatistic.reset();
		// The first drain pass needs mStorages filled so that getStorageByFile can map file
		// suffixes.
		initStorages(); // 必须先初始化存储对象
		doSchedule();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int ret = super.onStartCommand(intent, flags, startId);
		handleIntent(intent);
		return ret;
	}

	@Override
	public void onDestroy() {
		destroyService();
		super.onDestroy();
	}

	/**
	 * Clears the flag and blocks later scheduling; send and receive threads already running finish
	 * on their own.
	 */
	private void destroyService() {
		synchronized (mLock) {
			mDestroyed = true;
		}
		setServiceOn(false);
	}

	/**
	 * A null intent or one without an action is ignored.
	 */
	private void handleIntent(Intent intent) {
		if (intent == null || TextUtils.isEmpty(intent.getAction())) {
			return;
		}

		final String action = intent.getAction();
		if (CMD_EXIT.equals(action)) {
			stopSelf();
		} else if (CMD_LOG_RECEIVED.equals(action)) {
			// The extra is cast to LogItem; a missing extra gives null and is skipped.
			LogItem item = (LogItem) intent
					.getSerializableExtra(PARAM_LOG_ITEM);
			if (item != null) {
				onReceived(item);
			}
		}
	}

	/**
	 * Each item gets its own thread because network checks and sends block; items may finish in
	 * any order.
	 */
	private void onReceived(final LogItem item) {
		LogManager.d(TAG, "onReceived, item type:" + item.getItemType());
		mLogStatistic.updateRecevicedNum();

		notifyIfNeedForQA(item);

		Thread thread = new Thread() {
			@Override
			public void run() {
				final boolean success = tryToSendRealtime(item);
				LogManager.d(TAG, "send real time log "
						+ (success ? "success" : "fail"));

				traceOffAppStart("received_thread", item);

				if (success) {
					mLogStatistic.updateRealtimeSendNum();
				} else {
					// 需要发送心跳的，都需要保存本地
					if (item.needSendByHeartbeat()) {
						Storage storage = getStorageByType(item.getItemType());
						// Listeners are set again before every store.
						storage.setOnLogSavedListener(mOnLogSavedListener);
						storage.setOnFailLogSavedListener(mOnFailLogSavedListener);
						storage.store(item);
					}
				}
			}
		};
		thread.setName("received_thread");
		thread.start();
	}

	// 跟踪打开程序时的用户行为日志（url为1002）
	private void traceOffAppStart(String tag, LogItem item) {
		// Type 0 maps to the user-action storage in getStorageByType, and for that type the item
		// is cast to UserActionLogItem.
		if (item.getItemType() == 0) {
			UserActionLogItem auli = (UserActionLogItem) item;
			String url = auli.getParamsMapValue("url");
			// Only items whose url param is the string "1002" are logged.
			if (url.equals(String.valueOf(1002))) {
				LogManager.d(TAG,
						tag + ",url:" + auli.getParamsMapValue("url")
								+ ", memo:" + auli.getParamsMapValue("memo"));
			}
		}
	}

	private boolean tryToSendRealtime(LogItem item) {
		boolean sent = false;
		// Nothing is sent when the item does not ask for real-time sending or when the network
		// check fails, and that check alone can wait about 4 s.
		if (item.needSendRealtime() && checkIfNetworkAvailable()) {
			final String url = item.toUrl();
			if (item.getItemType() == 2) {// 该部分日志尝试发一次，不需要尝试多次
				sent = onSend(url);
			} else {
				// Every other type gets up to RETRY_TIME attempts, 3, and stops at the first
				// success.
				for (int i = 0; i < RETRY_TIME; i++) {
					if (onSend(url)) {
						sent = true;
						break;
					}
				}
			}
		}
		return sent;
	}

	private void notifyIfNeedForQA(LogItem item) {
		// 转播给UI，用于日志展示
		if (LogManager.canShow()) {
			Intent intent = new Intent(BROADCAST_LOG_RECEIVED);
			intent.putExtra(PARAM_LOG_ITEM, item);
			sendBroadcast(intent);
		}
	}

	/**
	 * Check-and-set under mLock, so receive threads calling in through the saved listener cannot
	 * queue two MSG_SEND loops. After destroy it does nothing.
	 */
	private void doSchedule() {
		synchronized (mLock) {
			if (isServiceOn() || mDestroyed) {
				return;
			}
			setServiceOn(true);
		}
		// Sent outside the lock; the first round runs at once.
		mHandler.sendEmptyMessage(MSG_SEND);
	}

	private void checkAndSend() {
		if (mSendThread == null || !mSendThread.isAlive()) {
			mSendThread = new SendThread();
			mSendThread.setName("send_thread");
			mSendThread.start();
		}
	}

	/**
	 * Example: 100.log, 250.log and abc.log give 250.log, and abc.log is deleted because
	 * Long.parseLong throws. A name such as 0.log parses but never beats the start value 0, so it
	 * is neither picked nor deleted.
	 */
	private File getFileToSend() {
		final File dir = new File(getLogDir());
		if (!dir.exists()) {
			return null;
		}

		final File[] files = dir.listFiles();
		if (files == null || files.length == 0) {
			return null;
		}

		long max = 0L;
		File retFile = null;
		for (File file : files) {
			// 判断文件是否合法
			try {
				// 不合法（如：空字符串或不是数字）会抛出异常
				final String filename = file.getName();
				if (TextUtils.isEmpty(filename)) {
					throw new RuntimeException("unexpected empty filename");
				}

				final int index = filename.lastIndexOf(".");
				// Rejects names with no dot and names that start with the dot, such as ".log".
				if (index <= 0) {
					throw new RuntimeException("unexpected filename, no suffix");
				}

				final long temp = Long.parseLong(filename.substring(0, index));
				if (temp > max) {
					max = temp;
					retFile = file;
				}
			} catch (Exception e) { // 若非法，则删除文件
				LogManager.e(TAG, "getFileToSend e:" + e.toString());
				file.delete();
			}
		}

		return retFile;
	}

	/**
	 * Keeps the dot, so ".../250.log" gives ".log"; gives null when there is no dot.
	 */
	private String getFileSuffix(File file) {
		String suffix = null;
		if (file != null) {
			final String filename = file.getAbsolutePath();
			if (!TextUtils.isEmpty(filename)) {
				final int lastDotIndex = filename.lastIndexOf(".");
				if (lastDotIndex != -1) {
					suffix = filename.substring(lastDotIndex);
				}
			}
		}
		return suffix;
	}

	/**
	 * 检查网络是否可用。当网络不可用时，间隔一段时间继续检测。多次检测都显示异常，才为最终的结果
	 */
	private boolean checkIfNetworkAvailable() {

		// i runs from 0 to RETRY_TIME, so up to 4 checks, each failed one followed by a 1000 ms
		// sleep; the worst case is about 4 s.
		for (int i = 0; i <= RETRY_TIME; i++) {
			final boolean hasNetwork = NetUtils
					.checkNetwork(getApplicationContext());
			if (hasNetwork) {
				return true;
			} else {
				try {
					Thread.sleep(RETRY_INTEVAL);
				} catch (Exception e) {
					LogManager.e(TAG, e.toString());
				}
			}
		}

		return false;
	}

	private boolean onSend(final String url) {
		final long startTime = System.currentTimeMillis();

		// 发送
		int ret = LoggerHttpUtils.doGet(url, -1, false);

		// ret若为0或2xx或3xx，则为正确
		LogManager.d(TAG + "onSend", "onSend, ret:" + ret + ",url:" + url
				+ ", elapsed:" + (System.currentTimeMillis() - startTime));

		// For example, 302 passes and 404 fails.
		return ret == 0 || isRespondCodeStandForSuccess(ret);
	}

	private boolean isRespondCodeStandForSuccess(int ret) {
		// 200 to 399 inclusive.
		return ((ret >= 200) && (ret < 400));
	}

	/**
	 * Does anything only while mStorages is empty, so storages are built once, and all of them
	 * share the same base folder.
	 */
	private void initStorages() {
		if (mStorages.isEmpty()) {
			if (mVideoPlayInfoStorage == null) {
				mVideoPlayInfoStorage = new VideoPlayInfoStorage(
						CacheLogItemCount.VIDEO_PLAY_INFO);
				mVideoPlayInfoStorage.setBaseDir(getLogDir());
				mStorages.add(mVideoPlayInfoStorage);
			}

			if (mVideoPlayStorage == null) {
				mVideoPlayStorage = new VideoPlayStorage(
						CacheLogItemCount.VIDEO_PLAY);
				mVideoPlayStorage.setBaseDir(getLogDir());
				mStorages.add(mVideoPlayStorage);
			}

			if (mUserActionStorage == null) {
				mUserActionStorage = new UserActionStorage(
						CacheLogItemCount.USER_ACTION);
				mUserActionStorage.setBaseDir(getLogDir());
				mStorages.add(mUserActionStorage);
			}

			if (mPlayQualityStorage == null) {
				mPlayQualityStorage = new PlayQualityStorage(
						CacheLogItemCount.PLAY_QUALITY);
				mPlayQualityStorage.setBaseDir(getLogDir());
				mStorages.add(mPlayQualityStorage);
			}
			
			if (mUserBehaviorStatisticsStorage == null) {
				mUserBehaviorStatisticsStorage = new UserBehaviorStatisticsStorage(
						CacheLogItemCount.USER_BEHAVIOR);
				mUserBehaviorStatisticsStorage.setBaseDir(getLogDir());
				mStorages.add(mUserBehaviorStatisticsStorage);
			}
		}
	}

	/**
	 * Synchronized on the service because several receive threads may call it at the same time.
	 */
	private synchronized Storage getStorageByType(int type) {
		initStorages();

		Storage storage;
		switch (type) {
		case 0:
			storage = mUserActionStorage;
			break;
		case 1:
			storage = mVideoPlayStorage;
			break;
		case 2:
			storage = mPlayQualityStorage;
			break;
		case 3:
			storage = mUserBehaviorStatisticsStorage;
			break;
		case 4:
			storage = mVideoPlayInfoStorage;
			break;
		default:
			// Any type outside 0 to 4 gives null.
			storage = null;
		}

		return storage;
	}

	private Storage getStorageByFile(File file) {
		final String fileSuffix = getFileSuffix(file);
		for (Storage storage : mStorages) {
			// Case is ignored, so ".LOG" and ".log" match the same storage; with no match the
			// caller deletes the file.
			if (storage.getFileSuffix().equalsIgnoreCase(fileSuffix)) {
				return storage;
			}
		}
		return null;
	}

	private String getLogDir() {
		// The "logger" folder under the app's internal files folder.
		final String dir = getFilesDir() + File.separator + "logger";
		LogManager.i(TAG, "getLogDir:" + dir);
		return dir;
	}

}
