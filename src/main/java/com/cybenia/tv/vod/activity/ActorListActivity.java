/*
 * Shows a horizontal, paged list of albums linked to an actor (optionally with a director id),
 * above a header with title, subtitle, details text and an icon. onCreate reads the ids from the
 * intent, builds the adapter, layout manager and presenter, registers this activity as the
 * presenter's view and asks it to load. The presenter then drives the screen through the
 * ListActorView callbacks: loading, error, header text and pages of albums. The scroll listener
 * asks for the next page near the end of the list, but only while isEnableScrollListener is true.
 * showLoading clears that flag and hideLoading sets it, so no further page is requested while a
 * load is in progress. onNewIntent reuses the activity for another actor by clearing the list and
 * header and loading again.
 */
package com.cybenia.tv.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.ListActorAdapter;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.presenter.ListActorPresenterImpl;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.view.BaseItemDecoration;
import com.cybenia.tv.vod.view.CustomLinearLayoutManager;
import com.cybenia.tv.vod.view.CustomLinearRecyclerView;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.ListActorView;

import java.util.List;

public class ActorListActivity extends BaseActivity implements ListActorView {

    private static final String TAG = "ActorListActivity";

    private View mParentView;
    private View mErrorView;
    private LoadingView mLoadingView;
    private CustomLinearRecyclerView mRecyclerView;
    private CustomLinearLayoutManager mLayoutManager;

    private FocusBorderView mFocusBorderView;
    private ListActorAdapter mListVideoAdapter;
    private ListActorPresenterImpl mListPresenter;

