/*
 * Binds an album's actor list to avatar rows on the video detail screen. setData supplies the
 * album and a data type that decides both the caption and the click target. Type 0 shows each
 * actor's role and opens an actor list; any other type shows a fan count and opens a producer
 * page. Until setData is called the count is 0, and the bind, key and click handlers all read
 * actors straight from mAlbumInfo. Clicks also log an event that carries the detail id, which
 * requires the context to be a VideoDetailActivity.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.VideoDetailActivity;
import com.cybenia.tv.vod.model.AlbumInfo;
import com.cybenia.tv.vod.utils.ActivityLauncher;

import de.hdodenhof.circleimageview.CircleImageView;

public class VideoDetailActorAdapter extends RecyclerView.Adapter<VideoDetailActorAdapter.ActorViewHolder> {
    private Context mContext;
    private AlbumInfo mAlbumInfo;
    private int mDataType;
    private ViewGroup mParent;

    public VideoDetailActorAdapter(Context context, ViewGroup parent){
        mContext = context;
        mParent = parent;
    }

    /**
     * Replaces the album and data type together and redraws all rows.
     */
    public void setData(AlbumInfo albumInfo, int dataType) {
        mAlbumInfo = albumInfo;
        mDataType = dataType;
        notifyDataSetChanged();
    }

    @Override
    public ActorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against mParent from the constructor rather than the parent passed in here;
        // with attachToRoot false it only supplies layout parameters.
        return new ActorViewHolder(LayoutInflater.from(mContext).inflate(R.layout.video_detail_actor_item, mParent, false));
    }

    @Override
    public void onBindViewHolder(ActorViewHolder holder, final int position) {
        holder.name.setText(mAlbumInfo.getData().getActors()
                .get(position).getName());
        if (mDataType == 0) {
            // An empty role hides the label and clears the role text, which matters because
            // recycled rows keep their previous text.
            if (mAlbumInfo.getData().getActors()
                    .get(position).getRole().equals("")) {
                holder.play.setVisibility(View.GONE);
                holder.role.setText("");
            } else {
                holder.play.setVisibility(View.VISIBLE);
                holder.play.setText(mContext.getResources().getString(R.string.video_detail_role_play));
                holder.role.setText(mAlbumInfo.getData().getActors()
                        .get(position).getRole());
            }
        } else {
            int fanCount = mAlbumInfo.getData().getActors()
                    .get(position).getFanCount();
            // Zero or negative fan counts hide the label; positive counts are shown as text in
            // color_video_detail_01.
            if (fanCount <= 0) {
                holder.play.setVisibility(View.GONE);
                holder.role.setText("");
            } else {
                holder.play.setVisibility(View.VISIBLE);
                holder.play.setText(mContext.getResources().getString(R.string.video_detail_fans));
                holder.play.setTextColor(mContext.getResources().getColor(R.color.color_video_detail_01));
                holder.role.setText(fanCount + "");
                holder.role.setTextColor(mContext.getResources().getColor(R.color.color_video_detail_01));
            }
        }
        // Options are rebuilt on every bind: a 1000 ms delay before loading, RGB_565 bitmaps at 2
        // bytes per pixel, disk caching and in-sample downscaling.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .delayBeforeLoading(1000)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.drawable.detail_default_avatar)
                .showImageOnFail(R.drawable.detail_default_avatar)
                .build();
        ImageLoader.getInstance().displayImage(mAlbumInfo.getData().getActors()
                .get(position).getImgURL(), holder.avatar, options, new ImageLoadingListener() {
            // Resetting to the default avatar at start keeps a recycled row from showing the
            // previous actor's picture during the delay.
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ((CircleImageView)view).setImageResource(R.drawable.detail_default_avatar);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ((CircleImageView)view).setImageResource(R.drawable.detail_default_avatar);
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
        // Returns zero until setData provides an album, and the actor list size afterwards.
        return mAlbumInfo == null ? 0 : mAlbumInfo.getData().getActors().size();
    }

    public class ActorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private CircleImageView avatar;
        private TextView name;
        private TextView role;
        private TextView play;

        public ActorViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.detail_actor_pic);
            name = (TextView) itemView.findViewById(R.id.detail_actor_true_name);
            role = (TextView) itemView.findViewById(R.id.detail_actor_name);
            play = (TextView) itemView.findViewById(R.id.play);
            itemView.setOnClickListener(this);
            // D-pad up on the first row and down on the last row are consumed so focus stays
            // inside the list; other keys pass through.
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if(keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        return getAdapterPosition() == 0 ? true : false;
                    } else if(keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return getAdapterPosition() == mAlbumInfo.getData().getActors().size()-1 ? true : false;
                    }
                    return false;
                }
            });
        }

        @Override
        public void onClick(View v) {

            int id = mAlbumInfo.getData().getActors()
                    .get(getPosition()).getId();
            // Data type 0 opens the actor list with the actor's id and name; any other type opens
            // the producer page with the id alone.
            if (mDataType == 0) {
                ActivityLauncher.startActorListActivity(mContext,
                        id,
                        mAlbumInfo.getData().getActors()
                                .get(getPosition()).getName());
            } else {
                ActivityLauncher.startProducerActivity(mContext,
                        id);
            }
            // The cast requires the adapter to be built with a VideoDetailActivity context; the
            // event carries the detail id and then the actor id.
            int vid = ((VideoDetailActivity) mContext).getDetailDataId();
            RequestManager.getInstance().onEvent("5_info", "5_info_btn_people", String.valueOf(vid), String.valueOf(id), null, null, null);
        }
    }
}
