/*
 * Shows one category's videos in a grid, picked by the intent extra "category", which holds a
 * string resource id. onCreate sets the layout, then findViews sizes the views and wires the grid
 * listeners, then init fills the shared filter state mCurrentCategoryState. For a real category,
 * init builds the filter tab and loads the list at once. For the recommend case it first fetches
 * topics, then builds topic buttons and loads the first topic's list. Filter objects get this
 * activity and change the shared state in place, and mLoadVideoListInterface reloads from it.
 * findViews must run before init, because init writes into views that findViews looks up.
 */
package com.calmelia.tv;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.app.DataProvider;
import com.sohu.app.constants.DeviceConstants;
import com.sohu.app.constants.url.URLFactory;
import com.sohu.app.entity.Topic;
import com.sohu.app.entity.Video;
import com.sohu.app.entity.VideoPodcast;
import com.sohu.app.play.PlayData;
import com.calmelia.tv.a.LoadVideoListInterface;
import com.calmelia.tv.adapter.GridViewAdapter;

import java.util.ArrayList;

public class CategoryActivity extends ActivityRoot {

	private TextView category_name;

	private Drawable drawable_bg;

	private LinearLayout mCategory_bg;

	private LinearLayout tab_layout_category;

	LinearLayout mImageViewContainer;

	GridViewAdapter mAdapter;

	GridView grid_view_category;

	LinearLayout loading_layout;

	LinearLayout nodata_layout;

	/**
	 * String resource id of the category, or 0 when the extra is missing.
	 */
	int categoryId;

	int mScreenWidth = 0;

	int mScreenHight = 0;

	boolean firstFocus = true;

	/**
	 * Set true by doLoadVideoList and false by loadExpendableListData, so only category lists are
	 * treated as having further pages.
	 */
	boolean hasMore = true;

	ArrayList mVideoList;

	/**
	 * The tab button drawn in white as selected. It starts as the first topic button or the query
	 * button.
	 */
	View mCurrentSelectedView = null;

	ArrayList mTopicList;

	CategoryFilterState mCurrentCategoryState;

	private void clearDrawable() {
		if (drawable_bg != null) {
			drawable_bg.setCallback(null);
		}
	}

