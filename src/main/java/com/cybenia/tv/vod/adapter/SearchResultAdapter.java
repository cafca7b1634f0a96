/*
 * Feeds a four-column RecyclerView grid with search results: adapter position 0 is a title line,
 * then the leading run of items whose data type is "album" as two-span big cards, then all other
 * items as one-span small cards, with position p showing items[p - 1]. The adapter is also the
 * presenter's view: SearchScrollListener asks the presenter for the next page near the end of the
 * list, and showSearchResult appends the returned items. getItemCount, getItemViewType,
 * SearchResultSpinSizeLookUp and SearchResultItemDecoration all derive the layout from
 * calcuBigPicCount, so they stay in step as items change. The key and focus listeners keep D-pad
 * focus within rows, hand focus to the activity's left button, and let rightKeyRequestFocus return
 * to the card that was left.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.SearchResultActivity;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.SearchResult;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.presenter.SearchResultContract;
import com.cybenia.tv.vod.presenter.SearchResultPresenter;
import com.cybenia.tv.vod.ui.SearchResultRecyclerView;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.SearchResultBigPicItemView;
import com.cybenia.tv.vod.view.SearchResultSmallPicItemView;

import java.util.List;

/**
 * Acts as both adapter and SearchResultContract view, so the presenter created in the constructor
 * calls back into showSearchResult with each fetched page.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SearchResultContract.SearchResultView {

    private static final String TAG = SearchResultAdapter.class.getSimpleName();
    public static final int VIEW_TYPE_SEARCH_RESULT_TEXT_TITLE = 0x00;
    public static final int VIEW_TYPE_SEARCH_RESULT_BIG_PIC = 0x01;
    public static final int VIEW_TYPE_SEARCH_RESULT_SMALL_PIC = 0x02;
    /**
     * Grid width used for full-width spans, row trimming in getItemCount and the paging threshold;
     * it is taken to equal the span count of gridLayoutManager, which handleRightKey reads
     * directly.
     */
    public static final int SPAN_COUNT = 4;
    private GridLayoutManager gridLayoutManager;
    private SearchResultRecyclerView recyclerView;
    private SearchResult.DataBean dataBean;
    private Context context;
    private SearchResultContract.Presenter searchResultPresenter;
    /**
     * Set when a next-page request is sent and cleared by a same-type showSearchResult or by
     * setData, so onScrolled sends no further request while one is pending.
     */
    private boolean isLoadingMore;
    /**
     * One-based number of the page last requested; onScrolled increments it before the request, so
     * while isLoadingMore is true it names the page being fetched.
     */
    private int currentPage;
    /**
     * Items per requested page and divisor for the page count: a total of 25 gives 25 / 10 + 1 = 3
     * pages.
     */
    public static final int PAGE_SIZE = 10;
    private String query;
    private DisplayImageOptions displayImageOptions;
    /**
     * Result category shown here; responses carrying any other type are rejected in
     * showSearchResult.
     */
    private int type;
    private FocusBorderView focusBorderView;
    /**
     * Card that held focus when the left key moved focus out of the grid, kept for
     * rightKeyRequestFocus.
     */
    private View lastFocusedView;

    public SearchResultAdapter(Context context, SearchResultRecyclerView recyclerView, GridLayoutManager gridLayoutManager, SearchResult.DataBean dataBean, int type) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.gridLayoutManager = gridLayoutManager;
        this.dataBean = dataBean;
        this.type = type;
        this.currentPage = 1;
        // The presenter gets this adapter as its view, so results arrive through showSearchResult.
        searchResultPresenter = new SearchResultPresenter(this);
        initImageLoaderOptions(context);
    }

    /**
     * Replaces the whole result state, for example for a new query or category, and clears
     * isLoadingMore so paging can resume; it calls no notify method itself.
     */
    public void setData(SearchResult.DataBean dataBean, int type, int currentPage, String query) {
        this.dataBean = dataBean;
        this.type = type;
        this.currentPage = currentPage;
        this.query = query;
        this.isLoadingMore = false;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null only for an unknown view type; getItemViewType returns just the three known
        // ones.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == VIEW_TYPE_SEARCH_RESULT_TEXT_TITLE) {
            View titleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_recyclerview_title, parent, false);
            viewHolder = new SearchResultTitleViewHolder(titleView);
        } else if (viewType == VIEW_TYPE_SEARCH_RESULT_BIG_PIC) {
            SearchResultBigPicItemView searchResultBigPicItemView = new SearchResultBigPicItemView(parent.getContext());
            // Big cards get a fixed size from the x658 and y360 dimensions, small cards from x320
            // and y260.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) parent.getContext().getResources().getDimension(R.dimen.x658),
                    (int) parent.getContext().getResources().getDimension(R.dimen.y360));
            searchResultBigPicItemView.setLayoutParams(layoutParams);
            viewHolder = new SearchResultBigPicViewHolder(searchResultBigPicItemView);
        } else if (viewType == VIEW_TYPE_SEARCH_RESULT_SMALL_PIC) {
            SearchResultSmallPicItemView searchResultSmallPicItemView = new SearchResultSmallPicItemView(parent.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int)parent.getContext().getResources().getDimension(R.dimen.x320),
                    (int)parent.getContext().getResources().getDimension(R.dimen.y260));
            searchResultSmallPicItemView.setLayoutParams(layoutParams);
            viewHolder = new SearchResultSmallPicViewHolder(searchResultSmallPicItemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's own view type; the title ignores the position, while card
        // holders read items[position - 1].
        int viewType = holder.getItemViewType();
        if (viewType == VIEW_TYPE_SEARCH_RESULT_TEXT_TITLE) {
            SearchResultTitleViewHolder titleViewHolder = ((SearchResultTitleViewHolder)holder);
            titleViewHolder.bind();
        } else if (viewType == VIEW_TYPE_SEARCH_RESULT_BIG_PIC) {
            SearchResultBigPicViewHolder bigPicViewHolder = ((SearchResultBigPicViewHolder) holder);
            bigPicViewHolder.bind(position);
        } else if (viewType == VIEW_TYPE_SEARCH_RESULT_SMALL_PIC) {
            SearchResultSmallPicViewHolder smallPicViewHolder = ((SearchResultSmallPicViewHolder) holder);
            smallPicViewHolder.bind(position);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when there are no items, so even the title is hidden. While later pages
        // remain, trailing cards that would leave a partial row are withheld until the next page
        // arrives: with 3 albums among 10 items, 3 + 1 + 7 / 4 * 4 = 8 positions show the title, 3
        // big and 4 small cards. On the last page every item plus the title is shown.
        int count = 0;
        if (dataBean != null && dataBean.getItems() != null && dataBean.getItems().size() != 0) {
            int pages = 0;
            if (dataBean.getPageInfo() != null) {
                int totalNum = dataBean.getPageInfo().getTotal();
                pages = totalNum / PAGE_SIZE + (totalNum % PAGE_SIZE == 0 ? 0 : 1);
            }
            int bigPicCount = calcuBigPicCount();
            if (bigPicCount == dataBean.getItems().size()) {
                if (currentPage < pages) {
                    // Only albums and more pages to come: an even number of big cards is shown, so
                    // 7 albums give 7 / 2 * 2 + 1 = 7 positions, the title and 6 cards.
                    count = bigPicCount / 2 * 2 + 1;
                } else {
                    count = dataBean.getItems().size() + 1;
                }
            } else {
                if (currentPage < pages) {
                    count = bigPicCount + 1 + (dataBean.getItems().size() - bigPicCount) / SPAN_COUNT * SPAN_COUNT;
                } else {
                    count = dataBean.getItems().size() + 1;
                }
            }
        }
        return count;
    }

    @Override
    public void showSearchResult(SearchResult.DataBean dataBean, int type) {
        // A response for another type is stale; the presenter is asked to cancel it and
        // isLoadingMore is left unchanged.
        if (type != this.type) {
            searchResultPresenter.cancel(type);
        } else { //相同的type
            if (dataBean != null && dataBean.getItems().size() > 0) {
                // The inserted range is the difference of counts before and after the append, not
                // the page size, because getItemCount withholds partial rows: 8 positions shown,
                // then 20 items on the last page gives 21 - 8 = 13 inserted from position 8.
                int positionStart = getItemCount();
                int itemCount = dataBean.getItems().size();
                // Appends into the existing list so positions already shown keep their items.
                this.dataBean.getItems().addAll(dataBean.getItems());
                ((SearchResultActivity)context).updateBtnListWithData(dataBean);
                itemCount = getItemCount() - positionStart;
                notifyItemRangeInserted(positionStart, itemCount);
            }
            isLoadingMore = false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Positions 1 to bigPicCount are big cards, so with 3 albums positions 1 to 3 are big and
        // 4 onward small.
        if (position == 0) {
            viewType = VIEW_TYPE_SEARCH_RESULT_TEXT_TITLE;
        } else {
            int bigPicCount = calcuBigPicCount();
            viewType = position <= bigPicCount ? VIEW_TYPE_SEARCH_RESULT_BIG_PIC : VIEW_TYPE_SEARCH_RESULT_SMALL_PIC;
        }
        return viewType;
    }

    /**
     * Counts only the leading run of items whose data type is "album", stopping at the first other
     * item, so an album after it is shown as a small card. The list is rescanned on every call,
     * since items change as pages are appended.
     */
    private int calcuBigPicCount() {
        int bigPicCount = 0;
        if (dataBean != null && dataBean.getItems() != null) {
            List<SearchResult.DataBean.ItemsBean> itemsBeanList = dataBean.getItems();
            for (int i = 0; i < itemsBeanList.size(); i++) {
                if (itemsBeanList.get(i).getDataType().equals("album")) {
                    bigPicCount++;
                } else {
                    break;
                }
            }
        }
        return bigPicCount;
    }

    /**
     * Adds spacing per view type; it casts the adapter to SearchResultAdapter, so it is only
     * usable with this adapter.
     */
    public static class SearchResultItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            int itemType = parent.getAdapter().getItemViewType(position);
            if (itemType == VIEW_TYPE_SEARCH_RESULT_TEXT_TITLE) {
                outRect.top = (int)view.getContext().getResources().getDimension(R.dimen.y82);
            } else if (itemType == VIEW_TYPE_SEARCH_RESULT_BIG_PIC) {
                outRect.top = (int)view.getContext().getResources().getDimension(R.dimen.y15);
                outRect.right = (int)view.getContext().getResources().getDimension(R.dimen.y18);
                if (parent.getAdapter() != null) {
                    SearchResultAdapter searchResultAdapter = ((SearchResultAdapter)parent.getAdapter());
                    // Bottom spacing goes on the last row of big cards only when no small cards
                    // follow (getItemCount() - 1 == bigPicCount). That row starts at bigPicCount -
                    // 1 for an even count and is the single full-width card at bigPicCount for an
                    // odd one: with 4 albums positions 3 and 4 get it, with 3 only position 3.
                    int bigPicCount = searchResultAdapter.calcuBigPicCount();
                    //大图在recyclerview最后一行
                    if ((searchResultAdapter.getItemCount() - 1 == bigPicCount) && position >= bigPicCount - (bigPicCount % 2 == 0 ? 1 : 0)) {
                        outRect.bottom = (int)view.getContext().getResources().getDimension(R.dimen.y60);
                    }
                }
            } else {
                if (parent.getAdapter() != null) {
                    SearchResultAdapter searchResultAdapter = ((SearchResultAdapter)parent.getAdapter());
                    int bigPicCount = searchResultAdapter.calcuBigPicCount();
                    // Positions bigPicCount + 1 to bigPicCount + 4 form the first small row; it
                    // gets the y50 top gap below big cards and y15 directly below the title.
                    if (position > bigPicCount && position <= bigPicCount + 4) {
                        if (bigPicCount == 0) {
                            outRect.top = (int)view.getContext().getResources().getDimension(R.dimen.y15);
                        } else {
                            outRect.top = (int) view.getContext().getResources().getDimension(R.dimen.y50);
                        }
                    }
                    // Every small card gets the same bottom gap, whatever its row.
                    outRect.bottom = (int)view.getContext().getResources().getDimension(R.dimen.y60);
                }
            }
        }
    }

    /**
     * Inner class reading the adapter's items. The title spans the full row and small cards one
     * column; big cards take two columns in pairs, and when bigPicCount is odd the last one fills
     * the row: with 3 albums positions 1 and 2 share a row and position 3 takes the next.
     */
    public class SearchResultSpinSizeLookUp extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            int span = SPAN_COUNT;
            if (position == 0) {
                span = SPAN_COUNT;
            } else {
                int bigPicCount = calcuBigPicCount();
                if (position < bigPicCount) {
                    span = 2;
                } else if (position == bigPicCount) {
                    span = (bigPicCount % 2) == 0 ? 2 : SPAN_COUNT;
                } else {
                    span = 1;
                }
            }
            return span;
        }
    }

    class SearchResultTitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTV;
        
        SearchResultTitleViewHolder(View itemView) {
            super(itemView);
            titleTV = (TextView)itemView;
        }

        /**
         * Builds the heading from the query and the total hit count and colours only the count:
         * the span starts right after the prefix and ends at length - 1, leaving out the final
         * unit character. Nothing is set when page info is missing.
         */
        public void bind() {
            if (dataBean != null && dataBean.getPageInfo() != null) {
                StringBuilder titleStringBuilder = new StringBuilder();
                titleStringBuilder.append("搜索“").append(query).append("”结果  ");
                int startIndex = titleStringBuilder.length();
                titleStringBuilder.append(dataBean.getPageInfo().getTotal()).append("个");
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(titleStringBuilder.toString());
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#f0c41c"));
                spannableStringBuilder.setSpan(foregroundColorSpan, startIndex, titleStringBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleTV.setText(spannableStringBuilder);
            }
        }
    }

    class SearchResultSmallPicViewHolder extends RecyclerView.ViewHolder implements View.OnKeyListener, View.OnFocusChangeListener {

        SearchResultSmallPicViewHolder(View itemView) {
            super(itemView);
            itemView.setOnKeyListener(this);
            itemView.setOnFocusChangeListener(this);
        }

        /**
         * Position 0 is the title, so the item is read at position - 1, and positions past the
         * list are left unbound.
         */
        public void bind(int position) {
            SearchResultSmallPicItemView smallPicItemView = (SearchResultSmallPicItemView)itemView;
            if (dataBean != null && dataBean.getItems() != null &&
                    position - 1 < dataBean.getItems().size()) {
                smallPicItemView.setData(position, dataBean.getItems().get(position - 1), displayImageOptions);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    View nextFocusView = v.focusSearch(View.FOCUS_LEFT);
                    //左边是导航按钮
                    if (!(nextFocusView instanceof SearchResultSmallPicItemView)) {
                        lastFocusedView = v;
                        return ((SearchResultActivity) v.getContext()).leftBtnRequestFocus();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return handleRightKey(v);
                }
            }
            return false;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    if (focusBorderView != null) {
                        focusBorderView.setFocusView(v);
                        FocusUtil.setFocusAnimator(v, focusBorderView, 1.07F, 100);
                    }
                    ((SearchResultSmallPicItemView) v).setOnFocus();
                }
            } else {
                if (focusBorderView != null) {
                    focusBorderView.setUnFocusView(v);
                }
                FocusUtil.setUnFocusAnimator(v, 100);
                ((SearchResultSmallPicItemView) v).setUnFocus();
            }
        }
    }

    /**
     * Same key and focus handling as the small holder, except that the left key stays inside the
     * grid only when the target is another big card.
     */
    class SearchResultBigPicViewHolder extends RecyclerView.ViewHolder implements View.OnKeyListener, View.OnFocusChangeListener {

        SearchResultBigPicViewHolder(View itemView) {
            super(itemView);
            itemView.setOnKeyListener(this);
            itemView.setOnFocusChangeListener(this);
        }

        public void bind(int position) {
            SearchResultBigPicItemView bigPicItemView = (SearchResultBigPicItemView)itemView;
            if (dataBean != null && dataBean.getItems() != null &&
                    position - 1 < dataBean.getItems().size()) {
                bigPicItemView.setData(position, dataBean.getItems().get(position - 1), displayImageOptions);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    View nextFocusView = v.focusSearch(View.FOCUS_LEFT);
                    //左边是导航按钮
                    if (!(nextFocusView instanceof SearchResultBigPicItemView)) {
                        lastFocusedView = v;
                        return ((SearchResultActivity) v.getContext()).leftBtnRequestFocus();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return handleRightKey(v);
                }
            }
            return false;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    if (focusBorderView != null) {
                        focusBorderView.setFocusView(v);
                        FocusUtil.setFocusAnimator(v, focusBorderView, 1.07F, 100);
                    }
                    ((SearchResultBigPicItemView) v).setOnFocus();
                }
            } else {
                if (focusBorderView != null) {
                    focusBorderView.setUnFocusView(v);
                }
                FocusUtil.setUnFocusAnimator(v, 100);
                ((SearchResultBigPicItemView) v).setUnFocus();
            }
        }
    }

    /**
     * When registered on the list, drives paging and restores focus decoration after scrolls.
     */
    public class SearchScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int lastPosition = gridLayoutManager.findLastVisibleItemPosition();
            // Fetches the next page once the last visible position is within SPAN_COUNT of the
            // end, nothing is loading and currentPage is below the page count; with 8 positions
            // showing, reaching position 4 triggers it.
            if (!isLoadingMore && lastPosition >= getItemCount() - SPAN_COUNT && dataBean != null
                    && dataBean.getPageInfo() != null) {
                int totalNum = dataBean.getPageInfo().getTotal();
                int pages = totalNum / PAGE_SIZE + (totalNum % PAGE_SIZE == 0 ? 0 : 1);
                if (currentPage < pages) {
                    // Flag set and page incremented before the request so later scroll events do
                    // not repeat it; the result comes back through showSearchResult.
                    isLoadingMore = true;
                    searchResultPresenter.getSearchResult(query, type, ++currentPage, PAGE_SIZE);
                }
            }
        }

        /**
         * 当RecyclerView的滚动状态发生改变时调用
         * @param newState recyclerView变化后的状态
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling stops, applies to the focused child the border, animation and focus
            // state that onFocusChange skipped while the list was moving.
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    recyclerView != null && focusBorderView != null) {
                View focusedItemView = recyclerView.getFocusedChild();
                if (focusedItemView != null) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(focusedItemView);
                    if (viewHolder != null && viewHolder.itemView != null) {
                        focusBorderView.setFocusView(viewHolder.itemView);
                        FocusUtil.setFocusAnimator(viewHolder.itemView, focusBorderView, 1.07F, 100);
                        if (viewHolder.itemView instanceof SearchResultBigPicItemView) {
                            ((SearchResultBigPicItemView) viewHolder.itemView).setOnFocus();
                        } else if (viewHolder.itemView instanceof SearchResultSmallPicItemView) {
                            ((SearchResultSmallPicItemView) viewHolder.itemView).setOnFocus();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true to consume the key and false to let default focus search move right. The last
     * adapter position always consumes, so focus stays put. A card that ends its row (span index +
     * span size equals the span count, e.g. a small card at index 3 with size 1 gives 4) moves
     * focus to position + 1, which starts the next row, when that view is laid out and focusable.
     * Otherwise the right neighbour is accepted only when it lies in the same span group, that is
     * the same row.
     */
    private boolean handleRightKey(View view) {
        boolean abort = true;

        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) (view.getLayoutParams());
        int position = layoutParams.getViewAdapterPosition();

        if (layoutParams.getViewAdapterPosition() != getItemCount() - 1) {
            //item的最后一个span的index,position(或spanIndex) + spanSize = 最后span的index
            int lastSpanIndexOfCurView = layoutParams.getSpanSize() + layoutParams.getSpanIndex();
            //当前item占到行末时, 直接让下一个位置的view获取焦点
            if (lastSpanIndexOfCurView == gridLayoutManager.getSpanCount()) {
                View nextView = gridLayoutManager.findViewByPosition(position + 1);
                if (nextView != null && nextView.isFocusable()) {
                    return nextView.requestFocus();
                }
            }
            View nextFocusedView = view.focusSearch(View.FOCUS_RIGHT);
            // No neighbour, or one that is not a grid child, consumes the key so focus does not
            // leave the list.
            if (nextFocusedView == null || !(nextFocusedView.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
                return abort;
            }
            //获取所在的span组
            GridLayoutManager.LayoutParams nextLayoutParams = (GridLayoutManager.LayoutParams) nextFocusedView.getLayoutParams();
            int nextPosition = nextLayoutParams.getViewAdapterPosition();
            int nextSpanGroup = gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(nextPosition, gridLayoutManager.getSpanCount());
            int currentSpanGroup = gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(position, gridLayoutManager.getSpanCount());
            Logger.d(TAG, "nextGroupIndex = " + nextSpanGroup + ", currentGroupIndex = " + currentSpanGroup);
            //在同一行时交给默认的焦点处理
            if (nextSpanGroup == currentSpanGroup) {
                abort = false;
            }
        }
        return abort;
    }

    /**
     * Options shared by all cards: disk caching, request headers from Util.getHeaders handed to
     * the downloader, a default poster for missing or failed images, and a 300 ms fade-in.
     */
    private void initImageLoaderOptions(Context context) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheOnDisk(true);
        builder.extraForDownloader(Util.getHeaders(context));

        builder.showImageForEmptyUri(R.drawable.vertical_default_big_poster);
        builder.showImageOnFail(R.drawable.vertical_default_big_poster);
        builder.displayer(new FadeInBitmapDisplayer(300));

        displayImageOptions = builder.build();
    }

    //重新获取焦点
    public boolean rightKeyRequestFocus()  {
        // Returns focus to the card saved when the left key left the grid; false when none is
        // saved.
        if (lastFocusedView != null) {
            return lastFocusedView.requestFocus();
        }
        return false;
    }

    /**
     * Clears the saved card so rightKeyRequestFocus returns false until the left key leaves the
     * grid again.
     */
    public void resetLastFocusedView() {
        lastFocusedView = null;
    }

    /**
     * When this is null, gaining focus only sets the card's focus state with no border or scale
     * animation, and the scroll listener does nothing on idle.
     */
    public void setFocusBorderView(FocusBorderView focusView) {
        this.focusBorderView = focusView;
    }

}
