/*
 * Downloads and checks an update APK described by a Version extra. run() picks the save folder:
 * the SD card update path, or "<cache>/update" when external storage is not mounted. It takes the
 * file name from the last URL segment. startUpdate then uses saved SharedPreferences state to
 * reuse a finished file, resume a partial one, or wipe the folder and download again. Downloads
 * run through the TaskManager "apk" instance, which reports back through update(). onFinished
 * parses the file and publishes success on UpdateObservable "download_apk_success".
 */
package com.calmelia.tv.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.calmelia.tv.receiver.NetworkStateObservable;
import com.sohu.app.appHelper.AppVersionHelper;
import com.sohu.app.download.entity.DownloadTaskInfo;
import com.sohu.app.entity.Version;
import com.sohu.app.ointerface.IExcuteMonitor;
import com.sohu.app.widgetHelper.notification.SubNotification;
import com.sohu.common.task.ITask;
import com.sohu.common.task.TaskState;
import com.sohu.common.task.control.TaskManager;
import com.sohu.common.util.FileUtils;
import com.sohu.common.util.SdCard;
import com.sohu.common.util.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;

public class UpdateApkTask implements Observer {
	/**
	 * Rebuilt by each startDownLoad call.
	 */
	private DownloadTaskInfo updateAPKTaskInfo;
	/**
	 * SharedPreferences中存储APK的key
	 */

	public final static String APK_VERSION = "apk_version";
	public final static String APK_DOWNLOAD_STATE = "apk_download_state";
	public final static String FLAG_UPDATE = "flag_update";

	/**
	 * SharedPreferences中存储APK的值：表示最后一次下载的APK正常 或者 用户没有最后一次下载的APK
	 */
	public final static String APK_DOWNLOAD_DONE = "1";

	/**
	 * SharedPreferences中存储APK的值：表示最后一次下载的APK文件没有下载完成
	 */
	public final static String APK_DOWNLOAD_NOT_DONE = "-1";

	/**
	 * SharedPreferences中存储APK的值：表示最后一次下载的APK文件下载完成，但解析失败
	 */
	public final static String APK_DOWNLOAD_DAMAGED = "-2";

	private Context context; 

	/**
	 * startUpdate and onFinished delete this whole folder, not just the APK file.
	 */
	private String APK_PATH;//SdCard
	/**
	 * Replaced in run() by the last segment of a non-empty download URL.
	 */
	private String APK_NAME = "valsaro.apk";

	/**
	 * When true, an empty or null task list in update() does not lead to onFinished.
	 */
	private boolean isCanceled = false;

	private Version mVersion; // 新的版本信息

	private Intent apkUpdateIntent = null;
	private IExcuteMonitor excuteMonitor = null;

	private boolean fromPush = false;
	private int pushId = -1;
	
	/**
	 * Shared by all instances. FlagObserver writes it and afterExcuted resets it to true. While it
	 * is false, a storage failure is also published on UpdateObservable "problem".
	 */
	public static boolean staticUpdate = true;

	public final static String TASK_TAG = "apk";
	public final static String TAG_DOWNLOAD_SUCCESS = "download_success";
	public final static String TAG_SDCARD_PROBLEM = "sdcard_problem";
	public final static String TAG_3G2G_PROBLEM = "3G2G_problem";
	public final static String TAG_NET_PROBLEM = "net_problem";

	private SubNotification subNotification;

	public UpdateApkTask(Context con, Intent intent,
			IExcuteMonitor excuteMonitor) {
		this.context = con;
		this.apkUpdateIntent = intent;
		this.excuteMonitor = excuteMonitor;
		APK_PATH = SdCard.getAPKUpdatePath(context);
	}

	/**
	 * 
	 * fromPush是否由推送触发,pushId推送的id
	 * 
	 * @param con
	 * @param intent
	 * @param excuteMonitor
	 * @param fromPush
	 * @param pushId
	 */
	public UpdateApkTask(Context con, Intent intent,
			IExcuteMonitor excuteMonitor, boolean fromPush, int pushId) {
		this(con, intent, excuteMonitor);
		this.fromPush = fromPush;
		this.pushId = pushId;
	}
	

