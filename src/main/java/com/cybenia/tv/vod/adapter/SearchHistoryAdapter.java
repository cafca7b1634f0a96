/*
 * Shows the user's search history as poster tiles, capped at MAX_SHOW_COUNT entries, on top of
 * BaseSearchAdapter. The constructor or setList stores the list and passes the capped size to
 * setCount. onBindViewHolder fills each tile from a SearchHistory row. setItemClick opens the
 * detail page, logs a click event and remembers the clicked position. The next bind of that
 * position requests focus for it once. The view holder's key listener stops DPAD_RIGHT at the last
 * shown tile.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.db.greendao.SearchHistory;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseSearchAdapter {
    private static final String TAG = SearchHistoryAdapter.class.getSimpleName();
    private DisplayImageOptions mDisplayOption;
    private List<SearchHistory> mList;
    /**
     * Upper bound on tiles shown: a history of 6 rows gives a count of 4, and 3 rows give 3.
     */
    private static final int MAX_SHOW_COUNT = 4;
    /**
     * Position of the last clicked tile, or -1 for none. It is set in setItemClick and reset to -1
     * in onBindViewHolder after focus is restored.
     */
    private int mPosition = -1;

    public SearchHistoryAdapter(Context context) {
        super(context);
        mList = new ArrayList<>();
        // With this constructor the list starts empty and setCount is never called, so the count
        // comes only from a later setList.
        mDisplayOption = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.vertical_default_big_poster)
                .showImageOnFail(R.drawable.vertical_default_big_poster)
                .showImageOnLoading(R.drawable.vertical_default_big_poster).build();
    }

    /**
     * The list may be null or empty; setTotal then passes 0 to setCount.
     */
    public SearchHistoryAdapter(Context context, List<SearchHistory> list) {
        super(context);
        mList = list;
        setTotal();
        mDisplayOption = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.vertical_default_big_poster)
                .showImageOnFail(R.drawable.vertical_default_big_poster)
                .showImageOnLoading(R.drawable.vertical_default_big_poster).build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        // mView is read right after the super call, so the super call has to stay first.
        mViewHodler = new SearchHistoryViewHolder(mView);
        return mViewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseSearchViewHolder vh = (BaseSearchViewHolder) holder;
        if (mList != null && mList.size() > 0) {
            SearchHistory history = mList.get(position);
            // The 480x660 picture is used only if it ends in ".jpg" or ".png"; any other non-empty
            // value falls back to the 640x480 picture, and a null or empty one shows the default
            // poster.
            String mUrl = history.getPic_480_660();
            if (mUrl != null && !mUrl.equals("")) {
                if (mUrl.endsWith(".jpg") || mUrl.endsWith(".png")) {
                    ImageLoader.getInstance().displayImage(mUrl, vh.imageView, mDisplayOption);
                } else {
                    ImageLoader.getInstance().displayImage(history.getPic_640_480(), vh.imageView, mDisplayOption);
                }
            } else {
                vh.imageView.setImageResource(R.drawable.vertical_default_big_poster);
            }

            // These getters return boxed values that may be null; each null becomes 0 before
            // setCornerType, which takes ints.
            int tvIsFee = history.getTvIsFee() != null ? history.getTvIsFee() : 0;
            int ottFee = history.getOttFee() != null ? history.getOttFee() : 0;
            int cid = history.getCid() != null ? history.getCid().intValue() : 0;
            int tvType = history.getTvType() != null ? history.getTvType() : 0;
            vh.imageView.setCornerType(tvIsFee, ottFee, cid, tvType);
            vh.textView.setText(history.getAlbumTitle());

            //第一个item的左方向的焦点为删除按钮
            if (position == 0) {
                // Only the first tile gets this left-focus target, so DPAD_LEFT from it lands on
                // the delete button container.
                vh.rootView.setNextFocusLeftId(R.id.button_delete_container);
            }
            // One-shot focus restore: after the clicked tile is rebound it takes focus, and
            // mPosition is cleared so later binds of that position do not steal focus.
            if (mPosition == position) {
                vh.rootView.requestFocus();
                mPosition = -1;
            }
        }
    }

    @Override
    protected void setItemClick(int position) {
        // Stays 0 when the list is empty, and that 0 is still passed to enterVideoDetailPage and
        // the event.
        int albumId = 0;
        if (mList != null && mList.size() > 0) {
            SearchHistory data = mList.get(position);
            albumId = data.getAlbumId();
        }

        enterVideoDetailPage(albumId);
        mPosition = position;

        RequestManager.getInstance();
        // Logs the click under "5_search" with the album id as a decimal string, e.g. albumId 1234
        // gives "1234".
        RequestManager.onEvent("5_search", "5_search_history_item_click", albumId + "", null, null, null, null);
    }

    /**
     * Replaces the list, computes the capped count the same way as setTotal and refreshes the
     * whole view. A null list gives count 0.
     */
    public void setList(List<SearchHistory> list) {
        mList = list;

        if (mList != null && mList.size() > 0) {
            if (mList.size() >= MAX_SHOW_COUNT) {
                setCount(MAX_SHOW_COUNT);
            } else {
                setCount(mList.size());
            }
        } else {
            setCount(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Caps the count at MAX_SHOW_COUNT, or uses 0 for a null or empty list. It does not notify the
     * view, so it only suits the constructor.
     */
    private void setTotal() {
        if (mList != null && mList.size() > 0) {
            if (mList.size() >= MAX_SHOW_COUNT) {
                setCount(MAX_SHOW_COUNT);
            } else {
                setCount(mList.size());
            }
        } else {
            setCount(0);
        }
    }

    private class SearchHistoryViewHolder extends BaseSearchViewHolder {
        public SearchHistoryViewHolder(View rootView) {
            super(rootView);
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    int position = getAdapterPosition();
                    // Consumes only a DPAD_RIGHT key-down on the last shown entry, so focus
                    // cannot move right past the end. All other keys pass through.
                    return event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT &&
                            mList != null && position == Math.min(mList.size(), MAX_SHOW_COUNT) - 1;
                }
            });
        }
    }
}
