/*
 * Helpers for the statistics code: a network check, a SIM check, building one play record as a map
 * or JSON object, and a file store for records kept offline. writeJSONObjectToFile appends each
 * JSON object and a comma to one text file under external storage; readJSONObjectData reads the
 * whole file and passes the trimmed text to a ReadListener;
 * StatisticsOrUpgrade.startRecord_OfflinePlay strips the trailing comma, posts the text and then
 * calls deleteOfflineData. getDevicesType turns a platform code into the device name sent as
 * mtype.
 */
package com.sohu.app.statistics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsUtil {

	/**
	 * 离线数据读取完成的回调
	 */
	public interface ReadListener {
		/**
		 * Called with the trimmed file content, only when the offline file exists.
		 */
		void prepareComplete(String data);
	}

	/**
	 * 检查网络状态
	 * 
	 * @param context
	 * @return true:网络正常; false:无法连接网络
	 */
	public static boolean checkNetState(Context context) {

		// Despite its name this flag is true both for Wi-Fi enabled with a connected active
		// network and for a ready SIM with an available active network, so it reports any usable
		// connection.
		boolean isWiFiConnect = false;

		// 检查WiFi状态
		int wifiState = ((WifiManager) context
				.getSystemService(Context.WIFI_SERVICE)).getWifiState();
		NetworkInfo activeInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (wifiState == WifiManager.WIFI_STATE_ENABLED && activeInfo != null
				&& activeInfo.isConnected()) {
			isWiFiConnect = true;
		} else {
			// 检查SIM卡状态
			int simState = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
			if (simState == TelephonyManager.SIM_STATE_READY) {

				ConnectivityManager connectivity = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connectivity.getActiveNetworkInfo();

				if (info != null && info.isAvailable()) {
					isWiFiConnect = true;
				}
			}
		}

		return isWiFiConnect;
	}

	public static String getSimState(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_ABSENT gives "0"; every other state, unknown or locked included, gives
		// "1".
		return mTelephonyMgr.getSimState() == TelephonyManager.SIM_STATE_ABSENT ? "0"
				: "1";
	}

	/**
	 * Uses the same keys as converToJsonObject; cateid, company, playlistid, language and area are
	 * always empty, and partnerNo is stored under channelid.
	 */
	public static HashMap buildForm(String msg, String uid, String vid,
			String type, String playtime, String ltype, String mtype,
			String cv, String mosv, String td, String webtype, String memo,
			String version, String time, String passport, String channeled,
			String wtype, String partnerNo, String sim) {

		HashMap insertSql = new HashMap();
		insertSql.put("msg", msg);
		insertSql.put("uid", uid);
		insertSql.put("vid", vid);
		insertSql.put("type", type);
		insertSql.put("playtime", playtime);
		insertSql.put("ltype", ltype);
		insertSql.put("mtype", mtype);
		insertSql.put("cv", cv);
		insertSql.put("mosv", mosv);
		insertSql.put("td", td);
		insertSql.put("webtype", webtype);
		insertSql.put("memo", memo);
		insertSql.put("version", version);
		insertSql.put("time", time);
		insertSql.put("possport", passport);
		insertSql.put("cateid", "");
		insertSql.put("company", "");
		insertSql.put("channeled", channeled);
		insertSql.put("playlistid", "");
		insertSql.put("language", "");
		insertSql.put("area", "");
		insertSql.put("wtype", wtype);
		insertSql.put("channelid", partnerNo);
		insertSql.put("sim", sim);
		return insertSql;
	}

	public static JSONObject converToJsonObject(String msg, String uid,
			String vid, String type, String playtime, String ltype,
			String mtype, String cv, String mosv, String td, String webtype,
			String memo, String version, String time, String passport,
			String channeled, String wtype, String partnerNo, String sim) {

		JSONObject json = new JSONObject();
		try {
			json.put("msg", msg);
			json.put("uid", uid);
			json.put("vid", vid);
			json.put("type", type);
			json.put("playtime", playtime);
			json.put("ltype", ltype);
			json.put("mtype", mtype);
			json.put("cv", cv);
			json.put("mosv", mosv);
			json.put("td", td);
			json.put("webtype", webtype);
			json.put("memo", memo);
			json.put("version", version);
			json.put("time", time);
			json.put("possport", passport);
			json.put("cateid", "");
			json.put("company", "");
			json.put("channeled", channeled);
			json.put("playlistid", "");
			json.put("language", "");
			json.put("area", "");
			json.put("wtype", wtype);
			json.put("channelid", partnerNo);
			json.put("sim", sim);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;

	}

	public static void writeJSONObjectToFile(JSONObject json) {

		String path = Environment.getExternalStorageDirectory().getPath();
		FileWriter fw = null;

		try {
			File jsonFile;
			// The records live in <external storage>/sohu/offlineDate/off_data.txt; both branches
			// write the same way, the second first creating the directory.
			File dir = new File(path + "/sohu/offlineDate");
			if (dir.exists()) {
				jsonFile = new File(dir + "/off_data.txt");
				if (!jsonFile.exists()) {
					jsonFile.createNewFile();
				}
				// Append mode plus the trailing comma make the file a comma-separated run of
				// objects with no brackets, e.g. "{a},{b},".
				fw = new FileWriter(jsonFile, true);// 若已经有文件，追加到元数据末尾
				fw.write(json.toString());
				fw.write(",");
				fw.close();
			} else {
				dir.mkdirs();
				jsonFile = new File(dir + "/off_data.txt");
				jsonFile.createNewFile();
				fw = new FileWriter(jsonFile, true);// 若已经有文件，追加到元数据末尾
				fw.write(json.toString());
				fw.write(",");
				fw.close();
			}

		} catch (Exception e) {

			// Any failure is only printed, so the record being written is lost.
			e.printStackTrace();

		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public static String readJSONObjectData(ReadListener listener) {

		String path = Environment.getExternalStorageDirectory().getPath();
		FileReader oprateData = null;
		String buffer = "";
		StringBuffer strBuffer = new StringBuffer();

		try {

			File dir = new File(path + "/sohu/offlineDate");
			if (dir.exists()) {
				File jsonFile = new File(dir + "/off_data.txt");
				if (jsonFile.exists()) {
					oprateData = new FileReader(jsonFile);
					// Reads in 4096-character chunks, appending only the len characters each read
					// returned.
					char[] str = new char[4096];
					int len;
					while ((len = oprateData.read(str)) != -1) {
						for (int i = 0; i < len; i++) {
							strBuffer.append(str[i]);
						}
					}
					buffer = strBuffer.toString().trim();
					oprateData.close();
					// The listener is called only when the file exists; with no directory or file
					// the method returns "" and never calls it.
					listener.prepareComplete(buffer);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (oprateData != null) {
				try {
					oprateData.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buffer;
	}

	public static void deleteOfflineData() {
		String path = Environment.getExternalStorageDirectory().getPath();
		
		File dir = new File(path + "/sohu/offlineDate");
		if (dir.exists() && dir.isDirectory()) {
			// Deletes only plain files; subdirectories and the directory itself stay.
			for (File file : dir.listFiles()) {
				// 只删除文件
				if (!file.isDirectory()) {
					file.delete();
				}
			}
		}

	}

	/**
	 * 按平台标识返回设备类型：0 gpad，10 gtv，6 gphone
	 */
	public static String getDevicesType(String platform) {
		// Comparing from the literal side makes a null platform safe; null or an unknown code
		// returns "".
		String type = "";
		if ("0".equals(platform)) {
			type = "gpad";
		} else if ("10".equals(platform)) {
			type = "gtv";
		} else if ("6".equals(platform)) {
			type = "gphone";
		}
		return type;
	}

}
