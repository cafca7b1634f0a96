/*
 * Static helpers that each send one request through the shared DataProvider instance and turn its
 * DataListener callbacks into PlayerDataListener callbacks. Every helper passes onNoData straight
 * through with the same error code. onDataReady receives a PlayerDataHolder, a list of them, or
 * null. The holder carries one of several payloads: a state and anti-leech key parsed from JSON, a
 * VideoDetail, a Video, a resolved play URL, or a mobile video source. URLFactory builds the
 * request URLs, except for the signed permission check, which posts form parameters. All helpers
 * return void, so results reach the caller only through the listener.
 */
package com.sohu.app.play;

import com.sohu.app.DataProvider;
import com.sohu.app.DataProvider.DataHolder;
import com.sohu.app.DataProvider.DataListener;
import com.sohu.app.constants.UIConstants;
import com.sohu.app.constants.url.URLFactory;
import com.sohu.app.entity.Video;
import com.sohu.app.entity.VideoDetail;
import com.sohu.common.util.MD5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类提供播放数据，供播放调用
 * 
 */
public class PlayerDataProvider
{
    
    /**
     * Fetches the anti-leech key with a GET request built from the passport key and the series,
     * category and video ids. The holder passed on has only state and fkey filled in from the
     * response.
     */
    public static void getFkey(String passportkey, int tvSeriesId, long categoryId, long videoId, final PlayerDataListener listener) {
        String url = URLFactory.getGetFKeyUrl(passportkey, String.valueOf(tvSeriesId), String.valueOf(categoryId), String.valueOf(videoId));
        DataProvider.getInstance().getData(url, new DataListener() {

            @Override
            public void onNoData(int error) {
                listener.onNoData(error);
            }

            @Override
            public void onDataReady(DataHolder dataHolder) {
                // A missing holder or payload is reported as onDataReady(null), not as onNoData,
                // so listeners must handle both cases.
                if (dataHolder == null || dataHolder.mData == null) {
                    listener.onDataReady(null);
                } else {
                    PlayerDataHolder videoDataHolder = new PlayerDataHolder();
                    try {
                        // The payload is cast to String, so this request relies on DataProvider
                        // handing back the raw response text. Any other type would throw
                        // ClassCastException here.
                        JSONObject jsonObject = new JSONObject((String)dataHolder.mData);
                        // Each key is read only if it is present, so a response without state or
                        // antileechkey leaves that field as the new holder started it.
                        if (jsonObject.has("state")) {
                            videoDataHolder.setState(jsonObject.getInt("state"));
                        }
                        if (jsonObject.has("antileechkey")) {
                            videoDataHolder.setFkey(jsonObject.getString("antileechkey"));
                        }
                    } catch (JSONException e) {

                    }
                    // When parsing throws, the catch does nothing and the holder is still
                    // delivered, keeping any field set before the failing read.
                    listener.onDataReady(videoDataHolder);
                }
            }
        }, 0, false);
    }
    
