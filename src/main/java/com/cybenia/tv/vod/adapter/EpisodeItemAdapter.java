package com.cybenia.tv.vod.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Episode grid of the older player's episode window; its listener is the player.
 */
public class EpisodeItemAdapter {

    public interface OnEpisodeItemViewKeyListener {
        void onEpisodeOnClick(ViewGroup parent, View view, int position);

        void onEpisodeKeyDown();

        void onEpisodeItemFocused(AdapterView<?> parent, View view, int position, long id);

        void onEpisodeDialogDismiss();
    }
}
