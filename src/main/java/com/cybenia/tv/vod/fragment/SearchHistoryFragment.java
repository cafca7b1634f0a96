/*
 * Loads every saved search from the SearchHistory table on each resume, ordered by click count
 * with the highest first, and shows it in a horizontal RecyclerView. onCreateView builds the list
 * and its adapter once. onResume replaces the adapter's list and hides both the title and the list
 * when there is nothing to show.
 */
package com.cybenia.tv.vod.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.SearchHistoryAdapter;
import com.cybenia.tv.vod.lib.base.BaseFragment;
import com.cybenia.tv.vod.lib.db.greendao.DaoSessionInstance;
import com.cybenia.tv.vod.lib.db.greendao.SearchHistory;
import com.cybenia.tv.vod.lib.db.greendao.SearchHistoryDao;
import com.cybenia.tv.vod.view.BaseItemDecoration;

import java.util.List;

/**
 * Search history row of the older search screen: the most clicked entries, newest click first,
 * under a title that shows only when there is history.
 */
public class SearchHistoryFragment extends BaseFragment {

    private TextView mSearchHistoryTip;
    private RecyclerView mRecyclerView;
    private SearchHistoryAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_history, container, false);
        mSearchHistoryTip = (TextView) view.findViewById(R.id.search_history_tip);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.search_history_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Spaces items by the x32 dimension.
        mRecyclerView.addItemDecoration(new BaseItemDecoration(getResources().getDimensionPixelSize(R.dimen.x32)));
        // Lets an item take focus before the RecyclerView itself does.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mAdapter = new SearchHistoryAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SearchHistoryDao searchHistoryDao = DaoSessionInstance.getDaoSession(getContext()).getSearchHistoryDao();
        // No limit is applied, so every stored row is loaded.
        List<SearchHistory> list = searchHistoryDao.queryBuilder()
                .orderDesc(SearchHistoryDao.Properties.ClickCount)
                .list();
        mAdapter.setList(list);
        // A null or empty result hides both the title and the list; the adapter is given the list
        // either way.
        boolean hasHistory = list != null && list.size() > 0;
        mSearchHistoryTip.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns null before onCreateView has run.
     */
    public TextView getSearchHistoryTip() {
        return mSearchHistoryTip;
    }
}
