/*
 * Shows a grid of album posters from ListAlbumModel entries and turns focus and clicks on them
 * into navigation and click logging. Callers fill the list with clear and the two add methods, and
 * each sends the matching RecyclerView change notice. One TagScaleFocusChangeListener is shared by
 * every holder. On focus gain it tells the registered callback and records the focused adapter
 * position in mSelctedPos, which onBindViewHolder later uses to hand focus back to that item. A
 * click opens either the player or the detail screen depending on mContinueslyPlay, and both paths
 * log the same click event with mLabel.
 */
package com.cybenia.tv.vod.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.ui.ScaleFocusChangeListener;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.widget.CornerTagDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ListVideoAdapter extends RecyclerView.Adapter<ListVideoAdapter.ViewHolder> {
    private ArrayList<ListAlbumModel> mModels;
    private RecyclerView mParent;
    private TagListSelectedChangeCallback mTagListSelectedChangeCallback;
    private TagScaleFocusChangeListener mScaleFocusChangeListener;
    private long mLabel;
    private boolean mContinueslyPlay;
    /**
     * Adapter position that should hold focus. It starts at 0, so the first item takes focus when
     * it is first bound unless resetSelctedPos sets another value.
     */
    private int mSelctedPos = 0;

    public ListVideoAdapter(RecyclerView parent, long label) {
        mLabel = label;
        mModels = new ArrayList<>();
        WeakReference<RecyclerView> mWeakParent = new WeakReference<>(parent);
        mParent = mWeakParent.get();

        // Created once here and given to every ViewHolder, so setFocusBorderView reaches all items
        // through this one object.
        mScaleFocusChangeListener = new TagScaleFocusChangeListener();
    }

    @Override
    public ListVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View videoview = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list, parent, false);
        return new ListVideoAdapter.ViewHolder(videoview);
    }

    @Override
    public void onBindViewHolder(ListVideoAdapter.ViewHolder holder, int position) {
        ListAlbumModel model = mModels.get(position);
        holder.mImageView.setCornerHeightRes(R.dimen.y40);
        holder.mImageView.setCornerTypeWithType(model.tvIsFee, model.tvIsEarly, model.tType, model.cornerType);
        holder.mImageView.setImageURI(model.tvVerPic);

        // Binding the remembered position again pulls focus back to it, so after a data reload or
        // a scroll that recycles the view, focus lands where the user left it. For example, if
        // item 7 last had focus, binding position 7 again requests focus on its view.
        if(mSelctedPos == position){
            holder.itemView.requestFocus();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView parent) {
        super.onAttachedToRecyclerView(parent);
        // This listener returns true for every key event sent to the RecyclerView view itself, so
        // those events go no further. Keys on the item views are handled by their own listeners.
        parent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    public int getSelctedPos() {
        return mSelctedPos;
    }

    public void resetSelctedPos(int selctedPos) {
        this.mSelctedPos = selctedPos;
    }

    class TagScaleFocusChangeListener extends ScaleFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            super.onFocusChange(v, hasFocus);
            // mSelctedPos is updated only while a callback is registered, and only on focus gain;
            // losing focus keeps the last position.
            if (hasFocus && mTagListSelectedChangeCallback != null) {
                mTagListSelectedChangeCallback.onSelectedChanged();
                // The parent check guards the cast, since getChildAdapterPosition must be called
                // on the RecyclerView that holds v.
                if(v.getParent() instanceof RecyclerView){
                    mSelctedPos = ((RecyclerView)v.getParent()).getChildAdapterPosition(v);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mModels == null ? 0 : mModels.size();
    }

    public void updateLabel(long label) {
        mLabel = label;
    }

    public void clear() {
        mModels.clear();
        notifyDataSetChanged();
    }

    public void add(ListAlbumModel model) {
        if (model != null) {
            mModels.add(model);
            // The new model is the last entry, so its index is the new count minus one. For
            // example, adding to 4 items gives size 5 and index 4.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void add(List<ListAlbumModel> models) {
        if (models != null && models.size() > 0) {
            // The old count is read before addAll, so it marks the first inserted index. Adding 5
            // models to 10 notifies positions 10 to 14.
            int pos = getItemCount();
            mModels.addAll(models);
            notifyItemRangeInserted(pos, models.size());
        }
    }

    public void setFocusBorderView(FocusBorderView focusBorderView) {
        mScaleFocusChangeListener.setFocusBorderView(focusBorderView);
    }

    public void setTagListSelectedChangeCallback(TagListSelectedChangeCallback callback) {
        mTagListSelectedChangeCallback = callback;
    }

    public interface TagListSelectedChangeCallback {
        void onSelectedChanged();
    }

    public ListAlbumModel getItem(int position) {
        return mModels.get(position);
    }

    public void setContinueslyPlay(boolean continueslyPlay) {
        this.mContinueslyPlay = continueslyPlay;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CornerTagDraweeView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (CornerTagDraweeView) itemView.findViewById(R.id.album_image);
            itemView.setOnFocusChangeListener(mScaleFocusChangeListener);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that arrive while the holder has no adapter position, such as during
                    // removal or a pending layout, are ignored so mModels.get never receives -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (mContinueslyPlay) {
                        ListAlbumModel model = mModels.get(getAdapterPosition());
                        // mLabel is narrowed to int for the player; the last two arguments are 0
                        // and the clicked position.
                        ActivityLauncher.startVideoPlayerActivity(v.getContext(), (int) mLabel,
                                model.tvVerId, model.id, 0, getAdapterPosition());
                        // Both branches log the same event with the current label, so updateLabel
                        // changes what later clicks report.
                        RequestManager.getInstance().onTagVideoListClickEvent(mLabel,
                                model.id, model.cateCode);
                    } else {
                        ListAlbumModel model = mModels.get(getAdapterPosition());
                        ActivityLauncher.startVideoDetailActivity(v.getContext(), model.id, 2);
                        RequestManager.getInstance().onTagVideoListClickEvent(mLabel,
                                model.id, model.cateCode);
                    }
                }
            });
        }
    }
}
