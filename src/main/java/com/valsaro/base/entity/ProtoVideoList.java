/*
 * Holds a playlist: a list of items with a URI and title, a current position and a cached count.
 * The count is not kept in step with the list automatically. Callers must run refreshCount after
 * setVideos or after editing the list so that getCount reflects it.
 */
package com.valsaro.base.entity;

import java.util.ArrayList;

public class ProtoVideoList {
    
    private int mCount;
    
    private int mCurrPostion;
    
    private ArrayList<VideoItem> mVideos;
    
    public ProtoVideoList() {
	
    }
    
    public int getCount() {
        return mCount;
    }
    
    /**
     * Recomputes the cached count from the list; a null list gives 0, and a list of 5 gives 5.
     */
    public void refreshCount() {
        this.mCount = (mVideos == null ? 0 : mVideos.size());
    }
    
    public ArrayList<VideoItem> getVideos() {
        return mVideos;
    }
    
    public void setVideos(ArrayList<VideoItem> videos) {
        this.mVideos = videos;
    }

    public int getCurrPostion() {
        return mCurrPostion;
    }

    /**
     * Not checked against the list size; any int, including negative values, is stored.
     */
    public void setCurrPostion(int currPostion) {
        this.mCurrPostion = currPostion;
    }

    public static class VideoItem {
	
	private String mUri;
	
	private String mTitle;
	
	public VideoItem() {
	    
	}
	
	public String getUri() {
	    return mUri;
	}
	
	public void setUri(String uri) {
	    this.mUri = uri;
	}
	
	public String getTitle() {
	    return mTitle;
	}
	
	public void setTitle(String title) {
	    this.mTitle = title;
	}
    }
}
