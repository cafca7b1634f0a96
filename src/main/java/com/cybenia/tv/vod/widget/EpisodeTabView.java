package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Episode range tabs of the older detail screen, whose pages are EpisodePagerAdapter fragments;
 * keys leave the strip by ordinary focus search.
 */
public class EpisodeTabView extends EpisodeHorzTabView {

    public EpisodeTabView(Context context) {
        super(context);
        setTabShadowIV(new ImageView(context));
    }

    public EpisodeTabView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTabShadowIV(new ImageView(context));
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
