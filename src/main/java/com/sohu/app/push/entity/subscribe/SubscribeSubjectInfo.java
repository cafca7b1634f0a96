/*
 * Serializable description of one subscribed playlist, holding its ids, name, image and page URLs,
 * update text, last episode order, a video URL, a total set count and the pushed
 * SubscribeVideoInfo items. Every field is written only through a plain setter, so values arrive
 * as given, with numeric-looking values such as lastOrder and totalSets kept as strings.
 */
package com.sohu.app.push.entity.subscribe;

import java.io.Serializable;

/**
 * 订阅的专辑
 */
public class SubscribeSubjectInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Held as a long, unlike the int id and catid.
     */
    private long playListId;
    private int catid;
    private String playListName;
    private String imageURL;
    private String imageVerURL;
    private String playlistURL;
    private String update;
    private String lastOrder;
    private String videoUrl;
    private String totalSets;
    /**
     * Pushed videos for this playlist; the setter stores the caller's array reference.
     */
    private SubscribeVideoInfo[] pushContent;

    public void setId(int id) {
        this.id = id;
    }

    public void setPlayListId(long playListId) {
        this.playListId = playListId;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public void setPlayListName(String playListName) {
        this.playListName = playListName;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setImageVerURL(String imageVerURL) {
        this.imageVerURL = imageVerURL;
    }

    public void setPlaylistURL(String playlistURL) {
        this.playlistURL = playlistURL;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public void setLastOrder(String lastOrder) {
        this.lastOrder = lastOrder;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setTotalSets(String totalSets) {
        this.totalSets = totalSets;
    }

    public void setPushContent(SubscribeVideoInfo[] pushContent) {
        this.pushContent = pushContent;
    }
}
