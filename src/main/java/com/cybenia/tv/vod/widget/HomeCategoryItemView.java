/*
 * Shows a category tile: a background image and the name of one content item. setData stores the
 * content and channel id, loads image variant 3 and sets the title. The image is downscaled only
 * if setResize was called first. setAlbumVisibility reloads or clears that image using the URL
 * saved in the image's tag. Clicks pass the stored content to HomeViewJump.clickAlbum, and focus
 * changes move the optional shared FocusBorderView.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class HomeCategoryItemView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {
    private SimpleDraweeView bgIV;
    private TextView titleTV;

    private HomeRecommendBean.Data.Content mContent;
    private long mChannelId;
    private FocusBorderView mFocusBorderView;
    /**
     * Once setResize has set this to true, image requests are decoded at mWidth by mHeight.
     */
    private boolean mResizeEnable = false;
    private int mWidth;
    private int mHeight;

    public HomeCategoryItemView(Context context) {
        super(context);
        init(context);
    }

    public HomeCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeCategoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.recommend_item_selector);
        setFocusable(true);
        setOnFocusChangeListener(this);
        setOnClickListener(this);
        LayoutInflater.from(context).inflate(R.layout.home_cagtegory_item, this, true);
        bgIV = findViewById(R.id.bgIV);
        titleTV = findViewById(R.id.titleTV);

    }

    public void setResize(int width, int height) {
        mResizeEnable = true;
        mWidth = width;
        mHeight = height;
    }

    public void setData(HomeRecommendBean.Data.Content content, long channelId) {
        if (content == null) {
            return;
        }
        mChannelId = channelId;
        mContent = content;
        String url = HomeUtils.getHomeImageUrl(content, 3);
        // An empty URL leaves both the tag and the image from any earlier setData in place, so a
        // reused tile keeps its old image and setAlbumVisibility keeps acting on the old URL.
        if (!TextUtils.isEmpty(url)) {
            bgIV.setTag(url);
            if (mResizeEnable) {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setResizeOptions(new ResizeOptions(mWidth, mHeight))
                        .build();
                FrescoUtil.setSupportGif(bgIV, url, imageRequest);
            } else {
                FrescoUtil.setSupportGif(bgIV, url);
            }
        }
        titleTV.setText(content.getName());
    }

    /**
     * Repeats the load that setData made, keyed on the stored tag, or clears the image when
     * isVisibile is false. It does nothing when no URL was ever stored.
     */
    public void setAlbumVisibility(boolean isVisibile) {
        String url = (String) bgIV.getTag();
        if (!TextUtils.isEmpty(url)) {
            if (isVisibile) {
                if (mResizeEnable) {
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                            .setResizeOptions(new ResizeOptions(mWidth, mHeight))
                            .build();
                    FrescoUtil.setSupportGif(bgIV, url, imageRequest);
                } else {
                    FrescoUtil.setSupportGif(bgIV, url);
                }
            } else {
                bgIV.setImageURI("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Passes mContent unchanged, which is null if setData has not run yet.
        HomeViewJump.clickAlbum(getContext(), mContent, mChannelId);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus moves the shared border here and runs the focus animation. Losing focus
        // releases the border and runs the unfocus animation.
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

    public void setFocusBorderView(FocusBorderView borderView) {
        mFocusBorderView = borderView;
    }


}
