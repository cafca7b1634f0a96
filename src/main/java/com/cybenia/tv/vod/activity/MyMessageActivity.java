/*
 * Shows a list of messages by merging push messages kept in a local greenDAO table with one page
 * fetched from the server. On creation the local table is read first into mDbMessageList, and
 * entries more than 30 days past their expire time are deleted. The network request then runs, and
 * its result is merged, sorted newest first and passed to initMsgUI, which updates or builds the
 * adapter and toggles the empty-state text. initMsgUI also saves the first shown message as JSON
 * when it differs from the one saved before. Clicking an item opens a screen chosen by its type,
 * and a scroll listener keeps the focus border on the focused row.
 */
package com.cybenia.tv.vod.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.MyMessageListAdapter;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.db.greendao.DaoSessionInstance;
import com.cybenia.tv.vod.lib.db.greendao.PushMessageData;
import com.cybenia.tv.vod.lib.db.greendao.PushMessageDataDao;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.ServerMessage;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.FormatUtils;
import com.cybenia.tv.vod.view.CustomLinearLayoutManager;
import com.cybenia.tv.vod.view.CustomRecyclerView;
import com.cybenia.tv.vod.view.FocusBorderView;

import io.reactivex.observers.DisposableObserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MyMessageActivity extends BaseActivity {

    private static final String TAG = MyMessageActivity.class.getSimpleName();
    private LoadingView mLoadingView;
    private CustomRecyclerView mListView;
    private MyMessageListAdapter mAdapter;
    /**
     * Only the first page of PAGE_SIZE (20) server messages is requested; no further pages are
     * loaded.
     */
    private static final int PAGE = 1;
    private static final int PAGE_SIZE = 20;
    private FocusBorderView mFocusBorderView;
    /**
     * Holds the local messages converted by convertMessage; getMessage later appends server items
     * to this same list and sorts it in place.
     */
    List<ServerMessage.Data> mDbMessageList = new ArrayList<>();
    private SimpleDateFormat mDateFormat;
    private LoginUserInformationHelper mHelper;
    private PushMessageDataDao mPushMessageDataDao;
    /**
     * JSON of a PushMessageData read from Util in onCreate; initMsgUI parses it and compares its
     * id with the first message shown.
     */
    private String mSaveMessageStr = "";
    private TextView mNoMsgTV;
    /**
     * Kept so onDestroy can dispose the request's observer.
     */
    private DisposableObserver<ServerMessage> mMessageObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_message);
        // Used by convertMessage to turn a stored millisecond timestamp into the createTime string
        // of a list item.
        mDateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        this.mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        this.mNoMsgTV = (TextView) findViewById(R.id.no_msg_tv);
        this.mListView = (CustomRecyclerView) findViewById(R.id.listview_message);
        mListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a gap of the y46 dimension below every row.
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.y46);
            }
        });
        this.mListView.setOnScrollListener(new FinishScrollListener());
        this.mFocusBorderView = (FocusBorderView) findViewById(R.id.focus_border_view);
        Util.setNewMsg(this, false);
        // Read before loading starts, so initMsgUI compares the list against the value saved
        // before this screen opened.
        this.mSaveMessageStr = Util.getNewMsgInfo(this, "");
        this.mHelper = LoginUserInformationHelper.getHelper(getApplicationContext());
        mPushMessageDataDao = DaoSessionInstance.getDaoSession(this).getPushMessageDataDao();
        // Must run before getMessage: the server callback checks mDbMessageList to decide whether
        // to merge or show server data alone.
        initMsgFormDb();
        getMessage();
        RequestManager.getInstance().onMessageExposureEvent();
    }

    @Override
    protected void onDestroy() {
        if (mMessageObserver != null) {
            // Disposing stops later onNext/onError calls, so results that arrive after the
            // activity is gone do not update its views.
            mMessageObserver.dispose();
        }
        super.onDestroy();
    }

    private void getMessage() {
        NetworkApi.getMessageData(PAGE, PAGE_SIZE, mMessageObserver = new DisposableObserver<ServerMessage>() {
            @Override
            public void onNext(ServerMessage serverMessage) {
                // With no local messages the server result is shown on its own through initMsg;
                // otherwise server items are merged into the local list.
                if (mDbMessageList != null && mDbMessageList.size() > 0) {
                    if (serverMessage != null && serverMessage.status == 0 && serverMessage.data != null && serverMessage.data.size() > 0) {
                        mDbMessageList.addAll(serverMessage.data);
                        // Sorts newest first. For example, items created at 10:00 and 12:00 end up
                        // as 12:00, 10:00.
                        Collections.sort(mDbMessageList, new Comparator<ServerMessage.Data>() {
                            @Override
                            public int compare(ServerMessage.Data lhs, ServerMessage.Data rhs) {
                                Date date1 = FormatUtils.strToDate(lhs.createTime);
                                Date date2 = FormatUtils.strToDate(rhs.createTime);
                                // If either time does not parse, two nulls compare equal, and a
                                // null lhs returns 1 so it sorts after dated items; unparsable
                                // items end up last.
                                if (date1 == null || date2 == null) {
                                    return date1 == date2 ? 0 : (date1 == null ? 1 : -1);
                                }
                                return date2.compareTo(date1);
                            }
                        });
                        initMsgUI(mDbMessageList);
                    } else {
                        // No server messages: still show the locally stored ones
                        initMsgUI(mDbMessageList);
                    }
                } else {
                    initMsg(serverMessage);
                }

            }

            @Override
            public void onError(Throwable e) {
                AppLogger.d("onErrorResponse, error = " + e);
                // On a failed request local messages are still shown; with none, null makes
                // initMsgUI show the no-message text.
                if (mDbMessageList != null && mDbMessageList.size() > 0) {
                    initMsgUI(mDbMessageList);
                } else {
                    initMsgUI(null);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initMsg(ServerMessage serverMessage) {
        // Only a status of 0 with a non-empty data list counts as usable; anything else shows the
        // empty state.
        if (serverMessage != null && serverMessage.status == 0 && serverMessage.data != null && serverMessage.data.size() > 0) {
            initMsgUI(serverMessage.data);
        } else {

            initMsgUI(null);
        }
    }

    private void convertMessage(PushMessageData pd) {
        if (pd != null) {
            ServerMessage.Data data = new ServerMessage.Data();
            data.content = pd.getDesc();
            // createTime for a local message is formatted from its expire timestamp, so it sorts
            // against server items by that time.
            Date date = new Date(pd.getExpire());
            data.createTime = mDateFormat.format(date);
            data.id = pd.getMsgId();
            data.name = pd.getTitle();
            data.picUrl = pd.getCover();
            // Local messages are always given type "1" with dataType 0, so clicking one goes to
            // the album detail branch using the stored aid.
            data.type = "1";
            ServerMessage.Parameter parameter = new ServerMessage.Parameter();
            parameter.dataType = 0;
            parameter.albumId = "" + pd.getAid();
            Gson gs = new Gson();
            data.parameter = gs.toJson(parameter);
            mDbMessageList.add(data);
        }
    }

    private void initMsgFormDb() {
        // Newest message ids come first.
        List<PushMessageData> pushMessageDataList = mPushMessageDataDao.queryBuilder().orderDesc(PushMessageDataDao.Properties.MsgId).list();
        if (pushMessageDataList != null && pushMessageDataList.size() > 0) {
            for (int i = 0; i < pushMessageDataList.size(); i++) {
                PushMessageData pd = pushMessageDataList.get(i);
                long currentTime = System.currentTimeMillis();
                long msgTime = pd.getExpire();
                if (currentTime >= msgTime) {
                    // Whole days elapsed, truncated: 30 days 23 hours gives 30 and is kept; 31
                    // days gives 31 and the row is deleted from the table.
                    int day = (int) ((currentTime - msgTime) / (24 * 60 * 60 * 1000L));
                    if ( day > 30 ){
                        // 超过30天，删除消息
                        mPushMessageDataDao.delete(pd);
                    } else {
                        convertMessage(pd);
                    }
                } else {
                    // Messages whose expire time is still in the future are always kept.
                    convertMessage(pd);
                }
            }
        }
    }

    private void initMsgUI(List<ServerMessage.Data> listData) {
        // The loading view is hidden in both branches, whether or not there is anything to show.
        this.mLoadingView.setVisibility(View.GONE);
        if (listData != null && listData.size() > 0) {
            // The saved message is only compared and replaced when a non-empty saved string exists
            // and parses into a PushMessageData.
            if (!TextUtils.isEmpty(this.mSaveMessageStr)) {
                Gson gson = new Gson();
                PushMessageData oldMsg = null;
                try {
                    oldMsg = gson.fromJson(mSaveMessageStr, PushMessageData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (oldMsg != null) {
                    ServerMessage.Data newFirstMsg = listData.get(0);
                    // Only the first list item is compared; when its id differs from the saved
                    // one, that item is saved as the new latest message.
                    if (oldMsg.getMsgId().longValue() != listData.get(0).id) {
                        PushMessageData myServerMessage = new PushMessageData();
                        myServerMessage.setMsgId(newFirstMsg.id);
                        myServerMessage.setCover(newFirstMsg.picUrl);
                        myServerMessage.setTitle(newFirstMsg.name);
                        Date date = FormatUtils.strToDate(newFirstMsg.createTime);
                        // An unparsable createTime stores 0 as the expire time.
                        long time = 0;
                        if (date != null) {
                            time = date.getTime();
                        }
                        myServerMessage.setExpire(time);
                        Gson gs2 = new Gson();
                        String messageStr = "";
                        try {
                            messageStr = gs2.toJson(myServerMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Util.setNewMsgInfo(this, messageStr);
                    }
                }
            }
            // After the first call the existing adapter gets the new list; the layout manager,
            // focus border and click listener are set up only once.
            if (mAdapter != null) {
                mAdapter.setMessageList(listData);
                mAdapter.notifyDataSetChanged();
            } else {
                CustomLinearLayoutManager cLinearLayoutManager = new CustomLinearLayoutManager(this);
                cLinearLayoutManager.setOrientation(CustomLinearLayoutManager.VERTICAL);
                mListView.setLayoutManager(cLinearLayoutManager);
                mAdapter = new MyMessageListAdapter(this, mListView, listData);
                mAdapter.setFocusBorderView(mFocusBorderView);
                mAdapter.setOnItemListen(new MyMessageListAdapter.OnItemListen() {
                    @Override
                    public void onClick(int position) {
                        clickItem(position);
                    }
                });
                mListView.setAdapter(mAdapter);
            }
            mNoMsgTV.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mNoMsgTV.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    private void clickItem(int pos) {
        // Reads from the adapter, so the position is resolved against the list that is shown.
        List<ServerMessage.Data> dataList = mAdapter.getMessageList();
        // Positions outside the list are ignored.
        if (dataList != null && dataList.size() > 0 && pos < dataList.size()) {
            String type = dataList.get(pos).type;

            Gson parameeterObj = new Gson();
            ServerMessage.Parameter parameter = parameeterObj.fromJson(dataList.get(pos).parameter, ServerMessage.Parameter.class);
            try {
                if (type != null) {
                    // Type "0" does nothing on click.
                    if (type.equals("0")) {

                    } else if (type.equals("1")) {
                        int aid;
                        // dataType 2 takes the id from videoId; every other dataType uses albumId,
                        // which is also what the click event reports.
                        if (parameter.dataType == 2) {
                            aid = Integer.parseInt(parameter.videoId);
                        } else {
                            aid = Integer.parseInt(parameter.albumId);
                        }
                        ActivityLauncher.startVideoDetailActivity(this, -1L, aid, parameter.dataType,pos, 13);
                        RequestManager.getInstance().onClickMessageDetail(pos, parameter.albumId);
                    } else if (type.equals("2")) {
                        ActivityLauncher.startListVideoActivity(this, -1L, Integer.parseInt(parameter.labelId),pos);
                        RequestManager.getInstance().onClickMessageLabel(pos, parameter.labelId);
                    } else if (type.equals("3")) {
                        ActivityLauncher.startPayActivity(this);
                        RequestManager.getInstance().onClickVip();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * While a list scrolls, the focused row can move on screen. This listener waits until
     * scrolling stops.
     */
    private class FinishScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only when scrolling has fully stopped is the focus border moved onto the focused row
            // and animated, so it lands at the row's final position.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mListView!= null && mListView.getFocusedChild() != null){
                    RecyclerView.ViewHolder focusHolder = mListView.getChildViewHolder(mListView.getFocusedChild());
                    if ( focusHolder != null && focusHolder.itemView != null){
                        mFocusBorderView.setFocusView(focusHolder.itemView);
                        FocusUtil.setFocusAnimator(focusHolder.itemView,mFocusBorderView);
                    }
                }

            }
        }
    }
}
