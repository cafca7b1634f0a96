/*
 * Shows the saved play history as a grid, lets the user open an entry in the player, and offers an
 * edit mode for picking entries to delete plus a clear action behind a confirmation dialog. The
 * activity registers itself as an observer of the database observable when created and removes
 * itself when destroyed, reloading the list whenever a play-history update string arrives. Loading
 * is asynchronous: doLoadVideoList asks the history store for the list, and its callback switches
 * between the grid and the empty-record panel, then builds or refreshes the adapter. The edit
 * button's tag is state shared by every handler: Boolean true means normal mode and false means
 * edit mode.
 */
package com.calmelia.tv;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.app.database.ObjectRevicedListener;
import com.sohu.app.database.impl.PlayHistoryAccess;
import com.sohu.app.entity.PlayHistory;
import com.sohu.app.play.PlayData;
import com.sohu.app.widgetHelper.DialogTools;
import com.sohu.app.widgetHelper.DialogTools.DialogOnClickListener;
import com.sohu.common.util.FormatUtil;
import com.sohu.common.database.DatabaseObservable;
import com.calmelia.tv.adapter.GridViewPlayHistoryAdapter;
import com.calmelia.tv.d.DebugLog;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 观看历史界面
 */
public class PlayHistoryActivity extends ActivityRoot implements Observer {
    private final String TAG = "PlayHistoryActivity";
    /**
     * 清空确认dialog
     */
    private static final int DIALOG_CLEAR_CONFIRM = 1;
    /**
     * Cleared the first time an item is selected in normal mode, so only that first selection
     * sends focus to the edit button.
     */
    boolean firstFocus = true;
    
