/*
 * Holds one video's catalogue record: ids, titles, pictures, fee and restriction flags, durations,
 * counts and play data. Most fields have no getter and show up only in debug(). The getters return
 * fields unchanged except getPoster, which picks a picture by priority; getVcount and
 * getLDuration, which convert; and the two limit checks, which test for the value 1.
 */
package com.valsaro.base.entity;

import android.text.TextUtils;

import com.valsaro.base.utils.StringUtil;

import java.util.List;

/**
 * 视频信息
 */

public class VideoInfo {

    /**
     * A value of 1 marks a restriction, which is the value isIPLimit and isMobileLimit test for.
     */
    private static final int IPLIMIT = 1;

    private static final int MOBILELIMIT = 1;
    
    // 专辑名，tv_name是系列剧集名，albumTitle是节目名称
    private String albumTitle;
    
    // 节目名
    private String tv_name;
    
    // 年份
    private String tv_year;
    
    // 播放方式,1表示mp4视频，2:m3u8， high:高清，nor:标清, super:超清, ori:原画
    private int videoType;
    
    private int norVid;
    
    // 是否支持3g手机观看 1：屏蔽
    private int mobileLimit;
    
    // 视频大图
    private String video_big_pic;
    
    // 视频小图
    private String video_small_pic;
    
    private String ver_big_pic;
    
    // 横版大图
    private String hor_big_pic;
    
    // 节目总分值（前台显示）
    private float tv_score;
    
    // 专辑名（TV_NAME+SUBTITLE）
    private String subject_name;
    
    // 总集数（前台查询去车综艺，其他节目不用）
    private String vcount;
    
    // CHARACTER_SPLIT 主导演，供前台使用的标签或角标
    private String tvPresenter;
    
    // 拓展字段（节目介绍）该TV相关简介，若该字段为null或空则去车第一条业务逻辑
    private String tv_desc;
    
    // 供前台标签显示使用
    private String tip;
    
    // CHARACTER_SPLIT 主演，供前台使用的标签或角标
    private String main_actor;
    
    // （只用于电影） 供前台标签显示使用，收费！该字段VIP1还是VIP2，通过VIP的ID来添加
    private int fee;
    
    // （只用于电影）保留字段，当视频被下线后，将该字段更新为1
    private int status;
    
    // （只用于电影）供前台标签显示使用,付费云
    private String tvGuest;
    
    // （只用于电影）地区
    private String area;
    
    // （只用于电影）保留字段，不修改、不更新、不依赖
    private String cateCode;
    
    // （只用于电影）保留字段，不修改、不更新、不依赖,默认填0
    private int start_time;
    
    // cid==7，该节目播放时长分钟为单位
    private String time_length;
    
    // code 为 0 时，在线看，非0时，缓存
    private int code;
    
    // (该节目是单片）单片专辑的剧集名
    private String sub_title;
    
    private String director;
    
    // （该节目是单片）权重、前台不用、暂时只返回默认值0
    private int only;
    
    // (该节目是单片）用来区分付费类型，1付费 0为免费
    private int fee_month;
    
    // (该节目是单片）直播频道信息字段，需要前台跳转，做详情页面
    private String ch;
    
    // 综艺相关字段
    private String end_time;
    
    // 综艺当前集数
    private int video_order;
    
    // 是否支持下载，1：支持
    private int isDownload;
    
    // 支持IP限制， 1表示限制
    private int ipLimit;
    
    // 大分类
    private int cid;

    /**
     * sid, pid and vid are longs, while play_list_id, tv_play_count and tv_play_order below are
     * ints.
     */
    private long sid;
    /** 用于拉取该视频关联专辑的剧集列表 */
    private long pid;

    private long vid;

    private long highVid;
    
    /**
     * Same EP type that PlayDetail keeps in its eP list.
     */
    private List<PlayDetail.EP> ep;
    
    // 头部关键词
    private String keyWord;
    
    private int play_list_id;
    
    private int tv_play_count;
    
    private int tv_play_order;
    
    private int totalSet;
    
    private long tv_ver_id;
    
    // 节目播出时间
    private String tv_application_time;
    
    // 节目更新时间
    private String update_time;
    
    // 3gp视频文件（高）大小
    private String clipsBytes_high;
    
    // 3gp视频文件（高）时长,秒数
    private String clipsDuration_high;
    
    // 3gp视频文件（标）大小
    private String clipsBytes_nor;
    
    // 3gp视频文件（标）时长，秒数
    private String clipsDuration_nor;
    
    // 节目播放总时长，秒数
    private float totalDuration;
    
    private String tv_cont_cats;
    
    private String tv_source;
    
    private String tv_url;
    
    private int orgCode;
    
    private int videoTvType;
    
    // 纯打包h5返回地址
    private String url_html5;

    // 纯打包查询vlink高清地址
    private String video_url;
    
