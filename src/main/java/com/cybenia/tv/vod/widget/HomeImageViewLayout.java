/*
 * Shows one poster image, loaded through Fresco, on a focusable home-screen tile, and opens the
 * related album when the tile is clicked. setData stores the content and channel id and loads the
 * image. setAlbumVisibility later reloads or clears that image using the URL kept in the drawee's
 * tag. setResize switches both loads to a downscaled request, so it only affects loads made after
 * it is called. Focus changes move an optional shared FocusBorderView and run the FocusUtil enter
 * or leave animations.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.HomeRecommendBean;
import com.cybenia.tv.vod.lib.utils.HomeUtils;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.FrescoUtil;
import com.cybenia.tv.vod.view.FocusBorderView;

public class HomeImageViewLayout extends FrameLayout implements
        View.OnClickListener, View.OnFocusChangeListener {

    private SimpleDraweeView imageView;
    private HomeRecommendBean.Data.Content mContent;
    private long mChannelId;
    private FocusBorderView mFocusBorderView;
    /**
     * mWidth and mHeight are the decode target handed to ResizeOptions. They are read only while
     * mResizeEnable is true, so their default zeros never reach a request.
     */
    private int mWidth;
    private int mHeight;
    private boolean mResizeEnable = false;
    public HomeImageViewLayout(Context context) {
        super(context);
        init(context);
    }

    public HomeImageViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeImageViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOnClickListener(this);
        setOnFocusChangeListener(this);
        setFocusable(true);
        setBackgroundResource(R.drawable.recommend_item_selector);

        // The drawee is built in code instead of being inflated. It starts on the default poster
        // drawable until setData supplies a URL.
        imageView = new SimpleDraweeView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.vertical_default_big_poster);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The x2 dimension becomes an equal margin on all four sides, so the frame's own selector
        // background stays uncovered in that band around the image.
        int padding = (int) getResources().getDimension(R.dimen.x2);
        layoutParams.setMargins(padding, padding, padding, padding);
        addView(imageView, layoutParams);
    }

    /**
     * This turns on downscaling for every later load, and nothing in this class turns it off
     * again.
     */
    public void setResize(int width, int height) {
        mResizeEnable = true;
        mWidth = width;
        mHeight = height;
    }

    /**
     * A null content changes nothing, so the previous content, channel id and image stay in place.
     */
    public void setData(HomeRecommendBean.Data.Content content, long channelId) {
        if (content != null) {
            mContent = content;
            mChannelId = channelId;
            String imageUrl = HomeUtils.getHomeImageUrl(content, 3);
            if(!TextUtils.isEmpty(imageUrl) && imageView != null) {
                // The tag remembers the URL so setAlbumVisibility can reload it without the
                // content object. An empty URL clears both the tag and the current image.
                imageView.setTag(imageUrl);
                if (mResizeEnable) {
                    // Fresco is asked to decode toward mWidth by mHeight instead of the source
                    // size. For example, setResize(300, 400) makes every later load target
                    // 300x400.
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(imageUrl))
                            .setResizeOptions(new ResizeOptions(mWidth, mHeight))
                            .build();
                    FrescoUtil.setSupportGif(imageView, imageUrl, request);
                } else {
                    FrescoUtil.setSupportGif(imageView, imageUrl);
                }
            } else if (imageView != null) {
                imageView.setTag(null);
                imageView.setImageURI("");
            }
        }
    }

    /**
     * true reloads the stored URL using the same resize rule as setData. false sets an empty URI,
     * which drops the shown image but keeps the tag, so a later true call can restore it. Nothing
     * happens if setData never stored a URL.
     */
    public void setAlbumVisibility(boolean value) {
        if(imageView != null) {
            // The tag is only ever set by setData, as a String or null, which is why this cast
            // holds.
            String imageUrl = (String) imageView.getTag();
            if (!TextUtils.isEmpty(imageUrl)) {
                if (value) {
                    if (mResizeEnable) {
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri
                                .parse(imageUrl))
                                .setResizeOptions(new ResizeOptions(mWidth, mHeight))
                                .build();
                        FrescoUtil.setSupportGif(imageView, imageUrl, request);
                    } else {
                        FrescoUtil.setSupportGif(imageView, imageUrl);
                    }
                } else {
                    imageView.setImageURI("");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before setData has received a non-null content are ignored.
        if (mContent != null) {
            HomeViewJump.clickAlbum(getContext(), mContent, mChannelId);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The border view is optional. The animators run either way, and a null border is passed
        // on to setFocusAnimator unchanged.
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

    /**
     * The border must be set before focus arrives if it is to follow this tile.
     */
    public void setFocusBorderView(FocusBorderView focusView) {
        mFocusBorderView = focusView;
    }
}
