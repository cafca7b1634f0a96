/*
 * Copies playback metadata from several source entities into the player's PlayInfo, with one
 * static fill method per source. Each method does nothing unless its target and its sources are
 * non-null, and it overwrites only the fields it sets, so calling several fills in sequence layers
 * their data. The album-video and play-info fills also rebuild PlayInfo's name-keyed URL maps.
 */
package com.calmelia.tv.work.player.util;

import com.calmelia.foxplayer.entity.FoxChannel;
import com.calmelia.foxplayer.entity.Program;
import com.calmelia.foxplayer.utils.FoxPlayUtils;
import com.calmelia.tv.SohuApplication;
import com.calmelia.tv.entity.PlayDetail;
import com.calmelia.tv.entity.PlayUrl;
import com.calmelia.tv.entity.Video;
import com.calmelia.tv.util.TimerUtil;
import com.calmelia.tv.util.logsystem.bean.VideoPlayLogItem;
import com.calmelia.tv.util.string.StringUtil;
import com.calmelia.tv.utils.CategoryUtil;
import com.calmelia.tv.work.player.entity.PlayInfo;
import com.calmelia.tv.work.videodetail.entity.AlbumVideo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class EntityHelper {
    public static void fillPlayInfoFromVideo(PlayInfo playInfo, Video video){
        if(playInfo!=null&&video!=null) {
            // Both the normal video id and the DLNA video id come from the play id, so they are
            // equal after this fill.
            playInfo.setVideoID(String.valueOf(video.getPlayId()));
            playInfo.setVideoIdForDlna(String.valueOf(video.getPlayId()));
            playInfo.setAlbumID(video.getSubjectId());
            // Only a flag of exactly 1 counts as paid; any other value clears fee.
            if(video.getTvIsFee()==1) {
                playInfo.setFee(true);
            }else {
                playInfo.setFee(false);
            }
            playInfo.setCategoryID(video.getCategoryId());
            // The category id must parse as an integer, or parseInt throws NumberFormatException
            // out of this method after the earlier fields are already set.
            playInfo.setCateCode(Integer.toString(CategoryUtil.translateCateCodeId(Integer.parseInt(video.getCategoryId()))));
            playInfo.setAllCount(video.getMobileVCount());
            playInfo.setVideoTitle(video.getAlbumTitle());
            playInfo.setVideoOrderType(video.getOrderType());
            playInfo.setVideoOrder(video.getPlayOrder());
            playInfo.setMajorActor(video.getMajorActor());
            playInfo.setYear(video.getYear());
            playInfo.setMonth(video.getMonth());
            playInfo.setImgUrl(video.getHorBigPic());
            playInfo.setIsEdit(video.getIsEdit());
            playInfo.setStatCode(Integer.toString(video.getStatCode()));
            // The long time length is narrowed to int, so values beyond the int range wrap.
            playInfo.setDuration((int)video.getTimeLength());
            // For source "0" the stat code becomes the enter id only when it lies in 100 through
            // 99999, and otherwise the enter id keeps its previous value. Any other source value
            // is used as the enter id directly.
            if("0".equals(video.getVideoSource())){
                if(video.getStatCode()>=100&&video.getStatCode()<100000){
                    playInfo.setEnterID(Integer.toString(video.getStatCode()));
                }
            }else{
                playInfo.setEnterID(video.getVideoSource());
            }
            // The start time is multiplied by 1000, e.g. 90 becomes 90000, and head skipping is
            // enabled only for a positive value. Zero or a negative value clears both fields.
            if(video.getStartTime() > 0){
                playInfo.setHeadStartTime(video.getStartTime()*1000);
                playInfo.setJumpHead(true);
            }else {
                playInfo.setHeadStartTime(0);
                playInfo.setJumpHead(false);
            }
            playInfo.setVc(video.getSubCode());
            playInfo.setPlayInfoSource(video.isPush()?"push":"ott");
            playInfo.setArea(video.getArea());
        }
    }
    public static void fillPlayInfoFromVideoDetail(PlayInfo playInfo, PlayDetail playDetail) {
        if(playInfo!=null&&playDetail!=null){
            // Only the TV id and the fee flag come from the detail, and fee is true solely when
            // getFee() is 1.
            playInfo.setTvID(String.valueOf(playDetail.getTv_id()));
            if(playDetail.getFee()==1) {
                playInfo.setFee(true);
            }else {
                playInfo.setFee(false);
            }
        }
    }
    public static void fillPlayInfoFromAlbumVideo(PlayInfo playInfo,AlbumVideo albumVideo) {
        if(playInfo!=null&&albumVideo!=null){
            playInfo.setVideoID(String.valueOf(albumVideo.getVideo_id()));
            playInfo.setVideoIdForDlna(String.valueOf(albumVideo.getVideo_id()));
            playInfo.setVideoTitle(albumVideo.getVideo_title());
            playInfo.setTvID(albumVideo.getTv_id());
            // The category id is filled only when none is set yet, so a value written earlier by
            // fillPlayInfoFromVideo survives.
            if(StringUtil.isEmptyStr(playInfo.getCategoryID())){
                playInfo.setCategoryID(Long.toString(albumVideo.getCid()));
            }
            playInfo.setSiteName(albumVideo.getSite_name());
            LinkedHashMap<String, PlayUrl> urlMap = playInfo.getUrlMap();
            HashMap<String, String> urlMapType = playInfo.getUrlMapType();
            // Existing maps are cleared and reused rather than replaced, so any other holder of
            // these map objects sees the new contents. The set calls below store whichever map
            // ends up being used.
            if(urlMap==null) {
                urlMap = new LinkedHashMap<String, PlayUrl>();
            }else {
                urlMap.clear();
            }

            if(urlMapType==null) {
                urlMapType = new HashMap<String, String>();
            }else {
                urlMapType.clear();
            }
            List<PlayUrl>urlList = albumVideo.getPlayinfos();
            if(urlList!=null) {
                int urlSize = urlList.size();
                // Walking the list from the end makes the map's iteration order the reverse of the
                // list. For a duplicate name, the lowest-index entry wins as the value because it
                // is put last, but the key keeps the position of its first insertion.
                for(int i=urlSize-1;i>=0;i--) {
                    urlMap.put(urlList.get(i).getName(), urlList.get(i));
                    // urlMapType pairs each name with its numeric id as a string, keyed the same
                    // way as urlMap.
                    urlMapType.put(urlList.get(i).getName(), Integer.toString(urlList.get(i).getId()));
                }
            }
            playInfo.setUrlMap(urlMap);
            playInfo.setUrlMapType(urlMapType);
        }
    }
    public static void fillPlayInfoFromPlayInfo(PlayInfo playInfo,
                                         com.calmelia.tv.entity.PlayInfo playInfo0) {
        if(playInfo!=null&&playInfo0!=null){
            // This uses the same fee rule as the other fills: only 1 means paid.
            if(playInfo0.getFee()==1) {
                playInfo.setFee(true);
            }else {
                playInfo.setFee(false);
            }
            playInfo.setVideoTitle(playInfo0.getTv_name());
            playInfo.setTvID(Long.toString(playInfo0.getTv_id()));
            playInfo.setIsSohu(playInfo0.getIs_sohu());
            playInfo.setArea(playInfo0.getArea_id());
            playInfo.setSubCategoryID(playInfo0.getSub_code());
            playInfo.setSiteName(playInfo0.getSite_name());
            // The URL maps are rebuilt exactly as in fillPlayInfoFromAlbumVideo, in reversed order
            // and with the lowest-index value winning on duplicate names.
            LinkedHashMap<String, PlayUrl> urlMap = playInfo.getUrlMap();
            HashMap<String, String> urlMapType = playInfo.getUrlMapType();
            if(urlMap==null) {
                urlMap = new LinkedHashMap<String, PlayUrl>();
            }else {
                urlMap.clear();
            }

            if(urlMapType==null) {
                urlMapType = new HashMap<String, String>();
            }else {
                urlMapType.clear();
            }
            List<PlayUrl>urlList = playInfo0.getPlayinfos();
            if(urlList!=null) {
                int urlSize = urlList.size();
                for(int i=urlSize-1;i>=0;i--) {
                    urlMap.put(urlList.get(i).getName(), urlList.get(i));
                    urlMapType.put(urlList.get(i).getName(), Integer.toString(urlList.get(i).getId()));
                }
            }
            playInfo.setUrlMap(urlMap);
            playInfo.setUrlMapType(urlMapType);
        }
    }
    public static void fillVideoPlayLogItemFromPlayInfo(
            VideoPlayLogItem videoPlayLogItem,
            PlayInfo playInfo) {

    }

    public static void fillPlayInfoFromFoxPlayer(PlayInfo playInfo,
                                                 int type,
                                                 int rateType,
                                                 String streamId,
                                                 FoxChannel channel,
                                                 List<Program>programList) {
        if(playInfo!=null&&channel!=null&&programList!=null) {
            // FoxPlayUtils picks the current program from the list using the approximate server
            // time, and that program supplies the ids below.
            Program program = FoxPlayUtils.getCurrentProgam(programList,
                    TimerUtil.getApproximateServerTime(SohuApplication.getInstance()).getTime());
            playInfo.setType(type);
            playInfo.setVideoID(program.getTv_id());
            // Site name and area are set to empty strings here, overwriting whatever an earlier
            // fill stored; fee, edit and Sohu flags below are likewise forced to fixed values.
            playInfo.setSiteName("");
            playInfo.setCurrentDefinitionType(rateType);
            playInfo.setCategoryID(program.getCid());
            playInfo.setAlbumID(program.getAlbumID());
            playInfo.setArea("");
            playInfo.setCateCode(Integer.toString(program.getCateCode()));
            String enterId = "";
            // Type 2 maps to enter id "14" and type 4 maps to "13"; any other type stores an empty
            // enter id.
            if(type==2){
                enterId = "14";
            }else if(type==4){
                enterId = "13";
            }
            playInfo.setEnterID(enterId);
            playInfo.setTvID(program.getTv_id());
            playInfo.setIsEdit(0);
            playInfo.setFee(false);
            playInfo.setIsSohu("0");
            // The subcategory slot receives the program's album ID, the same value stored as
            // albumID above.
            playInfo.setSubCategoryID(program.getAlbumID());
            playInfo.setLiveChannelID(Integer.toString(channel.getChannelID()));
            playInfo.setLiveStreamID(streamId);
        }
    }
}
