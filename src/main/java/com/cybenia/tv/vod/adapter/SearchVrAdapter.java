/*
 * Lists VR search results, each with a poster, corner tag, title and uploader name. A click opens
 * the matching video detail page and logs a search event. The item count is cached in mCount by
 * setTotal, so the constructor and setList both call it after changing mList and before the
 * RecyclerView reads the count. Focus changes swap the poster background and start or stop a
 * marquee on the title.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.SearchVr;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.widget.CornerTagImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchVrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = SearchVrAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Starts empty so that a null constructor list still gives a usable adapter; a non-null list
     * replaces it by reference.
     */
    private List<SearchVr.SearchVrData.SearchVrItem> mList = new ArrayList<>();
    private DisplayImageOptions mDisplayOption;
    /**
     * Cached size of mList, 0 when mList is null or empty.
     */
    private int mCount;

    public SearchVrAdapter(Context context, List<SearchVr.SearchVrData.SearchVrItem> list) {
        mContext = context;
        if(list != null) {
            mList = list;
        }
        setTotal();
        mDisplayOption = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.vertical_default_big_poster)
                .showImageOnFail(R.drawable.vertical_default_big_poster)
                .showImageOnLoading(R.drawable.vertical_default_big_poster)
                .build();
     }

    @Override
    public int getItemCount() {
        return mCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.search_vr, parent, false);
        SearchVrViewHolder viewHodler = new SearchVrViewHolder(view);
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchVrViewHolder vh = (SearchVrViewHolder)holder;
        if (mList != null && mList.size() > 0) {
            SearchVr.SearchVrData.SearchVrItem item = mList.get(position);

            String picUrl = item.getBigPic();
            Logger.d(TAG,"picUrl = " + picUrl);
            // Only URLs ending in .jpg or .png are loaded; anything else, including null or empty,
            // shows the default poster at once.
            if (picUrl != null && !picUrl.equals("")) {
                if (picUrl.endsWith(".jpg") || picUrl.endsWith(".png")) {
                    ImageLoader.getInstance().displayImage(picUrl, vh.imageView, mDisplayOption);
                } else {
                    vh.imageView.setImageResource(R.drawable.vertical_default_big_poster);
                }
            } else {
                vh.imageView.setImageResource(R.drawable.vertical_default_big_poster);
            }

            // A category id of 213 is passed through as the corner type; every other id is shown
            // with corner type 212.
            if ((int) item.getCId() == 213) {
                vh.imageView.setCornerType(0, 0, (int) item.getCId());
            } else {
                vh.imageView.setCornerType(0, 0, 212);
            }
            vh.imageView.setCornerHeightRes(R.dimen.y33);
            vh.textView.setText(item.getVideoTitle());
            vh.producerName.setText(item.getUserName());
        }
    }

    public void setList(List<SearchVr.SearchVrData.SearchVrItem> list) {
        if(list != null) {
            // Copying first means that passing the very list the adapter already holds, as the
            // constructor allows, is not emptied by the clear below before addAll reads it.
            list = new ArrayList<>(list);
        }
        if(mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        if(list != null) {
            mList.addAll(list);
        }
        // Refresh the cached count before notifying, because getItemCount only returns mCount.
        setTotal();
        notifyDataSetChanged();
    }

    private class SearchVrViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        private View rootView;
        private CornerTagImageView imageView;
        private ImageView producerIcon;
        private TextView textView;
        private TextView producerName;

        public SearchVrViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            initView();
            rootView.setOnClickListener(this);
            rootView.setOnFocusChangeListener(this);
            // Consuming D-pad right on the last item keeps focus from moving past the end of the
            // list.
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    int position = getAdapterPosition();
                    return keyEvent.getAction() == KeyEvent.ACTION_DOWN
                            && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                            && mList != null
                            && position == mList.size() - 1;
                }
            });
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION while the item is being removed or not yet
            // laid out, and clicks at such times are ignored.
            if (mList != null && mList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                SearchVr.SearchVrData.SearchVrItem item = mList.get(getAdapterPosition());
                int albumId = (int)item.getVideoId();
                // PGC videos open the detail page with data type 2 and others with 0, and each
                // logs its own click event keyed by the video id.
                if(item.getIsPgcVideo()) {
                    enterVideoDetailPage(albumId,2);
                    RequestManager.getInstance().onEvent("5_search","5_search_result_pgc_item_click", albumId+"",null,null,null,null);

                } else {
                    enterVideoDetailPage(albumId,0);
                    RequestManager.getInstance().onEvent("5_search","5_search_result_vrs_item_click",albumId+"",null,null,null,null);
                }
            }
        }

        @Override
        public void onFocusChange(View view, boolean gainFocus) {
            if (gainFocus) {
                if (view == rootView) {
                    imageView.setBackgroundResource(R.drawable.list_grid_video_item_bg_focus);
                    textView.setSelected(true);
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                }
            } else {
                if (view == rootView) {
                    imageView.setBackgroundResource(R.drawable.list_grid_video_item_bg_default);
                    textView.setSelected(false);
                    textView.setEllipsize(TextUtils.TruncateAt.END);

                }
            }
        }

        private void initView() {
            imageView = (CornerTagImageView) rootView.findViewById(R.id.search_result_vr_poster);
            producerIcon = (ImageView) rootView.findViewById(R.id.producer_ic);
            textView = (TextView) rootView.findViewById(R.id.search_result_vr_title);
            producerName = (TextView) rootView.findViewById(R.id.producer_name);
        }

        private void enterVideoDetailPage(int aid,int dataType) {
            ActivityLauncher.startVideoDetailActivity(mContext, aid, dataType);
        }
    }

    private void setTotal() {
        if(mList != null && mList.size() > 0) {
            mCount = mList.size();
        } else {
            mCount = 0;
        }
    }
}
