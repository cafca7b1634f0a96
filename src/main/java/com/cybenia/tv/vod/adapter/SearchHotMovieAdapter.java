/*
 * Shows hot-search entries as poster tiles on top of BaseSearchAdapter and logs which category was
 * clicked. The list comes from the two-argument constructor or from setList, and each of these
 * sets the count to the full list size. The one-argument constructor leaves the list null and
 * never calls setCount, so setList must supply data before any tile can appear. A click opens the
 * detail page for the entry's id and then logs a movie or drama event, chosen by the entry's
 * category code.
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
import com.cybenia.tv.vod.lib.model.HotSearch;

import java.util.List;

public class SearchHotMovieAdapter extends BaseSearchAdapter {
    private static final String TAG = SearchHotMovieAdapter.class.getSimpleName();
    private DisplayImageOptions mDisplayOption;
    /**
     * May be null after the one-argument constructor; every use checks for null first.
     */
    private List<HotSearch.DataEntity> mList;

    public SearchHotMovieAdapter(Context context) {
        super(context);
        mDisplayOption = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.vertical_default_big_poster)
                .showImageOnFail(R.drawable.vertical_default_big_poster)
                .showImageOnLoading(R.drawable.vertical_default_big_poster).build();
    }

    public SearchHotMovieAdapter(Context context, List<HotSearch.DataEntity> list) {
        super(context);
        mList = list;
        // The full size is used, with no cap, and a null or empty list gives 0.
        if (mList != null && mList.size() > 0) {
            setCount(mList.size());
        } else {
            setCount(0);
        }
        mDisplayOption = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.vertical_default_big_poster)
                .showImageOnFail(R.drawable.vertical_default_big_poster)
                .showImageOnLoading(R.drawable.vertical_default_big_poster).build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        mViewHodler = new SearchHotMovieViewHolder(mView);
        return mViewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseSearchViewHolder vh = (BaseSearchViewHolder) holder;
        if (mList != null && mList.size() > 0) {
            HotSearch.DataEntity data = mList.get(position);
            String mUrl = data.getTvVerPic();
            // Only a null or empty URL falls back to the default poster. Any other string is
            // handed to the image loader, which shows the same poster if loading fails.
            if (mUrl != null && !mUrl.equals("")) {
                ImageLoader.getInstance().displayImage(mUrl, vh.imageView, mDisplayOption);
            } else {
                vh.imageView.setImageResource(R.drawable.vertical_default_big_poster);
            }

            // The category corner type is taken from the entry; the last argument is always 0
            // here.
            vh.imageView.setCornerType(data.getTvIsFee(), data.getOttFee(), data.getCornerType(), 0);
            vh.imageView.setCornerHeightRes(R.dimen.y33);
            vh.textView.setText(data.getTvName());
        }
    }

    @Override
    protected void setItemClick(int position) {
        // Both stay 0 for an empty list. The detail page then opens for id 0 and, since 0 matches
        // neither code, no event is logged.
        int albumId = 0;
        int cateCode = 0;
        if (mList != null && mList.size() > 0) {
            HotSearch.DataEntity data = mList.get(position);
            albumId = data.getId();
            cateCode = data.getCateCode();
        }
        enterVideoDetailPage(albumId);

        // Category 100 logs the movie event and 101 the drama event. Any other code, e.g. 102,
        // opens the detail page but logs nothing.
        if (cateCode == 100) {
            RequestManager.getInstance();
            RequestManager.onEvent("5_search", "5_search_hot_movie_item_click", albumId + "", null, null, null, null);
        } else if (cateCode == 101) {
            RequestManager.getInstance();
            RequestManager.onEvent("5_search", "5_search_hot_drama_item_click", albumId + "", null, null, null, null);
        }
    }

    /**
     * Replaces the list reference, sets the count to its full size (0 if null or empty) and
     * refreshes every tile.
     */
    public void setList(List<HotSearch.DataEntity> list) {
        mList = list;
        if (mList != null && mList.size() > 0) {
            setCount(mList.size());
        } else {
            setCount(0);
        }
        notifyDataSetChanged();
    }

    private class SearchHotMovieViewHolder extends BaseSearchViewHolder {
        public SearchHotMovieViewHolder(View rootView) {
            super(rootView);
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    int position = getAdapterPosition();
                    // Consumes a DPAD_RIGHT key-down only on the last entry, so focus stops at the
                    // row's end. Other events pass through.
                    return event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT &&
                            mList != null && position == mList.size() - 1;
                }
            });
        }
    }
}
