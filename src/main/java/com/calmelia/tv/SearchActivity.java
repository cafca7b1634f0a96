/*
 * Runs a search screen with a text field, a search button, and a panel that shows either two rows
 * of hot words and two rows of saved history words, or a scrolling column of suggestions for the
 * text typed so far. Typing non-empty text requests suggestions; clearing the field or moving
 * focus away from it reloads the hot words from the network and the history from the local store.
 * Every word is rendered as a button that copies itself into the field and starts the search,
 * while the search button also saves the trimmed text to history. A valid query opens the results
 * activity with the text in the "keyWord" extra.
 */
package com.calmelia.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.sohu.app.DataProvider;
import com.sohu.app.appHelper.AppVersionHelper;
import com.sohu.app.constants.url.URLFactory;
import com.sohu.app.database.ObjectRevicedListener;
import com.sohu.app.database.impl.SearchHistoryAccess;
import com.sohu.app.entity.SearchHistory;
import com.sohu.app.entity.SearchHotKey;
import com.sohu.app.entity.SuggestWd;
import com.sohu.app.entity.SuggestWdResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;

public class SearchActivity extends ActivityRoot {

    LinearLayout search_edit_layout;
    LinearLayout first_hot_container;
    private LinearLayout second_hot_container;
    LinearLayout first_history_container;
    private LinearLayout second_history_container;
    LinearLayout search_relativelayout_word_history;

    EditText et_input_search;
    Button btn_search;

    private LinearLayout search_ll_associational_word;
    ScrollView search_scrollview_associational_word;

    /**
     * Longest query, in characters, that checkInput accepts.
     */
    private static final int MAX_NUM = 100;
    /**
     * Number of entries requested for both the hot words and the suggestions.
     */
    private static final int HOT_NUM = 10;

    private InputMethodManager mInputMethodManager;
    /**
     * The watcher is attached in findView, so any setText on the field, including those from word
     * buttons, also runs it.
     */
    private TextWatcher mSearchTextWatcher = new SearchTextWatcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        findView();
        // 找到View

