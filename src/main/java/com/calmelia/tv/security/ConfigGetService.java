/*
 * Fetches the secret key config over HTTP on the IntentService worker thread, parses it with Gson
 * and stores the key as the static key in OttSecurity, which later URL signing reads.
 */
package com.calmelia.tv.security;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.util.net.HttpUtils;

public class ConfigGetService extends IntentService{
	
	String url = "https://api.launch.example/ott-common/secretkey.do?type=2";

	public ConfigGetService() {
		super("ConfigGetService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			//从线上获取配置
			String result = HttpUtils.getHttpStr(getApplicationContext(),url);
			// A null or empty body leaves the previously stored key unchanged.
			if(result!=null&&!result.isEmpty()){
				Gson gson = new Gson();
				ConfigResponse response = gson.fromJson(result,new TypeToken<ConfigResponse>(){}.getType());
				String key = response.getResult().getSecretkey();
				OttSecurity.setDesKey(key);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
