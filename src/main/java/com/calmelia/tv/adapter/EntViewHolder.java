/*
 * Field-only holder for a poster cell, visible only inside the adapter package.
 */
package com.calmelia.tv.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 海报网格项的控件：海报、海报背景、标题
 */
class EntViewHolder {
    ImageView imageView;
    LinearLayout imageBg;
    TextView titleView;
}
