/*
 * Keeps the value list and the index shown. Setters and key handling all redraw through
 * updateValueView, which puts the value between arrows, or shows nothing when the index is out of
 * range. Listeners sit in lists without duplicates and are called in the order they were added.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybenia.tv.vod.lib.model.FilterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One filter column of the older grid screen: the filter's name and its chosen value. UP/DOWN
 * step through the values (wrapping) and report onChanged; BACK or MENU report onExit.
 */
public class CustomWheelView extends LinearLayout {

    public interface OnScrollListener {
        void onChanged();
    }

    public interface OnExitListener {
        void onExit();
    }

    private TextView mLabelView;
    private TextView mValueView;
    /**
     * Never null, since setFilterDater turns null into an empty list. While it is empty, UP and
     * DOWN go to the default handling.
     */
    private List<FilterBean.DataEntity.CateValuesEntity> mValues = new ArrayList<>();
    /**
     * Not clamped: setValue may store any index, and the value text is then blank until a key
     * brings it back into range.
     */
    private int mCurrentItem;
    private List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private List<OnExitListener> mExitListeners = new ArrayList<>();

    public CustomWheelView(Context context) {
        this(context, null);
    }

    public CustomWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Focusable, so the key callbacks below receive events directly.
        setFocusable(true);
        mLabelView = new TextView(context);
        mValueView = new TextView(context);
        mValueView.setGravity(Gravity.CENTER);
        addView(mLabelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the value all the width the label leaves.
        addView(mValueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setLabel(String label) {
        mLabelView.setText(label);
    }

    public void setFilterDater(List<FilterBean.DataEntity.CateValuesEntity> values) {
        // The index is not reset, so an index beyond the new list shows blank.
        mValues = values != null ? values : new ArrayList<FilterBean.DataEntity.CateValuesEntity>();
        updateValueView();
    }

    /**
     * Only key presses notify the change listeners; this setter does not.
     */
    public void setValue(int value) {
        mCurrentItem = value;
        updateValueView();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void addChangingListener(OnScrollListener listener) {
        // contains() compares with equals, so adding the same listener twice keeps one entry.
        if (!mScrollListeners.contains(listener)) {
            mScrollListeners.add(listener);
        }
    }

    public void addExitListener(OnExitListener listener) {
        if (!mExitListeners.contains(listener)) {
            mExitListeners.add(listener);
        }
    }

    private void updateValueView() {
        if (mCurrentItem >= 0 && mCurrentItem < mValues.size()) {
            // For example, a value "Action" shows as "<  Action  >".
            mValueView.setText("<  " + mValues.get(mCurrentItem).cateValue + "  >");
        } else {
            mValueView.setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && mValues.size() > 0) {
            int step = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : -1;
            // Java's % keeps the sign, hence the added size. With 3 values, UP from 0 gives (-1 %
            // 3 + 3) % 3 = 2, the last value, and DOWN from 2 gives 0. An out-of-range index such
            // as 7 becomes 8 % 3 = 2 after DOWN.
            mCurrentItem = ((mCurrentItem + step) % mValues.size() + mValues.size()) % mValues.size();
            updateValueView();
            for (OnScrollListener listener : mScrollListeners) {
                listener.onChanged();
            }
            // Consuming the key keeps focus on this column instead of moving it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Exit listeners run when the key is released, and returning true stops the release event
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            for (OnExitListener listener : mExitListeners) {
                listener.onExit();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
