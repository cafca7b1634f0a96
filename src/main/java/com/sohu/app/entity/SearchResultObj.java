/*
 * Serializable count of search results for one channel: a result name, the cid string, an integer
 * channel id and the result size. The class has setters only.
 */
package com.sohu.app.entity;

import java.io.Serializable;

/**
 * 按频道统计的搜索结果数
 */
public class SearchResultObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mResultName;
    private String mCid;
    private int mChannelId;
    private int mResultsize;

    public void setmResultName(String mResultName) {
        this.mResultName = mResultName;
    }

    public void setmCid(String mCid) {
        this.mCid = mCid;
    }

    public void setmChannelId(int mChannelId) {
        this.mChannelId = mChannelId;
    }

    public void setmResultsize(int mResultsize) {
        this.mResultsize = mResultsize;
    }
}