	/**
	 * 从Intent获取版本信息，并开始更新
	 * */
	public void run() {
		// 监听静态更新标志的变化
		UpdateObservable.get("change_static_update").addObserver(this);
		
		String ver = "";
		if (apkUpdateIntent != null) {
			Serializable serializable = apkUpdateIntent
					.getSerializableExtra("version");
			if (serializable != null && serializable instanceof Version) {
				this.mVersion = (Version) serializable;

				// Null when the context or its cache dir is null, which together with unmounted
				// storage ends the run.
				String eroPath = this.getCacheDir(context);
				// ---------sdcard未找到,手机存储目录也不可用
				if (!android.os.Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())
						&& !StringUtils.isNotEmpty(eroPath)) {
					if (null != mVersion) {
						ver = mVersion.mVersionNum;
					}
					// 通知：存储目录不可用
					if (!staticUpdate) {
						UpdateObservable.get("problem").notifyChanged(TAG_SDCARD_PROBLEM);
					}
					exit(ver);
					return;
				}
				// With a usable cache dir, this is the same "<cache>/update" folder that
				// UpdateBroadCastReceiver accepts for install.
				if (!android.os.Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
					APK_PATH = eroPath + "/" + "update";
				}

				if (this.mVersion != null) {
					if (mVersion.mDownloadUrl != null
							&& !"".equals(mVersion.mDownloadUrl)) {
						// Example: ".../files/app-2.1.apk" gives "app-2.1.apk", because the
						// substring starts just after the last '/'.
						APK_NAME = this.mVersion.mDownloadUrl
								.substring(this.mVersion.mDownloadUrl
										.lastIndexOf("/") + 1);
					}
					updateApkByVersion(this.mVersion);
					return;
				}
			}
		}
		
