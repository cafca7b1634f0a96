/*
 * Producer page driven by ListProducerPresenterImpl, with a header, an album list on the left and
 * a four-column video grid. reloadActorRelativeDate starts the load for the current producer. The
 * header is filled through the setProducer methods, the album list through showAlbumList, and
 * video pages arrive through add. Picking another album calls refreshRightVideoList, which asks
 * for that album's first page. A move to the next row is held in mPendingFocusPos until the grid
 * stops scrolling, and onNewIntent reuses the activity for another producer.
 */
package com.cybenia.tv.vod.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.ListProducerAdapter;
import com.cybenia.tv.vod.adapter.ListProducerSubAdapter;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.model.ProducerIntro;
import com.cybenia.tv.vod.lib.model.ProducerVideoList;
import com.cybenia.tv.vod.presenter.ListProducerPresenterImpl;
import com.cybenia.tv.vod.utils.FormatUtils;
import com.cybenia.tv.vod.view.CustomGridLayoutManager;
import com.cybenia.tv.vod.view.CustomLinearLayoutManager;
import com.cybenia.tv.vod.view.CustomLinearRecyclerView;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.ListProducerView;

import java.util.List;

/**
 * A producer's (PGC publisher's) page: the producer's header, the producer's albums on the left and
 * the videos of the chosen album in a four-column grid.
 */
public class ProducerActivity extends BaseActivity implements ListProducerView, ListProducerAdapter.FocusController {

    /**
     * Four videos per row, so the two-row page-ahead threshold is eight videos.
     */
    private static final int SPAN_COUNT = 4;

    private View mParentView;
    private View mErrorView;
    private LoadingView mLoadingView;
    private LoadingView mListLoadingView;
    private View mListErrorView;
    private FocusBorderView mFocusBorderView;
    private SimpleDraweeView mIconView;
    private TextView mNameView;
    private TextView mFanCountView;
    private TextView mPlayCountView;
    private TextView mIntroView;
    private TextView mCountView;
    private CustomLinearRecyclerView mAlbumListView;
    private RecyclerView mVideoListView;
    private CustomGridLayoutManager mVideoLayoutManager;

    private ListProducerSubAdapter mAlbumAdapter;
    private ListProducerAdapter mVideoAdapter;
    private ListProducerPresenterImpl mPresenter;

