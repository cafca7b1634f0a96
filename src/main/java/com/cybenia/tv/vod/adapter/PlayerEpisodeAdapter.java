/*
 * Binds a list of episode videos into the player's episode-picker rows, and lets the viewer jump
 * to another episode. setData supplies the first list, then adds later pages to the front (sort 1)
 * or the back (sort 2) of that same list object. Binding, focus and click handlers all read that
 * one list. Each row's label depends on the video type and category code given at construction.
 * When a row gains focus it reports to an optional listener and scrolls its label. A click builds
 * an Intent for that row's video and starts a player activity.
 */
package com.cybenia.tv.vod.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.PlayerActivity;
import com.cybenia.tv.vod.activity.VrPlayerActivity;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.model.EpisodeVideos;

import java.util.List;

/**
 * Player 选集 adapter
 */

public class PlayerEpisodeAdapter extends RecyclerView.Adapter<PlayerEpisodeAdapter.ViewHodler> {
    /**
     * Holds the list object taken from the first setData call; later pages are added into it
     * rather than replacing it.
     */
    private List<EpisodeVideos.Video> mVideoList;
    private Context mContext;
    private EpisodeVideos mEpisodeVideos;
    /**
     * A value of 0 selects episode-number labels and the "video_type" extra 0; any other value
     * uses subtitle labels and extra 2.
     */
    private int mVideoType;
    /**
     * The current video's order, read as 1-based by the default-focus check in onBindViewHolder.
     */
    private int mVideoOrder;
    /**
     * Stays true until one row has requested focus on bind, so later binds never pull focus back.
     */
    private boolean mDefaultFocusablity = true;
    private onEpisodeListener mOnEpisodeListener;
    private int mCateCode;

    public interface onEpisodeListener {
        /**
         * isFirstItem is true when the focused row's videoOrder equals the videoOrder of row 0.
         */
        void onFocusChange(View v, int position, Boolean isFirstItem);
    }

    public PlayerEpisodeAdapter(Context mContext, int videoType, int videoOrder, int cateCode) {
        this.mContext = mContext;
        this.mVideoType = videoType;
        this.mVideoOrder = videoOrder;
        this.mCateCode = cateCode;
    }


    public void setOnEpisodeListener(onEpisodeListener onEpisodeListener) {
        this.mOnEpisodeListener = onEpisodeListener;
    }

