/*
 * Shows a fixed-size grid of recommended videos and opens the chosen video's detail page when a
 * cell is clicked. setData stores the recommendation model and a video type, then refreshes. The
 * type picks the cell layout, the cell count, the corner tag style, the score display and which
 * poster URL is loaded. Cells beyond the data are left blank and ignore clicks. Each cell's focus
 * listener moves an optional shared FocusBorderView onto the focused cell and hides it again on
 * blur.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.widget.CornerTagDraweeView;

public class ExitRecommendAdapter extends RecyclerView.Adapter<ExitRecommendAdapter.ViewHolder> {

    private Context context;
    private VideoDetailRecommend recommend;
    /**
     * Type 0 gives four cells with the vertical layout, the vertical poster, data-driven corner
     * tags and a score; any other value gives two cells with the horizontal layout and the 640x360
     * poster.
     */
    private int mVideoType = 0;
    /**
     * Optional and shared by every cell; while it is null, focus changes only toggle selection and
     * the marquee.
     */
    private FocusBorderView mFocusBorderView;

    public ExitRecommendAdapter(Context context) {
        this.context = context;
    }


    /**
     * Changing the type also changes getItemCount, for example from 4 to 2, which is why the whole
     * set is refreshed rather than single items.
     */
    public void setData(VideoDetailRecommend model, int videoType) {
        this.recommend = model;
        mVideoType = videoType;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View modelView;
        // getItemViewType is not overridden, so every holder shares one view type and keeps the
        // layout chosen by mVideoType at the moment it was inflated.
        if (mVideoType == 0) {
            modelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_grid_item, parent, false);
        } else {
            modelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_grid_item_hor, parent, false);
        }

        return new ViewHolder(modelView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (recommend != null) {
            // The cell count does not depend on the data size, so positions past the end of the
            // list are cleared.
            if (recommend.getData() != null && recommend.getData().size() > 0 && position < recommend.getData().size()) {
                VideoDetailRecommend.DataEntity dataEntity = recommend.getData().get(position);
                holder.mTitleView.setText(recommend.getData().get(position).getTvName());
                if (mVideoType == 1) {
                    // Types 1 and 2 pass fixed corner arguments that differ only in the last
                    // value, and both use the taller y50 tag height.
                    holder.mImageView.setCornerType(0, 0, 213);
                    holder.mImageView.setCornerHeightRes(R.dimen.y50);
                } else if (mVideoType == 2) {
                    holder.mImageView.setCornerType(0, 0, 212);
                    holder.mImageView.setCornerHeightRes(R.dimen.y50);
                } else {
                    // Type 0, and any type other than 1 or 2, builds the tag from the item's fee,
                    // early, type and corner fields with the shorter y33 height.
                    holder.mImageView.setCornerTypeWithType(dataEntity.getTvIsFee(), dataEntity.getTvIsEarly(),
                            dataEntity.getTType(), dataEntity.getCornerType());
                    holder.mImageView.setCornerHeightRes(R.dimen.y33);
                    // A score source of "1" hides the badge icon and shows the plain score;
                    // INVISIBLE keeps the icon's space so the text does not shift. Any other
                    // source, including an empty one, shows the icon with the douban score.
                    if (!TextUtils.isEmpty(recommend.getData().get(position).scoreSource) && recommend.getData().get(position).scoreSource.equals("1")) {
                        holder.itemView.findViewById(R.id.doubangIV).setVisibility(View.INVISIBLE);
                        ((TextView) holder.itemView.findViewById(R.id.scoreTV)).setText(recommend.getData().get(position).score);
                    } else {
                        holder.itemView.findViewById(R.id.doubangIV).setVisibility(View.VISIBLE);
                        ((TextView) holder.itemView.findViewById(R.id.scoreTV)).setText(recommend.getData().get(position).doubanScore);
                    }
                }
                String posterUrl;
                if (mVideoType == 0) {
                    posterUrl = recommend.getData().get(position).getTvVerPic();
                } else {
                    posterUrl = recommend.getData().get(position).getAlbumExtendsPic_640_360();
                }
                holder.mImageView.setImageURI(posterUrl);
            } else {
                // Clears the title and image so a recycled cell does not keep another item's
                // content.
                holder.mTitleView.setText("");
                holder.mImageView.setImageURI((String) null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With three data items and type 0 there are four cells, so the fourth is bound blank by
        // the else branch in onBindViewHolder.
        return mVideoType != 0 ? 2 : 4;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CornerTagDraweeView mImageView;
        TextView mTitleView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (CornerTagDraweeView) itemView.findViewById(R.id.grid_model_image);
            mTitleView = (TextView) itemView.findViewById(R.id.grid_model_title);
            mImageView.setTag(mTitleView);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mImageView.setSelected(true);
                        mImageView.startOrStopMarquee(true);
                        if (mFocusBorderView != null) {
                            mFocusBorderView.setVisibility(View.VISIBLE);
                            mFocusBorderView.setFocusView(v);
                            FocusUtil.setFocusAnimator(v, mFocusBorderView);
                        }
                    } else {
                        mImageView.setSelected(false);
                        mImageView.startOrStopMarquee(false);
                        if (mFocusBorderView != null) {
                            mFocusBorderView.setVisibility(View.GONE);
                            mFocusBorderView.setUnFocusView(v);
                            FocusUtil.setUnFocusAnimator(v);
                        }
                    }
                }
            });
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (recommend != null) {
                if (recommend.getData() != null) {
                    // The cell count can exceed the data size, so the position is checked against
                    // the list before it is used.
                    int position = getPosition();
                    // The grid shows a fixed number of cells; ignore clicks on cells without data
                    if (position < 0 || position >= recommend.getData().size()) {
                        return;
                    }
                    int aid = recommend.getData().get(position).getId();
                    // The detail page gets the item's id and the current video type; the click is
                    // reported afterwards with the same id and cell position.
                    ActivityLauncher.startVideoDetailActivity(context, aid, mVideoType, 4);

                    RequestManager.getInstance().onClickExitRecommendItem(aid, position);
                }
            }
        }
    }

    /**
     * Set this before cells gain focus; the listener reads the field at focus time, so a later
     * call applies to subsequent focus changes.
     */
    public void setFocusBorderView(FocusBorderView mFocusBorderView) {
        this.mFocusBorderView = mFocusBorderView;
    }
}
