/*
 * Base for one filter dimension of a channel: a subclass supplies the rule URL, parseCategoryData
 * turns the fetched comma-separated text into CategoryInfo entries, and callers put the chosen
 * entry in mSelectCategory, which ChannelInfo reads when building list URLs.
 */
package com.sohu.app.entity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public abstract class Category  implements Serializable{

	private static final long serialVersionUID = 2824536375673483489L;
	/**
	 * 分类信息列表
	 */
	public ArrayList mCategoryInfoList = null;
	/**
	 * 选中的分类
	 */
	public CategoryInfo mSelectCategory = null;
	/**
	 * 频道实例，用于获取分类相关url
	 */
	final ChannelInfo channel;

	private Object mTag = null;

	public Category(ChannelInfo c){
		this.channel = c;
		mCategoryInfoList = null;
		mSelectCategory = null;
		mTag = null;
	}

	/**
	 * 抽象方法,返回分类规则的url
	 * @return
	 */
	public abstract String getUrl();
	/**
	 * 解析分类规则内容
	 * @param data
	 */
	public ArrayList parseCategoryData(String data){
		// Example: "Any,Action Movie" gives two entries keyed "all" and "Action+Movie"; an empty
		// string still yields one entry keyed "all".
		String[] categoryList = data.split(",");

		// Each call replaces the list rather than appending to it.
		mCategoryInfoList = new ArrayList();

		CategoryInfo categoryInfo = null;
		for(int i = 0;i < categoryList.length; i++){
			categoryInfo = new CategoryInfo();
			categoryInfo.mName = categoryList[i];
			if(i == 0){ //第一个是不限
				categoryInfo.mUrlKey = "all";
			}else{
				try {
					categoryInfo.mUrlKey = java.net.URLEncoder.encode(categoryInfo.mName,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			mCategoryInfoList.add(categoryInfo);
		}
		return mCategoryInfoList;
	}
	//tag用于存储其他业务相关数据
	public void setTag(Object tag) {
		mTag = tag;
	}

	public Object getTag() {
		return mTag;
	}
}
