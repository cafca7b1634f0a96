/*
 * Binds the left menu column of the template screen, where the focused entry tells the host
 * TempletActivity which page to show. Focus and key listeners in each holder cast the context and
 * call the activity directly, so the adapter's context must be a TempletActivity. The goToLeft
 * flag links the two listeners: pressing left sets it, and the focus loss that follows keeps that
 * row marked selected while focus is elsewhere. onBindViewHolder resets recycled rows and
 * highlights the entry at mSelectedItem once on the first pass.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.TempletActivity;
import com.cybenia.tv.vod.lib.model.MenuListBean;
import com.cybenia.tv.vod.view.CustomLinearRecyclerView;
import com.cybenia.tv.vod.view.FocusBorderView;

import java.util.List;

public class TempletLeftAdapter extends RecyclerView.Adapter<TempletLeftAdapter.TempletViewHolder> {

    private Context mContext;
    private List<MenuListBean.MenuDate> mMenuDataList;

    public TempletLeftAdapter(Context context) {
        this.mContext = context;
    }

    public void setmFocusBorderView(FocusBorderView mFocusBorderView) {
        this.mFocusBorderView = mFocusBorderView;
    }

    public void setmCustomLinearRecyclerView(CustomLinearRecyclerView mCustomLinearRecyclerView) {
        this.mCustomLinearRecyclerView = mCustomLinearRecyclerView;
    }

    /**
     * Menu position highlighted on the first bind; nothing in this adapter changes it from 0.
     */
    private int mSelectedItem = 0;
    private FocusBorderView mFocusBorderView;
    private CustomLinearRecyclerView mCustomLinearRecyclerView;
    /**
     * Cleared once the initial highlight has been drawn, so later binds of that position do not
     * restore it.
     */
    private boolean mIsFirst = true;

    /**
     * clear() empties the same list object that was passed to setmMenuDataList, not a copy.
     */
    public void releaseAll() {
        mContext = null;
        if (mMenuDataList != null) {
            mMenuDataList.clear();
            mMenuDataList = null;
        }
        mCustomLinearRecyclerView = null;
        mFocusBorderView = null;
    }

    public class TempletViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public TempletViewHolder(final View view) {
            super(view);

            textView = (TextView) view.findViewById(R.id.tv_grid_left);
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    // Gaining focus colors the text, moves the border when the list is idle (state
                    // 0) and tells the activity to show the page at this position; the row is
                    // marked selected only when a border view has been set.
                    if (hasFocus) {

                        textView.setTextColor(mContext.getResources().getColor(R.color.txt_grid_left_focused));
                        if (mFocusBorderView != null) {
                            if (mCustomLinearRecyclerView.getScrollState() == 0) {
                                mFocusBorderView.setFocusView(view);
                            }

                            view.setSelected(true);
                        }

                        ((TempletActivity) mContext).setPage(TempletViewHolder.this.getAdapterPosition());
                    } else {
                        if (mFocusBorderView != null) {
                            mFocusBorderView.setUnFocusView(view);
                            // goToLeft works once: it keeps this row selected and colored through
                            // the loss caused by the left key, then resets, so a later loss
                            // restores the normal look.
                            if (goToLeft) {
                                view.setSelected(true);
                                goToLeft = false;
                            } else {
                                textView.setTextColor(mContext.getResources().getColor(R.color.txt_grid_left_normal));
                                view.setSelected(false);
                            }
                        }
                    }
                }
            });
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Left is consumed and passed with this row's position to the activity,
                        // which takes over the move.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            goToLeft = true;
                            ((TempletActivity) mContext).selectMiddleItem(TempletViewHolder.this.getAdapterPosition());
                            return true;

                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            // Up on the first row and down on the last row shake and consume the
                            // key; other moves fall through to default focus search.
                            if (TempletViewHolder.this.getAdapterPosition() == 0) {
                                view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake_y));
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (TempletViewHolder.this.getAdapterPosition() == getItemCount() - 1) {
                                view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake_y));
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });


        }
    }

    /**
     * Set by the left key and read by the next focus loss of any row, since all holders share this
     * one field.
     */
    private boolean goToLeft = false;


    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_templet_label, parent, false);
        TempletViewHolder viewHolder = new TempletViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // A recycled holder may carry another row's selected look, so unfocused rows are reset
        // before the label is bound.
        if (!holder.itemView.isFocused()) {
            holder.itemView.setSelected(false);
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.txt_grid_left_normal));
        }
        if (mIsFirst) {
            if (position == mSelectedItem) {
                holder.itemView.setSelected(true);
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.txt_grid_left_focused));
                mIsFirst = false;
            }
        }
        holder.textView.setText(mMenuDataList.get(holder.getAdapterPosition()).name);
    }

    @Override
    public int getItemCount() {
        // With no list set yet, the menu is empty.
        return mMenuDataList != null ? mMenuDataList.size() : 0;
    }

    public void setmMenuDataList(List<MenuListBean.MenuDate> mMenuDataList) {
        this.mMenuDataList = mMenuDataList;
    }
}
