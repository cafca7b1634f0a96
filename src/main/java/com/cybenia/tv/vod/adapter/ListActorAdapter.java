/*
 * Shows an actor's albums as a focusable list for a remote-controlled screen. Each row shows the
 * album's poster, title and, where the album lists the configured actor with a non-empty role,
 * that role. A year header appears only at the first row of each run of equal years. Focus changes
 * record the selected position, which the next bind uses to restore focus and the title marquee.
 * Clicks open the album's detail page and report the click through RequestManager.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.FrescoUtils;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.widget.CornerTagDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ListActorAdapter extends RecyclerView.Adapter<ListActorAdapter.ViewHolder> {
    private ArrayList<ListAlbumModel> mModels;
    private FocusBorderView mFocusBorderView;
    private RecyclerView mParent;
    private int mActorId;
    private int mSelctedPos = 0;

    public ListActorAdapter(int actorId, RecyclerView rv) {
        mModels = new ArrayList<>();
        mActorId = actorId;
        // The reference is resolved at once, so mParent holds the RecyclerView directly; binding
        // reads its context for image sizes.
        WeakReference<RecyclerView> collectionViewWeakReference = new WeakReference<RecyclerView>(rv);
        mParent = collectionViewWeakReference.get();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View modelView = inflater.inflate(R.layout.item_list_actor, parent, false);
        ViewHolder viewHolder = new ViewHolder(modelView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ListAlbumModel model = mModels.get(position);
        // The header is shown only when the year differs from the previous row, which assumes
        // models arrive grouped by year. For years [2020, 2020, 2018], rows 0 and 2 show a header
        // and row 1 hides it.
        if (position == 0 || model.tvYear != mModels.get(position - 1).tvYear) {
            viewHolder.mCalander.setVisibility(View.VISIBLE);
            // A year of 0 shows a placeholder label instead of the number.
            if (model.tvYear == 0) {
                viewHolder.mYear.setText("暂无");
            } else {
                viewHolder.mYear.setText(new Integer(model.tvYear).toString());
            }
        } else {
            // INVISIBLE rather than GONE keeps the header's space, so rows with and without a
            // header stay aligned.
            viewHolder.mCalander.setVisibility(View.INVISIBLE);
            viewHolder.mYear.setText("");
        }

        viewHolder.mTitle.setText(model.tvName);

        // Both role views are hidden first because holders are reused and may still show an
        // earlier album's role.
        viewHolder.mPreRole.setVisibility(View.INVISIBLE);
        viewHolder.mRole.setVisibility(View.INVISIBLE);
        if (mActorId > 0 && model.actors != null && model.actors.size() > 0) {
            // The loop does not stop at a match, so if several entries carry this actor's id with
            // a role, the last one's role is shown.
            for (int i = 0; i < model.actors.size(); i++) {
                if (model.actors.get(i).id == mActorId && !TextUtils.isEmpty(model.actors.get(i).role)) {
                    viewHolder.mPreRole.setVisibility(View.VISIBLE);
                    viewHolder.mRole.setVisibility(View.VISIBLE);
                    viewHolder.mRole.setText(model.actors.get(i).role);
                }
            }
        }

        viewHolder.mImageView.setCornerHeightRes(R.dimen.y33);
        viewHolder.mImageView.setCornerTypeWithType(model.tvIsFee, model.tvIsEarly, model.tType, model.cornerType);
        FrescoUtils.setAndResizeImage(viewHolder.mImageView, model.albumExtendsPic_240_330, mParent.getContext().getResources().getDimensionPixelOffset(R.dimen.x286), mParent.getContext().getResources().getDimensionPixelOffset(R.dimen.y390));

        // Rebinding the remembered position requests focus again, so focus returns to the same
        // album after the list redraws. A repeat limit of -1 makes the marquee loop without end
        // while the title is selected.
        if (mSelctedPos == position) {
            viewHolder.mLayoutAlbum.requestFocus();
            viewHolder.mTitle.setSelected(true);
            viewHolder.mTitle.setMarqueeRepeatLimit(-1);
            viewHolder.mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            viewHolder.mTitle.setSelected(false);
            viewHolder.mTitle.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public int getItemCount() {
        return mModels == null ? 0 : mModels.size();
    }

    public void setFocusBorderView(FocusBorderView focusBorderView){
        mFocusBorderView = focusBorderView;
    }

    public void clear() {
        mModels.clear();
        notifyDataSetChanged();
    }

    public void add(ListAlbumModel model) {
        mModels.add(model);
        notifyDataSetChanged();
    }

    /**
     * The start position is read before addAll so the insert notice covers only the new rows. With
     * 6 rows and 4 new models, rows 6 to 9 are reported. The list must not be null, because addAll
     * throws on null.
     */
    public void add(List<ListAlbumModel> models) {
        int pos = getItemCount();
        mModels.addAll(models);
        notifyItemRangeInserted(pos, models.size());
    }

    /**
     * Only later binds and click reports see the new id; rows already bound are not refreshed.
     */
    public void setActorId(int actorId) {
        mActorId = actorId;
    }

    /**
     * No rebind is triggered; the value takes effect the next time that position is bound.
     */
    public void setSelctedPos(int selctedPos) {
        mSelctedPos = selctedPos;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View mCalander;
        TextView mYear;
        TextView mTitle;
        TextView mPreRole;
        TextView mRole;
        CornerTagDraweeView mImageView;
        public LinearLayout mLayoutAlbum;

        public ViewHolder(View v) {
            super(v);
            mCalander = v.findViewById(R.id.year_layout);
            mYear = (TextView) v.findViewById(R.id.year);
            mTitle = (TextView) v.findViewById(R.id.video_title);
            mPreRole = (TextView) v.findViewById(R.id.pre_role);
            mRole = (TextView) v.findViewById(R.id.role);
            mImageView = (CornerTagDraweeView) v.findViewById(R.id.album_image);
            mLayoutAlbum = (LinearLayout) v.findViewById(R.id.layout_album);
            // The layout carries its title view as a tag, so code holding only the layout can
            // reach the title.
            mLayoutAlbum.setTag(mTitle);
            mLayoutAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while the holder is being removed or
                    // its data updated, and reading mModels at that index would fail.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ListAlbumModel model = mModels.get(position);
                    ActivityLauncher.startVideoDetailActivity(view.getContext(), model.id, 15);
                    RequestManager.getInstance().onActorVideoListClickEvent(mActorId, model.id, model.cateCode, model.tvYear);
                }
            });
            mLayoutAlbum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        mTitle.setSelected(true);
                        mTitle.setMarqueeRepeatLimit(-1);
                        mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        // The position comes from the RecyclerView's focused child, not from this
                        // holder. It is stored only when it is in range, because a child that is
                        // not a laid-out item yields NO_POSITION (-1).
                        int position = mParent.getChildAdapterPosition(mParent.getFocusedChild());
                        if (position >= 0 && position < getItemCount()) {
                            mSelctedPos = position;
                        }
                        // The focus border moves only when the list is idle; while it scrolls, the
                        // border is not moved to each row that passes.
                        if (mParent.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            if (mFocusBorderView != null) {
                                mFocusBorderView.setFocusView(view);
                                FocusUtil.setFocusAnimator(view, mFocusBorderView);
                            }
                        }
                    } else {
                        mTitle.setSelected(false);
                        mTitle.setEllipsize(TextUtils.TruncateAt.END);
                        if (mFocusBorderView != null) {
                            mFocusBorderView.setUnFocusView(view);
                            FocusUtil.setUnFocusAnimator(view);
                        }
                    }
                }
            });
        }
    }

}
