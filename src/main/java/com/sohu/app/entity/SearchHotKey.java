/*
 * Serializable holder for search hot words and type-ahead suggestions: the current hot and
 * suggestion keywords, the list to display for each, and the length of the matched suggestion key.
 */
package com.sohu.app.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索联想和热词实体类
 */
public class SearchHotKey implements Serializable {
	private static final long serialVersionUID = 1L;
	private String hotKey; // 热词关键字
	private String suggestKey; // 下拉关键字
	/**
	 * Raw ArrayList fields, so element types are not checked; the setters store the caller's list
	 * itself rather than a copy.
	 */
	private ArrayList hotNameArrayList; // 要显示的热词列表
	private ArrayList suggestList; // 要显示的下拉列表
	/**
	 * A length held as a String.
	 */
	private String suggestLen; // 匹配到的下拉indexKey的length

	public String getHotKey() {
		return hotKey;
	}

	public ArrayList getHotNameArrayList() {
		return hotNameArrayList;
	}

	public String getSuggestKey() {
		return suggestKey;
	}

	public String getSuggestLen() {
		return suggestLen;
	}

	public ArrayList getSuggestList() {
		return suggestList;
	}

	public void setHotKey(String hotKey) {
		this.hotKey = hotKey;
	}

	public void setHotNameArrayList(ArrayList hotNameArrayList) {
		this.hotNameArrayList = hotNameArrayList;
	}

	public void setSuggestKey(String suggestKey) {
		this.suggestKey = suggestKey;
	}

	public void setSuggestLen(String suggestLen) {
		this.suggestLen = suggestLen;
	}

	public void setSuggestList(ArrayList suggestList) {
		this.suggestList = suggestList;
	}

}
