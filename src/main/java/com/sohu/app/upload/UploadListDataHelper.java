/*
 * Builds the request URLs for listing and deleting a user's uploaded videos by filling
 * MessageFormat templates from instance fields. Each call overwrites the fields it uses, so an
 * instance keeps the values of the last request. Only the delete URL carries a signature.
 */
package com.sohu.app.upload;

import com.sohu.common.util.MD5Utils;

import java.text.MessageFormat;
import java.util.Date;

public class UploadListDataHelper {
	private String m_value = "";
	private String userid_value = "";
	private String number_value = "0"; //当前所在第几页（该参数针对客服端定制使用)
	private String size_value = "10"; 	//当前页的视频数
	private String outType_value = "3"; //暂时为固定值3，返回json数据
	private String id_value = "";
	private String passport_value = "";
	private String sig_value = "";
	private long t_value; 
	private String END = "YOUR_SIG_KEY";
	
	
	private String url = "http://videos.example/videinfo.jhtml?";
	
	/**
	 * The placeholders are filled by position from the Object array built in the method below.
	 */
	private String getlist_param = "m={0}&userId={1}&number={2}&size={3}&outType={4}&t={5}";
	private String delete_param = "m={0}&userId={1}&id={2}&outType={3}&passport={4}&t={5}&sig={6}";
	
	public String getUploadListUrl(String userId,String number){
		this.t_value = new Date().getTime(); 

		this.m_value = "list";
		this.userid_value = userId;
		this.number_value = number;
		// The timestamp is passed as a String so that MessageFormat does not insert digit grouping
		// into the number.
		return MessageFormat.format(url+getlist_param, new Object[]{m_value,userid_value,number_value,size_value,outType_value,String.valueOf(t_value)});
	}
	
	public String getUploadDeleteUrl(String userId,String id,String passport){
		
		this.m_value = "delete";
		this.userid_value = userId;
		this.id_value = id;
		this.passport_value = passport;
		this.t_value = new Date().getTime(); 
		// The signature is the lowercase MD5 of passport, millisecond timestamp and END joined in
		// that order, using the same t value that goes into the URL.
		this.sig_value = MD5Utils.getMD5Lower(this.passport_value+this.t_value+this.END);
		
		return MessageFormat.format(url+delete_param, new Object[]{m_value,userid_value,id_value,outType_value,passport_value,String.valueOf(t_value),sig_value});
	}
	
}
