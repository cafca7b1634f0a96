/*
 * Binds a list of albums to a six-column grid on a label list screen and handles remote-control
 * focus, keys and clicks for each cell. Binding sets the title, score and corner tags at once, but
 * each poster starts as a default image; the real pictures are loaded by a handler message that
 * loadImage posts half a second after the first cell is bound, for whichever cells are then
 * visible. Focus and key listeners report the current row and column to the hosting
 * LabelGridListActivity and keep focus inside the grid's edges, except for moving up from the
 * first row to the top bar. releaseAll drops the context, view, activity, handler and data, after
 * which the adapter cannot be used.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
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
import com.cybenia.tv.vod.activity.LabelGridListActivity;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.FrescoUtils;
import com.cybenia.tv.vod.view.CustomRecyclerViewNew;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.widget.CornerTagDraweeView;

import java.util.List;

public class LabelGridListAdapter extends RecyclerView.Adapter<LabelGridListAdapter.LabelGridListViewHolder> {
    /**
     * The single message type handled by MyHandler; loadImage removes any pending copy before
     * posting a new one, so rapid calls collapse into one load.
     */
    private static final int MSG_IMG_LOAD = 1;
    private Context mContext;

    private List<ListAlbumModel> mDataSource;
    private FocusBorderView mFocusView;
    private CustomRecyclerViewNew mRecyclerView;
    private int mKeyCode;
    /**
     * Cleared after the first bind of position 0 requests focus, so later rebinds of that cell do
     * not pull focus back to it.
     */
    private boolean isFirst = true;//首次进入标签列表页自动获取焦点标志
    private MyHandler mHandler;
    private LabelGridListActivity mActivity;

    /**
     * The context must be a LabelGridListActivity, because it is cast to one here; the handler is
     * created on the calling thread, so construction must happen on a thread with a Looper.
     */
    public LabelGridListAdapter(Context context,CustomRecyclerViewNew recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
        mHandler = new MyHandler();
        mActivity = (LabelGridListActivity) mContext;
    }

    @Override
    public LabelGridListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_grid_item_new, parent, false);
        LabelGridListViewHolder viewHolder = new LabelGridListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LabelGridListViewHolder holder, int position) {
        // setDataSource must have supplied a list before binding, because it is read here without
        // a null check.
        ListAlbumModel model = mDataSource.get(holder.getAdapterPosition());
        if (model != null) {

            // Every bind resets the poster to the default image, so a recycled cell never shows
            // the previous album's picture before the delayed load replaces it.
            FrescoUtils.setDefaultImage(holder.label_poster);
            holder.label_poster.setCornerHeightRes(R.dimen.y33);
            holder.label_poster.setCornerTypeWithType(model.tvIsFee, model.tvIsEarly, model.tType, model.cornerType);
            // A scoreSource of "1" shows score and hides the douban icon; any other value,
            // including null or empty, shows doubanScore with the icon, so scoreSource "2" with
            // doubanScore "8.1" shows 8.1 beside the icon.
            String score = !TextUtils.isEmpty(model.scoreSource) && model.scoreSource.equals("1") ? model.score : model.doubanScore;
            boolean isShowDouban = TextUtils.isEmpty(model.scoreSource) || !model.scoreSource.equals("1");
            holder.label_score.setText(score);
            if (isShowDouban) {
                holder.label_douban.setVisibility(View.VISIBLE);
            } else {
                holder.label_douban.setVisibility(View.GONE);
            }
            holder.label_title.setText(model.tvName);
            // The title starts unselected so its marquee only runs once the focus listener marks
            // the cell selected.
            holder.label_title.setSelected(false);
            holder.label_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.label_title.setMarqueeRepeatLimit(-1);

            //首次进入标签列表页自动获取焦点至第一个item
            if (holder.getAdapterPosition() == 0) {
                // Binding the first cell schedules the poster load, and the activity is told that
                // focus is on the grid's first line at position 0.
                loadImage();
                mActivity.setCurrLine(true, 0);
                if (isFirst) {
                    holder.itemView.requestFocus();
                    isFirst = false;
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        // An unset list reports zero items, so the grid shows nothing until setDataSource is
        // called and the view is refreshed.
        return mDataSource != null ? mDataSource.size() : 0;
    }

    /**
     * Only the reference is stored and no change is signalled, so callers must refresh the adapter
     * themselves; addItems later appends to this same list.
     */
    public void setDataSource(List<ListAlbumModel> dataSource) {
        mDataSource = dataSource;
    }

    public void setFocusView(FocusBorderView focusView) {
        mFocusView = focusView;
    }

    class LabelGridListViewHolder extends RecyclerView.ViewHolder {
        CornerTagDraweeView label_poster;
        TextView label_title;
        TextView label_score;
        ImageView label_douban;


        public LabelGridListViewHolder(View itemView) {
            super(itemView);

            label_poster = (CornerTagDraweeView) itemView.findViewById(R.id.grid_model_image);
            label_title = (TextView) itemView.findViewById(R.id.grid_model_title);
            label_score = (TextView) itemView.findViewById(R.id.scoreTV);
            label_douban = (ImageView) itemView.findViewById(R.id.doubangIV);

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Selecting the title on focus runs its marquee, and clearing it on blur stops
                    // it.
                    label_title.setSelected(hasFocus);
                    if (hasFocus) {

                        mActivity.setCurrLine(true, getAdapterPosition());

                        // The border and zoom animation run only when the grid is not scrolling
                        // and the activity's checkColumnNum approves this position; unfocusing
                        // always clears them.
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

            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    int position = getAdapterPosition();
                    boolean flag = false;

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // The last key pressed is kept for getKeyCode, and on the first press of a
                        // key the column (position mod 6) is sent to the activity.
                        mKeyCode = keyCode;

                        if (event.getRepeatCount() == 0) {
                            mActivity.setColumnNum(getAdapterPosition() % 6);
                        }

                    }

                    // Row is position / 6 and column is position % 6; pressing up in row 0 moves
                    // focus to the top bar and clears the current line, with repeats consumed but
                    // ignored.
                    if (position / 6 == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

                        if (event.getRepeatCount() == 0) {
                            mActivity.focusOnTopBar();
                            mActivity.setCurrLine(false, -1);
                        }
                        flag = true;

                    } else if (position / 6 == (getItemCount() - 1) / 6 && event.getAction() == KeyEvent.ACTION_DOWN
                                &&( keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||(position == getItemCount() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))) {
                        //最后一行
                        flag = true;

                    } else if ((position % 6 == 5) && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN
                            && null != mRecyclerView) {
                        // In the rightmost column, right moves focus to the next position, the
                        // first cell of the next row, when that cell's holder is bound; the key is
                        // consumed either way.
                        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position + 1);
                        if (null != holder && null != holder.itemView) {
                            holder.itemView.requestFocus();
                        }
                        flag = true;
                    } else if ((position % 6 == 0) && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                       flag = true;
                    }
                    // True consumes the key; down on the last row, right on the last item, and
                    // left in column 0 are also consumed, so with 14 items the last row is 13 / 6
                    // = 2 and down on position 12 does nothing.
                    return flag;
                }
            });


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A cell that no longer has an adapter position ignores the click.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Opens the detail screen with the album id and source code 18, then reports
                    // the click with the same id.
                    ActivityLauncher.startVideoDetailActivity(mContext, mDataSource.get(getAdapterPosition()).id, 18);
                    RequestManager.getInstance().onLabelGridListItemClickEvent(mDataSource.get(getAdapterPosition()).id);
                }
            });

        }
    }

    public int getKeyCode() {
        return mKeyCode;
    }

    /**
     * Any load not yet run is cancelled and the timer restarts, so the posters load 500 ms after
     * the last call.
     */
    public void loadImage() {
        mHandler.removeMessages(MSG_IMG_LOAD);
        mHandler.sendEmptyMessageDelayed(MSG_IMG_LOAD, 500);
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The range comes from the grid's layout manager, which must be a GridLayoutManager
            // for these casts to hold.
            int firstVisibleItemPos = ((GridLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastVisibleItemPos = ((GridLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
            switch (msg.what) {
                case MSG_IMG_LOAD:
                    // The range is loaded only when both ends are valid; an empty grid reports -1
                    // as the first position and skips the loop, and cells with no bound holder are
                    // skipped.
                    if (firstVisibleItemPos >= 0 && lastVisibleItemPos < getItemCount()) {
                        for (int i = firstVisibleItemPos; i <= lastVisibleItemPos; i++) {
                            LabelGridListViewHolder viewHolder = (LabelGridListViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
                            if (viewHolder == null) {
                                continue;
                            }
                            CornerTagDraweeView poster = (CornerTagDraweeView) viewHolder.itemView.findViewById(R.id.grid_model_image);
                            String picUrl = mDataSource.get(i).albumExtendsPic_240_330;
                            // Each poster is requested at the x262 by y360 dimension sizes, so it
                            // is resized to the cell.
                            int imgWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.x262);
                            int imgHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.y360);
                            FrescoUtils.setAndResizeImage(poster, picUrl, imgWidth, imgHeight);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Appending does nothing until setDataSource has given a list; otherwise the new rows are
     * inserted after the current last index, so appending 6 to 12 items signals an insert of 6 at
     * position 12.
     */
    public void addItems(List<ListAlbumModel> dataSource) {
        if (mDataSource != null) {
            int position = mDataSource.size();
            mDataSource.addAll(dataSource);
            notifyItemRangeInserted(position, dataSource.size());
        }

    }
    /**
     * Pending image loads are cancelled and all references and data are dropped, so no method that
     * uses them may be called after this.
     */
    public void releaseAll() {
        mContext = null;
        mRecyclerView = null;
        mActivity = null;

        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if(null != mDataSource){
            mDataSource.clear();
            mDataSource = null;
        }
    }
}
