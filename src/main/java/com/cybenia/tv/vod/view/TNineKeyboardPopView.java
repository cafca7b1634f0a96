/*
 * A popup row of buttons that lets the user pick one character from a T9 key. Every direct child
 * of the inflated layout is taken as a Button, in child order, into buttonList. show fills and
 * arranges the buttons for a character string and focuses the button at index 2. A click passes
 * the button text to the TNinePopLayoutListener and logs it; releasing Back passes the text of the
 * focused button to onPressBack.
 */
package com.cybenia.tv.vod.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.SearchInputActivity;
import com.cybenia.tv.vod.lib.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class TNineKeyboardPopView extends RelativeLayout implements View.OnClickListener, View.OnKeyListener{
    private List<Button> buttonList = new ArrayList<>();
    private SearchInputActivity.TNinePopLayoutListener tNinePopLayoutListener;
    private static final String TAG = TNineKeyboardPopView.class.getSimpleName();
    public TNineKeyboardPopView(Context context) {
        super(context);
        init(context);
    }

    public TNineKeyboardPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public TNineKeyboardPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tnine_keyboard_pop_view, this, true);
        for (int i = 0; i < getChildCount(); i++) {
            Button button = (Button) getChildAt(i);
            button.setOnClickListener(this);
            button.setOnKeyListener(this);
            buttonList.add(button);
        }
    }

    @Override
    public void onClick(View v) {
        if (tNinePopLayoutListener != null) {
            tNinePopLayoutListener.onPressButton(((Button)v).getText().toString());
            RequestManager.getInstance().onClickSearchT9PopItem(((Button)v).getText().toString());
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back is consumed on key down, so only the release reaches the listener. Without a
        // listener the release is not consumed and falls through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
            if (tNinePopLayoutListener != null) {
                tNinePopLayoutListener.onPressBack(((Button)v).getText().toString());
                return true;
            }
        }
        return false;
    }

    /**
     * Needs at least five buttons and no more characters than buttons. For two characters, buttons
     * 2 and 3 carry them and the others are hidden. Button 2 pins its left, up and down focus on
     * itself. For example "AB" puts "A" on button 2 and "B" on button 3.
     */
    public void show(String num) {
        int Num;
        // Null or empty input is only logged, and the buttons keep their previous text and
        // visibility.
        if (TextUtils.isEmpty(num)) {
            Logger.e(TAG, "content is null");
        } else {
            Num = num.length();
            if (Num == 2) {
                buttonList.get(0).setVisibility(INVISIBLE);
                buttonList.get(1).setVisibility(INVISIBLE);
                buttonList.get(4).setVisibility(INVISIBLE);
                buttonList.get(2).setVisibility(VISIBLE);
                buttonList.get(3).setVisibility(VISIBLE);
                buttonList.get(2).setText(String.valueOf(num.charAt(0)));
                buttonList.get(3).setText(String.valueOf(num.charAt(1)));
                buttonList.get(2).setNextFocusLeftId(buttonList.get(2).getId());
                buttonList.get(2).setNextFocusUpId(buttonList.get(2).getId());
                buttonList.get(2).setNextFocusDownId(buttonList.get(2).getId());
                buttonList.get(2).requestFocus();
            } else {
                for (int i = 0; i < Num; i++) {
                    buttonList.get(i).setVisibility(VISIBLE);
                    buttonList.get(i).setText(String.valueOf(num.charAt(i)));
                }
                // INVISIBLE rather than GONE, so the hidden buttons keep their layout space and
                // the visible ones do not shift.
                for (int i = Num; i < buttonList.size(); i++)
                    buttonList.get(i).setVisibility(INVISIBLE);
                // Undoes the self-pinning from the two-character case, so left leads to button 1
                // and up leads to button 0.
                buttonList.get(2).setNextFocusLeftId(buttonList.get(1).getId());
                buttonList.get(2).setNextFocusUpId(buttonList.get(0).getId());
                // Down stays on button 2 for four characters and moves to button 4 for five. With
                // three characters, any down target set earlier is kept.
                if (Num == 4)
                    buttonList.get(2).setNextFocusDownId(buttonList.get(2).getId());
                else if (Num == 5)
                    buttonList.get(2).setNextFocusDownId(buttonList.get(4).getId());
                buttonList.get(2).requestFocus();
            }
        }
    }

    public void settTNinePopLayoutListener(SearchInputActivity.TNinePopLayoutListener tNinePopLayoutListener) {
        this.tNinePopLayoutListener = tNinePopLayoutListener;
    }
}
