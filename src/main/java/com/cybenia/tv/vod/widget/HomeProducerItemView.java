/*
 * Shows an avatar, a name and a fan count on a focusable producer card inflated from
 * home_producer_item. setData loads the avatar from the content's picUrl, downscaled after
 * setResize, and keeps that URL in the avatar's tag for setAlbumVisibility. It derives the fan
 * count text from the JSON in the content's parameter field through getFansCount. Focus moves an
 * optional shared FocusBorderView, runs the FocusUtil animations, and turns both text lines into
 * looping marquees until focus leaves. Clicks pass the content and channel list id to
 * HomeViewJump.clickAlbum.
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
import com.google.gson.Gson;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.HomeRecommendBean;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.FrescoUtil;
import com.cybenia.tv.vod.view.FocusBorderView;

public class HomeProducerItemView  extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener{

    private TextView nameTV;
    private TextView fansNumTV;
    private SimpleDraweeView avatarIV;
    private HomeRecommendBean.Data.Content mContent;
    private FocusBorderView mFocusBorderView;
    private long channelListId;
    private int mWidth;
    private int mHeight;
    private boolean mResizeEnable = false;

    public HomeProducerItemView(Context context) {
        super(context);
        init(context);
    }

    public HomeProducerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeProducerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.recommend_item_selector);
        setFocusable(true);
        LayoutInflater.from(context).inflate(R.layout.home_producer_item, this, true);
        nameTV = (TextView) findViewById(R.id.nameTV);
        fansNumTV = (TextView) findViewById(R.id.fansNumTV);
        avatarIV = (SimpleDraweeView) findViewById(R.id.avatarIV);
        setOnFocusChangeListener(this);
        setOnClickListener(this);
    }

    /**
     * Downscaling stays on for all later avatar loads. The size is read only while the flag is
     * set.
     */
    public void setResize(int width, int height) {
        mResizeEnable = true;
        mWidth = width;
        mHeight = height;
    }

    public void setData(HomeRecommendBean.Data.Content content, long channelListId) {
        // A null content leaves the previous avatar, name and fan count in place.
        if (content != null) {
            this.channelListId = channelListId;
            mContent = content;
            String imageUrl = content.getPicUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The tag keeps the avatar URL for setAlbumVisibility. An empty picUrl clears the
                // avatar and tag.
                avatarIV.setTag(imageUrl);
                if (mResizeEnable) {
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(imageUrl))
                            .setResizeOptions(new ResizeOptions(mWidth, mHeight))
                            .build();
                    FrescoUtil.setSupportGif(avatarIV, imageUrl, request);
                } else {
                    FrescoUtil.setSupportGif(avatarIV, imageUrl);
                }
            } else {
                avatarIV.setTag(null);
                avatarIV.setImageURI("");
            }
            // When getFansCount returns an empty string, the fans line is hidden entirely instead
            // of showing the prefix alone.
            String name = getFansCount(content.getParameter());
            if (TextUtils.isEmpty(name)) {
                fansNumTV.setVisibility(GONE);
            } else {
                fansNumTV.setVisibility(VISIBLE);
                fansNumTV.setText("粉丝:" + name);
            }
            nameTV.setText(content.getName());
        }
    }
    /**
     * The avatar URL comes back from the tag set by setData, and the call does nothing without
     * one. true reloads with the same resize rule, while false clears the image but keeps the tag.
     */
    public void setAlbumVisibility(boolean value) {
        String imageUrl = (String)avatarIV.getTag();
        if(!TextUtils.isEmpty(imageUrl)) {
            if (value) {
                if (mResizeEnable) {
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(imageUrl))
                            .setResizeOptions(new ResizeOptions(mWidth, mHeight))
                            .build();
                    FrescoUtil.setSupportGif(avatarIV, imageUrl, request);
                } else {
                    FrescoUtil.setSupportGif(avatarIV, imageUrl);
                }
            } else {
                avatarIV.setImageURI("");
            }
        }
    }

    /**
     * The parameter JSON is parsed and its fanCount string reformatted. Counts above 10000 are
     * shown in whole units of ten thousand with the 万 suffix, using integer division: 25000 gives
     * 2万, and exactly 10000 stays 10000. A null parse result, a missing, non-numeric or
     * out-of-int-range fanCount, or a JSON error all return an empty string.
     */
    private String getFansCount(String parameter) {
        try {
            Gson gson = new Gson();
            HomeRecommendBean.Data.Content.Parameter parameter1 = gson.fromJson(parameter, HomeRecommendBean.Data.Content.Parameter.class);
            if(parameter1 != null) {
                int fanCount = Integer.parseInt(parameter1.fanCount);
                if(fanCount > 10000) {
                    return fanCount/10000 + "万";
                } else {
                    // The original string is returned, not the parsed int, so for example 0500 is
                    // shown as 0500.
                    return parameter1.fanCount;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // The content and id are forwarded as stored. Before setData they are null and 0.
        HomeViewJump.clickAlbum(getContext(), mContent, channelListId);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both text lines start scrolling only while the card holds focus.
        if (hasFocus) {
            if (mFocusBorderView != null)
                mFocusBorderView.setFocusView(v);
            FocusUtil.setFocusAnimator(v, mFocusBorderView);

            setTVOnFocus(nameTV);
            setTVOnFocus(fansNumTV);
        } else {
            if (mFocusBorderView != null)
                mFocusBorderView.setUnFocusView(v);
            FocusUtil.setUnFocusAnimator(v);

            setTVUnFocus(nameTV);
            setTVUnFocus(fansNumTV);
        }
    }

    /**
     * Selecting the TextView is what lets its marquee run, and the -1 repeat limit keeps it
     * looping.
     */
    private void setTVOnFocus(TextView textView) {
        textView.setSelected(true);
        textView.setMarqueeRepeatLimit(-1);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    /**
     * Deselecting with an end ellipsis stops the scrolling and truncates long text with an
     * ellipsis again.
     */
    private void setTVUnFocus(TextView textView) {
        textView.setSelected(false);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setFocusBorderView(FocusBorderView focusView) {
        mFocusBorderView = focusView;
    }
}
