/*
 * Shows a detail page's labels as focusable buttons and opens a filtered grid list when a label is
 * clicked. getItemViewType picks a separate layout for the first label when its type is 0, and
 * onBindViewHolder only sets text for the other layout. Each click reads the label's type: type 2
 * filters by "area", type 3 by "cat", both reporting an event with the album id first, and other
 * types do nothing. The key listener is read when a view holder is built, so setButtonKeyListen
 * must come before rows are created; setCateCode must come before a click; the focus border is
 * read on each focus change.
 */
package com.cybenia.tv.vod.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.model.DetailLabelModel;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.view.FocusBorderView;

import java.util.List;

public class DetailLabelAdapter extends RecyclerView.Adapter<DetailLabelAdapter.ViewHolder> {

    private List<DetailLabelModel> mLabelModelList;

    /**
     * Passed unchanged to the grid list launch; stays 0 unless setCateCode is called.
     */
    private int mCateCode;
    private int mAlbumId;
    private FocusBorderView mFocusBorderView;
    private View.OnKeyListener mOnKeyListener;

    public void setFocusBorderView(FocusBorderView mFocusBorderView) {
        this.mFocusBorderView = mFocusBorderView;
    }

    public void setButtonKeyListen(View.OnKeyListener onKeyListener) {
        this.mOnKeyListener = onKeyListener;
    }

    public void setCateCode(int cateCode) {
        this.mCateCode = cateCode;
    }

    public DetailLabelAdapter(List<DetailLabelModel> list, int albumId) {
        mLabelModelList = list;
        mAlbumId = albumId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        // Type 1 comes only from getItemViewType's first-label case and gets a layout with no name
        // text set.
        if (type == 1) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detail_label_vip, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detail_label_normal, viewGroup, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // get(0) is reached only for position 0, which exists only when getItemCount is above 0,
        // so the list is non-empty here.
        if (position == 0 && mLabelModelList.get(0).getType() == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == 0) {
            viewHolder.labelName.setText(mLabelModelList.get(position).getName());
        }
        // The click handler uses the position captured at bind time, not the holder's current
        // position.
        final int pos = position;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailLabelModel model = mLabelModelList.get(pos);

                switch (model.getType()) {
                    case 2:
                        // Reports the click with the album id before launching, for both filter
                        // types.
                        RequestManager.getInstance().onEvent("6_info"
                                , "6_info_btn_label", String.valueOf(mAlbumId), null, null, null, null);
                        ActivityLauncher.startLabelGridListActivity(
                            view.getContext(),
                            mCateCode,
                            "area=" + model.getOttCateId(),
                            model.getName());
                        break;
                    case 3:
                        RequestManager.getInstance().onEvent("6_info"
                                , "6_info_btn_label", String.valueOf(mAlbumId), null, null, null, null);
                        ActivityLauncher.startLabelGridListActivity(
                            view.getContext(),
                            mCateCode,
                            "cat=" + model.getOttCateId(),
                            model.getName());
                        break;
                    default:
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no rows, which also keeps getItemViewType from indexing an
        // empty list.
        if (mLabelModelList == null || mLabelModelList.size() <= 0) {
            return 0;
        }
        return mLabelModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView labelName;

        public ViewHolder(View itemView) {
            super(itemView);
            labelName = itemView.findViewById(R.id.label_name);
            // Only listeners set before this holder was created are attached; later calls to
            // setButtonKeyListen do not reach existing rows.
            if (mOnKeyListener != null) {
                itemView.setOnKeyListener(mOnKeyListener);
            }
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Without a border view, focus changes neither move the frame nor run the
                        // focus animations.
                        if (mFocusBorderView != null) {
                            mFocusBorderView.setFocusView(v);
                            FocusUtil.setFocusAnimator(v, mFocusBorderView);
                        }
                    } else {
                        if (mFocusBorderView != null) {
                            mFocusBorderView.setUnFocusView(v);
                            FocusUtil.setUnFocusAnimator(v);
                        }
                    }
                }
            });
        }
    }
}
