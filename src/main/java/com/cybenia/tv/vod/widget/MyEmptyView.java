/*
 * A placeholder panel for an empty list: a message line, an optional action button and a
 * horizontal row of recommendation items. setParentTag picks the message from the tag and the
 * login state, setBtnListener decides what the button opens, and setListView fills the row. The
 * adapter is built in initView, released on detach and rebuilt on attach. For that reason the tag,
 * focus controller and border view are kept in fields as well as passed to a live adapter. Focus
 * moves between the button and the first row item through the button's key listener and the
 * adapter's onEmptyViewFocus callback.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.HistoryFavorCollectionRecordAdapter;
import com.cybenia.tv.vod.adapter.MyEmptyViewAdapter;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.view.CustomLinearLayoutManager;
import com.cybenia.tv.vod.view.CustomLinearRecyclerView;
import com.cybenia.tv.vod.view.FocusBorderView;

import java.util.List;

public class MyEmptyView extends RelativeLayout implements MyEmptyViewAdapter.IEmptyViewFocus {

    public static final int TAG_LOGIN = 1;
    public static final int TAG_COMING_SOON = 2;

    private Context mContext;
    private TextView tv_my_empty_view;
    private Button btn_my_empty_view;
    private CustomLinearRecyclerView clrv_my_empty_view;
    private MyEmptyViewAdapter mAdapter;
    private HistoryFavorCollectionRecordAdapter.FocusController mFocusController;
    private FocusBorderView mFocusBorderView;

    private int mParentTag;
    private int mSubjectId;

    public MyEmptyView(Context context) {
        super(context);
        mContext = context;
        initView();
        initListeners();
    }

    public MyEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initListeners();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the adapter from initView still exists, so this block runs only
        // after onDetachedFromWindow has cleared it. The new adapter knows nothing yet, so the
        // stored tag, controller and border view are applied again. It starts with no data, so
        // items from an earlier setListView are not restored until setListView is called again.
        if (mAdapter == null && clrv_my_empty_view != null) {
            mAdapter = new MyEmptyViewAdapter(mContext, clrv_my_empty_view);
            mAdapter.setIEmptyViewFocus(this);
            mAdapter.setLeftTag(mParentTag);
            mAdapter.setFocusController(mFocusController);
            mAdapter.setFocusBorderView(mFocusBorderView);
            clrv_my_empty_view.setAdapter(mAdapter);
            mAdapter.setDataSource(null);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter is released and cleared once this view leaves the window, and is rebuilt when
     * the view is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAdapter != null) {
            mAdapter.releaseAll();
            mAdapter = null;
        }
    }

    /**
     * Called back by the adapter through IEmptyViewFocus. It moves focus to the button only while
     * the button is visible; otherwise it does nothing.
     */
    @Override
    public void onEmptyViewFocus() {
        if (btn_my_empty_view != null && btn_my_empty_view.getVisibility() == View.VISIBLE) {
            btn_my_empty_view.requestFocus();
        }
    }

    /**
     * Login state is read once, at call time, so the message does not follow a later login or
     * logout unless this is called again. Tags 2, 3 and 4 choose between two strings by login
     * state, while 5 and 6 ignore it. Any other tag keeps the previous message. The tag is also
     * what the login click event and the left-key hand-off report.
     */
    public void setParentTag(int tag) {
        LoginUserInformationHelper mLoginHelper = LoginUserInformationHelper.getHelper(mContext);
        boolean isLogin = mLoginHelper.getIsLogin();
        this.mParentTag = tag;
        if (mAdapter != null) {
            mAdapter.setLeftTag(tag);
        }
        switch (tag) {
            case 2:
                if (isLogin) {
                    setMsgTxt(getResources().getString(R.string.txt_fragment_history_empty_msg));
                } else {
                    setMsgTxt(getResources().getString(R.string.txt_fragment_history_login_msg));
                }
                break;
            case 3:
                if (isLogin) {
                    setMsgTxt(getResources().getString(R.string.txt_fragment_collection_empty_msg));
                } else {
                    setMsgTxt(getResources().getString(R.string.txt_fragment_collection_login_msg));
                }
                break;
            case 4:
                if (isLogin) {
                    setMsgTxt(getResources().getString(R.string.txt_fragment_book_empty_msg));
                } else {
                    setMsgTxt(getResources().getString(R.string.txt_fragment_book_login_msg));
                }
                break;
            case 6:
                setMsgTxt(getResources().getString(R.string.txt_fragment_consume_record_empty_msg));
                break;
            case 5:
                setMsgTxt(getResources().getString(R.string.txt_fragment_favor_empty_msg));
                break;
        }
    }

    /**
     * The visible button wins. Otherwise focus goes to the first attached row child. If neither
     * exists, no focus is requested.
     */
    public void focusAtPos() {
        if (btn_my_empty_view != null && btn_my_empty_view.getVisibility() == View.VISIBLE) {
            btn_my_empty_view.requestFocus();
        } else if (clrv_my_empty_view != null && clrv_my_empty_view.getChildAt(0) != null) {
            clrv_my_empty_view.getChildAt(0).requestFocus();
        }
    }

    /**
     * Does nothing for a null or empty list, or while the adapter is null, for example between
     * detach and re-attach.
     */
    public void setListView(List<?> dataSource) {
        if (clrv_my_empty_view != null && dataSource != null && dataSource.size() > 0
                && mAdapter != null) {
            // While an item holds focus, the adapter is not notified. Instead, the existing item
            // views are rewritten directly, as many as are attached; further entries are left out.
            if (clrv_my_empty_view.getFocusedChild() == null) {
                // Padding adds to the caller's list in place, so that list must accept add. The
                // element type is taken from the first entry. Three ListAlbumModel entries gain
                // two empty ones, ending at five. Seven entries give missing = -2, so the loop
                // never runs and all seven are passed on. Entries of any other type are passed on
                // unpadded.
                if (dataSource.size() != 5) {
                    // Pad the list with empty items up to five entries
                    int missing = 5 - dataSource.size();
                    for (int i = 0; i < missing; i++) {
                        if (dataSource.get(0) instanceof ListAlbumModel) {
                            ((List<ListAlbumModel>) dataSource).add(new ListAlbumModel());
                        } else if (dataSource.get(0) instanceof VideoDetailRecommend.DataEntity) {
                            ((List<VideoDetailRecommend.DataEntity>) dataSource).add(new VideoDetailRecommend.DataEntity());
                        }
                    }
                }
                mAdapter.setDataSource(dataSource);
                mAdapter.notifyDataSetChanged();
            } else {
                // The first entry's type chooses the writer; a list of any other type is ignored
                // in this branch.
                if (dataSource.get(0) instanceof ListAlbumModel) {
                    updateVipRecommendList((List<ListAlbumModel>) dataSource);
                } else if (dataSource.get(0) instanceof VideoDetailRecommend.DataEntity) {
                    updatePersonalRecommendList((List<VideoDetailRecommend.DataEntity>) dataSource);
                }
            }

        }
    }

    /**
     * Read only when the coming-soon button is clicked, so it may be set before or after
     * setBtnListener.
     */
    public void setSubjectId(int subjectId) {
        mSubjectId = subjectId;
    }

    /**
     * GONE takes the button out of layout, and focusAtPos and onEmptyViewFocus then skip it.
     */
    public void setBtnVisibility(boolean isVisible) {
        if (btn_my_empty_view != null) {
            if (isVisible) {
                btn_my_empty_view.setVisibility(VISIBLE);
            } else {
                btn_my_empty_view.setVisibility(GONE);
            }
        }
    }

    /**
     * A null or empty text keeps the current label.
     */
    public void setBtnText(String text) {
        if (!TextUtils.isEmpty(text)) {
            btn_my_empty_view.setText(text);
        }
    }

    /**
     * Replaces any earlier click listener. A tag other than TAG_LOGIN or TAG_COMING_SOON gives a
     * listener that does nothing. mParentTag and mSubjectId are read when the click happens, not
     * when this is called.
     */
    public void setBtnListener(final int tag) {
        btn_my_empty_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag == TAG_LOGIN) {
                    ActivityLauncher.startLoginActivity(mContext);
                    RequestManager.getInstance().onUserRelatedLoginBtnClickEvent(mParentTag);
                } else if (tag == TAG_COMING_SOON) {
                    ActivityLauncher.startCommingSoonActivity(mContext, mSubjectId);
                    RequestManager.getInstance().onBookedGoToComingSoonClickEvent();
                }
            }
        });
    }

    /**
     * Stored so that an adapter rebuilt in onAttachedToWindow gets it too.
     */
    public void setFocusBorderView(FocusBorderView focusBorderView) {
        mFocusBorderView = focusBorderView;
        if (mAdapter != null) {
            mAdapter.setFocusBorderView(focusBorderView);
        }
    }

    /**
     * Stored for the same rebuild. The button's left-key handling also uses it.
     */
    public void setFocusController(HistoryFavorCollectionRecordAdapter.FocusController focusController) {
        mFocusController = focusController;
        if (mAdapter != null) {
            mAdapter.setFocusController(focusController);
        }
    }

    private void initView() {
        // Attaching to this view lets the findViewById calls below find the inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.layout_my_empty_view, this, true);
        tv_my_empty_view = (TextView) findViewById(R.id.tv_my_empty_view);
        btn_my_empty_view = (Button) findViewById(R.id.btn_my_empty_view);
        clrv_my_empty_view = (CustomLinearRecyclerView) findViewById(R.id.clrv_my_empty_view);
        clrv_my_empty_view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, the last one included, gets the same right gap.
                outRect.right = getResources().getDimensionPixelSize(R.dimen.x8);
            }
        });
        // Swap the focused child with its right neighbour so the focused one is drawn on top
        clrv_my_empty_view.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int childCount, int index) {
                int focusPos = clrv_my_empty_view.indexOfChild(clrv_my_empty_view.getFocusedChild());
                // indexOfChild returns -1 when nothing is focused, which leaves the order
                // unchanged. With five children and child 2 focused, pass 2 draws child 3 and pass
                // 3 draws child 2, so child 2 is painted over its right neighbour. A focused last
                // child is already drawn last, so it is excluded.
                if (focusPos >= 0 && focusPos < childCount - 1) {
                    if (focusPos == index) {
                        return index + 1;
                    } else if (index == focusPos + 1) {
                        return index - 1;
                    }
                }
                return index;
            }
        });
        if (mAdapter == null) {
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            clrv_my_empty_view.setLayoutManager(layoutManager);
            mAdapter = new MyEmptyViewAdapter(mContext, clrv_my_empty_view);
            mAdapter.setIEmptyViewFocus(this);
            clrv_my_empty_view.setAdapter(mAdapter);
        }
        mAdapter.setDataSource(null);
        mAdapter.notifyDataSetChanged();
    }

    private void initListeners() {
        // Only key-down events are handled. LEFT hands focus to the controller with the parent tag
        // and is consumed only when a controller is set. UP is always consumed, so focus never
        // leaves the button upward. DOWN moves to the first row item when one is attached.
        // Returning false lets the default focus search run.
        btn_my_empty_view.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (mFocusController != null) {
                            mFocusController.onFocusSelected(mParentTag);
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (clrv_my_empty_view != null && clrv_my_empty_view.getChildAt(0) != null) {
                            clrv_my_empty_view.getChildAt(0).requestFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    private void setMsgTxt(String msgStr) {
        // A null or empty message keeps the current text.
        if (tv_my_empty_view != null && !TextUtils.isEmpty(msgStr)) {
            tv_my_empty_view.setText(msgStr);
        }
    }

    /**
     * Each attached child is assumed to contain the poster and title views by these ids. The click
     * listener set here opens the detail screen for this entry's id.
     */
    private void updateVipRecommendList(List<ListAlbumModel> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size() && i < clrv_my_empty_view.getChildCount(); i++) {
                final ListAlbumModel listAlbumModel = list.get(i);
                // Entry i is written into child i.
                CornerTagDraweeView ctdv_hfc_video_poster = (CornerTagDraweeView) clrv_my_empty_view.getChildAt(i).findViewById(R.id.ctdv_hfc_video_poster);
                ctdv_hfc_video_poster.setImageURI(listAlbumModel.tvVerPic);
                ctdv_hfc_video_poster.setCornerType(listAlbumModel.tvIsFee, listAlbumModel.ottFee, listAlbumModel.tType);
                TextView tv_item_hfc_title = (TextView) clrv_my_empty_view.getChildAt(i).findViewById(R.id.tv_item_hfc_title);
                tv_item_hfc_title.setText(listAlbumModel.tvName);
                clrv_my_empty_view.getChildAt(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.startVideoDetailActivity(getContext(), listAlbumModel.id, 0, 10);
                    }
                });
            }
        }
    }

    private void updatePersonalRecommendList(List<VideoDetailRecommend.DataEntity> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size() && i < clrv_my_empty_view.getChildCount(); i++) {
                final VideoDetailRecommend.DataEntity dataEntity = list.get(i);
                CornerTagDraweeView ctdv_hfc_video_poster = (CornerTagDraweeView) clrv_my_empty_view.getChildAt(i).findViewById(R.id.ctdv_hfc_video_poster);
                ctdv_hfc_video_poster.setImageURI(dataEntity.getTvVerPic());
                TextView tv_item_hfc_title = (TextView) clrv_my_empty_view.getChildAt(i).findViewById(R.id.tv_item_hfc_title);
                tv_item_hfc_title.setText(dataEntity.getTvName());
                TextView tv_item_hfc_sub_title = (TextView) clrv_my_empty_view.getChildAt(i).findViewById(R.id.tv_item_hfc_sub_title);
                String latestVideoCount = dataEntity.getLatestVideoCount();
                int sets = dataEntity.getTvSets();
                // latestVideoCount must be non-null. When it equals the total, for example "20"
                // with 20 sets, the subtitle uses the total-sets prefix and 20. Otherwise, for
                // example "12" with 40 sets, it uses the update prefix and 12.
                if (latestVideoCount.equals(String.valueOf(sets))) {
                    tv_item_hfc_sub_title.setText(getResources().getString
                            (R.string.txt_activity_user_related_set_pre_sum) + sets +
                            getResources().getString(R.string.txt_activity_user_related_set_suf));
                } else {
                    tv_item_hfc_sub_title.setText(getResources().getString
                            (R.string.txt_activity_user_related_set_pre_update) +
                            latestVideoCount + getResources().getString(R.string.txt_activity_user_related_set_suf));
                }
                clrv_my_empty_view.getChildAt(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.startVideoDetailActivity(getContext(), dataEntity.getId(), 0, 9);
                    }
                });
            }
        }
    }

}
