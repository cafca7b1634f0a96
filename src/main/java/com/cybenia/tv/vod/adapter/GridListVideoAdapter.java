/*
 * Backs a TV grid of video albums with a RecyclerView adapter that draws every item with one of
 * two layouts, a normal poster card or a VR card, chosen for the whole adapter by the isVR flag
 * rather than per item. Models come in through add() and are bound to cached view holders, which
 * load cover images through Universal Image Loader and set corner tags. Each holder reports focus
 * back into the shared mSelctedPos and to the owning GridListView's counter, and onBindViewHolder
 * reads mSelctedPos to give focus back to that item when it is rebound. A click opens the video
 * detail screen and sends a statistics event tagged with mOttCatecode. setVR must be called before
 * any holder is created, because both create and bind branch on isVR and cast the holder to match.
 */
package com.cybenia.tv.vod.adapter;

import android.animation.ObjectAnimator;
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
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.model.ListAlbumModel;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FormatUtils;
import com.cybenia.tv.vod.view.GridListView;
import com.cybenia.tv.vod.widget.CornerTagDraweeView;
import com.cybenia.tv.vod.widget.CornerTagImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GridListVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "GridListVideoAdapter";
    /**
     * The view type values only tag the two layouts; onCreateViewHolder decides the layout from
     * isVR, not from the viewType it is given.
     */
    private static final int ITEM_TYPE_NORAML = 1;
    private static final int ITEM_TYPE_VR = 2;
    /**
     * Any non-zero value selects the VR layout for every item.
     */
    private int isVR;
    /**
     * Adapter position of the focused item, written by the focus listeners and read during binding
     * to restore focus; starts at 0 so the first item takes focus.
     */
    private int mSelctedPos = 0;
    /**
     * When false, binding never calls requestFocus, so the grid can be filled without taking
     * focus.
     */
    private boolean mDefaultFocusablity = true;
    private GridListView mListView;

    //统计
    private int mOttCatecode;

    /**
     * Changes only the category code sent with later click events; it does not rebind or reload
     * anything.
     */
    public void updateOttCatecode(int ottCatecode){
        mOttCatecode = ottCatecode;
    }

    public GridListVideoAdapter(boolean focusable, int ottCatecode, GridListView listView) {
        mDefaultFocusablity = focusable;
        mOttCatecode = ottCatecode;

        // get() is read at once, so mListView keeps the list view directly for the adapter's
        // lifetime.
        WeakReference<GridListView> weakReference = new WeakReference<>(listView);
        mListView = weakReference.get();
    }
    private ArrayList<ListAlbumModel> mModels = new ArrayList<ListAlbumModel>();

    /**
     * Normal poster card with title, score and cover; it wires its focus, click and key behaviour
     * once, at creation, and reads the current position from getAdapterPosition() each time an
     * event fires.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {

        public CornerTagDraweeView mImageView;
        TextView mTitleView;
        TextView mScoreView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            mScoreView = itemView.findViewById(R.id.grid_model_score);
            mTitleView = itemView.findViewById(R.id.grid_model_title);
            mImageView = itemView.findViewById(R.id.grid_model_image);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    View parent = (View) v.getParent();
                    if (hasFocus) {
                        // Focus is the only place the selection moves, so rebinding after a scroll
                        // or data change lands focus on the item the user last reached.
                        mSelctedPos = getAdapterPosition();
                        mListView.updateCountText(mSelctedPos);
                        // The score text comes from getScore() during bind; when present it fades
                        // in from transparent to opaque over 200 ms each time the card gains
                        // focus.
                        if (TextUtils.isEmpty(mScoreView.getText())) {
                            mScoreView.setVisibility(View.GONE);
                        } else {
                            mScoreView.setVisibility(View.VISIBLE);
                            ObjectAnimator mAnimator = new ObjectAnimator();
                            mAnimator = ObjectAnimator.ofFloat(mScoreView, "alpha", 0f, 1f).setDuration(200);
                            mAnimator.start();
                        }
                        // A TextView marquee scrolls only while the view is selected; a repeat
                        // limit of -1 makes it loop until focus leaves.
                        mTitleView.setSelected(true);
                        mTitleView.setMarqueeRepeatLimit(-1);
                        mTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        mImageView.setSelected(true);
                    } else {
                        // Going back to END ellipsis stops the marquee and truncates long titles
                        // with an ellipsis again.
                        mTitleView.setSelected(false);
                        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
                        mScoreView.setVisibility(View.GONE);

                        mImageView.setSelected(false);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION comes back while the holder is being removed or the adapter is
                    // changing, and mModels.get(-1) would throw.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ListAlbumModel model = mModels.get(position);
                    // Normal items open details by model.id with 2 as the third argument, while VR
                    // items use videoId and pick the value from the category.
                    ActivityLauncher.startVideoDetailActivity(view.getContext(), model.id, 2);

                    //统计
                    RequestManager.getInstance().onGridVideoListClickEvent("5_list_video_video", mOttCatecode, model.id);
                }
            });
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Consume DPAD_RIGHT on the last item so focus does not leave the list
                    int position = getAdapterPosition();
                    // With 5 items, only position 4 swallows the press; true stops the event here,
                    // while false lets RecyclerView move focus as usual.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                            && mModels != null && position == mModels.size() - 1) {
                        return true;
                    }
                    return false;
                }
            });

        }
    }

    /**
     * VR card holder; apart from the cover and title it has a play-count badge, a "new" label and
     * a producer row, and whether the badge or the label shows on focus depends on the visibility
     * set during bind.
     */
    public class VRViewHolder extends RecyclerView.ViewHolder {
        public CornerTagImageView mImageView;
        TextView mTitleView;
        TextView mPlayCount;
        ImageView mPlayCountIcon;
        TextView mNewView;
        TextView mProducerName;
        View mProducerView;
        ImageView mProducerIcon;
        View mPlayCountBg;

        public VRViewHolder(View itemView) {
            super(itemView);
            mPlayCountBg = itemView.findViewById(R.id.count_bg);
            mPlayCount = itemView.findViewById(R.id.play_count);
            mPlayCountIcon = itemView.findViewById(R.id.play_count_icon);
            mNewView = itemView.findViewById(R.id.new_string);
            mTitleView = itemView.findViewById(R.id.title);
            mProducerView = itemView.findViewById(R.id.producer);
            mProducerIcon = itemView.findViewById(R.id.producer_icon);
            mProducerName = itemView.findViewById(R.id.producer_title);
            mImageView = itemView.findViewById(R.id.image);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    View parent = (View) v.getParent();
                    if (hasFocus) {
                        mSelctedPos = getAdapterPosition();
                        mListView.updateCountText(mSelctedPos);
                        mTitleView.setSelected(true);
                        mTitleView.setMarqueeRepeatLimit(-1);
                        mTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        mImageView.setSelected(true);

                        mPlayCountBg.setVisibility(View.VISIBLE);

                        // Bind leaves the count INVISIBLE only when playCount is at least 5000 and
                        // GONE otherwise, so this check tells the two cases apart: popular items
                        // reveal the count and icon, the others reveal the new label.
                        if (mPlayCount.getVisibility() == View.INVISIBLE) {
                            mPlayCount.setVisibility(View.VISIBLE);
                            mPlayCountIcon.setVisibility(View.VISIBLE);
                        } else {
                            mNewView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mTitleView.setSelected(false);
                        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
                        mImageView.setSelected(false);

                        mPlayCountBg.setVisibility(View.GONE);

                        // This mirrors the focus branch: a visible count means the high-count
                        // case, so it is hidden again as INVISIBLE, keeping the marker for the
                        // next focus.
                        if (mPlayCount.getVisibility() == View.VISIBLE) {
                            mPlayCount.setVisibility(View.INVISIBLE);
                            mPlayCountIcon.setVisibility(View.INVISIBLE);
                        } else {
                            mNewView.setVisibility(View.INVISIBLE);
                        }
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
                    ListAlbumModel model = mModels.get(position);
                    // The third argument is 1 when the top category code is 213 and 2 otherwise;
                    // the event logs videoId, not id.
                    ActivityLauncher.startVideoDetailActivity(view.getContext(), model.videoId,
                            model.cateCodeFirst == 213 ? 1 : 2);

                    //统计
                    RequestManager.getInstance().onGridVideoListClickEvent("5_list_video_video", mOttCatecode, model.videoId);
                }
            });
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Consume DPAD_RIGHT on the last item so focus does not leave the list
                    int position = getAdapterPosition();
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                            && mModels != null && position == mModels.size() - 1) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        View itemModel = null;
        // The layout follows the adapter-wide flag, so every holder created here matches whatever
        // isVR holds at this moment.
        if (isVR != 0) {
            itemModel = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_grid_vr_item, parent, false);
            viewHolder = new VRViewHolder(itemModel);
        } else {
            itemModel = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_grid_item, parent, false);
            viewHolder = new NormalViewHolder(itemModel);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Each cast below assumes the holder was created while isVR had the same value as now.
        if (isVR != 0) {
            ListAlbumModel model = mModels.get(position);
            ((VRViewHolder)viewHolder).mTitleView.setText(model.videoTitle);

            // With 4999 views the count stays hidden and "new" is kept INVISIBLE for focus to
            // show; with 5000 or more the count is formatted and kept INVISIBLE instead.
            if (model.playCount < 5000L) {
                ((VRViewHolder)viewHolder).mPlayCount.setVisibility(View.GONE);
                ((VRViewHolder)viewHolder).mPlayCountIcon.setVisibility(View.GONE);
                ((VRViewHolder)viewHolder).mNewView.setVisibility(View.INVISIBLE);
            } else {
                ((VRViewHolder)viewHolder).mPlayCountBg.setVisibility(View.GONE);
                ((VRViewHolder)viewHolder).mPlayCount.setVisibility(View.INVISIBLE);
                ((VRViewHolder)viewHolder).mPlayCountIcon.setVisibility(View.INVISIBLE);
                ((VRViewHolder)viewHolder).mNewView.setVisibility(View.GONE);
                ((VRViewHolder)viewHolder).mPlayCount.setText(FormatUtils.formatCount(model.playCount) + "人看过");
            }

            // A literal "null" string counts as no producer, like an empty or null name; INVISIBLE
            // keeps the row's space so card heights stay the same.
            if (!TextUtils.isEmpty(model.userName) && !model.userName.equals("null")) {
                ((VRViewHolder)viewHolder).mProducerView.setVisibility(View.VISIBLE);
                ((VRViewHolder)viewHolder).mProducerName.setText(model.userName);
            } else {
                ((VRViewHolder)viewHolder).mProducerView.setVisibility(View.INVISIBLE);
            }

            // Corner tags use the item's own category only for 213; every other VR item is tagged
            // as if its category were 212.
            if (model.cateCodeFirst == 213) {
                ((VRViewHolder)viewHolder).mImageView.setCornerType(model.tvIsFee, model.ottFee, model.cateCodeFirst);
            } else {
                ((VRViewHolder)viewHolder).mImageView.setCornerType(model.tvIsFee, model.ottFee, 212);
            }
            ((VRViewHolder)viewHolder).mImageView.setCornerHeightRes(R.dimen.y50);

            // Recycled holders still show the previous item's bitmap, so the default poster is put
            // in as soon as loading starts; failure or cancel leaves that placeholder in place.
            ImageLoader.getInstance().displayImage(model.smallCover, ((VRViewHolder)viewHolder).mImageView, Util.getDefaultImageOption(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    ((ImageView) view).setImageResource(R.drawable.vertical_default_big_poster);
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
            ((VRViewHolder)viewHolder).mProducerIcon.setImageResource(R.drawable.producer_icon_normal);
            // The default producer icon is set first so that an item without smallPhoto never
            // keeps a previous item's avatar; a failed load puts the default back.
            if (!TextUtils.isEmpty(model.smallPhoto)) {
                ImageLoader.getInstance().displayImage(model.smallPhoto, ((VRViewHolder)viewHolder).mProducerIcon, Util.getDefaultImageOption(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        ((ImageView) view).setImageResource(R.drawable.producer_icon_normal);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        ((ImageView) view).setImageResource(R.drawable.producer_icon_normal);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        } else {
            // Normal cards take the title from tvName and the cover from the 240x330 extended
            // picture, and the corner type comes straight from the model.
            ListAlbumModel model = mModels.get(position);
            ((NormalViewHolder)viewHolder).mTitleView.setText(model.tvName);
            ((NormalViewHolder)viewHolder).mScoreView.setText(getScore(model.score));
            ((NormalViewHolder)viewHolder).mImageView.setCornerHeightRes(R.dimen.y33);
            ((NormalViewHolder)viewHolder).mImageView.setCornerType(model.tvIsFee, model.ottFee, model.cornerType);
            ImageLoader.getInstance().displayImage(model.albumExtendsPic_240_330, ((NormalViewHolder)viewHolder).mImageView, Util.getDefaultImageOption(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    ((ImageView) view).setImageResource(R.drawable.vertical_default_big_poster);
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
        }
        // Only the remembered position regains focus on bind, and every other holder is reset
        // below, because a recycled holder may still have the marquee state of the item it showed
        // before.
        if (mSelctedPos == position && mDefaultFocusablity) {
            viewHolder.itemView.requestFocus();
            if (isVR == 0) {
                ((NormalViewHolder) viewHolder).mTitleView.setSelected(true);
                ((NormalViewHolder) viewHolder).mTitleView.setMarqueeRepeatLimit(-1);
                ((NormalViewHolder) viewHolder).mTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                ((NormalViewHolder) viewHolder).mTitleView.setSelected(true);
            } else {
                ((VRViewHolder) viewHolder).mTitleView.setSelected(true);
                ((VRViewHolder) viewHolder).mTitleView.setMarqueeRepeatLimit(-1);
                ((VRViewHolder) viewHolder).mTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                ((VRViewHolder) viewHolder).mTitleView.setSelected(true);
            }
        }else {
            // Non-selected items are forced back to END ellipsis so the marquee runs on at most
            // the one focused title.
            if (isVR == 0) {
                ((NormalViewHolder) viewHolder).mTitleView.setSelected(false);
                ((NormalViewHolder) viewHolder).mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                ((VRViewHolder) viewHolder).mTitleView.setSelected(false);
                ((VRViewHolder) viewHolder).mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 items, so RecyclerView binds nothing.
        return (mModels == null) ? 0 : mModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so both layouts never appear together in one adapter.
        return isVR != 0 ? ITEM_TYPE_VR : ITEM_TYPE_NORAML;
    }

    /**
     * Because the layout is chosen at create time, this has to be set before the first layout
     * pass.
     */
    public void setVR(int val) {
        isVR = val;
    }

    /**
     * Null models are ignored; after the add the last index is the new item, for example 3 when
     * the list held 3 before.
     */
    public void add(ListAlbumModel model) {
        if (model != null) {
            mModels.add(model);
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * lastIndex is read before addAll, so 10 existing plus 5 new gives notifyItemRangeInserted(10,
     * 5); a null or empty list changes nothing.
     */
    public void add(List<ListAlbumModel> models) {
        if (models != null && models.size() > 0) {
            int lastIndex = mModels.size();
            mModels.addAll(models);
            notifyItemRangeInserted(lastIndex, models.size());
        }
    }

    /**
     * The selection goes back to 0 so that, after the next fill, the first item takes focus when
     * bound; notifyDataSetChanged drops every bound view.
     */
    public void clearList() {
        mSelctedPos = 0;
        getItemCount();
        mModels.clear();
        notifyDataSetChanged();
    }

    /**
     * Only bind reads this flag, so holders already on screen are not affected until they are
     * rebound.
     */
    public void setDefaultFocusablity(boolean focusablity) {
        mDefaultFocusablity = focusablity;
    }

    /**
     * Clamps the score to 0.0–10.0 and keeps at most three characters of the float's text,
     * truncating without rounding: 7 gives "7.0", 8.25 gives "8.2", -1 gives "0.0" and 12 gives
     * "10.0".
     */
    private String getScore(float score) {
        String res = null;
        if (score <= 0) {
            res = "0.0";
        } else if (score >= 10) {
            res = "10.0";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(String.valueOf(score));
            String tmp = String.valueOf(score);
            // String.valueOf(float) includes a decimal point, so a value such as 7.5 gives "7.5"
            // with length 3 and is used as it is.
            switch (tmp.length()) {
                case 1:
                    builder.append(".0");
                    res = builder.toString();
                    break;
                case 2:
                case 3:
                    res = builder.toString();
                    break;
                default:
                    res = builder.substring(0, 3);
                    break;
            }
        }
        return res;
    }

    /**
     * Sets the position that the next bind will focus, for example to restore focus after the list
     * is refilled; it does not rebind or move focus by itself.
     */
    public void setSelctedPosition(int selectedPos) {
        mSelctedPos = selectedPos;
    }
}
