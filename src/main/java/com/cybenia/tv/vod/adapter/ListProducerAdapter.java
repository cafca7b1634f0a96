/*
 * Shows a producer's videos in a grid of cover cards. A card's play count, or a label when the
 * count is below 5000, is revealed only while the card has focus. Focus records the selected
 * position, tells ListProducerView to update its count text, and moves the shared focus border. A
 * key listener keeps D-pad focus inside the grid at its edges. Pressing right on the last column
 * wraps to the next row, or asks the FocusController for help when that row is not laid out yet.
 * Clicks open the video's detail page and report the click through RequestManager.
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

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.ProducerVideoList;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.FormatUtils;
import com.cybenia.tv.vod.utils.FrescoUtils;
import com.cybenia.tv.vod.view.CustomGridLayoutManager;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.ListProducerView;
import com.cybenia.tv.vod.widget.CornerTagDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ListProducerAdapter extends RecyclerView.Adapter<ListProducerAdapter.ViewHolder> {
    private RecyclerView mRecyclerView;
    private ArrayList<ProducerVideoList.DataEntity.ResultEntity.VideoDetails> mModels;
    private FocusBorderView mFocusBorderView;
    /**
     * Resolved from its weak reference at construction, so this is a direct reference; focus
     * changes call its updateCountText.
     */
    private ListProducerView mListView;
    private int mActorId;
    private int mSelctedPos = 0;

    /**
     * Asked to take over when right-key navigation must wrap to a row that has no laid-out view
     * yet.
     */
    private FocusController mFocusController;

    public ListProducerAdapter(int actorId, ListProducerView producerView, RecyclerView rv) {
        mModels = new ArrayList<>();
        mActorId = actorId;
        WeakReference<ListProducerView> collectionViewWeakReference = new WeakReference<ListProducerView>(producerView);
        mListView = collectionViewWeakReference.get();
        mRecyclerView = rv;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View modelView = inflater.inflate(R.layout.item_list_producer, parent, false);
        ViewHolder viewHolder = new ViewHolder(modelView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ProducerVideoList.DataEntity.ResultEntity.VideoDetails model = mModels.get(position);
        viewHolder.mTitleView.setText(model.videoTitle);
        // Below 5000 plays, the count and icon are removed (GONE) and the label is held INVISIBLE.
        // At or above, the count and icon are held INVISIBLE and the label is removed. The focus
        // listener tells which kind a card is by whether the count is INVISIBLE or GONE. For
        // example, 4999 reveals the label on focus and 12000 reveals the formatted count.
        if (model.playCount < 5000) {
            viewHolder.mPlayCount.setVisibility(View.GONE);
            viewHolder.mPlayCountIcon.setVisibility(View.GONE);
            viewHolder.mNewView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mPlayCountBg.setVisibility(View.GONE);
            viewHolder.mPlayCount.setVisibility(View.INVISIBLE);
            viewHolder.mPlayCountIcon.setVisibility(View.INVISIBLE);
            viewHolder.mNewView.setVisibility(View.GONE);
            viewHolder.mPlayCount.setText(FormatUtils.formatCount(model.playCount) + "人看过");
        }

        // A first category code of 213 is passed through unchanged, 9999998 becomes 0, and every
        // other code becomes 212.
        if(model.cateCodeFirst == 213){
            viewHolder.mImageView.setCornerType(0, 0, model.cateCodeFirst);
        }else if(model.cateCodeFirst == 9999998){
            viewHolder.mImageView.setCornerType(0, 0, 0);
        }else {
            viewHolder.mImageView.setCornerType(0, 0, 212);
        }
        viewHolder.mImageView.setCornerHeightRes(R.dimen.y33);
        FrescoUtils.setAndResizeImage(viewHolder.mImageView, model.cover320, mRecyclerView.getContext().getResources().getDimensionPixelOffset(R.dimen.x296), mRecyclerView.getContext().getResources().getDimensionPixelOffset(R.dimen.y189));
    }

    @Override
    public int getItemCount() {
        return mModels == null ? 0 : mModels.size();
    }

    public void setFocusBorderView(FocusBorderView focusBorderView) {
        mFocusBorderView = focusBorderView;
    }

    public void setFocusController(FocusController controller) {
        mFocusController = controller;
    }

    public void clear() {
        mModels.clear();
        notifyDataSetChanged();
        // After the data is cleared, the list scrolls back to the top so the next content starts
        // at row 0.
        mRecyclerView.smoothScrollToPosition(0);
    }

    public void add(ProducerVideoList.DataEntity.ResultEntity.VideoDetails model) {
        mModels.add(model);
        notifyDataSetChanged();
    }

    public void add(List<ProducerVideoList.DataEntity.ResultEntity.VideoDetails> models) {
        // A null or empty list is ignored, so no empty insert notice is sent.
        if (models != null && models.size() > 0) {
            int pos = mModels.size();
            mModels.addAll(models);
            notifyItemRangeInserted(pos, models.size());
        }
    }

    public void setActorId(int actorId) {
        mActorId = actorId;
    }

    public void setSelctedPos(int selctedPos) {
        mSelctedPos = selctedPos;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CornerTagDraweeView mImageView;
        TextView mTitleView;
        TextView mPlayCount;
        View mPlayCountBg;
        ImageView mPlayCountIcon;
        TextView mNewView;

        public ViewHolder(View v) {
            super(v);
            mPlayCountBg = v.findViewById(R.id.count_bg);
            mPlayCount = (TextView) v.findViewById(R.id.play_count);
            mPlayCountIcon = (ImageView) v.findViewById(R.id.play_count_icon);
            mNewView = (TextView) v.findViewById(R.id.new_string);
            mTitleView = (TextView) v.findViewById(R.id.title);
            mImageView = (CornerTagDraweeView) v.findViewById(R.id.image);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // getAdapterPosition can be NO_POSITION (-1) here, and that value is then
                        // passed on to updateCountText.
                        mSelctedPos = getAdapterPosition();
                        mTitleView.setSelected(true);
                        mTitleView.setMarqueeRepeatLimit(-1);
                        mTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        mImageView.setSelected(true);
                        mPlayCountBg.setVisibility(View.VISIBLE);
                        // An INVISIBLE count marks a card with 5000 or more plays, so the count is
                        // shown; otherwise the count was removed at bind time and the label is
                        // shown instead.
                        if (mPlayCount.getVisibility() == View.INVISIBLE) {
                            mPlayCount.setVisibility(View.VISIBLE);
                            mPlayCountIcon.setVisibility(View.VISIBLE);
                        } else {
                            mNewView.setVisibility(View.VISIBLE);
                        }

                        mListView.updateCountText(mSelctedPos);
                        if (mRecyclerView != null && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            if (mFocusBorderView != null) {
                                mFocusBorderView.setFocusView(view);
                            }
                            // The animator runs even when no border view has been set; only
                            // setFocusView is guarded by the null check.
                            FocusUtil.setFocusAnimator(view, mFocusBorderView);
                        }
                    } else {
                        mTitleView.setSelected(false);
                        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
                        mImageView.setSelected(false);
                        mPlayCountBg.setVisibility(View.GONE);

                        // Bind-time visibilities are restored on blur, so the check on the next
                        // focus still tells the two kinds of card apart.
                        if (mPlayCount.getVisibility() == View.VISIBLE) {
                            mPlayCount.setVisibility(View.INVISIBLE);
                            mPlayCountIcon.setVisibility(View.INVISIBLE);
                        } else {
                            mNewView.setVisibility(View.INVISIBLE);
                        }

                        if (mFocusBorderView != null) {
                            mFocusBorderView.setUnFocusView(view);
                        }
                        FocusUtil.setUnFocusAnimator(view);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ProducerVideoList.DataEntity.ResultEntity.VideoDetails model = mModels.get(position);
                    ActivityLauncher.startVideoDetailActivity(view.getContext(), model.videoId, 2, 11);
                    RequestManager.getInstance().onProducerVideoListClickEvent(mActorId, model.cateCode, model.videoId);
                }
            });
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // UP and DOWN assume four columns. Returning true on the first row
                            // consumes the key so focus cannot leave the grid upward.
                            if (mSelctedPos < 4) {
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Consumes DOWN when the selected item shares a row with the last
                            // item. With 10 items the last row is 9/4 = 2, so positions 8 and 9
                            // stop here, while position 5 (row 1) moves down.
                            if (mSelctedPos / 4 == (getItemCount() - 1) / 4) {
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Only ACTION_DOWN takes the wrap path; the matching ACTION_UP falls
                            // through and returns false.
                            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                                break;
                            }
                            CustomGridLayoutManager layoutManager = (CustomGridLayoutManager) mRecyclerView.getLayoutManager();
                            int spanCount = layoutManager.getSpanCount();
                            int itemIndex = getAdapterPosition();
                            // On the very last item, RIGHT is consumed so focus stays in the grid.
                            if (mSelctedPos == getItemCount() - 1) {
                                return true;
                            }
                            // Items not in the last column return false, leaving normal focus
                            // search to move one card right.
                            if ((itemIndex % spanCount) != (spanCount - 1)) {
                                break;
                            }
                            // In the last column, the next adapter position is the first card of
                            // the next row. With spanCount 4, item 3 wraps to item 4. If that card
                            // is laid out, it receives focus directly.
                            if (mRecyclerView
                                    .findViewHolderForAdapterPosition(itemIndex + 1) != null
                                    && mRecyclerView
                                    .findViewHolderForAdapterPosition(itemIndex + 1).itemView != null) {
                                mRecyclerView
                                        .findViewHolderForAdapterPosition(itemIndex + 1).itemView
                                        .requestFocus();
                            } else {
                                // If the next card is not laid out, the current card's border is
                                // cleared, the controller is told, and the list scrolls so the
                                // card gets created. mFocusBorderView and mFocusController must
                                // both have been set before this runs.
                                mFocusBorderView.setUnFocusView(itemView);
                                FocusUtil.setUnFocusAnimator(itemView);
                                mFocusController.onNextFocusView(true);
                                mRecyclerView.smoothScrollToPosition(itemIndex + 1);
                            }
                            return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Implemented by the screen that owns the grid; this adapter only ever passes true.
     */
    public interface FocusController {
        void onNextFocusView(boolean upDown);
    }

}
