/*
 * Builds a TV search screen where the query is typed on a T9 keypad, with a pop-up for choosing a
 * character, or on a full keyboard, and the text is shown in one TextView. Every change to that
 * text reaches the presenter: an empty query asks for hot searches and any other query asks for
 * suggestions. The presenter answers through showHotSearch and showSearchSuggest, which swap a
 * single RecyclerView between the no-input adapter (hot searches plus locally stored history) and
 * the suggestion adapter. dispatchKeyEvent throttles held keys and moves D-pad focus from the left
 * keyboard panel into the list, and onPressLeftKeyRequestFocus moves it back. onResume reloads
 * history and puts focus back where it was in the list.
 */
package com.cybenia.tv.vod.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.SearchNoInputAdapter;
import com.cybenia.tv.vod.adapter.SearchSuggestAdapter;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.db.greendao.DaoSessionInstance;
import com.cybenia.tv.vod.lib.db.greendao.SearchHistory;
import com.cybenia.tv.vod.lib.db.greendao.SearchHistoryDao;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.HotSearchNew;
import com.cybenia.tv.vod.presenter.HotSearchContract;
import com.cybenia.tv.vod.presenter.HotSearchPresenter;
import com.cybenia.tv.vod.ui.SearchActorView;
import com.cybenia.tv.vod.ui.SearchVoiceDialog;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.HotSearchItemView;
import com.cybenia.tv.vod.view.HotSearchLayout;
import com.cybenia.tv.vod.view.SearchFullKeyboardLayout;
import com.cybenia.tv.vod.view.SearchInputLayoutManager;
import com.cybenia.tv.vod.view.SearchInputRecyclerView;
import com.cybenia.tv.vod.view.TNineKeyboardItemView2;
import com.cybenia.tv.vod.view.TNineKeyboardLayout;
import com.cybenia.tv.vod.view.TNineKeyboardPopLayout;
import com.cybenia.tv.vod.view.TNineKeyboardPopView;

import java.util.List;

public class SearchInputActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, HotSearchContract.HotSearchView {

    /**
     * Upper bound on the rows getSearchHistory reads, so the no-input list shows at most 30
     * history entries, highest click count first.
     */
    private static final int MAX_SEARCH_HISTORY = 30;

    private static final String TAG = SearchInputActivity.class.getSimpleName();
    /**
     * Time of the last ACTION_DOWN that dispatchKeyEvent let through; auto-repeat events closer
     * than 300 ms to it are dropped.
     */
    private long lastTimeMillis;

    private ImageView searchVoiceFocusedIV;
    private ImageView backLLFocusedIV;
    private ImageView clearLLFocusedIV;

    private TextView searchContentTV;
    private ViewGroup searchNoResultLayout;
    private HotSearchContract.Presenter hotSearchPresenter;
    private ViewGroup searchLeftLayout;
    /**
     * Left-panel view that held focus when RIGHT moved focus into the list;
     * onPressLeftKeyRequestFocus gives focus back to it. It is null until that first happens.
     */
    private View lastLeftFocusedView;

    /**
     * True until the first onResume after onCreate; focus recovery is skipped then
     */
    private boolean isOnCreate = true;
    private LoadingView loadingView;

    private TNineKeyboardLayout tNineKeyboardLayout;
    private SearchFullKeyboardLayout searchFullKeyboardLayout;
    private TNineKeyboardPopLayout tNineKeyboardPopLayout;
    private LinearLayout backspaceLL;
    private LinearLayout clearLL;
    private Button tNineKeyboardBtn;
    private Button fullKeyboardBtn;

    private SearchSuggestAdapter searchSuggestAdapter;
    private SearchNoInputAdapter searchNoInputAdapter;
    private SearchInputRecyclerView searchNoInputRecyclerView;

    /**
     * One instance of each decoration is kept so the setNoInputUI and setSearchSuggestUI swaps can
     * remove exactly the instance that was added, and decorations never pile up on the list.
     */
    private SearchNoInputAdapter.SearchNoInputItemDecoration searchNoInputItemDecoration =
            new SearchNoInputAdapter.SearchNoInputItemDecoration();
    private SearchSuggestAdapter.SearchSuggestItemDecoration searchSuggestItemDecoration =
            new SearchSuggestAdapter.SearchSuggestItemDecoration();

    private ImageView searchVoiceIV;
    private FocusBorderView focusBorderView;

