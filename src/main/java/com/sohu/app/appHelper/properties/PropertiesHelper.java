/*
 * Loads key/value settings from classpath properties resources into one static Properties store
 * and answers lookups from it. Class loading reads the info resource once. A later one-argument
 * readConfigInfo call swaps in a whole new store, while the three-argument form copies a single
 * key from another resource into the current store. Lookups read whichever store is current and
 * can fall back to a default.
 */
package com.sohu.app.appHelper.properties;

import com.sohu.common.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesHelper {
	
	/**
	 * The template holds twelve positional placeholders, {0} through {11}, which a caller must
	 * supply in that order.
	 */
	public static final String UPDATE_URL = "http://update.example/home/flag.action?pid={0}&uid={1}&sver={2}&sysver={3}" +
			"&code={4}&plat={5}&partner={6}&isnet={7}&net={8}&poid={9}&pn={10}&res={11}";
	public static final String GET_PUSH_DATA = "http://subscribe.example/user/a/subscribe/android/p/message.do?encoding=utf-8&lastTime={0}&passport={1}";
	public static final String GET_PUSH_DATA_TEST_SEND = "get_push_data_test_send";
	public static final String PROPERTIES_PATH = "/assets/info.properties";
	public static final String PROPERTIES_DEVINFO_PATH = "/assets/devinfo.properties";
	public static final String CLIENT = "client";
	public static final String PLATFORM = "platform";
	public static final String POID = "poid";

	/**
	 * These key names are passed to getValue; they are not final, so any code can reassign them.
	 */
	public static String PARTNERNO = "partnerNo";
	public static String M_YULE_DOMIAN  = "m.yule_domian";
	public static String V_M_DOMIAN  = "v.m_domian";
	public static String MY_TV_SOHU_DOMAIN = "my.tv.sohu_domain";
	public static String HIS_TV_DOMAIN = "his.tv_domain";
	public static String PASSPORT_DOMAIN = "passport_domain";
	public static String VIDEO_M_SOHU_DOMAIN = "video.m.sohu_domain";
	public static String LIVE_LIST_URL = "live_list_url";
	public static String GET_HOME_TOPIC_TYPE_TEST = "get_home_topic_type_test";
	public static String GET_HOME_TOPIC_LIST_TEST = "get_home_topic_list_test";
	public static String LIVE_DETAIL_URL = "live_detail_url";
	public static String SVER = "sver";
	public static String SUBSCRIBE_INTERVAL_TIME = "SubScribeIntervalTime";
	public static String CHECK_UPDATE_URL = "check_update_url";
	public static String MY_TV_SOHU_DOMAIN1 = "my_tv_sohu_domain";
	public static String SHOW_LOG = "showLog";
	public static String SHOW_PLAYER_LOG = "showPlayerLog";
	public static String SHOW_DEBUG = "showDebug";
	public static String TAG_APPRECOMMEND = "appRecommend";
	public static String TAG_UPGRADE = "upgrade";
	public static String TAG_FEE = "fee";
	public static String TAG_EXTERNAL_SDCARD_NAME = "external_sdcard_name";
	
	/**
	 * Never null once class loading finishes, because the static block always assigns a new,
	 * possibly empty, store.
	 */
	private static Properties properties;
	
	static {
		// This runs once at class load, so getValue works without any explicit setup call.
		readConfigInfo(PROPERTIES_PATH);
	}
	
	public static String getValue(String key){
		return properties.getProperty(key);
	}
	
	public static String getValue(String key, String defaultValue){
		String value = properties.getProperty(key);
		// An empty value counts as missing, so a line "showLog=" yields defaultValue, not "".
		return StringUtils.isNotEmpty(value) ? value : defaultValue;
	}
	
	public static void readConfigInfo(String fileName){
		if (StringUtils.isNotEmpty(fileName)) {
			// The store is replaced before the resource is checked, so a missing resource leaves
			// an empty store and drops every earlier value.
			properties = new Properties();
			InputStream is = PropertiesHelper.class.getResourceAsStream(fileName);
			if (is != null) {
				try {
					properties.load(is);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	// Copies one key from the given file into the shared properties, using defaultValue when the file has no value for it.
	public static void readConfigInfo(String fileName, String key, String defaultValue){
		if (StringUtils.isNotEmpty(fileName)) {
			// This local shadows the static field, so the loaded file stays separate and only the
			// requested key reaches the shared store.
			Properties properties = new Properties();;
			InputStream is = PropertiesHelper.class.getResourceAsStream(fileName);
			if (is != null) {
				try {
					properties.load(is);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			String value = properties.getProperty(key);
			// If the resource is absent, the local store is empty and defaultValue is used, so a
			// null defaultValue here makes the store throw NullPointerException.
			if (!StringUtils.isNotEmpty(value)) {
				value = defaultValue;
			}
			// Both branches write value under key, replacing any earlier entry.
			if (PropertiesHelper.properties.containsKey(key)) {
				PropertiesHelper.properties.setProperty(key, value);
			} else {
				PropertiesHelper.properties.put(key, value);
			}
		}
	}

}