    private ImageView mBgView;
    private TextView mTitleView;
    private TextView mSubTitleView;
    TextView mActorDetailsView;
    private SimpleDraweeView mIconView;
    private int mActorId;
    private int mDirectorId;
    private String mActorName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_actor);

        initView();
        // If the extra is missing, the actor id defaults to 2 and the director id to 0.
        mActorId = getIntent().getIntExtra("actor_id", 2);
        mDirectorId = getIntent().getIntExtra("director_id", 0);
        mActorName = getIntent().getStringExtra("actor_name");
        // The adapter takes the RecyclerView, so initView must have run first.
        mListVideoAdapter = new ListActorAdapter(mActorId, mRecyclerView);
        mListVideoAdapter.setFocusBorderView(mFocusBorderView);
        mLayoutManager = new CustomLinearLayoutManager(this);
        mListPresenter = new ListActorPresenterImpl(mActorId);
        initializeCollectionView();
        // The view and the director id are set before reloadActorRelativeDate, so the first load
        // can report back and uses both ids.
        mListPresenter.setView(this);
        mListPresenter.setDirectorId(mDirectorId);
        mListPresenter.reloadActorRelativeDate();
        RequestManager.getInstance().onActorVideoListExposureEvent(mActorId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the old intent and the lines below
        // would reload the previous actor.
        setIntent(intent);
        mActorId = getIntent().getIntExtra("actor_id", 2);
        mDirectorId = getIntent().getIntExtra("director_id", 0);
        mListVideoAdapter.setActorId(mActorId);
        mListPresenter.setDirectorId(mDirectorId);
        // The selection, the old albums and the header text are reset before reloading, so nothing
        // from the previous actor stays on screen while the new data arrives.
        mListVideoAdapter.setSelctedPos(0);
        mListVideoAdapter.clear();
        mTitleView.setText("");
        mSubTitleView.setText("");
        mActorDetailsView.setText("");
        mListPresenter.setActorId(mActorId);
        mListPresenter.reloadActorRelativeDate();
        // The loading view stays visible and the list stays hidden until the presenter calls
        // hideLoading or onError.
        mLoadingView.setVisibility(View.VISIBLE);
        mParentView.setVisibility(View.GONE);
        RequestManager.getInstance().onActorVideoListExposureEvent(mActorId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mParentView = findViewById(R.id.parent);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mErrorView = findViewById(R.id.err_view);
        mFocusBorderView = (FocusBorderView) findViewById(R.id.focus_border_view);
        mBgView = (ImageView) findViewById(R.id.actor_bg);
        mIconView = (SimpleDraweeView) findViewById(R.id.actor_icon);
        mTitleView = (TextView) findViewById(R.id.actor_name);

        if (!TextUtils.isEmpty(mActorName)) {
            mTitleView.setText(mActorName + getResources().getString(R.string.list_actor_about_product));
        }

        mSubTitleView = (TextView) findViewById(R.id.actor_subtitle);
        mActorDetailsView = (TextView) findViewById(R.id.actor_details);
        mRecyclerView = (CustomLinearRecyclerView) findViewById(R.id.list);
        // Child items get focus first; the RecyclerView itself takes focus only when no child
        // wants it.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mRecyclerView.addItemDecoration(new BaseItemDecoration(getResources().getDimensionPixelSize(R.dimen.x45)));
        mRecyclerView.setOnScrollListener(new FinishScrollListener());

        mBgView.setImageResource(R.drawable.activity_background);
        mActorDetailsView.setText("暂无简介");
    }

    private void initializeCollectionView() {
        mRecyclerView.setAdapter(mListVideoAdapter);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The first value (x370) and the second (x65) are passed to the custom layout manager as
        // its padding.
        mLayoutManager.setCustomPadding(getResources().getDimensionPixelSize(R.dimen.x370), getResources().getDimensionPixelSize(R.dimen.x65));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private class FinishScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (isEnableScrollListener) {
                // Load the next page once the last visible item is within 5 of the end
                int maxElemnt = mLayoutManager.findLastVisibleItemPosition() + 5;
                int modelsCount = mListVideoAdapter.getItemCount();

                // Example with 20 items: a last visible position of 15 gives 20 >= 20 and asks for
                // more; position 14 gives 19 and does not. Every scroll event past that point
                // calls onLastItemViewed again while the flag is set.
                if (maxElemnt >= modelsCount) {
                    mListPresenter.onLastItemViewed();
                }

                if (mRecyclerView.getFocusedChild() == null) {
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // After scrolling settles, the focus border is moved back onto the focused item's
            // album layout, because that view has shifted during the scroll.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mRecyclerView != null && mRecyclerView.getFocusedChild() != null) {
                    ListActorAdapter.ViewHolder holder = (ListActorAdapter.ViewHolder) mRecyclerView.getChildViewHolder(mRecyclerView.getFocusedChild());
                    if (holder != null && holder.mLayoutAlbum != null) {
                        mFocusBorderView.setFocusView(holder.mLayoutAlbum);
                        FocusUtil.setFocusAnimator(holder.mLayoutAlbum, mFocusBorderView);
                    }
                }
            }
        }
    }

    @Override
    public void add(List<ListAlbumModel> models) {
        mListVideoAdapter.add(models);
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mParentView.setVisibility(View.INVISIBLE);
        // Stops paging requests from scroll events while a load is running.
        disableLastItemViewListener();
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mParentView.setVisibility(View.VISIBLE);
        // Paging resumes only once data is shown.
        activateLastItemViewListener();
    }

    @Override
    public void activateLastItemViewListener() {
        enableSearchOnFinish();
    }

    @Override
    public void disableLastItemViewListener() {
        disableSearchOnFinish();
    }

    /**
     * Starts false, so no page request is sent before the first hideLoading.
     */
    private boolean isEnableScrollListener;

    private void enableSearchOnFinish() {
        isEnableScrollListener = true;
    }

    private void disableSearchOnFinish() {
        isEnableScrollListener = false;
    }

    /**
     * Paging is not switched back on here, so after an error scrolling does not request more
     * pages.
     */
    @Override
    public void onError() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mParentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setListTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        } else {
            mTitleView.setText("");
        }
    }

    @Override
    public void setListSubTitle(String subTitle) {
        if (!TextUtils.isEmpty(subTitle)) {
            // For example, "drama,comedy,action" becomes "drama | comedy | action"; a value with
            // no commas is shown unchanged.
            String[] text = subTitle.split(",");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < text.length; i++) {
                if (i != 0)
                    stringBuffer.append(" | ");
                stringBuffer.append(text[i]);
            }
            mSubTitleView.setText(stringBuffer.toString());
        } else {
            mSubTitleView.setText("");
        }
    }

    @Override
    public void setListCategory(String category) {
        // An empty category leaves the current text in place, which is the placeholder set in
        // initView or the empty text set by onNewIntent.
        if (!TextUtils.isEmpty(category)) {
            mActorDetailsView.setText(category);
        }
    }

    @Override
    public void setBackground(String url) {
        // The URL is loaded into the small icon view; the background image keeps the fixed
        // drawable set in initView.
        mIconView.setImageURI(url);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Once initializeCollectionView has run, this returns mListVideoAdapter.
        return mRecyclerView.getAdapter();
    }
}
