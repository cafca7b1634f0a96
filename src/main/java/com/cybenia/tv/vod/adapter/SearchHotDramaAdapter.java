/*
 * Shows a fixed list of hot dramas as poster tiles on top of BaseSearchAdapter. The list and its
 * full size are set once in the constructor; there is no setter, so the content does not change
 * afterwards. Each bind sets the poster, corner tag and title from a HotSearch.DataEntity, and a
 * click opens the detail page for the entry's id without logging an event.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.HotSearch;

import java.util.List;

public class SearchHotDramaAdapter extends BaseSearchAdapter {
    private static final String TAG = SearchHotDramaAdapter.class.getSimpleName();
    private DisplayImageOptions mDisplayOption;
    private List<HotSearch.DataEntity> mList;

    public SearchHotDramaAdapter(Context context, List<HotSearch.DataEntity> list) {
        super(context);
        mList = list;
        // No cap is applied: every entry is counted, and a null list gives 0.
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
        mViewHodler = new SearchHotDramaViewHolder(mView);
        return mViewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseSearchViewHolder vh = (BaseSearchViewHolder) holder;
        if (mList != null && mList.size() > 0) {
            HotSearch.DataEntity data = mList.get(position);
            String mUrl = data.getTvVerPic();
            // A null or empty vertical picture URL shows the default poster. Any other value goes
            // straight to the image loader, with no extension check.
            if (mUrl != null && !mUrl.equals("")) {
                ImageLoader.getInstance().displayImage(mUrl, vh.imageView, mDisplayOption);
            } else {
                vh.imageView.setImageResource(R.drawable.vertical_default_big_poster);
            }

            // The entry's corner type goes in the third slot and the last argument is fixed at 0.
            vh.imageView.setCornerType(data.getTvIsFee(), data.getOttFee(), data.getCornerType(), 0);
            vh.imageView.setCornerHeightRes(R.dimen.y33);
            vh.textView.setText(data.getTvName());
        }
    }

    @Override
    protected void setItemClick(int position) {
        // Defaults to 0 when the list is empty, and 0 is still passed on to enterVideoDetailPage.
        int albumId = 0;
        if (mList != null && mList.size() > 0) {
            HotSearch.DataEntity data = mList.get(position);
            albumId = data.getId();
        }
        enterVideoDetailPage(albumId);
    }

    private class SearchHotDramaViewHolder extends BaseSearchViewHolder {
        public SearchHotDramaViewHolder(View rootView) {
            super(rootView);
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    int position = getAdapterPosition();
                    // Consumes only a DPAD_RIGHT key-down on the final entry, so focus cannot
                    // leave the row to the right. Other keys and positions return false and are
                    // handled normally.
                    return event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT &&
                            mList != null && position == mList.size() - 1;
                }
            });
        }
    }
}
