/*
 * Converts between the in-memory Video model and the records that describe videos elsewhere:
 * favourites, play history, subscriptions, album details, rankings, recommendations, search
 * results, news columns and user records. Each method is a static field-by-field copy with no
 * shared state. The two-way pairs (Video to Collect and back, Video to PlayHistory and back) store
 * matching fields on both sides, so that a saved entry can be rebuilt into a Video. The
 * factory-style methods return null for a null source and otherwise return a new object holding
 * only the ids and the few fields that source supplies.
 */
package com.calmelia.tv.utils;

import android.text.TextUtils;

import com.calmelia.tv.constants.UIConstants;
import com.calmelia.tv.db.entity.Collect;
import com.calmelia.tv.db.entity.PlayHistory;
import com.calmelia.tv.db.entity.Subscribe;
import com.calmelia.tv.db.entity.UserRecord;
import com.calmelia.tv.entity.RecommendData;
import com.calmelia.tv.entity.Video;
import com.sohu.common.util.FormatUtil;
import com.calmelia.tv.util.string.StringUtil;
import com.calmelia.tv.work.classification.entity.LongShortVideo;
import com.calmelia.tv.work.news.entity.NewsColumnVideos;
import com.calmelia.tv.work.news.entity.NewsPlayData;
import com.calmelia.tv.work.rank.entity.RankVideos;
import com.calmelia.tv.work.recommend.entity.RecommendContentData;
import com.calmelia.tv.work.search.entity.SearchHintVideoData;
import com.calmelia.tv.work.search.entity.SearchHotVideoData;
import com.calmelia.tv.work.search.entity.SearchVideo;
import com.calmelia.tv.work.special.SpecialRecomData;
import com.calmelia.tv.work.videodetail.entity.AlbumDetail;

public class VideoTools {
    public static final int VIDEO_TYPE_SINGLE = 0;
    public static final int VIDEO_TYPE_ALBUM = 1;

    /**
     * Copies a Video into an existing favourite record and stamps the current time as its collect
     * time. The category id is parsed with Integer.parseInt for the album check. A null or
     * non-numeric category id therefore throws NumberFormatException after only the subject id has
     * been set. Album-loaded categories store the album title and all others store the subject
     * title.
     */
    public static void fillCollectFromVideo(Collect collect, Video video) {
        collect.setSubjectId(FormatUtil.StringToLong(video.getSubjectId()));
        collect.setSubjectTitle(CategoryUtil.isLoadByAlbum(Integer.parseInt(video.getCategoryId()))?
                        video.getAlbumTitle() : video.getSubjectTitle());
        collect.setCategoryId(FormatUtil.StringToLong(video.getCategoryId()));
        collect.setCollectTime(System.currentTimeMillis());

        // The first non-empty picture wins, in this order: horizontal big, then generic big, then
        // vertical big. For example, an empty horBigPic and a bigPic of "b.jpg" store "b.jpg".
        String picPath = video.getHorBigPic();
        if (StringUtil.isEmptyStr(picPath)) {
            picPath = video.getBigPic();
        }
        if (StringUtil.isEmptyStr(picPath)) {
            picPath = video.getVerBigPic();
        }
        collect.setCollectPic(picPath);

        collect.setActorName(video.getMajorActor());
        // Only a fee flag of exactly 1 marks the favourite as VIP, so a value of 2 stores false.
        collect.setIsVip(video.getTvIsFee() == 1);
        collect.setFeeMonth(video.getFeeMonth());
        collect.setOrder(video.getPlayOrder());
        collect.setTotalTimeLength(video.getTimeLength());
        collect.setDirect(video.getDirect());
        collect.setScore(video.getScore());
        collect.setDes(video.getDes());
        collect.setVcount(video.getVcount());
        collect.setSource(video.getSource());
        collect.setVideoId(video.getPlayId());
        collect.setMonth(video.getMonth());
        collect.setYear(video.getYear());
        collect.setOrderType(video.getOrderType());
        collect.setEpisode(video.getEpisode());
        collect.setVideoUrl(video.getUrl());
    }

