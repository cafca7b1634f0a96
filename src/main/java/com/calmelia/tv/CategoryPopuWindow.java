/*
 * Popup list of filter choices for one of the four filter buttons (mView). The constructor picks
 * the list by button id: sort choices come from a local string array, while type, area and year
 * lists are fetched per category through DataProvider into a FilterListListener. Picking an item
 * relabels the button and writes the choice into the CategoryFilterState passed in. It then resets
 * to page 1, calls the reload callback and closes the popup. The caller sees the change through
 * its own reload, because the state object is shared.
 */
package com.calmelia.tv;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sohu.app.DataProvider;
import com.sohu.app.constants.url.URLFactory;
import com.calmelia.tv.a.LoadVideoListInterface;
import com.calmelia.tv.adapter.PopuListviewAdapter;

public class CategoryPopuWindow extends PopupWindow implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final int TYPE = 1;

	private static final int AREA = 2;

	private static final int YEAR = 3;

	public View mRoot;
	
	private ListView listview;

	Activity activity;

	CategoryFilterState mCurrentCategoryState;

	private LoadVideoListInterface mLoadVideoListInterface;

	private View mView;

	int mHeight;

	int mWidth;

	public CategoryPopuWindow(final Activity context, int w, int h, CategoryFilterState categoryState,
			LoadVideoListInterface listenter, View view) {
		super(context);

		// The check runs after the super call, since Java requires super first.
		if (context == null) {
			throw new NullPointerException("Activity should not be null");
		}
		activity = context;
		mWidth = w;
		mHeight = h;
		mLoadVideoListInterface = listenter;
		mCurrentCategoryState = categoryState;
		mView = view;

		mRoot = context.getLayoutInflater().inflate(R.layout.category_popu_window, null);
		mRoot.setBackgroundResource(R.drawable.transparent);
		listview = (ListView) mRoot.findViewById(R.id.listview_category_popu);

		listview.setOnItemClickListener(this);

		String type_str = activity.getResources().getString(R.string.sort_type);
		String area_str = activity.getResources().getString(R.string.sort_area);
		String year_str = activity.getResources().getString(R.string.sort_year);

		// mView must be non-null. An id outside the four buttons leaves the list without items.
		switch (mView.getId()) {
		case R.id.btn_query_category:
			// Sort choices are local; the other three lists are fetched by category.
			String[] queryStrings = activity.getResources().getStringArray(R.array.query_array);
			if (queryStrings != null) {
				PopuListviewAdapter adapter = new PopuListviewAdapter(queryStrings, context, w, h);
				listview.setAdapter(adapter);
			}
			break;

		case R.id.btn_type_category:
			loadSortList(URLFactory.getTypeUrl(mCurrentCategoryState.category),
					getSoratListener(listview, type_str, TYPE));
			break;

		case R.id.btn_area_category:
			loadSortList(URLFactory.getAreaUrl(mCurrentCategoryState.category),
					getSoratListener(listview, area_str, AREA));
			break;

		case R.id.btn_year_category:
			loadSortList(URLFactory.getYearUrl(mCurrentCategoryState.category),
					getSoratListener(listview, year_str, YEAR));
			break;
		}

		setContentView(mRoot);
		setFocusable(true);
		setTouchable(true);
		setWidth(w);
		setHeight(h);
	}

	/**
	 * Wraps the title and list view in a FilterListListener, which fills the list when data
	 * arrives.
	 */
	private DataProvider.DataListener getSoratListener(final ListView mlistview, String title,
			final int type) {

		return new FilterListListener(this, title, mlistview);

	}

	private void loadSortList(String url, DataProvider.DataListener listener) {
		DataProvider.getInstance().getData(url, listener, 0);
	}

	public void onClick(View view) {
		// Any click on the popup itself closes it without changing filters.
		dismiss();
	}

	public void onItemClick(AdapterView parent, View view, int position, long arg3) {

		String typeString = parent.getItemAtPosition(position).toString();

		String all_txt = activity.getResources().getString(R.string.all_txt);

		switch (mView.getId()) {
		case R.id.btn_query_category:
			((Button) mView).setText(activity.getResources().getString(R.string.query_txt)
					+ typeString);
			// Maps the localized label to an order key, e.g. the "hotest" label gives "playNum".
			// An unmatched label keeps the previous order but still reloads.
			if (typeString.equals(activity.getResources().getString(R.string.newest))) {
				mCurrentCategoryState.order = "upTime";
			} else if (typeString.equals(activity.getResources().getString(R.string.hotest))) {
				mCurrentCategoryState.order = "playNum";
			} else if (typeString.equals(activity.getResources().getString(R.string.score))) {
				mCurrentCategoryState.order = "fscore";
			} else if (typeString.equals(activity.getResources().getString(R.string.vip))) {
				mCurrentCategoryState.order = "vip";
			}
			break;

		case R.id.btn_type_category:
			((Button) mView).setText(activity.getResources().getString(R.string.type_txt)
					+ typeString);
			// An empty label, or one containing the localized "all" text, maps to "all". Any other
			// label is sent as the filter value itself. Area and year below follow the same rule.
			if ((typeString == null) || (typeString.equals("")) || (typeString.contains(all_txt))) {
				mCurrentCategoryState.type = "all";
			} else {
				mCurrentCategoryState.type = typeString;
			}
			break;

		case R.id.btn_area_category:
			((Button) mView).setText(activity.getResources().getString(R.string.area_txt)
					+ typeString);
			if ((typeString == null) || (typeString.equals("")) || (typeString.contains(all_txt))) {
				mCurrentCategoryState.area = "all";
			} else {
				mCurrentCategoryState.area = typeString;
			}
			break;

		case R.id.btn_year_category:
			((Button) mView).setText(activity.getResources().getString(R.string.year_txt)
					+ typeString);
			if ((typeString == null) || (typeString.equals("")) || (typeString.contains(all_txt))) {
				mCurrentCategoryState.year = "all";
			} else {
				mCurrentCategoryState.year = typeString;
			}
			break;
		}
		// Page goes back to 1 so the new filter starts from the first page, then the list reloads
		// before the popup closes.
		mCurrentCategoryState.page = 1;
		mLoadVideoListInterface.loadVideoList(mView);
		dismiss();
	}
}
