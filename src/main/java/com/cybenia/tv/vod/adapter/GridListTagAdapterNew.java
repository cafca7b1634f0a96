/*
 * Shows label cards from a list of AllLabel.LabelItem: setLabelList replaces the list and
 * addLabelList appends a further batch with a range insert. Each card's background view takes
 * focus, click and key events. Focus moves the shared FocusBorderView and starts a title marquee,
 * and a click opens the label's video list and logs the label id and position. Key handling
 * depends on the host activity: in the all-tags grid, LEFT in the first column hands focus to the
 * screen's left list; in the category screen, the header row holds focus at its ends and sends UP
 * to the top bar.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.GridListActivityNew;
import com.cybenia.tv.vod.activity.GridListTagActivityNew;
import com.cybenia.tv.vod.lib.model.AllLabel;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.view.FocusBorderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Label (tag) cards: the header row above the category grid, and the tag grid of the all-tags
 * screen. A card opens its label's video list.
 */
public class GridListTagAdapterNew extends RecyclerView.Adapter<GridListTagAdapterNew.ViewHolder> {

    private Context mContext;
    private RecyclerView mParent;
    private FocusBorderView mFocusView;
    private List<AllLabel.LabelItem> mLabelList = new ArrayList<>();

    public GridListTagAdapterNew(Context context, RecyclerView parent) {
        mContext = context;
        mParent = parent;
    }

    public void setLabelList(ArrayList<AllLabel.LabelItem> labelList) {
        // A null list becomes empty so later calls need no null check. A non-null list is kept by
        // reference, so addLabelList adds into the caller's list.
        mLabelList = labelList == null ? new ArrayList<AllLabel.LabelItem>() : labelList;
        notifyDataSetChanged();
    }

    public void addLabelList(List<AllLabel.LabelItem> labelList) {
        if (labelList != null && labelList.size() > 0) {
            // The old size is the first new index: 20 cards plus a batch of 10 report an insert of
            // 10 items at 20.
            int start = mLabelList.size();
            mLabelList.addAll(labelList);
            notifyItemRangeInserted(start, labelList.size());
        }
    }

    public void setFocusView(FocusBorderView focusView) {
        mFocusView = focusView;
    }

    /**
     * With the context null, the key listener's instanceof checks fail, so keys pass through
     * unhandled.
     */
    public void releaseAll() {
        mContext = null;
        mParent = null;
        mFocusView = null;
        mLabelList.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_grid_header_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AllLabel.LabelItem item = mLabelList.get(position);
        holder.titleView.setText(item.name);
        // An empty count or the literal string "null" is shown as 0.
        holder.agreeNumView.setText(TextUtils.isEmpty(item.likeCount) || "null".equals(item.likeCount) ? "0" : item.likeCount);
        // The default picture is set before the asynchronous load, so a recycled card does not
        // keep the previous label's image while loading.
        holder.labelView.setImageResource(R.drawable.label_item_bg);
        ImageLoader.getInstance().displayImage(item.smallPicUrl, holder.labelView);
        // A recycled card may carry the marquee state of a focused card, so that state is reset
        // here.
        holder.titleView.setSelected(false);
        holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public int getItemCount() {
        return mLabelList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View bgView;
        ImageView labelView;
        TextView titleView;
        TextView agreeNumView;

        ViewHolder(View v) {
            super(v);
            bgView = v.findViewById(R.id.iv_label_bg);
            labelView = (ImageView) v.findViewById(R.id.iv_label);
            titleView = (TextView) v.findViewById(R.id.tv_label_title);
            agreeNumView = (TextView) v.findViewById(R.id.tv_label_agree_num);
            // The background view, not the root, is the focus target, and all listeners below are
            // attached to it.
            bgView.setFocusable(true);
            v.findViewById(R.id.vg_label_agree).setVisibility(View.VISIBLE);
            bgView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    titleView.setSelected(hasFocus);
                    titleView.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                    if (hasFocus) {
                        // A repeat limit of -1 makes the marquee scroll for as long as the card
                        // keeps focus.
                        titleView.setMarqueeRepeatLimit(-1);
                        if (mFocusView != null) {
                            mFocusView.setFocusView(view);
                        }
                        FocusUtil.setFocusAnimator(view, mFocusView);
                    } else {
                        if (mFocusView != null) {
                            mFocusView.setUnFocusView(view);
                        }
                        FocusUtil.setUnFocusAnimator(view);
                    }
                }
            });
            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // NO_POSITION (-1) during removal, or an index past a list emptied by
                    // releaseAll, is ignored.
                    if (pos < 0 || pos >= mLabelList.size()) {
                        return;
                    }
                    long labelId = mLabelList.get(pos).id;
                    ActivityLauncher.startListVideoActivity(view.getContext(), labelId);
                    RequestManager.getInstance().onEvent("6_list_labels", "6_list_labels_click",
                            String.valueOf(labelId), String.valueOf(pos), null, null, null);
                }
            });
            bgView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // In the all-tags grid, LEFT on a first-column card (position % spanCount ==
                    // 0, e.g. 0, 4, 8 with four spans) goes to the left list. The list's layout
                    // manager has to be a GridLayoutManager for this cast.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && mContext instanceof GridListTagActivityNew
                            && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                            && getAdapterPosition() % ((GridLayoutManager) mParent.getLayoutManager()).getSpanCount() == 0) {
                        return ((GridListTagActivityNew) mContext).focusLeftList();
                    }
                    // Apart from that case, only key-down events in the category screen are
                    // handled.
                    if (event.getAction() != KeyEvent.ACTION_DOWN || !(mContext instanceof GridListActivityNew)) {
                        return false;
                    }
                    GridListActivityNew activity = (GridListActivityNew) mContext;
                    int pos = getAdapterPosition();
                    // LEFT on the first card selects the left list, RIGHT on the last card is
                    // consumed so focus cannot leave the row, and UP moves focus to the top bar.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && pos == 0) {
                        activity.setLeftSelectedPos();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && pos == getItemCount() - 1) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        activity.setFocusRoute(false);
                        activity.focusOnTopBar();
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
