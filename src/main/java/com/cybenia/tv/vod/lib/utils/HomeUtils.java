package com.cybenia.tv.vod.lib.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cybenia.tv.vod.lib.model.HomeRecommendBean;

public class HomeUtils {

    /**
     * The tile's own picUrl when set. Otherwise the poster from its parameter that fits the tile:
     * 0 big horizontal (wheel, video), 1 horizontal (album, picture), 4 vertical; other types
     * (labels, categories) have no fallback.
     */
    public static String getHomeImageUrl(HomeRecommendBean.Data.Content content, int imageType) {
        if (content == null) {
            return null;
        }
        if (!TextUtils.isEmpty(content.getPicUrl()) || TextUtils.isEmpty(content.getParameter())) {
            return content.getPicUrl();
        }
        HomeRecommendBean.Data.Content.Parameter parameter;
        try {
            parameter = new Gson().fromJson(content.getParameter(), HomeRecommendBean.Data.Content.Parameter.class);
        } catch (Exception e) {
            return null;
        }
        if (parameter == null) {
            return null;
        }
        switch (imageType) {
            case 0:
                return !TextUtils.isEmpty(parameter.albumExtendsPic_640_360) ? parameter.albumExtendsPic_640_360 : parameter.cover600_400;
            case 1:
                return !TextUtils.isEmpty(parameter.albumExtendsPic_320_180) ? parameter.albumExtendsPic_320_180 : parameter.cover320_180;
            case 4:
                return parameter.albumExtendsPic_480_660;
            default:
                return null;
        }
    }
}