    /**
     * Rebuilds a Video from the fields a Collect keeps. The single stored picture goes into bigPic
     * only. The fee flag comes back as 1 or 0, so a Video that had a fee value other than 0 or 1
     * is not restored exactly. The title is whichever of album or subject title was stored.
     */
    public static void fillVideoFromCollect(Video video, Collect collect) {
        video.setSubjectId(Long.toString(collect.getSubjectId()));
        video.setSubjectTitle(collect.getSubjectTitle());
        video.setCategoryId(Long.toString(collect.getCategoryId()));
        video.setBigPic(collect.getCollectPic());
        video.setMajorActor(collect.getActorName());
        video.setTvIsFee(collect.getIsVip()? 1 : 0);
        video.setFeeMonth(collect.getFeeMonth());
        video.setPlayOrder(collect.getOrder());
        video.setTimeLength(collect.getTotalTimeLength());
        video.setDirect(collect.getDirect());
        video.setScore(collect.getScore());
        video.setDes(collect.getDes());
        video.setVcount(collect.getVcount());
        video.setSource(collect.getSource());
        video.setPlayId(collect.getVideoId());
        video.setMonth(collect.getMonth());
        video.setYear(collect.getYear());
        video.setOrderType(collect.getOrderType());
        video.setEpisode(collect.getEpisode());
        video.setUrl(collect.getVideoUrl());
    }

    /**
     * PlayHistory表记录的真实播放顺序要比传入Video中的playOrder大1
     */
    public static void fillVideoFromPlayHistory(Video video, PlayHistory pHistory) {
        // Restores a Video from a history row so playback can resume. Month and year are turned
        // back into strings, and the played time becomes the start position.
        video.setSubjectId(Long.toString(pHistory.getSubjectId()));
        video.setSubjectTitle(pHistory.getTitle());
        video.setCategoryId(Long.toString(pHistory.getCid()));
        video.setBigPic(pHistory.getPicPath());
        video.setMajorActor(pHistory.getActor());
        video.setTvIsFee(pHistory.getTvIsFee());
        // A stored order of 3 gives a playOrder of 2. For documentaries, fillPlayHistoryFromVideo
        // stores vcount minus playOrder instead. With vcount 10 and playOrder 2 it stores 8, which
        // comes back here as 7.
        video.setPlayOrder(pHistory.getRealPlayOrder() - 1);
        video.setDirect(pHistory.getDirect());
        video.setScore(pHistory.getScore());
        video.setDes(pHistory.getDes());
        video.setVcount(pHistory.getVcount());
        video.setSource(pHistory.getSource());
        video.setPlayId(pHistory.getVideoId());
        video.setMonth(Integer.toString(pHistory.getMonth()));
        video.setYear(Integer.toString(pHistory.getYear()));
        video.setOrderType(pHistory.getOrderType());
        // Narrowing the long played time to int keeps only the low 32 bits, so a value above
        // Integer.MAX_VALUE wraps to a negative start time.
        video.setStartTime((int) pHistory.getPlayedTime());
        video.setEpisode(pHistory.getEpisode());
    }

    /**
     * A subscription supplies only ids, title, picture, order, total length and episode. Every
     * other field of the caller's Video keeps its current value.
     */
    public static void fillVideoFromSubscribe(Video video, Subscribe subscribe) {
        video.setSubjectId(Long.toString(subscribe.getSid()));
        video.setSubjectTitle(subscribe.getAlbumTitle());
        video.setCategoryId(Long.toString(subscribe.getCid()));
        video.setBigPic(subscribe.getPicUrl());
        video.setPlayOrder(subscribe.getOrder());
        video.setTimeLength(subscribe.getTotalTimeLength());
        video.setEpisode(subscribe.getEpisode());
    }

