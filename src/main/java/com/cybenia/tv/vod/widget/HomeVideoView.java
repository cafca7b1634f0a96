/*
 * A focusable home-screen tile that shows the poster and name of one recommended item and drives a
 * shared player view that it looks up in the hosting Activity. setData stores the item and loads
 * its poster through Fresco, resized only after setResize. startPlay parses the item's JSON
 * parameter to start playback, and the player callback then hides the poster and shows the
 * full-screen and detail buttons. Focus changes and D-pad left/right decide which of the two
 * buttons is selected, and the same state is mirrored on the player view. onClick acts on the
 * selected button or opens the item, while mIsPlaying keeps repeated startPlay or stopPlay calls
 * from acting twice.
 */
package com.cybenia.tv.vod.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.HomeRecommendBean;
import com.cybenia.tv.vod.lib.utils.HomeUtils;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.FrescoUtil;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.SimplifyScaleScreenView;

/**
 * Implements ViewControllerListenter so a caller can start and stop playback on this tile; init
 * registers the tile as its own click, focus and key listener.
 */
public class HomeVideoView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener, ViewControllerListenter, View.OnKeyListener {


    private static final String TAG = HomeVideoView.class.getSimpleName();
    private SimplifyScaleScreenView screenView;
    private SimpleDraweeView posterIV;
    private TextView videoNameTV;

    private TextView fullScreenTV;
    private TextView detailTV;

    /**
     * Passed to HomeViewJump and to the RequestManager click reports so that navigation and
     * statistics carry the list the tile belongs to.
     */
    private long channelListId;

    private FocusBorderView mFocusBorderView;

    private HomeRecommendBean.Data.Content content;

    private boolean mIsScreenChange = false;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private int mScreenLeft = 0;
    private int mScreenTop = 0;
    private int mScreenRight = 0;
    private int mScreenBottom = 0;

    /**
     * Stays false until setResize is called; after that, poster requests in setData and
     * setAlbumVisibility are decoded at mWidth by mHeight.
     */
    private boolean mResizeEnable = false;
    private int mWidth;
    private int mHeight;

    //当前view是否在播放的状态
    private boolean mIsPlaying = false;


    public HomeVideoView(Context context) {
        super(context);
        init(context);
    }

    public HomeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The steps run in order: the layout is inflated into this view before any findViewById. The
     * player is looked up in the Activity and not in this layout, so the context must be an
     * Activity whose content contains R.id.full_screen.
     */
    private void init(Context context) {
        setBackgroundResource(R.drawable.recommend_item_selector);
        LayoutInflater.from(context).inflate(R.layout.home_video_view, this, true);
        // Children that can take focus get it first; the tile itself takes focus only when none of
        // them do.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setClipToPadding(false);
        // Turning off clipping lets children draw beyond the tile's bounds without being cut off.
        setClipChildren(false);
        screenView = (SimplifyScaleScreenView) (ViewGroup) ((Activity) getContext()).findViewById(R.id.full_screen);
        videoNameTV = (TextView) findViewById(R.id.videoNameTV);
        posterIV = (SimpleDraweeView) findViewById(R.id.posterIV);
        fullScreenTV = (TextView) findViewById(R.id.fullScreenTV);
        detailTV = (TextView) findViewById(R.id.detailTV);
        setFocusable(true);
        setOnClickListener(this);
        setOnFocusChangeListener(this);
        // Both button sets, the tile's own and the player's, start hidden and appear only once
        // playback reports onPlayed.
        detailTV.setVisibility(GONE);
        fullScreenTV.setVisibility(GONE);
        screenView.setDetailVis(GONE);
        screenView.setFullScreenVis(GONE);
        setOnKeyListener(this);
        screenView.setSimplifyPlayerCallback(new SimplifyScaleScreenView.SimplifyPlayerCallback() {
            @Override
            public void onPlayed() {
                Logger.d(TAG, "onPlayed");
                posterIV.setVisibility(GONE);
                detailTV.setVisibility(VISIBLE);
                fullScreenTV.setVisibility(VISIBLE);
                // Only a focused tile shows the player's buttons. Full-screen starts as the
                // selected button so that a click right after playback begins goes full screen.
                if (hasFocus()) {
                    fullScreenTV.setSelected(true);
                    detailTV.setSelected(false);
                    screenView.onFullScreenBtnFocusChange(true);
                    screenView.onDetailBtnFocusChange(false);
                    screenView.setDetailVis(VISIBLE);
                    screenView.setFullScreenVis(VISIBLE);
                } else {
                    screenView.setDetailVis(GONE);
                    screenView.setFullScreenVis(GONE);
                }
            }

            @Override
            public void onPlayCompleted() {
                // Puts the tile back to its idle look: the poster is visible, and both button sets
                // are hidden and deselected.
                Logger.d(TAG, "onPlayCompleted");
                posterIV.setVisibility(VISIBLE);
                detailTV.setVisibility(GONE);
                fullScreenTV.setVisibility(GONE);
                fullScreenTV.setSelected(false);
                detailTV.setSelected(false);
                screenView.setDetailVis(GONE);
                screenView.setFullScreenVis(GONE);
                screenView.onFullScreenBtnFocusChange(false);
                screenView.onDetailBtnFocusChange(false);
            }

            @Override
            public void onChangeToSmallScreen() {

            }
        });
    }

