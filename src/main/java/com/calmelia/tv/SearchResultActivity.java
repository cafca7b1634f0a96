/*
 * Shows search results for a keyword in a paged grid, with one tab button per result category.
 * onCreate runs findViews, which wires the grid listeners and sizes views from the screen, then
 * init, which reads the "keyWord" extra, builds a CategoryState and starts the first load.
 * loadVideoListBig formats a URL from that state and hands it to DataProvider with a DataCallback
 * tagged by the URL's hash, and loadDataOver applies only the reply whose tag still equals
 * mRequestCode. Tab clicks reset the state's type and page and reload, while selecting the last
 * grid item moves to the next page. The visible loading layout doubles as the "request in flight"
 * flag.
 */
package com.calmelia.tv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.app.DataProvider;
import com.sohu.app.constants.DeviceConstants;
import com.sohu.app.constants.url.URLFactory;
import com.sohu.app.entity.SearchResult;
import com.calmelia.tv.adapter.GridViewAdapter;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchResultActivity extends Activity {

	/**
	 * Rebuilt by every accepted response and handed that response's own video list, so it never
	 * holds more than one page; stays null until the first non-empty reply.
	 */
	GridViewAdapter mAdapter;
	private static final int PAGE_SIZE = 20;
	private Drawable drawable_bg;
	LinearLayout mImageViewContainer;
	GridView grid_view_category;
	/**
	 * Shared by init, the tab buttons and paging; its type and page decide which URL
	 * loadVideoListBig builds.
	 */
	CategoryState mCurrentCategoryState;
	/**
	 * Type used both for the unfiltered search URL and for the "all" tab.
	 */
	private final static int SEARCH_ALL = -1;
	private String mKeyWord;
	private LinearLayout tab_layout_category;
	private TextView category_name;
	private LinearLayout mCategory_bg;

	int mScreenWidth = 0;
	int mScreenHight = 0;

	LinearLayout loading_layout;
	LinearLayout nodata_layout;
	ArrayList mVideoList;
	/**
	 * Reset to true by every load and cleared when a page comes back short or empty; gates paging
	 * in onItemSelected.
	 */
	boolean hasMore = true;
	/**
	 * Hash of the most recent request URL; replies carrying any other hash are dropped, so a slow
	 * reply to an earlier tab or page cannot overwrite the grid.
	 */
	int mRequestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.category_activity);
		findViews();
		init();
	}

	@Override
	protected void onDestroy() {

		if (null != drawable_bg) {
			// Detaching the callback stops the background drawable from keeping a reference to the
			// view and, through it, to this activity.
			drawable_bg.setCallback(null);
		}
		super.onDestroy();
	}

	/**
	 * 初始化
	 */
	private void init() {
		Intent i = this.getIntent();
		if (i != null) {
			mKeyWord = i.getStringExtra("keyWord");
			// Without a keyword no state is created and nothing loads, so the screen stays empty.
			if (mKeyWord != null) {
				String txt = String.format(getResources().getString(
						R.string.search_word), mKeyWord);
				category_name.setText(txt);
				mCurrentCategoryState = new CategoryState();
				mCurrentCategoryState.keyWord = mKeyWord;
				mCurrentCategoryState.type = SEARCH_ALL;
				// Pages start at 1, and each following page adds one.
				mCurrentCategoryState.page = 1;
				loadVideoListBig();
			}
		}

	}

	private void initDrawable() {
		drawable_bg = getResources().getDrawable(R.drawable.search_bg);
	}

	private void findViews() {
		// Must run before mCategory_bg is given the drawable below.
		initDrawable();
		mScreenWidth = DeviceConstants.getInstance(this).mScreenWidth;
		mScreenHight = DeviceConstants.getInstance(this).mScreenHeight;

		category_name = (TextView) findViewById(R.id.category_name);
		tab_layout_category = (LinearLayout) findViewById(R.id.tab_layout_category);

		mCategory_bg = (LinearLayout) findViewById(R.id.category_bg);
		mCategory_bg.setBackgroundDrawable(drawable_bg);
		// Padding is 4% of each screen size, truncated; on a 1920x1080 screen that gives 76 pixels
		// on the left and right and 43 on top.
		mCategory_bg.setPadding((int) (mScreenWidth * 0.04F),
				(int) (mScreenHight * 0.04F), (int) (mScreenWidth * 0.04F), 0);
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		nodata_layout = (LinearLayout) findViewById(R.id.nodata_layout);
		loading_layout.setBackgroundResource(R.drawable.transparent);
		grid_view_category = (GridView) findViewById(R.id.grid_view_category);
		grid_view_category.setSelector(R.drawable.transparent);
		grid_view_category.setOnScrollListener(new ScrollListener());
		// Column width is 10% of the screen width plus 50; on a 1920-wide screen that is 192 + 50
		// = 242 pixels.
		grid_view_category.setColumnWidth(((int) (mScreenWidth * 0.1F)) + 50);
		grid_view_category.setOnItemClickListener(new ItemClickListener());
		grid_view_category.setOnItemSelectedListener(new ItemSelectedListener());
		grid_view_category.setOnFocusChangeListener(new FocusChangeListener());
	}

	/**
	 * 创建顶部TAG
	 * 
	 * @param mSearchResult
	 */
	final void createTopicBtn(SearchResult mSearchResult) {
		// Clears all old buttons and then adds one per category whose count is positive, in a
		// fixed order starting with "all". Each button's type is the value later formatted into
		// the category search URL.
		if (tab_layout_category != null) {
			tab_layout_category.removeAllViews();
			if (mSearchResult != null) {
				if (mSearchResult.total > 0) {
					String name = getResources().getString(
							R.string.search_result_all);
					TabItem mTabItem = new TabItem();
					mTabItem.type = SEARCH_ALL;
					mTabItem.label = name;
					createButton(mTabItem);
				}
				if (mSearchResult.mFilmCount > 0) {
					String name = getResources().getString(
							R.string.search_result_film);
					TabItem mTabItem = new TabItem();
					mTabItem.type = 1;
					mTabItem.label = name;
					createButton(mTabItem);
				}
				if (mSearchResult.mTvCount > 0) {
					String name = getResources().getString(
							R.string.search_result_tv);
					TabItem mTabItem = new TabItem();
					mTabItem.type = 2;
					mTabItem.label = name;
					createButton(mTabItem);
				}
				if (mSearchResult.mDonghua > 0) {
					String name = getResources().getString(
							R.string.search_result_cartoon);
					TabItem mTabItem = new TabItem();
					mTabItem.type = 16;
					mTabItem.label = name;
					createButton(mTabItem);
				}
				if (mSearchResult.mJilupian > 0) {
					String name = getResources().getString(
							R.string.search_result_docume);
					TabItem mTabItem = new TabItem();
					mTabItem.type = 8;
					mTabItem.label = name;
					createButton(mTabItem);
				}
				if (mSearchResult.mZongyi > 0) {
					String name = getResources().getString(
							R.string.search_result_ent);
					TabItem mTabItem = new TabItem();
					mTabItem.type = 7;
					mTabItem.label = name;
					createButton(mTabItem);
				}
			}
		}
	}

	/**
	 * 创建BUTTON 方法
	 * 
	 * @param obj
	 */
	private void createButton(TabItem obj) {
		if (obj != null) {
			Button btn = new Button(this);
			LinearLayout.LayoutParams list_lParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			btn.setLayoutParams(list_lParams);
			btn.setGravity(Gravity.CENTER_VERTICAL);
			btn.setText(obj.label);
			btn.setTextSize(30);
			btn.setSingleLine();
			btn.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			btn.setBackgroundResource(R.drawable.sort_btn_bg);
			btn.setTextColor(getResources().getColor(R.color.white));
			// The listener keeps this activity and the tab, so a click changes the shared
			// CategoryState and reloads from page 1.
			btn.setOnClickListener(new OnButtonClickListener(this, obj));
			tab_layout_category.addView(btn);
		}
	}

	/**
	 * 滚动事件
	 * 
	 */
	class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

	}

	/**
	 * 加载搜索结果数据
	 */
	final void loadVideoListBig() {
		try {
			// Set to true before the reply arrives; loadDataOver clears it again if the page turns
			// out short.
			hasMore = true;
			if (loading_layout.getVisibility() == View.GONE) {
				// Making the loading layout visible also blocks onItemSelected from asking for
				// another page until loadDataOver hides it.
				loading_layout.setVisibility(View.VISIBLE);
			}
			String URL_N = "";
			// The keyword is URL-encoded because it is formatted straight into the query string.
			String keyWord_encode = URLEncoder.encode(mCurrentCategoryState.keyWord);
			if (mCurrentCategoryState.type == SEARCH_ALL) {
				// The unfiltered search puts the keyword first in its template; the category
				// template below takes the type first and then the keyword.
				URL_N = String.format(URLFactory.URL_SEARCH_WITHTOTAL,
						keyWord_encode, mCurrentCategoryState.page, PAGE_SIZE,
						3, 3, 0);
			} else {
				URL_N = String.format(URLFactory.URL_NEW_SEARCH_WITHTOTAL,
						mCurrentCategoryState.type, keyWord_encode,
						mCurrentCategoryState.page, PAGE_SIZE, 3, 3, 0);
			}
			// The tag is the hash of the full URL, so a different page or type gives a different
			// tag.
			mRequestCode = URL_N.hashCode();
			DataProvider.getInstance().getData(URL_N,
					new DataCallback(mRequestCode), 0);
		} catch (Exception e) {
		} catch (Error e) {
		}
	}

	/**
	 * 单击事件
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A position past the end of the adapter does nothing.
			if (position > mAdapter.getCount() - 1) {
				return;
			}
			mAdapter.setSelectedPosition(position);
			// mVideoList holds the same list the adapter shows, so it matches the grid positions.
			VideoEntity obj = (VideoEntity) mAdapter.getItem(position);
			if (obj == null) {
				return;
			}
			Intent intent;
			if (obj.isNewSeries()) {
				intent = new Intent(SearchResultActivity.this,
						VideoDetailActivity.class);
				intent.putExtra("video", obj);
				intent.putExtra("vid", obj.getVideoId());
				intent.putExtra("aid", obj.getAlbumId());
				SearchResultActivity.this.startActivity(intent);
			} else {
				// The player gets the whole current page through this shared static buffer, not
				// through the intent.
				VideoEntityBuffer.entityList = mVideoList;
				intent = new Intent(SearchResultActivity.this,
						PlayerActivity.class);
				intent.putExtra("isNewSeries", false);
				intent.putExtra("vid", obj.getVideoId());
				intent.putExtra(PlayerActivity.PLAYDATA, VideoUtil.createPlayDataByVideo(obj));
				SearchResultActivity.this.startActivity(intent);
			}
		}
	}

	/**
	 * 选择事件
	 */
	class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			// Reaching the last item asks for the next page, but only while the last response was
			// a full page and no request is still loading.
			if (hasMore && loading_layout.getVisibility() != View.VISIBLE
					&& mAdapter.getCount() - 1 == position) {
				// For example, reaching the last of 20 items on page 1 requests page 2 with the
				// same type and keyword.
				mCurrentCategoryState.page += 1;
				loadVideoListBig();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	}

	/**
	 * 列表获取焦点后事件
	 */
	class FocusChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// When the grid gains focus with nothing selected, position -1 becomes 0, so the
				// adapter marks the first item.
				int selected_position = grid_view_category
						.getSelectedItemPosition() == -1 ? 0
						: grid_view_category.getSelectedItemPosition();
				((GridViewAdapter) grid_view_category.getAdapter())
						.setSelectedPosition(selected_position);
			}
		}

	}

	/**
	 * 数据加载回调
	 */
	private class DataCallback implements CallBack, DataProvider.DataListener {
		public DataCallback(int requestCode) {
			super();
			// Remembers the tag of the request this callback was created for; loadDataOver matches
			// against it.
			this.requestCode = requestCode;
		}

		public int requestCode;

		@Override
		public void onDataReady(DataProvider.DataHolder holder) {
			try {
				// The payload is parsed as a JSON string. A parse failure reaches loadDataOver as
				// null data with the same tag, so it still ends the loading state.
				loadDataOver(holder.mUrl.hashCode(), new JSONObject((String) holder.mData), 0);
			} catch (Exception e) {
				loadDataOver(holder.mUrl.hashCode(), null, 0);
			}
		}

		@Override
		public void onNoData(int statusCode) {
			// No URL is available here, so the callback's own tag is used; that lets the failure
			// pass the tag checks and show the empty state.
			loadDataOver(requestCode, null, 0);
		}

		@Override
		public void loadDataOver(int requestCommand, Object data,
				int responseCode) {
			if (SearchResultActivity.this != null && !isFinishing()) {
				// All three must agree: the reply's tag, this callback's tag and the latest
				// request's tag, and the response code must be 0.
				if (requestCode == requestCommand && requestCode == mRequestCode
						&& responseCode == 0) {
					JSONObject jsonObject = (JSONObject) data;
					try {
						SearchResult mSearchResult = SearchResultParseHelper
								.getInstance().getSearchResult(jsonObject);
						if (null != mSearchResult
								&& mSearchResult.videoList != null
								&& mSearchResult.videoList.size() > 0) {
							if (grid_view_category.getVisibility() != View.VISIBLE) {
								grid_view_category.setVisibility(View.VISIBLE);
							}
							mVideoList = mSearchResult.videoList;
							mAdapter = new GridViewAdapter(
									SearchResultActivity.this,
									mSearchResult.videoList, (int) (mScreenWidth * 0.1f) + 8,
									(int) (((int) (mScreenWidth * 0.1f) + 8) * 1.4f));
							grid_view_category.setAdapter(mAdapter);
							grid_view_category.setSelection(0);
							grid_view_category.requestFocus();
							// A short page ends paging; for example, 13 results on a 20-item page
							// set hasMore to false.
							if (mSearchResult.videoList.size() < PAGE_SIZE) {
								hasMore = false;
							}
							// Tabs are hidden when the filtered total equals the overall total, or
							// when everything fits on one page (20 or fewer); otherwise they are
							// shown. The buttons are rebuilt from the new counts.
							if (mSearchResult.total == mSearchResult.totalCount
									|| mSearchResult.totalCount <= PAGE_SIZE) {
								hideTab();
							} else {
								showTab();
							}
							createTopicBtn(mSearchResult);
							nodata_layout.setVisibility(View.GONE);
						} else {
							// An empty reply shows the no-data view only when the grid has nothing
							// to show; if earlier results are on screen, paging just stops.
							if (mAdapter == null || mAdapter.getCount() == 0) {
								loading_layout.setVisibility(View.GONE);
								nodata_layout.setVisibility(View.VISIBLE);
								hideTab();
							} else {
								hasMore = false;
							}
						}
					} catch (Exception e) {
						if (mAdapter == null || mAdapter.getCount() == 0) {
							loading_layout.setVisibility(View.GONE);
							nodata_layout.setVisibility(View.VISIBLE);
							hideTab();
						}
					} finally {
						// Runs for every accepted reply, so the loading flag is always cleared and
						// paging can start again.
						loading_layout.setVisibility(View.GONE);
					}
				}
			}
		}

	}

	final void showTab() {
		// Only a GONE bar is made visible, and hideTab only hides a VISIBLE one; an INVISIBLE bar
		// is left alone by both.
		if (tab_layout_category != null
				&& tab_layout_category.getVisibility() == View.GONE) {
			tab_layout_category.setVisibility(View.VISIBLE);
		}
	}

	final void hideTab() {
		if (tab_layout_category != null
				&& tab_layout_category.getVisibility() == View.VISIBLE) {
			tab_layout_category.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen; MENU or the B key removes focus from the grid. Every key is then
		// still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_B) {
			grid_view_category.clearFocus();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 按钮单击事件
	 */
	public static class OnButtonClickListener implements View.OnClickListener {
		final SearchResultActivity activity;
		private TabItem btnObj;

		public OnButtonClickListener(SearchResultActivity activity, TabItem obj) {
			this.activity = activity;
			this.btnObj = obj;
		}

		@Override
		public void onClick(View arg0) {
			// Picking a tab starts again from page 1 of that type; hasMore is reset by
			// loadVideoListBig.
			activity.mCurrentCategoryState.type = this.btnObj.type;
			activity.mCurrentCategoryState.page = 1;
			activity.loadVideoListBig();
		}
	}
}
