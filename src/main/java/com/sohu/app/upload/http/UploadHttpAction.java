/*
 * Wraps the three upload requests for a video service: addUpload posts a signed form to create a
 * video node and returns the raw response, uploadVideoNextPart sends one fixed-size chunk of the
 * local file as multipart data, and endUpload posts the finishing request. The part and end calls
 * post to the entity's upload path and rely on it already carrying a video id. The class keeps no
 * instance state, and each call opens its own connection. uploadVideoNextPart does not advance the
 * entity's uploaded-part count, so each call sends whichever part that count points at.
 */
package com.sohu.app.upload.http;

import com.sohu.app.upload.UploadXmlParser;
import com.sohu.app.upload.entity.VideoUploadEntity;
import com.sohu.app.upload.http.httpconn.MultipartFormData;
import com.sohu.app.upload.http.httpconn.PostFormData;
import com.sohu.app.upload.http.httpconn.UploadHttpConnection;
import com.sohu.common.util.FileUtils;
import com.sohu.common.util.MD5Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;

/**
 * @Description: 封装上传所有HttpAction
 */
public class UploadHttpAction {
	
	private static String ADD_UPLOAD_URL = "http://video.example/v.jhtml?m=add&outType=xml";
	
	private static String TITLE = "title";
	
	private static String CATEGORY_ID = "categoryId";
	
	private static String PASSPORT = "passport";
	
	private static String TIME_PARAM = "t";
	
	private static String SIGNATURE_PARAM = "sig";
	
	private static String TYPE_PARAM = "type";
	
	private static String ID_PARAM = "id";
	
	private static String PART_NO_PARAM = "partNo";
	
	private static String PART_SIZE_PARAM = "partsize";
	
	private static String SECRET_KEY = "SIGNATURE_KEY_PLACEHOLDER";
	
	private static String SIZE_PARAM = "size";
	
	private static String FILE_PARAM = "file";
	
	private static final int UPLOAD_TYPE = 6;
	
	private static final int END_TYPE = 7;
	
	public static final int CONNECTION_SUCCEED = 400;
	
	public static final int STATA_ERROR = 500;
	
	
	
	/**
	 * @Description: 新建视频结点
	 * @rerturn String
	 */
	
	public  String   addUpload(VideoUploadEntity entity) throws IOException {
		
		// Only node creation uses this fixed URL; the other calls take the URL from the entity.
		UploadHttpConnection connection = new UploadHttpConnection(ADD_UPLOAD_URL);
		
		PostFormData formData = new PostFormData();
		
		HashMap<String, String> requestContentMap = new HashMap<String, String>();
		
		Date date = new Date();
		
		// The same millisecond value goes into the t parameter and into the signature, so both
		// carry one timestamp.
		long time = date.getTime();
		
		// Values are GBK URL-encoded here because PostFormData inserts them into the body
		// unchanged.
		requestContentMap.put(TITLE, URLEncoder.encode(entity.getTitle(), "gbk"));
		
		requestContentMap.put(CATEGORY_ID, String.valueOf(entity.getCategoryId()));
		
		requestContentMap.put(PASSPORT, entity.getPassPort());
		
		requestContentMap.put(TIME_PARAM, String.valueOf(time));
		
		String sig;
		
		// The signature is the lowercase MD5 of passport, time and key concatenated, for example
		// passport + "1000" + key when time is 1000.
		sig = MD5Utils.getMD5Lower(entity.getPassPort() + time + SECRET_KEY);
		
		requestContentMap.put(SIGNATURE_PARAM, sig);
		
		byte[] requestContent = formData.buildPostFormBoby(requestContentMap);
		
		// Returns the raw body, or null for a non-200 status, or "-1" when no valid status came
		// back.
		return connection.post(requestContent);
	}

	
	public boolean   endUpload(VideoUploadEntity entity) throws IOException {
		
		UploadHttpConnection httpConnection = new UploadHttpConnection(entity.getUploadPath());
		
		PostFormData formData = new PostFormData();
		
		HashMap<String, String> requestContentMap = new HashMap<String, String>();
		
		// Type 7 marks the finishing request; part uploads send type 6.
		requestContentMap.put(TYPE_PARAM, String.valueOf(END_TYPE));
		
		requestContentMap.put(ID_PARAM, String.valueOf(entity.getVideoId()));
		
		requestContentMap.put(SIZE_PARAM, String.valueOf(entity.getFileSize()));
		
		requestContentMap.put(FILE_PARAM, URLEncoder.encode(entity.getVideoCompleteName(), "gbk"));
		
		byte[] requestContent = formData.buildPostFormBoby(requestContentMap);
		
		String responseContent = httpConnection.post(requestContent);
		
		// The success decision is left to UploadXmlParser reading the server's reply.
		return UploadXmlParser.isUploadSuccess(responseContent);
	}
	
