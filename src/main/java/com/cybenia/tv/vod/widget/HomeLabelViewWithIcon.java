/*
 * Shows a content name on a focusable label tile inflated from home_label_view_with_icon, and
 * reacts to focus with the shared border and the FocusUtil animations. setData only writes the
 * name text. The icon view is looked up but is never changed by this class, and clicks do nothing.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.HomeRecommendBean;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.view.FocusBorderView;

public class HomeLabelViewWithIcon extends RelativeLayout implements
        View.OnClickListener, View.OnFocusChangeListener {

    private ImageView iconIV;
    private TextView contentTV;
    private FocusBorderView mFocusBorderView;

    public HomeLabelViewWithIcon(Context context) {
        super(context);
        init(context);
    }

    public HomeLabelViewWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeLabelViewWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root with attach set to true puts the layout's children directly
        // under this RelativeLayout. That is why the findViewById calls below find them on this
        // view.
        LayoutInflater.from(context).inflate(R.layout.home_label_view_with_icon, this, true);
        setGravity(Gravity.CENTER);
        iconIV = (ImageView) findViewById(R.id.iconIV);
        contentTV = (TextView) findViewById(R.id.contentTV);

        setOnClickListener(this);
        setOnFocusChangeListener(this);
        setFocusable(true);
        setBackgroundResource(R.drawable.recommend_item_selector);
    }

    /**
     * A null content leaves the text that was shown before.
     */
    public void setData(HomeRecommendBean.Data.Content content) {
        if (content != null) {
            contentTV.setText(content.getName());
        }
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * When focused, the optional border view is pointed at this tile and FocusUtil runs the enter
     * animation. On focus loss the border is released and the leave animation runs.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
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
     * The border is only used from the next focus change onward.
     */
    public void setFocusBorderView(FocusBorderView focusView) {
        mFocusBorderView = focusView;
    }
}
