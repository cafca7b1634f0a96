/*
 * Handles items from search by their cid. It picks which field to show as the title, which
 * activity to open for a click, and how to record the item in a greenDAO search-history table.
 * Both saveSearchHistory overloads upsert by album id. They look up an existing row with that id,
 * reuse its primary key and update it, or insert a new row if none exists. This keeps at most one
 * row per album id for rows written here.
 */
package com.cybenia.tv.vod.utils;

import android.content.Context;
import android.widget.TextView;

import com.cybenia.tv.vod.lib.db.greendao.DaoSessionInstance;
import com.cybenia.tv.vod.lib.db.greendao.SearchHistory;
import com.cybenia.tv.vod.lib.db.greendao.SearchHistoryDao;
import com.cybenia.tv.vod.lib.model.HotSearchNew;
import com.cybenia.tv.vod.lib.model.SearchResult;

/**
 * Helper class for search function
 */

public class SearchUtil {

    public static final int SEARCH_CID_PGCLIST = 33;
    public static final int SEARCH_CID_PRODUCER = 35;
    public static final int SEARCH_CID_ACTOR = 200;

    /**
     * Show TV's title on UI
     */
    public static void showSearchTitle(HotSearchNew.DataBean data, TextView title) {
        if (data == null || title == null)
            return;
        // cid 200 shows getN, cid 35 shows getTitle, and every other cid shows getT. That includes
        // 33, which has its own branch in jumpSearch.
        if (data.getCid() == SEARCH_CID_ACTOR) {
            title.setText(data.getN());
        } else if (data.getCid() == SEARCH_CID_PRODUCER) {
            title.setText(data.getTitle());
        } else {
            title.setText(data.getT());
        }
    }

    /**
     * Search by different condition
     */
    public static void jumpSearch(Context context, HotSearchNew.DataBean data) {
        if (data == null || context == null)
            return;
        // Integer.parseInt throws for a null or non-numeric pgcUserId. The catch below swallows
        // it, so no activity opens in that case.
        try {
            if (data.getCid() == SEARCH_CID_ACTOR) {
                ActivityLauncher.startActorListActivity(context, data.getId(), data.getN());
            } else if (data.getCid() == SEARCH_CID_PRODUCER) {
                ActivityLauncher.startProducerActivity(context, Integer.parseInt(data.getPgcUserId()));
            } else if (data.getCid() == SEARCH_CID_PGCLIST) {
                ActivityLauncher.startProducerActivity(context, Integer.parseInt(data.getPgcUserId()), data.getAid());
            } else {
                // Any cid other than 200, 35 or 33 opens the video detail page for the item's aid.
                ActivityLauncher.startVideoDetailActivity(context, data.getAid(), 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveSearchHistory(Context context, HotSearchNew.DataBean data) {
        if (context == null || data == null)
            return;
        SearchHistoryDao searchHistoryDao = DaoSessionInstance.getDaoSession(context).getSearchHistoryDao();
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.setAlbumId(data.getAid());
        searchHistory.setCid((long)data.getCid());
        searchHistory.setAlbumTitle(data.getT());
        searchHistory.setPic_480_660(data.getHorBigPic());
        searchHistory.setPic_640_480(data.getPic());
        // The cast keeps only the low 32 bits of the current time in milliseconds. The stored
        // value is time-based rather than a count, and it can be negative.
        searchHistory.setClickCount((int)System.currentTimeMillis());
        searchHistory.setTvType(0);
        // greenDAO's unique() returns null when no row matches and throws when more than one does.
        // The upsert below is what keeps it to at most one.
        SearchHistory currentHistory = searchHistoryDao.queryBuilder().where(SearchHistoryDao.Properties.AlbumId.eq(data.getAid())).unique();
        if (currentHistory != null) {
            // Reusing the existing key makes update overwrite every field of that row with the new
            // object's values.
            searchHistory.setId(currentHistory.getId());
            searchHistoryDao.update(searchHistory);
        } else {
            searchHistoryDao.insert(searchHistory);
        }
    }

    public static void saveSearchHistory(Context context, SearchResult.DataBean.ItemsBean data) {
        if (context == null || data == null)
            return;
        SearchHistoryDao searchHistoryDao = DaoSessionInstance.getDaoSession(context).getSearchHistoryDao();
        SearchHistory searchHistory = new SearchHistory();
        // This overload sets no cid, unlike the HotSearchNew overload.
        searchHistory.setAlbumId(data.getId());
        searchHistory.setAlbumTitle(data.getTitle());
        searchHistory.setPic_480_660(data.getPic_480_660());
        searchHistory.setPic_640_480(data.getBig_pic());
        // tvType becomes 0 only when the data type is exactly "album". Any other type string gives
        // 2.
        if (!data.getDataType().equals("album")) {
            searchHistory.setTvType(2);
        }
        else {
            searchHistory.setTvType(0);
        }
        searchHistory.setClickCount((int)System.currentTimeMillis());
        SearchHistory currentHistory = searchHistoryDao.queryBuilder().where(SearchHistoryDao.Properties.AlbumId.eq(data.getId())).unique();
        if (currentHistory != null) {
            searchHistory.setId(currentHistory.getId());
            searchHistoryDao.update(searchHistory);
        } else {
            searchHistoryDao.insert(searchHistory);
        }
    }

    /**
     * Returns true for exactly six cid values: 100, 101, 106, 107, 115 and 121. Any other value
     * gives false.
     */
    public static boolean isVRS(int cid) {
        if (cid == 100 || cid == 101 || cid == 106 || cid == 115 || cid == 107 || cid == 121) {
            return true;
        }
        return false;
    }
}