    /**
     * Call this before setData, because setData uses these values only for loads made after they
     * are set.
     */
    public void setResize(int width, int height) {
        mResizeEnable = true;
        mWidth = width;
        mHeight = height;
    }

    /**
     * A null content is ignored, so the previous item, name and poster stay in place.
     */
    public void setData(HomeRecommendBean.Data.Content content, long channelListId) {
        if (content != null) {
            this.channelListId = channelListId;
            this.content = content;
            videoNameTV.setText(content.getName());
            screenView.setVideoText(content.getName());
            String imageUrl = HomeUtils.getHomeImageUrl(content, 0);
            if (!TextUtils.isEmpty(imageUrl)) {
                // The URL is kept as the view's tag so that setAlbumVisibility can reload the same
                // poster later without the item.
                posterIV.setTag(imageUrl);
                if (mResizeEnable) {
                    ImageRequest imageRequest =
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                                    .setResizeOptions(new ResizeOptions(mWidth, mHeight))
                                    .build();
                    FrescoUtil.setSupportGif(posterIV, imageUrl, imageRequest);
                } else {
                    FrescoUtil.setSupportGif(posterIV, imageUrl);
                }
            } else {
                posterIV.setTag(null);
                posterIV.setImageURI("");
            }
        }
    }

    /**
     * Nothing happens when the stored tag is null or empty. Passing true reloads the poster with
     * the same resize rule as setData, and passing false replaces the image through setImageURI.
     */
    public void setAlbumVisibility(boolean value) {
        String imageUrl = (String) posterIV.getTag();
        if (!TextUtils.isEmpty(imageUrl)) {
            if (value) {
                if (mResizeEnable) {
                    ImageRequest imageRequest =
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                                    .setResizeOptions(new ResizeOptions(mWidth, mHeight))
                                    .build();
                    FrescoUtil.setSupportGif(posterIV, imageUrl, imageRequest);
                } else {
                    FrescoUtil.setSupportGif(posterIV, imageUrl);
                }
            } else {
                posterIV.setImageURI("");
            }
        }
    }

    /**
     * Stores the geometry passed in and sets mIsScreenChange to mark that a geometry has been
     * supplied.
     */
    public void setScreenParameter(int w, int h, int left, int top, int right, int bottom) {
        mIsScreenChange = true;
        mScreenWidth = w;
        mScreenHeight = h;
        mScreenLeft = left;
        mScreenTop = top;
        mScreenRight = right;
        mScreenBottom = bottom;
    }

