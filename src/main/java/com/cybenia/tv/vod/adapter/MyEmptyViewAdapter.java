/*
 * Fills a row of recommended video posters from a list given to setDataSource. The list may hold
 * VideoDetailRecommend.DataEntity or ListAlbumModel items, and each kind binds its own title,
 * subtitle, poster and click target. Until a list is set, five placeholder posters show. Key
 * handling passes focus elsewhere: up goes to the IEmptyViewFocus callback, and left on the first
 * attached child goes to the FocusController with mLeftTag. Focus also drives a title marquee and
 * the shared FocusBorderView animation, and releaseAll drops the context, view, callback and data
 * references.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.widget.CornerTagDraweeView;

import java.util.List;

public class MyEmptyViewAdapter extends RecyclerView.Adapter<MyEmptyViewAdapter.ListHistoryFavorCollectionPromoteViewHolder> {

    /**
     * Item count used only while no data list is set; those cells are bound by the final
     * placeholder branch.
     */
    private static final int PROMOTE_ITEM_COUNT = 5;
    private Context mContext;
    /**
     * Holds the caller's list object itself. Items are checked by type at bind time, and an item
     * of any other type leaves the holder as it was last bound.
     */
    private List<?> mDataSource;
    private RecyclerView mRecyclerView;
    private IEmptyViewFocus mEmptyViewFocus;
    private int mLeftTag;
    private HistoryFavorCollectionRecordAdapter.FocusController mFocusController;
    private FocusBorderView mFocusBorderView;

    public MyEmptyViewAdapter(Context context, RecyclerView recyclerView) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
    }

    @Override
    public MyEmptyViewAdapter.ListHistoryFavorCollectionPromoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_history_favor_collection, parent, false);
        MyEmptyViewAdapter.ListHistoryFavorCollectionPromoteViewHolder holder = new MyEmptyViewAdapter.ListHistoryFavorCollectionPromoteViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyEmptyViewAdapter.ListHistoryFavorCollectionPromoteViewHolder holder, int position) {
        // A null or empty source falls to the placeholder branch. A non-null empty list makes
        // getItemCount return 0, so in practice this branch binds only when the source is null.
        if (mDataSource != null && mDataSource.size() > 0) {
            Object object = mDataSource.get(position);
            if (object instanceof VideoDetailRecommend.DataEntity) {
                final VideoDetailRecommend.DataEntity data = (VideoDetailRecommend.DataEntity) mDataSource.get(position);
                holder.promote_video_name.setText(data.getTvName());
                if (data.getCateCode() == 100) { //cateCode == 100时不显示集数信息
                    holder.promote_video_msg.setText("");
                } else {
                    String latestVideoSet = data.getLatestVideoCount();
                    int tvSets = data.getTvSets();
                    if (latestVideoSet != null) {
                        // The counts are compared as strings. Latest "12" with tvSets 12 shows the
                        // total-sets wording with 12, while latest "8" with tvSets 12 shows the
                        // updated-to wording with 8.
                        if (latestVideoSet.equals(String.valueOf(tvSets))) {
                            holder.promote_video_msg.setText(mContext.getResources().getString(R.string.txt_activity_user_related_set_pre_sum) + tvSets
                                    + mContext.getResources().getString(R.string.txt_activity_user_related_set_suf));
                        } else {
                            holder.promote_video_msg.setText(mContext.getResources().getString(R.string.txt_activity_user_related_set_pre_update) + latestVideoSet
                                    + mContext.getResources().getString(R.string.txt_activity_user_related_set_suf));
                        }
                    } else {
                        holder.promote_video_msg.setText("");
                    }

                }
                String uri = "";
                if (data.getTvVerPic() != null && data.getTvVerPic().length() > 0) {
                    uri = data.getTvVerPic();
                } else {
                    uri = "res://" + mContext.getPackageName() + "/2130837692";
                }
                holder.promote_video_poster.setImageURI(uri);

                // The listener is replaced or cleared on every bind because holders are recycled.
                // Without the null branch, an item with id 0 would keep the previous item's click
                // target.
                if (data.getId() != 0) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both item kinds open the detail screen with 0 as the third argument.
                            // The last argument is 9 here and 10 for ListAlbumModel, and each kind
                            // logs a different click event.
                            ActivityLauncher.startVideoDetailActivity(holder.itemView.getContext(), data.getId(), 0, 9);
                            RequestManager.getInstance().onPersonalRecommendListClickEvent(data.getId());
                        }
                    });
                } else {
                    holder.itemView.setOnClickListener(null);
                }
            } else if (object instanceof ListAlbumModel) {
                final ListAlbumModel listAlbumModel = (ListAlbumModel) object;
                holder.promote_video_name.setText(listAlbumModel.tvName);
                // ListAlbumModel rows show no subtitle, and their corner tags come from the fee
                // and type fields.
                holder.promote_video_msg.setText("");
                String uri = "";
                if (listAlbumModel.tvVerPic != null && listAlbumModel.tvVerPic.length() > 0) {
                    uri = listAlbumModel.tvVerPic;
                } else {
                    uri = "res://" + mContext.getPackageName() + "/2130837692";
                }
                holder.promote_video_poster.setImageURI(uri);
                holder.promote_video_poster.setCornerType(listAlbumModel.tvIsFee, listAlbumModel.ottFee, listAlbumModel.tType);
                if (listAlbumModel.id != 0) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityLauncher.startVideoDetailActivity(holder.itemView.getContext(), listAlbumModel.id, 0, 10);
                            RequestManager.getInstance().onVipRecommendListClickEvent(listAlbumModel.id);
                        }
                    });
                } else {
                    holder.itemView.setOnClickListener(null);
                }
            }
        } else {
            holder.promote_video_poster.setImageURI("res://" + mContext.getPackageName() + "/2130837692");
            holder.promote_video_name.setText("");
            holder.promote_video_msg.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null source gives 5 placeholders; a set list gives its own size, even 0.
        return mDataSource != null ? mDataSource.size() : PROMOTE_ITEM_COUNT;
    }

    class ListHistoryFavorCollectionPromoteViewHolder extends RecyclerView.ViewHolder {
        CornerTagDraweeView promote_video_poster;
        TextView promote_video_name;
        TextView promote_video_msg;

        public ListHistoryFavorCollectionPromoteViewHolder(View itemView) {
            super(itemView);
            promote_video_poster = (CornerTagDraweeView) itemView.findViewById(R.id.ctdv_hfc_video_poster);
            promote_video_name = (TextView) itemView.findViewById(R.id.tv_item_hfc_title);
            promote_video_msg = (TextView) itemView.findViewById(R.id.tv_item_hfc_sub_title);
            // Sets the placeholder poster at creation so a cell shows an image before its first
            // bind.
            String uri = "res://" + mContext.getPackageName() + "/2130837692";
            promote_video_poster.setImageURI(uri);

            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Up is checked on keyCode alone, so both the down and up events reach
                    // onEmptyViewFocus and are consumed while a callback is set. Without a
                    // callback the event falls through.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (mEmptyViewFocus != null) {
                            mEmptyViewFocus.onEmptyViewFocus();
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // indexOfChild counts currently attached child views, so this fires
                            // for the leftmost laid-out cell rather than adapter position 0.
                            // mFocusController must be set before that happens, and returning
                            // false lets default left handling run too.
                            if (mRecyclerView.indexOfChild(v) == 0) {
                                mFocusController.onFocusSelected(mLeftTag);
                            }
                        }

                    }
                    return false;
                }
            });

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Selection is what lets the marquee run. On gain the title scrolls with no
                    // repeat limit (-1); on loss it goes back to an end ellipsis.
                    promote_video_name.setSelected(hasFocus);
                    if (hasFocus) {
                        promote_video_name.setMarqueeRepeatLimit(-1);
                        promote_video_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        if (mFocusBorderView != null) {
                            mFocusBorderView.setFocusView(v);
                        }
                        // The FocusUtil animators run even when no border view is set; the border
                        // view only receives the focus and unfocus notices when present.
                        FocusUtil.setFocusAnimator(v, mFocusBorderView);
                    } else {
                        promote_video_name.setEllipsize(TextUtils.TruncateAt.END);
                        if (mFocusBorderView != null) {
                            mFocusBorderView.setUnFocusView(v);
                        }
                        FocusUtil.setUnFocusAnimator(v);
                    }
                }
            });

        }
    }

    public void setFocusController(HistoryFavorCollectionRecordAdapter.FocusController focusController) {
        this.mFocusController = focusController;
    }

    public void setIEmptyViewFocus(IEmptyViewFocus IEmptyViewFocus) {
        this.mEmptyViewFocus = IEmptyViewFocus;
    }

    public void setLeftTag(int leftTag) {
        this.mLeftTag = leftTag;
    }

    public void setDataSource(List<?> list) {
        this.mDataSource = list;
    }

    public interface IEmptyViewFocus {
        void onEmptyViewFocus();
    }

    public void setFocusBorderView(FocusBorderView focusBorderView) {
        mFocusBorderView = focusBorderView;
    }


    /**
     * Clearing mDataSource also empties the list the caller passed to setDataSource, since the
     * same object is held.
     */
    public void releaseAll(){
        mContext = null;
        mRecyclerView = null;
        mEmptyViewFocus = null;
        if (mDataSource != null) {
            mDataSource.clear();
            mDataSource = null;
        }
    }

}
