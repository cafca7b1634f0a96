/*
 * Describes one channel by its id and builds the request URLs for its video list, detail pages and
 * single videos from URLFactory templates. Filter dimensions (type, area, year) are Category
 * objects kept both in mCateogryList and in their own fields, and whatever entry a caller has
 * placed in a field's mSelectCategory is appended as a query parameter by getVideoListUrl. Channel
 * 21 instead uses a flat list of CategoryInfo tab items with one selected item, and channels 9 and
 * 21 take separate branches in most URL builders.
 */
package com.sohu.app.entity;

import com.sohu.app.constants.UIConstants;
import com.sohu.app.constants.url.URLFactory;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ChannelInfo implements Serializable{

	private static final long serialVersionUID = -4426967081176936301L;
	/**按时间排序*/
	public static final int SORT_BY_LATEST = 1;
	/**按最热排序*/
	public static final int SORT_BY_HOTEST = 2;

	public int mChannelId = 0;

	/**专辑列表分类项列表*/
	public ArrayList mCateogryList = null;
	/**此频道是否支持按时间排序, 默认为支持*/
	public boolean mIsSupportSort = true;
	/**按时间排序还是最热排序*/
	public int mSortMode = 1;
	/** 类型分类项 */
	private TypeCategory mTypeCategory = null;
	/** 地区分类项 */
	private AreaCategory mAreaCategory = null;
	/** 年份分类项 */
	private YearCategory mYearCategory = null;

	/**
	 * Static, so one value applies to every channel; 0 means use UIConstants.VIDEOCOUNT.
	 */
	private static int VIDEO_LIST_COUNT = 0;
	
	private Object mTag = null;
	
	/**当课堂作为一个频道的二级tab时的分类选中项*/
	private CategoryInfo mSelectCategoryItem = null;
	/**当课堂作为一个频道的二级tab时的分类列表*/
	private ArrayList mCategoryItemList = null;
	/**
	 * 构造方法
	 */
	public ChannelInfo(int channelID)
	{
		mChannelId = channelID;
		mCateogryList = new ArrayList();
		// Every channel starts with a type filter; area and year are added only on request.
		addTypeCategory();
	}
	
	/**
	 * 设置频道列表请求视频数量,该数量只对频道列表有效,为0时使用默认数量
	 * @param num
	 */
	public static void setVideoListCount(int num){
		VIDEO_LIST_COUNT = num;
	}
	/**
	 * 增加地区分类
	 */
	public void addAreaCategory(){
		// Each call appends a new AreaCategory to mCateogryList but the field keeps only the
		// newest, which is the one getVideoListUrl reads; the type and year adders behave the same
		// way.
		mAreaCategory = new AreaCategory(this);
		mCateogryList.add(mAreaCategory);
	}

	public void addAreaCategory(Object tag){
		mAreaCategory = new AreaCategory(this);
		mAreaCategory.setTag(tag);
		mCateogryList.add(mAreaCategory);
	}
	/**对于课堂等没有分类，但是设计页里面有二级tab来分类的情况，可以用这种方式添加这种分类
	 * 此时 mCateogryList用不到，获取category里面用到的是 mCategoryItemList，只获取urlkey
	 * @param item
	 */
	public void addCategoryItem(CategoryInfo item){
		// Null items are ignored; the list is created on first use.
		if(item != null){
			if(mCategoryItemList == null){
				mCategoryItemList = new ArrayList();
			}
			mCategoryItemList.add(item);
		}
	}
	/**
	 * 增加类型分类
	 */
	public void addTypeCategory(){
		mTypeCategory = new TypeCategory(this);
		mCateogryList.add(mTypeCategory);
	}

	public void addTypeCategory(Object tag){
		mTypeCategory = new TypeCategory(this);
		mTypeCategory.setTag(tag);
		mCateogryList.add(mTypeCategory);
	}
	/**
	 * 增加年份分类
	 */
	public void addYearCategory(){
		mYearCategory = new YearCategory(this);
		mCateogryList.add(mYearCategory);
	}

	public void addYearCategory(Object tag){
		mYearCategory = new YearCategory(this);
		mYearCategory.setTag(tag);
		mCateogryList.add(mYearCategory);
	}
	/**
	 * 判断两条频道是否相等,只要频道ID相等,即为同一频道
	 */
	@Override
	public final boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof ChannelInfo) {
			ChannelInfo chan = (ChannelInfo) obj;
			if (mChannelId == chan.mChannelId) {
				result = true;
			}
		}
		return result;
	}
	/**
	 * 将中文分类名作为urlkey，在请求列表页数据时使用
	 * @throws UnsupportedEncodingException
	 */
	public void generateDefaultCategoryKey() throws UnsupportedEncodingException{
		// Unlike Category.parseCategoryData, every item here, including the first, gets its UTF-8
		// URL-encoded name as key.
		if(mCategoryItemList == null || mCategoryItemList.size() == 0){
			return ;
		}
		for(int i = 0;i < mCategoryItemList.size();i++){
			((CategoryInfo)mCategoryItemList.get(i)).mUrlKey = java.net.URLEncoder.encode(((CategoryInfo)mCategoryItemList.get(i)).mName,"UTF-8");
		}
	}
	
	public String getDetailListUrl(Video video, int pageNum){
		// Channel 9 formats URL_DETAIL_NEWS with the video id and ignores pageNum; others fill
		// URL_DETAIL_ENT_DOCUMENTARY with the subject id, 1, pageNum and "phone".
		String url = "";
		String id = null;
		if(mChannelId == 9){
			id = video.getId();
			url = String.format(URLFactory.URL_DETAIL_NEWS,id);
		}else{
			id = video.getSubjectId();
			url = String.format(URLFactory.URL_DETAIL_ENT_DOCUMENTARY,id,1, pageNum,"phone");
		}
		return url;
	}
	
	/**
	 * 根据频道ID决定使用Video的id字段还是subjectId字段来拼接详情地址
	 */
	public String getDetailUrl(Video video,int status){
		String url = "";
		String id = null;
		
		if(mChannelId == 9){
			id = video.getId();//new闻使用Id作为参数
			url = String.format(URLFactory.URL_DETAIL_NEWS,id);
		}else if(mChannelId == 21){
			id = video.getSubjectId();//课堂二级tab使用subjectId作为参数
			url = String.format(URLFactory.URL_OPEN_COURSE_DETAIL_LIST, id);
		}else{
			id = video.getSubjectId();//其它频道使用subjectId作为参数
			// Argument order differs from getDetailListUrl: here status comes second and the page
			// is fixed at 1.
			url = String.format(URLFactory.URL_DETAIL_ENT_DOCUMENTARY,id, status ,1, "phone");
		}
		return url;
	}
	
	
	/**
	 * 获取真实播放地址
	 * @param srcURL 中间的媒体服务器地址
	 * @return 真实播放地址
	 */
	public String getRealUrl(String srcURL) {
		// Returns its input unchanged.
		return srcURL;
	}

	public String getVideoListUrl(int pageNo){

		StringBuffer urlBuffer = new StringBuffer();

		int videoCount = VIDEO_LIST_COUNT == 0 ? UIConstants.VIDEOCOUNT : VIDEO_LIST_COUNT ;
		// Channel 9 appends only the t filter and no order; channel 21 appends only the cat key of
		// the selected tab item.
		if(mChannelId == 9){
			//new闻有不同的请求地址,list只需要传tab分类参数即可，其它的用不到
			urlBuffer.append(String.format(URLFactory.URL_CHANNEL_NEWS_LIST,pageNo,videoCount));
			//如果tn分类项不为null，则将分类规则加到url后面
			if(null != mTypeCategory && null != mTypeCategory.mSelectCategory){
				urlBuffer.append("&t=");
				urlBuffer.append(mTypeCategory.mSelectCategory.mUrlKey);
			}
		}else if(mChannelId == 21){
			urlBuffer.append(String.format(URLFactory.URL_OPEN_COURSE_VIDEO_LIST,pageNo,videoCount));
			if(null != mSelectCategoryItem && mSelectCategoryItem.mUrlKey != null){
				urlBuffer.append("&cat=").append(mSelectCategoryItem.mUrlKey);
			}
		} else{
			// Example: channel 2, page 1, a type selection keyed "all" and mSortMode 1 give the
			// formatted list URL followed by "&tn=all&order=all"; area and year parameters would
			// sit between tn and order.
			urlBuffer.append(String.format(URLFactory.URL_CHANNEL_VIDEO_LIST,mChannelId,pageNo, videoCount, "pad"));
			//如果tn分类项不为null，则将分类规则加到url后面
			if(null != mTypeCategory && null != mTypeCategory.mSelectCategory){
				urlBuffer.append("&tn=");
				urlBuffer.append(mTypeCategory.mSelectCategory.mUrlKey);
			}
			if(null != mAreaCategory && null != mAreaCategory.mSelectCategory){
				urlBuffer.append("&a=");
				urlBuffer.append(mAreaCategory.mSelectCategory.mUrlKey);
			}
			if(null != mYearCategory && null != mYearCategory.mSelectCategory){
				urlBuffer.append("&year=");
				urlBuffer.append(mYearCategory.mSelectCategory.mUrlKey);
			}
			
			//排序最热或最新
			if(mSortMode == SORT_BY_LATEST){
				urlBuffer.append("&order=all");
			}else{
				urlBuffer.append("&order=playNum");
			}
		}
		return urlBuffer.toString();
	}
	public String getVideoUrl(String id){
		// Channel 9 gets null, so callers must handle a missing video URL.
		if(mChannelId == 9){
			//new闻不需要
			return null;
		}
		return String.format(URLFactory.URL_CHANNEL_VIDEO, id);
	}
	/**
	 * 用于课堂作为一级tab时的二级tab的分类点击
	 * @param index
	 */
	public void setSelectCategoryItem(int index){
		// With no list, or an index at or past its size, the previous selection is kept.
		if(mCategoryItemList != null && index < mCategoryItemList.size()){
			mSelectCategoryItem = (CategoryInfo) mCategoryItemList.get(index);
		}
	}
	/**
	 * 用于课堂作为一级tab时的二级tab的分类点击
	 * @param selectedItem
	 */
	public void setSelectCategoryItem(CategoryInfo selectedItem){
			// Null clears the selection, so getVideoListUrl then omits the cat parameter.
			mSelectCategoryItem = selectedItem;
	}
	//其他业务数据
	public void setTag(Object tag) {
		mTag = tag;
	}

	public Object getTag() {
		return mTag;
	}
}