    /**
     * Builds a new history row from the Video being played. The last-watch time is now. The played
     * time and completion flag come from the caller, and the flag is stored as 1 or 0.
     */
    public static PlayHistory fillPlayHistoryFromVideo(Video video, Long playedTime, boolean isComplete) {
        PlayHistory playHistory = new PlayHistory();
        playHistory.setSubjectId(FormatUtil.StringToLong(video.getSubjectId()));

        // The subject title is preferred, and the album title is used when the subject title is
        // null or empty.
        String title = video.getSubjectTitle();
        if (StringUtil.isEmptyStr(title)) {
            title = video.getAlbumTitle();
        }
        playHistory.setTitle(title);
        playHistory.setCategoryId(FormatUtil.StringToLong(video.getCategoryId()));
        playHistory.setLastWatchTime(System.currentTimeMillis());

        // Long-video categories prefer portrait posters: vertical big, then vertical small, then
        // big. Other categories prefer landscape: horizontal big, then big, then vertical big. In
        // both cases the first non-empty value is stored.
        if(CategoryUtil.isLongVideo(FormatUtil.StringToInt(video.getCategoryId()))){
            String picPath = video.getVerBigPic();
            if (StringUtil.isEmptyStr(picPath)) {
                picPath = video.getVerSmallPic();
            }
            if (StringUtil.isEmptyStr(picPath)) {
                picPath = video.getBigPic();
            }
            playHistory.setPicPath(picPath);
        }else{
            String picPath = video.getHorBigPic();
            if (StringUtil.isEmptyStr(picPath)) {
                picPath = video.getBigPic();
            }
            if (StringUtil.isEmptyStr(picPath)) {
                picPath = video.getVerBigPic();
            }
            playHistory.setPicPath(picPath);
        }

        playHistory.setActor(video.getMajorActor());
        // The default stored order is one-based, so playOrder 0 becomes 1.
        playHistory.setOrder(video.getPlayOrder() + 1);
        //纪录片是倒序
        if(CategoryUtil.isDocumentaryChannel(FormatUtil.StringToInt(video.getCategoryId()))){
            // With vcount 20 and playOrder 4 the stored order is 16. Once playOrder reaches vcount
            // or more (for example 20 of 20), tmp is 0 or negative and is clamped to 1.
            int tmp = video.getVcount() - video.getPlayOrder();
            if(tmp <= 0){
                tmp = 1;//1表示最后一集
            }
            playHistory.setOrder(tmp);
        }
        playHistory.setEpisode(video.getEpisode());
        playHistory.setDirect(video.getDirect());
        playHistory.setScore(video.getScore());
        playHistory.setDes(video.getDes());
        playHistory.setVcount(video.getVcount());
        playHistory.setSource(video.getSource());
        playHistory.setVideoId(video.getPlayId());
        playHistory.setPlayedTime(playedTime);
        playHistory.setMonth(FormatUtil.StringToInt(video.getMonth()));
        playHistory.setYear(FormatUtil.StringToInt(video.getYear()));
        playHistory.setOrderType(video.getOrderType());
        // The client type is always the fixed string "101", built by concatenating with an empty
        // string.
        playHistory.setClientType(101 + "");
        playHistory.setTvIsFee(video.getTvIsFee());
        playHistory.setIsComplete(isComplete? 1 : 0);
        playHistory.setDuration(video.getDuration());
        return playHistory;
    }

