/*
 * Builds the T9 keypad from the keys declared in its inflated layout and gives each child its
 * index and a pair of labels from KEYBOARD_NUM. It then hands the click listener and focus border
 * view to every child, and it can move focus to the key holding a given character. Every direct
 * child is cast to TNineKeyboardItemView2, and at most nine children fit the eighteen labels; a
 * tenth would index past the array.
 */
package com.cybenia.tv.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.SearchInputActivity;

import java.util.ArrayList;
import java.util.List;

public class TNineKeyboardLayout extends RelativeLayout {
    private List<TNineKeyboardItemView2> tNineKeyboardItemView2List;
    /**
     * Read two at a time: child i gets entries 2i and 2i+1, so child 0 gets "0","1" and child 3
     * gets "4","GHI".
     */
    private static final String[] KEYBOARD_NUM = {"0", "1", "2", "ABC", "3", "DEF", "4", "GHI", "5", "JKL", "6", "MNO", "7", "PQRS", "8", "TUV", "9", "WXYZ"};
    private SearchInputActivity.OnClickTNineKeyboardListener mOnClickTNineKeyboardListener;
    public TNineKeyboardLayout(Context context) {
        super(context);
        init(context);
    }

    public TNineKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TNineKeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tnine_keyboard_layout, this, true);
        tNineKeyboardItemView2List = new ArrayList<>();
        for(int i = 0; i < getChildCount(); i++) {
            TNineKeyboardItemView2 tNineKeyboardItemView2 = (TNineKeyboardItemView2) getChildAt(i);
            tNineKeyboardItemView2.initData(i, KEYBOARD_NUM[i*2], KEYBOARD_NUM[i*2+1]);
            // The constructor runs this while the listener field is still null, so keys are only
            // wired once setOnClickTNineKeyboardListener is called.
            tNineKeyboardItemView2.setOnClickTNineKeyboardListener(mOnClickTNineKeyboardListener);
            tNineKeyboardItemView2List.add(tNineKeyboardItemView2);
        }
    }

    public void setInitFocus() {
        // Child index 4, which the labels above make the "5" over "JKL" key; the layout needs at
        // least five children.
        getChildAt(4).requestFocus();
    }

    /**
     * Focuses the first child, in child order, whose labels contain lastKey, and leaves focus
     * unchanged when none match. For example "1" matches child 0, whose text is "0 | 1".
     */
    public void setFocusView(String lastKey) {
        for(int i = 0; i < getChildCount(); i++) {
            TNineKeyboardItemView2 tNineKeyboardItemView2 = (TNineKeyboardItemView2) getChildAt(i);
            if (tNineKeyboardItemView2.hasContent(lastKey)) {
                tNineKeyboardItemView2.requestFocus();
                break;
            }
        }
    }

    public void setOnClickTNineKeyboardListener(SearchInputActivity.OnClickTNineKeyboardListener mOnClickTNineKeyboardListener) {
        this.mOnClickTNineKeyboardListener = mOnClickTNineKeyboardListener;
        for(int i = 0; i < getChildCount(); i++) {
            TNineKeyboardItemView2 tNineKeyboardItemView2 = (TNineKeyboardItemView2) getChildAt(i);
            tNineKeyboardItemView2.setOnClickTNineKeyboardListener(mOnClickTNineKeyboardListener);
        }
    }

    public void setFocusBorderView(FocusBorderView focusView) {
        for (int i = 0; i < getChildCount(); i++) {
            TNineKeyboardItemView2 tNineKeyboardItemView2 = (TNineKeyboardItemView2) getChildAt(i);
            tNineKeyboardItemView2.setFocusBorderView(focusView);
        }
    }
}
