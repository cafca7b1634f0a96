/*
 * Lists a producer's playlists as a vertical menu, each row showing its title and video count.
 * Focusing a row asks ListProducerView to refresh the right-hand video list for that playlist. On
 * the first bind, setSelectedPos can have focus and highlight start on a playlist found by id. The
 * selected highlight is cleared on blur only when the key pressed last was UP or DOWN. Leaving
 * sideways therefore keeps the current playlist marked while focus is in the video list.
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
import com.cybenia.tv.vod.lib.model.ProducerIntro;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.ListProducerView;

import java.util.List;

public class ListProducerSubAdapter extends RecyclerView.Adapter<ListProducerSubAdapter.SubViewHolder> {
    private List<ProducerIntro.DataEntity.AlbumsEntity> mAlbumsEntityList;
    /**
     * One-shot flag: the first bind of the selected row takes focus and clears it, and
     * setIsFirst(true) re-arms it.
     */
    private boolean isFirst = true;
    /**
     * Set by the key listener before focus moves: true for UP or DOWN, false for any other key.
     * The focus listener reads it to decide whether to clear the highlight on blur.
     */
    private boolean isItemSelected;
    private Context mContext;
    private int mSelectedPos;
    private RecyclerView mRecyclerView;
    private FocusBorderView mFocusBorderView;
    private ListProducerView mListProducerView;

    public ListProducerSubAdapter(Context context, RecyclerView rv) {
        mContext = context;
        mRecyclerView = rv;
    }

    @Override
    public SubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.menu_list_producer_item, parent, false);
        SubViewHolder subViewHolder = new SubViewHolder(view);
        return subViewHolder;
    }

    @Override
    public void onBindViewHolder(final SubViewHolder holder, int position) {
        // Binding runs only when getItemCount is above zero, which requires setDataSource to have
        // supplied a list.
        holder.playlist_name.setText(mAlbumsEntityList.get(position).ptitle);
        holder.playlist_count.setText("视频" + mAlbumsEntityList.get(position).videoCount);

        // mSelectedPos defaults to 0, so without a setSelectedPos match the first row takes
        // initial focus.
        if (isFirst && holder.getAdapterPosition() == mSelectedPos) {
            holder.itemView.setSelected(true);
            holder.itemView.requestFocus();
            isFirst = false;
        } else {
            // Otherwise selection follows focus, so recycled holders don't keep an old highlight.
            holder.itemView.setSelected(holder.itemView.isFocused());
        }
    }

    @Override
    public int getItemCount() {
        return mAlbumsEntityList != null ? mAlbumsEntityList.size() : 0;
    }

    class SubViewHolder extends RecyclerView.ViewHolder {
        TextView playlist_name;
        TextView playlist_count;

        public SubViewHolder(final View itemView) {
            super(itemView);
            playlist_name = (TextView) itemView.findViewById(R.id.playlist_name);
            playlist_count = (TextView) itemView.findViewById(R.id.playlist_count);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        playlist_name.setSelected(true);
                        playlist_name.setMarqueeRepeatLimit(-1);
                        playlist_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        if (mRecyclerView != null && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            if (mFocusBorderView != null) {
                                mFocusBorderView.setFocusView(view);
                                FocusUtil.setFocusAnimator(view, mFocusBorderView, 1f);
                            }
                        }
                        if (mListProducerView != null) {
                            // The second argument is the view's index among the RecyclerView's
                            // current children, not its adapter position. After scrolling, adapter
                            // position 7 might be child index 2.
                            mListProducerView.refreshRightVideoList(getAdapterPosition(), mRecyclerView.indexOfChild(view));
                        }

                    } else {
                        // When focus left by UP or DOWN, the highlight moves with it. When focus
                        // left by LEFT or RIGHT, the row stays selected as the current playlist.
                        if (isItemSelected) {
                            itemView.setSelected(false);
                        }
                        playlist_name.setSelected(false);
                        playlist_name.setEllipsize(TextUtils.TruncateAt.END);
                        if (mFocusBorderView != null) {
                            mFocusBorderView.setUnFocusView(view);
                        }
                    }
                }
            });

            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    int position = getAdapterPosition();
                    // The first and last rows shake on an outward key press and still return
                    // false, so normal handling continues. With a single row, only the first
                    // branch runs, so DOWN does not shake.
                    if (position == 0) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                            v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake_y));
                        }
                    } else if (position == getItemCount() - 1) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                            v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake_y));
                        }
                    }
                    // The flag is updated on every key event, including ACTION_UP, and before
                    // focus search acts on the key.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        isItemSelected = true;
                    } else {
                        isItemSelected = false;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The list is stored without a notify call, so the caller must refresh the adapter afterwards.
     */
    public void setDataSource(List<ProducerIntro.DataEntity.AlbumsEntity> entityList) {
        mAlbumsEntityList = entityList;
    }

    public void setFocusBorderView(FocusBorderView focusBorderView) {
        mFocusBorderView = focusBorderView;
    }

    public void setView(ListProducerView listProducerView) {
        mListProducerView = listProducerView;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public void setSelectedPos(int selectedId) {
        // Ignores ids of zero or less, and ignores calls before any data is set. Call it after
        // setDataSource.
        if (selectedId <= 0 || mAlbumsEntityList == null || mAlbumsEntityList.size() <= 0) {
            return;
        }
        for (ProducerIntro.DataEntity.AlbumsEntity tmpEntity : mAlbumsEntityList) {
            if (tmpEntity != null && tmpEntity.playlistid == selectedId) {
                // The first playlist whose id matches becomes the selected row. For ids [11, 27,
                // 40] and selectedId 27, mSelectedPos becomes 1. isItemSelected is set so that
                // this row's highlight clears when focus first leaves it. If nothing matches, the
                // previous position stays.
                mSelectedPos = mAlbumsEntityList.indexOf(tmpEntity);
                mRecyclerView.scrollToPosition(mSelectedPos);
                isItemSelected = true;
                break;
            }
        }
    }
}
