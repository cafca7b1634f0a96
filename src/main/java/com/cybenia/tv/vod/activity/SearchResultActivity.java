/*
 * Drives a TV search-results screen: a row of category tabs above a four-column result grid, with
 * a loading view and a no-result view sharing the same area. A new query from the intent resets
 * the tabs and requests type 0, and focusing a different tab cancels the old tab's request and
 * asks the presenter for the new type. Presenter callbacks land in showSearchResult, which drops
 * responses for a tab that is no longer focused and then builds or refills the adapter. The first
 * type-0 response fills the tabs from the returned categories. Right and left keys hand focus
 * between the tab row and the grid through the adapter.
 */
package com.cybenia.tv.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.SearchResultAdapter;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.SearchResult;
import com.cybenia.tv.vod.presenter.SearchResultContract;
import com.cybenia.tv.vod.presenter.SearchResultPresenter;
import com.cybenia.tv.vod.ui.SearchResultRecyclerView;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.SearchResultGridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements SearchResultContract.SearchResultView, View.OnKeyListener {
    private static final String TAG=SearchResultActivity.class.getSimpleName();
    private RelativeLayout rootView;
    private SearchResultRecyclerView searchResultRecyclerView;
    private LinearLayout searchNoResultLayout;
    private SearchResultContract.Presenter searchResultPresenter;
    private SearchResultAdapter searchResultAdapter;
    private LoadingView loadingView;
    private SearchResultGridLayoutManager gridLayoutManager;
    private FocusBorderView focusBorderView;
    private LinearLayout btnLL;
    /**
     * Time of the last key-down that dispatchKeyEvent let through, used to space out auto-repeat
     * events.
     */
    private long lastTimeMillis;
    /**
     * The tab that last passed focus right to the grid, restored by leftBtnRequestFocus.
     */
    private View lastFocusedView;
    private String query;
    /**
     * Tabs in layout order; index 0 always holds type 0 after a reset.
     */
    private List<Button> buttonList=new ArrayList<>();
    /**
     * True from a new query until its first response arrives; only then can setBtnListWithData
     * rebuild the tabs.
     */
    private boolean isFirstRequest=true;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_layout);
        rootView=((RelativeLayout) findViewById(R.id.root));
        loadingView=(LoadingView) findViewById(R.id.loadingView);
        searchNoResultLayout=(LinearLayout) findViewById(R.id.searchNoResultLayout);
        focusBorderView =(FocusBorderView) findViewById(R.id.focus_border_view);
        btnLL=(LinearLayout) findViewById(R.id.btnLL);
        initBtnList();
        searchResultRecyclerView=(SearchResultRecyclerView) findViewById(R.id.searchResultRecyclerView);
        searchResultRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Four columns; the span lookup is attached only once the adapter exists in
        // showSearchResult.
        gridLayoutManager=new SearchResultGridLayoutManager(this,4);
        gridLayoutManager.setOrientation(SearchResultGridLayoutManager.VERTICAL);
        searchResultRecyclerView.setLayoutManager(gridLayoutManager);
        searchResultRecyclerView.addItemDecoration
                (new SearchResultAdapter.SearchResultItemDecoration());
        searchResultRecyclerView.setHasFixedSize(true);
        searchResultPresenter=new SearchResultPresenter(this);
        rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Logger.d(TAG,"onGlobalFocusChanged, oldFocus = "+oldFocus+", newFocus = "+newFocus);
                // Only tab focus matters here; focus moving inside the grid triggers no request.
                if(newFocus instanceof Button){
                    // A selected tab is one that onKey marked before sending focus right, so
                    // coming back to it just clears the mark instead of reloading the same type.
                    if(newFocus.isSelected()){
                        newFocus.setSelected(false);
                    }else{
                        showLoadingView();
                        if(oldFocus instanceof Button){
                            // The tag holds the category type, so the request still running for
                            // the old tab is cancelled by its type.
                            searchResultPresenter.cancel((Integer) oldFocus.getTag());
                        }
                        // Page 1 with 10 items, the same page size as startSearchRequest.
                        searchResultPresenter.getSearchResult(query,(Integer)(newFocus.getTag()),1,10);
                        if(searchResultAdapter!=null){
                            searchResultAdapter.resetLastFocusedView();
                        }
                        RequestManager.getInstance().onSelectSearchResultButtonEvent((Integer) newFocus.getTag(),((Button) newFocus).getText().toString());
                    }
                }

            }
        });
        startSearchRequest();
        // Reports the screen exposure once, and the initial selection of the type-0 tab with its
        // label, to match the request startSearchRequest just sent.
        RequestManager.getInstance().onSearchResultExposureEvent();
        RequestManager.getInstance().onSelectSearchResultButtonEvent(0,"全部");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets startSearchRequest read the new search_txt extra
        // instead of the one from the first launch.
        setIntent(intent);
        startSearchRequest();
    }

    private void initBtnList() {
        // Only Button children are kept, so other views in the row do not shift tab indexes.
        for (int i=0;i<btnLL.getChildCount();i++){
            if(btnLL.getChildAt(i) instanceof Button){
                Button button=(Button) btnLL.getChildAt(i);
                buttonList.add(button);
                button.setOnKeyListener(this);
            }
        }
    }

    private void resetBtnList() {
        for(int i=0;i<buttonList.size();i++){
            // Every tab except the first is hidden, and the first is reset to type 0 with the
            // type-0 label, so the row matches a fresh type-0 search.
            if(i!=0){
                buttonList.get(i).setVisibility(View.GONE);
            }else{
                buttonList.get(i).setTag(0);
                buttonList.get(i).setText("全部");
            }
        }
    }

    private void startSearchRequest() {
        // Lets the first response to this query rebuild the tabs.
        isFirstRequest=true;
        // The query and the first tab's tag are set before focus moves to that tab. If focus
        // actually changes here, the global focus listener sends its own request for the new query.
        query = getIntent().getStringExtra("search_txt");
        resetBtnList();
        buttonList.get(0).requestFocus();
        showLoadingView();
        searchResultPresenter.getSearchResult(query, 0, 1, 10);
    }

    @Override
    public void showSearchResult(SearchResult.DataBean dataBean, int type) {
        //type默认是0
        setBtnListWithData(dataBean,type);
        View focusedView = this.getCurrentFocus();
        Logger.d(TAG,"showSearchResult, focusedView = "+focusedView);
        if(focusedView!=null&&focusedView instanceof Button){
            Logger.d(TAG,"showSearchResult, focusedView type = "+focusedView.getTag()+", type = "+type);
            // A result whose type differs from the focused tab's tag is stale and is dropped, and
            // the loading view stays up. When focus is in the grid rather than on a tab, the
            // result is always shown.
            if(focusedView.getTag()==null||type!=(int)(Integer)(focusedView.getTag())){
                return;
            }
        }
        hideLoadingView();
        // A missing bean, a null item list or an empty item list all show the no-result layout.
        if(dataBean==null||dataBean.getItems()==null||dataBean.getItems().size()==0){
            Logger.d(TAG,"showSearchResult1");
            searchNoResultLayout.setVisibility(View.VISIBLE);
            searchResultRecyclerView.setVisibility(View.GONE);
        }else{
            if(searchResultAdapter ==null){
                Logger.d(TAG, "showSearchResult2");
                searchNoResultLayout.setVisibility(View.GONE);
                searchResultRecyclerView.setVisibility(View.VISIBLE);
                searchResultAdapter =new SearchResultAdapter(this,searchResultRecyclerView,gridLayoutManager,dataBean,type);
                searchResultAdapter.setFocusBorderView(focusBorderView);
                gridLayoutManager.setSpanSizeLookup(searchResultAdapter.new SearchResultSpinSizeLookUp());
                searchResultAdapter.setQuery(query);
                searchResultRecyclerView.setAdapter(searchResultAdapter);
                // Clearing first keeps a second scroll listener from stacking onto the same view.
                searchResultRecyclerView.clearOnScrollListeners();
                searchResultRecyclerView.addOnScrollListener(searchResultAdapter.new SearchScrollListener());
            }else{
                Logger.d(TAG,"showSearchResult3");
                searchNoResultLayout.setVisibility(View.GONE);
                searchResultRecyclerView.setVisibility(View.VISIBLE);
                // Page 1 is passed because a tab change always restarts from the first page.
                searchResultAdapter.setData(dataBean,type,1,query);
                searchResultAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setBtnListWithData(SearchResult.DataBean dataBean,int type) {
        // Tabs are built only from the first response of a query, and only when it is type 0 and
        // carries both items and categories; any other response leaves them unchanged but still
        // clears the flag below.
        if(isFirstRequest&&type==0&&dataBean!=null&&
                (dataBean.getItems()!=null&&dataBean.getItems().size()!=0)&&
                dataBean.getCategories()!=null&&dataBean.getCategories().size()>0){
            List<SearchResult.DataBean.CategoriesBean> categoriesBeanList=dataBean.getCategories();
            //对categoriesbean列表进行排序，全部放到第一位显示
            Collections.sort(categoriesBeanList, new Comparator<SearchResult.DataBean.CategoriesBean>() {
                @Override
                public int compare(SearchResult.DataBean.CategoriesBean o1, SearchResult.DataBean.CategoriesBean o2) {
                    // Keys are 0 for type 0 and 1 for everything else. Collections.sort is stable,
                    // so types [2,0,1] become [0,2,1]: type 0 moves to the front and the rest keep
                    // their server order.
                    return (o1.getType()==0?0:1)-(o2.getType()==0?0:1);
                }
            });
            // Extra categories beyond the number of tabs are dropped, and leftover tabs are hidden
            // in the next loop.
            int size=Math.min(categoriesBeanList.size(),buttonList.size());
            for(int i=0;i<size;i++){
                SearchResult.DataBean.CategoriesBean categoriesBean =categoriesBeanList.get(i);
                if(categoriesBean!=null){
                    buttonList.get(i).setText(categoriesBean.getLabel());
                    buttonList.get(i).setTag(categoriesBean.getType());
                    buttonList.get(i).setVisibility(View.VISIBLE);
                }
            }
            for(int i=size;i<buttonList.size();i++){
                buttonList.get(i).setVisibility(View.GONE);
            }
        }
        isFirstRequest=false;
    }

    /**
     * Adds categories from a later response that are not yet shown, each into the first hidden
     * tab. With visible tags 0, 2 and 1 and an incoming type 4, tab index 3 gets type 4. A type
     * that is already shown, or a full row, changes nothing.
     */
    public void updateBtnListWithData(SearchResult.DataBean dataBean) {
        if(dataBean!=null&&
                (dataBean.getItems()!=null&&dataBean.getItems().size()!=0)&&
                dataBean.getCategories()!=null&&dataBean.getCategories().size()>0){
            List<SearchResult.DataBean.CategoriesBean> categoriesBeanList=dataBean.getCategories();
            for(SearchResult.DataBean.CategoriesBean categoriesBean:categoriesBeanList){
                if(categoriesBean!=null){
                    boolean flag=false;
                    // Recomputed for each category so that a tab filled in this loop counts as
                    // visible for the next one.
                    int visibleBtnSize=findVisibleBtnSize();
                    for(int i=0;i< visibleBtnSize;i++){
                        // The Integer tag is unboxed, so types are compared by value.
                        if((Integer)buttonList.get(i).getTag()==categoriesBean.getType()){
                            flag=true;
                            break;
                        }
                    }
                    if(!flag&&visibleBtnSize<buttonList.size()){
                        buttonList.get(visibleBtnSize).setText(categoriesBean.getLabel());
                        buttonList.get(visibleBtnSize).setTag(categoriesBean.getType());
                        buttonList.get(visibleBtnSize).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Counts the leading visible tabs by returning the index of the first non-visible one, or the
     * full size if all are visible; this assumes visible tabs form a prefix.
     */
    private int findVisibleBtnSize() {
        if(buttonList!=null){
            for(int i = 0; i< buttonList.size(); i++){
                if(buttonList.get(i).getVisibility()!=View.VISIBLE){
                    return i;
                }
            }
        }
        return buttonList!=null?buttonList.size():0;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Throttle repeated key presses to at most one every 300 ms
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getRepeatCount() == 0) {
                lastTimeMillis = System.currentTimeMillis();
            } else {
                // With repeats arriving every 50 ms, only about one in six reaches the views.
                if (System.currentTimeMillis() - lastTimeMillis < 300) {
                    return true;
                } else {
                    lastTimeMillis = System.currentTimeMillis();
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * Re-enables focus inside the tab row, which onKey blocked, then returns focus to the tab that
     * handed off. Returns false if no tab has handed off yet.
     */
    public boolean leftBtnRequestFocus() {
        boolean b=false;
        if(lastFocusedView!=null){
            btnLL.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            b=lastFocusedView.requestFocus();
        }
        return b;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean b=false;
        // Right on a tab is always consumed, even with no results, so focus cannot move right by
        // default navigation.
        if(event.getAction()== KeyEvent.ACTION_DOWN&&keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
            b=true;
            lastFocusedView =v;
            if(searchResultAdapter!=null&& searchResultAdapter.getItemCount()>0){
                // Marking the tab selected tells the focus listener not to reload when focus later
                // returns to it, and blocking the row's descendants keeps focus from landing back
                // on a tab while it moves into the grid.
                v.setSelected(true);
                btnLL.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                b= searchResultAdapter.rightKeyRequestFocus();
            }
        }

        return b;
    }
    /**
     * Both content views are hidden so that only the loading view shows while a request runs.
     */
    private void showLoadingView() {
        Logger.d(TAG, "showLoadingView");
        loadingView.show();
        searchResultRecyclerView.setVisibility(View.GONE);
        searchNoResultLayout.setVisibility(View.GONE);
    }

    /**
     * Leaves the content views hidden; showSearchResult decides which one becomes visible.
     */
    private void hideLoadingView() {
        Logger.d(TAG, "hideLoadingView");
        loadingView.hide();
    }

    /**
     * Performs the same steps as showLoadingView, as a Runnable that can be posted.
     */
    public class LoadingViewRunnable implements Runnable{

        @Override
        public void run() {
            loadingView.show();
            searchResultRecyclerView.setVisibility(View.GONE);
            searchNoResultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps types 0 through 6 to their tab labels; any other type yields an empty string.
     */
    private String searchTypeToString(int type){
        String typeString="";
        switch (type){
            case 0:
                typeString="全部";
                break;
            case 1:
                typeString="电影";
                break;
            case 2:
                typeString="电视剧";
                break;
            case 3:
                typeString="综艺";
                break;
            case 4:
                typeString="纪录片";
                break;
            case 5:
                typeString="动漫";
                break;
            case 6:
                typeString="自媒体";
                break;
            default:
                break;
        }
        return typeString;
    }
}
