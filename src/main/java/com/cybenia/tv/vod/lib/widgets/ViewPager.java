/*
 * Subclass of the support-library ViewPager that adds no behaviour of its own, only the two
 * standard constructors.
 */
package com.cybenia.tv.vod.lib.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
