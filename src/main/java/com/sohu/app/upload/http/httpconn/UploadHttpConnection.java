/*
 * Sends one POST to the URL fixed at construction, with all overloads funneling into post(headers,
 * body). That method returns the body text for status 200, the string "-1" when no valid status
 * came back, and null for any other status. Each call opens its own connection and disconnects it
 * in finally.
 */
package com.sohu.app.upload.http.httpconn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * @Description: 上传系统专有的HttpAction
 */
public class UploadHttpConnection {
	
	private String url;
	
	public UploadHttpConnection(String url) {
		
		this.url = url;
	}
	
	
	public String post() throws IOException{
		
		return post(null, null);
	}
	
	
	public   String   post(HashMap<String, String> requestHeader) throws IOException {
		
		return post(requestHeader, null);
		
	}
	
	public  String   post(HashMap<String, String> requestHeader, byte [] requestContent) throws IOException {
		
			URL requestUrl = new URL(url);
		
			HttpURLConnection urlConnection = null;
		
			OutputStream outStream = null;
		
			InputStream inputStream = null;
			
			ByteArrayOutputStream contentStream = null;
			
			try {
				
				urlConnection = (HttpURLConnection)requestUrl.openConnection();
			
				urlConnection.setDoOutput(true);
				
				urlConnection.setDoInput(true);
				
				// Headers must be set before connect(), since request properties cannot change
				// once connected.
				if (requestHeader != null && requestHeader.size() > 0) {
					
					Set<String> keySet = requestHeader.keySet();
					
					Iterator<String> iterator = keySet.iterator();
					
					while (iterator.hasNext()) {
						
						String key = iterator.next();
						
						String value = requestHeader.get(key);
						
						urlConnection.setRequestProperty(key, value);
					}
				}
				
				urlConnection.connect();
			
				int responseCode;
				
				// A body is written only when non-empty; a null or zero-length array sends none.
				if (requestContent != null && requestContent.length > 0) {
					
					outStream = urlConnection.getOutputStream();
					
					outStream.write(requestContent);
					
					outStream.flush();
				}
				
				responseCode = urlConnection.getResponseCode();
				
				// getResponseCode gives -1 when the reply is not valid HTTP; the part upload
				// checks for this string and retries once.
				if (responseCode == -1) {
					
					return "" +responseCode;
				}

				if (responseCode == HttpURLConnection.HTTP_OK) {
					
					inputStream = urlConnection.getInputStream();
					
					contentStream = new ByteArrayOutputStream();
					
					byte [] fileBuffer = new byte [1024];
					
					while((responseCode = inputStream.read(fileBuffer)) != -1) {
						
						contentStream.write(fileBuffer, 0, responseCode);
					}
					
					// Decodes the body with the platform default charset.
					return contentStream.toString();
					
				}
				
			} finally {
				
				if (contentStream != null) {
					
					contentStream.close();
				}
				
				if (inputStream != null) {
					
					try {
						inputStream.close();
					} catch (IOException e) {
					}
				}
				
				if (outStream != null) {
					
					try {
						outStream.close();
					} catch (IOException e) {
					}
				}
				
				if (urlConnection != null) {
					
					urlConnection.disconnect();
				}
			}
			
			// Reached for any status other than 200 or -1.
			return null;
	
	}
	
	/**
	 * @Description: 直接由二进子流发送到ＨＴＴＰ Server
	 * @param requestContent
	 * @return response body, or null if the status is not 200
	 * @throw IOException
	 */
	public  String   post(byte [] requestContent) throws IOException {
		
		return post(null, requestContent);
	}
	
}