    /**
     * 图片的容器
     */
    LinearLayout mImageViewContainer;
    GridView gridViewPlayHistory;
    RelativeLayout relalayNorecord;
    private TextView textViewNoHistory;
    GridViewPlayHistoryAdapter historyAdapter;
    Button btnEdit;
    Button btnClear;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playhistory_activity);
        /** 监听数据库变化 */
        DatabaseObservable.getInstance().addObserver(this);
        // Setup and the first load are each wrapped so that a failure is only logged; if findViews
        // fails part way, the fields it had not yet assigned stay null.
        try {
            findViews();
        } catch (Exception e) {
            DebugLog.log(this,  "line 64:" + e.toString());
            
        }
     
        try {
            doLoadVideoList();
        } catch (Exception e) {
            DebugLog.log(this,  "line 69:" + e.toString());
        }
        
    }


    /**
     * Fetches the history list asynchronously and drops any result that is not an ArrayList,
     * including null, without changing the screen. The adapter exists only after the first list
     * arrives, and both button handlers check for it, so until then clear and edit do nothing.
     */
    private void doLoadVideoList() {
        PlayHistoryAccess.getHistoryList(new ObjectRevicedListener() {
            
            @Override
            public void onReceive(Object obj) {
                if (null == obj || !(obj instanceof ArrayList)) {
                    return;
                }
                ArrayList<PlayHistory> list = (ArrayList<PlayHistory>) obj;
                // Shows the grid and enables both buttons by default; the branch below then sets
                // the final state from the list size.
                gridViewPlayHistory.setVisibility(View.VISIBLE);
                relalayNorecord.setVisibility(View.GONE);
                btnEdit.setEnabled(true);
                btnClear.setEnabled(true);
                
                // An empty list hides the grid, shows the no-record panel and disables edit and
                // clear so they cannot act on nothing.
                if (null == list || list.isEmpty()) {//前页没有播放历史
                    textViewNoHistory.setText(R.string.no_play_history);
                    gridViewPlayHistory.setVisibility(View.GONE);
                    relalayNorecord.setVisibility(View.VISIBLE);//显示历史记录为空
                    
                    btnEdit.setEnabled(false);
                    btnClear.setEnabled(false);
                } else {//前页有播放历史
                    textViewNoHistory.setText(R.string.have_play_history);
                    gridViewPlayHistory.setVisibility(View.VISIBLE);
                    relalayNorecord.setVisibility(View.GONE);
                    btnEdit.setEnabled(true);
                    btnClear.setEnabled(true);
                }
                
                // The first list creates the adapter, which is also handed the edit button; later
                // loads ask the existing adapter for a refreshed one built from the new list.
                if (historyAdapter == null) {//全新开始
                    historyAdapter = new GridViewPlayHistoryAdapter(PlayHistoryActivity.this, list, btnEdit);
                    gridViewPlayHistory.setAdapter(historyAdapter);
                }
                else {
                    // A null tag counts as normal mode here, and false is passed as the second
                    // argument only while the tag says edit mode; the click handlers instead cast
                    // the tag directly and rely on the value set in findViews.
                    if(btnEdit.getTag() == null || ((Boolean)btnEdit.getTag()).equals(true)) {
                        gridViewPlayHistory.setAdapter(historyAdapter.getNewlyAdapter(list));
                    } else 
                        gridViewPlayHistory.setAdapter(historyAdapter.getNewlyAdapter(list, false));
                }
            }

            @Override
            public void onReceiveError(Object obj) {

            }

        });
    }

    /**
     * Binds the views and installs every listener; the edit button's tag must be set here before
     * any handler casts it.
     */
    private void findViews() {

        gridViewPlayHistory = (GridView) findViewById(R.id.grid_view_playhistory);
        relalayNorecord = (RelativeLayout) findViewById(R.id.relalay_norecord);
        textViewNoHistory = (TextView) findViewById(R.id.textview_nohistory);
        
        btnEdit = (Button) findViewById(R.id.btn_playhistory_edit);
        btnClear = (Button) findViewById(R.id.btn_playhistory_clear);
        // In edit mode, clear deletes the ids collected by the adapter at once and reloads; in
        // normal mode it shows the confirmation dialog first.
        btnClear.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                if(null != gridViewPlayHistory && null != historyAdapter) {
                    if(((Boolean)btnEdit.getTag()).equals(false)) {//正在编辑中
                        // If the adapter holds no list, there is nothing to delete.
                        if(null == historyAdapter.getItem()){
                            return;
                        }
                        PlayHistoryAccess.deleteHistorys(historyAdapter.getTempCollectIds());
                        doLoadVideoList();
                    } else {//没进入编辑中
                        safeShowDialog(DIALOG_CLEAR_CONFIRM);
                    }
                }
            }
        });

  
        // Starts in normal mode; every handler below casts this tag to Boolean, so it must be set
        // before a click can reach them.
        btnEdit.setTag(true);
        btnEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(null != gridViewPlayHistory && null != historyAdapter) {
                    // Passes true when currently in normal mode and false in edit mode, then
                    // installs the adapter that getNewlyAdapter returns without a new list.
                    historyAdapter.setNewAdapter(((Boolean)btnEdit.getTag()).equals(true)?true:false);
                    gridViewPlayHistory.setAdapter(historyAdapter.getNewlyAdapter(null, false));
                }
            }
        });
        
        // The column width is a tenth of the screen width plus 50 pixels; on a 1920-pixel-wide
        // screen that is 192 + 50 = 242.
        int adaWidth = (int)(SohuApplication.screenWidth * 0.1f) + 50;
        gridViewPlayHistory.setColumnWidth(adaWidth);
        gridViewPlayHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(null == historyAdapter){
                    return;
                }  
                if(null == historyAdapter.getItem()){
                    return;
                }
                if(historyAdapter.getItem().equals(""))
                    return;
                // In edit mode a click toggles the position in the adapter's selection and redraws
                // the grid; in normal mode it starts playback.
                if (((Boolean)btnEdit.getTag()).equals(false)){
                    if(historyAdapter.containPosition(position)){
                        historyAdapter.removePosition(position);
                    }else {
                        historyAdapter.addPosition(position);
                    }
                    historyAdapter.notifyDataSetChanged();
                }else{//播放
                    PlayHistory history = historyAdapter.getItem().get(position);
                    // Stored fields are strings and are converted here; the episode is clamped to
                    // at least 1, so "0" gives play order 1, and the played time to at least 0, so
                    // "-5" starts at 0.
                    PlayData playData = new PlayData(FormatUtil.StringToInt(history.getCategoryId()));//启动播放页面参数
                    playData.setPlayId(FormatUtil.StringToLong(history.getPlayId()));
                    playData.setSubjectId(FormatUtil.StringToLong(history.getSubjectId()));
                    playData.setPlayOrder(Math.max(1, FormatUtil.StringToInt(history.getEpisode())));
                    // The video count equals the play order only when the entry has a positive
                    // subject id, otherwise 0; subject 12 with episode 3 gives 3.
                    playData.setVcount(playData.getSubjectId() > 0 ? playData.getPlayOrder() : 0);
                    playData.setStartTime(Math.max(0, FormatUtil.StringToInt(history.getPlayedTime())));
                    playData.setVideoTitle(history.getTitle());
                    playData.setPicPath(history.getPicPath());
                    starPlay(playData);
                } 
            }
        });
        gridViewPlayHistory.setSelector(R.drawable.transparent);//取消选中时的背景色
        gridViewPlayHistory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                    long arg3) {
                if(null == historyAdapter){
                    return;
                }
                if(null == historyAdapter.getItem()){
                    return;
                }
                if(historyAdapter.getItem().equals(""))
                    return;
                    
                // Focus jumps to the edit button when the selected entry reports View.VISIBLE, or
                // on the first selection made in normal mode; the flag is cleared below so the
                // second case happens only once.
                if (historyAdapter.getItem().get(position).isVisible() == View.VISIBLE 
                        || (((Boolean)btnEdit.getTag()).equals(true) && firstFocus)){
                   if( ((Boolean)btnEdit.getTag()).equals(true) && firstFocus)
                       firstFocus = false;
                    btnEdit.requestFocus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                
            }
        });
        gridViewPlayHistory.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && null != historyAdapter){
                    historyAdapter.setAllTheSame(-1);
                }
            }
        });
            
    }

    //删除的确认对话框
    private Dialog getConfirmDialog(){        
        // Builds a message dialog from string resources with a title, a confirm text and confirm
        // and cancel labels; button clicks are routed to ConfirmDialogListener.
        return DialogTools.getMessageDialog(this, 
                getResources().getString(R.string.clear),
                getResources().getString(
                        R.string.confirm_clear), getResources()
                        .getString(R.string.confirm), null,
                        getResources().getString(R.string.cancel),
                        ConfirmDialogListener);
    }
    private DialogOnClickListener ConfirmDialogListener = new DialogOnClickListener() {
        @Override
        public void onDialogClick(DialogInterface dialog, int result, int source) {
            // Only the positive button deletes: it removes the ids the adapter currently holds as
            // collected, then reloads.
            if (source == DialogTools.SOURCE_POSITIVE) { // 确认
                if (null != gridViewPlayHistory && null != historyAdapter) {
                    PlayHistoryAccess.deleteHistorys(historyAdapter
                            .getTempCollectIds());
                    
                    doLoadVideoList();
                }
            }
        }

    };
   
    /**
     * Sends the PlayData to the player as a serializable extra under the key "playData", which the
     * player must read with the same key.
     */
    final void starPlay(PlayData playData) {
        Intent intent = new Intent(getApplicationContext(), PlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("playData",playData);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void safeShowDialog(final int id) {
        // Skips showDialog once the activity is finishing, so no dialog is opened for a window
        // that is closing.
        if (!isFinishing()) {
            showDialog(id);
        }
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        // showDialog reuses the dialog built here for later calls with the same id, so this runs
        // once per id for each activity instance.
        case DIALOG_CLEAR_CONFIRM:{
            dialog = getConfirmDialog();
            break;
        }
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bHandle = false;
        switch (keyCode) {
            // Back finishes the activity and is consumed; every other key goes to the superclass.
            case KeyEvent.KEYCODE_BACK: {
              finish();
              bHandle = true;
            } break;
        }
        if (!bHandle) {
            bHandle = super.onKeyDown(keyCode, event);
        }
        return bHandle;
    }


    @Override
    protected void onDestroy() {
        DatabaseObservable.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        
        // Ignores notifications from other observables, non-string payloads and any that arrive
        // while finishing.
        if(null == data || !(observable instanceof DatabaseObservable))
            return;
        if(!(data instanceof String) || isFinishing()){
            return;
        }
       
        String type = (String) data;
        // Only this exact string triggers a reload of the list.
        if("PlayHistoryAccessUpdate".equals(type)){//更新播放历史
            doLoadVideoList();
        }
        
    }
   
    
    
}
