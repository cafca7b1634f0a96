/*
 * Holds playback data for one video: a download address, the fee flag, an EP list, file sizes and
 * stream addresses for four quality tiers in two forms, clip start and end times, the free-play
 * limit, the title and total duration. The object records its own creation time on the
 * elapsedRealtime clock. debug() dumps the fields for logging.
 */
package com.valsaro.base.entity;

import android.os.SystemClock;

import com.valsaro.base.utils.StringUtil;

import java.util.List;

/**
 * 播放地址权限验证数据类
 */

public class PlayDetail {
    
    /**
     * Holds two string values read through getV and getK; instances sit in the eP list here and in
     * VideoInfo's ep list.
     */
    public static class EP {
	
	public String getV() {
	    return v;
	}
	
	public String getK() {
	    return k;
	}
	
	public EP() {
	    
	}
	
	private String v;
	
	private String k;
    }
    
    // 下载地址
    private String downloadurl;
    
    // 收费标识 1：收费
    private int fee;
    
    private List<EP> eP;
    
    // 标清大小
    private long file_size_nor;
    
    // 高清大小
    private long file_size_high;
    
    // 超清大小
    private long file_size_super;
    
    // 原画大小
    private long file_size_ori;
    
    // 标清视频缓存设置地址
    private String url_nor;
    
    /**
     * url_high, url_super and url_ori follow url_nor for the other tiers that the file_size fields
     * also cover; the _mp4 fields below repeat the same four tiers.
     */
    private String url_high;
    
    private String url_super;
    
    private String url_ori;
    
    // 剪辑开始时间
    private String start_time;
    
    private String end_time;
    
    // 播放限时
    private int free_play_time;
    
    private String url_nor_mp4;
    
    private String url_high_mp4;
    
    private String url_super_mp4;
    
    private String url_ori_mp4;
    
    // 节目名（文案）
    private String tv_name;
    
    // 纯打包h5返回地址
    private String url_html5;
    
    // 3g手机是否限制手机观看
    private String mobileLimit;

    // 总时长
    private double totalDuration;

    // playDetail对象创建时间，没有和系统时间同步
    private long createTime = SystemClock.elapsedRealtime();

    public List<EP> geteP() {
        return eP;
    }

    public String getUrl_html5() {
        return url_html5;
    }

    public void setUrl_html5(String url_html5) {
        this.url_html5 = url_html5;
    }
    
    public String getDownloadurl() {
	    return downloadurl;
    }
    
    public String getUrl_nor() {
	    return url_nor;
    }
    
    public String getUrl_high() {
	    return url_high;
    }
    
    public String getUrl_super() {
	    return url_super;
    }
    
    public String getUrl_ori() {
	    return url_ori;
    }
    
    /**
     * start_time is stored as text and converted by StringUtil.string2Int on every call; what
     * empty or non-numeric text gives depends on that helper.
     */
    public int getStartTime() {
	    return StringUtil.string2Int(start_time);
    }
    
    /**
     * Converted from text the same way as getStartTime.
     */
    public int getEndTime() {
	    return StringUtil.string2Int(end_time);
    }
    
    public int getFree_play_time() {
	    return free_play_time;
    }
    
    public String getUrl_nor_mp4() {
	    return url_nor_mp4;
    }
    
    public String getUrl_high_mp4() {
	    return url_high_mp4;
    }
    
    public String getUrl_super_mp4() {
	    return url_super_mp4;
    }
    
    public String getUrl_ori_mp4() {
	    return url_ori_mp4;
    }
    
    public String getTv_name() {
        return tv_name;
    }

    public double getTotalDuration() {
        return totalDuration;
    }
    
    /**
     * Set from SystemClock.elapsedRealtime() when the object is built, in milliseconds since boot
     * including deep sleep. It can only be compared with other elapsedRealtime readings, not with
     * wall-clock time.
     */
    public long getCreateTime() {
	return createTime;
    }

    /**
     * Replaces the construction timestamp; pass an elapsedRealtime-based value so that age
     * comparisons stay on the same clock.
     */
    public void setCreateTime(long createTime) {
	this.createTime = createTime;
    }

    public int getFee() {
	    return fee;
    }

    public void setFee(int fee) {
	    this.fee = fee;
    }
    
    /**
     * Builds one "name:value" line per field, each line starting with a newline; eP and createTime
     * are left out, and null strings appear as "null".
     */
    public String debug() {
	StringBuffer sb = new StringBuffer();
	sb.append("\ndownloadurl:").append(downloadurl);
	sb.append("\nfee:").append(fee);
	sb.append("\nfile_size_nor:").append(file_size_nor);
	sb.append("\nfile_size_high:").append(file_size_high);
	sb.append("\nfile_size_super:").append(file_size_super);
	sb.append("\nfile_size_ori:").append(file_size_ori);
	sb.append("\nurl_nor:").append(url_nor);
	sb.append("\nurl_high:").append(url_high);
	sb.append("\nurl_super:").append(url_super);
	sb.append("\nurl_ori:").append(url_ori);
	sb.append("\nstart_time:").append(start_time);
	sb.append("\nend_time:").append(end_time);
	sb.append("\nfree_play_time:").append(free_play_time);
	sb.append("\nurl_nor_mp4:").append(url_nor_mp4);
	sb.append("\nurl_high_mp4:").append(url_high_mp4);
	sb.append("\nurl_super_mp4:").append(url_super_mp4);
	sb.append("\nurl_ori_mp4:").append(url_ori_mp4);
	sb.append("\ntv_name:").append(tv_name);
	sb.append("\nurl_html5:").append(url_html5);
	sb.append("\nmobileLimit:").append(mobileLimit);
    sb.append("\ntotalDuration:").append(totalDuration);
	return sb.toString();
    }
}