	/**
	 * Rebuilds the topic tab row: one equal-weight button per topic, tagged with the topic id.
	 * Does nothing when the row view is missing, and leaves the row empty for a null or empty
	 * list.
	 */
	final void createTopicBtn(ArrayList list) {
		Topic topic;
		Button button;
		LinearLayout.LayoutParams lp;
		if (tab_layout_category != null) {
			tab_layout_category.removeAllViews();

			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					topic = (Topic) list.get(i);
					button = new Button(this);
					lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.weight = 1;
					button.setLayoutParams(lp);
					button.setGravity(Gravity.CENTER_VERTICAL);
					// Ids are 1-based, so the topic at index 0 gets id 1.
					button.setId(i + 1);
					button.setTag(topic.mId);
					button.setText(topic.mName);
					button.setTextSize(30f);
					button.setEllipsize(TextUtils.TruncateAt.MARQUEE);

					button.setBackgroundResource(R.drawable.sort_btn_bg);
					button.setTextColor(getResources().getColor(R.color.tab_button_bg));

					button.setOnClickListener(new TopicClickListener(this, topic));

					// The first topic is highlighted because the topic listener loads that topic's
					// list right after building the row.
					if (i == 0) {
						mCurrentSelectedView = button;
						button.setTextColor(getResources().getColor(R.color.white));
					}
					tab_layout_category.addView(button);
				}
			}
		}
	}

	/**
	 * Shows the loading overlay, builds a list URL from the filter state, and requests it with a
	 * CategoryVideoListListener that gets this activity and the URL's hash code.
	 */
	final void doLoadVideoList() {
		String url;
		DataProvider dataProvider;
		int tid = mCurrentCategoryState.page;

		loading_layout.setVisibility(LinearLayout.VISIBLE);

		// Sort order "vip" with category code 1 uses the pay URL with 20 items per page. Every
		// other case uses the category list URL with 21 items per page.
		if (mCurrentCategoryState.order.equals("vip") && (mCurrentCategoryState.category == 1)) {
			url = URLFactory.getPayUrl(mCurrentCategoryState.page, 20, mCurrentCategoryState.category, mCurrentCategoryState.type,
					mCurrentCategoryState.area, mCurrentCategoryState.year);
			// Resets the order right after building the URL, so only this request uses the pay
			// URL. The next reload uses "upTime" unless vip is picked again.
			mCurrentCategoryState.order = "upTime";
		} else {
			url = URLFactory.getCategoryVideoListUrl(mCurrentCategoryState.category, mCurrentCategoryState.page, 21,
					mCurrentCategoryState.type, mCurrentCategoryState.area, mCurrentCategoryState.year,
					mCurrentCategoryState.order, 1);
		}
		hasMore = true;
		dataProvider = DataProvider.getInstance();

		dataProvider.getData(url, new CategoryVideoListListener(this, url.hashCode()), 1);
	}

	/**
	 * Reads the screen size and derives padding and column width from it. On a 1280x720 screen the
	 * side padding is (int)51.2 = 51, the top padding is (int)28.8 = 28, and the column width is
	 * 128 + 50 = 178.
	 */
	private void findViews() {
		// Must run before setBackgroundDrawable below, or the background would be set to null.
		initDrawable();

		mScreenWidth = DeviceConstants.getInstance(this).mScreenWidth;
		mScreenHight = DeviceConstants.getInstance(this).mScreenHeight;

		category_name = (TextView) findViewById(R.id.category_name);
		tab_layout_category = (LinearLayout) findViewById(R.id.tab_layout_category);
		mCategory_bg = (LinearLayout) findViewById(R.id.category_bg);

		mCategory_bg.setBackgroundDrawable(drawable_bg);
		mCategory_bg.setPadding((int) (mScreenWidth * 0.04f), (int) (mScreenHight * 0.04f),
				(int) (mScreenWidth * 0.04f), 0);

		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		loading_layout.setBackgroundResource(R.drawable.transparent);

		nodata_layout = (LinearLayout) findViewById(R.id.nodata_layout);

		grid_view_category = (GridView) findViewById(R.id.grid_view_category);
		grid_view_category.setColumnWidth((int) (mScreenWidth * 0.1f) + 50);
		grid_view_category.setSelector(R.drawable.transparent);
		grid_view_category.setOnScrollListener(new CategoryGridScrollListener(this));

		grid_view_category.setOnItemClickListener(new CategoryItemClickListener(this));

		grid_view_category.setOnItemSelectedListener(new CategoryItemSelectedListener(this));

		grid_view_category.setOnFocusChangeListener(new CategoryGridFocusListener(this));
	}

	private void init() {
		String categoryName;

		categoryId = this.getIntent().getIntExtra("category", 0);

		// The extra is used directly as a string resource to show. 0 falls back to the recommend
		// title.
		categoryName = getResources().getString(categoryId != 0 ? categoryId : R.string.recommend);
		category_name.setText(categoryName);

		// Default filters for every category: all types, areas and years, newest first, page 1.
		mCurrentCategoryState = new CategoryFilterState();
		mCurrentCategoryState.type = "all";
		mCurrentCategoryState.area = "all";
		mCurrentCategoryState.year = "all";
		mCurrentCategoryState.c = -1;
		mCurrentCategoryState.order = "upTime";
		mCurrentCategoryState.page = 1;

		// Maps the category's string resource to the numeric category code used in list URLs.
		switch (categoryId) {
		case R.string.tv:
			mCurrentCategoryState.category = 2;
			break;

		case R.string.film:
			mCurrentCategoryState.category = 1;
			break;

		case R.string.cartoon:
			mCurrentCategoryState.category = 16;
			break;

		case R.string.ent:
			mCurrentCategoryState.category = 7;
			break;

		case R.string.docume:
			mCurrentCategoryState.category = 8;
			break;

		// No extra, or recommend: fetches topics, and mTopicDataListener builds buttons and loads
		// the first topic when they arrive. This is the same request as loadTopicList.
		case 0:
		case R.string.recommend: {
			String url;
			url = URLFactory.GET_HOME_TOPIC_TYPE_TV;
			DataProvider.getInstance().getData(url, mTopicDataListener, 0);
		}
			break;
		}

		// Only real categories get the filter tab and an immediate load. Recommend waits on the
		// topic response.
		if (categoryId != 0 && categoryId != R.string.recommend) {
			initVideoTab();
			doLoadVideoList();
		}
	}

	private void initDrawable() {
		drawable_bg = getResources().getDrawable(R.drawable.search_bg);
	}

	/**
	 * Replaces the tab row with the inflated filter row. Each label is a prefix plus the current
	 * default value, all four buttons share onViewClickListener, and the query button starts
	 * highlighted.
	 */
	private void initVideoTab() {
		Button btn_query, btn_suit_type, btn_suit_area, btn_suit_year;

		category_video_tab = LayoutInflater.from(this).inflate(R.layout.category_video_tab, null);
		btn_query = (Button) category_video_tab.findViewById(R.id.btn_query_category);
		btn_suit_type = (Button) category_video_tab.findViewById(R.id.btn_type_category);
		btn_suit_area = (Button) category_video_tab.findViewById(R.id.btn_area_category);
		btn_suit_year = (Button) category_video_tab.findViewById(R.id.btn_year_category);

		btn_query.setText(getResources().getString(R.string.query_txt)
				+ getResources().getString(R.string.newest));
		btn_suit_type.setText(getResources().getString(R.string.type_txt)
				+ getResources().getString(R.string.sort_type));
		btn_suit_area.setText(getResources().getString(R.string.area_txt)
				+ getResources().getString(R.string.sort_area));
		btn_suit_year.setText(getResources().getString(R.string.year_txt)
				+ getResources().getString(R.string.sort_year));

		btn_query.setOnClickListener(onViewClickListener);
		btn_suit_type.setOnClickListener(onViewClickListener);
		btn_suit_area.setOnClickListener(onViewClickListener);
		btn_suit_year.setOnClickListener(onViewClickListener);

		mCurrentSelectedView = btn_query;
		btn_query.setTextColor(getResources().getColor(R.color.white));

		btn_suit_type.setTextColor(getResources().getColor(R.color.tab_button_bg));
		btn_suit_area.setTextColor(getResources().getColor(R.color.tab_button_bg));
		btn_suit_year.setTextColor(getResources().getColor(R.color.tab_button_bg));

		if (tab_layout_category != null) {
			tab_layout_category.removeAllViews();
			tab_layout_category.addView(category_video_tab);
		}
	}

	/**
	 * Reload callback that uses whatever mCurrentCategoryState holds at call time. The view
	 * argument is ignored.
	 */
	public LoadVideoListInterface mLoadVideoListInterface = new LoadVideoListInterface() {

		@Override
		public void loadVideoList(View view) {
			doLoadVideoList();
		}
	};

	/**
	 * Turns a topic URL into its list URL and marks that no further pages exist.
	 */
	private void loadExpendableListData(String url) {
		String mCateUrl = URLFactory.getHomepageTopicListData(url);
		hasMore = false;
		DataProvider.getInstance().getData(mCateUrl, new CategoryVideoListListener(this,
				mCateUrl.hashCode()), 1);
	}

	private void loadTopicList() {

		String url = URLFactory.GET_HOME_TOPIC_TYPE_TV;
		DataProvider.getInstance().getData(url, mTopicDataListener, 0);
	}

	/**
	 * Nothing happens on no data, so the recommend screen keeps its loading state. On data it
	 * parses the topics and, when at least one exists, builds the buttons and loads the first
	 * topic's list.
	 */
	private DataProvider.DataListener mTopicDataListener = new DataProvider.DataListener() {

		@Override
		public void onNoData(int statusCode) {
		}

		@Override
		public void onDataReady(DataProvider.DataHolder resultObject) {
			boolean dataExist = resultObject.mData != null;

			if (dataExist) {
				if (resultObject.mData != null) {
					mTopicList = Util_phone.parseTopicJson(resultObject.mData);
					if (mTopicList != null && mTopicList.size() > 0) {
						createTopicBtn(mTopicList);

						Topic topic = (Topic) mTopicList.get(0);
						String url = topic.mTopicUrl;
						loadExpendableListData(url);
					}
				}
			}
		}
	};

	private View category_video_tab;
	/**
	 * Built at field initialisation with this activity, before onCreate runs.
	 */
	private View.OnClickListener onViewClickListener = new FilterButtonClickListener(this);

	/**
	 * Builds PlayData from the video and starts PlayerActivity with it serialized under
	 * "playData". The constructor gets the video's category id parsed as an int, which throws on a
	 * non-numeric value, and setCategoryId then replaces it with 9.
	 */
	final void onNewsClick(Video video) {
		Intent intent;
		PlayData playData;
		playData = new PlayData(Integer.parseInt(video.getCategoryId()));
		playData.setPlayId(video.getPlayId());
		playData.setCategoryId(9);
		playData.setVideoTitle(video.getSubjectTitle());
		playData.setPicPath(video.getSmallPic());
		playData.setHttpUrl(video.getMobileUrl(), null, null, null);
		intent = new Intent(getApplicationContext(), PlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("playData", playData);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Like onNewsClick but for podcasts. The id is parsed as a long, the category is set to 9001,
	 * and no HTTP URL is set.
	 */
	private void onPodcastClick(VideoPodcast podcast) {
		Intent intent;
		PlayData playData;

		playData = new PlayData(Integer.parseInt(podcast.getCategoriesId()));
		playData.setPlayId(Long.parseLong(podcast.getId()));
		playData.setCategoryId(9001);
		playData.setVideoTitle(podcast.getTitle());
		playData.setPicPath(podcast.getCutCoverURL());

		intent = new Intent(getApplicationContext(), PlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("playData", playData);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_activity);

		findViews();

		init();

	}

	protected void onDestroy() {
		// Detaches the background drawable's callback so it stops calling back into its view.
		if (drawable_bg != null) {
			drawable_bg.setCallback(null);
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish() runs before super.onKeyDown, so the inherited Back handling finds the
			// activity finishing and shows no exit dialog. Search still reaches the inherited
			// handler.
			this.finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_B) {
			grid_view_category.clearFocus();
		}
		return super.onKeyDown(keyCode, event);
	}

}
