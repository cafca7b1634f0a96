/*
 * Drives one horizontal row of filter values in a popup and tracks which value is selected and
 * which one last had focus. add replaces the row's data, and getItemValue returns the search key
 * of the selected value. A click moves the selection to the focused item and notifies the
 * registered callback. The D-pad right key is swallowed on the last item so focus stays in the
 * row, and the menu key closes the popup through the hosting GridListActivityNew. When
 * hasFocus(true) was called, binding hands focus back to the last focused position.
 */
package com.cybenia.tv.vod.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.GridListActivityNew;
import com.cybenia.tv.vod.lib.model.FilterBean;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.view.FocusBorderView;

import java.lang.ref.WeakReference;

public class FilterItemAdapter extends RecyclerView.Adapter<FilterItemAdapter.ViewHolder> {
    /**
     * Starts at 0, so the first value counts as selected until the user clicks another one.
     */
    private int mSelectedPos = 0;
    /**
     * Set whenever an item gains focus; binding uses it to restore focus to the same item.
     */
    private int mFocusPos = 0;
    private RecyclerView mParent;
    private FocusBorderView mFocusView;
    private boolean mFocus;
    /**
     * Starts with an empty entity so getItemCount can check cateValues before add is ever called.
     */
    private FilterBean.DataEntity mFilterData = new FilterBean.DataEntity();

    private SelectItemChangeCallback mCallback;

    public FilterItemAdapter(RecyclerView parent) {
        mParent = new WeakReference<RecyclerView>(parent).get();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_filter_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // getItemCount is 0 while cateValues is null, so binding only runs once there is a list to
        // read.
        viewHolder.listItem.setText(mFilterData.cateValues.get(position).cateValue);
        if (position == mSelectedPos) {
            viewHolder.listItem.setSelected(true);
        } else {
            viewHolder.listItem.setSelected(false);
        }
        // Focus is restored only while the flag set by hasFocus is true, so routine rebinds do not
        // pull focus into the row.
        if (mFocus && position == mFocusPos) {
            viewHolder.listItem.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return mFilterData.cateValues == null ? 0 : mFilterData.cateValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView listItem;

        public ViewHolder(View v) {
            super(v);
            listItem = (TextView) itemView.findViewById(R.id.list_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the currently focused child rather than this holder.
                    // If the old selection is scrolled off screen its holder is null, and the next
                    // bind clears its selected state from mSelectedPos. The callback must be set
                    // before the first click that changes the selection.
                    int pos = mParent.getChildAdapterPosition(mParent.getFocusedChild());
                    if (mSelectedPos != pos) {
                        ViewHolder holder = (ViewHolder) mParent.findViewHolderForAdapterPosition(mSelectedPos);
                        if (holder != null) {
                            holder.listItem.setSelected(false);
                        }
                        mSelectedPos = pos;
                        v.setSelected(true);
                        mCallback.onSelectChange();
                    }
                }
            });
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    int position = getAdapterPosition();
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // With five values, the key on position 4 is consumed, so focus cannot
                        // leave past the end of the row.
                        if (mFilterData.cateValues.size() != 0 && position == getItemCount() - 1) {
                            return true;
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                        ((GridListActivityNew) (mParent.getContext())).dismissPopUpWindow();
                    }
                    // Other keys are not consumed, so normal focus navigation still runs.
                    return false;
                }
            });
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mFocusPos = getAdapterPosition();
                        if (mFocusView != null) {
                            mFocusView.setFocusView(v);
                            FocusUtil.setFocusAnimator(v, mFocusView, 1.0f);
                        }
                    } else {
                        if (mFocusView != null)
                            mFocusView.setUnFocusView(v);
                        // The unfocus animation runs even when no border view is set.
                        FocusUtil.setUnFocusAnimator(v);
                    }
                }
            });
        }
    }

    public void setFocusView(FocusBorderView focusView) {
        this.mFocusView = focusView;
    }

    public String getItemValue() {
        // Needs at least one value; mSelectedPos itself is not bounds-checked here.
        return mFilterData.cateValues.get(mSelectedPos).searchKey;
    }

    public void add(FilterBean.DataEntity model) {
        // Replaces the whole entity rather than appending, and keeps the old selected index.
        mFilterData = model;
        notifyDataSetChanged();
    }

    public int getSelectPos() {
        // For example, a stored index of 5 with three values returns 0.
        return mSelectedPos >= 0 && mSelectedPos < getItemCount() ? mSelectedPos : 0;
    }

    public void setSelectPos(int pos) {
        // Out-of-range positions are ignored, and nothing is refreshed, so the new selection only
        // shows on the next bind.
        if (pos >= 0 && pos < getItemCount()) {
            mSelectedPos = pos;
        }
    }

    public void hasFocus(boolean focus) {
        mFocus = focus;
    }

    public void setOnSelectChangeListener(SelectItemChangeCallback callback) {
        mCallback = callback;
    }

    public interface SelectItemChangeCallback {
        void onSelectChange();
    }
}
