/*
 * Names the carousel channel for a card. It prefers the channel saved through
 * Util.getCarouselPlayerLastChannelInSmallScreen over the content passed in. setData resolves a
 * LoopChannelsEntity in one of two ways: by parsing that saved JSON, or by building it from a
 * type-15 content's JSON parameter. It then prints "order name" and the comment, and
 * updateBottomChannelInfo can overwrite those lines later. A click reports the resolved channel id
 * through the callback set with setClickCallback. Focus changes move the shared FocusBorderView.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.fragment.HomeCarouselFragment;
import com.cybenia.tv.vod.lib.model.CarouselChannel;
import com.cybenia.tv.vod.lib.model.HomeRecommendBean;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.model.HomeCarouseParameterModel;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.view.FocusBorderView;

public class HomeCarouseVideoView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
    private final static String TAG = HomeCarouseVideoView.class.getSimpleName();
    private View staticCarouseCover;
    private SimpleDraweeView posterIV;
    private TextView videoNameTV;
    private TextView subTitleTV;
    private FocusBorderView mFocusBorderView;
    private boolean mIsScreenChange = false;
    private long channelListId;

    HomeCarouselFragment.CardViewClickCallback clickCallback;

    /**
     * The resolved channel is kept across setData calls. When neither source yields a channel, the
     * previous one stays and its text is drawn again.
     */
    CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity channelsEntity;
    Gson gson = new Gson();
    private int mScreenWidth;
    private int mScreenHeight;
    private int mScreenLeft;
    private int mScreenTop;
    private int mScreenRight;
    private int mScreenBottom;

    public HomeCarouseVideoView(Context context) {
        super(context);
        init(context);
    }

    public HomeCarouseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeCarouseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.recommend_item_selector);
        LayoutInflater.from(context).inflate(R.layout.home_carouse_video_view, this, true);

        // FOCUS_AFTER_DESCENDANTS lets any focusable child take focus first; the card itself gets
        // focus only if no child takes it.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Children may draw past this view's padding and bounds.
        setClipToPadding(false);
        setClipChildren(false);

        staticCarouseCover = findViewById(R.id.static_carouse_video_cover);
        videoNameTV = findViewById(R.id.carouse_titleTV);
        posterIV = findViewById(R.id.posterIV);
        subTitleTV = findViewById(R.id.carouse_subTitleTV);

        staticCarouseCover.setVisibility(VISIBLE);

        setFocusable(true);
        setOnClickListener(this);
        setOnFocusChangeListener(this);

        setOnKeyListener(this);
    }

    public void setData(HomeRecommendBean.Data.Content content, long channelListId) {
        // The saved JSON takes priority. When it is non-empty, content is not used at all, not
        // even checked for null.
        String lastChannelStr = Util.getCarouselPlayerLastChannelInSmallScreen(getContext());
        this.channelListId = channelListId;
        if (!TextUtils.isEmpty(lastChannelStr)) {
            channelsEntity = gson.fromJson(lastChannelStr, CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity.class);
        } else {
            if (content == null) {
                return;
            }
            int contentType = Integer.parseInt(content.getType());
            // type 15: carousel channel described by the JSON parameter
            if (contentType == 15) {
                // A new entity is created before parsing. If the parameter JSON throws or yields
                // null, the entity still exists and is drawn below with whatever fields were set.
                channelsEntity = new CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity();
                try {
                    Gson gson = new Gson();
                    HomeCarouseParameterModel carouseParameterModel = gson.fromJson(content.getParameter(),
                            HomeCarouseParameterModel.class);
                    if (carouseParameterModel != null) {
                        // An empty id or order becomes 0. A non-numeric one throws into the catch,
                        // so the setters after it are skipped for this entity. Example: order "5"
                        // and name "Movies" draw "5 Movies".
                        channelsEntity.setId(TextUtils.isEmpty(carouseParameterModel.getLoopChannelId()) ? 0 : Integer.parseInt(carouseParameterModel.getLoopChannelId()));
                        channelsEntity.setOrder(TextUtils.isEmpty(carouseParameterModel.getOrder()) ? 0 : Integer.parseInt(carouseParameterModel.getOrder()));
                        channelsEntity.setName(content.getName());
                        channelsEntity.setComment(carouseParameterModel.getComment());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (channelsEntity == null) {
            return;
        }
        String videoName = channelsEntity.getOrder() + " " + channelsEntity.getName();
        // A null or empty comment shows as an empty subtitle.
        String subTitle = TextUtils.isEmpty(channelsEntity.getComment()) ? "" : channelsEntity.getComment();
        videoNameTV.setText(videoName);
        subTitleTV.setText(subTitle);
    }

    /**
     * Overwrites the two text lines without touching channelsEntity, so a click still reports the
     * channel that setData resolved.
     */
    public void updateBottomChannelInfo(String videoName, String subTitle) {
        videoNameTV.setText(videoName);
        subTitleTV.setText(subTitle);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (mFocusBorderView != null) {
                mFocusBorderView.setFocusView(v);
            }
            FocusUtil.setFocusAnimator(v, mFocusBorderView, 1.0F);
        } else {
            if (mFocusBorderView != null) {
                mFocusBorderView.setUnFocusView(v);
            }
            FocusUtil.setUnFocusAnimator(v);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return false;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return false;
                default:
                    return false;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The click reports only the channel id. Nothing happens until both a callback and a
        // channel are set.
        if (v.equals(this) && clickCallback != null && channelsEntity != null) {
            clickCallback.onClick(channelsEntity.getId());
        }
    }

    public void setFocusBorderView(FocusBorderView borderView) {
        mFocusBorderView = borderView;
    }

    public View getFocusBorderView() {
        return mFocusBorderView;
    }

    public void setClickCallback(HomeCarouselFragment.CardViewClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
