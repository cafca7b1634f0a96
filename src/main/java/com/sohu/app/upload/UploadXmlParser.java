/*
 * Pull-parses the XML that the upload service returns. isUploadSuccess scans the document for a
 * code element whose text is "100". parserVideoUpload stores the text of the id, fwd and vto
 * elements in static fields that the getters return. This state is shared by all callers, and a
 * reply that lacks a tag leaves the earlier value in place, so the getters are meaningful only
 * after a parse.
 */
package com.sohu.app.upload;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析视频上传中的xml文档
 */
public class UploadXmlParser {
	/**
	 * These static fields are written only by parserVideoUpload.
	 */
	private static String userPath; // 用户路径
	private static String uploadPath; // 上传路径
	private static long videoId; // 上传视频的ID
	private static String FWD = "fwd"; // 用户路径的标签
	private static String VTO = "vto"; // 上传后返回路径的标签
	private static String CODE = "code"; // 返回状态码的标签 
	private static String PARTNO = "partNo"; //上传返回问的标签
	private static String ID = "id"; // 上传视频的ID
	private static String PTO = "pto"; // 上传地址标签
	/**
	 * 获取上传的路径
	 */
	public static String getUploadPath(){
		
		return uploadPath;
	}
	
	/**
	 * 获取用户路径
	 */
	public static String getUserPath(){
		return userPath;
	}
	
	/**
	 * 获取上传的视频ID
	 */
	public static long getVideoId(){
		
		return videoId;
	}
	
	/**
	 * 解析上传返回的XML中的节点
	 * @param xmlString
	 */
	public static boolean isUploadSuccess(String xmlString) {
		
		if ( null != xmlString && !"".equals(xmlString.trim())) {
			try {
				XmlPullParser xmlPullParser = Xml.newPullParser(); 
				xmlPullParser.setInput(new StringReader(xmlString.trim()));
				int eventType = xmlPullParser.getEventType( );
				while(eventType != XmlPullParser.END_DOCUMENT){
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = xmlPullParser.getName();
						if(!"".equals(name)){
							// Scanning continues past a code element with any other value, so any
							// code element equal to "100" counts as success.
							if(CODE.equals(name)){
								// nextText consumes through the matching end tag.
								String nextStr = xmlPullParser.nextText();
								if("100".equals(nextStr)){
									return true;
								}
							}
						}
						break;
					default:
						break;
					}
					eventType = xmlPullParser.next( );
				}
				
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// Any other failure, such as a malformed document, also ends in a false result.
				e.printStackTrace();
			}
		}
		return false;
	}
	
	
	/**
	 * 解析视频上传返回的XML中的节点
	 * @param string
	 */
	public static void parserVideoUpload(String string){
		
		try {
			XmlPullParser xmlPullParser = Xml.newPullParser(); 
			xmlPullParser.setInput(new StringReader(string.trim()));
			int eventType = xmlPullParser.getEventType( );

			while(eventType != XmlPullParser.END_DOCUMENT){
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();
					if(!"".equals(name)){
						if(ID.equals(name)){
							String nextStr = xmlPullParser.nextText();
							if(nextStr!=null && !"".equals(nextStr)){
								// An empty id leaves videoId at the value from an earlier parse.
								videoId = Long.parseLong(nextStr);
							}
							// This break leaves only the switch, and the loop moves on to the next
							// event.
							break;
						}
						if(FWD.equals(name)){
							
							userPath = xmlPullParser.nextText();
							break;
						}
						if(VTO.equals(name)){
							uploadPath = xmlPullParser.nextText();
							break;
						}
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next( );
			}
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
}