	public boolean   uploadVideoNextPart(VideoUploadEntity entity) throws Exception {
		
		UploadHttpConnection httpConnection = new UploadHttpConnection(entity.getUploadPath());
		
		FileUtils   fileUtil = new FileUtils(entity.getFilePath());
		
		FileInputStream    inputStream = null;
		
		ByteArrayOutputStream  byteArrayOutputStream = null;
		
		int bufferSize = 0;
		
		try {
			
			// The count is parts already sent, so with a total of 5 and 5 sent it throws rather
			// than read past the file's end.
			if (entity.getUploadedPart() >= entity.getUploadTotal()) {
				
				throw new Exception("Upload has completed");
			}

			MultipartFormData formData = new MultipartFormData();
			
			byteArrayOutputStream = new ByteArrayOutputStream();
			
			byte [] fileBuffer = new byte [VideoUploadEntity.PART_VIDEO_SIZE];
			
			// The part index is widened to long before multiplying, so the offset of a late part
			// in a large file cannot overflow int.
			inputStream = fileUtil.getFileInputStreamNeedClose((long) entity.getUploadedPart() * VideoUploadEntity.PART_VIDEO_SIZE);
			
			// a single read takes at most one part
			if ((bufferSize = inputStream.read(fileBuffer)) != -1) {
				
				// Only the bytes actually read are attached, so the last part can be shorter; if
				// the read hits end of file, no file data is set.
				byteArrayOutputStream.write(fileBuffer, 0, bufferSize);
				
				formData.setfileData(fileUtil.getFileName(), byteArrayOutputStream.toByteArray());
			}
			
			formData.setPostData(TYPE_PARAM, String.valueOf(UPLOAD_TYPE));
			
			formData.setPostData(ID_PARAM, String.valueOf(entity.getVideoId()));
			
			// partNo is one-based: an uploaded count of 0 sends partNo 1.
			formData.setPostData(PART_NO_PARAM, String.valueOf((entity.getUploadedPart() + 1)));
			
			// The nominal part size is sent even when the attached chunk is shorter.
			formData.setPostData(PART_SIZE_PARAM, VideoUploadEntity.PART_VIDEO_SIZE + "");
			
			HashMap<String, String>  requestHeader = new HashMap<String, String>();
			
			// The header comes from the same form object that builds the body, so the two match.
			requestHeader.put("Content-Type", formData.getContentType());
			
			byte [] requestPostData = formData.buildMultipartFormDataPostBody();
			
			String responseContent = httpConnection.post(requestHeader, requestPostData);
			
			// "-1" means no valid response code; retry the same part
			if("-1".equals(responseContent.trim())){
				
				// Only one retry is made, reusing the same body bytes; its result is parsed
				// whatever it is.
				responseContent = httpConnection.post(requestHeader, requestPostData);
			}
			
			return UploadXmlParser.isUploadSuccess(responseContent);
			
		} finally {
			
			// Close errors on the file stream are swallowed so they cannot replace the method's
			// result or exception.
			if (inputStream != null) {
				
				try {
					
					inputStream.close();
				} catch (IOException e) {
				}
			}
			
			if (byteArrayOutputStream != null) {
				
				byteArrayOutputStream.close();
			}
			
			if (fileUtil != null) {
				
				fileUtil.close();
			}
			
		}
	}

}
