/*
 * Shows a content image, plus a corner tag chosen by HomeViewJump.setCornerType, in the
 * CornerTagDraweeView of a focusable poster tile inflated from home_picture_view. setData loads
 * the image, downscaled if setResize was called earlier. It keeps the URL in the poster's tag so
 * setAlbumVisibility can later clear and reload it. Clicks forward the stored content and channel
 * list id to HomeViewJump.clickAlbum. Focus moves an optional shared FocusBorderView and runs the
 * FocusUtil animations.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.HomeRecommendBean;
import com.cybenia.tv.vod.lib.utils.HomeUtils;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.FrescoUtil;
import com.cybenia.tv.vod.view.FocusBorderView;

public class HomePictureView extends RelativeLayout implements
        View.OnFocusChangeListener, View.OnClickListener {

    private HomeRecommendBean.Data.Content mContent;
    private CornerTagDraweeView posterIV;
    private long mChannelListId;
    private FocusBorderView mFocusBorderView;
    /**
     * The resize target is read only when mResizeEnable is true, so the zero defaults never reach
     * a request.
     */
    private int mWidth;
    private int mHeight;
    private boolean mResizeEnable = false;

    public HomePictureView(Context context) {
        super(context);
        init(context);
    }

    public HomePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_picture_view, this, true);
        posterIV = (CornerTagDraweeView) findViewById(R.id.posterIV);
        // The corner tag height is taken from the y40 dimension once, at inflation.
        posterIV.setCornerHeightRes(R.dimen.y40);
        setBackgroundResource(R.drawable.recommend_item_selector);
        setFocusable(true);
        setOnClickListener(this);
        setOnFocusChangeListener(this);
    }

    /**
     * Downscaling stays on for every later setData and setAlbumVisibility load, e.g. 240x360 after
     * setResize(240, 360).
     */
    public void setResize(int width, int height) {
        mResizeEnable = true;
        mWidth = width;
        mHeight = height;
    }

    public void setData(HomeRecommendBean.Data.Content content, long channelListId) {
        // A null content leaves the previous content, id, image and corner tag untouched.
        if (content != null) {
            mContent = content;
            mChannelListId = channelListId;
            String imageUrl = HomeUtils.getHomeImageUrl(content, 1);
            if(!TextUtils.isEmpty(imageUrl)) {
                // The tag keeps the URL for setAlbumVisibility. Without a URL the image and tag
                // are cleared, and the corner tag below is still updated from the new content.
                posterIV.setTag(imageUrl);
                if (mResizeEnable) {
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(imageUrl))
                            .setResizeOptions(new ResizeOptions(mWidth, mHeight))
                            .build();
                    FrescoUtil.setSupportGif(posterIV, imageUrl, request);
                } else {
                    FrescoUtil.setSupportGif(posterIV, imageUrl);
                }
            } else {
                posterIV.setTag(null);
                posterIV.setImageURI("");
            }
            // This runs for every non-null content, whether or not an image URL was found.
            HomeViewJump.setCornerType(content, posterIV);
        }
    }

    public void setAlbumVisibility(boolean value) {
        // The URL comes back from the tag stored by setData, and with none stored the call does
        // nothing. true reloads it with the same resize rule, while false empties the image but
        // keeps the tag for a later reload.
        String imageUrl = (String)posterIV.getTag();
        if(!TextUtils.isEmpty(imageUrl)) {
            if (value) {
                if (mResizeEnable) {
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(imageUrl))
                            .setResizeOptions(new ResizeOptions(mWidth, mHeight))
                            .build();
                    FrescoUtil.setSupportGif(posterIV, imageUrl, request);
                } else {
                    FrescoUtil.setSupportGif(posterIV, imageUrl);
                }
            } else {
                posterIV.setImageURI("");
            }
        }
    }


    @Override
    public void onClick(View v) {
        // mContent and mChannelListId are forwarded as they stand. Before setData they are null
        // and 0.
        HomeViewJump.clickAlbum(getContext(), mContent, mChannelListId);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The optional border follows focus, and the FocusUtil animations run whether the border
        // is set or not.
        if (hasFocus) {
            if (mFocusBorderView != null)
                mFocusBorderView.setFocusView(v);
            FocusUtil.setFocusAnimator(v, mFocusBorderView);
        } else {
            if (mFocusBorderView != null)
                mFocusBorderView.setUnFocusView(v);
            FocusUtil.setUnFocusAnimator(v);
        }
    }

    public void setFocusBorderView(FocusBorderView focusView) {
        mFocusBorderView = focusView;
    }
}
