package com.cybenia.tv.vod;

import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/**
 * A TV box has no touch screen, so its views are never in touch mode, also before they are
 * attached (Robolectric's framework resources say otherwise, which made a requestFocus() in
 * onCreate fail where the box honours it).
 */
@Implements(View.class)
public class ShadowTvView extends ShadowView {

    @Implementation
    protected static boolean isInTouchMode() {
        return false;
    }
}