    /**
     * The first call adopts episodeVideos.videos and refreshes everything; later calls grow the
     * list. A sort value other than 1 or 2 stores episodeVideos but leaves the list unchanged.
     */
    public void setData(EpisodeVideos episodeVideos, int sort) {
        mEpisodeVideos = episodeVideos;
        if (mVideoList == null) {
            mVideoList = episodeVideos.videos;
            notifyDataSetChanged();
        } else {
            // The size is read before appending so the insert notice starts at the old end; for
            // example, 16 rows plus 8 new gives an insert at 16 of 8 rows.
            int oldSize = mVideoList.size();
            if (sort == 1) {
                // Prepending shifts every existing row down by the size of the new batch.
                mVideoList.addAll(0, episodeVideos.videos);

                notifyItemRangeInserted(0, 8);
            } else if (sort == 2) {
                mVideoList.addAll(episodeVideos.videos);
                notifyItemRangeInserted(oldSize, episodeVideos.videos.size());
            }
        }
    }


    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so its layout params are set explicitly below.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_player_episode, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.y135));
        // Rows use the y135 height, or y146 when Util.getDeviceName matches one of three listed
        // names.
        if (Util.getDeviceName().equalsIgnoreCase("INPHIC_I9S1") || Util.getDeviceName().equalsIgnoreCase("rk3368-box") || Util.getDeviceName().equalsIgnoreCase("db1016"))
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.y146));
        v.setLayoutParams(params);
        return new ViewHodler(v);
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {
        if (mVideoType == 0) {
            // Category 106 shows varietyPeriod followed by tvSubName, in smaller text centred
            // vertically; other categories show the episode number and the fee badge.
            if (mCateCode == 106) {
                holder.mNameText.setText(mVideoList.get(position).varietyPeriod + mVideoList.get(position).tvSubName);
                holder.mNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) mContext.getResources().getDimensionPixelSize(R.dimen.y36));
                RelativeLayout.LayoutParams text_param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                text_param.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.mNameText.setLayoutParams(text_param);
            } else {
                holder.mNameText.setText("第" + mVideoList.get(position).videoOrder + "集");
                holder.mNameText.setGravity(Gravity.CENTER);
                // The badge shows only when tvSetIsFee is exactly 1.
                if (mVideoList.get(position).tvSetIsFee == 1) {
                    holder.mBtnLogo.setVisibility(View.VISIBLE);
                } else {
                    holder.mBtnLogo.setVisibility(View.GONE);
                }

            }

        } else {
            holder.mNameText.setText(mVideoList.get(position).tvSubName);
            holder.mNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) mContext.getResources().getDimensionPixelSize(R.dimen.y36));
            RelativeLayout.LayoutParams text_param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            text_param.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.mNameText.setLayoutParams(text_param);

        }

        // (mVideoOrder - 1) % 8 gives the current episode's slot within a block of eight. For
        // example, episode 11 gives 10 % 8 = 2, the third row. Only the first matching bind
        // requests focus, because the flag is then cleared.
        if (position == (mVideoOrder - 1) % 8 && mDefaultFocusablity) {
            holder.itemView.requestFocus();
            mDefaultFocusablity = false;
        }

    }

    @Override
    public int getItemCount() {
        // Before setData runs there are no rows.
        return mVideoList != null ? mVideoList.size() : 0;
    }

    public class ViewHodler extends RecyclerView.ViewHolder {
        private TextView mNameText;
        private ImageView mBtnLogo;

        public ViewHodler(View itemView) {
            super(itemView);
            mNameText = (TextView) itemView.findViewById(R.id.item_episode_name);
            mBtnLogo = (ImageView) itemView.findViewById(R.id.episode_btn_logo);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    // Only focus gains on visible rows are forwarded, and only when a listener is
                    // set.
                    if (mOnEpisodeListener != null && v.getVisibility() == View.VISIBLE && hasFocus) {
                        if (mVideoList.get(getAdapterPosition()).videoOrder == mVideoList.get(0).videoOrder) {
                            mOnEpisodeListener.onFocusChange(v, getAdapterPosition(), true);
                        } else {
                            mOnEpisodeListener.onFocusChange(v, getAdapterPosition(), false);
                        }
                    }
                    if (hasFocus) {
                        // A repeat limit of -1 makes the marquee run indefinitely;
                        // setSelected(true) is needed for a TextView marquee to scroll.
                        mNameText.setMarqueeRepeatLimit(-1);
                        mNameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        mNameText.setSelected(true);
                    } else {
                        // On focus loss the label reverts to an ellipsis at the end and stops
                        // scrolling.
                        mNameText.setEllipsize(TextUtils.TruncateAt.END);
                        mNameText.setSelected(false);
                    }
                }
            });


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is not currently bound to an adapter row, so
                    // the click is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    EpisodeVideos.Video video = mVideoList.get(getAdapterPosition());
                    Intent intent = new Intent(mContext, PlayerActivity.class);

                    if (mVideoType == 0) {
                        intent.putExtra("aid", video.id);
                        intent.putExtra("vid", video.tvVerId);
                        intent.putExtra("video_type", 0);
                        RequestManager.getInstance().onEvent("5_player_episode", "5_player_btn_episode_click", String.valueOf(video.id), String.valueOf(video.tvVerId), null, null, null);
                    } else {
                        // Videos with cateCodeFirst 213 open VrPlayerActivity and finish the
                        // current activity. The cast means this path needs the adapter to have
                        // been built with an Activity context.
                        if (video.cateCodeFirst == 213) {
                            intent.setClass(mContext, VrPlayerActivity.class);
                            intent.putExtra("video_type", 2);
                            intent.putExtra("aid", video.id);
                            intent.putExtra("vid", video.tvVerId);
                            ((Activity) mContext).finish();//finish the current player
                            RequestManager.getInstance().onEvent("5_player_vr_episode", "5_player_vr_btn_episode_click", String.valueOf(video.id), String.valueOf(video.tvVerId), null, null, null);
                        } else {
                            intent.putExtra("video_type", 2);
                            intent.putExtra("aid", video.id);
                            intent.putExtra("vid", video.tvVerId);
                            RequestManager.getInstance().onEvent("5_player_episode", "5_player_btn_episode_click", String.valueOf(video.id), String.valueOf(video.tvVerId), null, null, null);
                        }

                    }
                    // Starts whichever activity class the Intent ended up with: PlayerActivity by
                    // default, or VrPlayerActivity from the branch above.
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