    /**
     * Tries video_big_pic, then hor_big_pic, then ver_big_pic, and falls back to video_small_pic,
     * which is returned even if null or empty. For example, with the first two empty and
     * ver_big_pic set, the result is ver_big_pic.
     */
    public String getPoster() {
        String poster = "";
        if (TextUtils.isEmpty(video_big_pic)) {
            if (TextUtils.isEmpty(hor_big_pic)) {
            	if (TextUtils.isEmpty(ver_big_pic)) {
                	poster = video_small_pic;
                } else {
                	poster = ver_big_pic;
                }
            } else {
                poster = hor_big_pic;
            }
        } else {
            poster = video_big_pic;
        }
        return poster;
    }

    /**
     * Returns tv_name, which the field note calls the series name; the programme name comes from
     * getAlbumTitle.
     */
    public String getTVTitle() {
        return tv_name;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getCateCode() {
        return cateCode;
    }
    
    public float getTotalDuration() {
	return totalDuration;
    }
    
    /**
     * Math.round on a float gives an int widened to long: 35.5 becomes 36 and 35.4 becomes 35.
     */
    public long getLDuration() {
	return Math.round(totalDuration);
    }
    
    public long getSID() {
    	return sid;
    }
    
    public int getPlayOrder() {
	return tv_play_order;
    }

    /**
     * vcount is text converted by StringUtil.string2Int on each call; the result for empty or
     * non-numeric text depends on that helper.
     */
    public int getVcount() {
        return StringUtil.string2Int(vcount);
    }
    
    public int getTotalSet() {
	return totalSet;
    }
    
    public int getCID() {
        return cid;
    }

    /**
     * Only the exact value 1 restricts; 0 or any other number does not.
     */
    public boolean isIPLimit() {
        return ipLimit == 1;
    }

    /**
     * Same rule as isIPLimit: only 1 blocks viewing over the mobile network.
     */
    public boolean isMobileLimit() {
        return mobileLimit == 1;
    }
    
    public String getDesc() {
        return tv_desc;
    }
    
    public int getFee() {
	return fee;
    }

    public void setFee(int fee) {
	this.fee = fee;
    }
    
    /**
     * Writes values in a fixed order, one per line with no field names, so reading the output
     * depends on this order. Every field except ep is included, and null strings appear as "null".
     */
    public String debug() {
	StringBuffer sb = new StringBuffer();
	sb.append("\n").append(tv_source);
	sb.append("\n").append(fee_month);
	sb.append("\n").append(highVid);
	sb.append("\n").append(tv_score);
	sb.append("\n").append(tv_desc);
	sb.append("\n").append(albumTitle);
	sb.append("\n").append(tip);
	sb.append("\n").append(video_url);
	sb.append("\n").append(orgCode);
	sb.append("\n").append(tv_name);
	sb.append("\n").append(only);
	sb.append("\n").append(vid);
	sb.append("\n").append(cateCode);
	sb.append("\n").append(subject_name);
	sb.append("\n").append(url_html5);
	sb.append("\n").append(status);
	sb.append("\n").append(code);
	sb.append("\n").append(director);
	sb.append("\n").append(cid);
	sb.append("\n").append(videoType);
	sb.append("\n").append(clipsDuration_high);
	sb.append("\n").append(ver_big_pic);
	sb.append("\n").append(fee);
	sb.append("\n").append(video_order);
	sb.append("\n").append(update_time);
	sb.append("\n").append(tvPresenter);
	sb.append("\n").append(end_time);
	sb.append("\n").append(totalSet);
	sb.append("\n").append(tv_url);
	sb.append("\n").append(ch);
	sb.append("\n").append(tvGuest);
	sb.append("\n").append(tv_ver_id);
	sb.append("\n").append(tv_cont_cats);
	sb.append("\n").append(isDownload);
	sb.append("\n").append(ipLimit);
	sb.append("\n").append(sub_title);
	sb.append("\n").append(keyWord);
	sb.append("\n").append(time_length);
	sb.append("\n").append(tv_play_count);
	sb.append("\n").append(main_actor);
	sb.append("\n").append(totalDuration);
	sb.append("\n").append(area);
	sb.append("\n").append(videoTvType);
	sb.append("\n").append(play_list_id);
	sb.append("\n").append(video_big_pic);
	sb.append("\n").append(vcount);
	sb.append("\n").append(clipsBytes_nor);
	sb.append("\n").append(tv_application_time);
	sb.append("\n").append(sid);
	sb.append("\n").append(hor_big_pic);
	sb.append("\n").append(clipsBytes_high);
	sb.append("\n").append(pid);
	sb.append("\n").append(video_small_pic);
	sb.append("\n").append(mobileLimit);
	sb.append("\n").append(norVid);
	sb.append("\n").append(clipsDuration_nor);
	sb.append("\n").append(tv_play_order);
	sb.append("\n").append(tv_year);
	sb.append("\n").append(start_time);
	return sb.toString();
    }
}