    /**
     * Checks play permission with a signed POST rather than a GET, and reads the same state and
     * antileechkey fields from the response.
     */
    public static void getFkey(String passportkey,long categoryId, long videoId, final PlayerDataListener listener)
    {
        // The sign is the MD5Utils digest of passportkey, categoryId, videoId, the check channel
        // and the check key, joined in that order with no separators. For passport p, category 7
        // and video 42, the input begins p742. Changing the order or any of the values changes the
        // sign.
        String sign = MD5Utils.crypt(passportkey + String.valueOf(categoryId) + String.valueOf(videoId) + UIConstants.CHECK_CHANNEL + UIConstants.CHECK_KEY);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("passport", passportkey);
        paramsMap.put("pid", String.valueOf(categoryId));
        paramsMap.put("vid", String.valueOf(videoId));
        paramsMap.put("channel", UIConstants.CHECK_CHANNEL);
        paramsMap.put("sign", sign);
        // The five paramsMap entries are the POST parameters, and the channel sent is the same
        // constant that is mixed into the sign.
        DataProvider.getInstance().postData("https://store.video.example/web/checkpermission.do", new DataListener() {
            
            @Override
            public void onNoData(int error) {
                listener.onNoData(error);
            }
            
            @Override
            public void onDataReady(DataHolder dataHolder) {
                if (dataHolder == null || dataHolder.mData == null) {
                    listener.onDataReady(null);
                } else {
                    Object data = dataHolder.mData;
                    String jsonStr = dataHolder.mData.toString();
                    // the response may carry a prefix before the JSON object
                    if (jsonStr == null || jsonStr.indexOf('{') == -1) {
                        listener.onDataReady(null);
                    } else {
                        Integer i = Integer.valueOf(jsonStr.indexOf('{'));
                        // Everything before the first '{' is cut off, so a body of xx{"state":1}
                        // is parsed as {"state":1}. A body with no '{' at all has already gone to
                        // onDataReady(null) above.
                        jsonStr = jsonStr.substring(jsonStr.indexOf('{'));
                        PlayerDataHolder videoDataHolder = new PlayerDataHolder();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            if (jsonObject.has("state")) {
                                videoDataHolder.setState(jsonObject.getInt("state"));
                            }
                            if (jsonObject.has("antileechkey")) {
                                videoDataHolder.setFkey(jsonObject.getString("antileechkey"));
                            }
                        } catch (JSONException e) {

                        }
                        StringBuilder builder = new StringBuilder();
                        builder.append("playerDataHolder.getState()");
                        builder.append(videoDataHolder.getState());
                        builder.append(" fkey:");
                        builder.append(videoDataHolder.getFkey());
                        // The holder is delivered whether or not parsing succeeded. A body that is
                        // not valid JSON after the cut gives a holder with neither field set.
                        listener.onDataReady(videoDataHolder);
                    }
                }
                
            }
        }, 0, paramsMap);
    }
    
    /**
     * 
     * 方法描述：根据videoId得到VideoDetail
     * 
     * @param videoId
     * @param listener
     */
    public static void getVideoDetail(long videoId, final PlayerDataListener listener) {
        String url = URLFactory.getVideoDetailUrl(String.valueOf(videoId));
        DataProvider.getInstance().getData(url, new DataListener() {

            @Override
            public void onNoData(int error) {
                listener.onNoData(error);
            }

            @Override
            public void onDataReady(DataHolder dataHolder) {
                if (dataHolder == null || dataHolder.mData == null) {
                    listener.onDataReady(null);
                } else {
                    // The cast relies on DataProvider returning a VideoDetail for this request,
                    // and the holder is built from that detail.
                    VideoDetail videoDetail = (VideoDetail) dataHolder.mData;
                    PlayerDataHolder videoDataHolder = new PlayerDataHolder(videoDetail);
                    listener.onDataReady(videoDataHolder);
                }
            }
        }, 12);
    }
    
    /**
     * 获取指定的DetailList
     * @param cid
     * @param aid
     */
    public static void getVideoDetail(long cid, int aid, final PlayerDataListener listener) {
        // aid goes into the page position of the detail-list URL, with a page size of 1. These are
        // the same two slots that getVideoDetailList fills with page and pageNum, so this asks for
        // a single entry at page aid of category cid.
        String url = URLFactory.getDetailListUrl(String.valueOf(cid), aid, 1, "phone");
        DataProvider.getInstance().getData(url, new DataListener() {

            @Override
            public void onNoData(int error) {
                listener.onNoData(error);
            }

            @Override
            public void onDataReady(DataHolder dataHolder) {
                // Only the first entry is used. A null holder, a null list or an empty list each
                // give onDataReady(null).
                if (dataHolder != null && dataHolder.mVideoDetailList != null && dataHolder.mVideoDetailList.size() > 0) {
                    VideoDetail videoDetail = (VideoDetail) dataHolder.mVideoDetailList.get(0);
                    PlayerDataHolder videoDataHolder = new PlayerDataHolder(videoDetail);
                    listener.onDataReady(videoDataHolder);
                } else {
                    listener.onDataReady(null);
                }
                
            }
        }, 2);
    }

    /**
     * 
     * 方法描述：根据videoId得到Video下载地址
     * 
     * @param videoId
     * @param listener
     */
    public static void getVideo(long videoId, final PlayerDataListener listener) {
        String url = URLFactory.getVideoUrl(String.valueOf(videoId));
        DataProvider.getInstance().getData(url, new DataListener() {

            @Override
            public void onNoData(int error) {
                listener.onNoData(error);
            }

            @Override
            public void onDataReady(DataHolder dataHolder) {
                if (dataHolder == null || dataHolder.mData == null) {
                    listener.onDataReady(null);
                    return;
                }
                // The early return above keeps a null payload away from this cast. A payload that
                // is not a Video would fail the cast.
                Video video = (Video) dataHolder.mData;
                PlayerDataHolder videoDataHolder = new PlayerDataHolder(video);
                listener.onDataReady(videoDataHolder);
            }
        }, 5);
    }
    
    /**
     * 
     * 方法描述：根据categoryId得到类别下的VideoDetailList
     * 
     * @param categoryId
     * @param page
     * @param pageNum
     * @param listener
     */
    public static void getVideoDetailList(long categoryId, int page, int pageNum, final PlayerDataListener listener) {
        String url = URLFactory.getDetailListUrl(String.valueOf(categoryId), page, pageNum, "phone");
        DataProvider.getInstance().getData(url, new DataListener() {

            @Override
            public void onNoData(int error) {
                listener.onNoData(error);
            }

            @Override
            public void onDataReady(DataHolder dataHolder) {
                // Only a null list maps to null. An empty list yields an empty, non-null list, and
                // the listener gets a List of holders rather than a single holder.
                if (dataHolder == null || dataHolder.mVideoDetailList == null) {
                    listener.onDataReady(null);
                    return;
                }
                // The source order is kept, with one holder per VideoDetail.
                List<PlayerDataHolder> playerDataHolderList = new ArrayList<PlayerDataHolder>(dataHolder.mVideoDetailList.size());
                for (int i = 0; i < dataHolder.mVideoDetailList.size(); i++) {
                    VideoDetail videoDetail = (VideoDetail) dataHolder.mVideoDetailList.get(i);
                    PlayerDataHolder videoDataHolder = new PlayerDataHolder(videoDetail);
                    playerDataHolderList.add(videoDataHolder);
                }
                listener.onDataReady(playerDataHolderList);
            }
        }, 2);
    }
    
    /**
     * 
     * 方法描述：得到真正的播放地址
     * 
     * @param url
     * @param listener
     */
    public static void getRealUrl(String url, final PlayerDataListener listener) {
        // The incoming url is not requested as given. URLFactory.getRealUrl builds the request
        // address from it, and the response text becomes the real URL.
        String newUrl = URLFactory.getRealUrl(url);
        DataProvider.getInstance().getData(newUrl, new DataListener() {

            @Override
            public void onNoData(int error) {
                listener.onNoData(error);
            }

            @Override
            public void onDataReady(DataHolder dataHolder) {
                if (dataHolder == null || dataHolder.mData == null) {
                    listener.onDataReady(null);
                } else {
                    PlayerDataHolder videoDataHolder = new PlayerDataHolder();
                    // The response text is stored unchanged as realUrl, and it is the only field
                    // set on this holder.
                    videoDataHolder.setRealUrl((String)dataHolder.mData);
                    listener.onDataReady(videoDataHolder);
                }
            }
        }, 0);
    }

    /**
     * 
     * 方法描述：新闻获取视频地址
     * 
     * @param vid
     * @param listener
     */
    public static void getNewsVideoByVid(long vid, final PlayerDataListener listener) {
        String newUrl = URLFactory.getVideoNewsByVidUrl(String.valueOf(vid));
        DataProvider.getInstance().getData(newUrl, new DataListener() {

            @Override
            public void onNoData(int error) {
                listener.onNoData(error);
            }

            @Override
            public void onDataReady(DataHolder dataHolder) {
                // The listener always gets a holder, never null. The video source is set only when
                // the parsed video has a mobile URL, so callers must check it before playing.
                PlayerDataHolder palyerDataHolder = new PlayerDataHolder();
                // The instanceof test also covers a null payload. A payload that is not a Video is
                // ignored, which leaves the holder empty.
                if (dataHolder != null && dataHolder.mData instanceof Video) {

                    Video video = (Video) dataHolder.mData;
                    if (video.getMobileUrl() != null && video.getMobileUrl().length() > 0)
                        palyerDataHolder.setVideoSource(video.getMobileUrl());
                }
                listener.onDataReady(palyerDataHolder);
            }
        }, 5);
    }
}
