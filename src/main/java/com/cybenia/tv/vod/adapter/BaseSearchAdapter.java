/*
 * Base adapter for search poster rows. A subclass supplies the item count through setCount and the
 * view holder, and receives tile clicks through setItemClick. BaseSearchViewHolder wires each
 * tile's click and focus handling, and focus swaps the poster background and scrolls the title.
 * enterVideoDetailPage opens the detail screen for an album id.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.widget.CornerTagImageView;

/**
 * Base of the older search screen's poster rows: inflates the poster tile into mView, counts
 * setCount items and hands a tile click to setItemClick.
 */
public abstract class BaseSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected View mView;
    protected RecyclerView.ViewHolder mViewHodler;
    /**
     * Row count returned to RecyclerView; it stays zero until a subclass calls setCount, so the
     * list is empty before that.
     */
    private int mCount;

    public BaseSearchAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call overwrites mView with the new tile, inflated with the application context.
        mView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_search_poster, parent, false);
        return mViewHodler;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    /**
     * Stores the count only; the caller has to notify the adapter for the list to redraw.
     */
    protected void setCount(int count) {
        mCount = count;
    }

    protected abstract void setItemClick(int position);

    protected void enterVideoDetailPage(int albumId) {
        ActivityLauncher.startVideoDetailActivity(mContext, albumId, 3);
    }

    public class BaseSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        public View rootView;
        public CornerTagImageView imageView;
        public TextView textView;

        public BaseSearchViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = (CornerTagImageView) itemView.findViewById(R.id.search_poster_image);
            textView = (TextView) itemView.findViewById(R.id.search_poster_title);
            rootView.setOnClickListener(this);
            rootView.setOnFocusChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION shows while the item is being removed or before layout settles; such
            // clicks are dropped, so setItemClick never receives -1.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                setItemClick(getAdapterPosition());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            imageView.setBackgroundResource(hasFocus ? R.drawable.list_grid_video_item_bg_focus
                    : R.drawable.list_grid_video_item_bg_default);
            // The title must be selected for the MARQUEE ellipsis to scroll; losing focus restores
            // the END ellipsis.
            textView.setSelected(hasFocus);
            textView.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        }
    }
}
