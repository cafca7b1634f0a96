/*
 * One album video with its play addresses, as getter-only values. getPlayinfos returns the stored
 * list or null; its items are the same PlayUrl type that PlayInfo keys by definition name.
 */
package com.calmelia.tv.work.videodetail.entity;

import com.calmelia.tv.entity.PlayUrl;

import java.util.List;

/**
 * A video of an album with its play addresses.
 */
public class AlbumVideo {

    private long video_id;
    private String video_title;
    private String tv_id;
    /**
     * cid is a long here, unlike the int cid of AlbumDetail.
     */
    private long cid;
    private String site_name;
    private List<PlayUrl> playinfos;

    public long getVideo_id() {
        return video_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getTv_id() {
        return tv_id;
    }

    public long getCid() {
        return cid;
    }

    public String getSite_name() {
        return site_name;
    }

    public List<PlayUrl> getPlayinfos() {
        return playinfos;
    }
}
