/*
 * Backs a horizontal TV row of tab items that the user can reorder with the remote. Clicking an
 * unlocked row toggles a single adapter-wide swap mode. While swap mode is on, DPAD left or right
 * swaps the focused item with its neighbour in the shared list, calls notifyItemMoved and redraws
 * the arrow hints on the moved row. Moves are bounded on the left by the activity's
 * getForcedItemSum() minus one and on the right by the second-to-last slot, so the last item never
 * moves. The context is cast to TableManagerActivity for those bounds and for handing focus to its
 * button on DPAD down.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.TableManagerActivity;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.model.HomeTab;
import com.cybenia.tv.vod.view.CustomLinearLayoutManager;
import com.cybenia.tv.vod.view.CustomLinearRecyclerView;

import java.util.Collections;
import java.util.List;

public class TableManagerTopAdapter extends RecyclerView.Adapter<TableManagerTopAdapter.TableManagerTopViewHolder> implements RecyclerView.ChildDrawingOrderCallback {

    private Context mContext;
    private List<HomeTab.TabItem> mDataSource;
    /**
     * Holds the item of the most recent bind only; each onBindViewHolder overwrites it.
     */
    private HomeTab.TabItem mTabItem;
    /**
     * Adapter position waiting for focus, set by requestChildFocus; -1 means no request is
     * pending.
     */
    private int mFocusedPos = -1;
    /**
     * One flag for the whole adapter, so at most one swap mode is active across all rows; every
     * holder's click and key listeners read and flip it.
     */
    private boolean isEnabledSwiped;
    private CustomLinearRecyclerView mRecyclerView;
    /**
     * One-shot request: the next bind of position size() - 2 hides that row and clears this flag.
     */
    private boolean isHideTitle;

    public TableManagerTopAdapter(Context context, CustomLinearRecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
    }

    @Override
    public TableManagerTopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_table_manager_top, parent, false);
        return new TableManagerTopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TableManagerTopViewHolder holder, int position) {
        mTabItem = mDataSource.get(holder.getAdapterPosition());
        // Once the flag is consumed, later binds of the same position make the row visible again.
        // Example: with 6 items, position 4 is hidden only on its first bind after
        // isHideTitle(true).
        if (isHideTitle && holder.getAdapterPosition() == mDataSource.size() - 2) {
            isHideTitle = false;
            holder.itemView.setVisibility(View.INVISIBLE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        holder.textView.setText(mTabItem.name);
        // Only locked values 0 and 1 are handled. Locked rows show the lock icon and are made
        // unclickable, and onClick rejects them as well.
        if (mTabItem.locked == 0) {
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.itemView.setClickable(true);
        } else if (mTabItem.locked == 1) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.ic_table_manager_locked);
            holder.itemView.setClickable(false);
        }
        // A row with an empty name gets a transparent background.
        if (TextUtils.isEmpty(mDataSource.get(holder.getAdapterPosition()).name)) {
            holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
        //手动调用item焦点
        if (mFocusedPos != -1) {
            // The pending focus request is served when its position is bound, then cleared so that
            // later rebinds don't take focus again.
            if (holder.getAdapterPosition() == mFocusedPos) {
                holder.itemView.requestFocus();
                mFocusedPos = -1;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataSource != null ? mDataSource.size() : 0;
    }

    // Draws the focused child last so it stays on top of its neighbours
    @Override
    public int onGetChildDrawingOrder(int childCount, int i) {
        View view = mRecyclerView.getFocusedChild();
        int pos = mRecyclerView.indexOfChild(view);
        // Example: childCount 5 with the focused child at index 2 gives the order 0, 1, 3, 4, 2.
        // If no child has focus, indexOfChild returns -1 and the order is unchanged.
        if (pos >= 0 && pos < childCount) {
            if (i == childCount - 1) {
                i = pos;
            } else if (i >= pos)
                i++;
        }
        return i;
    }

    /**
     * Each holder wires its focus, click and key listeners once at creation. They read the live
     * getAdapterPosition, so they stay correct after items are swapped.
     */
    class TableManagerTopViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout layout;
        public TextView textView;
        public ImageView imageView;
        public ImageView left_arrow;
        public ImageView right_arrow;

        public TableManagerTopViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout_item_table_manager);
            textView = (TextView) itemView.findViewById(R.id.tv_table_manager);
            imageView = (ImageView) itemView.findViewById(R.id.iv_table_manager);
            left_arrow = (ImageView) itemView.findViewById(R.id.iv_table_manager_left_arrow);
            right_arrow = (ImageView) itemView.findViewById(R.id.iv_table_manager_right_arrow);

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Selected state mirrors focus, so selector drawables on the row can render
                    // the focused look.
                    layout.setSelected(hasFocus);
                    textView.setSelected(hasFocus);
                    imageView.setSelected(hasFocus);
                    if (hasFocus && isEnabledSwiped) {
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locked items and the fixed last item never enter swap mode.
                    if(getAdapterPosition() == RecyclerView.NO_POSITION || mDataSource.get(getAdapterPosition()).locked==1 || getAdapterPosition() == (getItemCount() - 1)){
                        return;
                    }
                    // The same click both enters and leaves swap mode; the arrows show which
                    // directions the item can still move.
                    int i = getAdapterPosition();
                    isEnabledSwiped = !isEnabledSwiped;
                    if (isEnabledSwiped) {
                        // An item at the left bound that is also at the right bound
                        // (getForcedItemSum() - 1 == getItemCount() - 2) has nowhere to go, so
                        // swap mode is undone and the row shakes.
                        if (i == (((TableManagerActivity) mContext).getForcedItemSum() - 1)) {
                            if(i == (getItemCount() - 2)){
                                isEnabledSwiped=false;
                                v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake_x));
                                return;
                            }
                            // At the left bound only the right arrow is shown; at getItemCount() -
                            // 2 only the left one.
                            left_arrow.setVisibility(View.INVISIBLE);
                            right_arrow.setVisibility(View.VISIBLE);
                        } else if (i == (getItemCount() - 2)) {
                            left_arrow.setVisibility(View.VISIBLE);
                            right_arrow.setVisibility(View.INVISIBLE);
                        } else {
                            left_arrow.setVisibility(View.VISIBLE);
                            right_arrow.setVisibility(View.VISIBLE);
                        }
                    } else {
                        left_arrow.setVisibility(View.INVISIBLE);
                        right_arrow.setVisibility((View.INVISIBLE));
                    }
                    AppLogger.d("isEnabledSwiped = " + isEnabledSwiped);
                }
            });
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down events are handled; returning false for the rest leaves them
                    // to default handling.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    int i = getAdapterPosition();
                    // Edge checks run first and consume the key with a shake. Outside swap mode
                    // the edges are position 0 and the last item. In swap mode they are
                    // getForcedItemSum() - 1 and getItemCount() - 2, the slots an item may not
                    // move past.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && ((isEnabledSwiped && i == (((TableManagerActivity) mContext).getForcedItemSum() - 1)) || (!isEnabledSwiped && i == 0))) {
                        v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake_x));
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && ((!isEnabledSwiped && i == (getItemCount() - 1)) || (isEnabledSwiped && i == (getItemCount() - 2)))) {
                        v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake_x));
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake_y));
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down always ends swap mode and clears this row's arrows before passing
                        // focus to the activity's button.
                        isEnabledSwiped = false;
                        left_arrow.setVisibility(View.INVISIBLE);
                        right_arrow.setVisibility(View.INVISIBLE);
                        ((TableManagerActivity) mContext).btnRequestFocus();
                        return true;
                    }
                    // Example: in swap mode with the item at 3, left swaps list entries 3 and 2,
                    // moves the row to 2 and updates its arrows. Consuming the key stops the
                    // default focus search.
                    if (isEnabledSwiped) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            Collections.swap(mDataSource, i, i - 1);
                            notifyItemMoved(i, i - 1);
                            updateItemView(i - 1);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            Collections.swap(mDataSource, i, i + 1);
                            notifyItemMoved(i, i + 1);
                            updateItemView(i + 1);
                            return true;
                        }
                    }
                    // Outside swap mode, left and right fall through so the RecyclerView moves
                    // focus normally.
                    return false;
                }
            });
        }
    }

    /**
     * Keeps the caller's list by reference, so swaps reorder that same list; no change
     * notification is sent here.
     */
    public void setDataSource(List<HomeTab.TabItem> dataSource) {
        mDataSource = dataSource;
    }

    /**
     * Focus is applied on the next bind of this position, not immediately.
     */
    public void requestChildFocus(int position) {
        mFocusedPos = position;
    }

    //是否拖拽
    public boolean isEnableSwiped() {
        return isEnabledSwiped;
    }

    //拖拽完成，禁止拖拽
    public void disableSwiped() {
        isEnabledSwiped = false;
    }

    /**
     * Arms the one-shot hiding of the second-to-last row in onBindViewHolder.
     */
    public void isHideTitle(boolean b) {
        isHideTitle = b;
    }

    /**
     * Focuses the first fully visible row; nothing happens when no holder is found for that
     * position.
     */
    public void focusOnChildView() {
        int firstCompletelyVisibleItemPosition = ((CustomLinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(firstCompletelyVisibleItemPosition);
        if (viewHolder != null) {
            View view = viewHolder.itemView;
            if (view != null) {
                view.requestFocus();
            }
        }
    }

    /**
     * Clears the list that was passed to setDataSource as well as dropping the references, so
     * getItemCount returns 0 afterwards.
     */
    public void releaseAll() {
        mRecyclerView = null;
        mContext = null;
        if (mDataSource != null) {
            mDataSource.clear();
            mDataSource = null;
        }
    }

    private void startAndDisplayAnimation() {
        int count = ((TableManagerActivity) mContext).getForcedItemSum();
        if (count < getItemCount()) {
            int lastCompletelyVisible = ((CustomLinearLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            // Runs only when some items lie past the forced count. Example: a forced sum of 3 and
            // a last fully visible position of 6 start an endless reversing 500 ms shake on
            // positions 2 to 5.
            for (int i = count - 1; i <= lastCompletelyVisible - 1; i++) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.shake_x);
                animation.setDuration(500);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.REVERSE);
                View view = mRecyclerView.findViewHolderForAdapterPosition(i).itemView;
                view.startAnimation(animation);
            }
        }
    }

    private void stopAndHideAnimation() {
        int count = ((TableManagerActivity) mContext).getForcedItemSum();
        if (count < getItemCount()) {
            int lastCompletelyVisible = ((CustomLinearLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            // Stops the shake on the same range of positions that startAndDisplayAnimation covers.
            for (int i = count - 1; i <= lastCompletelyVisible - 1; i++) {
                View view = mRecyclerView.findViewHolderForAdapterPosition(i).itemView;
                view.clearAnimation();
            }
        }
    }

    private void updateItemView(int i) {
        if (mRecyclerView != null) {
            final TableManagerTopViewHolder viewHolder = (TableManagerTopViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                View view = viewHolder.itemView;
                if (view != null) {
                    ImageView left_arrow = (ImageView) view.findViewById(R.id.iv_table_manager_left_arrow);
                    ImageView right_arrow = (ImageView) view.findViewById(R.id.iv_table_manager_right_arrow);
                    if (left_arrow != null && right_arrow != null) {
                        // Uses the same arrow rules as entering swap mode in onClick: the left
                        // bound shows only the right arrow, getItemCount() - 2 shows only the left
                        // one, and other positions show both. Example: with 8 items and a forced
                        // sum of 2, moving to 1 shows right only, and moving to 6 shows left only.
                        if (i == (((TableManagerActivity) mContext).getForcedItemSum() - 1)) {
                            left_arrow.setVisibility(View.INVISIBLE);
                            right_arrow.setVisibility(View.VISIBLE);
                        } else if (i == (getItemCount() - 2)) {
                            left_arrow.setVisibility(View.VISIBLE);
                            right_arrow.setVisibility(View.INVISIBLE);
                        } else {
                            left_arrow.setVisibility(View.VISIBLE);
                            right_arrow.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }
}
