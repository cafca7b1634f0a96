/*
 * Binds a list of label entries to grid rows in a RecyclerView. Each row shows a title, a like
 * count, a participant count, a cover image and up to three album thumbnails with names. The
 * constructor keeps the caller's list as given, so later changes to it show only after the caller
 * notifies the adapter. Images load through the shared ImageLoader singleton, and each holder
 * looks up its views once so that binding only writes data into them.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.AllLabel;
import com.cybenia.tv.vod.ui.ScaleFocusChangeListener;

import java.util.ArrayList;
import java.util.List;

public class AllLabelAdapter extends RecyclerView.Adapter<AllLabelAdapter.ViewHolder> {

    private Context mContext;
    private List<AllLabel.LabelItem> mLabelList;

    public AllLabelAdapter(Context context, List<AllLabel.LabelItem> labelList) {
        mContext = context;
        mLabelList = labelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.frgment_home_all_label_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry at this position leaves every view as it was last bound, including any
        // thumbnails left from a recycled row.
        AllLabel.LabelItem labelItem = mLabelList.get(position);
        if (labelItem != null) {
            holder.labelTitleTV.setText(labelItem.name); 
            holder.labelAgreeNumTV.setText(labelItem.likeCount); //点赞数
            ImageLoader.getInstance().displayImage(labelItem.smallPicUrl, holder.labelIV); 
            holder.labelNumTV.setText(String.valueOf(labelItem.totalCount)); //参加数
            // Holders are recycled, so all three thumbnail slots are cleared first. Cancelling the
            // pending load keeps an old image from arriving after the new one, and emptying the
            // image and title keeps a label with fewer albums from showing the previous label's
            // leftovers.
            for (int i = 0; i < holder.imageViewList.size(); i++) {
                ImageLoader.getInstance().cancelDisplayTask(holder.imageViewList.get(i));
                holder.imageViewList.get(i).setImageDrawable(null);
                holder.textViewList.get(i).setText("");
            }
            if (labelItem.albumList != null) {
                //对于标签里专辑数，不足3个按全部显示
                int length = Math.min(3, labelItem.albumList.size());
                for (int i = 0; i < length; i++) {
                    AllLabel.LabelItemDetail labelItemDetail = labelItem.albumList.get(i);
                    // A null album entry leaves that slot's image and title empty.
                    if (labelItemDetail != null) {
                        ImageLoader.getInstance().displayImage(labelItemDetail.tvHorSmallPic,
                                holder.imageViewList.get(i));
                        holder.textViewList.get(i).setText(labelItemDetail.tvName);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no rows instead of failing.
        return mLabelList == null || mLabelList.size() == 0 ? 0 : mLabelList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        private TextView labelTitleTV;
        private TextView labelAgreeNumTV;
        private ImageView labelIV;
        private TextView labelNumTV;
        private List<ImageView> imageViewList;
        private List<TextView> textViewList;

        public ViewHolder(View v) {
            super(v);
            v.setOnFocusChangeListener(new ScaleFocusChangeListener());
            labelTitleTV = (TextView) v.findViewById(R.id.tv_label_title);
            labelAgreeNumTV = (TextView) v.findViewById(R.id.tv_label_agree_num);
            labelIV = (ImageView) v.findViewById(R.id.iv_label);
            labelNumTV = (TextView) v.findViewById(R.id.tv_label_num);
            // Slot i of this list and slot i of textViewList belong to the same album, so both
            // lists must keep the same order and the same size of three.
            imageViewList = new ArrayList<>();
            imageViewList.add((ImageView) v.findViewById(R.id.iv_lable1));
            imageViewList.add((ImageView) v.findViewById(R.id.iv_lable2));
            imageViewList.add((ImageView) v.findViewById(R.id.iv_lable3));
            textViewList = new ArrayList<>();
            textViewList.add((TextView) v.findViewById(R.id.tv_title1));
            textViewList.add((TextView) v.findViewById(R.id.tv_title2));
            textViewList.add((TextView) v.findViewById(R.id.tv_title3));
        }

        @Override
        public void onClick(View v) {
            if (v.equals(itemView)) {
            }
        }
    }
}
