/*
 * Drives the search-results grid of albums, four columns wide, on top of BaseSearchAdapter.
 * Binding picks a poster URL, parses the fee for the corner badge, and sets the title. An item
 * click turns the album into a SearchHistory record and, for certain type, fee and category
 * combinations, updates or inserts it in the greenDAO store by album id. It then opens the album
 * detail page and logs a click event. setTotal keeps the base count matched to the list after
 * construction and after each setAlbumList. A key listener stops DPAD down on the bottom row and
 * DPAD right on the last item.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.db.greendao.DaoSessionInstance;
import com.cybenia.tv.vod.lib.db.greendao.SearchHistory;
import com.cybenia.tv.vod.lib.db.greendao.SearchHistoryDao;
import com.cybenia.tv.vod.lib.model.SearchAlbum;

import java.util.ArrayList;
import java.util.List;

/**
 * 有结果搜索视频列表的适配器
 */
public class SearchAlbumAdapter extends BaseSearchAdapter {
    private static final String TAG = SearchAlbumAdapter.class.getSimpleName();

    /**
     * The grid's column count, used by the key listener to find the bottom row.
     */
    private static final int COLUMN_COUNT = 4;

    /**
     * Starts empty so a null constructor argument still leaves a usable list. A non-null argument
     * is kept by reference, and setAlbumList later clears and refills that same object.
     */
    private List<SearchAlbum.SearchAlbumData.SearchAlbumItem> mAlbumList = new ArrayList<>();
    private DisplayImageOptions mDisplayOption;
    private SearchHistoryDao mSearchHistoryDao;



    public SearchAlbumAdapter(Context context, List<SearchAlbum.SearchAlbumData.SearchAlbumItem> list) {
        super(context);
        if (list != null) {
            mAlbumList = list;
        }
        setTotal();
        this.mDisplayOption = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.vertical_default_big_poster)
                .showImageOnFail(R.drawable.vertical_default_big_poster)
                .showImageOnLoading(R.drawable.vertical_default_big_poster)
                .build();

        mSearchHistoryDao = DaoSessionInstance.getDaoSession(context).getSearchHistoryDao();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base call runs first, and the new holder wraps the inherited mView and is also
        // stored in the inherited mViewHodler.
        super.onCreateViewHolder(parent, viewType);
        mViewHodler = new SearchAlbumViewHolder(mView);
        return mViewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchAlbumViewHolder viewHodler = (SearchAlbumViewHolder) holder;

