/*
 * Mutable holder pairing an int type and an update flag with two optional payloads, one of each
 * imported bean type. Nothing ties the type to which payload is set, so readers must null-check
 * both beans.
 */
package com.cybenia.tv.vod.model;

import com.cybenia.tv.vod.lib.model.HomeRecommendBean;
import com.cybenia.tv.vod.lib.model.VideoGridListBean;

public class HomeDataMode {

    private int type;
    /**
     * False until setUpdate is called.
     */
    private boolean update;
    private HomeRecommendBean recommendBean;
    private VideoGridListBean videoGridListBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public HomeRecommendBean getRecommendBean() {
        return recommendBean;
    }

    public void setRecommendBean(HomeRecommendBean recommendBean) {
        this.recommendBean = recommendBean;
    }

    public VideoGridListBean getVideoGridListBean() {
        return videoGridListBean;
    }

    public void setVideoGridListBean(VideoGridListBean videoGridListBean) {
        this.videoGridListBean = videoGridListBean;
    }
}
