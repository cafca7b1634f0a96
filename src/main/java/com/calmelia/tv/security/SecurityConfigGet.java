/*
 * A Runnable that builds a signed playback URL and posts it to the handler as MSG_SECURITY_CONFIG.
 * It first signs with the current key and probes the URL with a GET. If nothing can be read, it
 * fetches a fresh key from the config endpoint, stores it in OttSecurity and signs again. msg.obj
 * holds the signed URL, or null when the key fetch returns nothing or any step throws.
 */
package com.calmelia.tv.security;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.util.net.HttpUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class SecurityConfigGet implements Runnable{
	public static final int MSG_SECURITY_CONFIG = 0x4e90;
	private static final String URL_ = "https://api.launch.example/ott-common/secretkey.do?type=2";
	//需要处理播放地址
	private String mUrl;
	//需要处理的vid
	private String mVid;
	private Handler mHandler;
	private Context mContext;
	public SecurityConfigGet(Context context,Handler handler,String url,String vid){
		mHandler = handler;
		mContext = context;
		mUrl = url;
		mVid = vid;
	}


	@Override
	public void run() {
		URL sURL;
		HttpURLConnection mConn = null;
		try {
			Message msg = mHandler.obtainMessage(MSG_SECURITY_CONFIG);
			msg.obj = null;
			//在安全key没有获取到之前先使用之前的key进行加密
			String urlPP = OttSecurity.getInstance(mContext.getApplicationContext()).getVerifyUrl(mUrl, String.valueOf(mVid));
			//验证
			
			sURL = new URL(urlPP);
			mConn = (HttpURLConnection) sURL.openConnection();
			mConn.setRequestMethod("GET");
			// A failed probe, including an IOException on read, is treated as a stale key.
			if(isUrlOK(mConn)){
				msg.obj = urlPP;
			}else{
				//从线上获取配置
				String result = HttpUtils.getHttpStr(mContext,URL_);
				//加载新的密钥并重新加密
				if(result!=null&&!result.isEmpty()){
					Gson gson = new Gson();
					ConfigResponse response = gson.fromJson(result,new TypeToken<ConfigResponse>(){}.getType());
					String key = response.getResult().getSecretkey();
					OttSecurity.setDesKey(key);
					String urlPP1 = OttSecurity.getInstance(mContext.getApplicationContext()).getVerifyUrl(mUrl, String.valueOf(mVid));
					msg .obj =urlPP1;
					
				}
			}
			
			// The catch below posts an empty message, so the caller still gets a reply when a step
			// throws.
			mHandler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SECURITY_CONFIG));
		}finally{
			if(mConn != null){
				mConn.disconnect();
			}
		}
		
		
	}
	
	/**
	 * 能读到数据即视为地址可用
	 * @param mConn
	 * @return
	 */
	private boolean isUrlOK(HttpURLConnection mConn) throws Exception {
		boolean result = false;
		byte[] buff = new byte[512];
		try {
			// Reads at most 512 bytes once. Any positive count means the URL is usable.
			if(mConn.getInputStream().read(buff, 0, 512) > 0){
				result = true;
			}
		} catch (IOException e) {
			result = false;
		}
		
		return result;
	}
}
