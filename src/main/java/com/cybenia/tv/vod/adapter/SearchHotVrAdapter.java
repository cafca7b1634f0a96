/*
 * Shows hot PGC videos as poster tiles with a producer avatar and name. Unlike the other search
 * adapters, it extends RecyclerView.Adapter directly. It inflates its own layout, keeps its own
 * count in mCount, and handles clicks, focus styling and key events in its view holder. The
 * constructor and setList both store the data and then call setTotal, which sets the count to the
 * list size. A click opens the detail page for the video id and logs a click event.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.HotSearchPgcVideoList;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.widget.CornerTagImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchHotVrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = SearchHotVrAdapter.class.getSimpleName();
    private DisplayImageOptions mDisplayOption;
    /**
     * Options for the producer avatar. They use the producer icon as placeholder, error and
     * empty-URL image instead of the poster.
     */
    private DisplayImageOptions mDisplayOption2;
    private List<HotSearchPgcVideoList.DataEntity.ResultEntity> mList;
    private Context mContext;
    /**
     * Returned by getItemCount. It changes only in setTotal, so the item count shown is whatever
     * the last setTotal call computed.
     */
    private int mCount;

    public SearchHotVrAdapter(Context context, List<HotSearchPgcVideoList.DataEntity.ResultEntity> list) {
        mList = new ArrayList<>();
        mContext = context;
        // A null argument keeps the fresh empty list. A non-null one is stored by reference, not
        // copied.
        if (list != null) {
            mList = list;
        }
        setTotal();
        mDisplayOption = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.vertical_default_big_poster)
                .showImageOnFail(R.drawable.vertical_default_big_poster)
                .showImageOnLoading(R.drawable.vertical_default_big_poster).build();

        mDisplayOption2 = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.producer_icon_normal)
                .showImageOnFail(R.drawable.producer_icon_normal)
                .showImageOnLoading(R.drawable.producer_icon_normal).build();
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the application context and attachToRoot false, so the parent does not
        // receive the view here; RecyclerView attaches it later.
        View mView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.search_vr, parent, false);
        SearchVrViewHolder mViewHodler = new SearchVrViewHolder(mView);
        return mViewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchVrViewHolder vh = (SearchVrViewHolder) holder;
        if (mList != null && mList.size() > 0) {
            HotSearchPgcVideoList.DataEntity.ResultEntity data = mList.get(position);
            String mUrl = data.getBigCover();
            if (mUrl != null && !mUrl.equals("")) {
                // Only ".jpg" or ".png" cover URLs are loaded. Any other non-empty URL shows the
                // default poster directly, with no alternative picture to fall back on.
                if (mUrl.endsWith(".jpg") || mUrl.endsWith(".png")) {
                    ImageLoader.getInstance().displayImage(mUrl, vh.imageView, mDisplayOption);
                } else {
                    vh.imageView.setImageResource(R.drawable.vertical_default_big_poster);
                }
            } else {
                vh.imageView.setImageResource(R.drawable.vertical_default_big_poster);
            }

            // Fee slots are passed as 0; only the first-level category code drives the corner tag.
            vh.imageView.setCornerType(0, 0, data.getCateCodeFirst(), 0);
            vh.imageView.setCornerHeightRes(R.dimen.y33);
            vh.textView.setText(data.getVideoTitle());
            vh.producerName.setText(data.getUserName());
            // The avatar URL is passed as-is, without an empty check; mDisplayOption2 supplies the
            // producer icon when it is missing or fails to load.
            ImageLoader.getInstance().displayImage(data.getSmallPhoto(), vh.producerIcon, mDisplayOption2);
        }
    }

    /**
     * Passing a different list clears mList in place and copies the new items into it. Passing the
     * same object leaves its contents as they are and only recounts. A null argument leaves mList
     * empty. The view is then refreshed in full.
     */
    public void setList(List<HotSearchPgcVideoList.DataEntity.ResultEntity> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else if (mList != list) {
            mList.clear();
        }
        if (list != null && list != mList) {
            mList.addAll(list);
        }
        setTotal();
        notifyDataSetChanged();
    }

    private class SearchVrViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnFocusChangeListener {
        private View rootView;
        private CornerTagImageView imageView;
        private CircleImageView producerIcon;
        private TextView textView;
        private TextView producerName;

        public SearchVrViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            // Must run before binding, because onBindViewHolder and onFocusChange use the views it
            // looks up.
            this.initView();

            this.rootView.setOnClickListener(this);
            this.rootView.setOnFocusChangeListener(this);
            this.rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    int position = getAdapterPosition();
                    // Consumes a DPAD_RIGHT key-down only on the final item, so focus cannot move
                    // right past the end of the row.
                    return event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT &&
                            mList != null && position == mList.size() - 1;
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (mList != null && mList.size() > 0) {
                // The holder's current adapter position selects the entry. Nothing happens when
                // the list is empty.
                HotSearchPgcVideoList.DataEntity.ResultEntity data = mList.get(getAdapterPosition());
                int albumId = data.getVideoId();
                // The helper forwards the id and the fixed value 2 to
                // ActivityLauncher.startVideoDetailActivity.
                enterVideoDetailPage(albumId, 2);

                RequestManager.getInstance();
                RequestManager.onEvent("5_search", "5_search_hot_pgc_item_click", albumId + "", null, null, null, null);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus swaps the poster background to its focused drawable and scrolls the title as a
            // marquee. Losing focus restores the default background and end-ellipsized title. The
            // text view has to be selected for the marquee to run.
            if (hasFocus) {
                if (v == rootView) {
                    imageView.setBackgroundResource(R.drawable.list_grid_video_item_bg_focus);
                    textView.setSelected(true);
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                }
            } else {
                if (v == rootView) {
                    imageView.setBackgroundResource(R.drawable.list_grid_video_item_bg_default);
                    textView.setSelected(false);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        }

        private void initView() {
            imageView = (CornerTagImageView) rootView.findViewById(R.id.search_result_vr_poster);
            producerIcon = (CircleImageView) rootView.findViewById(R.id.producer_ic);
            textView = (TextView) rootView.findViewById(R.id.search_result_vr_title);
            producerName = (TextView) rootView.findViewById(R.id.producer_name);
        }

        private void enterVideoDetailPage(int albumId, int cateCode) {
            ActivityLauncher.startVideoDetailActivity(mContext, albumId,cateCode);
        }
    }

    /**
     * Counts every entry with no cap, or 0 for a null or empty list. Callers must notify the view
     * themselves, as setList does.
     */
    private void setTotal() {
        if (mList != null && mList.size() > 0) {
            mCount = mList.size();
        } else {
            mCount = 0;
        }
    }
}