    private FocusUtil.FocusChangeNoAnimListener focusChangeNoAnimListener;
    private SearchInputLayoutManager searchLinearLayoutManager;
    private SearchVoiceDialog searchVoiceDialog;

    /**
     * Receives the text of a pressed T9 key; the activity uses it to open the pop layout for that
     * key.
     */
    public interface  OnClickTNineKeyboardListener {
        void onClickTNineKeyboard(String btnStr);
    }

    /**
     * Receives the string of a pressed full-keyboard key, which the activity appends to the query.
     */
    public interface  OnClickFullKeyboardListener {
        void onClickFullKeyboard(String keyStr);
    }

    /**
     * onPressBack closes the pop layout without typing anything; onPressButton appends the chosen
     * string. Both send focus back to the matching T9 key.
     */
    public interface TNinePopLayoutListener {
        void onPressBack(String content);
        void onPressButton(String content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set again here so the first onResume after creation skips focus recovery, since there is
        // no earlier focus to restore.
        isOnCreate = true;
        setContentView(R.layout.activity_new_search);
        initUI();
        // Runs after initUI because initUI creates the presenter; this fills the list for the
        // empty query.
        getHotSearch();
    }

    private void initUI() {
        searchLeftLayout = findViewById(R.id.search_left_rl);
        loadingView = findViewById(R.id.loadingView);
        searchNoResultLayout = findViewById(R.id.searchNoResultLayout);
        focusBorderView = findViewById(R.id.fragment_item_focus);
        // One listener instance, built around the shared focus border view, is used by both
        // keyboard-switch buttons.
        focusChangeNoAnimListener = new FocusUtil.FocusChangeNoAnimListener(focusBorderView);
        searchVoiceFocusedIV = findViewById(R.id.serach_voice_focused_icon_iv);
        backLLFocusedIV = findViewById(R.id.backll_focused_icon_iv);
        clearLLFocusedIV = findViewById(R.id.clearll_focused_icon_iv);
        searchVoiceIV = findViewById(R.id.serach_voice_iv);
        searchContentTV = findViewById(R.id.search_content_tv);
        tNineKeyboardLayout = findViewById(R.id.tnine_keyboard_layout);
        searchFullKeyboardLayout = findViewById(R.id.full_keyboard_layout);
        backspaceLL = findViewById(R.id.backspace_ll);
        clearLL = findViewById(R.id.clear_ll);
        tNineKeyboardBtn = findViewById(R.id.tnine_keyboard_btn);
        fullKeyboardBtn = findViewById(R.id.full_keyboard_btn);
        // The T9 button starts selected; the two switch branches in onClick keep exactly one of
        // the pair selected.
        tNineKeyboardBtn.setSelected(true);
        fullKeyboardBtn.setSelected(false);
        tNineKeyboardBtn.setOnFocusChangeListener(focusChangeNoAnimListener);
        fullKeyboardBtn.setOnFocusChangeListener(focusChangeNoAnimListener);
        tNineKeyboardPopLayout = findViewById(R.id.tnine_keyboard_pop_layout);

        searchNoInputRecyclerView = findViewById(R.id.search_no_input_view);

        searchVoiceIV.setOnClickListener(this);
        searchVoiceIV.setOnFocusChangeListener(this);
        backspaceLL.setOnFocusChangeListener(this);
        clearLL.setOnFocusChangeListener(this);

        tNineKeyboardLayout.setFocusBorderView(focusBorderView);
        searchFullKeyboardLayout.setFocusBorderView(focusBorderView);

        // afterTextChanged is the only place that starts requests, so every setText call (key
        // append, backspace, clear, pop choice) triggers one. For example, typing A then B
        // requests suggestions for "A" and then "AB", and clearing requests hot searches again.
        searchContentTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                Logger.d(TAG, "beforeTextChanged, s = " + charSequence);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Logger.d(TAG, "onTextChanged, s = " + charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Logger.d(TAG, "afterTextChanged, s = " + editable);
                String searchResult = editable.toString();
                if (TextUtils.isEmpty(searchResult)) {
                    getHotSearch();
                } else {
                    getSearchResult(searchResult);
                }
            }
        });

