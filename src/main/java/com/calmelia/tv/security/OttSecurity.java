/*
 * Signs playback URLs by appending an ak parameter: the vid and a timestamp taken from the URL
 * path are XXTEA-encrypted in native code. The XXTEA key is the static DES-encoded key, first
 * decoded by the native ECB DES routine and then used as raw bytes. Call getInstance first, so
 * that the native libraries load and the application context is held for every native call.
 * setDesKey may replace the key at any time.
 */
package com.calmelia.tv.security;

import android.content.Context;
import android.util.Base64;

public class OttSecurity {

	private static volatile OttSecurity mInstance;
	/**
	 * Retried on each getInstance call until both libraries load.
	 */
	private static boolean hasLoadLibrarySuccess = false;
	//密钥
	private static String DesKey = null;
	
	public Context mContext = null;

	// Singleton
	private OttSecurity() {

	}

	public static String getDesKey(){
		return DesKey;
	}
	public static void setDesKey(String desKey){
		DesKey = desKey;
	}
	
	private void init(Context context) {

		mContext = context;
	}

	public static OttSecurity getInstance(Context context) {

		if (mInstance == null) {
			synchronized (OttSecurity.class) {
				if (mInstance == null) {
					OttSecurity instance = new OttSecurity();
					// Keeps the application context rather than the caller's, so the singleton
					// does not hold on to an activity.
					instance.init(context.getApplicationContext());
					mInstance = instance;
				}
			}
		}
		
		if(hasLoadLibrarySuccess == false) {
			hasLoadLibrarySuccess = mInstance.loadLibrary();
		}
		
		return mInstance;
	}
	
	private boolean loadLibrary() {

		boolean result = true;
		try {
			// zip is loaded before OTTSecurity. If either one fails, the flag stays false and
			// calls to the native methods below throw UnsatisfiedLinkError.
			System.loadLibrary("zip");
			System.loadLibrary("OTTSecurity");

		} catch (UnsatisfiedLinkError e) {
			result = false;
			System.err.println("WARNING: Could not load library!");
		}
		
		return result;
	}
	
	private native byte[] encryptXxtea(Context context, byte[] content,
			byte[] key);

	private native byte[] decryptXxtea(Context context, byte[] content,
			byte[] key);

	private native byte[] encryptEcbDes(Context context, byte[] content);

	private native byte[] decryptEcbDes(Context context, byte[] content);

	private native String getPackageName(Context context);

	public native String getDexMD5();
	
	static class Security {
	
		public long ts;
		public String url;
		public Security(long mTs,String mUrl){
			ts = mTs;
			url = mUrl;
		}
	}
	/**
	 * 加密url
	 * @param murl
	 * @param vid
	 * @return
	 */
	public String getVerifyUrl(String murl,String vid){
		Security security = parseUrl(murl,vid);
		
		// For vid 42 and ts 1500000000 the plaintext is 42|1500000000.
		String tmp = vid + "|" + (security.ts);
		
		String ak = "ak=" + this.encryptByXXTEA(tmp, getDesDecryptedString(DesKey).getBytes());
		
		return security.url + "&" + ak;
	}
	/**
	 * 通过url获得安全校验需要的两个字段
	 * @param url
	 * @return
	 */
	public Security parseUrl(String url,String vid) {
		// The URL needs exactly one question mark. The path from the first ipad onward must split
		// on underscores into three pieces, and the middle piece is the timestamp. For example,
		// .../ipad_1500000000_x.m3u8?a=b gives ts 1500000000. If ipad is absent, substring(-1)
		// throws.
		String[] tmp = url.split("\\?");
		if (tmp.length != 2) {
			throw new IllegalStateException("url format error");
		}
		String tmpStr = tmp[0];
		int pos = tmpStr.indexOf("ipad");
		String[] tmpStrArray = tmpStr.substring(pos).split("_");
		if (tmpStrArray.length != 3) {
			throw new IllegalStateException("url format error");
		}
		
		long ts = Long.parseLong(tmpStrArray[1]);
		// Every ipad in the whole URL, including the query, becomes m3u8/.
		String s = url.replace("ipad", "m3u8/");
		Security result = new Security(ts,s);
		
		return result;
	}

	public String getPackageName() {
		return getPackageName(mContext);
	}
	
	public String encryptByXXTEA(String str, byte[] key) {

        byte[] v = str.getBytes();
        // Makes the Base64 output URL-safe by mapping + to -, / to _ and = to ., and removing line
        // breaks. decryptByXXTEA reverses these mappings before decoding.
        return new String(Base64.encode(encryptXxtea(mContext, v, key), 0)).replace('+', '-')
                .replace('/', '_').replace('=', '.').replace("\n", "");


	}
	public String decryptByXXTEA(String str, byte[] key) {

        byte[] v = Base64.decode(str.replace("\n", "").replace('-', '+').replace('_', '/').replace('.', '='), 0);
        return new String(decryptXxtea(mContext, v, key));


	}
	/**
	 * 本地DES加密
	 * @param strSrc
	 * @return
	 */
	public String getDesEncryptedString(String strSrc) {

        String strDesc = null;
		try {

            byte[] src = strSrc.getBytes();
            strDesc = Base64.encodeToString(encryptEcbDes(mContext, src), 0);

		} catch (Exception e) {
			// On failure the exception message is returned in place of the encoded text.
			strDesc = e.getMessage();
		}
		return strDesc;
	}
	/**
	 * 本地des解密
	 * @param strSrc
	 * @return
	 */
	public String getDesDecryptedString(String strSrc) {


        String strDesc = null;
		try {

            byte[] src = Base64.decode(strSrc,0);
            byte[] des = decryptEcbDes(mContext, src);

            strDesc = new String(des);

		} catch (Exception e) {
			strDesc = e.getMessage();

		}
		return strDesc;
	}

}
