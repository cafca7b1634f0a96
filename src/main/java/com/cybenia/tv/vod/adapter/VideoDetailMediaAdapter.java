/*
 * Shows a row of trailer videos as posters with titles and opens the player in trailer mode when
 * one is clicked. setData stores the list and album id and redraws. onBindViewHolder fills each
 * holder from the entry at its position and loads its 320x180 picture through the shared
 * ImageLoader. Each holder's click listener reads the list and album id at click time, starts
 * PlayerActivity and then logs the click. Its key listener holds up and down presses at the list's
 * edges.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.PlayerActivity;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.model.TrailerVideos;
import com.cybenia.tv.vod.widget.CornerTagImageView;

import java.util.List;

public class VideoDetailMediaAdapter extends RecyclerView.Adapter<VideoDetailMediaAdapter.ContentViewHolder> {
    private Context mContext;
    private ViewGroup mParent;
    /**
     * Entries are shown in list order. The list is null until setData is called, and getItemCount
     * reports that as zero rows.
     */
    private List<TrailerVideos.Data.Result.Video> mTrailerVideoEntityList;
    /**
     * Sent to the player as the aid extra and logged with every click. It is replaced together
     * with the list in setData.
     */
    private int mAlbumId;

    public VideoDetailMediaAdapter(Context context, ViewGroup parent) {
        mContext = context;
        mParent = parent;
    }

    /**
     * Swaps the list and album id as one step and redraws every row. The list is kept by
     * reference, so later changes to it show on the next bind.
     */
    public void setData(List<TrailerVideos.Data.Result.Video> trailerVideoEntityList, int id) {
        mTrailerVideoEntityList = trailerVideoEntityList;
        mAlbumId = id;
        notifyDataSetChanged();
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent saved at construction, not the parent argument. Because
        // attachToRoot is false, the view only takes layout params from it and the RecyclerView
        // adds it itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.video_detail_media_item, mParent,
                false);
        ContentViewHolder viewHolder = new ContentViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        holder.mTitle.setText(mTrailerVideoEntityList.get(position).tvName);
        // Only the last corner slot varies per item, taken from tvStype. The first three are fixed
        // at 0.
        holder.mImageView.setCornerType(0, 0, 0,
                mTrailerVideoEntityList.get(position).tvStype);
        // The poster carries its own title TextView as its tag, so code holding only the poster
        // view can reach the matching title.
        holder.mImageView.setTag(holder.mTitle);
        holder.mImageView.setCornerHeight(mContext.getResources().getDimensionPixelSize(R.dimen.y30));
        // Both start and failure reset the poster to the default image. Without this, a recycled
        // holder would keep the previous row's picture while the new one loads or after it fails
        // to load.
        ImageLoader.getInstance().displayImage(mTrailerVideoEntityList.get(position).videoExtendsPic_320_180, holder.mImageView,
                Util.getDefaultImageOption(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ((ImageView) view).setImageResource(R.drawable.vertical_default_big_poster);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ((ImageView) view).setImageResource(R.drawable.vertical_default_big_poster);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return mTrailerVideoEntityList == null ? 0 : mTrailerVideoEntityList.size();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private CornerTagImageView mImageView;
        private TextView mTitle;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.media_title);
            mImageView = (CornerTagImageView) itemView.findViewById(R.id.media_poster);

            mImageView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        return getAdapterPosition() == 0;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return getAdapterPosition() == (mTrailerVideoEntityList.size() - 1);
                    }
                    return false;
                }
            });
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the player in trailer mode for this album. The vid extra is the
                    // tvVerId of the entry at the holder's position when the click happens, not
                    // when the row was bound.
                    Intent intent = new Intent(mContext, PlayerActivity.class);
                    intent.putExtra("aid", mAlbumId);
                    intent.putExtra("trailer", true);
                    intent.putExtra("vid", mTrailerVideoEntityList.get(getPosition()).tvVerId);
                    mContext.startActivity(intent);
                    RequestManager.getInstance();
                    // Logged only after the launch. The three values are the album id, the entry's
                    // id and its tvVerId, in that order.
                    RequestManager.onEvent("5_info", "5_info_btn_tidbits", String.valueOf(mAlbumId), String.valueOf(mTrailerVideoEntityList.get(getPosition()).id), String.valueOf(mTrailerVideoEntityList.get(getPosition()).tvVerId), null, null);
                }
            });

            // Consume up/down at the list edges so focus stays inside the list
            mImageView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The position is read when the key arrives, so it follows moves made since
                    // binding. Returning true consumes the key. With a single entry, index 0 is
                    // both the first and last row, so up and down are both held. The null check
                    // keeps a down press from failing before setData is called.
                    int position = getAdapterPosition();
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        return (position == 0);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && mTrailerVideoEntityList != null) {
                        return (position == mTrailerVideoEntityList.size() - 1);
                    }
                    return false;
                }
            });
        }

    }

}
