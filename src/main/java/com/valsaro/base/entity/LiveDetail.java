/*
 * Holds a live channel page: the channel in videoLive, a paged list of schedule items, the
 * server's total count and a time string. append merges each new page into the list and takes that
 * page's count. hasMore compares the loaded size with that count to decide whether another page
 * should be requested.
 */
package com.valsaro.base.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LiveDetail {
    
    public int page = 0;
    
    @SerializedName("tvMsg")
    private VideoLive videoLive;
	
	@SerializedName("menu")
    private ArrayList<LiveDetailItem> liveDetails;
    
    private int count;
    
    private String time;
    /**
     * 追加更多数据, 用于分页加载
     * 
     * @param liveDetail
     * @return 是否追加成功
     */
    public boolean append(LiveDetail liveDetail) {
	boolean result = false;
	// Only a non-null page with a non-null list is merged; otherwise nothing changes and false is
	// returned.
	if (liveDetail != null && liveDetail.getLiveDetails() != null) {
	    if (liveDetails == null) {
		// On the first page the incoming list object itself is kept, so later addAll calls grow
		// that same list.
		liveDetails = liveDetail.getLiveDetails();
	    } else {
		liveDetails.addAll(liveDetail.getLiveDetails());
	    }
	    // The total is taken from the latest page, replacing any earlier value.
	    this.count = liveDetail.count;
	    result = true;
	}
	return result;
    }
    
    public VideoLive getVideoLive() {
		return videoLive;
	}
    
    public String getTime() {
		return time;
	}
    
    public int getCount() {
        return count;
    }
    
    public ArrayList<LiveDetailItem> getLiveDetails() {
        return liveDetails;
    }
    
    public int getSize() {
        return liveDetails == null ? 0 : liveDetails.size();
    }
    
    /**
     * 页面是否还有更多数据
     * 
     * @return 是否有更多数据
     */
    public boolean hasMore() {
        // For example, with 20 items loaded and a count of 45 this returns true, and with 45
        // loaded it returns false; a null list counts as size 0.
        return getSize() < getCount();
    }

    public static class LiveDetailItem {
    	
    	private int id;
    	
    	private String name;
    	
    	private String startDate;
    	
    	public int getId() {
			return id;
		}
    	
    	public String getName() {
			return name;
		}
    	
    	public String getStartDate() {
			return startDate;
		}
	}
}