        searchFullKeyboardLayout.setOnClickFullKeyboardListener(new OnClickFullKeyboardListener() {
            @Override
            public void onClickFullKeyboard(String keyStr) {
                if (!TextUtils.isEmpty(keyStr)) {
                    // Appends to the current text instead of replacing it; empty key strings are
                    // ignored, so no request is triggered for them.
                    searchContentTV.setText(searchContentTV.getText().toString() + keyStr);
                }
            }
        });

        tNineKeyboardLayout.setOnClickTNineKeyboardListener(new SearchInputActivity.OnClickTNineKeyboardListener() {
            @Override
            public void onClickTNineKeyboard(String btnStr) {
                if (!TextUtils.isEmpty(btnStr)) {
                    tNineKeyboardPopLayout.setVisibility(View.VISIBLE);
                    // Passes both the current query and the pressed key string to the pop layout,
                    // which then calls back through TNinePopLayoutListener.
                    tNineKeyboardPopLayout.show(searchContentTV.getText().toString(), btnStr);
                }
            }
        });

        tNineKeyboardPopLayout.settTNinePopLayoutListener(new TNinePopLayoutListener() {
            @Override
            public void onPressBack(String btnStr) {
                // The visibility check makes a callback arriving after the pop layout has already
                // closed do nothing.
                if (tNineKeyboardPopLayout.getVisibility() == View.VISIBLE) {
                    tNineKeyboardPopLayout.setVisibility(View.GONE);
                    tNineKeyboardLayout.setFocusView(btnStr);
                }
            }

            @Override
            public void onPressButton(String btnStr) {
                if (tNineKeyboardPopLayout.getVisibility() == View.VISIBLE) {
                    // The pop layout is hidden before the text is set, so the request fired by the
                    // watcher runs with the keypad visible again. Focus then returns to the T9 key
                    // for btnStr.
                    tNineKeyboardPopLayout.setContentTV(btnStr);
                    tNineKeyboardPopLayout.setVisibility(View.GONE);
                    String searchKeyword = searchContentTV.getText().toString();
                    searchKeyword += btnStr;
                    searchContentTV.setText(searchKeyword);
                    tNineKeyboardLayout.setFocusView(btnStr);
                }
            }
        });

        backspaceLL.setOnClickListener(this);
        clearLL.setOnClickListener(this);
        tNineKeyboardBtn.setOnClickListener(this);
        fullKeyboardBtn.setOnClickListener(this);

        // Initial focus goes to the T9 keypad, which matches the T9 button being selected above.
        tNineKeyboardLayout.setInitFocus();

        // Must exist before any text change or getHotSearch call, because the text watcher and
        // onCreate both use it.
        hotSearchPresenter = new HotSearchPresenter(this);

        // The list is vertical with item spacing from the y100 dimension. FOCUS_AFTER_DESCENDANTS
        // lets focus land on the views inside items before it can land on the RecyclerView itself.
        searchLinearLayoutManager = new SearchInputLayoutManager(this);
        searchLinearLayoutManager.setLayoutSpace((int)getResources().getDimension(R.dimen.y100));
        searchNoInputRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        searchNoInputRecyclerView.setHasFixedSize(true);
        searchLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchNoInputRecyclerView.setLayoutManager(searchLinearLayoutManager);

