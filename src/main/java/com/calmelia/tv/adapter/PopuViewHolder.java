/*
 * Holds the one text view of a filter row, with no behaviour.
 */
package com.calmelia.tv.adapter;

import android.widget.TextView;

/**
 * 筛选列表项的控件
 */
class PopuViewHolder {
    TextView textView;
}