		// Reached when the intent is null or its "version" extra is missing or not a Version.
		exit(ver);
	}

	/**
	 * 根据版本信息进行更新
	 * */
	private void updateApkByVersion(Version ver) {
		startUpdate(ver);
	}

	/**
	 * 根据已保存的下载状态，使用已下载的APK或重新下载
	 * @param version
	 */
	private void startUpdate(Version version) {
		String clientVersion = AppVersionHelper.getAppVersion(context);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		// The literal "null" default stands for "no version saved yet".
		String newVersion = prefs.getString(APK_VERSION, "null");
		// The saved file is reused only when the saved version differs from the installed one and
		// matches the offered one. Every other case wipes the folder and downloads again.
		if (newVersion != null && !newVersion.equals("null")
				&& !clientVersion.equals(newVersion)
				&& newVersion.equals(version.mVersionNum)) {
			// 下载存储路径不为空
			if (APK_PATH + File.separator + APK_NAME != null
					&& !(APK_PATH + File.separator + APK_NAME).equals("")) {
				// 下载存储路径对应的文件
				File f = new File(APK_PATH + File.separator + APK_NAME);

				if (f.exists()) {
					String flag = prefs.getString(APK_DOWNLOAD_STATE,
							APK_DOWNLOAD_NOT_DONE);
					// 文件存在且下载已完成
					if (APK_DOWNLOAD_DONE.equals(flag)) {
						// 文件合法
						if (parseNotInstalledPackage(APK_PATH + File.separator
								+ APK_NAME)) {
							// The state is DONE and the file parses, so success is reported with
							// no download. This path never registers with TaskManager.
							ApkDownloadInfo info = new ApkDownloadInfo();
							info.setTag(TAG_DOWNLOAD_SUCCESS);
							info.setApkPath(APK_PATH + File.separator + APK_NAME);
							info.setVersion(version);
							UpdateObservable.get("download_apk_success").notifyChanged(info);
							afterExcuted();
							return;
						}
					}
					// 文件存在，但没下载完成
					else if (APK_DOWNLOAD_NOT_DONE.equals(flag)) {
						// The partial file is kept so that startDownLoad resumes from its length.
						startDownLoad();
						return;
					}
					// 分解文件失败
					else if (APK_DOWNLOAD_DAMAGED.equals(flag)) {
						// 文件夹下的东西都删掉
						FileUtils.deleteFile(new File(APK_PATH));
						startDownLoad();
						return;
					}
				}
			}
		}
		// 其它情况：删除更新目录并重新下载
		FileUtils.deleteFile(new File(APK_PATH));
		// Also reached when the state is DONE but parsing fails, or the state holds an unknown
		// value. The folder is already gone, so the download starts from byte 0.
		startDownLoad();
		return;
	}
	
	private void startDownLoad() {
		File file = new File(APK_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}

		// 在sharedprefrence中写入版本号与下载状态
		updateXml(APK_VERSION, mVersion.mVersionNum);
		// Version and NOT_DONE are saved before starting, so a run cut short later is treated as a
		// partial download to resume.
		updateXml(APK_DOWNLOAD_STATE, APK_DOWNLOAD_NOT_DONE);

		updateAPKTaskInfo = new DownloadTaskInfo();

		updateAPKTaskInfo.setDownloadUrl(mVersion.mDownloadUrl);
		updateAPKTaskInfo.setSaveDir(APK_PATH);
		updateAPKTaskInfo.setSaveFileName(APK_NAME);

		File temp = new File(APK_PATH, APK_NAME);
		if (temp.exists()) {
			// Example: a 2,000,000-byte leftover file makes the download begin at offset
			// 2,000,000.
			updateAPKTaskInfo.setDownloadBeginning(temp.length());
		}

		TaskManager.getInstance(TASK_TAG).startTask(updateAPKTaskInfo);
		TaskManager.getInstance(TASK_TAG).addObserver(this);
	}

	/**
	 * 解析apk文件
	 * 
	 * @param path
	 *            文件路径
	 * @return true or false
	 */
	private boolean parseNotInstalledPackage(String path) {
		// Calls the hidden PackageParser through reflection and counts a non-null parsePackage
		// result as valid. Any exception, such as the class or method being absent, falls back to
		// a non-null PackageManager.getPackageArchiveInfo.
		boolean result = false;
		Class<?> packageParserClass;
		try {
			packageParserClass = Class.forName("android.content.pm.PackageParser");
			Object packageParser = packageParserClass.getConstructor(String.class).newInstance(path);
			DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();
			File file = new File(path);
			Method method = packageParserClass.getDeclaredMethod(
				"parsePackage", new Class<?>[] { File.class, String.class, DisplayMetrics.class, int.class });
			if (method.invoke(packageParser, new Object[] { file, path, metrics, 0 }) != null) {
				result = true;
			}
		} 
	    catch (Exception e) {
			result = context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
		}
		return result;
	}

	/**
	 * commit writes synchronously to the default SharedPreferences.
	 */
	private void updateXml(String key, String value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 结束，退出
	 * */
	private void exit(String version) {
		// Removes only this observer, unlike afterExcuted, which clears every observer of both
		// topics.
		UpdateObservable.get("change_static_update").deleteObserver(this);
		excuteMonitor.afterExcuted();
		return;
	}

	private String getCacheDir(Context con) {
		String cacheDir = null;
		if (con != null) {
			File f = con.getApplicationContext().getCacheDir();
			if (f != null) {
				cacheDir = f.getAbsolutePath();
			}
		}
		return cacheDir;
	}

	/**
	 * Does not detach from TaskManager, so the download callers do that themselves before calling
	 * it.
	 */
	private void afterExcuted() {
		NetworkStateObservable.getInstance().deleteObserver(this);
		UpdateObservable.get("problem").deleteObservers();
		UpdateObservable.get("change_static_update").deleteObservers();
		excuteMonitor.afterExcuted();
		staticUpdate = true;
		return;
	}

	@Override
	public void update(Observable observable, Object data) {

		// Locking on the class serializes notifications across all instances.
		synchronized (UpdateApkTask.class) {
			if (observable instanceof TaskManager) {
				TaskManager.NotifyObject obj = (TaskManager.NotifyObject) data;
				// Only the first task in the list is inspected.
				if (obj != null && obj.list != null && obj.list.size() > 0) {
					// 取消的话就不会受到下载结束或失败的广播，取消时列表为空，所以判断一下
					// 下载任务是否在列表中
					// 下载完成
					if (TaskState.STATE_FINISHED.toString().equals(
							((ITask) obj.list.get(0)).getTaskState().toString())
							|| TaskState.STATE_FINISHING.toString().equals(
									((ITask) obj.list.get(0)).getTaskState().toString())) {
						
						
						onFinished();
					} 
					// 其它情况---------无网络、下载失败-----------小概率事件
					else if (TaskState.STATE_EXCEPTION.toString().equals(
							((ITask) obj.list.get(0)).getTaskState().toString())) {
						// On a download error, the version and NOT_DONE are saved so the next run
						// resumes the partial file.
						String version = this.mVersion.mVersionNum;
						SharedPreferences settings = PreferenceManager
								.getDefaultSharedPreferences(context);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString(APK_VERSION, version);
						editor.commit();
						SharedPreferences settings1 = PreferenceManager
								.getDefaultSharedPreferences(context);
						SharedPreferences.Editor editor1 = settings1.edit();
						editor1.putString(APK_DOWNLOAD_STATE,
								APK_DOWNLOAD_NOT_DONE);
						editor1.commit();
						TaskManager.getInstance(TASK_TAG).deleteObserver(this);
						afterExcuted();
						return;// -----下载异常，退出。
					}

				} else {
					// A null or empty list is treated as completion unless isCanceled is set.
					if (!this.isCanceled) {
						onFinished();
					}

				}

			}
		}
	}

	private void onFinished() {
		// A valid file is marked DONE and announced. An invalid one is marked DAMAGED and its
		// folder is deleted, so the next startUpdate finds no file and downloads afresh.
		if (parseNotInstalledPackage(APK_PATH+File.separator+APK_NAME)) {
			//标记安装文件合法
			updateXml(APK_DOWNLOAD_STATE, APK_DOWNLOAD_DONE);
			updateXml(APK_VERSION, mVersion.mVersionNum);
			ApkDownloadInfo info = new ApkDownloadInfo();
			info.setTag(TAG_DOWNLOAD_SUCCESS);
			info.setApkPath(APK_PATH+File.separator+APK_NAME);
			info.setVersion(this.mVersion);
			UpdateObservable.get("download_apk_success").notifyChanged(info);
			TaskManager.getInstance(TASK_TAG).deleteObserver(UpdateApkTask.this);
		} else {
			updateXml(APK_VERSION, mVersion.mVersionNum);
			updateXml(APK_DOWNLOAD_STATE, APK_DOWNLOAD_DAMAGED);

			// 文件非法，删除更新文件夹
			FileUtils.deleteFile(new File(APK_PATH));
			TaskManager.getInstance(TASK_TAG).deleteObserver(UpdateApkTask.this);

		}
		afterExcuted();
		return;
	}

	/**
	 * Singleton observer that copies a Boolean payload from an UpdateObservable into staticUpdate
	 * and ignores any other data.
	 */
	public static final class FlagObserver
		implements Observer
	{
		private static FlagObserver instance;

		private FlagObserver()
		{
		}

		public static FlagObserver getInstance()
		{
			if (instance == null)
				synchronized (FlagObserver.class)
				{
					if (instance != null)
						return instance;
					instance = new FlagObserver();
				}
			return instance;
		}

		public final void update(Observable observable, Object data)
		{
			if (((observable instanceof UpdateObservable)) && (data != null) && ((data instanceof Boolean)))
				UpdateApkTask.staticUpdate = ((Boolean)data).booleanValue();
		}
	}
}