        loadHotWordList();// 热门
        loadHistoryWordList();// 历史

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Accepts 1 to 100 characters; callers trim first, so "   " fails as empty and a 101-character
     * text fails the limit.
     */
    private boolean checkInput(String word) {
        if (word != null && !word.equals("") && word.length() <= MAX_NUM) {
            return true;
        }
        return false;
    }

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text asks for suggestions; empty text reloads hot words and history, whose
            // builders make the hot and history panel visible again once their data arrives.
            if (s.toString() != null && !s.toString().equals("")) {
                getSuggestWdList(s.toString());
            } else {

                loadHotWordList();// 热门
                loadHistoryWordList();// 历史
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

    /**
     * 联想词 汉字字符基本编辑
     */
    final void createAssociationalWordBtn(final ArrayList data) {
        // For a non-null list, hides the hot and history panel, shows the suggestion scroll view
        // and rebuilds the column with one button per entry; an empty list leaves the column empty
        // but still visible.
        if (data != null) {
            search_relativelayout_word_history.setVisibility(View.GONE);
            search_scrollview_associational_word.setVisibility(View.VISIBLE);
            if (search_ll_associational_word != null) {

                search_ll_associational_word.removeAllViews();
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        final SuggestWd suggestWd = (SuggestWd) data.get(i);
                        Button dy = new Button(this);
                        dy.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));

                        dy.setGravity(Gravity.CENTER);

                        // Ids are the list index plus one; the hot and history rows use the same
                        // scheme, so ids repeat across containers.
                        dy.setId(i + 1);

                        dy.setPadding(0, 7, 0, 7);

                        dy.setText(suggestWd.getTvName());
                        dy.setTextSize(28);

                        dy.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                        dy.setBackgroundResource(R.drawable.sort_btn_bg);
                        dy.setTextColor(SearchActivity.this.getResources().getColor(R.color.white));

                        dy.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                // Setting the text runs the watcher, which requests suggestions
                                // for that text before the search starts; words picked here are
                                // not saved to history.
                                et_input_search.setText(suggestWd.getTvName());
                                searchVideoByword();
                            }

                        });

                        search_ll_associational_word.addView(dy);

                    }
                }
            }
        }
    }

    /**
     * 创建历史纪录
     * 
     * @param data
     * @param linearlayout
     */
    final void createAssociationalWordBtn(final ArrayList data, LinearLayout linearlayout, int min,
            int max) {
        // Builds buttons for indices from min up to but not including max; the guard rejects a
        // negative min, a zero max or a max below min, and callers keep max within the list size.
        // Visibility is changed only when it is not already in the wanted state.
        if (data != null && min >= 0 && max > 0 && max >= min) {
            if (search_relativelayout_word_history.getVisibility() != View.VISIBLE) {
                search_relativelayout_word_history.setVisibility(View.VISIBLE);
            }
            if (search_scrollview_associational_word.getVisibility() != View.GONE) {
                search_scrollview_associational_word.setVisibility(View.GONE);
            }
            if (linearlayout != null) {

                linearlayout.removeAllViews();
                if (data != null && data.size() > 0) {
                    for (int i = min; i < max; i++) {
                        // Entries must be SearchHistory objects, or this cast fails.
                        final SearchHistory suggestWd = (SearchHistory) data.get(i);
                        Button dy = new Button(this);
                        dy.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));

                        dy.setGravity(Gravity.CENTER);

                        dy.setId(i + 1);

                        dy.setPadding(0, 7, 0, 7);

                        dy.setText(suggestWd.getSearchWord());
                        dy.setTextSize(28);

                        dy.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                        dy.setBackgroundResource(R.drawable.sort_btn_bg);
                        dy.setTextColor(SearchActivity.this.getResources().getColor(R.color.white));

                        dy.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                et_input_search.setText(suggestWd.getSearchWord());
                                searchVideoByword();
                            }

                        });

                        linearlayout.addView(dy);

                    }
                }
            }
        }
    }

    /**
     * 创建热词
     * 
     * @param data
     * @param linearlayout
     */
    final void createHotWordBtn(ArrayList data, LinearLayout linearlayout, int min, int max) {
        // Follows the same range rules as the history builder, for hot-word strings, but sets the
        // panel visibility on every call.
        if (data != null && min >= 0 && max > 0 && max >= min) {
            search_relativelayout_word_history.setVisibility(View.VISIBLE);
            search_scrollview_associational_word.setVisibility(View.GONE);
            if (linearlayout != null) {

                linearlayout.removeAllViews();
                if (data != null && data.size() > 0) {
                    for (int i = min; i < max; i++) {
                        final String hotWord = (String) data.get(i);
                        Button dy = new Button(this);
                        dy.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));

                        dy.setGravity(Gravity.CENTER);

                        dy.setId(i + 1);

                        dy.setPadding(0, 7, 0, 7);

                        dy.setText(hotWord);
                        dy.setTextSize(28);

                        dy.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                        dy.setBackgroundResource(R.drawable.sort_btn_bg);
                        dy.setTextColor(SearchActivity.this.getResources().getColor(R.color.white));

                        dy.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                et_input_search.setText(hotWord);
                                searchVideoByword();
                            }

                        });

                        linearlayout.addView(dy);

                    }
                }
            }
        }
    }

    private void findView() {
        mInputMethodManager = (InputMethodManager) SearchActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        search_ll_associational_word = (LinearLayout) findViewById(R.id.search_ll_associational_word);
        search_edit_layout = (LinearLayout) findViewById(R.id.search_edit_layout);
        first_hot_container = (LinearLayout) findViewById(R.id.first_hot_container);
        second_hot_container = (LinearLayout) findViewById(R.id.second_hot_container);
        first_history_container = (LinearLayout) findViewById(R.id.first_history_container);
        second_history_container = (LinearLayout) findViewById(R.id.second_history_container);
        search_relativelayout_word_history = (LinearLayout) findViewById(R.id.search_relativelayout_word_history);
        search_scrollview_associational_word = (ScrollView) findViewById(R.id.search_scrollview_associational_word);
        et_input_search = (EditText) findViewById(R.id.et_input_search);
        et_input_search.addTextChangedListener(mSearchTextWatcher);
        et_input_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field restores hot words and history even if suggestions were
                // showing.
                if (!hasFocus) {
                    loadHotWordList();// 热门
                    loadHistoryWordList();// 历史
                }
            }
        });
        btn_search = (Button) findViewById(R.id.btn_search);

        btn_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only this button saves to history, and it saves the trimmed text before the
                // search runs.
                saveSearchWord(et_input_search.getText().toString().trim());
                searchVideoByword();

            }
        });
    }

    /**
     * 获得联想词
     */
    final void getSuggestWdList(String url_match) {
        try {

            // Keeps the raw text so the reply can be compared with the field later; only the
            // encoded copy goes into the URL.
            final String word = url_match;
            url_match = URLEncoder.encode(url_match, "UTF-8");

            // Fills the fixed hint URL with the encoded text, the HOT_NUM count and two fixed
            // parameters.
            String url = MessageFormat.format("http://m.search.example/search/tv/searchhint.action?v={0}&n={1}&iv={2}&fee={3}",
                    url_match, HOT_NUM, 3, 2);

            DataProvider dataProvider = DataProvider.getInstance();

            dataProvider.getData(url, new DataProvider.DataListener() {
                @Override
                public void onDataReady(DataProvider.DataHolder holder) {
                    received(SuggestWdResponse.parse((String) holder.mData));
                }

                @Override
                public void onNoData(int statusCode) {
                    receivedError(statusCode);
                }

                public void receivedError(Object arg0) {
                }

                public void received(Object arg0) {
                    // A reply is dropped unless the field still holds the text it was requested
                    // for; typing "ab" and then "abc" discards a late reply for "ab".
                    if (arg0 != null && arg0 instanceof SuggestWdResponse
                            && word.equals(et_input_search.getText().toString())) {
                        SuggestWdResponse suggestWdS = (SuggestWdResponse) arg0;
                        if (suggestWdS != null) {
                            ArrayList wordList = suggestWdS.getSuggestWdList();
                            // 创建词列表 表面
                            createAssociationalWordBtn(wordList);

                        }
                    }
                }
            }, 0);

        }

        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * historywords
     */
    private void loadHistoryWordList() {
        // Reads the top saved searches asynchronously; an empty list or a non-list result leaves
        // both history rows as they were.
        SearchHistoryAccess.getSearchHistoryTopList(new ObjectRevicedListener() {

            @Override
            public void onReceive(Object obj) {
                if (obj != null && obj instanceof ArrayList) {
                    ArrayList dataList = (ArrayList) obj;
                    if (!dataList.isEmpty()) {

                        // More than five entries are split into two rows: with 8 entries, indices
                        // 0 to 4 go to the first row and 5 to 7 to the second; with five or fewer,
                        // only the first row is rebuilt.
                        if (dataList.size() > 5) {
                            createAssociationalWordBtn(dataList, first_history_container, 0, 5);
                            createAssociationalWordBtn(dataList, second_history_container, 5,
                                    dataList.size());
                        } else {
                            createAssociationalWordBtn(dataList, first_history_container, 0,
                                    dataList.size());
                        }

                    }
                }
            }

            @Override
            public void onReceiveError(Object obj) {
            }

        });

    }

    /**
     * 联网获取 热词
     */
    private void loadHotWordList() {

        // Fills the URL template from URLFactory with HOT_NUM, the app version and two fixed
        // values, then fetches it through the shared DataProvider.
        String url = MessageFormat.format(URLFactory.VIDEO_HOT_KEY_URL, HOT_NUM,
                AppVersionHelper.getAppVersion(SearchActivity.this), 10, 1);

        DataProvider.getInstance().getData(url, new HotWordDataLinster(), 8);
    }

    private class HotWordDataLinster implements DataProvider.DataListener {

        @Override
        public void onDataReady(DataProvider.DataHolder holder) {
            // Hot words arrive in the holder's parsed field rather than in its raw data.
            received(holder.mSearchUtils);
        }

        @Override
        public void onNoData(int statusCode) {
            receivedError(statusCode);
        }

        public void receivedError(Object arg0) {
        }

        public void received(Object arg0) {

            if (arg0 != null && arg0 instanceof SearchHotKey) {
                SearchHotKey hotWord = (SearchHotKey) arg0;
                ArrayList wordList = hotWord.getHotNameArrayList();

                if (wordList != null) {

                    // Both rows are hidden first and then shown as needed: with 7 words the first
                    // row gets 5 and the second 2, and with 3 words only the first row is shown.
                    first_hot_container.setVisibility(View.GONE);
                    second_hot_container.setVisibility(View.GONE);

                    if (wordList.size() > 5) {
                        first_hot_container.setVisibility(View.VISIBLE);
                        createHotWordBtn(wordList, first_hot_container, 0, 5);
                        second_hot_container.setVisibility(View.VISIBLE);
                        createHotWordBtn(wordList, second_hot_container, 5, wordList.size());
                    } else {
                        first_hot_container.setVisibility(View.VISIBLE);
                        createHotWordBtn(wordList, first_hot_container, 0, wordList.size());
                    }

                }
            }

        }
    }

    /**
     * 保存历史纪录
     */
    final void saveSearchWord(final String word) {
        // Blank text is not saved; the entry is stamped with the current time in milliseconds as a
        // string and added or updated, and the result is ignored.
        if (word != null && !word.trim().equals("")) {
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.setSearchTime(System.currentTimeMillis() + "");
            searchHistory.setSearchWord(word);

            SearchHistoryAccess.addOrUpdateSearchHistory(searchHistory,
                    new ObjectRevicedListener() {

                        @Override
                        public void onReceive(Object obj) {

                        }

                        @Override
                        public void onReceiveError(Object obj) {

                        }

                    });
        }

    }

    /**
     * 查询
     */
    final void searchVideoByword() {
        // Hides the soft keyboard before validating, so it closes even when the query is rejected.
        mInputMethodManager.hideSoftInputFromWindow(et_input_search.getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
        // The trimmed field text is used for both the check and the extra; an invalid query shows
        // a toast and stays on this screen.
        if (checkInput(et_input_search.getText().toString().trim())) {

            Intent intent1 = new Intent();
            intent1.setClass(SearchActivity.this, SearchResultActivity.class);
            intent1.putExtra("keyWord", et_input_search.getText().toString().trim());
            startActivity(intent1);
        } else {
            Toast.makeText(this, getResources().getString(R.string.input_info), Toast.LENGTH_SHORT)
                    .show();
        }

    }
}
