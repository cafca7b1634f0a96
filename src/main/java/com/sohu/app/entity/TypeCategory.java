/*
 * Type filter for a channel: getUrl returns a fixed type-rule URL for channel 9 and one formatted
 * with the channel id otherwise, and parsing also differs for channel 9.
 */
package com.sohu.app.entity;

import com.sohu.app.constants.url.URLFactory;

import java.util.ArrayList;

/**
 * 类型分类
 */
class TypeCategory extends Category {

	private static final long serialVersionUID = 1485769673533859197L;
	final ChannelInfo channel;
	
	public TypeCategory(ChannelInfo c) {
		super(c);
		channel = c;
	}
	@Override
	public String getUrl() {
		String url = null;
		if(channel.mChannelId == 9){ //new闻的请求分类和其它频道的分类请求不同
			url = URLFactory.URL_CHANNEL_NEWS_CATEGORY_TYPE;
		}else{
			url = String.format(URLFactory.URL_CHANNEL_CATEGORY_TYPE,channel.mChannelId);
		}
		return url;
	}
	/**
	 * 重写父类的解析规则，如果是NEWS在第一个位置插入一个“all”分类
	 * @param data　分类规则
	 */
	@Override
	public ArrayList parseCategoryData(String data) {
		ArrayList list;
		// For channel 9 the data argument is not read; an "all" entry is inserted at the front of
		// mCategoryInfoList, which must already be non-null.
		if(channel.mChannelId == 9){
			CategoryInfo info = new CategoryInfo();
			info.mName = "all";
			info.mUrlKey = "all";
			mCategoryInfoList.add(0, info);
			list =  mCategoryInfoList;
		}else{
			list =  super.parseCategoryData(data);
		}
		return list;
	}
	
}
