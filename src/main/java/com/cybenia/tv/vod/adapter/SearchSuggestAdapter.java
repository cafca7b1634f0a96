/*
 * Turns a flat list of suggestion entries into rows. Position 0 is the title. Position 1 is a
 * single HotSearchLayout row holding the pictured entries, present only when calcuPicCount finds
 * some. Every later row shows two of the remaining entries as numbered text. Row count, view
 * types, binding and clicks all recompute the picture count from the current list, so setData only
 * swaps the list and the caller must refresh the adapter. SearchSuggestItemDecoration spaces the
 * rows by their type.
 */
package com.cybenia.tv.vod.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.SearchInputActivity;
import com.cybenia.tv.vod.lib.model.HotSearchNew;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.SearchUtil;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.HotSearchLayout;
import com.cybenia.tv.vod.view.SearchInputRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for the typed text: a title row, a pictured row for the leading albums, actors and
 * producers (at most four), then two-item text rows for the rest.
 */
public class SearchSuggestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_TITLE = 0;
    public static final int VIEW_TYPE_WITH_PIC = 1;
    public static final int VIEW_TYPE_NO_PIC = 2;

    /**
     * Upper bound on the pictured entries, so the picture row holds at most four items whatever
     * the list holds.
     */
    private static final int MAX_PIC_COUNT = 4;

    /**
     * Replaced wholesale by setData and read on every bind and click, so later changes to the
     * caller's list show up here.
     */
    private List<HotSearchNew.DataBean> suggestList;
    private FocusBorderView focusBorderView;

    public SearchSuggestAdapter(List<HotSearchNew.DataBean> suggestList) {
        this.suggestList = suggestList;
    }

    public void setData(List<HotSearchNew.DataBean> suggestList) {
        this.suggestList = suggestList;
    }

    /**
     * Reaches the picture row only when that row is created, and the text cells read it on each
     * focus change; set it before the list is laid out.
     */
    public void setFocusBorderView(FocusBorderView focusBorderView) {
        this.focusBorderView = focusBorderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TITLE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_no_input_adapter_title_layout, parent, false);
            return new TitleViewHolder(v);
        } else if (viewType == VIEW_TYPE_WITH_PIC) {
            HotSearchLayout v = new HotSearchLayout(parent.getContext());
            // The picture row is built in code, with full width and a fixed height taken from the
            // y410 dimension.
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) parent.getContext().getResources().getDimension(R.dimen.y410)));
            v.setFocusBorderView(focusBorderView);
            return new WithPicViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_hot_no_pic_layout, parent, false);
            return new NoPicViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == VIEW_TYPE_TITLE) {
            ((TitleViewHolder) holder).titleTV.setText("搜索建议");
        } else if (viewType == VIEW_TYPE_WITH_PIC) {
            ((WithPicViewHolder) holder).hotSearchLayout.setSearchUI(suggestList, calcuPicCount());
        } else {
            ((NoPicViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        if (suggestList == null || suggestList.size() == 0) {
            return 0;
        }
        int picCount = calcuPicCount();
        int textCount = suggestList.size() - picCount;
        // Example: 7 entries with 3 pictured ones give textCount 4 and 1 + 1 + 2 + 0 = 4 rows.
        // With 5 entries and none pictured the count is 1 + 0 + 2 + 1 = 4, and the last row holds
        // one cell.
        return 1 + (picCount > 0 ? 1 : 0) + textCount / 2 + textCount % 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_TITLE;
        } else if (position == 1 && calcuPicCount() > 0) {
            return VIEW_TYPE_WITH_PIC;
        }
        return VIEW_TYPE_NO_PIC;
    }

    /**
     * First adapter position of the text rows: 2 when a picture row exists, 1 when it does not.
     */
    private int getTextStartPos() {
        return 1 + (calcuPicCount() > 0 ? 1 : 0);
    }

    /**
     * Counts the leading entries shown with a picture: albums, actors and producers, stopping at
     * the first other entry.
     */
    private int calcuPicCount() {
        int picCount = 0;
        if (suggestList != null) {
            // The loop stops at MAX_PIC_COUNT or at the first null or other-category entry. A
            // qualifying entry after that is shown as text. Example: actor, album, plain, album
            // gives 2.
            for (int i = 0; i < suggestList.size() && picCount < MAX_PIC_COUNT; i++) {
                HotSearchNew.DataBean dataBean = suggestList.get(i);
                if (dataBean != null && (SearchUtil.isVRS(dataBean.getCid())
                        || dataBean.getCid() == SearchUtil.SEARCH_CID_ACTOR
                        || dataBean.getCid() == SearchUtil.SEARCH_CID_PRODUCER)) {
                    picCount++;
                } else {
                    break;
                }
            }
        }
        return picCount;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleTV;

        TitleViewHolder(View view) {
            super(view);
            titleTV = (TextView) view;
        }
    }

    class WithPicViewHolder extends RecyclerView.ViewHolder {
        HotSearchLayout hotSearchLayout;

        WithPicViewHolder(View view) {
            super(view);
            hotSearchLayout = (HotSearchLayout) view;
            hotSearchLayout.setType(HotSearchLayout.SUGGEST);
        }
    }

    class NoPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnFocusChangeListener, View.OnKeyListener {
        /**
         * Parallel lists indexed by cell number, filled once in the constructor from the row
         * layout's children.
         */
        List<ViewGroup> viewGroupList = new ArrayList<>();
        List<TextView> numTVList = new ArrayList<>();
        List<TextView> titleTVList = new ArrayList<>();

        NoPicViewHolder(View view) {
            super(view);
            LinearLayout layout = (LinearLayout) view;
            // One cell per child of the row layout. Each cell's tag holds its index, which the
            // click, focus and key handlers use to find their text views and entry.
            for (int i = 0; i < layout.getChildCount(); i++) {
                ViewGroup viewGroup = (ViewGroup) layout.getChildAt(i);
                numTVList.add((TextView) viewGroup.findViewById(R.id.numTV));
                titleTVList.add((TextView) viewGroup.findViewById(R.id.titleTV));
                viewGroupList.add(viewGroup);
                viewGroup.setOnClickListener(this);
                viewGroup.setOnFocusChangeListener(this);
                viewGroup.setOnKeyListener(this);
                viewGroup.setTag(i);
            }
        }

        void bind(int position) {
            int picCount = calcuPicCount();
            // Example: with 3 pictured entries and the picture row at position 1, position 2 gives
            // start 0 and shows entries 3 and 4, numbered 4 and 5; position 3 shows entries 5 and
            // 6.
            int start = (position - getTextStartPos()) * 2;
            for (int i = 0; i < viewGroupList.size(); i++) {
                int index = picCount + start + i;
                if (index < suggestList.size()) {
                    numTVList.get(i).setText(String.valueOf(picCount + start + 1 + i));
                    SearchUtil.showSearchTitle(suggestList.get(index), titleTVList.get(i));
                    viewGroupList.get(i).setVisibility(View.VISIBLE);
                } else {
                    // A cell past the end of the list, as in the last row of an odd count, is
                    // hidden rather than left showing the text of a recycled row.
                    viewGroupList.get(i).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            int cell = (int) v.getTag();
            // Uses the same mapping as bind, with the live adapter position and the cell tag. The
            // check below drops a click when the position is -1 or the index falls past the list.
            int index = calcuPicCount() + (getAdapterPosition() - getTextStartPos()) * 2 + cell;
            if (index < 0 || index >= suggestList.size()) {
                return;
            }
            HotSearchNew.DataBean dataBean = suggestList.get(index);
            // The search runs on the text shown in the cell. The entry only supplies the aid, and
            // the 1-based index goes into the click log.
            ActivityLauncher.startSearchResultActivity(v.getContext(), titleTVList.get(cell).getText().toString());
            RequestManager.getInstance().onClickSearchSuggestItem(index + 1, dataBean.getAid());
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            TextView titleTV = titleTVList.get((int) v.getTag());
            if (hasFocus) {
                if (focusBorderView != null) {
                    focusBorderView.setFocusView(v);
                    FocusUtil.setFocusAnimator(v, focusBorderView);
                }
                titleTV.setSelected(true);
                // A limit of -1 repeats the marquee without end while the cell holds focus.
                titleTV.setMarqueeRepeatLimit(-1);
                titleTV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                if (focusBorderView != null) {
                    focusBorderView.setUnFocusView(v);
                    FocusUtil.setUnFocusAnimator(v);
                }
                titleTV.setSelected(false);
                titleTV.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int index = (int) v.getTag();
                // LEFT on the first cell records this cell on the parent list and then lets the
                // activity decide where focus goes. The casts require the row to sit in a
                // SearchInputRecyclerView inside a SearchInputActivity.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && index == 0) {
                    ((SearchInputRecyclerView) itemView.getParent()).setLastFocusedView(v);
                    return ((SearchInputActivity) v.getContext()).onPressLeftKeyRequestFocus(v);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && index == 1) {
                    // RIGHT on the second cell is consumed, so focus cannot move further right
                    // from the row.
                    return true;
                }
            }
            // Key-up events and all other keys fall through to default focus handling.
            return false;
        }
    }

    public static class SearchSuggestItemDecoration extends RecyclerView.ItemDecoration {
        public SearchSuggestItemDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The layout position is used because decorations run during layout, when adapter
            // positions may not yet be settled.
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            int viewType = parent.getAdapter().getItemViewType(position);
            if (viewType == VIEW_TYPE_TITLE) {
                outRect.top = (int) view.getContext().getResources().getDimension(R.dimen.y82);
            } else {
                outRect.top = (int) view.getContext().getResources().getDimension(R.dimen.y20);
            }
            // Only the last row gets bottom spacing, so the list ends with a margin.
            if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = (int) view.getContext().getResources().getDimension(R.dimen.y20);
            }
        }
    }
}
