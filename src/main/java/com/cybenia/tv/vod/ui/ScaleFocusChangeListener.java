/*
 * Shared focus listener that scales a focused view through FocusUtil, attaches or detaches the
 * optional FocusBorderView, and scrolls a caption TextView stored as the view's tag. After its own
 * handling it forwards each change to an optional FocusCallback.
 */
package com.cybenia.tv.vod.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.view.FocusBorderView;

public class ScaleFocusChangeListener implements View.OnFocusChangeListener {

    public FocusBorderView mFocusBorderView;
    /**
     * Scale applied on focus; it can be changed with setScale before focus events arrive.
     */
    public float mScale = 1.07f;
    private FocusCallback mFocusCallback;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only a TextView tag is treated as a caption to scroll. Views without a tag, or with a
        // tag of another type, just get the scale and border handling.
        if (v.getTag() != null && v.getTag() instanceof TextView) {
            ((TextView) v.getTag()).setSelected(hasFocus);
            if (hasFocus) {
                ((TextView) v.getTag()).setMarqueeRepeatLimit(-1);
                ((TextView) v.getTag()).setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                ((TextView) v.getTag()).setEllipsize(TextUtils.TruncateAt.END);
            }
        }
        if (hasFocus) {
            if (mFocusBorderView != null) {
                mFocusBorderView.setFocusView(v);
            }
            FocusUtil.setFocusAnimator(v, mFocusBorderView, mScale);
        } else {
            if (mFocusBorderView != null) {
                mFocusBorderView.setUnFocusView(v);
            }
            FocusUtil.setUnFocusAnimator(v);
        }
        // The callback runs after the animation and border updates, so callers observe the already
        // updated state.
        if (mFocusCallback != null) {
            mFocusCallback.onFocusChange(v, hasFocus);
        }
    }

    public void setScale(float scale) {
        this.mScale = scale;
    }

    public void setFocusBorderView(FocusBorderView focusBorderView) {
        this.mFocusBorderView = focusBorderView;
    }

    public FocusBorderView getFocusBorderView() {
        return mFocusBorderView;
    }

    public void setFocusCallback(FocusCallback mFocusCallback) {
        this.mFocusCallback = mFocusCallback;
    }

    public interface FocusCallback {
        void onFocusChange(View v,boolean hasFocus);
    }
}
