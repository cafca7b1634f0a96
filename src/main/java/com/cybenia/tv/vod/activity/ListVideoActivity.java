/*
 * Shows a horizontal, focus-driven list of albums for one label, with the focused album's details
 * and a dimmed background image. onCreate reads the label id and flag from the intent, then builds
 * the recycler view, its adapter and the presenter from them. The presenter pushes data back
 * through the ListVideoView methods: list items, titles, details, total count, the continuous-play
 * flag and the loading or error state. When the adapter reports a selection change,
 * onSelectedChanged updates the index text and passes the focused position to the presenter.
 * onNewIntent clears the current list and reloads with the new label in the same activity.
 */
package com.cybenia.tv.vod.activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.ListVideoAdapter;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.presenter.ListVideoPresenterImpl;
import com.cybenia.tv.vod.view.BaseItemDecoration;
import com.cybenia.tv.vod.view.CustomLinearLayoutManager;
import com.cybenia.tv.vod.view.CustomLinearRecyclerView;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.ListVideoView;

import java.util.List;

/**
 * Serves both as the presenter's view and as the adapter's selection callback, so data comes in
 * from the presenter and focus changes go back out to it.
 */
public class ListVideoActivity extends BaseActivity implements ListVideoView,
        ListVideoAdapter.TagListSelectedChangeCallback {
    private static final String TAG = "ListVideoActivity";
    private TextView mTitleView;
    private TextView mIndexView;
    private TextView mCountView;
    private TextView mSubTitleView;
    private TextView mCategoryView;
    private TextView mVideoScoreView;
    private TextView mVideoTitleView;
    private TextView mVideoSubTitleView;
    private TextView mVideoDetailsView;
    private ImageView mVideoScoreIcon;
    private CustomLinearRecyclerView mRecyclerView;
    private CustomLinearLayoutManager mLayoutManager;
    private ListVideoAdapter mListVideoAdapter;
    private ListVideoPresenterImpl mListPresenter;
    private FocusBorderView mFocusBorderView;
    private SimpleDraweeView mBgView;
    private ImageView mContinuePlayButton;

    /**
     * Label id from the "label_id" extra; when the extra is absent it falls back to
     * Integer.MAX_VALUE, widened to long.
     */
    private long mLabel;
    /**
     * Flag from the "label_normal" extra, true when absent; it is passed to the presenter together
     * with the label.
     */
    private boolean mNormal;
    /**
     * Total item count set by the presenter through setCount; while it is 0 or less the index and
     * count texts stay invisible.
     */
    private int mListCount = 0;

    private LoadingView mLoadingView;
    private View mErrorView;
    private View mParentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initView();
        // Starts in the loading state, with the error view and content hidden, until the presenter
        // calls hideLoading or onError.
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mParentView.setVisibility(View.GONE);
        mLabel = getIntent().getLongExtra("label_id", Integer.MAX_VALUE);
        mNormal = getIntent().getBooleanExtra("label_normal", true);
        // Must run after the extras are read, because the adapter and presenter are built with
        // mLabel and mNormal.
        initializeCollectionView();
        RequestManager.getInstance().onTagVideoListExposureEvent(mLabel);
    }

    private void initView() {
        mParentView = findViewById(R.id.parent);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mErrorView = findViewById(R.id.err_view);
        mBgView = (SimpleDraweeView) findViewById(R.id.fragment_bg);

        mFocusBorderView = (FocusBorderView) findViewById(R.id.fragment_item_focus);
        mTitleView = (TextView) findViewById(R.id.title);
        mIndexView = (TextView) findViewById(R.id.list_index);
        mCountView = (TextView) findViewById(R.id.list_count);
        mSubTitleView = (TextView) findViewById(R.id.sub_title);
        mCategoryView = (TextView) findViewById(R.id.catgory);
        mVideoScoreView = (TextView) findViewById(R.id.score);
        mVideoScoreIcon = (ImageView) findViewById(R.id.doubangIV);
        mVideoTitleView = (TextView) findViewById(R.id.album_title);
        mVideoSubTitleView = (TextView) findViewById(R.id.album_director);
        mVideoDetailsView = (TextView) findViewById(R.id.album_details);
        mRecyclerView = (CustomLinearRecyclerView) findViewById(R.id.list);
        mContinuePlayButton = (ImageView) findViewById(R.id.continue_play);

        // FOCUS_AFTER_DESCENDANTS lets the item views take focus first, so the recycler view only
        // takes it when no child does.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mRecyclerView.addItemDecoration(new BaseItemDecoration(getResources()
                .getDimensionPixelSize(R.dimen.x15)));
        // Swap the focused child with its next sibling in drawing order so the focused item is drawn on top
        mRecyclerView.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int childCount, int i) {
                int indexOfFocusedChild = mRecyclerView.indexOfChild(mRecyclerView.getFocusedChild());
                // Example: with 5 children and child 2 focused, i=2 returns 3 and i=3 returns 2,
                // so the order is 0,1,3,2,4. If the focused child is last, or none is found (-1),
                // the order is left as it is, since the last child is already drawn last.
                if (indexOfFocusedChild >= 0 && indexOfFocusedChild < childCount - 1) {
                    if (indexOfFocusedChild == i) {
                        return i + 1;
                    } else if (i == indexOfFocusedChild + 1) {
                        return i - 1;
                    }
                }
                return i;
            }
        });
    }

    private void initializeCollectionView() {
        mLayoutManager = new CustomLinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLayoutManager.setCustomPadding(getResources().getDimensionPixelSize(R.dimen.x112),
                getResources().getDimensionPixelSize(R.dimen.x70));
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the recycler view and the label, and it also receives the focus border
        // so it can move it over the item in focus.
        mListVideoAdapter = new ListVideoAdapter(mRecyclerView, mLabel);
        mListVideoAdapter.setTagListSelectedChangeCallback(this);
        mListVideoAdapter.setFocusBorderView(mFocusBorderView);
        mRecyclerView.setAdapter(mListVideoAdapter);
        // The view is attached before onViewResumed, so any callback the presenter makes from that
        // call reaches this activity.
        mListPresenter = new ListVideoPresenterImpl(mLabel, mNormal);
        mListPresenter.setView(this);
        mListPresenter.onViewResumed();
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, the focus border is placed over the selected item's view
                // again. If that position has no laid-out holder, vh is null and the border stays
                // where it was.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(mListVideoAdapter.getSelctedPos());
                    if (vh != null && vh.itemView != null) {
                        mFocusBorderView.setFocusView(vh.itemView);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent calls below read the new extras instead of the ones from
        // creation.
        setIntent(intent);
        showLoading();
        mListCount = 0;
        // Clearing the adapter is required because add(List) only fills an empty adapter; without
        // it the new label's list would be ignored.
        mListVideoAdapter.clear();
        mIndexView.setText("");
        mCountView.setText("");
        mLabel = getIntent().getLongExtra("label_id", Integer.MAX_VALUE);
        mNormal = getIntent().getBooleanExtra("label_normal", true);
        mListPresenter.setLabelId(mLabel, mNormal);
        mListVideoAdapter.updateLabel(mLabel);
        // Selection goes back to the first item, so the old position is not carried over to the
        // new list.
        mListVideoAdapter.resetSelctedPos(0);
        mListPresenter.onViewResumed();
        // The exposure event is logged for each label shown, both on creation and here.
        RequestManager.getInstance().onTagVideoListExposureEvent(mLabel);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void add(ListAlbumModel model) {
        mListVideoAdapter.add(model);
    }

    @Override
    public void add(List<ListAlbumModel> videos) {
        // A batch only fills an empty adapter, and a batch that arrives while items are present is
        // ignored. The recycler view is hidden when the filled adapter is still empty, for example
        // after an empty list.
        if (mListVideoAdapter.getItemCount() == 0) {
            mListVideoAdapter.add(videos);
            if (mListVideoAdapter.getItemCount() == 0) {
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mParentView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mParentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        mLoadingView.setVisibility(View.GONE);
        mParentView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListTitle(String title) {
        // A null or empty title clears the text, so an earlier label's title does not remain.
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        } else {
            mTitleView.setText("");
        }
    }

    @Override
    public void setListSubTitle(String subTitle) {
        if (!TextUtils.isEmpty(subTitle)) {
            mSubTitleView.setText(subTitle);
        } else {
            mSubTitleView.setText("");
        }
    }

    @Override
    public void setListCategory(String category) {
        if (!TextUtils.isEmpty(category)) {
            mCategoryView.setText(category);
        } else {
            mCategoryView.setText("");
        }
    }

    @Override
    public void setBackground(String url) {
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable ImageInfo imageInfo,
                    @Nullable Animatable anim) {
                // A load with no image info leaves the background at full opacity, while a loaded
                // image is shown at 30 percent opacity.
                if (imageInfo == null) {
                    mBgView.setAlpha(1.0f);
                    return;
                }
                mBgView.setAlpha(0.3f);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A failed load also restores full opacity, so a dim from an earlier image is
                // undone.
                mBgView.setAlpha(1.0f);
            }
        };
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setOldController(mBgView.getController())
                .setControllerListener(controllerListener)
                .build();
        mBgView.setController(controller);
    }

    @Override
    public void setVideoDetails(String comments, String title, String subTitle, String details, String scoreSource, String score, String doubanScore) {
        // The comments text goes into the list subtitle line, so each selection can replace the
        // subtitle.
        setListSubTitle(comments);
        if (!TextUtils.isEmpty(title)) {
            mVideoTitleView.setText(title);
        } else {
            mVideoTitleView.setText("");
        }
        if (!TextUtils.isEmpty(subTitle)) {
            mVideoSubTitleView.setText(subTitle);
        } else {
            mVideoSubTitleView.setText("");
        }
        if (!TextUtils.isEmpty(details)) {
            mVideoDetailsView.setText(details);
        } else {
            mVideoDetailsView.setText("");
        }
        // A scoreSource of exactly "1" hides the score icon and shows score. Any other value,
        // including null or empty, shows the icon and doubanScore.
        if (!TextUtils.isEmpty(scoreSource) && scoreSource.equals("1")) {
            mVideoScoreIcon.setVisibility(View.INVISIBLE);
            mVideoScoreView.setText(String.valueOf(score));
        } else {
            mVideoScoreIcon.setVisibility(View.VISIBLE);
            mVideoScoreView.setText(doubanScore);
        }
    }

    @Override
    public ListVideoAdapter getAdapter() {
        return mListVideoAdapter;
    }

    @Override
    public int getSelectedPos() {
        return mListVideoAdapter.getSelctedPos();
    }

    @Override
    public void setCount(int count) {
        mListCount = count;
    }

    @Override
    public void showContinue(int continuouslyPlay) {
        // Only the value 1 turns continuous play on; any other value turns it off in the adapter
        // and hides the button.
        if (continuouslyPlay == 1) {
            mListVideoAdapter.setContinueslyPlay(true);
            mContinuePlayButton.setVisibility(View.VISIBLE);
        } else {
            mListVideoAdapter.setContinueslyPlay(false);
            mContinuePlayButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectedChanged() {
        // When the focused child gives -1 (no adapter position), the first item is used, so the
        // index text and presenter still get a valid position.
        int focusPos = mRecyclerView.getChildAdapterPosition(mRecyclerView.getFocusedChild());
        if (focusPos == -1) {
            focusPos = 0;
        }
        updateCountText(focusPos);
        mListPresenter.onItemSelected(focusPos);
    }

    private void updateCountText(int pos) {
        if (mListCount > 0) {
            // Positions are zero-based, so the text is one-based. For example, pos 0 with
            // mListCount 12 shows "1" and "/12".
            mIndexView.setText(String.valueOf(pos + 1));
            mCountView.setText("/" + String.valueOf(mListCount));
            mIndexView.setVisibility(View.VISIBLE);
            mCountView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space these views take in the layout.
            mIndexView.setVisibility(View.INVISIBLE);
            mCountView.setVisibility(View.INVISIBLE);
        }
    }
}
