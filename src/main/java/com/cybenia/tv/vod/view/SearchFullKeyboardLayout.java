/*
 * Full on-screen search keyboard laid out as a table of rows. Every Button in the rows forwards
 * its label to a listener, which the activity registers through setOnClickFullKeyboardListener.
 * Each click is also logged. Focus changes move a shared border view around the keys when one has
 * been set.
 */
package com.cybenia.tv.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.SearchInputActivity;
import com.cybenia.tv.vod.utils.FocusUtil;

public class SearchFullKeyboardLayout extends TableLayout implements View.OnClickListener, View.OnFocusChangeListener{
    private SearchInputActivity.OnClickFullKeyboardListener onClickFullKeyboardListener;

    private FocusBorderView focusBorderView;


    /**
     * Looks only at the direct children of each row, so keys nested deeper, or keys that are not
     * Buttons, get no listeners.
     */
    private void initUI(Context context){
        LayoutInflater.from(context).inflate(R.layout.search_full_keyboard_layout,this,true);
        for (int i=0;i<getChildCount();i++){
            ViewGroup tableRow = (ViewGroup) (this.getChildAt(i));
            for (int j=0;j<tableRow.getChildCount();j++){
                if (tableRow.getChildAt(j) instanceof Button){
                    tableRow.getChildAt(j).setOnClickListener(this);
                    tableRow.getChildAt(j).setOnFocusChangeListener(this);
                }
            }
        }
    }


    public void setOnClickFullKeyboardListener(SearchInputActivity.OnClickFullKeyboardListener onClickFullKeyboardListener) {
        this.onClickFullKeyboardListener = onClickFullKeyboardListener;
    }

    public SearchFullKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public SearchFullKeyboardLayout(Context context) {
        super(context);
        initUI(context);
    }

    /**
     * With no listener set, a click does nothing at all, and it is not logged either. The pressed
     * key's text is passed on as is.
     */
    @Override
    public void onClick(View v) {
        if (onClickFullKeyboardListener != null) {
            String t = ((Button) v).getText().toString();
            onClickFullKeyboardListener.onClickFullKeyboard(((Button) v).getText().toString());
            RequestManager.getInstance().onClickSearchFullkeyboardItem(t);
        }
    }

    /**
     * Scaling runs only when a border view exists. On blur, only the border is told, and no
     * unfocus animator runs here.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (focusBorderView != null){
                focusBorderView.setFocusView(v);
                FocusUtil.setFocusAnimator(v, focusBorderView,1.0f);
            }
        }else {
            if (focusBorderView != null){
                focusBorderView.setUnFocusView(v);
            }
        }
    }
    public void setFocusBorderView(FocusBorderView focusBorderView){
        this.focusBorderView = focusBorderView;
    }

}
