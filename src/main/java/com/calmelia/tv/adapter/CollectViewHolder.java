/*
 * Plain holder with no behaviour; its package-private fields are visible only inside the adapter
 * package.
 */
package com.calmelia.tv.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 我的看点网格项的控件：海报、标题、删除标记、外层容器
 */
class CollectViewHolder {
    ImageView imageView;
    TextView titleView;
    ImageView deleteView;
    LinearLayout layout;
}