        // Log Request
        RequestManager.getInstance().onSearchExposureEvent();
    }

    private void getHotSearch() {
        hotSearchPresenter.getHotSearch();
    }

    private void getSearchResult(String keyWord) {
        hotSearchPresenter.getSuggestSearch(keyWord);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recovery only runs on later resumes, only while the query is empty, and only when the
        // no-input adapter is attached, because that is the only list that shows history.
        if (!isOnCreate) {
            if (TextUtils.isEmpty(searchContentTV.getText().toString())) {
                // Refresh the search history and manually recover the previous focus
                if (searchNoInputRecyclerView.getAdapter() != null
                        && searchNoInputRecyclerView.getAdapter().equals(searchNoInputAdapter)) {
                    // Both values are read before the history is replaced, because rebinding can
                    // swap out the focused view and the indices could no longer be found
                    // afterwards.
                    final int focusIndex = getFocusIndex();
                    final int focusPosition = getFocusPosition();
                    Logger.d(TAG, "focusIndex = " + focusIndex + ", focusPosition = " + focusPosition);
                    searchNoInputAdapter.setSearchHistoryList(getSearchHistory());
                    // Posted to the list's message queue so recovery runs after the refreshed
                    // items have been bound, not in the middle of the data change.
                    searchNoInputRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recoverFocus(focusPosition, focusIndex);
                        }
                    });
                }
            }
        }
        // Cleared on every resume so that later resumes do the recovery.
        isOnCreate = false;
    }

    /**
     * Get focus position
     */
    private int getFocusPosition() {
        // Returns the layout position of the list item that contains the focused view, or -1 if
        // nothing in the list has focus or the focused view is not inside an item.
        int focusPosition = -1;
        View focusedView = searchNoInputRecyclerView.findFocus();
        if (focusedView != null) {
            View focusedChildView = searchNoInputRecyclerView.findContainingItemView(focusedView);
            if (focusedChildView != null) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) focusedChildView.getLayoutParams();
                focusPosition = params.getViewLayoutPosition();
            }
        }
        return focusPosition;
    }

    /**
     * Get focus index
     */
    private int getFocusIndex() {
        // Returns the index of the focused module child inside its parent, or -1 if nothing in the
        // list has focus or it is not found. For example, a HotSearchItemView inside a group that
        // is child 2 of its item gives 2.
        int focusIndex = -1;
        View focusedView = searchNoInputRecyclerView.findFocus();
        if (focusedView == null || focusedView.getParent() == null) {
            return focusIndex;
        }
        // SearchActorView and HotSearchItemView sit one level deeper, so their parent is the module child
        View moduleChildView = focusedView;
        ViewGroup moduleParentView;
        if (focusedView instanceof SearchActorView || focusedView instanceof HotSearchItemView) {
            moduleChildView = (View) focusedView.getParent();
            moduleParentView = (ViewGroup) focusedView.getParent().getParent();
        } else {
            moduleParentView = (ViewGroup) focusedView.getParent();
        }

        int childCount = moduleParentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = moduleParentView.getChildAt(i);
            if (moduleChildView.equals(childView)) {
                focusIndex = i;
                break;
            }
        }
        return focusIndex;
    }

    /**
     * Recover the previous focus
     *
     * @param focusPosition position of focus recovery
     * @param focusIndex index of focus recovery
     */
    private void recoverFocus(int focusPosition, int focusIndex) {
        // Both parts are needed; -1 in either means there is nothing to restore. If the holder for
        // the position is not laid out, for example because it was scrolled away, focus is left
        // where it is.
        if (focusPosition != -1 && focusIndex != -1) {
            try {
                RecyclerView.ViewHolder viewHolder = searchNoInputRecyclerView.findViewHolderForLayoutPosition(focusPosition);
                if (viewHolder == null || viewHolder.itemView == null) {
                    return;
                }
                View itemView = viewHolder.itemView;
                // For a HotSearchLayout the index names a group rather than a focusable view, so
                // the first visible child of that group takes focus instead.
                if (itemView instanceof HotSearchLayout) {
                    ViewGroup hotSearchLayout = (ViewGroup) itemView;
                    ViewGroup hotSearchGroup = (ViewGroup) hotSearchLayout.getChildAt(focusIndex);
                    // Focus the first visible child
                    for (int i = 0; i < hotSearchGroup.getChildCount(); i++) {
                        if (hotSearchGroup.getChildAt(i).getVisibility() == View.VISIBLE) {
                            hotSearchGroup.getChildAt(i).requestFocus();
                            break;
                        }
                    }
                } else {
                    ViewGroup moduleParentView = (ViewGroup) itemView;
                    // Get the view that need focus
                    View focusedView = moduleParentView.getChildAt(focusIndex);
                    focusedView.requestFocus();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each branch first changes the UI and then sends its own log event. Clearing sets empty text,
     * so through the watcher it loads hot searches.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(backspaceLL)) {
            handleClickBackspaceLL();
            // Log Request
            RequestManager.getInstance().onClickSearchInputBacksapce();
        } else if (v.equals(clearLL)) {
            searchContentTV.setText("");
            // Log Request
            RequestManager.getInstance().onClickSearchInputClear();
        } else if (v.equals(tNineKeyboardBtn)) {
            // Shows one keyboard and hides the other, and keeps the selected state of the two
            // buttons in line with what is visible.
            searchFullKeyboardLayout.setVisibility(View.GONE);
            tNineKeyboardLayout.setVisibility(View.VISIBLE);
            fullKeyboardBtn.setSelected(false);
            tNineKeyboardBtn.setSelected(true);
            // Log Request
            RequestManager.getInstance().onClickSearchInputT9();
        } else if (v.equals(fullKeyboardBtn)) {
            tNineKeyboardLayout.setVisibility(View.GONE);
            searchFullKeyboardLayout.setVisibility(View.VISIBLE);
            fullKeyboardBtn.setSelected(true);
            tNineKeyboardBtn.setSelected(false);
            // Log Request
            RequestManager.getInstance().onClickSearchInputFullkeyboard();
        } else if (v.equals(searchVoiceIV)) {
            // The voice dialog is created once and reused; show is skipped while it is already
            // showing, so repeated clicks do not stack dialogs.
            if (searchVoiceDialog == null) {
                searchVoiceDialog = new SearchVoiceDialog(SearchInputActivity.this);
            }
            if (!searchVoiceDialog.isShowing()) {
                searchVoiceDialog.show();
            }
            // Log Request
            RequestManager.getInstance().onClickSearchInputVoice();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Shows the focused-state icon for the voice, backspace and clear views while they have
        // focus, and hides it again when they lose it.
        if (hasFocus) {
            if (v.equals(searchVoiceIV)) {
                searchVoiceFocusedIV.setVisibility(View.VISIBLE);
            } else if (v.equals(backspaceLL)) {
                backLLFocusedIV.setVisibility(View.VISIBLE);
            } else if (v.equals(clearLL)) {
                clearLLFocusedIV.setVisibility(View.VISIBLE);
            }
        } else {
            if (v.equals(searchVoiceIV)) {
                searchVoiceFocusedIV.setVisibility(View.GONE);
            } else if (v.equals(backspaceLL)) {
                backLLFocusedIV.setVisibility(View.GONE);
            } else if (v.equals(clearLL)) {
                clearLLFocusedIV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showHotSearch(List<HotSearchNew.DataBean> dataBeanList) {
        // Hides the loading view on the first response.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.hide();
        }
        // Applied only while the query is still empty, so a hot-search answer arriving after the
        // user started typing cannot replace the suggestions.
        if (TextUtils.isEmpty(searchContentTV.getText().toString())) {
            setNoInputUI(dataBeanList, getSearchHistory(), false);
        }
    }

    @Override
    public void showSearchSuggest(List<HotSearchNew.DataBean> searchSuggestList, String content) {
        // content is the query these suggestions were asked for; setSearchSuggestUI compares it
        // with the current text.
        setSearchSuggestUI(searchSuggestList, content);
    }

    private void setNoInputUI(List<HotSearchNew.DataBean> hotSearchBeanList, List<SearchHistory> searchHistoryList, boolean searchNoResult) {
        // When there are neither hot searches nor history, the no-result layout is shown in place
        // of the list.
        if ((hotSearchBeanList == null || hotSearchBeanList.size() == 0) && (searchHistoryList == null || searchHistoryList.size() == 0)) {
            searchNoInputRecyclerView.setVisibility(View.GONE);
            searchNoResultLayout.setVisibility(View.VISIBLE);
            return;
        }
        searchNoInputRecyclerView.setVisibility(View.VISIBLE);
        searchNoResultLayout.setVisibility(View.GONE);
        // The adapter is built once. On later calls it is updated in place if it is attached;
        // otherwise it replaces the suggestion adapter, and the suggestion decoration is swapped
        // for this one.
        if (searchNoInputAdapter == null) {
            searchNoInputAdapter = new SearchNoInputAdapter(hotSearchBeanList, searchHistoryList, searchNoResult);
            searchNoInputAdapter.setFocusBorderView(focusBorderView);
            searchNoInputRecyclerView.removeItemDecoration(searchSuggestItemDecoration);
            searchNoInputRecyclerView.addItemDecoration(searchNoInputItemDecoration);
            searchNoInputRecyclerView.setAdapter(searchNoInputAdapter);
        } else {
            searchNoInputAdapter.setData(hotSearchBeanList, searchHistoryList, searchNoResult);
            if (searchNoInputRecyclerView.getAdapter() != null
                    && searchNoInputRecyclerView.getAdapter().equals(searchNoInputAdapter)) {
                searchNoInputAdapter.notifyDataSetChanged();
                // Clears the list's remembered focus target, because after notifyDataSetChanged
                // that view may no longer be shown.
                searchNoInputRecyclerView.setLastFocusedView(null);
            } else {
                searchNoInputRecyclerView.removeItemDecoration(searchSuggestItemDecoration);
                searchNoInputRecyclerView.addItemDecoration(searchNoInputItemDecoration);
                searchNoInputRecyclerView.setAdapter(searchNoInputAdapter);
            }
        }
    }

    private void setSearchSuggestUI(List<HotSearchNew.DataBean> searchSuggestList, String searchContent) {
        // Drops answers for an older query: if a response for "AB" arrives after the text has
        // become "ABC", it is ignored.
        if (!searchContentTV.getText().toString().equals(searchContent)) {
            return;
        }
        searchNoResultLayout.setVisibility(View.GONE);
        searchNoInputRecyclerView.setVisibility(View.VISIBLE);
        // No suggestions means the no-input layout is shown again, with the last known hot list,
        // no history and the no-result flag set. If no hot list was ever loaded, both lists are
        // null and setNoInputUI shows the no-result layout.
        if (searchSuggestList == null || searchSuggestList.size() == 0) {
            // Reset to the no-input state
            List<HotSearchNew.DataBean> hotSearchList = null;
            if (searchNoInputAdapter != null) {
                hotSearchList = searchNoInputAdapter.getHotSearchList();
            }
            setNoInputUI(hotSearchList, null, true);
            return;
        }
        // Mirrors setNoInputUI: built once, updated in place when attached, otherwise swapped in
        // along with its own decoration.
        if (searchSuggestAdapter == null) {
            searchSuggestAdapter = new SearchSuggestAdapter(searchSuggestList);
            searchSuggestAdapter.setFocusBorderView(focusBorderView);
            searchNoInputRecyclerView.removeItemDecoration(searchNoInputItemDecoration);
            searchNoInputRecyclerView.addItemDecoration(searchSuggestItemDecoration);
            searchNoInputRecyclerView.setAdapter(searchSuggestAdapter);
        } else {
            searchSuggestAdapter.setData(searchSuggestList);
            if (searchNoInputRecyclerView.getAdapter() != null
                    && searchNoInputRecyclerView.getAdapter().equals(searchSuggestAdapter)) {
                searchSuggestAdapter.notifyDataSetChanged();
                searchNoInputRecyclerView.setLastFocusedView(null);
            } else {
                searchNoInputRecyclerView.removeItemDecoration(searchNoInputItemDecoration);
                searchNoInputRecyclerView.addItemDecoration(searchSuggestItemDecoration);
                searchNoInputRecyclerView.setAdapter(searchSuggestAdapter);
            }
        }
    }

    /**
     * Get search history
     */
    private List<SearchHistory> getSearchHistory() {
        // A greenDAO query ordered by ClickCount descending and capped at MAX_SEARCH_HISTORY rows,
        // so 40 stored rows give the 30 most-clicked ones.
        SearchHistoryDao searchHistoryDao = DaoSessionInstance.getDaoSession(this).getSearchHistoryDao();
        List<SearchHistory> historyList = searchHistoryDao.queryBuilder()
                .orderDesc(SearchHistoryDao.Properties.ClickCount)
                .limit(MAX_SEARCH_HISTORY)
                .list();
        return historyList;
    }

    private void handleClickBackspaceLL() {
        // Removes the last character, so "ABC" becomes "AB". Empty text is left unchanged, so no
        // request is sent.
        String searchContent = searchContentTV.getText().toString();
        if (!searchContent.isEmpty()) {
            String newSearchContent = searchContent.substring(0, searchContent.length() - 1);
            searchContentTV.setText(newSearchContent);
        }
    }

    /**
     * Returning true consumes a key without passing it to the views. The throttle and the D-pad
     * edge rules below return early; every other event goes to the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // A first press records the time. A repeat within 300 ms of the last accepted event is
            // consumed, so with repeats every 50 ms about one in six gets through. ACTION_UP is
            // never throttled.
            if (event.getRepeatCount() == 0) {
                lastTimeMillis = System.currentTimeMillis();
            } else {
                if (System.currentTimeMillis() - lastTimeMillis < 300) {
                    return ret;
                }
                lastTimeMillis = System.currentTimeMillis();
            }
        }
        // Handle specific KeyCode
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // RIGHT from a view that counts as the right edge of the left panel tries to move
            // focus into the list. The key is always consumed here; when the list is hidden, ret
            // stays true and nothing moves.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View currentFocusedView = getCurrentFocus();
                if (currentFocusedView != null && (currentFocusedView.equals(searchVoiceIV) || currentFocusedView.equals(clearLL)
                        || currentFocusedView.equals(fullKeyboardBtn) || isRightFullKeyboardBtn(currentFocusedView)
                        || isRightTNineKeyboardBtn(currentFocusedView))) {
                    if (searchNoInputRecyclerView.getVisibility() == View.VISIBLE) {
                        lastLeftFocusedView = currentFocusedView;
                        ret = searchNoInputRecyclerView.onPressRightKeyRequestFocus();
                        if (ret) {
                            // Block focus in the left panel while the list holds focus
                            searchLeftLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            searchLeftLayout.setFocusable(false);
                        }
                    }
                    return ret;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // DOWN on the last item of the attached adapter is consumed, so focus cannot leave
                // the bottom of the list.
                View currentFocusedView = getCurrentFocus();
                if (currentFocusedView != null) {
                    RecyclerView.ViewHolder currentViewHolder = searchNoInputRecyclerView.findContainingViewHolder(currentFocusedView);
                    if (currentViewHolder != null) {
                        int position = currentViewHolder.getLayoutPosition();
                        if (position == searchNoInputRecyclerView.getAdapter().getItemCount() - 1) {
                            return ret;
                        }
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // UP is consumed at the topmost row allowed to keep focus. That is position 2 when
                // the no-input adapter has its no-result flag set, and position 1 for the no-input
                // adapter without it and for the suggestion adapter.
                View currentFocusedView = getCurrentFocus();
                if (currentFocusedView != null) {
                    RecyclerView.ViewHolder currentViewHolder = searchNoInputRecyclerView.findContainingViewHolder(currentFocusedView);
                    if (currentViewHolder != null) {
                        int position = currentViewHolder.getLayoutPosition();
                        if (searchNoInputRecyclerView.getAdapter() != null
                                && searchNoInputRecyclerView.getAdapter().equals(searchNoInputAdapter)) {
                            if (searchNoInputAdapter.getSearchNoResult()) {
                                if (position == 2) {
                                    return ret;
                                }
                            } else {
                                if (position == 1) {
                                    return ret;
                                }
                            }
                        } else {
                            if (position == 1) {
                                return ret;
                            }
                        }
                    }
                }
            }
        }
        ret = super.dispatchKeyEvent(event);
        return ret;
    }

    private boolean isRightFullKeyboardBtn(View currentFocusedView) {
        // Buttons inside a TNineKeyboardPopView are excluded, so RIGHT from the pop layout never
        // jumps to the list. Otherwise only buttons whose text is F, L, R, X, 4 or 0 count.
        if (currentFocusedView instanceof Button) {
            // If it's popView
            if (currentFocusedView.getParent() instanceof TNineKeyboardPopView) {
                return false;
            }
            String btnStr = ((Button) currentFocusedView).getText().toString();
            if (btnStr.equals("F") || btnStr.equals("L") || btnStr.equals("R")
                    || btnStr.equals("X") || btnStr.equals("4") || btnStr.equals("0")) {
                return true;
            }
        }
        return false;
    }

    private boolean isRightTNineKeyboardBtn(View currentFocusedView) {
        // Only T9 items that contain 3, 6 or 9 count as a place from which RIGHT enters the list.
        if (currentFocusedView instanceof TNineKeyboardItemView2) {
            TNineKeyboardItemView2 itemView = (TNineKeyboardItemView2) currentFocusedView;
            if (itemView.hasContent("3") || itemView.hasContent("6") || itemView.hasContent("9")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Request lastLeftFocusedView when pressing left in the searchNoInputRecyclerView
     * @param currentFocusedView currently focused view
     * @return if the left KeyEvent has been handled.
     */
    public boolean onPressLeftKeyRequestFocus(View currentFocusedView) {
        // Remember the focused view in the list
        searchNoInputRecyclerView.setLastFocusedView(currentFocusedView);
        // Let the left panel's descendants take focus again
        searchLeftLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        searchLeftLayout.setFocusable(true);
        // Returns false when no left-panel view was saved, so the caller can handle the key some
        // other way.
        return lastLeftFocusedView != null ? lastLeftFocusedView.requestFocus() : false;
    }

}
