/*
 * An overlay on a translucent dark background that shows the text typed so far above a
 * TNineKeyboardPopView offering the characters of one key. show sets both parts together,
 * setContentTV appends a chosen character, and the button listener is passed straight to the inner
 * view.
 */
package com.cybenia.tv.vod.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.SearchInputActivity;

public class TNineKeyboardPopLayout extends RelativeLayout{
    private TextView popContentTV;
    private TNineKeyboardPopView tNineKeyboardPopView;

    public TNineKeyboardPopLayout(Context context) {
        super(context);
        initUI(context);
    }

    public TNineKeyboardPopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public TNineKeyboardPopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    private void initUI(Context context) {
        setBackgroundColor(Color.parseColor("#c0000000"));
        LayoutInflater.from(context).inflate(R.layout.tnine_keyboard_pop_layout, this, true);
        popContentTV = (TextView) findViewById(R.id.search_pop_tv);
        tNineKeyboardPopView = (TNineKeyboardPopView) findViewById(R.id.tnine_keyboard_pop_view);
    }

    /**
     * lastProgram is the key's character string; the pop view arranges one button per character.
     */
    public void show(String inputTVContent, String lastProgram) {
        popContentTV.setText(inputTVContent);
        tNineKeyboardPopView.show(lastProgram);
    }

    /**
     * Appends rather than replaces, e.g. "AB" plus "C" shows "ABC".
     */
    public void setContentTV(String conntent) {
        popContentTV.setText(popContentTV.getText().toString() + conntent);
    }

    public void settTNinePopLayoutListener(SearchInputActivity.TNinePopLayoutListener tNinePopLayoutListener) {
        tNineKeyboardPopView.settTNinePopLayoutListener(tNinePopLayoutListener);
    }
}
