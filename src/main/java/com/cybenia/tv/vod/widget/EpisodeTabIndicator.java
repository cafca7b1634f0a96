package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Episode range tabs of the player's episode window; the same strip as EpisodeHorzTabView.
 */
public class EpisodeTabIndicator extends EpisodeHorzTabView {

    public EpisodeTabIndicator(Context context) {
        super(context);
    }

    public EpisodeTabIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