    /**
     * Overlays fetched album details onto an existing Video. Each field is copied only when the
     * detail holds a non-empty string or a positive number, so blank or zero values in the detail
     * never erase what the Video already had.
     */
    public static void mergeAlbumDetailToVideo(Video video, AlbumDetail albumDetail) {
        if (!TextUtils.isEmpty(albumDetail.getArea())) {
            video.setArea(albumDetail.getArea());
        }
        if (!TextUtils.isEmpty(albumDetail.getDirector())) {
            video.setDirect(albumDetail.getDirector());
        }
        if (!TextUtils.isEmpty(albumDetail.getMain_actor())) {
            video.setMajorActor(albumDetail.getMain_actor());
        }
        // The total episode count goes to total and the current count goes to vcount. The
        // documentary ordering in fillPlayHistoryFromVideo reads vcount.
        if (albumDetail.getTotal_video_count() > 0) {
            video.setTotal(albumDetail.getTotal_video_count());
        }
        if (albumDetail.getCurrent_video_count() > 0) {
            video.setVcount(albumDetail.getCurrent_video_count());
        }
        if (albumDetail.getCid() > 0) {
            video.setCategoryId(String.valueOf(albumDetail.getCid()));
        }
        if (!TextUtils.isEmpty(albumDetail.getAlbum_desc())) {
            video.setDes(albumDetail.getAlbum_desc());
        }
        if (!TextUtils.isEmpty(albumDetail.getAlbum_title())) {
            video.setAlbumTitle(albumDetail.getAlbum_title());
        }
        if (albumDetail.getSid() > 0) {
            video.setSubjectId(String.valueOf(albumDetail.getSid()));
        }

        if (!TextUtils.isEmpty(albumDetail.getYear())) {
            video.setTvYear(FormatUtil.StringToInt(albumDetail.getYear()));
        }
        // Because only a positive fee is copied, a detail reporting 0 does not clear a fee flag of
        // 1 that the Video already carries.
        if (albumDetail.getFee() > 0) {
            video.setTvIsFee(albumDetail.getFee());
        }
        if (albumDetail.getIs_4m() > 0) {
            video.setTvIsBlueRay(albumDetail.getIs_4m());
        }
        if (!TextUtils.isEmpty(albumDetail.getScore())) {
            video.setScore(albumDetail.getScore());
        }
        if (!TextUtils.isEmpty(albumDetail.getTv_source())) {
            video.setSource(albumDetail.getTv_source());
        }
        if (!TextUtils.isEmpty(albumDetail.getHor_small_pic())) {
            video.setHorSmallPic(albumDetail.getHor_small_pic());
        }
        if (!TextUtils.isEmpty(albumDetail.getHor_big_pic())) {
            video.setHorBigPic(albumDetail.getHor_big_pic());
        }
        if (!TextUtils.isEmpty(albumDetail.getHor_middle_pic())) {
            video.setHorMiddlePic(albumDetail.getHor_middle_pic());
        }
        if (!TextUtils.isEmpty(albumDetail.getVer_small_pic())) {
            video.setVerSmallPic(albumDetail.getVer_small_pic());
        }
        if (!TextUtils.isEmpty(albumDetail.getVer_big_pic())) {
            video.setVerBigPic(albumDetail.getVer_big_pic());
        }
        if (!TextUtils.isEmpty(albumDetail.getVer_middle_pic())) {
            video.setVerMiddlePic(albumDetail.getVer_middle_pic());
        }
        if (!TextUtils.isEmpty(albumDetail.getGenre())) {
            video.setTypeName(albumDetail.getGenre());
        }
        if (!TextUtils.isEmpty(albumDetail.getSub_code())) {
            video.setSubCode(albumDetail.getSub_code());
        }
        if (!TextUtils.isEmpty(albumDetail.getIs_sohu())) {
            video.setIs_sohu(albumDetail.getIs_sohu());
        }
        if (!TextUtils.isEmpty(albumDetail.getArea_id())) {
            video.setArea_id(albumDetail.getArea_id());
        }
        // Unlike every field above, the 4K flag is copied unconditionally, so a 0 in the detail
        // overwrites an earlier value.
        video.setIs_4k(albumDetail.getIs_4k());
    }

    /**
     * 从排行榜数据中封装Video对象
     */
    public static Video getVideo(RankVideos rankVideo){
        // Builds a Video from a ranking entry. The ranking's category code is translated to a
        // category id through UIConstants, and the title is set only when it is non-null. A null
        // entry yields null.
        Video video=null;
        if(rankVideo==null){
            return video;
        }
        video=new Video();
        video.setSubjectId(Long.toString(rankVideo.getAlbumId()));
        int cate_code = rankVideo.getCateCode();
        video.setCategoryId(String.valueOf(UIConstants.translateCateCodeId(cate_code)));
        if (rankVideo.getAlbumTitle() != null)
            video.setSubjectTitle(rankVideo.getAlbumTitle());
        return video;
    }

    /**
     * 从特色推荐中解析video
     */
    public static Video getVideoFromSpecial(SpecialRecomData.SpecialVideo info) {
        // Special recommendations carry only ids, so the Video has no title or picture, and the
        // edit flag is fixed at 1.
        Video video=null;
        if(info==null){
            return video;
        }
        video=new Video();
        video.setSubjectId(Long.toString(info.getSid()));
        video.setCategoryId(String.valueOf(info.getCid()));
        video.setPlayId(info.getVid());
        video.setIsEdit(1);
        return video;
    }

    /**
     * 从推荐数据中解析Video
     */
    public static Video getVideoFromRecommend(RecommendData.RecommendVideo recommend) {
        // Recommendation entries supply only category, album and video ids.
        Video video=null;
        if(recommend==null){
            return video;
        }
        video=new Video();
        video.setCategoryId(Long.toString(recommend.getCid()));
        video.setSubjectId(Long.toString(recommend.getAlbum_id()));
        video.setPlayId(recommend.getVideo_id());
        return video;
    }

    /**
     * 从长短视频中解析Video
     */
    public static Video fillVideoFromLongShortVideo(LongShortVideo item) {
        // Besides the three ids, this also carries lid, the edit flag and the stat code from the
        // item.
        Video video=null;
        if(item==null){
            return video;
        }
        video=new Video();
        video.setSubjectId(String.valueOf(item.getSid()));
        video.setCategoryId(String.valueOf(item.getCid()));
        video.setPlayId(item.getVid());
        video.setLid(item.getLid());
        video.setIsEdit(item.getIsEdit());
        video.setStatCode(item.getStatCode());
        return video;
    }