        if (mAlbumList != null && mAlbumList.size() > 0) {
            SearchAlbum.SearchAlbumData.SearchAlbumItem item = mAlbumList.get(position);
            String picUrl = item.getPic_480_660();
            if (picUrl != null && !picUrl.equals("")) {
                // The 480x660 poster is used only when its URL ends in .jpg or .png; otherwise the
                // 640x480 URL is passed, and an empty one falls back to the empty-URI placeholder.
                if (picUrl.endsWith(".jpg") || picUrl.endsWith(".png")) {
                    ImageLoader.getInstance().displayImage(picUrl, viewHodler.imageView, mDisplayOption);
                } else {
                    ImageLoader.getInstance().displayImage(item.getPic_640_480(), viewHodler.imageView, mDisplayOption);
                }
            } else {
                viewHodler.imageView.setImageResource(R.drawable.vertical_default_big_poster);
            }

            Integer ottFee = null;
            // Integer.valueOf throws NumberFormatException for null or non-numeric text, so such
            // fees count as 0, meaning free.
            try {
                ottFee = Integer.valueOf(item.getOttFee());
            } catch (NumberFormatException e) {
                ottFee = Integer.valueOf(0);
            }
            int ottFeeInt = 0;//0--不收费  >0--收费
            if (ottFee != null) {
                ottFeeInt = ottFee.intValue();
            }
            // The category id is cast from long to int for the badge call.
            viewHodler.imageView.setCornerType(item.getTvIsFee(), ottFeeInt, (int) item.getCId(), item.getTvType());
            viewHodler.imageView.setCornerHeightRes(R.dimen.y33);
            viewHodler.textView.setText(item.getAlbumTitle());
        }

    }

    @Override
    protected void setItemClick(int position) {
        if (mAlbumList != null && mAlbumList.size() > 0) {
            SearchAlbum.SearchAlbumData.SearchAlbumItem item = mAlbumList.get(position);
            int aid = item.getAlbumId();
            String albumTitle = item.getAlbumTitle();
            long cid = item.getCId();
            String pic_480_660 = item.getPic_480_660();
            String pic_640_480 = item.getPic_640_480();
            long playCount = item.getPlayCount();
            long playOrder = item.getPlayOrder();
            long playTimeSecond = item.getPlayTimeSecond();
            String showDate = item.getShowDate();
            long totalEpisode = item.getTotalEpisode();
            int tvIsFee = item.getTvIsFee();
            String ottFee = item.getOttFee();//0--不收费 >0--收费

            Integer ottFeeInt = null;
            try {
                ottFeeInt = Integer.valueOf(ottFee);
            } catch (NumberFormatException e) {
                ottFeeInt = Integer.valueOf(0);
            }
            int ottFeeype = 0;
            if (ottFeeInt != null) {
                ottFeeype = ottFeeInt.intValue();
            }

            String cornerType = item.getCornerType();
            int tvType = item.getTvType();

            SearchHistory history = new SearchHistory();
            history.setAlbumId(aid);
            history.setAlbumTitle(albumTitle);
            history.setCid(cid);
            history.setPic_480_660(pic_480_660);
            history.setPic_640_480(pic_640_480);
            history.setPlayCount(playCount);
            history.setPlayOrder(playOrder);
            history.setPlayTimeSecond(playTimeSecond);
            history.setShowDate(showDate);
            history.setTotalEpisode(totalEpisode);
            history.setTvIsFee(tvIsFee);
            history.setOttFee(ottFeeInt);
            int coner = 0;
            try {
                coner = Integer.valueOf(cornerType);
            } catch (NumberFormatException e) {
                coner = 0;
            }
            history.setCornerType(coner);
            history.setTvType(tvType);
            // The click count holds the current time in milliseconds truncated to an int by the
            // cast, not a running tally.
            history.setClickCount((int) (System.currentTimeMillis()));

            // History is saved only when tvType is outside the listed set and the album is paid
            // (tvIsFee > 0 or ottFee > 0) or its cid is one of the listed ids. For example, tvType
            // 1 with cid 100 and no fee is saved, while any item with tvType 2 never is.
            if (tvType != 2 && tvType != 3 && tvType != 4 && tvType != 5 && tvType != 6 && tvType != 34 && tvType != 37) {
                if (tvIsFee > 0 || ottFeeype > 0 || cid == 100 || cid == 101 || cid == 106 || cid == 107 || cid == 115
                        || cid == 10001) {
                    // An existing row for the same album has its id copied across so update
                    // overwrites it, keeping one record per album id.
                    SearchHistory shis = mSearchHistoryDao.queryBuilder().where(SearchHistoryDao.Properties.AlbumId.eq(aid)).unique();
                    if (shis != null) {
                        history.setId(shis.getId());
                        mSearchHistoryDao.update(history);
                    } else {
                        mSearchHistoryDao.insert(history);
                    }
                }
            }

            // The detail page opens whether or not history was written.
            enterVideoDetailPage(aid);

            RequestManager.getInstance().onEvent("5_search", "5_search_result_vrs_item_click", aid + "", null, null, null, null);
        }

    }

    /**
     * Replaces the contents in place and refreshes the count and every row.
     */
    public void setAlbumList(List<SearchAlbum.SearchAlbumData.SearchAlbumItem> list) {
        if (mAlbumList == null) {
            mAlbumList = new ArrayList<SearchAlbum.SearchAlbumData.SearchAlbumItem>();
        } else {
            mAlbumList.clear();
        }

        if (list != null) {
            mAlbumList.addAll(list);
        }
        setTotal();
        notifyDataSetChanged();
    }

    /**
     * Pushes the list size to the base count, with 0 for an empty list.
     */
    private void setTotal(){
        if (mAlbumList != null && mAlbumList.size() > 0) {
            setCount(mAlbumList.size());
        } else {
            setCount(0);
        }
    }

    private class SearchAlbumViewHolder extends BaseSearchViewHolder {

        public SearchAlbumViewHolder(View itemView) {
            super(itemView);
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    int position = getAdapterPosition();
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (mAlbumList != null && mAlbumList.size() > 0) {
                            // cc is the number of items on the last, partly filled row. With 10
                            // items cc is 2, so positions 8 and 9 consume DPAD down. With 12 items
                            // cc is 0, so positions 8 to 11 do.
                            int cc = mAlbumList.size() % COLUMN_COUNT;
                            if (cc == 0) {
                                if (position >= mAlbumList.size() - COLUMN_COUNT) {
                                    return true;
                                }
                            } else {
                                if (position >= mAlbumList.size() - cc) {
                                    return true;
                                }
                            }
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // DPAD right on the final item is consumed, so focus cannot leave the grid
                        // past the end.
                        if (mAlbumList != null && position == mAlbumList.size() - 1) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

}
