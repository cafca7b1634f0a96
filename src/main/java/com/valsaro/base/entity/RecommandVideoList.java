/*
 * Holds a recommendation response: a total count and a list of recommended videos. Each item's
 * fields are public and carry ids, titles, pictures, flags and play data. getPoster is the only
 * logic and picks the first non-empty picture in a fixed order.
 */
package com.valsaro.base.entity;

import android.text.TextUtils;

import java.util.List;

public class RecommandVideoList {
    
    /**
     * Total reported with the response; it is stored apart from videos and is not checked against
     * videos.size().
     */
    public int count;
    
    public List<RecommandVideo> videos;
    
    /**
     * All fields are public and assigned with no validation; the ids are longs and the many flags
     * are ints whose meaning the field notes give.
     */
    public static class RecommandVideo {
	
	public long cid;
	
	public long pid;
	
	public long sid;
	
	public long vid;
	
	public long play_list_id;
	
	public long highVid;
	
	// 专辑名，tv_name是系列剧集名，albumTitle是节目名称
	public String albumTitle;
	
	// 节目名
	public String tv_name;
	
	public String sub_title;
	
	public int videoTvType;// 1：电影，2：电视剧，3：综艺，4、动漫，5：音乐

	public String cateCode;
	
	public String vcount;// 总集数
	
	public String keyWord; // 头部关键词
	
	public String tv_desc; // 简介
	
	public String tip;
	
	public String clipsDuration_high;
	
	public String clipsBytes_high;
	
	public String video_big_pic;
	
	public String video_small_pic;
	
	public String hor_big_pic; //'横版大图'
	
	public String hor_small_pic;
	
	public String ver_big_pic;
	
	public String ver_small_pic;
	
	public int videoType;
	
	public String video_order;
	
	public String tv_cont_cats; // video类的字符串tag
	
	// 是否付费 1：付费
	public int fee;
	
	// 版本1正片2花絮3预告0未知默认配0
	public int type;
	
	public String video_url;
	
	// 支持IP限制， 1表示限制
	public int ipLimit;
	
	// 是否支持3g手机观看 1：屏蔽
	public int mobileLimit;
	
	// 用于拉取视频剧集列表的专辑列名相关信息，若type为1，则传pid，否则传sid
	public String s_url;
	
	// 节目总分值
	public float tv_score;
	
	// 纯打包h5返回地址
	public String url_html5;
	
	// 检查档期版本是否下线，该字段不需解析，后台控制
	public int status;
	
	// 是否支持下载，1：支持
	public int isDownload;
	
	public String area;
	
	// 节目播放总时长
	public float totalDuration;
	
	public long tv_play_count;// 播放次数
	
	public int tv_play_order;// 播放次序

	public int orgCode;// 用于标识该视频属于荧石还是优视
	
	public String ch;// ch表示娱乐频道还是综艺频道（ch=yl）

	public String main_actor;// 主演，逗号分割
	
	public String director;
	
	public String time_length;// 节目时长 000:35:57
	
	public String tv_ver_id;
	
	public String subject_name;// 报名相关信息
	
	public String tv_application_time;// 节目播出时间
	
	public String company;// 节目制作公司
	
	public String tv_source;
	
	public String tv_url;
	
	public String tv_year;// 年份
	
	public String update_time;
	
	public String end_time;

	public int code;

    /** 是否只读非VIP用户 1只读非VIP 0能看VIP */
    public int only;

    // 按优先级取第一张非空的图片作为海报
    public String getPoster(){
        // The order is video_big_pic, hor_big_pic, ver_big_pic, ver_small_pic, and finally
        // hor_small_pic, which is returned even if null or empty; video_small_pic is never used.
        // For example, with video_big_pic empty and hor_big_pic set, the result is hor_big_pic.
        String poster = !TextUtils.isEmpty(video_big_pic)
                ? video_big_pic : !TextUtils.isEmpty(hor_big_pic)
                ? hor_big_pic : !TextUtils.isEmpty(ver_big_pic)
                ? ver_big_pic : !TextUtils.isEmpty(ver_small_pic) ? ver_small_pic : hor_small_pic;
        return poster;
    }
	
    }
}
