/*
 * Shows a row of label cards, each with a title, a like count and a small image loaded through
 * ImageLoader. When a card gains focus, its adapter position is recorded in mSelctedPos and its
 * title runs as a marquee; inside a GridListTagActivity, the GridListTagView is also told to
 * update its count text. Losing focus ends the title with an ellipsis instead. Clicking a card
 * opens the label's video list and logs a click event whose kind depends on whether the context is
 * a GridListActivity or a GridListTagActivity. On bind, the card at mSelctedPos requests focus
 * while mDefaultFocusablity is true.
 */
package com.cybenia.tv.vod.adapter;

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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.GridListActivity;
import com.cybenia.tv.vod.activity.GridListTagActivity;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.lib.model.AllLabel;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.view.GridListTagView;
import com.cybenia.tv.vod.widget.CornerTagImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GridListHeaderAdapter extends RecyclerView.Adapter<GridListHeaderAdapter.ViewHolder> {
    private Context mContext;
    private List<AllLabel.LabelItem> mHomeLabelList;
    private GridListTagView mListView;
    private RecyclerView mParent;
    private boolean mDefaultFocusablity;
    private int mSelctedPos=0;
    /**
     * Category code sent with the GridListActivity click event; it is set through
     * updateOttCateCode and is 0 until then.
     */
    private int mOttCatecode;

    public GridListHeaderAdapter(RecyclerView parent, Context context) {
        mContext = context;
        mParent = new WeakReference<RecyclerView>(parent).get();
        mHomeLabelList = new ArrayList<>();
        mDefaultFocusablity = true;
    }
    /**
     * Only this constructor sets mListView, which the focus handler uses when the context is a
     * GridListTagActivity, so that case needs this constructor.
     */
    public GridListHeaderAdapter(RecyclerView parent, Context context,GridListTagView view) {
        mContext = context;
        mParent = new WeakReference<RecyclerView>(parent).get();
        mHomeLabelList = new ArrayList<>();
        mDefaultFocusablity = true;
        mListView = new WeakReference<GridListTagView>(view).get();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_grid_header_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.labelAgreeVG.setVisibility(View.VISIBLE);
        holder.lableLineView.setVisibility(View.VISIBLE);
        holder.labelTitleTV.setText(mHomeLabelList.get(position).name);
        holder.labelNumTV.setText(String.valueOf(mHomeLabelList.get(position).likeCount));
        holder.labelNumTV.setText(getLikeCount(mHomeLabelList.get(position).likeCount));
        // The label_item_bg placeholder is shown while the image loads; the other callbacks do
        // nothing.
        ImageLoader.getInstance().displayImage(mHomeLabelList.get(position).smallPicUrl, holder.labelIV, Util.getDefaultImageOption(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                ((ImageView) view).setImageResource(R.drawable.label_item_bg);
            }
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }
            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        // Binding reapplies the focus and title style because a recycled view may carry another
        // card's state. setSelected(true) is what lets a TextView marquee run, and a repeat limit
        // of -1 keeps it running indefinitely.
        if (mSelctedPos == position && mDefaultFocusablity) {
            holder.itemView.requestFocus();
            holder.labelTitleTV.setSelected(true);
            holder.labelTitleTV.setMarqueeRepeatLimit(-1);
            holder.labelTitleTV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.labelTitleTV.setSelected(true);
        } else {
            holder.labelTitleTV.setSelected(false);
            holder.labelTitleTV.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public int getItemCount() {
        return mHomeLabelList == null ? 0 : mHomeLabelList.size();
    }
    /**
     * Swapping the context changes which activity branch the focus and click handlers take.
     */
    public void updateContext(Context context){
        mContext = context;
    }
    public void updateOttCateCode(int mCatecode){
        mOttCatecode = mCatecode;
    }
    public void add(AllLabel.LabelItem model) {
        mHomeLabelList.add(model);
        // After the add, the new item sits at size minus one; with 3 items before, one insertion
        // is reported at index 3.
        notifyItemRangeInserted(getItemCount() - 1, 1);
    }

    public void add(List<AllLabel.LabelItem> models) {
        // Null or empty input is ignored. start is taken before addAll so that the reported range
        // begins at the first new item.
        if (models != null && models.size() > 0) {
            int start = mHomeLabelList.size();
            mHomeLabelList.addAll(models);
            notifyItemRangeInserted(start, models.size());
        }
    }
    public void clearList() {
        // The selection goes back to the first card before the list is emptied and fully redrawn.
        mSelctedPos=0;
        getItemCount();
        mHomeLabelList.clear();
        notifyDataSetChanged();
    }
    public void setDefaultFocusablity(boolean focus) {
        mDefaultFocusablity = focus;
    }
    /**
     * This takes effect on the next bind; no notify call is made here.
     */
    public void setSelctedPosition(int i) {
        mSelctedPos = i;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CornerTagImageView labelBgIV;
        private ImageView labelIV;
        private TextView labelTitleTV;
        private TextView labelNumTV;
        private ViewGroup labelAgreeVG;
        private View lableLineView;

        public ViewHolder(View v) {
            super(v);
            labelBgIV = (CornerTagImageView) v.findViewById(R.id.iv_label_bg);
            labelIV = (ImageView) v.findViewById(R.id.iv_label);
            labelAgreeVG = (ViewGroup) v.findViewById(R.id.vg_label_agree);
            lableLineView = v.findViewById(R.id.view_label_line);
            labelTitleTV = (TextView) v.findViewById(R.id.tv_label_title);
            labelNumTV = (TextView) v.findViewById(R.id.tv_label_agree_num);
            labelBgIV.setTag(labelTitleTV);
            labelBgIV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, boolean hasFocus) {
                    if (hasFocus) {
                        // The position comes from the layout manager's focused child rather than
                        // from getAdapterPosition.
                        mSelctedPos = mParent.getChildAdapterPosition(mParent.getLayoutManager().getFocusedChild());
                        // The constructor stores the title TextView as the background image's tag,
                        // which is how this listener reaches it.
                        if (v.getTag() instanceof TextView) {
                            ((TextView) v.getTag()).setSelected(true);
                            ((TextView) v.getTag()).setMarqueeRepeatLimit(-1);
                            ((TextView) v.getTag()).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        }
                        if (mContext instanceof GridListTagActivity){
                            mListView.updateCountText(mSelctedPos);
                        }
                    } else {
                        if (v.getTag() instanceof TextView) {
                            ((TextView) v.getTag()).setSelected(false);
                            ((TextView) v.getTag()).setEllipsize(TextUtils.TruncateAt.END);
                        }
                    }
                }
            });
            labelBgIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder has no current adapter item, for example during
                    // removal, so there is no label to open.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ActivityLauncher.startListVideoActivity(v.getContext(), mHomeLabelList.get(getAdapterPosition()).id);
                    if (mContext instanceof GridListActivity){
                        // The id is cast to int for this event, while the tag-list event takes it
                        // uncast.
                        RequestManager.getInstance(
                                ).onGridVideoListClickEvent("5_list_video_header",mOttCatecode,(int)mHomeLabelList.get(getAdapterPosition()).id);
                   }else if (mContext instanceof GridListTagActivity) {
                        RequestManager.getInstance(
                        ).onGridTagListClickEvent("5_list_labels_header", mHomeLabelList.get(getAdapterPosition()).id);
                    }  
                }
            });
            labelBgIV.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    int position = getAdapterPosition();
                    // Consuming D-pad right on the last card keeps focus from moving past the end
                    // of the row; every other key returns false so normal handling continues.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (mHomeLabelList != null && (position == mHomeLabelList.size() - 1)) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Normalises the like-count text: an empty or null value and the literal string "null" all
     * become 0, and anything else is returned unchanged.
     */
    private String getLikeCount(String playString){
        String playCount = playString;
        if (TextUtils.isEmpty(playCount)){
            playCount="0";
        } else if (playCount.equals("null")) {
            playCount="0";
        }
        return playCount;
    }
}
