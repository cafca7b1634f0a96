/*
 * Serializable search history entry holding the searched word and the time of the search. Both
 * values are strings, and the time is stored unparsed.
 */
package com.sohu.app.entity;

import java.io.Serializable;

/**
 * 搜索历史记录
 */
public class SearchHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    private String searchWord;
    private String searchTime;

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public String getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(String searchTime) {
        this.searchTime = searchTime;
    }
}
