/*
 * Binds a paged vertical list of video rows for a TV screen, tracks which row has focus and which
 * row is playing, and reports remote-control moves and picks to a host through OnKeyChange. Each
 * row holder installs key, focus and click listeners. These update the shared mSelected and
 * mPlayingSelected fields and repaint rows through setPlayingUI and setNotPlayingUI.
 * onBindViewHolder fills each row from one of two field sets, chosen by the isPgc flag, and
 * restores the playing look. The host must call setOnKeyChange, setCustomLinearRecyclerView and
 * setFocusBorderView before data is set or rows take focus, because those paths use the references
 * directly.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.utils.FrescoUtils;
import com.cybenia.tv.vod.view.CustomLinearLayoutManager;
import com.cybenia.tv.vod.view.CustomLinearRecyclerView;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.widget.PlayingView;

import java.util.List;

public class TempletItemAdapter extends RecyclerView.Adapter<TempletItemAdapter.TempletItemHolder> {
    private Context mContext;
    private List<ListAlbumModel> mListData;
    /**
     * Adapter position of the row that most recently gained or lost focus; setSelected() uses it
     * to restore focus, and clearSelected() resets it to 0.
     */
    private int mSelected = 0;
    /**
     * Position of the playing row within this page, or -1 when none has been picked; a click,
     * requestNextFocus or the first bind of page 0 sets it.
     */
    public int mPlayingSelected = -1;
    /**
     * Previous value of mPlayingSelected, kept so that row can be repainted as not playing when
     * the marker moves.
     */
    public int mLastPlayingSelected = -1;
    /**
     * Page that holds the playing row; onBindViewHolder paints a row as playing only when this and
     * mPlayingSelected both match, so the same position on another page stays normal.
     */
    private int mPlayingPage = 0;
    private OnKeyChange onKeyChange;
    /**
     * This adapter's page index. Up on row 0 of page 0, or down on the last row when mPage equals
     * mPageCount, shakes the row instead of leaving the list.
     */
    private int mPage;
    /**
     * Makes the automatic start of the first video on page 0 happen only once per adapter.
     */
    private boolean mFirst = true;
    private int mPageCount;
    private CustomLinearRecyclerView customLinearRecyclerView;
    private FocusBorderView focusBorderView;
    /**
     * Chooses which model fields onBindViewHolder shows: videoTitle, smallCover, intraduction and
     * a duration, or else tvName, tvHorBigPic, tvComment and a score.
     */
    private boolean mIsPgc = false;

    public TempletItemAdapter(Context context, int page, int pageCount, boolean isPgc) {
        this.mContext = context;
        this.mPage = page;
        this.mPageCount = pageCount;
        this.mIsPgc = isPgc;
    }

    /**
     * Drops the list, view and context references; clear() empties the same list object that was
     * passed to setmListData, so the caller's list becomes empty too, and getItemCount then
     * returns 0.
     */
    public void releaseAll() {
        if (mListData != null) {
            mListData.clear();
            mListData = null;
        }
        customLinearRecyclerView = null;
        focusBorderView = null;
        mContext = null;
    }

    public void setFocusBorderView(FocusBorderView focusBorderView) {
        this.focusBorderView = focusBorderView;
    }

    public void setCustomLinearRecyclerView(CustomLinearRecyclerView customLinearRecyclerView) {
        this.customLinearRecyclerView = customLinearRecyclerView;
    }

    /**
     * Stores the list by reference and tells the host to hide its loading indicator, so
     * setOnKeyChange must be called first.
     */
    public void setmListData(List<ListAlbumModel> mListData) {
        this.mListData = mListData;
        onKeyChange.hideLoading();
    }

    public void setOnKeyChange(OnKeyChange onKeyChange) {
        this.onKeyChange = onKeyChange;
    }

    public void setmPlayingPage(int mPlayingPage) {
        this.mPlayingPage = mPlayingPage;
    }

    /**
     * Moves focus back into this list. When a row is playing and lies between the first and last
     * visible positions, that row takes focus. Otherwise the last focused row takes it, falling
     * back to the first visible row when that holder is not laid out. Only the branch with no
     * playing row null-checks the list view and the fallback holder.
     */
    public void setSelected() {
        if (mPlayingSelected != -1) {
            if (((CustomLinearLayoutManager) (customLinearRecyclerView.getLayoutManager())).findFirstVisibleItemPosition() <= mPlayingSelected
                    && ((CustomLinearLayoutManager) (customLinearRecyclerView.getLayoutManager())).findLastVisibleItemPosition() >= mPlayingSelected) {
                customLinearRecyclerView.findViewHolderForAdapterPosition(mPlayingSelected).itemView.requestFocus();
            } else {
                if (customLinearRecyclerView.findViewHolderForAdapterPosition(mSelected) == null) {
                    customLinearRecyclerView.findViewHolderForAdapterPosition
                            (((CustomLinearLayoutManager) customLinearRecyclerView.getLayoutManager()).findFirstVisibleItemPosition()).itemView.requestFocus();
                } else {
                    customLinearRecyclerView.findViewHolderForAdapterPosition(mSelected).itemView.requestFocus();
                }
            }
        } else {
            if (customLinearRecyclerView != null) {
                RecyclerView.ViewHolder selectedHolder = customLinearRecyclerView.findViewHolderForAdapterPosition(mSelected);
                if (selectedHolder == null) {
                    selectedHolder = customLinearRecyclerView.findViewHolderForAdapterPosition
                            (((CustomLinearLayoutManager) customLinearRecyclerView.getLayoutManager()).findFirstVisibleItemPosition());
                }
                if (selectedHolder != null) {
                    selectedHolder.itemView.requestFocus();
                }
            }
        }
    }

    /**
     * Records a position for the next setSelected() call without moving focus.
     */
    public void setSelected(int position) {
        this.mSelected = position;
    }

    public void clearSelected() {
        this.mSelected = 0;
    }


    public int getPlayingItemPosition() {
        return mPlayingSelected;
    }

    /**
     * Holds one row's views and wires its listeners; each listener reads the holder's current
     * adapter position when the event fires, so it follows the row after recycling.
     */
    public class TempletItemHolder extends RecyclerView.ViewHolder {

        public TextView desc;
        public TextView time;
        public TextView title;
        SimpleDraweeView poster;
        public PlayingView playingView;

        public TempletItemHolder(View itemView) {
            super(itemView);
            desc = (TextView) itemView.findViewById(R.id.cs_item_desc);
            time = (TextView) itemView.findViewById(R.id.cs_item_time);
            title = (TextView) itemView.findViewById(R.id.cs_item_title);
            poster = (SimpleDraweeView) itemView.findViewById(R.id.item_poster);
            playingView = (PlayingView) itemView.findViewById(R.id.item_playing);

            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down events are handled. Every path except the two shake cases
                    // returns false, so the recycler's own focus search still moves focus after
                    // the host is told.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        // Up reports direction 1 and down reports direction 0; the edge flag is
                        // true only on the first or last row, which lets the host switch to the
                        // previous or next page.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                            if (TempletItemHolder.this.getAdapterPosition() == 0) {
                                if (mPage == 0) {
                                    itemView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake_y));
                                    return true;
                                }
                                onKeyChange.keyChange(1, mPage, true);

                            } else {
                                onKeyChange.keyChange(1, mPage, false);
                            }

                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                            if (TempletItemHolder.this.getAdapterPosition() == getItemCount() - 1) {
                                if (mPage == mPageCount) {
                                    itemView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake_y));
                                    return true;
                                }
                                onKeyChange.keyChange(0, mPage, true);
                            } else {
                                onKeyChange.keyChange(0, mPage, false);
                            }

                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // Right is forwarded with the page index and not consumed.
                            onKeyChange.onKeyRight(mPage);
                        }
                    }
                    return false;
                }
            });

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Runs on both gain and loss, so mSelected ends at the row that focus last
                    // touched.
                    mSelected = TempletItemHolder.this.getAdapterPosition();
                    // A TextView scrolls in marquee mode only while selected, so the title's
                    // selection follows focus.
                    title.setSelected(hasFocus);
                    if (hasFocus) {
                        // Scroll state 0 is idle, so the border is not moved during a scroll, and
                        // the special-cased system model never gets the border here.
                        if (customLinearRecyclerView.getScrollState() == 0) {
                            if (!Util.getSystemModel().equals("MiTV")) {
                                focusBorderView.setFocusView(itemView);
                            }
                        }
                        // A limit of -1 repeats the marquee without end; on focus loss the title
                        // goes back to a trailing ellipsis.
                        title.setMarqueeRepeatLimit(-1);
                        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                    } else {
                        focusBorderView.setUnFocusView(itemView);
                        title.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    AppLogger.d("" + hasFocus);
                }
            });


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repaints the old playing row only if its holder is still laid out, then
                    // marks the clicked row as playing and hands its model, page and position to
                    // the host.
                    mLastPlayingSelected = mPlayingSelected;

                    if (mLastPlayingSelected != -1 && (TempletItemHolder) customLinearRecyclerView.findViewHolderForAdapterPosition(mLastPlayingSelected) != null) {
                        setNotPlayingUI((TempletItemHolder) customLinearRecyclerView.findViewHolderForAdapterPosition(mLastPlayingSelected));
                    }

                    mPlayingSelected = TempletItemHolder.this.getAdapterPosition();
                    onKeyChange.onVideoSelected(mListData.get(TempletItemHolder.this.getAdapterPosition()), mPage, TempletItemHolder.this.getAdapterPosition());
                    setPlayingUI((TempletItemHolder) customLinearRecyclerView.findViewHolderForAdapterPosition(mPlayingSelected));
                }
            });

        }
    }

    /**
     * Pads numbers to two digits for the duration text: 5 gives "05" and 12 gives "12". A negative
     * value gives an empty string, and 100 or more stays unpadded.
     */
    private String converIntToString(int i) {
        if (i < 0) {
            return "";
        } else {
            if (i < 10) {
                return "0" + i;
            } else {
                return String.valueOf(i);
            }
        }
    }

    /**
     * Moves playback to position: updates mSelected and the playing marker, notifies the host, and
     * repaints the old and new rows when their holders are laid out. setPlayingUI and
     * setNotPlayingUI ignore null holders.
     */
    public void requestNextFocus(int position) {
        AppLogger.d("mPage" + mPage + "," + "position" + position);
        mSelected = position;
        onKeyChange.onVideoSelected(mListData.get(position), mPage, position);

        mLastPlayingSelected = mPlayingSelected;
        mPlayingSelected = position;
        setNotPlayingUI((TempletItemHolder) customLinearRecyclerView.findViewHolderForAdapterPosition(mLastPlayingSelected));
        setPlayingUI((TempletItemHolder) customLinearRecyclerView.findViewHolderForAdapterPosition(mPlayingSelected));

    }


    /**
     * Callbacks the host screen implements for key moves at list edges, video picks, loading state
     * and right-key presses.
     */
    public interface OnKeyChange {

        void keyChange(int direction, int mPage, boolean edge);

        void onVideoSelected(ListAlbumModel listAlbumModel, int clickPage, int position);

        void hideLoading();

        void onKeyRight(int page);

        void focusChange(View itemView, boolean hasFocus);
    }

    @Override
    public TempletItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The special-cased system model gets its own row layout; every other model uses the
        // default one.
        if (Util.getSystemModel().equals("MiTV")) {
            return new TempletItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_templet_videolist_xiaomi, parent, false));
        } else {
            return new TempletItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_templet_videolist, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(TempletItemHolder holder, int position) {

        if (mIsPgc) {
            holder.title.setText(mListData.get(position).videoTitle);
            FrescoUtils.setAndResizeImage(holder.poster, mListData.get(position).smallCover, mContext.getResources().getDimensionPixelOffset(R.dimen.x207), mContext.getResources().getDimensionPixelOffset(R.dimen.x118));
            holder.desc.setText(mListData.get(position).intraduction);
            // videoLength is split as seconds: 3725 gives hour 1, minute 2 (62 % 60) and second 5,
            // shown as "01:02:05".
            int hour = mListData.get(position).videoLength / 3600;
            int minute = mListData.get(position).videoLength / 60 % 60;
            int second = mListData.get(position).videoLength % 60;
            holder.time.setText(converIntToString(hour) + ":" + converIntToString(minute) + ":" + converIntToString(second));
        } else {
            holder.title.setText(mListData.get(position).tvName);
            FrescoUtils.setAndResizeImage(holder.poster, mListData.get(position).tvHorBigPic, mContext.getResources().getDimensionPixelOffset(R.dimen.x207), mContext.getResources().getDimensionPixelOffset(R.dimen.x118));
            holder.desc.setText(mListData.get(position).tvComment);
            String score = "";
            // A scoreSource of "1" shows the score field; any other or empty value shows
            // doubanScore.
            if (!TextUtils.isEmpty(mListData.get(position).scoreSource)) {
                if (mListData.get(position).scoreSource.equals("1")) { //显示搜狐评分
                    score = mListData.get(position).score;
                } else { //显示豆瓣评分
                    score = mListData.get(position).doubanScore;
                }
            } else {
                score = mListData.get(position).doubanScore;
            }

            holder.time.setText(score);
        }


        // On the first bind of row 0 on page 0, the first video starts at once: the host is
        // notified, the row takes focus and becomes the playing row. mFirst stops this from
        // repeating when the row is rebound.
        if (mPage == 0 && position == 0 && mFirst) {
            onKeyChange.onVideoSelected(mListData.get(position), mPage, position);
            holder.itemView.requestFocus();
            mFirst = false;
            mPlayingSelected = 0;
            mPlayingPage = mPage;

            setPlayingUI(holder);

        } else {
            // Every other bind repaints from the stored marker, because a recycled holder may
            // still carry another row's playing look.
            if (mPlayingPage == mPage && mPlayingSelected == position) {
                setPlayingUI(holder);
            } else {
                setNotPlayingUI(holder);
            }
        }

    }

    /**
     * Both painters accept null, since a position with no laid-out holder yields none.
     */
    public void setPlayingUI(TempletItemHolder holder) {
        if (holder != null) {
            holder.title.setTextColor(Color.parseColor("#f1f1f1"));
            holder.desc.setTextColor(Color.parseColor("#f1f1f1"));
            holder.time.setTextColor(Color.parseColor("#f1f1f1"));
            holder.playingView.show();
        }
    }

    public void setNotPlayingUI(TempletItemHolder holder) {
        if (holder != null) {
            holder.title.setTextColor(Color.parseColor("#c8c8c8"));
            holder.desc.setTextColor(Color.parseColor("#888888"));
            holder.time.setTextColor(Color.parseColor("#888888"));
            holder.playingView.hide();
        }

    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }
}
