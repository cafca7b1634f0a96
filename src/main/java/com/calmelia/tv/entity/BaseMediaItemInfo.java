package com.calmelia.tv.entity;

import android.text.SpannableString;

/**
 * A media item as the record lists show it (favourite, play history, subscription).
 */
public interface BaseMediaItemInfo {

    String getMediaId();

    String getPosterUrl();

    String getName();

    String getDescription();

    int getOrder();

    int getCid();

    String getTime();

    String getTimeOrTotalSet();

    SpannableString getNameColor();

    String getAlbumName();
}
