package com.sohu.app.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索联想和热词工具类
 */
public class SearchUtils implements Serializable {
	/**
	 * Same fields and accessors as SearchHotKey. Both declare serialVersionUID 1L, but a
	 * serialized copy of one cannot be read as the other.
	 */
	private static final long serialVersionUID = 1L;
	/**热词关键字*/
	private String hotKey;
	/**下拉关键字*/
	private String suggestKey;
	/**要显示的热词列表*/
	private ArrayList hotNameArrayList;
	/**要显示的下拉列表*/
	private ArrayList suggestList;
	/**匹配到的下拉indexKey的length*/
	private String suggestLen;
	/**
	 * 获得hotKey
	 * @return hotKey 
	 */
	public String getHotKey() {
		return hotKey;
	}
	/**
	 * 获得hotNameArrayList
	 * @return hotNameArrayList 
	 */
	public ArrayList getHotNameArrayList() {
		// Returns the stored list itself, so changes made by the caller show up here.
		return hotNameArrayList;
	}
	/**
	 * 获得suggestKey
	 * @return suggestKey 
	 */
	public String getSuggestKey() {
		return suggestKey;
	}

	/**
	 * 获得suggestLen
	 * @return suggestLen 
	 */
	public String getSuggestLen() {
		// A string, not a number. Callers must parse it.
		return suggestLen;
	}
	/**
	 * 获得suggestList
	 * @return suggestList 
	 */
	public ArrayList getSuggestList() {
		// Same list object as was set, not a copy.
		return suggestList;
	}
	/**
	 * 设置hotKey
	 * @param hotKey
	 */
	public void setHotKey(String hotKey) {
		this.hotKey = hotKey;
	}
	/**
	 * 设置hotNameArrayList
	 * @param hotNameArrayList
	 */
	public void setHotNameArrayList(ArrayList hotNameArrayList) {
		this.hotNameArrayList = hotNameArrayList;
	}
	/**
	 * 设置suggestKey
	 * @param suggestKey
	 */
	public void setSuggestKey(String suggestKey) {
		this.suggestKey = suggestKey;
	}

	/**
	 * 设置suggestLen
	 * @param suggestLen
	 */
	public void setSuggestLen(String suggestLen) {
		this.suggestLen = suggestLen;
	}
	/**
	 * 设置suggestList
	 * @param suggestList
	 */
	public void setSuggestList(ArrayList suggestList) {
		this.suggestList = suggestList;
	}
	
	
}