    /**
     * Null until showAlbumList runs and again after onNewIntent; refreshRightVideoList does
     * nothing while it is null.
     */
    private List<ProducerIntro.DataEntity.AlbumsEntity> mAlbumList;
    private int mProducerId;
    /**
     * Playlist id named by the launcher, or 0 when the extra is absent.
     */
    private int mSubId;
    /**
     * Index in mAlbumList of the album whose videos are shown.
     */
    private int mAlbumPos;
    private int mCount;
    private boolean isEnableScrollListener;
    /**
     * Adapter position to focus when the grid next goes idle; -1 means nothing is pending.
     */
    private int mPendingFocusPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_producer);
        // Missing extras become 0.
        mProducerId = getIntent().getIntExtra("producer_id", 0);
        mSubId = getIntent().getIntExtra("producer_sub_id", 0);
        initView();
        mPresenter = new ListProducerPresenterImpl(mProducerId);
        mPresenter.setView(this);
        // Starts the first load for this producer.
        mPresenter.reloadActorRelativeDate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new producer instead of the one the
        // activity was created with.
        setIntent(intent);
        mProducerId = intent.getIntExtra("producer_id", 0);
        mSubId = intent.getIntExtra("producer_sub_id", 0);
        // Album state and the video grid are reset before reloading, so the previous producer's
        // albums and videos cannot be picked while the new ones load.
        mAlbumList = null;
        mAlbumPos = 0;
        mVideoAdapter.setActorId(mProducerId);
        mVideoAdapter.setSelctedPos(0);
        mVideoAdapter.clear();
        mPresenter.setActorId(mProducerId);
        mPresenter.reloadActorRelativeDate();
    }

    private void initView() {
        mParentView = findViewById(R.id.parent);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mErrorView = findViewById(R.id.err_view);
        mListLoadingView = (LoadingView) findViewById(R.id.layout_child_loading_view);
        mListErrorView = findViewById(R.id.layout_child_error_view);
        mFocusBorderView = (FocusBorderView) findViewById(R.id.focus_border_view);
        mIconView = (SimpleDraweeView) findViewById(R.id.producer_icon);
        mNameView = (TextView) findViewById(R.id.producer_name);
        mFanCountView = (TextView) findViewById(R.id.producer_fan_count);
        mPlayCountView = (TextView) findViewById(R.id.producer_play_count);
        mIntroView = (TextView) findViewById(R.id.producer_intro);
        mCountView = (TextView) findViewById(R.id.producer_video_count);
        mAlbumListView = (CustomLinearRecyclerView) findViewById(R.id.menu_list);
        mVideoListView = (RecyclerView) findViewById(R.id.list);

        CustomLinearLayoutManager albumLayoutManager = new CustomLinearLayoutManager(this);
        albumLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Passes y80 as both custom padding values of the album list.
        albumLayoutManager.setCustomPadding(getResources().getDimensionPixelSize(R.dimen.y80),
                getResources().getDimensionPixelSize(R.dimen.y80));
        mAlbumListView.setLayoutManager(albumLayoutManager);
        mAlbumAdapter = new ListProducerSubAdapter(this, mAlbumListView);
        mAlbumAdapter.setFocusBorderView(mFocusBorderView);
        mAlbumAdapter.setView(this);
        mAlbumListView.setAdapter(mAlbumAdapter);

        mVideoLayoutManager = new CustomGridLayoutManager(this, SPAN_COUNT);
        mVideoListView.setLayoutManager(mVideoLayoutManager);
        mVideoListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mVideoListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each video gets an x20 gap on its right and a y20 gap below.
                outRect.right = getResources().getDimensionPixelSize(R.dimen.x20);
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.y20);
            }
        });
        mVideoAdapter = new ListProducerAdapter(mProducerId, this, mVideoListView);
        mVideoAdapter.setFocusBorderView(mFocusBorderView);
        mVideoAdapter.setFocusController(this);
        mVideoListView.setAdapter(mVideoAdapter);
        mVideoListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for once the last visible video is within two rows of the end.
                if (isEnableScrollListener
                        && mVideoLayoutManager.findLastVisibleItemPosition() + 2 * SPAN_COUNT >= mVideoAdapter.getItemCount()) {
                    // For example, with 20 videos loaded the request goes out once index 12 is the
                    // last visible, since 12 + 8 = 20. The flag stays on until showListLoading or
                    // disableLastItemViewListener clears it.
                    mPresenter.onLastItemViewed();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A pending position is cleared before it is looked up, so it is tried only once;
                // if that row is still not laid out, the code falls through to the border update.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mPendingFocusPos >= 0) {
                    RecyclerView.ViewHolder holder = mVideoListView.findViewHolderForAdapterPosition(mPendingFocusPos);
                    mPendingFocusPos = -1;
                    if (holder != null) {
                        holder.itemView.requestFocus();
                        return;
                    }
                }
                // After a scroll stops, the border is moved onto the focused child, which may have
                // moved on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mVideoListView.getFocusedChild() != null) {
                    mFocusBorderView.setFocusView(mVideoListView.getFocusedChild());
                }
            }
        });
    }

    @Override
    public void add(List<ProducerVideoList.DataEntity.ResultEntity.VideoDetails> videos) {
        mVideoAdapter.add(videos);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mVideoAdapter;
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mParentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mParentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showListLoading() {
        // Paging stops, and the old album's videos and count text are removed while the next album
        // loads.
        disableLastItemViewListener();
        mVideoAdapter.clear();
        mListErrorView.setVisibility(View.GONE);
        mListLoadingView.setVisibility(View.VISIBLE);
        mCountView.setText("");
    }

    @Override
    public void hideListLoading() {
        mListLoadingView.setVisibility(View.GONE);
        mListErrorView.setVisibility(View.GONE);
        mVideoListView.setVisibility(View.VISIBLE);
        // Paging starts again only after a list load finishes.
        activateLastItemViewListener();
    }

    /**
     * Shown only while the list is empty; a failed further page keeps the videos already shown.
     */
    @Override
    public void onListError() {
        mListLoadingView.setVisibility(View.GONE);
        if (mVideoAdapter.getItemCount() == 0) {
            mVideoListView.setVisibility(View.INVISIBLE);
            mListErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSideListError() {
        // A failure of the header or album data replaces the whole page with the error view.
        mLoadingView.setVisibility(View.GONE);
        mParentView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void activateLastItemViewListener() {
        isEnableScrollListener = true;
    }

    @Override
    public void disableLastItemViewListener() {
        isEnableScrollListener = false;
    }

    @Override
    public void setCount(int count) {
        // Kept so that updateCountText can show the position out of the total.
        mCount = count;
        mCountView.setText(getString(R.string.producer_video_count, count));
    }

    @Override
    public void updateCountText(int pos) {
        // pos is zero-based, so focusing index 4 out of 30 videos shows 5/30.
        mCountView.setText((pos + 1) + "/" + mCount);
    }

    @Override
    public void setProducerIcon(String url) {
        mIconView.setImageURI(url);
    }

    @Override
    public void setProducerName(String name) {
        mNameView.setText(name);
    }

    @Override
    public void setProducerFanCount(long fanCount) {
        mFanCountView.setText(getString(R.string.producer_fan_count, FormatUtils.formatCount(fanCount)));
    }

    @Override
    public void setProducerPlayCount(long playCount) {
        mPlayCountView.setText(getString(R.string.producer_play_count, FormatUtils.formatCount(playCount)));
    }

    @Override
    public void setProducerIntro(String intro) {
        mIntroView.setText(intro);
    }

    /**
     * The presenter has already asked for the first album's videos; an album named by the launcher
     * (producer_sub_id) is chosen instead when the producer has it.
     */
    @Override
    public void showAlbumList(List<ProducerIntro.DataEntity.AlbumsEntity> albumList) {
        mAlbumList = albumList;
        mAlbumPos = 0;
        mAlbumAdapter.setDataSource(albumList);
        mAlbumAdapter.setIsFirst(true);
        // A match at index 0 changes nothing, null entries are passed over, and the loop stops at
        // the first match.
        for (int i = 0; i < albumList.size(); i++) {
            if (albumList.get(i) != null && albumList.get(i).playlistid == mSubId && i != 0) {
                mAlbumPos = i;
                mAlbumAdapter.setSelectedPos(mSubId);
                mPresenter.searchForProducerFirstVideo(mSubId);
                break;
            }
        }
        mAlbumAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshRightVideoList(int pos, int childIndex) {
        // Ignored before the albums arrive, for an index outside the list and for the album
        // already shown, so choosing that album again does not reload it.
        if (mAlbumList == null || pos < 0 || pos >= mAlbumList.size() || pos == mAlbumPos) {
            return;
        }
        mAlbumPos = pos;
        // The new album's videos start with the first one selected.
        mVideoAdapter.setSelctedPos(0);
        mPresenter.searchForProducerFirstVideo(mAlbumList.get(pos).playlistid);
    }

    /**
     * The grid scrolls to lay out the next row; that row's first video takes focus when it stops.
     */
    @Override
    public void onNextFocusView(boolean upDown) {
        View focused = mVideoListView.getFocusedChild();
        // The pending position is one past the focused video: with four columns, focus on position
        // 7 (end of the second row) sets 8, the start of the third row. With no focused child it
        // stays -1 and nothing is pending.
        mPendingFocusPos = focused == null ? -1 : mVideoListView.getChildAdapterPosition(focused) + 1;
    }
}
