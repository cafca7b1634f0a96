/*
 * Feeds the left-hand category menu of two grid screens and reports when focus lands on a
 * different category. The host context decides the element type of the list, whether the first
 * list entry is dropped, and which activity method gets focus when the D-pad right key is pressed.
 * Focus changes compare the focused position with mSelectedPos and pass that entry's id to the
 * registered listener, so the content side can switch tabs. Key handling keeps focus inside the
 * list at the bottom and resets the selection at the top. releaseAll drops every reference, after
 * which focus events do nothing.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.GridListActivityNew;
import com.cybenia.tv.vod.activity.GridListTagActivityNew;
import com.cybenia.tv.vod.lib.model.GridListTagMenuModel;
import com.cybenia.tv.vod.lib.model.MenuListBean;
import com.cybenia.tv.vod.view.CustomLinearRecyclerView;

import java.util.List;

public class GridListLeftAdapterNew extends RecyclerView.Adapter<GridListLeftAdapterNew.GridListViewViewHolder> {

    private Context mContext;
    private IGridListLeftListener mListener;
    /**
     * Holds MenuListBean.MenuDate entries for GridListActivityNew and
     * GridListTagMenuModel.DataEntity entries for GridListTagActivityNew; each read casts by the
     * context type.
     */
    private List<?> mMenuDataList;
    private CustomLinearRecyclerView mRecyclerView;
    /**
     * Position of the last category reported to the listener. -1 means none, so the first item to
     * gain focus fires a tab change.
     */
    private int mSelectedPos;

    public GridListLeftAdapterNew(Context context, CustomLinearRecyclerView recyclerView) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        // Only GridListActivityNew starts at -1; the tag screen starts at 0, so focusing its first
        // item initially reports nothing.
        if (context instanceof GridListActivityNew) {
            mSelectedPos = -1;
        }
    }

    public GridListLeftAdapterNew.GridListViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_left_list, parent, false);
        GridListLeftAdapterNew.GridListViewViewHolder viewHolder = new GridListLeftAdapterNew.GridListViewViewHolder(view);
        return viewHolder;
    }

    public void onBindViewHolder(GridListLeftAdapterNew.GridListViewViewHolder holder, final int position) {
        if (mContext instanceof GridListActivityNew) {
            // With a context of any other type, the text is left as inflated.
            holder.textView.setText(((MenuListBean.MenuDate) mMenuDataList.get(holder.getAdapterPosition())).name);
        } else if (mContext instanceof GridListTagActivityNew) {
            holder.textView.setText(((GridListTagMenuModel.DataEntity) mMenuDataList.get(holder.getAdapterPosition())).name);
        }
        // Binding the selected row pulls focus back to it, for example after the list is
        // refreshed.
        if (holder.getAdapterPosition() == mSelectedPos) {
            holder.itemView.requestFocus();
        }
    }

    public int getItemCount() {
        return mMenuDataList != null ? mMenuDataList.size() : 0;
    }

    public void setGridListLeftListener(IGridListLeftListener listener) {
        mListener = listener;
    }

    public void setDataList(List<?> list) {
        if (mContext instanceof GridListTagActivityNew) {
            mMenuDataList = list;
        } else if (mContext instanceof GridListActivityNew) {
            // Drops the first entry, so with five entries four are shown and position 0 here maps
            // to index 1. A list of one entry is kept whole. Callers must refresh the adapter
            // themselves.
            if (list != null && list.size() > 1)
                mMenuDataList = list.subList(1, list.size());
            else
                mMenuDataList = list;
        }
    }

    public void setSelectedPos(int selectedPos) {
        this.mSelectedPos = selectedPos;
    }

    public int getSelectedPos() {
        return mSelectedPos;
    }

    /**
     * For GridListActivityNew the list may be a subList view, so clear() also removes those
     * entries from the list passed to setDataList.
     */
    public void releaseAll(){
        mContext = null;
        mRecyclerView = null;
        mListener = null;
        if (mMenuDataList != null){
            mMenuDataList.clear();
            mMenuDataList = null;
        }
    }

    class GridListViewViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public GridListViewViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_grid_left);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // After releaseAll this reference is null, so late focus events do nothing.
                    if (mRecyclerView != null) {
                        if (hasFocus) {
                            textView.setTextColor(mContext.getResources().getColor(R.color.txt_grid_left_focused));
                            // Clears the selected marker that the right key sets when focus moved
                            // over to the content.
                            itemView.setSelected(false);
                            int focusPos = mRecyclerView.getChildAdapterPosition(v);
                            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            // -1 repeats the marquee without limit while the row is focused.
                            textView.setMarqueeRepeatLimit(-1);
                            // -1 means the view is no longer attached to the list. A row whose
                            // category is already selected does not report again, so moving focus
                            // back after the right key fires nothing. The listener must be set
                            // before any row gains focus.
                            if (focusPos != -1 && focusPos != mSelectedPos) {
                                if (mMenuDataList !=null && focusPos >= 0 && mMenuDataList.get(focusPos) != null) {
                                    if (mContext instanceof GridListActivityNew) {
                                        mListener.onChangedTabListener((((MenuListBean.MenuDate) mMenuDataList.get(focusPos)).id));
                                    } else if (mContext instanceof GridListTagActivityNew) {
                                        mListener.onChangedTabListener((((GridListTagMenuModel.DataEntity) mMenuDataList.get(focusPos)).id));
                                    }
                                }
                                // Updated even when the entry is null, so that row is not retried
                                // on its next focus.
                                mSelectedPos = focusPos;
                            }
                        } else {
                            textView.setTextColor(mContext.getResources().getColor(R.color.txt_grid_left_normal));
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                        }
                    }
                }
            });
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Remembers this row and asks the activity to move focus to the content; the
                    // row stays marked selected only if the activity reports success. The key is
                    // always consumed.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (mRecyclerView != null) {
                            mSelectedPos = getAdapterPosition();
                        }
                        if (mContext instanceof GridListActivityNew) {
                            itemView.setSelected(((GridListActivityNew) mContext).focusRightView());
                        } else if (mContext instanceof GridListTagActivityNew) {
                            itemView.setSelected(((GridListTagActivityNew) mContext).focusTagList());
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN &&
                            event.getAction() == KeyEvent.ACTION_DOWN &&
                            getAdapterPosition() == mMenuDataList.size() - 1) {
                        // Shakes the last row and consumes the key, so focus does not leave the
                        // bottom of the menu.
                        v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake_y));
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP &&
                            event.getAction() == KeyEvent.ACTION_DOWN &&
                            getAdapterPosition() == 0) {
                        // On GridListActivityNew, resetting to -1 makes a later return to row 0
                        // report its tab again. On the tag screen the selection stays at 0 and the
                        // row is marked selected. The key is not consumed, so focus can still move
                        // up.
                        if (mContext instanceof GridListActivityNew) {
                            mSelectedPos = -1;
                        } else if (mContext instanceof GridListTagActivityNew) {
                            mSelectedPos = 0;
                            ((GridListTagActivityNew) mContext).setFocusRoute(true);
                            itemView.setSelected(true);
                        }
                    }
                    return false;
                }
            });
        }
    }

    public interface IGridListLeftListener {
        void onChangedTabListener(int id);
    }

}
