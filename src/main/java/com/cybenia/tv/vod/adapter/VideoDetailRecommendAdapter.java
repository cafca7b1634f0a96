/*
 * Shows up to six recommended albums below a video's detail, in a vertical poster layout or a
 * horizontal one chosen by the video type. The type has to be set before holders are created,
 * because both onCreateViewHolder and the holder constructor read it. onBindViewHolder fills the
 * title and corner tags, the producer row and play count when the layout has them, and the poster
 * picture picked by type. A click finishes the current detail activity, opens the detail of the
 * chosen album and logs the jump.
 */
package com.cybenia.tv.vod.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.VideoDetailActivity;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.widget.CornerTagImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class VideoDetailRecommendAdapter extends RecyclerView.Adapter<VideoDetailRecommendAdapter.RelevantViewHolder> {
    private VideoDetailRecommend mRecommend;
    private Context mContext;
    /**
     * 0 selects the vertical item layout, the vertical picture and a title-only poster tag. Any
     * other value selects the horizontal layout, the 640x360 picture and a tag bundling five
     * views. 1 and 2 also get their own corner tags.
     */
    private int mVideoType;
    private ViewGroup mParent;

    public VideoDetailRecommendAdapter(Context context, ViewGroup parent) {
        mParent = parent;
        mContext = context;
    }

    /**
     * Shares the model by reference and redraws every row. A null model, or one with null data,
     * shows nothing.
     */
    public void setData(VideoDetailRecommend recommend) {
        mRecommend = recommend;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw. Holders that already exist keep the layout and tag scheme of the type they
     * were created with.
     */
    public void setVideoType(int videoType) {
        mVideoType = videoType;
    }

    @Override
    public RelevantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (mVideoType == 0) {
            v = LayoutInflater.from(mContext).inflate(R.layout.video_detail_recommend_item, mParent, false);
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.video_detail_recommend_item_horz, mParent, false);
        }
        return new RelevantViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RelevantViewHolder holder, int position) {
        // The size check guards the get below. getItemCount never reports more rows than the data
        // holds, so any bound position is in range.
        if (null != mRecommend && null != mRecommend.getData() && mRecommend.getData().size() > 0 ) {
            VideoDetailRecommend.DataEntity dataEntity = mRecommend.getData().get(position);
            holder.title.setText(dataEntity.getTvName());
            holder.poster.setCornerType(dataEntity.getTvIsFee(), 0, dataEntity.getCornerType(), 0);
            holder.poster.setCornerHeight(mContext.getResources().getDimensionPixelSize(R.dimen.y30));
            // findViewById returns null when the inflated layout has no tv_producer view. In that
            // case the whole producer and play-count block is skipped, so only layouts that carry
            // these views fill them.
            if (holder.producerTV != null) {
                if (TextUtils.isEmpty(dataEntity.getPgcProducer())) {
                    // INVISIBLE, not GONE, so the row keeps its space and posters stay aligned
                    // whether or not a producer is named.
                    holder.producerVG.setVisibility(View.INVISIBLE);
                } else {
                    holder.producerVG.setVisibility(View.VISIBLE);
                    // Producer avatars are small, so they are decoded as RGB_565, kept only on
                    // disk and not in memory. An empty URL or a failed load shows the default
                    // producer icon.
                    DisplayImageOptions opt = new DisplayImageOptions.Builder()
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .cacheInMemory(false)
                            .cacheOnDisk(true)
                            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                            .showImageForEmptyUri(R.drawable.producer_icon_normal)
                            .showImageOnFail(R.drawable.producer_icon_normal)
                            .build();
                    ImageLoader.getInstance().displayImage(dataEntity.getSmallPhoto(), holder.producerPhoto, opt, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            ((ImageView) view).setImageResource(R.drawable.producer_icon_normal);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            ((ImageView) view).setImageResource(R.drawable.producer_icon_normal);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                    holder.producerTV.setText(dataEntity.getPgcProducer());
                }
                // Updated on every bind, even when the producer row is hidden, so a recycled
                // holder never shows an old count.
                holder.playCountTV.setText(formatPlayCount(dataEntity.getPlayCount()));
            }

            String url;
            // Type 0 uses the vertical picture. Every other type uses the 640x360 extended
            // picture, matching the horizontal layout.
            if (mVideoType == 0) {
                url = mRecommend.getData().get(position).getTvVerPic();
            } else {
                url = mRecommend.getData().get(position).getAlbumExtendsPic_640_360();
            }
            // As with the producer photo, start and failure reset the poster to the default image
            // so a recycled holder does not keep the previous album's picture.
            ImageLoader.getInstance().displayImage(url, holder.poster, Util.getDefaultImageOption(), new ImageLoadingListener() {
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
            // Applied after the per-item corner call. Types 1 and 2 use a taller y40 corner with
            // their own tag value, and any other type clears the tags to 0.
            if (mVideoType == 1) {
                holder.poster.setCornerHeightRes(R.dimen.y40);
                holder.poster.setCornerType(0, 0, 213);
            } else if (mVideoType == 2) {
                holder.poster.setCornerHeightRes(R.dimen.y40);
                holder.poster.setCornerType(0, 0, 212);
            } else {
                holder.poster.setCornerType(0, 0, 0);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Caps the list at six rows, which fills two rows of three. For example, 9 entries give 6
        // and 4 entries give 4. Null data gives 0.
        if (null == mRecommend || mRecommend.getData() == null) {
            return 0;
        } else {
            int size = mRecommend.getData().size();
            if (size >= 6) {
                return 6;
            }
            return size;
        }
    }

    /**
     * Zero shows the "new" string. Below 10000 the raw number is shown, so 9999 gives "9999". Up
     * to 99999999 the value is divided by 10000 with integer division, so 123456 gives 12 plus the
     * ten-thousand suffix. From 100000000 up, 250000000 gives 2 plus the hundred-million suffix. A
     * negative count falls into the raw-number branch.
     */
    private String formatPlayCount(long playCount) {

        if(playCount == 0){
            return mContext.getResources().getString(R.string.video_play_new);
        }
        if (playCount < 10000) {
            return String.valueOf(playCount);
        } else if (playCount >= 10000 && playCount < 100000000) {
            return playCount / 10000 + mContext.getResources().getString(R.string.video_play_ten_thousand);
        } else {
            return playCount / 100000000 + mContext.getResources().getString(R.string.video_play_a_hundred_million);
        }
    }

    public class RelevantViewHolder extends RecyclerView.ViewHolder {
        private CornerTagImageView poster;
        private TextView title, producerTV, playCountTV;
        private ViewGroup producerVG;
        private ImageView playCountIV;
        private CircleImageView producerPhoto;

        public RelevantViewHolder(View itemView) {
            super(itemView);
            poster = (CornerTagImageView) itemView.findViewById(R.id.recommend_media_poster);
            title = (TextView) itemView.findViewById(R.id.media_title);
            producerTV = (TextView) itemView.findViewById(R.id.tv_producer);
            producerVG = (ViewGroup) itemView.findViewById(R.id.ll_producer);
            playCountTV = (TextView) itemView.findViewById(R.id.tv_play_count);
            playCountIV = (ImageView) itemView.findViewById(R.id.iv_play_count);
            producerPhoto = (CircleImageView) itemView.findViewById(R.id.iv_producer);

            // Reads the adapter's type at the time the holder is built. With type 0 the poster's
            // tag is just the title; otherwise it is a DetailRecommendMarqView holding the title,
            // producer and play-count views, so code with only the poster can reach them.
            if (mVideoType == 0) {
                poster.setTag(title);
            } else {
                DetailRecommendMarqView holderTag = new DetailRecommendMarqView();
                holderTag.titleTV = title;
                holderTag.producerIV = producerPhoto;
                holderTag.producerTV = producerTV;
                holderTag.playCountIV = playCountIV;
                holderTag.playCountTV = playCountTV;
                poster.setTag(holderTag);
            }

            // Three items per row: consume up on the first row and down on the second
            poster.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        // Traced per index: indices 0 to 2 hold up, while index 3 lets up through
                        // to reach the first row. Indices 3 to 5 hold down, while index 2 lets
                        // down through to reach the second row.
                        return getAdapterPosition() < 3;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return (getAdapterPosition() > 2);
                    }
                    return false;
                }
            });
            poster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish only schedules the current activity's end, so the rest of this block
                    // still runs. The context must be a VideoDetailActivity for the cast below to
                    // succeed.
                    if(mRecommend != null && mRecommend.getData() != null){
                        ((Activity) mContext).finish();
                        // The album id comes from the entry at the holder's current position. The
                        // new detail screen opens with the same video type as this list.
                        int aid = mRecommend.getData().get(getPosition()).getId();
                        int vid = ((VideoDetailActivity) mContext).getDetailDataId();
                        ActivityLauncher.startVideoDetailActivity(mContext, aid, mVideoType);
                        RequestManager.getInstance();
                        // Logged after the launch. The values are the current detail's id followed
                        // by the chosen album id twice.
                        RequestManager.onEvent("5_info", "5_info_related", String.valueOf(vid), String.valueOf(aid), String.valueOf(aid), null, null);
                    }
                }
            });

        }

    }

    /**
     * Holds the views that a horizontal-type poster carries as its tag. It is filled once in the
     * holder constructor and not changed by binding.
     */
    static public class DetailRecommendMarqView {
        public TextView titleTV;
        public TextView producerTV;
        public CircleImageView producerIV;
        public TextView playCountTV;
        public ImageView playCountIV;
    }
}
