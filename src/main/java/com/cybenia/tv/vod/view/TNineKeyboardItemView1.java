/*
 * Single focusable, clickable key cell for a nine-key keyboard. It is centered and inflated from
 * its own layout, with a text row on top and an image below. The text row is fixed to "0 | 1", and
 * the image view is looked up but given no content here.
 */
package com.cybenia.tv.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybenia.tv.vod.R;

public class TNineKeyboardItemView1 extends RelativeLayout implements View.OnClickListener{

    private TextView topTV;
    private ImageView bottomIV;

    public TNineKeyboardItemView1(Context context) {
        super(context);
        init(context);
    }

    public TNineKeyboardItemView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TNineKeyboardItemView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Gravity, focusability and the click listener are set before inflation. Inflating with
     * attachToRoot true makes the layout's views children of this cell, so findViewById can find
     * them directly.
     */
    private void init(Context context){
        setGravity(Gravity.CENTER);

        setFocusable(true);
        setOnClickListener(this);

        LayoutInflater.from(context).inflate(R.layout.tnine_keyboard_item1_layout, this, true);
        topTV = (TextView) findViewById(R.id.topTV);
        bottomIV = (ImageView) findViewById(R.id.bottomIV);

        topTV.setText("0 | 1");
    }


    @Override
    public void onClick(View v) {

    }
}
