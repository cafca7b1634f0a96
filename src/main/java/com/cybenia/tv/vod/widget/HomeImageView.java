/*
 * A focusable home-page tile that shows only a recommended item's image, loaded with Universal
 * Image Loader over a translucent grey background. A click opens the item through
 * HomeViewJump.clickAlbum. On focus change, it updates the optional FocusBorderView and runs the
 * FocusUtil scale animation.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybenia.tv.vod.lib.model.HomeRecommendBean;
import com.cybenia.tv.vod.lib.utils.HomeUtils;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.view.FocusBorderView;

/**
 * 首页单个图片展示项
 */

public class HomeImageView extends ImageView
        implements View.OnClickListener, View.OnFocusChangeListener {

    private HomeRecommendBean.Data.Content mContent;
    private long mChannelId;

    private FocusBorderView mFocusBorderView;

    public HomeImageView(Context context) {
        super(context);
        init(context);
    }

    public HomeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.setBackgroundColor(Color.parseColor("#66343434"));
        this.setOnClickListener(this);
        this.setOnFocusChangeListener(this);
        this.setFocusable(true);
    }

    /**
     * Content and channel id are stored even when content is null. A missing URL makes no load
     * call, so any previously displayed image stays.
     */
    public void setData(HomeRecommendBean.Data.Content content, long channelId) {
        mContent = content;
        mChannelId = channelId;
        if (content != null) {
            String imageUrl = HomeUtils.getHomeImageUrl(content, 3);
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.getInstance().displayImage(imageUrl,this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        HomeViewJump.clickAlbum(getContext(), mContent, mChannelId);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A null border view skips only the border update; FocusUtil still runs with it.
        if (hasFocus) {
            if (mFocusBorderView != null) {
                mFocusBorderView.setFocusView(v);
            }
            FocusUtil.setFocusAnimator(v, mFocusBorderView);
        } else {
            if (mFocusBorderView != null) {
                mFocusBorderView.setUnFocusView(v);
            }
            FocusUtil.setUnFocusAnimator(v);
        }
    }

    /**
     * Optional; onFocusChange checks it for null before each use.
     */
    public void setFocusBorderView(FocusBorderView focusView) {
        this.mFocusBorderView = focusView;
    }
}
