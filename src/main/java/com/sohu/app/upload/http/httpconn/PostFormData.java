/*
 * Builds a form-style POST body as key=value pairs joined by "&", with values used as given, so
 * callers must encode them.
 */
package com.sohu.app.upload.http.httpconn;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

 /** 
  * POST的FORM表单数据封装
  */
public class PostFormData {
	
	public byte[] buildPostFormBoby(HashMap<String, String> requestMap) {

		byte[] requestData = null;
		
		// A null or empty map yields null rather than an empty body.
		if (requestMap != null && requestMap.size() > 0) {
			
			StringBuffer content = new StringBuffer();
			
			Set<String> keySet = requestMap.keySet();
			
			Iterator<String> iterator = keySet.iterator();
			
			while (iterator.hasNext()) {
				
				String key = iterator.next();
				
				String value = requestMap.get(key);
				
				content.append(key);
				
				content.append("=");
				
				content.append(value);
				
				content.append("&");
			}
			
			// Drops the trailing "&": {a=1, b=2} gives "a=1&b=2" in HashMap iteration order,
			// encoded with the platform charset.
			requestData = content.substring(0, content.length() - 1).getBytes();
		}
		
		return requestData;
	}
}