    /**
     * 从主页推荐中解析Video
     */
    public static Video getVideoFromHomePage(RecommendContentData.Parameter p) {
        // A home-page parameter yields a Video with only category, subject and play ids set.
        Video video=null;
        if(p==null){
            return video;
        }
        video=new Video();
        video.setCategoryId(Long.toString(p.getCid()));
        video.setSubjectId(Long.toString(p.getSid()));
        video.setPlayId(p.getVid());
        return video;
    }

    /**
     * 将联想搜索视频数据转为Video对象
     */
    public static Video fillVideoFromSearchHintVideo(SearchHintVideoData.SearchHintVideo item) {
        // Here cid holds a category code as a string and is translated through CategoryUtil.
        // Integer.parseInt and Long.parseLong throw NumberFormatException for a null or
        // non-numeric cid or video id, whereas a null item returns null. The video source is
        // always set to "5".
        Video video=null;
        if(item==null){
            return video;
        }
        video=new Video();
        video.setSubjectId(String.valueOf(item.getAlbum_id()));
        String cid=String.valueOf(CategoryUtil.translateCateCodeId(Integer.parseInt(item.cid)));
        video.setCategoryId(cid);
        video.setPlayId(Long.parseLong(item.getVideo_id()));
        video.setVideoSource("5");
        return video;
    }

    /**
     * 将热门搜索视频数据转为Video对象
     */
    public static Video fillVideoFromSearchHotVideo(SearchHotVideoData.SearchHotVideo item) {
        // The hot-search cid is already an int, so no parsing can fail here. The edit flag is
        // fixed at 1.
        Video video=null;
        if(item==null){
            return video;
        }
        video=new Video();
        video.setSubjectId(String.valueOf(item.sid));
        String cid=String.valueOf(CategoryUtil.translateCateCodeId(item.cid));
        video.setCategoryId(cid);
        video.setPlayId(item.vid);
        //强制设置为5
        video.setVideoSource("5");
        video.setIsEdit(1);
        return video;
    }

    /**
     * 将搜索输入后视频数据转为Video对象
     */
    public static Video fillVideoFromSearchVideo(SearchVideo item) {
        // The album id is passed through as a string unchanged. The category code and video id are
        // parsed and throw NumberFormatException on null or non-numeric text.
        Video video=null;
        if(item==null){
            return video;
        }
        video=new Video();
        video.setSubjectId(item.getAlbum_id());
        String cid=String.valueOf(CategoryUtil.translateCateCodeId(Integer.parseInt(item.getCate_code())));
        video.setCategoryId(cid);
        video.setPlayId(Long.parseLong(item.getVideo_id()));
        //强制设置为5
        video.setVideoSource("5");
        return video;
    }

    /**
     * 将搜索输入后视频数据转为ShortVideo对象
     */
    public static LongShortVideo fillLongShortVideoFromSearchVideo(SearchVideo item) {
        // Album and video ids are parsed with Integer.parseInt, so text outside the int range also
        // throws. The result keeps both the raw category code and the translated cid.
        LongShortVideo video=null;
        if(item==null){
            return video;
        }
        video=new LongShortVideo();
        video.setHor_big_pic(item.getHor_big_pic());
        video.setTv_name(item.getName());
        video.setVer_big_pic(item.getVer_big_pic());
        video.setSid(Integer.parseInt(item.getAlbum_id()));
        video.setCateCode(item.getCate_code());
        video.setCid(CategoryUtil.translateCateCodeId(Integer.parseInt(item.getCate_code())));
        video.setVid(Integer.parseInt(item.getVideo_id()));
        return video;
    }


    /**
     * 将推荐视频信息转为ShortVideo对象
     */
    public static LongShortVideo fillLongShortVideoFromRecommend(RecommendContentData.Parameter p) {
        // The parameter's cid is stored as the cateCode string without translation, and the cid
        // field of the result is left unset.
        LongShortVideo video=null;
        if(p==null){
            return video;
        }
        video=new LongShortVideo();
        video.setSid(p.getSid());
        video.setCateCode(String.valueOf(p.getCid()));
        video.setVid(p.getVid());
        return video;
    }

