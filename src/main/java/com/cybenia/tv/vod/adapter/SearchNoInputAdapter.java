/*
 * Feeds a D-pad-driven list with these rows, in order: an optional no-result banner, a hot-search
 * heading, one pictured row for the leading album items, text rows pairing the remaining hot items
 * two per row, then a history heading and history rows, also two per row. getItemCount,
 * getItemViewType, getSearchHistoryStartPos and each holder's bind all recompute this layout from
 * the same three fields. They use calcuAlbumCount for the pictured-row split, so they must change
 * together. Row holders share focusBorderView for focus highlighting and hand left-edge key
 * presses to the hosting activity. The nested decoration spaces rows by view type.
 */
package com.cybenia.tv.vod.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.SearchInputActivity;
import com.cybenia.tv.vod.lib.db.greendao.SearchHistory;
import com.cybenia.tv.vod.lib.model.HotSearchNew;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.SearchUtil;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.HotSearchLayout;
import com.cybenia.tv.vod.view.SearchInputRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchNoInputAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TITLE is 0 and getItemViewType starts from 0, so any position it does not otherwise classify
     * becomes a title row; both the hot-search and history headings use this type.
     */
    public static final int VIEW_TYPE_HOT_SEARCH_TEXT_TITLE = 0;
    public static final int VIEW_TYPE_HOT_SEARCH_WITH_PIC = 1;
    public static final int VIEW_TYPE_HOT_SEARCH_NO_PIC = 2;
    public static final int VIEW_TYPE_SEARCH_HISTORY = 3;
    public static final int VIEW_TYPE_SEARCH_NO_RESULT = 4;

    /**
     * Hot items in display order: the leading ones counted by calcuAlbumCount go to the pictured
     * row and the rest to numbered text rows.
     */
    private List<HotSearchNew.DataBean> hotSearchList;
    /**
     * History entries, shown two per row after their own heading.
     */
    private List<SearchHistory> searchHistoryList;
    /**
     * Highlight border shared by the rows; while null, focus changes trigger neither the border
     * animation nor the title marquee.
     */
    private FocusBorderView focusBorderView;
    /**
     * When true, a no-result row occupies position 0 and every other row shifts down by one.
     */
    private boolean searchNoResult = false;

    public SearchNoInputAdapter(List<HotSearchNew.DataBean> hotSearchList,
                                List<SearchHistory> searchHistoryList,
                                boolean searchNoResult) {
        this.hotSearchList = hotSearchList;
        this.searchHistoryList = searchHistoryList;
        this.searchNoResult = searchNoResult;
    }

    public void setData(List<HotSearchNew.DataBean> hotSearchList,
                        List<SearchHistory> searchHistoryList,
                        boolean searchNoResult) {
        // Replaces all three inputs without notifying, so the list only changes once the caller
        // triggers a refresh.
        this.hotSearchList = hotSearchList;
        this.searchHistoryList = searchHistoryList;
        this.searchNoResult = searchNoResult;
    }

    public List<HotSearchNew.DataBean> getHotSearchList() {
        return hotSearchList;
    }

    public boolean getSearchNoResult() {
        return searchNoResult;
    }

    public void setSearchHistoryList(List<SearchHistory> searchHistoryList) {
        this.searchHistoryList = searchHistoryList;
        // A full refresh is needed because the history row count and the history heading's
        // presence both depend on this list.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_HOT_SEARCH_TEXT_TITLE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_no_input_adapter_title_layout, parent, false);
            viewHolder = new TitleViewHolder(v);

        } else if (viewType == VIEW_TYPE_HOT_SEARCH_WITH_PIC) {
            View v = new HotSearchLayout(parent.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int)parent.getContext().getResources().getDimension(R.dimen.y410));
            // The pictured row is built in code with a height from a dimen resource, and the
            // border view is handed to it only here, at creation. A later setFocusBorderView call
            // never reaches an already created pictured row.
            v.setLayoutParams(layoutParams);
            ((HotSearchLayout) v).setFocusBorderView(focusBorderView);
            viewHolder = new HotSearchWithPicViewHolder(v);

        } else if (viewType == VIEW_TYPE_HOT_SEARCH_NO_PIC) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_hot_no_pic_layout, parent, false);
            viewHolder = new HotSearchNoPicViewHolder(v);

        } else if (viewType == VIEW_TYPE_SEARCH_HISTORY) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_layout, parent, false);
            viewHolder = new SearchHistoryViewHolder(v);

        } else if (viewType == VIEW_TYPE_SEARCH_NO_RESULT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_no_result_layout, parent, false);
            viewHolder = new SearchNoResultViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's type rather than recomputing from position; the no-result row
        // has nothing to bind.
        final int viewType = holder.getItemViewType();
        switch (viewType) {
            case VIEW_TYPE_HOT_SEARCH_TEXT_TITLE:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.bind(position);
                break;
            case VIEW_TYPE_HOT_SEARCH_WITH_PIC:
                HotSearchWithPicViewHolder hotSearchWithPicViewHolder = (HotSearchWithPicViewHolder) holder;
                hotSearchWithPicViewHolder.bind();
                break;
            case VIEW_TYPE_HOT_SEARCH_NO_PIC:
                HotSearchNoPicViewHolder hotSearchNoPicViewHolder = (HotSearchNoPicViewHolder) holder;
                hotSearchNoPicViewHolder.bind(position);
                break;
            case VIEW_TYPE_SEARCH_HISTORY:
                SearchHistoryViewHolder searchHistoryViewHolder = (SearchHistoryViewHolder) holder;
                searchHistoryViewHolder.bind(position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts rows in the order getItemViewType lays them out. Example: no-result shown, ten
        // hot items led by four albums and five history entries give 1 + 1 + 1 + 3 = 6 hot-side
        // rows, plus 3 + 1 = 4 history rows, 10 in all.
        int hotSearchItemCount = 0;
        if (searchNoResult) {
            hotSearchItemCount++;
        }
        if (hotSearchList != null && hotSearchList.size() > 0) {
            hotSearchItemCount++;
            int albumCount = calcuAlbumCount();
            if (albumCount > 0) {
                hotSearchItemCount++;
            }
            // Ceiling of the non-album items over two, since each text row holds a pair; three
            // leftover items need two rows.
            hotSearchItemCount += (hotSearchList.size() - albumCount) / 2 + (hotSearchList.size() - albumCount) % 2;
        }

        int searchHistoryItemCount = 0;
        if (searchHistoryList != null && searchHistoryList.size() > 0) {
            // History rows plus one for the history heading; an empty or null history adds neither
            // rows nor heading.
            searchHistoryItemCount += searchHistoryList.size() / 2 + searchHistoryList.size() % 2 + 1;
        }
        return hotSearchItemCount + searchHistoryItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        int base = 0;
        if (searchNoResult && position == (base)) {
            viewType = VIEW_TYPE_SEARCH_NO_RESULT;
        } else if (position != (base + (searchNoResult?1:0))) {
            if (hotSearchList != null && hotSearchList.size() != 0) {
                int albumCount = calcuAlbumCount();
                // The pictured row exists only when at least one album leads, and sits right after
                // the hot heading.
                if (albumCount > 0 && position == (base + (searchNoResult?1:0)) + 1) {
                    viewType = VIEW_TYPE_HOT_SEARCH_WITH_PIC;
                } else {
                    int hotSearchStartPos = base
                            + (searchNoResult ? 1 : 0) + 1 + (albumCount > 0 ? 1 : 0);
                    // The end position is the history heading. Example: no no-result row and ten
                    // items with four albums give start 2 and end 2 + 3 = 5, so 2 to 4 are text
                    // rows, 5 is the heading and 6 onward are history rows.
                    int hotSearchEndPos = hotSearchStartPos
                            + (hotSearchList.size() - albumCount) / 2 + (hotSearchList.size() - albumCount) % 2;
                    if (position < hotSearchEndPos) {
                        viewType = VIEW_TYPE_HOT_SEARCH_NO_PIC;
                    } else if (position == hotSearchEndPos) {
                        viewType = VIEW_TYPE_HOT_SEARCH_TEXT_TITLE;
                    } else {
                        viewType = VIEW_TYPE_SEARCH_HISTORY;
                    }
                }
            } else {
                // With no hot items, every row after the single heading is history.
                viewType = VIEW_TYPE_SEARCH_HISTORY;
            }
        }
        return viewType;
    }

    /**
     * Serves both headings; the inflated layout root must itself be a TextView.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTV;
        TitleViewHolder(View view) {
            super(view);
            titleTV = (TextView) view;
        }

        public void bind(int position) {
            // When the no-result row is shown, the hot-search title is at position 1.
            if (searchNoResult) {
                // Any other position here is the history heading, as is position 1 when there are
                // no hot items.
                titleTV.setText(position == 1 && hotSearchList != null && hotSearchList.size() != 0 ? "热门搜索" : "搜索历史");
            } else {
                if (hotSearchList != null && hotSearchList.size() != 0) {
                    // Without a no-result row the first heading sits at position 0.
                    if (position == 0) {
                        titleTV.setText("热门搜索");
                    } else {
                        titleTV.setText("搜索历史");
                    }
                } else {
                    titleTV.setText("搜索历史");
                }
            }
        }
    }

    /**
     * Content comes only from its layout; onBindViewHolder binds nothing for this type.
     */
    class SearchNoResultViewHolder extends RecyclerView.ViewHolder {
        SearchNoResultViewHolder(View view) {
            super(view);

        }
    }

    /**
     * Each child of the row layout is one clickable slot, tagged with its index so the focus and
     * key handlers can find its title and tell which edge it is on.
     */
    class SearchHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnFocusChangeListener,
            View.OnKeyListener {

        public LinearLayout hotSearchNoPicLayout;
        public List<ViewGroup> viewGroupList = new ArrayList<>();
        public List<ImageView> dotIVList = new ArrayList<>();
        public List<TextView> titleTVList = new ArrayList<>();

        SearchHistoryViewHolder(View view) {
            super(view);
            hotSearchNoPicLayout = (LinearLayout) view;
            // Every child must be a ViewGroup containing dotIV and titleTV; the tag i is what
            // onFocusChange and onKey read back.
            for (int i = 0; i < hotSearchNoPicLayout.getChildCount(); i++) {
                ViewGroup viewGroup = (ViewGroup) hotSearchNoPicLayout.getChildAt(i);
                viewGroupList.add(viewGroup);
                viewGroup.setOnClickListener(this);
                viewGroup.setOnFocusChangeListener(this);
                viewGroup.setOnKeyListener(this);
                viewGroup.setTag(i);

                dotIVList.add((ImageView) viewGroup.findViewById(R.id.dotIV));
                titleTVList.add((TextView) viewGroup.findViewById(R.id.titleTV));
            }
        }

        public void bind(int position) {
            final int base = getSearchHistoryStartPos();
            // Two entries per row. Example: with a start position of 6 and five entries, position
            // 8 gives index 4, so slot 0 shows entry 4 and slot 1 is hidden.
            int index = (position - base) * 2;
            for (int i = 0; i < titleTVList.size(); i++) {
                if (index + i < searchHistoryList.size()) {
                    titleTVList.get(i).setText(searchHistoryList.get(index + i).getAlbumTitle());
                    viewGroupList.get(i).setVisibility(View.VISIBLE);
                } else {
                    viewGroupList.get(i).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            for (int i = 0; i < viewGroupList.size(); i++) {
                if (v.equals(viewGroupList.get(i))) {
                    try {
                        // Recomputes the entry from the current adapter position and the slot
                        // index with bind's arithmetic; an index past the list skips the launch.
                        int searchHistoryPos = (getAdapterPosition() - getSearchHistoryStartPos()) * 2 + i;
                        if (searchHistoryPos < searchHistoryList.size()) {
                            SearchHistory searchHistory = searchHistoryList.get(searchHistoryPos);
                            if (searchHistory != null) {
                                // Opens the entry's detail screen with its album id and type. Any
                                // exception in this block, including one from unboxing a null id
                                // or type, is printed and the click does nothing further.
                                ActivityLauncher.startVideoDetailActivity(v.getContext(),
                                        searchHistory.getAlbumId().intValue(),
                                        searchHistory.getTvType().intValue(),
                                        3);
                                // The log gets the one-based slot within the row, not the entry's
                                // overall index.
                                RequestManager.getInstance().onClickSearchHistory(i + 1, searchHistory.getAlbumId());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Without a border view nothing happens in either direction, including the marquee
            // change.
            if (hasFocus) {
                if (focusBorderView != null) {
                    focusBorderView.setFocusView(v);
                    FocusUtil.setFocusAnimator(v, focusBorderView);
                    // The tag set in the constructor maps the focused slot to its title.
                    setTVOnFocus(titleTVList.get((int)v.getTag()));
                }
            } else {
                if (focusBorderView != null) {
                    focusBorderView.setUnFocusView(v);
                    FocusUtil.setUnFocusAnimator(v);
                    setTVUnFocus(titleTVList.get((int)v.getTag()));
                }
            }

        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are handled; returning false lets the default focus search move
            // focus.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    int index = (int) v.getTag();
                    // Left from the first slot records this view on the parent list, then returns
                    // whatever the activity's handler decides. The parent must be a
                    // SearchInputRecyclerView and the context a SearchInputActivity, or the casts
                    // throw.
                    if (index == 0) {
                        ((SearchInputRecyclerView) itemView.getParent()).setLastFocusedView(v);
                        return ((SearchInputActivity) v.getContext()).onPressLeftKeyRequestFocus(v);
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    int index = (int) v.getTag();
                    // Right from the second slot is consumed, so focus does not move past this
                    // row's right edge.
                    if (index == 1) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Same slot structure as the history row, but each slot carries a rank number and a hot-search
     * title.
     */
    class HotSearchNoPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnFocusChangeListener,
            View.OnKeyListener {

        public LinearLayout hotSearchNoPicLayout;
        public List<ViewGroup> viewGroupList = new ArrayList<>();
        public List<TextView> numTVList = new ArrayList<>();
        public List<TextView> titleTVList = new ArrayList<>();

        HotSearchNoPicViewHolder(View view) {
            super(view);
            hotSearchNoPicLayout = (LinearLayout) view;
            for (int i = 0; i < hotSearchNoPicLayout.getChildCount(); i++) {
                ViewGroup viewGroup = (ViewGroup) hotSearchNoPicLayout.getChildAt(i);
                numTVList.add((TextView)viewGroup.findViewById(R.id.numTV));
                titleTVList.add((TextView)viewGroup.findViewById(R.id.titleTV));
                viewGroupList.add(viewGroup);
                viewGroup.setOnClickListener(this);
                viewGroup.setOnFocusChangeListener(this);
                viewGroup.setOnKeyListener(this);
                viewGroup.setTag(i);
            }
        }

        public void bind(int position) {
            // base is the first text row's position: 1 for the hot heading, plus one for a
            // no-result row, plus one for the pictured row when albums lead.
            int base = 1;
            if (searchNoResult) {
                base++;
            }
            int albumCount = calcuAlbumCount();
            if (albumCount != 0) {
                base++;
            }
            try {
                int start = (position - base) * 2;
                // Ranks count from 1 over non-album items only, while trueStart skips the albums
                // in the list. Example: four albums and no no-result row put position 3 at start 2
                // and trueStart 6, so the slots show items 6 and 7 ranked 3 and 4.
                int trueStart = start + albumCount;
                for (int i = 0; i < numTVList.size(); i++) {
                    if (trueStart + i < hotSearchList.size()) {
                        numTVList.get(i).setText(String.valueOf(start + 1 + i));
                        HotSearchNew.DataBean dataBean = hotSearchList.get(trueStart + i);
                        SearchUtil.showSearchTitle(dataBean, titleTVList.get(i));
                        viewGroupList.get(i).setVisibility(View.VISIBLE);
                    } else {
                        viewGroupList.get(i).setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            try {
                // Searches for whatever text the slot's title currently shows, then logs the
                // click.
                TextView textView = (TextView) v.findViewById(R.id.titleTV);
                if (textView != null) {
                    ActivityLauncher.startSearchResultActivity(v.getContext(), textView.getText().toString());
                    onClickLog(v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void onClickLog(View v) {
            try {
                TextView numTV = (TextView) v.findViewById(R.id.numTV);
                // The rank is read back from the displayed number; a parse failure is printed and
                // nothing is logged.
                int pos = Integer.parseInt(numTV.getText().toString());
                int base = 1;
                if (searchNoResult) {
                    base++;
                }
                int albumCount = calcuAlbumCount();
                if (albumCount != 0) {
                    base++;
                }
                // Uses getLayoutPosition where bind used its bind position; the same base
                // arithmetic plus the slot tag then picks the item.
                int start = (getLayoutPosition() - base) * 2;
                int trueStart = start + albumCount;
                HotSearchNew.DataBean dataBean = hotSearchList.get(trueStart + (int)v.getTag());
                RequestManager.getInstance().onClickSearchHotNoPicItem(pos, dataBean.getAid());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Mirrors the history row: border, animation and marquee change only while a border
            // view is set.
            if (hasFocus) {
                if (focusBorderView != null) {
                    focusBorderView.setFocusView(v);
                    FocusUtil.setFocusAnimator(v, focusBorderView);
                    setTVOnFocus(titleTVList.get((int)v.getTag()));
                }
            } else {
                if (focusBorderView != null) {
                    focusBorderView.setUnFocusView(v);
                    FocusUtil.setUnFocusAnimator(v);
                    setTVUnFocus(titleTVList.get((int)v.getTag()));
                }
            }

        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    int index = (int) v.getTag();
                    // Same edge rules as the history row: left from slot 0 goes to the activity,
                    // right from slot 1 is consumed.
                    if (index == 0) {
                        ((SearchInputRecyclerView) itemView.getParent()).setLastFocusedView(v);
                        return ((SearchInputActivity) v.getContext()).onPressLeftKeyRequestFocus(v);
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    int index = (int) v.getTag();
                    if (index == 1) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Holds the single HotSearchLayout row that shows the leading album items.
     */
    class HotSearchWithPicViewHolder extends RecyclerView.ViewHolder {
        public HotSearchLayout hotSearchLayout;
        HotSearchWithPicViewHolder(View view) {
            super(view);
            hotSearchLayout = (HotSearchLayout) view;
            hotSearchLayout.setType(0);
        }

        public void bind() {
            // The layout receives the full hot list and the album count rather than a sublist.
            hotSearchLayout.setSearchUI(hotSearchList, calcuAlbumCount());
        }
    }

    /**
     * Counts the leading run of items whose cid SearchUtil.isVRS accepts. It stops at the first
     * null or rejected item and returns once the count reaches four, so the result is 0 to 4.
     * Example: accepted, accepted, rejected, accepted gives 2; six accepted in a row gives 4.
     */
    private int calcuAlbumCount() {
        int albumCount = 0;
        if (hotSearchList != null) {
            for (int i = 0; i < hotSearchList.size(); i++) {
                HotSearchNew.DataBean dataBean = hotSearchList.get(i);
                if (dataBean != null && SearchUtil.isVRS(dataBean.getCid())) {
                    albumCount++;
                    if (albumCount > 3) {
                        return albumCount;
                    }
                } else {
                    return albumCount;
                }
            }
        }
        return albumCount;
    }

    // Adapter position of the first search history row
    private int getSearchHistoryStartPos() {
        // The hot title, the pictured row when albums lead, the text rows, then the history title.
        // For example, ten hot items led by four albums give 2 + 1 + 3 = 6.
        int searchHistoryStartPos;
        if (hotSearchList == null || hotSearchList.size() == 0) {
            // With no hot items only the history heading, after a possible no-result row, precedes
            // the history rows.
            searchHistoryStartPos = 1 + (searchNoResult ? 1 : 0);
        } else {
            int albumCount = calcuAlbumCount();
            // Equals getItemViewType's hotSearchEndPos plus one, so both must change together.
            searchHistoryStartPos = 2 + (albumCount > 0 ? 1 : 0) + (hotSearchList.size() - albumCount) / 2
                    + (hotSearchList.size() - albumCount) % 2 + (searchNoResult ? 1 : 0);
        }
        return searchHistoryStartPos;
    }

    /**
     * Text and history rows read this field at focus time, but an existing pictured row keeps the
     * value it got at creation.
     */
    public void setFocusBorderView(FocusBorderView focusBorderView) {
        this.focusBorderView = focusBorderView;
    }

    /**
     * Reads view types from whatever adapter the list holds, so it must be attached to a list
     * using this adapter.
     */
    public static class SearchNoInputItemDecoration extends RecyclerView.ItemDecoration {
        public SearchNoInputItemDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            int viewType = parent.getAdapter().getItemViewType(position);
            if (viewType == VIEW_TYPE_HOT_SEARCH_TEXT_TITLE) {
                // A heading at position 0 is the topmost row (no no-result row), so it gets the
                // larger top gap.
                if (position == 0) {
                    outRect.top = (int) view.getContext().getResources().getDimension(R.dimen.y82);
                } else {
                    outRect.top = (int) view.getContext().getResources().getDimension(R.dimen.y50);
                }
            } else if (viewType == VIEW_TYPE_HOT_SEARCH_WITH_PIC) {
                outRect.top = (int) view.getContext().getResources().getDimension(R.dimen.y20);
            } else if (viewType == VIEW_TYPE_HOT_SEARCH_NO_PIC) {
                // Position 2 is the first text row when albums lead without a no-result row, or
                // when a no-result row leads without albums; it gets the larger gap.
                if (position == 2) {
                    outRect.top = (int) view.getContext().getResources().getDimension(R.dimen.y50);
                } else {
                    outRect.top = (int) view.getContext().getResources().getDimension(R.dimen.y20);
                }
            } else if (viewType == VIEW_TYPE_SEARCH_HISTORY) {
                outRect.top = (int) view.getContext().getResources().getDimension(R.dimen.y20);
            } else if (viewType == VIEW_TYPE_SEARCH_NO_RESULT) {
                outRect.top = (int) view.getContext().getResources().getDimension(R.dimen.y105);
            }

            // Only the final row gets bottom spacing.
            if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = (int) view.getContext().getResources().getDimension(R.dimen.y20);
            }
        }
    }

    private void setTVOnFocus(TextView textView) {
        // Marquee scrolling runs only on a selected TextView; a repeat limit of -1 repeats it
        // indefinitely.
        textView.setSelected(true);
        textView.setMarqueeRepeatLimit(-1);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    private void setTVUnFocus(TextView textView) {
        textView.setSelected(false);
        // Unfocused titles go back to being cut off with an ellipsis at the end.
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
