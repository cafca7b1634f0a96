/*
 * Fetches search recommendations with a Volley GET once the host activity is created and shows at
 * most three of them in a horizontal RecyclerView. The success callback checks the status and
 * data, then initData builds the adapter, the layout manager and the item spacing; the error
 * callback retries. mContext, kept from onAttach, supplies the request's API key, the adapter
 * context and the toasts. The view references are dropped in onDestroyView, so a late response
 * skips the list.
 */
package com.cybenia.tv.vod.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.GsonRequest;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.SearchRecommendAdapter;
import com.cybenia.tv.vod.lib.base.BaseFragment;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.lib.utils.VolleySingleton;
import com.cybenia.tv.vod.lib.model.SearchRecommend2;
import com.cybenia.tv.vod.view.BaseItemDecoration;

import java.util.List;

public class SearchRecommendFragment extends BaseFragment {
    private static final String TAG = SearchRecommendFragment.class.getSimpleName();
    private Context mContext;
    private View mView;
    private RecyclerView mRecyclerView;
    private SearchRecommendAdapter mAdapter;
    private LinearLayoutManager mLayoutMgr;
    /**
     * Counts retries over the fragment's whole life; it is never reset.
     */
    private int mTryCount;
    /**
     * Upper bound on the number of recommendations shown.
     */
    private static final int MAX_SHOW_COUNT = 3;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_search_recommend, null, false);
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request needs mContext for the API key, which onAttach has already set by this
        // point.
        getSearchRecommend();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references lets the destroyed views be released while the fragment lives
        // on; initData checks mRecyclerView for null, so a response that arrives later does not
        // touch them.
        if (mView != null) {
            mView = null;
        }

        if (mRecyclerView != null) {
            mRecyclerView = null;
        }
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.search_recommend_list);
    }

    /**
     * Builds a new adapter for the given items, with spacing between items taken from dimension
     * x32 through BaseItemDecoration.
     */
    private void initData(List<SearchRecommend2.DataEntity.ResultEntity> resultEntityList) {
        mAdapter = new SearchRecommendAdapter(mContext, resultEntityList);
        mLayoutMgr = new LinearLayoutManager(mContext);
        mLayoutMgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        int space = mContext.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.x32);
        if (mRecyclerView != null) {
            mRecyclerView.addItemDecoration(new BaseItemDecoration(space));
            mRecyclerView.setAdapter(mAdapter);
            // The RecyclerView takes focus only when none of its item views wants it.
            mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setLayoutManager(mLayoutMgr);
        }
    }

    private void getSearchRecommend() {
        GsonRequest<SearchRecommend2> gsonRecommendResultRequest = new GsonRequest<SearchRecommend2>(Request.Method.GET,
                UrlWrapper.getSearchRecommendUrl(Util.getSohuApiKey(mContext)),
                SearchRecommend2.class,
                new Response.Listener<SearchRecommend2>() {
                    @Override
                    public void onResponse(SearchRecommend2 searchRecommendResult) {
                        // A null result is ignored. Status 0 with data counts as success; any
                        // other outcome shows the server's message as a toast.
                        if (searchRecommendResult != null) {
                            SearchRecommend2.DataEntity dataEntity = searchRecommendResult.getData();
                            String message = searchRecommendResult.getMessage();
                            int status = searchRecommendResult.getStatus();
                            if (status == 0 && dataEntity != null) {
                                List<SearchRecommend2.DataEntity.ResultEntity> data = dataEntity.getResult();
                                // An empty or missing result list leaves the view unchanged.
                                if (data != null && data.size() > 0) {
                                    if (data.size() > MAX_SHOW_COUNT) {
                                        // Lists longer than MAX_SHOW_COUNT are cut to the first
                                        // three; subList is a view backed by the received list.
                                        initData(data.subList(0, MAX_SHOW_COUNT));
                                    } else {
                                        initData(data);
                                    }
                                }
                            } else {
                                ToastUtils.showToast2(mContext, message);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The retry is issued before mTryCount is incremented. The first failure,
                        // at count 0, retries and sets 1; the second, at 1, retries and sets 2;
                        // the third, at 2, stops. So at most three requests are made.
                        if (mTryCount < 2) {
                            getSearchRecommend();
                            mTryCount++;
                        }
                    }
                });
        // The request runs asynchronously, and the callbacks above fire later.
        VolleySingleton.getInstance().addToRequestQueue(gsonRecommendResultRequest);
    }
}
