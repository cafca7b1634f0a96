/*
 * Parses the upload service's JSON replies. convert clears the shared videoSpaceList, walks the
 * array at data.list and passes each element to the private converter, which appends one
 * UploadListInfoEntity per kept item. getVideoSpaceList returns that same list object, so a later
 * convert empties the list an earlier caller holds. isDeleteSucceed reads only the top-level
 * status, and readJSonFile loads a classpath resource into a single string.
 */
package com.sohu.app.upload;

import com.sohu.app.upload.entity.UploadListInfoEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传接口中Json协议的解析类定义
 */
public class UploadJsonData {
	
	private static final String STATUS = "status";
	
	//保存查询的数据
	private  final String DATA = "data";
	private  final String LIST = "list";
	private  final String ID = "id";
	private  final String CUTCOVERURL="cutCoverURL";
	private  final String TITLE="title";
	private  final String UPLOADTIME="uploadTime";
	private  final String VIDEOLENGTH="videoLength";
	
	
	private ArrayList videoSpaceList = new ArrayList();
	
	
	public UploadJsonData() {
	}
	
	/**
	 * Fields absent from the item keep the entity's defaults, so a missing id leaves videoId at
	 * -1.
	 */
	private void convertToVideoUploadListInfoEntity( JSONObject uploadItem) throws JSONException {
		
		UploadListInfoEntity uploadListInfoEntity = new UploadListInfoEntity();
		if(uploadItem.has(STATUS)){
			int status = Integer.parseInt(uploadItem.getString(STATUS));
			// Items whose status is 10 or 11 are dropped and never reach the list.
			if(status == 10 || status==11){
				return;
			}else{
				uploadListInfoEntity.setStatus(status);
			}
		}
		if (uploadItem.has(ID))
			uploadListInfoEntity.setVideoId(Long.parseLong(uploadItem
					.getString(ID)));
		if (uploadItem.has(CUTCOVERURL))
			uploadListInfoEntity.setCutCoverURL(uploadItem.getString(CUTCOVERURL));
		if (uploadItem.has(TITLE))
			uploadListInfoEntity.setTitle(uploadItem.getString(TITLE));
		if (uploadItem.has(UPLOADTIME))
			uploadListInfoEntity.setUploadtime(uploadItem.getString(UPLOADTIME));
		if (uploadItem.has(VIDEOLENGTH))
			uploadListInfoEntity.setVideoLength(uploadItem.getString(VIDEOLENGTH));
		
		videoSpaceList.add(uploadListInfoEntity);

	}
	
	public void convert(String jsonString){
		
		// Clearing first means a null, blank or non-object reply yields an empty list; if parsing
		// fails midway, items added before the failure stay in the list.
		videoSpaceList.clear();
		if (jsonString != null && !jsonString.trim().equals("")) {
			try {
				// The check runs on the untrimmed string, so a reply with leading whitespace is
				// ignored.
				if (jsonString.startsWith("{")) {
					JSONObject jsonObject = new JSONObject(jsonString);
					//case of query success
					if(jsonObject.has(DATA)){
						jsonObject = jsonObject.getJSONObject(DATA);
						if(jsonObject.has(LIST)){
							JSONArray jsonArray = jsonObject.getJSONArray(LIST);
							for(int i=0; i<jsonArray.length(); i++){
								convertToVideoUploadListInfoEntity(jsonArray.getJSONObject(i));
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	
	public ArrayList getVideoSpaceList(){
		
		return videoSpaceList;
	}
	
	public boolean isDeleteSucceed(String jsonString){
		
		boolean isSuccess = false;
		
		if (jsonString != null && !jsonString.trim().equals("")) {
			try {
				if (jsonString.startsWith("{")) {
					JSONObject jsonObject = new JSONObject(jsonString);
					if(jsonObject.has(STATUS)){
						
						int status = Integer.parseInt(jsonObject.getString(STATUS));
						
						// For example, {"status":"1"} gives true, while "0" or a missing status
						// gives false.
						if(status == 1){
							isSuccess = true;
						}
						
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return isSuccess;
	}

	public String readJSonFile(String filePath){
		
		String jsonString = "";
		InputStream in = null;
		
		try {
			in = UploadJsonData.class.getResourceAsStream(filePath);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line = reader.readLine();
			while(line != null){
				// Lines are joined without separators, so the lines "{a" and "b}" become "{ab}".
				jsonString += line;
				line = reader.readLine();
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed again here so that it is released even when reading throws.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return jsonString;
	}
}
