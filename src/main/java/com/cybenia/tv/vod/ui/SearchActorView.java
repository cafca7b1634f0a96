/*
 * Shows one hot-search actor as a focusable tile, with a Fresco-loaded picture, a name and a focus
 * icon. setUI stores the data bean as the view's tag, and onClick reads it back from there to
 * start a search through SearchUtil. Focus handling scales the tile, shows the icon and scrolls
 * the name. setIndex marks the first tile in a row so that a left key press there is passed to
 * SearchInputActivity.
 */
package com.cybenia.tv.vod.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.SearchInputActivity;
import com.cybenia.tv.vod.lib.model.HotSearchNew;
import com.cybenia.tv.vod.utils.SearchUtil;

public class SearchActorView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {
    private SimpleDraweeView simpleDraweeView;
    private TextView actorTV;
    /**
     * Position in the row; only index 0 changes how the left key is handled.
     */
    private int childIndex;
    private ImageView focusedIconIV;

    public SearchActorView(Context context) {
        super(context);
        initUI(context);
    }

    public SearchActorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public SearchActorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI(context);
    }

    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.search_no_input_adapter_actor_layout_item, this, true);
        simpleDraweeView = (SimpleDraweeView) findViewById(R.id.simple_drawee_view);
        focusedIconIV = (ImageView) findViewById(R.id.serach_voice_focused_icon_iv);
        actorTV = (TextView) findViewById(R.id.hot_search_actor_name_tv);
        setFocusable(true);
        setOnClickListener(this);
        setOnFocusChangeListener(this);
    }

    public void setIndex(int index) {
        this.childIndex = index;
    }

    /**
     * 设置ui
     *
     * @param actorData
     */
    public void setUI(HotSearchNew.DataBean actorData) {
        if (actorData != null) {
            // The tag is the only place the bean is kept; onClick depends on it being a
            // HotSearchNew.DataBean. A null actorData leaves the tag and images unchanged.
            setTag(actorData);
            ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder()
                    .build();
            Uri uri = Uri.parse(actorData.getPic());
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setImageDecodeOptions(decodeOptions)
                    .setAutoRotateEnabled(true)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)//渐进式加载
                    .setResizeOptions(new ResizeOptions(getContext().getResources().getDimensionPixelSize(R.dimen.x205), getContext().getResources().getDimensionPixelSize(R.dimen.x205)))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(simpleDraweeView.getController())
                    .setImageRequest(request)
                    .build();
            simpleDraweeView.setController(controller);
            SearchUtil.showSearchTitle(actorData, actorTV);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // A missing or wrongly typed tag causes a ClassCastException or failure inside
            // jumpSearch, which is caught so the click does nothing.
            HotSearchNew.DataBean actorData = (HotSearchNew.DataBean) v.getTag();
            SearchUtil.jumpSearch(v.getContext(), actorData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first tile sends a left key to the activity, which decides whether it consumes
        // the event. The context must be a SearchInputActivity, or the cast throws.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && childIndex == 0) {
            return ((SearchInputActivity) getContext()).onPressLeftKeyRequestFocus(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            focusedIconIV.setVisibility(VISIBLE);
            setViewOnFocusAnim();
            setTVOnFocus(actorTV);
        } else {
            focusedIconIV.setVisibility(GONE);
            setViewUnFocusAnim();
            setTVUnFocus(actorTV);
        }
    }

    private void setViewOnFocusAnim() {
        // Scales from 1.0 to 1.07 over 300 ms. The unfocus animation below starts from the current
        // scale, so losing focus in mid-animation shrinks smoothly without a jump.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.07f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.07f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.start();
    }

    private void setViewUnFocusAnim() {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 1.0f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.start();
    }

    private void setTVOnFocus(TextView textView) {
        textView.setSelected(true);
        // Selected state plus a repeat limit of -1 keep a long name scrolling for as long as the
        // tile has focus.
        textView.setMarqueeRepeatLimit(-1);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    private void setTVUnFocus(TextView textView) {
        textView.setSelected(false);
        // Deselecting stops the marquee and a trailing ellipsis shortens long names again.
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