    /**
     * 将特色推荐视频信息转为ShortVideo对象
     */
    public static LongShortVideo fillLongShortVideoFromSpecialRec(SpecialRecomData.SpecialVideo info) {
        // As with the recommendation version, the raw cid becomes cateCode. The edit flag is fixed
        // at 1.
        LongShortVideo video=null;
        if(info==null){
            return video;
        }
        video=new LongShortVideo();
        video.setSid(info.getSid());
        video.setCateCode(String.valueOf(info.getCid()));
        video.setVid(info.getVid());
        video.setIsEdit(1);
        return video;
    }
    
    
    /**
     * 新资讯频道  --》 转化list 实体 为  video 实体
     */
    public static Video getVideo(NewsColumnVideos.NewsColumnVideo searchVideo) {
      // Builds a Video from a news column entry. Its single video_pic URL fills every picture
      // slot. The edit flag is 1 when isRecommend contains "true" anywhere, so "true" qualifies,
      // while null or "false" give 0. Upload time and source are set only when non-null, so the
      // Video's defaults otherwise remain.
      Video datr = null;
      if(searchVideo == null){
        return datr;
      }
      datr = new Video();
      datr.setBigPic(searchVideo.getVideo_pic());
      datr.setCategoryId(searchVideo.getCid() + "");
      datr.setSubjectId(String.valueOf(searchVideo.getAlbum_id()));
      datr.setSubjectTitle(searchVideo.getAlbumName());
      datr.setHorBigPic(searchVideo.getVideo_pic());
      datr.setSmallPic(searchVideo.getVideo_pic());
      datr.setPlayId(searchVideo.getVideo_id());
      datr.setPlayOrder(searchVideo.getOrder());
      datr.setTime(searchVideo.getTv_length());
      datr.setDes(searchVideo.getDescription());
      datr.setVerBigPic(searchVideo.getVideo_pic());
      datr.setVerSmallPic(searchVideo.getVideo_pic());
      datr.setIsEdit(searchVideo.getIsRecommend() != null && searchVideo.getIsRecommend().contains("true") ? 1 : 0 );
      if(searchVideo.getIssue_time() != null){
        datr.setUpTime(searchVideo.getIssue_time());
      }
      if(searchVideo.getVideo_source() != null) {
        datr.setSource(searchVideo.getVideo_source());
      }
      return datr;
    }
    
    /**
     * Copies into an existing NewsPlayData. Only the vertical big picture is used, with no
     * fallback. The fee becomes true only for a flag of exactly 1.
     */
    public static void fillPlayDataFromVideo(NewsPlayData playData, Video video) {
      playData.setSid(FormatUtil.StringToLong(video.getSubjectId()));
      playData.setCid(FormatUtil.StringToInt(video.getCategoryId()));
      playData.setCateCode(video.getCate_code());
      playData.setPicPath(video.getVerBigPic());
      playData.setMainActor(video.getMajorActor());
      playData.setFee(video.getTvIsFee() == 1 ? true : false);
      playData.setPlayOrder(video.getPlayOrder());
      playData.setVcount(video.getVcount());
      playData.setVid(video.getPlayId());
      playData.setOrderType(video.getOrderType());
      playData.setStartTime(video.getStartTime());
    }

    /**
     * 将用户记录转为shortVideo对象
     */
    public static LongShortVideo getShortVideo(UserRecord info) {
      // The long video and subject ids are cast to int, keeping only their low 32 bits. The single
      // poster URL is used for both the vertical and horizontal pictures.
      LongShortVideo video=null;
      if(info==null){
            return video;
        }
        video=new LongShortVideo();
        video.setCid(info.getCid());
        video.setVid((int)info.getVideoId());
        video.setSid((int)info.getSubjectId());
        video.setTv_name(info.getName());
        video.setVer_big_pic(info.getPosterUrl());
        video.setHor_big_pic(info.getPosterUrl());
        return video;
    }

    /**
     * 将视频数据转为shortVideo对象
     */
    public static LongShortVideo getShortVideo(RecommendData.RecommendVideo info) {
      // Only category, video and album ids are copied. Names and pictures stay unset.
      LongShortVideo video=null;
      if(info==null){
            return video;
        }
        video=new LongShortVideo();
        video.setCid(info.getCid());
        video.setVid(info.getVideo_id());
        video.setSid(info.getAlbum_id());
        return video;
    }

}
