/*
 * Feeds a TV-style video grid in one of two fixed modes chosen at construction: a four-column PGC
 * layout or a five-column VRS layout, with the column counts taken from the modulo arithmetic in
 * the key listeners. Binding fills text, corner tags and click actions but only sets placeholder
 * posters. Real images are loaded later by a handler message that covers just the visible range,
 * and binding position 0 schedules the first load. Each view holder routes D-pad keys at grid
 * edges to the owning activity (header, top bar, left menu) and drives the focus border.
 * `releaseAll` ends the adapter's use by dropping every reference and any pending message.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.GridListActivityNew;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.FormatUtils;
import com.cybenia.tv.vod.utils.FrescoUtils;
import com.cybenia.tv.vod.view.CustomGridLayoutManager;
import com.cybenia.tv.vod.view.CustomRecyclerViewNew;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.widget.CornerTagDraweeView;

import java.util.List;

/*
 * Adapter for RecyclerView
 */
public class GridListVideoAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only `what` value the handler acts on. `loadImage` removes pending messages with this
     * code before posting again.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static final int MSG_IMG_LOAD = 1;
    private Context mContext;
    private CustomRecyclerViewNew mRecyclerView;
    private GridListActivityNew mActivity;
    private List<ListAlbumModel> mDataSource;
    /**
     * Created in the constructor, so it binds to the looper of the thread that builds the adapter.
     * Only `releaseAll` sets it to null.
     */
    private MyHandler mHandler;
    /**
     * Fixed for the adapter's lifetime. It decides the layout, the view holder class, the column
     * count (4 when true, 5 when false) and which image fields the handler reads.
     */
    private boolean isPgc;
    private FocusBorderView mFocusView;
    /**
     * Records the key code of the latest ACTION_DOWN seen by any item, repeats included.
     * `getKeyCode` exposes it to callers.
     */
    private int mKeyCode;


    /**
     * Precondition: `context` must be a `GridListActivityNew`, because the cast below otherwise
     * throws ClassCastException. The data list is not set here, so `getItemCount` reports 0 until
     * `setDataSource` is called.
     */
    public GridListVideoAdapterNew(Context context, CustomRecyclerViewNew recyclerView, boolean isPgc) {
        mContext = context;
        mRecyclerView = recyclerView;
        this.isPgc = isPgc;
        mActivity = (GridListActivityNew) context;
        mHandler = new MyHandler();
    }

    /**
     * Ignores `viewType` and picks the layout from `isPgc` alone. Every holder in one adapter is
     * therefore the same class, which the casts in binding and in the handler rely on.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        if (isPgc) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_grid_vr_item_new, parent, false);
            viewHolder = new PgcViewHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_grid_item_new, parent, false);
            viewHolder = new VrsViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Binding leaves posters on their default image and loads nothing from the network.
     * `loadImage` fills in the real pictures once the visible range is known.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The adapter position is used instead of the `position` argument, so click closures and
        // the image trigger below use the holder's current position.
        int pos = holder.getAdapterPosition();
        final ListAlbumModel model = mDataSource.get(pos);
        if (model == null)
            return;
        if (isPgc) {
            if (mDataSource == null || mDataSource.size() <= pos)
                return;
            final PgcViewHolder viewHolder = (PgcViewHolder) holder;
            FrescoUtils.setDefaultImage(viewHolder.cdtv_poster);
            FrescoUtils.setDefaultImage(viewHolder.sdv_producer);
            //pgc与用户上传时给标题和图片赋值
            if (model.cateCodeFirst != 9999998) {
                viewHolder.tv_title.setText(model.videoTitle);
            } else {
                //用户上传
                viewHolder.tv_title.setText(model.ptitle);
                FrescoUtils.setDefaultImage(viewHolder.cdtv_poster);
            }

            // Counts below 5000 show the `new_string` resource instead of a number. For example,
            // 4999 shows that string, while 5000 goes through `FormatUtils.formatCount` with the
            // suffix appended.
            if (model.playCount < 5000) {
                viewHolder.tv_count.setText(mContext.getResources().getString(R.string.new_string));
            } else {
                viewHolder.tv_count.setText(FormatUtils.formatCount(model.playCount) + "人看过");
            }

            // The literal text "null" counts as no user name. INVISIBLE rather than GONE keeps the
            // producer row's space, so the cards stay the same height.
            if (!TextUtils.isEmpty(model.userName) && !model.userName.equals("null")) {
                viewHolder.layout_producer.setVisibility(View.VISIBLE);
                viewHolder.tv_producer.setText(model.userName);
            } else {
                viewHolder.layout_producer.setVisibility(View.INVISIBLE);
            }


            // 设置角标类型
            if (model.cateCodeFirst == 9999998) {
                // User uploads get all-zero corner arguments. Otherwise 213 is passed through, and
                // any other category is passed as 212.
                viewHolder.cdtv_poster.setCornerType(0, 0, 0);
            } else {
                if (model.cateCodeFirst == 213) {
                    viewHolder.cdtv_poster.setCornerType(model.tvIsFee, model.ottFee, model.cateCodeFirst);
                } else {
                    viewHolder.cdtv_poster.setCornerType(model.tvIsFee, model.ottFee, 212);
                }
            }
            // PGC cards use the y40 corner height, while VRS cards use y33.
            viewHolder.cdtv_poster.setCornerHeightRes(R.dimen.y40);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail type argument is 1 for category 213 and 2 for anything else. The
                    // click report uses type 2, and the VRS branch uses type 1.
                    ActivityLauncher.startVideoDetailActivity(v.getContext(), model.videoId, model.cateCodeFirst == 213 ? 1 : 2, 2);
                    RequestManager.getInstance().onGridListNewSubTabViewItemClickEvent(2, model.videoId);
                }
            });

        } else {
            if (mDataSource == null || mDataSource.size() <= pos)
                return;
            final VrsViewHolder viewHolder = (VrsViewHolder) holder;
            FrescoUtils.setDefaultImage(viewHolder.cdtv_poster);
            viewHolder.cdtv_poster.setCornerHeightRes(R.dimen.y33); //全局处理角标尺寸
            viewHolder.cdtv_poster.setCornerTypeWithType(model.tvIsFee, model.tvIsEarly, model.tType, model.cornerType);
            viewHolder.tv_title.setText(model.tvName);
            String scoreTxt;
            boolean isVisible;
            // When `scoreSource` is "1", `score` is shown and the icon is hidden. Any other value,
            // empty or null included, shows `doubanScore` with the icon visible.
            if (!TextUtils.isEmpty(model.scoreSource) && model.scoreSource.equals("1")) {
                scoreTxt = model.score;
                isVisible = false;
            } else {
                scoreTxt = model.doubanScore;
                isVisible = true;
            }
            viewHolder.tv_score.setText(scoreTxt);
            if (isVisible) {
                viewHolder.iv_douban.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_douban.setVisibility(View.GONE);
            }

            // Marquee is configured but left unselected, so the title only scrolls after the focus
            // listener calls `setSelected(true)`.
            viewHolder.tv_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            viewHolder.tv_title.setMarqueeRepeatLimit(-1);
            viewHolder.tv_title.setSelected(false);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.startVideoDetailActivity(mContext, model.id, 2);
                    RequestManager.getInstance().onGridListNewSubTabViewItemClickEvent(1, model.id);
                }
            });

        }

        // Binding the first item schedules the visible-range image load. Rebinding position 0
        // reschedules it rather than loading twice, because `loadImage` removes any pending
        // message first.
        if (pos == 0) {
            loadImage();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing before `setDataSource`.
        return (mDataSource != null ? mDataSource.size() : 0);
    }

    /**
     * Stores the caller's list object itself. `addItems` appends to it and `releaseAll` clears it,
     * so the caller sees both changes. No notify is sent here.
     */
    public void setDataSource(List<ListAlbumModel> dataSource) {
        mDataSource = dataSource;
    }

    public void setFocusView(FocusBorderView focusView) {
        mFocusView = focusView;
    }

    public int getKeyCode() {
        return mKeyCode;
    }

    /**
     * Holder for the five-column layout. The key listener below assumes rows of 5, so position 12
     * is row 2, column 2.
     */
    class VrsViewHolder extends RecyclerView.ViewHolder {
        CornerTagDraweeView cdtv_poster;
        TextView tv_title;
        ImageView iv_douban;
        TextView tv_score;

        public VrsViewHolder(View itemView) {
            super(itemView);
            cdtv_poster = (CornerTagDraweeView) itemView.findViewById(R.id.grid_model_image);
            tv_title = (TextView) itemView.findViewById(R.id.grid_model_title);
            iv_douban = (ImageView) itemView.findViewById(R.id.doubangIV);
            tv_score = (TextView) itemView.findViewById(R.id.scoreTV);
            // On focus, the activity's line text is updated every time. The border and scale
            // animation run only when scrolling is idle and the activity accepts the column.
            // Losing focus always removes the border and shrinks the view.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    tv_title.setSelected(hasFocus);
                    if (hasFocus) {
                        mActivity.setCurrLineTxt(true, getAdapterPosition());
                        if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            if (mActivity.checkColumnNum(getAdapterPosition())) {
                                if (mFocusView != null) {
                                    mFocusView.setFocusView(v);
                                    FocusUtil.setFocusAnimator(v, mFocusView, 1.07f, 100);
                                }
                            }

                        }
                    } else {
                        if (mFocusView != null) {
                            mFocusView.setUnFocusView(v);
                        }
                        FocusUtil.setUnFocusAnimator(v, 100);
                    }
                }
            });
            // Returns true to consume a key and false to let normal focus search move. Every
            // consuming branch requires ACTION_DOWN, so key-up events always fall through with
            // false.
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean result = true;
                    int position = getAdapterPosition();
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        mKeyCode = keyCode;
                        // Only the first press of a held key updates the activity's column, and
                        // auto-repeats leave it unchanged.
                        if (event.getRepeatCount() == 0) {
                            mActivity.setColumnNum(getAdapterPosition() % 5);
                        }
                    }
                    //第一行按上键时展示头部，否则焦点移到顶栏
                    if (position / 5 == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Runs for every down event on the first row, repeats included. The header
                        // is requested only on the first press, and if `displayHeaderView` returns
                        // false, focus goes to the top bar and the line text is cleared.
                        mActivity.setFocusRoute(false);
                        if (event.getRepeatCount() == 0 && !mActivity.displayHeaderView(true)) {
                            mActivity.focusOnTopBar();
                            mActivity.setCurrLineTxt(false, -1);
                        }
                    } else if (position / 5 == (getItemCount() - 1) / 5 && event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || (position == getItemCount() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))) {
                        // last row: consume down, and right on the last item
                    } else if (position % 5 == 4 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && mRecyclerView != null) {
                        // Right on the last column moves focus to the next row's first item. For
                        // example, position 14 moves to position 15. If that holder is not laid
                        // out, the key is still consumed and focus stays.
                        RecyclerView.ViewHolder nextHolder = mRecyclerView.findViewHolderForAdapterPosition(position + 1);
                        if (nextHolder != null && nextHolder.itemView != null) {
                            nextHolder.itemView.requestFocus();
                        }
                    } else if (position % 5 == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Left on the first column hands focus control to the activity's left-side
                        // selection and clears the line text.
                        mActivity.setLeftSelectedPos();
                        mActivity.setCurrLineTxt(false, -1);
                    } else {
                        // In any other case the key is left to the default focus handling.
                        result = false;
                    }

                    return result;
                }
            });
        }
    }

    /**
     * Holder for the four-column layout. The play count views are shown only while the card is
     * focused and scrolling is idle.
     */
    class PgcViewHolder extends RecyclerView.ViewHolder {
        CornerTagDraweeView cdtv_poster;
        View view_count;
        LinearLayout layout_producer;
        TextView tv_title;
        ImageView iv_count;
        TextView tv_count;
        TextView tv_producer;
        SimpleDraweeView sdv_producer;

        public PgcViewHolder(final View itemView) {
            super(itemView);
            cdtv_poster = (CornerTagDraweeView) itemView.findViewById(R.id.grid_model_image);
            view_count = itemView.findViewById(R.id.layout_count);
            layout_producer = (LinearLayout) itemView.findViewById(R.id.producer);
            tv_title = (TextView) itemView.findViewById(R.id.grid_model_title);
            iv_count = (ImageView) itemView.findViewById(R.id.play_count_icon);
            tv_count = (TextView) itemView.findViewById(R.id.play_count);
            tv_producer = (TextView) itemView.findViewById(R.id.producer_title);
            sdv_producer = (SimpleDraweeView) layout_producer.findViewById(R.id.producer_icon);
            // Gaining focus during a scroll only updates the line text. The expanded count row and
            // the border wait for `focusOnPgcViewByPos` or a later focus.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    tv_title.setSelected(hasFocus);
                    if (hasFocus) {
                        mActivity.setCurrLineTxt(true, getAdapterPosition());
                        if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            tv_title.setMarqueeRepeatLimit(-1);
                            tv_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            view_count.setVisibility(View.VISIBLE);
                            tv_count.setVisibility(View.VISIBLE);
                            iv_count.setVisibility(View.VISIBLE);
                            if (mFocusView != null) {
                                mFocusView.setFocusView(v);
                                FocusUtil.setFocusAnimator(v, mFocusView, 1.07f, 100);
                            }

                        }
                    } else {
                        // Unfocused cards fall back to end ellipsis and hide the count row, the
                        // reverse of the idle-focus branch.
                        tv_title.setEllipsize(TextUtils.TruncateAt.END);
                        view_count.setVisibility(View.GONE);
                        tv_count.setVisibility(View.GONE);
                        iv_count.setVisibility(View.GONE);
                        if (mFocusView != null) {
                            mFocusView.setUnFocusView(v);
                        }
                        FocusUtil.setUnFocusAnimator(v, 100);
                    }
                }
            });
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean result = true;
                    int position = getAdapterPosition();
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        mKeyCode = keyCode;
                        if (event.getRepeatCount() == 0) {
                            // Same column bookkeeping as the VRS holder, but in rows of 4, so
                            // position 7 records column 3.
                            mActivity.setColumnNum(getAdapterPosition() % 4);
                        }
                    }

                    // Last-row test with 4 columns: with 10 items, (10 − 1) / 4 = 2, so positions
                    // 8 and 9 are the last row. Down is consumed there, and so is right on
                    // position 9.
                    if (position / 4 == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                        mActivity.setFocusRoute(false);
                        if (event.getRepeatCount() == 0 && !mActivity.displayHeaderView(true)) {
                            mActivity.focusOnTopBar();
                            mActivity.setCurrLineTxt(false, -1);
                        }
                    } else if (position / 4 == (getItemCount() - 1) / 4 && event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || (position == getItemCount() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))) {
                        // last row: consume down, and right on the last item
                    } else if (position % 4 == 3 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && mRecyclerView != null) {
                        RecyclerView.ViewHolder nextHolder = mRecyclerView.findViewHolderForAdapterPosition(position + 1);
                        if (nextHolder != null && nextHolder.itemView != null) {
                            nextHolder.itemView.requestFocus();
                        }
                    } else if (position % 4 == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        mActivity.setLeftSelectedPos();
                        mActivity.setCurrLineTxt(false, -1);
                    } else {
                        result = false;
                    }
                    return result;
                }
            });
        }
    }

    /**
     * Fills in real images for the visible items only. Holders that are not laid out are skipped,
     * and items bound later need another `loadImage` call to get their pictures.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both casts require the RecyclerView's layout manager to be a
            // `CustomGridLayoutManager`.
            int firstPos = ((CustomGridLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastPos = ((CustomGridLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
            switch (msg.what) {
                case MSG_IMG_LOAD:
                    // A negative first position means no item is visible. A last position at or
                    // past the item count means the list changed under the layout, so the whole
                    // pass is skipped.
                    if (firstPos < 0 || lastPos >= getItemCount())
                        return;

                    if (isPgc) {
                        // Each visible item's category picks its own image fields. 9999998 is
                        // the user-upload value in onBindViewHolder.
                        for (int i = firstPos; i <= lastPos; i++) {
                            if (mDataSource.get(i).cateCodeFirst != 9999998) { //pgc
                                // Non-upload items read `smallCover` and `smallPhoto`, while
                                // uploads read `plCoverImg169` and `smallIcon`. A null URL is
                                // passed as an empty string, and both posters are sized x322 by
                                // y215.
                                PgcViewHolder holder = (PgcViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
                                if (holder == null)
                                    continue;
                                final CornerTagDraweeView cdtv_poster = (CornerTagDraweeView) holder.itemView.findViewById(R.id.grid_model_image);
                                SimpleDraweeView sdv_producer = (SimpleDraweeView) holder.itemView.findViewById(R.id.producer_icon);
                                FrescoUtils.setAndResizeImage(cdtv_poster, mDataSource.get(i).smallCover != null ? mDataSource.get(i).smallCover : "", mContext.getResources().getDimensionPixelSize(R.dimen.x322), mContext.getResources().getDimensionPixelSize(R.dimen.y215));
                                FrescoUtils.setAndResizeImage(sdv_producer, mDataSource.get(i).smallPhoto != null ? mDataSource.get(i).smallPhoto : "", mContext.getResources().getDimensionPixelSize(R.dimen.x30), mContext.getResources().getDimensionPixelSize(R.dimen.y30));
                            } else { //user vr
                                PgcViewHolder holder = (PgcViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
                                if (holder == null)
                                    continue;
                                final CornerTagDraweeView cdtv_poster = (CornerTagDraweeView) holder.itemView.findViewById(R.id.grid_model_image);
                                SimpleDraweeView sdv_producer = (SimpleDraweeView) holder.itemView.findViewById(R.id.producer_icon);
                                FrescoUtils.setAndResizeImage(cdtv_poster, mDataSource.get(i).plCoverImg169 != null ? mDataSource.get(i).plCoverImg169 : "", mContext.getResources().getDimensionPixelSize(R.dimen.x322), mContext.getResources().getDimensionPixelSize(R.dimen.y215));
                                FrescoUtils.setAndResizeImage(sdv_producer, mDataSource.get(i).smallIcon != null ? mDataSource.get(i).smallIcon : "", mContext.getResources().getDimensionPixelSize(R.dimen.x30), mContext.getResources().getDimensionPixelSize(R.dimen.y30));
                            }
                        }
                    } else {
                        for (int i = firstPos; i <= lastPos; i++) {
                            VrsViewHolder holder = (VrsViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
                            if (holder == null)
                                continue;
                            final CornerTagDraweeView cdtv_poster = (CornerTagDraweeView) holder.itemView.findViewById(R.id.grid_model_image);
                            // VRS posters use the 240x330 album field sized x262 by y360. Unlike
                            // the PGC branch, a null URL is passed to `setAndResizeImage` as it
                            // is.
                            FrescoUtils.setAndResizeImage(cdtv_poster, mDataSource.get(i).albumExtendsPic_240_330, mContext.getResources().getDimensionPixelOffset(R.dimen.x262), mContext.getResources().getDimensionPixelOffset(R.dimen.y360));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Coalesces rapid calls: each one cancels the pending load and restarts the 500 ms delay, so
     * only the last call in a burst runs.
     */
    public void loadImage() {
        mHandler.removeMessages(MSG_IMG_LOAD);
        mHandler.sendEmptyMessageDelayed(MSG_IMG_LOAD, 500);
    }

    /**
     * Shows a PGC card's marquee title and play count row without moving focus, as the idle-focus
     * branch does. It does nothing if the position is out of range or its holder is not laid out,
     * and it assumes the PGC layout's views exist.
     */
    public void focusOnPgcViewByPos(int pos) {
        if (mRecyclerView == null)
            return;
        if (pos >= 0 && pos < getItemCount()) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(pos);
            if (viewHolder != null) {
                if (viewHolder.itemView != null) {
                    TextView tv_title = (TextView) viewHolder.itemView.findViewById(R.id.grid_model_title);
                    tv_title.setMarqueeRepeatLimit(-1);
                    tv_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    View view_count = viewHolder.itemView.findViewById(R.id.layout_count);
                    ImageView iv_count = (ImageView) viewHolder.itemView.findViewById(R.id.play_count_icon);
                    TextView tv_count = (TextView) viewHolder.itemView.findViewById(R.id.play_count);
                    view_count.setVisibility(View.VISIBLE);
                    tv_count.setVisibility(View.VISIBLE);
                    iv_count.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Appends to the list set by `setDataSource` and notifies only the new range. For example,
     * with 20 items, adding 10 inserts positions 20–29. Nothing happens while the list is null.
     */
    public void addItems(List<ListAlbumModel> addList) {
        if (mDataSource != null) {
            int preSize = mDataSource.size();
            mDataSource.addAll(addList);
            notifyItemRangeInserted(preSize, addList.size());
        }
    }

    /**
     * Cancels every pending handler message so no image load runs after release. After this,
     * binding, key handling and `loadImage` can no longer be used.
     */
    public void releaseAll() {
        mContext = null;
        mRecyclerView = null;
        mActivity = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mDataSource != null) {
            // Clears the shared list object itself, so the caller's reference becomes empty too.
            mDataSource.clear();
            mDataSource = null;
        }
    }
}
