package com.sohu.app.entity;

import java.util.ArrayList;

/**
 * 搜索结果实体
 */
public class SearchResult {

	/**搜索的关键字*/
	public String searchWord;
	/**搜索的结果个数*/
	public int count;
	/**搜索的listVideo相关的结果*/
	public ArrayList videoList;
	/**每页有几条数据， 例如 pageNum=20*/
	public int pageNum;
	/**当前页码 例如n=0，获取第一页*/
	public int n;
	/**总数, 例如 total=22*/
	public int total;
	public int totalCount;
	/**电视剧总数*/
	public int mTvCount;
	/**电影总数*/
	public int mFilmCount;
	/**专辑结果列表*/
	public ArrayList mSearchResults;
	/**纪录片总数*/
	public int mJilupian;
	/**娱乐总数*/
	public int mYuangchuang;
	/**动漫总数*/
	public int mDonghua;
	/**综艺总数*/
	public int mZongyi;
	/**教具片总数*/
	public int mJiaojupian;
	/**新闻总数*/
	public int mNew;
	
	
}
