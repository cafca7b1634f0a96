/*
 * A single focusable key of the T9 keypad. It inflates a two-line label, shows a digit over its
 * letters (or both on one line when the top text contains "0"), and sends the pressed text to an
 * OnClickTNineKeyboardListener. initData, setOnClickTNineKeyboardListener and setFocusBorderView
 * are expected after construction: without a listener clicks do nothing, and without a border view
 * focus changes draw nothing.
 */
package com.cybenia.tv.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.SearchInputActivity;
import com.cybenia.tv.vod.utils.FocusUtil;

public class TNineKeyboardItemView2 extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener{
    private TextView topTV;
    private TextView bottomTV;
    private SearchInputActivity.OnClickTNineKeyboardListener mOnClickTNineKeyboardListener;
    private FocusBorderView focusBorderView;
    private int index;
    public TNineKeyboardItemView2(Context context) {
        super(context);
        initUI(context);
    }

    public TNineKeyboardItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public TNineKeyboardItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    /**
     * Shared by all three constructors. The view handles its own clicks and focus, and the layout
     * is inflated into this view so the two labels can be found among its children.
     */
    private void initUI(Context context) {
        setGravity(Gravity.CENTER);
        setFocusable(true);
        setOnClickListener(this);
        setOnFocusChangeListener(this);
        LayoutInflater.from(context).inflate(R.layout.tnine_keyboard_item2_layout, this, true);
        topTV = (TextView) findViewById(R.id.topTV);
        bottomTV = (TextView) findViewById(R.id.bottomTV);
    }

    /**
     * Stores the zero-based position for click reporting and fills the labels, e.g. ("2","ABC")
     * puts "2" above "ABC", while ("0","1") shows "0 | 1" with bottomTV hidden. preData must not
     * be null.
     */
    public void initData(int index, String preData, String lastData) {
        this.index = index;
        if (preData.contains("0")) {
            topTV.setText(preData + " | " + lastData);
            bottomTV.setVisibility(View.GONE);
        } else {
            topTV.setText(preData);
            bottomTV.setText(lastData);
            bottomTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches either label, e.g. "B" finds the "2" over "ABC" key; an empty string matches every
     * key.
     */
    public boolean hasContent(String content) {
        return (topTV.getText().toString().contains(content) || bottomTV.getText().toString().contains(content));
    }


    public void setOnClickTNineKeyboardListener(SearchInputActivity.OnClickTNineKeyboardListener mOnClickTNineKeyboardListener) {
        this.mOnClickTNineKeyboardListener = mOnClickTNineKeyboardListener;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickTNineKeyboardListener != null) {
            // The combined key sends "01" instead of its displayed "0 | 1"; other keys send digit
            // plus letters, e.g. "2ABC".
            if (topTV.getText().toString().contains("0")) {
                mOnClickTNineKeyboardListener.onClickTNineKeyboard("01");
            } else
                mOnClickTNineKeyboardListener.onClickTNineKeyboard(topTV.getText().toString() + bottomTV.getText().toString());
            // index is zero-based, so the first key is reported as 1.
            RequestManager.getInstance().onClickSearchT9Item(index + 1);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (focusBorderView != null) {
                focusBorderView.setFocusView(v);
                FocusUtil.setFocusAnimator(v, focusBorderView, 1f);
            }
        } else {
            if (focusBorderView != null) {
                focusBorderView.setUnFocusView(v);
            }
        }
    }

    public void setFocusBorderView(FocusBorderView focusView) {
        this.focusBorderView = focusView;
    }
}
