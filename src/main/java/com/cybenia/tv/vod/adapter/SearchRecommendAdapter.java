/*
 * Binds a list of recommended search labels to RecyclerView cells, each showing a picture and a
 * name. Clicking a cell opens that label's video list by its id and logs the click as an event.
 * The constructor builds one set of image options that every bind uses. Each view holder reads the
 * adapter's list at click time, so clicks resolve against the list given to the constructor. Focus
 * changes swap the picture's background and turn the title into a marquee while the cell is
 * focused.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.SearchRecommend2;
import com.cybenia.tv.vod.utils.ActivityLauncher;

import java.util.List;

/**
 * Recommended labels of the older search screen; a click opens the label's video list.
 */
public class SearchRecommendAdapter extends RecyclerView.Adapter<SearchRecommendAdapter.SearchRecommendViewHolder> {

    private Context mContext;
    private List<SearchRecommend2.DataEntity.ResultEntity> mList;
    /**
     * Built once and shared by every bind. Images are cached on disk only, not in memory. The same
     * big vertical placeholder stands in while loading, on failure and when the URL is empty.
     */
    private DisplayImageOptions mDisplayOption;

    public SearchRecommendAdapter(Context context, List<SearchRecommend2.DataEntity.ResultEntity> list) {
        mContext = context;
        mList = list;
        mDisplayOption = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.vertical_default_big_poster)
                .showImageOnFail(R.drawable.vertical_default_big_poster)
                .showImageOnLoading(R.drawable.vertical_default_big_poster).build();
    }

    @Override
    public SearchRecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the RecyclerView attaches the view
        // itself while the parent's layout params still apply.
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_search_recommend, parent, false);
        return new SearchRecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchRecommendViewHolder holder, int position) {
        SearchRecommend2.DataEntity.ResultEntity entity = mList.get(position);
        holder.textView.setText(entity.getName());
        // The picture is loaded asynchronously into the recycled view with the shared options, so
        // the placeholder shows until the small picture arrives.
        ImageLoader.getInstance().displayImage(entity.getSmallPicUrl(), holder.imageView, mDisplayOption);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be built before any data exists.
        return mList == null ? 0 : mList.size();
    }

    class SearchRecommendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        ImageView imageView;
        TextView textView;

        SearchRecommendViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.search_recommend_image);
            textView = (TextView) itemView.findViewById(R.id.search_recommend_title);
            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            // The entity is found from the holder's adapter position at the moment of the click,
            // not at bind time.
            SearchRecommend2.DataEntity.ResultEntity entity = mList.get(getAdapterPosition());
            ActivityLauncher.startListVideoActivity(mContext, entity.getId());
            // The label id is logged as a string; the four trailing slots of the event are left
            // null.
            RequestManager.getInstance().onEvent("5_search", "5_search_recommend_item_click", entity.getId() + "", null, null, null, null);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            imageView.setBackgroundResource(hasFocus ? R.drawable.list_grid_video_item_bg_focus
                    : R.drawable.list_grid_video_item_bg_default);
            // A TextView's marquee only scrolls while it is selected, so selection and MARQUEE are
            // switched together; losing focus falls back to an ellipsis at the end.
            textView.setSelected(hasFocus);
            textView.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        }
    }
}
