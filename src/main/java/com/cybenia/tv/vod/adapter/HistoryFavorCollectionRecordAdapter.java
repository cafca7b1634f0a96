/*
 * Shows a grid of playback-history, favor, collection or booked entries and handles deleting them
 * in place. onBindViewHolder picks the poster, title and subtitle by the element's runtime type,
 * and installs a click listener that either opens the detail page or, while the delete icon shows,
 * sends a delete or cancel request through the fragment's presenter and marks the row as pending.
 * The fragment then reports back through the update…RecordView methods, which remove the row, or
 * the update…FailedView methods, which restore its delete icon. mLeftTag must match the list
 * currently shown, because getDataIndex uses it to decide how to read ids. Key handling assumes
 * five columns per row.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.fragment.HistoryFavorCollectionFragment;
import com.cybenia.tv.vod.lib.db.greendao.PlayHistory;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.AlbumInfo;
import com.cybenia.tv.vod.lib.model.BookedRecord;
import com.cybenia.tv.vod.lib.model.VideoFavorListBean;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.FrescoUtils;
import com.cybenia.tv.vod.view.CustomGridLayoutManager;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.widget.CornerTagDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HistoryFavorCollectionRecordAdapter extends
        RecyclerView.Adapter<HistoryFavorCollectionRecordAdapter.ListHistoryFavorCollectionRecordViewHolder> {
    /**
     * Compared with PlayHistory.getDataType(). For TAG_VRS entries the album id identifies the
     * item; for every other data type the video id does.
     */
    private static final int TAG_VRS = 0;
    private static final int TAG_VR = 1;
    private static final int TAG_PGC = 2;
    private static final int TAG_DEFAULT = -1;

    /**
     * Passed to removeItemView to choose which pending-id list to clean. They also choose the
     * empty-view tag: 2 for history, 3 for collection and 4 for booked, the same values
     * getDataIndex reads from mLeftTag.
     */
    private static final int TYPE_PLAY_HISTORY = 1;
    private static final int TYPE_COLLECTION = 2;
    private static final int TYPE_BOOKED = 3;

    private Context mContext;
    private CustomGridLayoutManager mLayoutManager;
    /**
     * Elements are one of four model types, and any one list is read under a single type by
     * getDataIndex. removeItemView removes from this list and releaseAll clears it, so the
     * caller's list object changes too.
     */
    private List<?> mDataSource;
    /**
     * Ids of history rows whose delete request has been sent. clearHistoryData skips a second
     * request while an id is here, and both the success and failure callbacks take the id out
     * again.
     */
    private List<Integer> mDeletingAidList;
    /**
     * Ids of collection and booked rows whose cancel request is pending. Binding reads it so that
     * a recycled or rebound row keeps its cover and progress images; the success and failure
     * callbacks remove the id.
     */
    private List<Integer> mCancelAidList;
    /**
     * Read only when a row is bound, so changing it needs a rebind before rows show or hide their
     * delete icon. A left key press in the first column sets it back to false.
     */
    private boolean isShowDeleteView;
    private HistoryFavorCollectionFragment mFragment;
    private FocusController mFocusController;
    private FocusBorderView mFocusBorderView;
    private RecyclerView mRecyclerView;

    private LoginUserInformationHelper mHelper;

    //左边Tag标记，查找数据索引和焦点返回左侧时使用
    private int mLeftTag;
    //点击进入详情页的历史记录对象
    private PlayHistory mSelectedHistory;

    /**
     * The RecyclerView must already have a CustomGridLayoutManager, because the cast happens here
     * and the right-key handling calls it. The context comes from the fragment, so the fragment
     * must be attached when the adapter is built.
     */
    public HistoryFavorCollectionRecordAdapter(HistoryFavorCollectionFragment fragment, RecyclerView recyclerView) {
        this.mFragment = fragment;
        this.mRecyclerView = recyclerView;
        mLayoutManager = (CustomGridLayoutManager) mRecyclerView.getLayoutManager();
        mDeletingAidList = new ArrayList<>();
        mCancelAidList = new ArrayList<>();
        mContext = fragment.getContext();
        mHelper = LoginUserInformationHelper.getHelper(mContext);
    }

    @Override
    public ListHistoryFavorCollectionRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout. Passing false leaves attaching the view to the
        // RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_history_favor_collection, parent, false);
        ListHistoryFavorCollectionRecordViewHolder viewholder = new ListHistoryFavorCollectionRecordViewHolder(v);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(final ListHistoryFavorCollectionRecordViewHolder holder, int position) {
        AppLogger.d("onBindViewHolder():" + holder.getLayoutPosition());
        // With no data nothing is bound, so the holder keeps whatever it showed before.
        if (mDataSource == null || mDataSource.size() <= 0) {
            return;
        }
        // Reads by the holder's current adapter position instead of the position argument, the
        // same index the click listener and callbacks rely on.
        final Object data = mDataSource.get(holder.getAdapterPosition());
        //根据删除图标的显示设置内容颜色和显示隐藏
        if (isShowDeleteView) {
            holder.iv_delete_item.setVisibility(View.VISIBLE);
            holder.tv_hfc_title.setTextColor(mContext.getResources()
                    .getColor(R.color.color_consume_record_01));
        } else {
            holder.iv_delete_item.setVisibility(View.GONE);
            holder.tv_hfc_title.setTextColor(mContext.getResources()
                    .getColor(R.color.color_search_13));
        }

        // Holders are recycled, so the optional views are hidden first. Otherwise, for example, a
        // holder last used for a PGC row would keep showing its horizontal poster over a movie
        // row.
        holder.sdv_pgc_poster.setVisibility(View.GONE);
        holder.iv_delete_cover.setVisibility(View.GONE);
        holder.iv_delete_progress.setVisibility(View.GONE);

        // A collection or booked cancel that is still pending keeps its cover and progress image
        // when the holder is bound again.
        Integer pendingId = null;
        // Computes the id the same way the click handler and getDataIndex do. A booked entry of
        // type 1 uses its trailer id, and any other booked entry uses its album id.
        if (data instanceof AlbumInfo.DataEntity) {
            pendingId = ((AlbumInfo.DataEntity) data).id;
        } else if (data instanceof BookedRecord.DataBean) {
            pendingId = ((BookedRecord.DataBean) data).getType() == 1
                    ? ((BookedRecord.DataBean) data).getAlbumInfoResponse().getTrailerId()
                    : ((BookedRecord.DataBean) data).getAlbumInfoResponse().getId();
        }
        // Example: delete mode is on and collection id 42 is still in mCancelAidList. The row is
        // bound with the delete icon hidden and the cover and progress images shown, so it stays
        // marked as pending.
        if (isShowDeleteView && pendingId != null && mCancelAidList.contains(pendingId)) {
            holder.iv_delete_item.setVisibility(View.GONE);
            holder.iv_delete_cover.setVisibility(View.VISIBLE);
            holder.iv_delete_progress.setVisibility(View.VISIBLE);
        }

        if (data instanceof PlayHistory) {
            String img = "";
            // A data type other than 0, 1, 2 or -1 matches no case, and the poster and title keep
            // the recycled holder's content.
            switch (((PlayHistory) data).getDataType()) {
                case TAG_VRS:
                    if (((PlayHistory) data).getVideoVerPic() != null && ((PlayHistory) data).getVideoVerPic().length() > 0) {
                        img = ((PlayHistory) data).getVideoVerPic();
                    }
                    // Passes an empty URL when the entry has no vertical picture.
                    FrescoUtils.setAndResizeImage(holder.ctdv_hfc_video_poster, TextUtils.isEmpty(img) ? "" : img,
                            mContext.getResources().getDimensionPixelOffset(R.dimen.x262),
                            mContext.getResources().getDimensionPixelOffset(R.dimen.y360));
                    String episode = ((PlayHistory) data).getEpisode();
                    // For category code 115 the title is built from the show name and the episode
                    // order. For example, name "X" with order 3 gives "X 第3集". Other entries show
                    // the episode text, or the show name when that text is empty.
                    if (((PlayHistory) data).getCategoryCode() != null && ((PlayHistory) data).getCategoryCode() == 115) {
                        String shows = ((PlayHistory) data).getTvName();
                        holder.tv_hfc_title.setText(shows + " 第" + ((PlayHistory) data).getVideoOrder() + "集");
                    } else {
                        holder.tv_hfc_title.setText(TextUtils.isEmpty(episode) ? ((PlayHistory) data).getTvName() : episode);
                    }
                    break;
                case TAG_VR:
                    if (((PlayHistory) data).getVideoVerPic() != null && ((PlayHistory) data).getVideoVerPic().length() > 0) {
                        img = ((PlayHistory) data).getVideoVerPic();
                    }
                    FrescoUtils.setAndResizeImage(holder.ctdv_hfc_video_poster, TextUtils.isEmpty(img) ? "" : img,
                            mContext.getResources().getDimensionPixelOffset(R.dimen.x262),
                            mContext.getResources().getDimensionPixelOffset(R.dimen.y360));
                    holder.tv_hfc_title.setText(((PlayHistory) data).getTvName());
                    break;
                case TAG_PGC:
                    // PGC rows load a fixed drawable from this app's package into the vertical
                    // poster. The entry's horizontal picture goes into the second drawee, which is
                    // shown at the shorter y148 height.
                    FrescoUtils.setAndResizeImage(holder.ctdv_hfc_video_poster,
                            "res://" + mContext.getPackageName() + "/2130837610",
                            mContext.getResources().getDimensionPixelOffset(R.dimen.x262),
                            mContext.getResources().getDimensionPixelOffset(R.dimen.y360));

                    holder.sdv_pgc_poster.setVisibility(View.VISIBLE);
                    String imgh = ((PlayHistory) data).getVideoHorPic();
                    FrescoUtils.setAndResizeImage(holder.sdv_pgc_poster,
                            TextUtils.isEmpty(imgh) ? "" : imgh,
                            mContext.getResources().getDimensionPixelOffset(R.dimen.x262),
                            mContext.getResources().getDimensionPixelOffset(R.dimen.y148));
                    holder.tv_hfc_title.setText(((PlayHistory) data).getEpisode());
                    break;
                // Handled exactly like TAG_PGC: the fixed resource poster, the horizontal picture
                // overlay and the episode text as title.
                case TAG_DEFAULT:
                    FrescoUtils.setAndResizeImage(holder.ctdv_hfc_video_poster,
                            "res://" + mContext.getPackageName() + "/2130837610",
                            mContext.getResources().getDimensionPixelOffset(R.dimen.x262),
                            mContext.getResources().getDimensionPixelOffset(R.dimen.y360));

                    holder.sdv_pgc_poster.setVisibility(View.VISIBLE);
                    String imgh2 = ((PlayHistory) data).getVideoHorPic();
                    FrescoUtils.setAndResizeImage(holder.sdv_pgc_poster,
                            TextUtils.isEmpty(imgh2) ? "" : imgh2,
                            mContext.getResources().getDimensionPixelOffset(R.dimen.x262),
                            mContext.getResources().getDimensionPixelOffset(R.dimen.y148));
                    holder.tv_hfc_title.setText(((PlayHistory) data).getEpisode());
                    break;
            }

            // Watch time is treated as seconds, and zero selects the "done" text. Example: 3725
            // gives h=1, m=62%60=2, s=5, so the time reads "01:02:05". Any value below 60, such as
            // 59, gives h=0 and m=0 and selects the under-one-minute text. A value of 75 reads
            // "00:01:15".
            int wt = ((PlayHistory) data).getWatchTime();
            if (wt == 0) {
                holder.tv_hfc_sub_title.setText(mContext.getResources().getString(R.string.txt_fragment_history_record_done));
            } else {
                int h, m, s;
                h = wt / 3600;
                m = (wt / 60) % 60;
                s = wt % 60;
                if (h == 0 && m == 0) {
                    holder.tv_hfc_sub_title.setText(mContext.getResources().getString(R.string.txt_fragment_history_record_less_one));
                } else {
                    holder.tv_hfc_sub_title.setText(mContext.getResources().getString(R.string.txt_fragment_history_record_more_one) + convertIntegerToString(h) + ":" + convertIntegerToString(m) + ":" + convertIntegerToString(s));
                }
            }
        } else if (data instanceof VideoFavorListBean.DataEntity.ResultEntity) {
            VideoFavorListBean.DataEntity.ResultEntity fl = (VideoFavorListBean.DataEntity.ResultEntity) data;
            holder.tv_hfc_title.setText(fl.tvName);
            // The like count is printed directly before the favor-count suffix string.
            holder.tv_hfc_sub_title.setText(fl.likeCount + mContext.getResources().getString(R.string.txt_fragment_favor_count_suf));
            FrescoUtils.setAndResizeImage(holder.ctdv_hfc_video_poster, fl.tvVerPic,
                    mContext.getResources().getDimensionPixelOffset(R.dimen.x262),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.y360));
        } else if (data instanceof AlbumInfo.DataEntity) {
            holder.tv_hfc_title.setText(((AlbumInfo.DataEntity) data).tvName);
            FrescoUtils.setAndResizeImage(holder.ctdv_hfc_video_poster, ((AlbumInfo.DataEntity) data).tvVerPic,
                    mContext.getResources().getDimensionPixelOffset(R.dimen.x262),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.y360));
            // Category 100 gets no subtitle. For the others the latest count and the set total are
            // compared as strings. If they are equal, the "sum" prefix is followed by the total;
            // otherwise the "update" prefix is followed by the latest count. Category 106 uses the
            // term suffix and all other categories use the set suffix. A null latest count leaves
            // the subtitle empty.
            if (((AlbumInfo.DataEntity) data).cateCode == 100) {
                holder.tv_hfc_sub_title.setText("");
            } else {
                String sets = ((AlbumInfo.DataEntity) data).latestVideoCount;
                String tvsets = ((AlbumInfo.DataEntity) data).tvSets;
                if (sets != null) {
                    if (TextUtils.equals(sets, tvsets)) {
                        holder.tv_hfc_sub_title.setText(mContext.getResources().getString(R.string.txt_activity_user_related_set_pre_sum) + tvsets + (((AlbumInfo.DataEntity) data).cateCode == 106 ? mContext.getResources().getString(R.string.txt_activity_user_related_term_suf) : mContext.getResources().getString(R.string.txt_activity_user_related_set_suf)));
                    } else {
                        holder.tv_hfc_sub_title.setText(mContext.getResources().getString(R.string.txt_activity_user_related_set_pre_update) + sets + (((AlbumInfo.DataEntity) data).cateCode == 106 ? mContext.getResources().getString(R.string.txt_activity_user_related_term_suf) : mContext.getResources().getString(R.string.txt_activity_user_related_set_suf)));
                    }
                } else {
                    holder.tv_hfc_sub_title.setText("");
                }
            }
        } else if (data instanceof BookedRecord.DataBean) {
            // Booked rows show the album name as the title and the booking record's own title as
            // the subtitle.
            holder.tv_hfc_title.setText(((BookedRecord.DataBean) data).getAlbumInfoResponse().getTvName());
            holder.tv_hfc_sub_title.setText(((BookedRecord.DataBean) data).getTitle());

            FrescoUtils.setAndResizeImage(holder.ctdv_hfc_video_poster, ((BookedRecord.DataBean) data).getAlbumInfoResponse().getAlbumExtendsPic_240_330(),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.x262),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.y360));
        } else {
            // An element of any other type gets blank text and an empty image.
            holder.tv_hfc_title.setText("");
            holder.ctdv_hfc_video_poster.setImageURI("");
            holder.tv_hfc_sub_title.setText("");
        }

        // A new listener is set on each bind and captures this row's data and holder. It chooses
        // between delete and open by checking whether the delete icon is visible, not by reading
        // isShowDeleteView.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.iv_delete_item.getVisibility() == View.VISIBLE) {
                    //删除历史记录/收藏列表中的item数据
                    AppLogger.d("request to remove item: " + holder.getLayoutPosition());
                    int fromType;
                    int itemId;
                    if(data instanceof PlayHistory) {
                        fromType = ((PlayHistory) data).getDataType();
                        // This id must follow the same rule as getDataIndex, or the later success
                        // or failure callback cannot find the row.
                        itemId = ((((PlayHistory) data).getDataType() == TAG_VRS) ? ((PlayHistory) data).getAlbumId() : ((PlayHistory) data).getVideoId());
                        // The row is marked as pending and the event is sent even when
                        // clearHistoryData drops a repeated request. With the icon hidden, a
                        // second click goes to the else branch and returns there.
                        clearHistoryData(fromType, itemId, ((PlayHistory) data).getAlbumId(), ((PlayHistory) data).getVideoId());
                        holder.iv_delete_item.setVisibility(View.GONE);
                        holder.iv_delete_cover.setVisibility(View.VISIBLE);
                        holder.iv_delete_progress.setVisibility(View.VISIBLE);
                        RequestManager.getInstance().onHistoryDeleteItemEvent(fromType, itemId);
                    } else if(data instanceof AlbumInfo.DataEntity) {
                        itemId = ((AlbumInfo.DataEntity) data).id;
                        clearCollectionData(((AlbumInfo.DataEntity) data).id);
                        // Stored so that rebinding keeps this row marked as pending until the
                        // fragment reports the result.
                        mCancelAidList.add(itemId);
                        holder.iv_delete_item.setVisibility(View.GONE);
                        holder.iv_delete_cover.setVisibility(View.VISIBLE);
                        holder.iv_delete_progress.setVisibility(View.VISIBLE);
                        RequestManager.getInstance().onCollectionCancelItemEvent(itemId);
                    } else if(data instanceof BookedRecord.DataBean) {
                        // A type 1 booking is cancelled by its trailer id and any other booking by
                        // its album id. The id is sent as a string, and the same id is stored as
                        // the pending key and logged.
                        if (((BookedRecord.DataBean) data).getType() == 1) {
                            //删除预约的预告片
                            clearBookedData(String.valueOf(((BookedRecord.DataBean) data).getAlbumInfoResponse().getTrailerId()));
                            mCancelAidList.add(((BookedRecord.DataBean) data).getAlbumInfoResponse().getTrailerId());
                        } else {
                            //删除预约的正片
                            clearBookedData(String.valueOf(((BookedRecord.DataBean) data).getAlbumInfoResponse().getId()));
                            mCancelAidList.add(((BookedRecord.DataBean) data).getAlbumInfoResponse().getId());
                        }
                        holder.iv_delete_item.setVisibility(View.GONE);
                        holder.iv_delete_cover.setVisibility(View.VISIBLE);
                        holder.iv_delete_progress.setVisibility(View.VISIBLE);
                        if (((BookedRecord.DataBean) data).getType() == 1) {
                            RequestManager.getInstance().onBookedCancelItemEvent(((BookedRecord.DataBean) data).getAlbumInfoResponse().getTrailerId());
                        } else {
                            RequestManager.getInstance().onBookedCancelItemEvent(((BookedRecord.DataBean) data).getAlbumInfoResponse().getId());
                        }
                    }
                } else {
                    // A row waiting for its delete result ignores clicks. This stops the same item
                    // from being opened while it is being removed.
                    if (holder.iv_delete_progress.getVisibility() == View.VISIBLE
                            || holder.iv_delete_cover.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    //进入视频详情页
                    if (data instanceof PlayHistory) {
                        AppLogger.d("to VideoDetailActivity from history page.");
                        int fromType = ((PlayHistory) data).getDataType();
                        // Uses the same id rule as the delete branch, comparing with the value of
                        // TAG_VRS. Each list passes its own constant as the last launcher
                        // argument.
                        int itemId = ((PlayHistory) data).getDataType() == 0 ? ((PlayHistory) data).getAlbumId() : ((PlayHistory) data).getVideoId();
                        ActivityLauncher.startVideoDetailActivity(mContext, itemId, fromType, 5);
                        // Kept so the fragment can read which history entry was opened through
                        // getSelectedHistory.
                        mSelectedHistory = (PlayHistory) data;
                        RequestManager.getInstance().onHistoryListClickEvent(fromType, itemId);
                    } else if (data instanceof VideoFavorListBean.DataEntity.ResultEntity) {
                        AppLogger.d("to VideoDetailActivity from favor page.");
                        int itemId = ((VideoFavorListBean.DataEntity.ResultEntity) data).id;
                        // Favor entries carry no data type, so the launcher is called without one.
                        ActivityLauncher.startVideoDetailActivity(mContext, itemId, 6);
                        RequestManager.getInstance().onFavorListClickEvent(itemId);
                    } else if (data instanceof AlbumInfo.DataEntity) {
                        AppLogger.d("to VideoDetailActivity from collection page.");
                        int itemId = ((AlbumInfo.DataEntity) data).id;
                        ActivityLauncher.startVideoDetailActivity(mContext, itemId, 7);
                        RequestManager.getInstance().onCollectionListClickEvent(itemId);
                    } else if (data instanceof BookedRecord.DataBean) {
                        AppLogger.d("to VideoDetailActivity from booked video page.");
                        // Every booked entry opens its album id here, including type 1 bookings
                        // that are deleted by their trailer id.
                        int itemId = ((BookedRecord.DataBean) data).getAlbumInfoResponse().getId();
                        ActivityLauncher.startVideoDetailActivity(mContext, itemId, 8);
                        RequestManager.getInstance().onBookedListClickEvent(itemId);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSource != null ? mDataSource.size() : 0;
    }

    /**
     * 更新历史记录页面
     */
    public void updateHistoryRecordView(int aid) {
        // Success callback. The aid must be the id computed in the click handler: the album id for
        // VRS entries and the video id for the others.
        removeItemView(aid, TYPE_PLAY_HISTORY);
    }

    /**
     * 历史记录删除失败
     */
    public void updateHistoryRecordFailedView(int aid) {
        // The index is looked up first because calling remove with an int value on a List<Integer>
        // would choose the remove-by-position overload.
        if (mDeletingAidList.contains(aid)) {
            mDeletingAidList.remove(mDeletingAidList.indexOf(aid));
        }
        // The lookup depends on mLeftTag, so the failure is ignored, with no toast, when the tag
        // no longer matches the list that holds this id.
        int position = getDataIndex(aid);
        if (position >= 0) {
            // The holder is null when the row is off screen. Only visible rows get their icons
            // restored here, but the toast is still shown.
            ListHistoryFavorCollectionRecordViewHolder vh = (ListHistoryFavorCollectionRecordViewHolder)
                    mRecyclerView.findViewHolderForAdapterPosition(position);
            if (vh != null) {
                vh.iv_delete_item.setVisibility(View.VISIBLE);
                vh.iv_delete_progress.setVisibility(View.GONE);
                vh.iv_delete_cover.setVisibility(View.GONE);
            }
            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.txt_fragment_history_record_delete_fail));
        }
    }

    /**
     * 更新收藏列表页面
     */
    public void updateCollectionRecordView(int aid) {
        // Success callback for a collection cancel, keyed by the collection entry's id.
        removeItemView(aid, TYPE_COLLECTION);
    }

    /**
     * 收藏删除失败
     */
    public void updateCollectionRecordFailedView(int aid) {
        // The failure is handled like a history delete failure, except that the id is cleared from
        // mCancelAidList. That lets the row bind as deletable again.
        if (mCancelAidList.contains(aid)) {
            mCancelAidList.remove(mCancelAidList.indexOf(aid));
        }
        int position = getDataIndex(aid);
        if (position >= 0) {
            ListHistoryFavorCollectionRecordViewHolder vh = (ListHistoryFavorCollectionRecordViewHolder)
                    mRecyclerView.findViewHolderForAdapterPosition(position);
            if (vh != null) {
                vh.iv_delete_item.setVisibility(View.VISIBLE);
                vh.iv_delete_progress.setVisibility(View.GONE);
                vh.iv_delete_cover.setVisibility(View.GONE);
            }
            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.txt_fragment_collection_delete_fail));
        }
    }

    /**
     * 更新预约列表页面
     */
    public void updateBookedRecordView(int aid) {
        // Success callback for a booked cancel. The aid is the trailer id for type 1 bookings and
        // the album id for the others.
        removeItemView(aid, TYPE_BOOKED);
    }

    /**
     * 预约删除失败
     */
    public void updateBookedRecordFailedView(int aid) {
        // Same pattern as the collection failure: clear the pending id, restore the visible row's
        // icons and show the booked-specific toast.
        if (mCancelAidList.contains(aid)) {
            mCancelAidList.remove(mCancelAidList.indexOf(aid));
        }
        int position = getDataIndex(aid);
        if (position >= 0) {
            ListHistoryFavorCollectionRecordViewHolder vh = (ListHistoryFavorCollectionRecordViewHolder)
                    mRecyclerView.findViewHolderForAdapterPosition(position);
            if (vh != null) {
                vh.iv_delete_item.setVisibility(View.VISIBLE);
                vh.iv_delete_progress.setVisibility(View.GONE);
                vh.iv_delete_cover.setVisibility(View.GONE);
            }
            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.txt_fragment_booked_delete_fail));
        }
    }

    /**
     * The controller is called without a null check when focus leaves the first column or when a
     * removal empties the list. It must therefore be set before either can happen.
     */
    public void setOnFocusSelected(FocusController controller) {
        this.mFocusController = controller;
    }

    /**
     * The values 2, 3 and 4 select history, collection and booked reading in getDataIndex. Any
     * other value, including one for the favor list, makes every lookup return -1.
     */
    public void setLeftTag(int tag) {
        mLeftTag = tag;
    }

    public int getLeftTag() {
        return mLeftTag;
    }
    /**
     * Only stores the list. The caller must notify the adapter for the rows to change.
     */
    public void setDataSource(List<?> dataSource) {
        this.mDataSource = dataSource;
    }

    public void setFocusBorderView(FocusBorderView view) {
        this.mFocusBorderView = view;
    }

    /**
     * Takes effect the next time rows are bound.
     */
    public void isShowDeleteView(boolean show) {
        isShowDeleteView = show;
    }

    public PlayHistory getSelectedHistory() {
        return mSelectedHistory;
    }

    /**
     * Drops every reference and clears the shared data list. After this call, any bind, key press
     * or callback that uses these fields fails with a null dereference.
     */
    public void releaseAll() {
        mContext = null;
        mRecyclerView = null;
        mFocusController = null;
        mFragment = null;
        mHelper = null;

        if (mDataSource != null) {
            this.mDataSource.clear();
            this.mDataSource = null;
        }

        if (mCancelAidList != null) {
            mCancelAidList.clear();
            mCancelAidList = null;
        }

        if (mDeletingAidList != null) {
            mDeletingAidList.clear();
            mDeletingAidList = null;
        }
    }

    /**
     * Kept as an inner class because its listeners read the adapter's context, RecyclerView, focus
     * border, layout manager and left tag.
     */
    class ListHistoryFavorCollectionRecordViewHolder extends RecyclerView.ViewHolder {
        CornerTagDraweeView ctdv_hfc_video_poster;
        SimpleDraweeView sdv_pgc_poster;
        ImageView iv_delete_item;
        TextView tv_hfc_title;
        TextView tv_hfc_sub_title;
        ImageView iv_delete_cover;
        ImageView iv_delete_progress;

        public ListHistoryFavorCollectionRecordViewHolder(View itemView) {
            super(itemView);
            ctdv_hfc_video_poster = (CornerTagDraweeView) itemView.findViewById(R.id.ctdv_hfc_video_poster);
            sdv_pgc_poster = (SimpleDraweeView) itemView.findViewById(R.id.sdv_pgc_poster);
            iv_delete_item = (ImageView) itemView.findViewById(R.id.iv_delete_item);
            tv_hfc_title = (TextView) itemView.findViewById(R.id.tv_item_hfc_title);
            tv_hfc_sub_title = (TextView) itemView.findViewById(R.id.tv_item_hfc_sub_title);
            // Uses mContext, so holders can only be created while the adapter has not been
            // released.
            ctdv_hfc_video_poster.setCornerHeight(mContext.getResources()
                    .getDimensionPixelSize(R.dimen.y40));
            iv_delete_cover = (ImageView) itemView.findViewById(R.id.delete_progress_cover);
            iv_delete_progress = (ImageView) itemView.findViewById(R.id.delete_process);

            // A focused title scrolls as a marquee with no repeat limit, and an unfocused title is
            // cut off with an ellipsis. The border and the scale animation are applied only while
            // the list is idle, but removing them on focus loss happens in every scroll state.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    tv_hfc_title.setSelected(hasFocus);
                    if (hasFocus) {
                        tv_hfc_title.setMarqueeRepeatLimit(-1);
                        tv_hfc_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            if (mFocusBorderView != null) {
                                mFocusBorderView.setFocusView(v);
                            }
                            FocusUtil.setFocusAnimator(v, mFocusBorderView);
                        }
                    } else {
                        tv_hfc_title.setEllipsize(TextUtils.TruncateAt.END);

                        if (mFocusBorderView != null) {
                            mFocusBorderView.setUnFocusView(v);
                        }
                        FocusUtil.setUnFocusAnimator(v);
                    }
                }
            });

            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Rows are assumed to hold five items, so position % 5 is the column and the
                    // row index follows from the position.
                    int position = getAdapterPosition();
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            AppLogger.d("LEFT " + position);
                            // Example: position 10 gives 10 % 5 = 0, the first column, so focus is
                            // handed to the left panel with the current tag. Delete mode is
                            // switched off for later binds, and the key is still not consumed.
                            if (position % 5 == 0) {
                                isShowDeleteView = false;
                                mFocusController.onFocusSelected(mLeftTag);
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            //如果index == itemCount-1时，代表当前item是最后一个item
                            if(position == getItemCount() - 1) {
                                return true;
                            }

                            //如果当前item位于可见区域的最后一列，焦点移到下一个item
                            if((position == mLayoutManager.findLastCompletelyVisibleItemPosition())
                                    || (position == mLayoutManager.findLastCompletelyVisibleItemPosition() - 5)) {
                                if (null != mRecyclerView.findViewHolderForAdapterPosition(position + 1)) {
                                    mRecyclerView.findViewHolderForAdapterPosition(position + 1).itemView.requestFocus();
                                    return true;
                                }
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // Both values are one-based row numbers rounded up. Example with 12
                            // items: count = 12/5+1 = 3. Position 10 gives 11/5+1 = 3, the last
                            // row, so the key is consumed. Position 7 gives 8/5+1 = 2, so the key
                            // passes on.
                            int count = 0;
                            int curr = 0;

                            if (getItemCount() % 5 == 0) {
                                count = getItemCount() / 5;
                            } else {
                                count = getItemCount() / 5 + 1;
                            }

                            if ((position + 1) % 5 == 0) {
                                curr = (position + 1) / 5;
                            } else {
                                curr = (position + 1) / 5 + 1;
                            }
                            AppLogger.d("sum = " + count + ", curr = " + curr);

                            if (count == curr) {
                                return true;
                            }
                        }
                    }

                    // Unhandled keys return false so the default focus search runs.
                    return false;
                }
            });
        }
    }

    /**
     * Removes the row for aid once the fragment reports success. It moves focus to a neighbor
     * before removing, so focus is not lost with the removed view.
     */
    private void removeItemView(int aid, int type) {
        int position = getDataIndex(aid);
        if (position >= 0) {
            //删除前将焦点移到相邻的item
            if (getItemCount() > 1) {
                if (position == 0) {
                    // Uses the child at index 1, which is adapter position 1 only when position 0
                    // is the first attached child.
                    View next = mRecyclerView.getChildAt(1);
                    if (next != null) {
                        next.requestFocus();
                    }
                } else {
                    RecyclerView.ViewHolder prev = mRecyclerView.findViewHolderForAdapterPosition(position - 1);
                    if (prev != null) {
                        prev.itemView.requestFocus();
                    }
                }
            }

            // The shared list changes first and the RecyclerView is told afterwards, so positions
            // stay consistent for the removal animation.
            mDataSource.remove(position);
            notifyItemRemoved(position);

            // Clears the id from the pending list that matches the row type. When the list becomes
            // empty, both the focus controller and the fragment receive the tag for this list.
            if (type == TYPE_PLAY_HISTORY) {
                if (mDeletingAidList.contains(aid))
                    mDeletingAidList.remove(mDeletingAidList.indexOf(aid));
                if (getItemCount() == 0) {
                    mFocusController.onFocusSelected(2);//视图空白：没有历史记录
                    mFragment.displayEmptyView(2);
                }
            } else if (type == TYPE_COLLECTION) {
                if (mCancelAidList.contains(aid)) {
                    mCancelAidList.remove(mCancelAidList.indexOf(aid));
                }
                if (getItemCount() == 0) {
                    mFocusController.onFocusSelected(3);//视图空白：没有收藏
                    mFragment.displayEmptyView(3);
                }
            } else if(type == TYPE_BOOKED) {
                if (mCancelAidList.contains(aid)) {
                    mCancelAidList.remove(mCancelAidList.indexOf(aid));
                }
                if (getItemCount() == 0) {
                    mFocusController.onFocusSelected(4);//视图空白：没有预约
                    mFragment.displayEmptyView(4);
                }
            }
        }
    }

    /**
     * Receives the left-panel tag to focus: the current mLeftTag on a left exit, or 2, 3 or 4 when
     * a list becomes empty.
     */
    public interface FocusController {
        void onFocusSelected(int tag);
    }

    /**
     * 根据AlbumId/Aid(AlbumInfo.DataEntity)获取数据源中对应对象的索引
     */
    public int getDataIndex(int aid) {
        // A linear scan that returns the index of the first element whose derived id equals aid.
        // The casts are unchecked, so elements of another type fail inside the loop. The list must
        // be non-null whenever the tag is 2, 3 or 4.
        switch (mLeftTag) {
            case 2:
                List<PlayHistory> phl = (List<PlayHistory>) mDataSource;
                for (PlayHistory ph : phl) {
                    // The same id rule as the click handler: album id for VRS entries, otherwise
                    // video id.
                    int itemId = ((ph.getDataType() == TAG_VRS) ? ph.getAlbumId() : ph.getVideoId());
                    if (itemId == aid) {
                        return mDataSource.indexOf(ph);
                    }
                }
                break;
            case 3:
                List<AlbumInfo.DataEntity> ael = (List<AlbumInfo.DataEntity>) mDataSource;
                for (AlbumInfo.DataEntity ae : ael) {
                    int itemId = ae.id;
                    if (itemId == aid) {
                        return mDataSource.indexOf(ae);
                    }
                }
                break;
            case 4:
                List<BookedRecord.DataBean> bel = (List<BookedRecord.DataBean>) mDataSource;
                for (BookedRecord.DataBean ae : bel) {
                    int itemId;
                    // Must match the id sent by the click handler and stored in mCancelAidList, or
                    // the callback finds no row.
                    if (ae.getType() == 1) {
                        //预约预告片
                        itemId = ae.getAlbumInfoResponse().getTrailerId();
                    } else {
                        //预约正片
                        itemId = ae.getAlbumInfoResponse().getId();
                    }
                    if (itemId == aid) {
                        return mDataSource.indexOf(ae);
                    }
                }
                break;
        }
        return -1;
    }

    /**
     * 删除历史记录
     */
    private void clearHistoryData(int type, int aid, int mAlbumId, int mVideoId) {
        // The list is recreated after releaseAll has set it to null.
        if (mDeletingAidList == null) {
            mDeletingAidList = new ArrayList<>();
        }
        // While a request for this id is pending, repeated clicks send nothing more.
        if (!mDeletingAidList.contains(aid)) {
            mDeletingAidList.add(aid);
            mFragment.getHfcRecordViewPresenterImpl()
                    .clearHistoryRecord(type, aid, mAlbumId, mVideoId);
        }
    }

    /**
     * 取消收藏
     */
    private void clearCollectionData(int aid) {
        // Collection cancels go out on every call with the logged-in passport, with no check for a
        // request already pending.
        mFragment.getHfcRecordViewPresenterImpl()
                .clearCollectionRecordItem(mHelper.getLoginPassport(), aid);
    }

    /**
     * 取消预约
     */
    private void clearBookedData(String aid) {
        // The id arrives as a string, the trailer id or the album id depending on the booking
        // type, and is sent with the login passport.
        mFragment.getHfcRecordViewPresenterImpl()
                .clearBookedRecord(mHelper.getLoginPassport(), aid);
    }

    /**
     * Pads to two digits: 5 becomes "05" and 12 stays "12". A negative input returns null, which
     * string concatenation would print as "null". Hour, minute and second values from a positive
     * watch time are never negative.
     */
    private String convertIntegerToString(int integer) {
        if(integer < 0) return null;
        if(integer < 10) {
            return "0" + integer;
        } else {
            return String.valueOf(integer);
        }
    }
}