    /**
     * mIsPlaying is set before the attempt, so a second call does nothing until stopPlay runs. It
     * is reset only when screenView or content is null. albumId and tvVerId must parse as ints,
     * and any parse or JSON failure is caught and printed.
     */
    @Override
    public void startPlay() {
        if (!mIsPlaying) {
            AppLogger.d("startPlay...");
            mIsPlaying = true;
            if (screenView != null && content != null) {
                try {
                    Gson gson = new Gson();
                    HomeRecommendBean.Data.Content.Parameter parameter = gson.fromJson(content.getParameter(), HomeRecommendBean.Data.Content.Parameter.class);
                    if (parameter != null) {
                        screenView.setPlayParamsAndPlay(Integer.parseInt(parameter.albumId), Integer.parseInt(parameter.tvVerId), content.getDataType(), 0, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mIsPlaying = false;
            }
        }
    }

    /**
     * Only acts while mIsPlaying is true. It puts back the same idle state as onPlayCompleted
     * before it tells the player to stop.
     */
    @Override
    public void stopPlay() {
        if (mIsPlaying) {
            AppLogger.d("stopPlay...");
            mIsPlaying = false;
            if (screenView != null) {
                posterIV.setVisibility(VISIBLE);
                detailTV.setVisibility(GONE);
                fullScreenTV.setVisibility(GONE);
                fullScreenTV.setSelected(false);
                detailTV.setSelected(false);
                screenView.onFullScreenBtnFocusChange(false);
                screenView.onDetailBtnFocusChange(false);

                screenView.setDetailVis(GONE);
                screenView.setFullScreenVis(GONE);

                screenView.stopPlay();
            }
        }

    }

    /**
     * A hidden poster is the sign that playback is running, because onPlayed hides it. In that
     * case gaining focus shows the buttons with full-screen selected. Losing focus always hides
     * and deselects both button sets, whether or not playback is running.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (mFocusBorderView != null) {
                mFocusBorderView.setFocusView(v);
            }
            if(posterIV.getVisibility() != VISIBLE){
                detailTV.setVisibility(VISIBLE);
                fullScreenTV.setVisibility(VISIBLE);
                fullScreenTV.setSelected(true);
                detailTV.setSelected(false);
                screenView.onFullScreenBtnFocusChange(true);
                screenView.onDetailBtnFocusChange(false);
                screenView.setDetailVis(VISIBLE);
                screenView.setFullScreenVis(VISIBLE);
            }
            FocusUtil.setFocusAnimator(v, mFocusBorderView, 1.0f);
        } else {
            if (mFocusBorderView != null) {
                mFocusBorderView.setUnFocusView(v);
            }
            detailTV.setVisibility(GONE);
            fullScreenTV.setVisibility(GONE);
            fullScreenTV.setSelected(false);
            detailTV.setSelected(false);
            screenView.onFullScreenBtnFocusChange(false);
            screenView.onDetailBtnFocusChange(false);
            screenView.setDetailVis(GONE);
            screenView.setFullScreenVis(GONE);
            FocusUtil.setUnFocusAnimator(v);
        }
    }

    /**
     * Left/right are consumed only when they move the selection between the two buttons. Example:
     * with full-screen selected, Right selects detail and returns true. A second Right finds
     * full-screen unselected, returns false, and the default focus search moves off the tile.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
               if(detailTV.isSelected()){
                   fullScreenTV.setSelected(true);
                   detailTV.setSelected(false);
                   screenView.onFullScreenBtnFocusChange(true);
                   screenView.onDetailBtnFocusChange(false);
                   return true;
               }
            }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                if(fullScreenTV.isSelected()){
                    detailTV.setSelected(true);
                    fullScreenTV.setSelected(false);
                    screenView.onFullScreenBtnFocusChange(false);
                    screenView.onDetailBtnFocusChange(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The selection flags count only while their button is visible, so a click on an idle tile
     * always falls through to the last branch. The detail branch passes -1L as the list id, and
     * the plain click passes channelListId.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(this)) {
            if (fullScreenTV.getVisibility() == VISIBLE && fullScreenTV.isSelected()) {
                screenView.setFullScreen(true);
                RequestManager.getInstance().onClickFullScreen(channelListId);
            } else if (detailTV.getVisibility() == VISIBLE && detailTV.isSelected()) {
                HomeViewJump.clickAlbum(getContext(), content, -1L);
                RequestManager.getInstance().onClickDetail(channelListId);
            } else {
                HomeViewJump.clickAlbum(getContext(), content, channelListId);
            }
        }
    }

    public void setFocusBorderView(FocusBorderView focusView) {
        mFocusBorderView = focusView;
    }
}
