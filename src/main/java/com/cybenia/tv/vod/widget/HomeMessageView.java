/*
 * Shows the title of the newest message and a new-message marker in a top-bar entry.
 * showMessageData fetches the first message from the server, and handleServerMessageNew weighs it
 * against the message saved in preferences through Util. showNewPushMessage shows a pushed message
 * directly. setMessageUINew is the only place that sets the title, the marker and the view's
 * visibility. Whenever it shows a message as new, it also saves that message and the new flag, so
 * the next comparison starts from it. A click opens MyMessageActivity, or the network dialog when
 * offline.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.MyMessageActivity;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.db.greendao.PushMessageData;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.ServerMessage;
import com.cybenia.tv.vod.lib.utils.NetworkUtils;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FormatUtils;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeMessageView extends RelativeLayout{

    private static final String TAG = HomeMessageView.class.getSimpleName();
    private ImageView iconIV;
    private TextView messageTV;
    private ImageView newMsgIV;


    public HomeMessageView(Context context) {
        super(context);
        init(context);
    }

    public HomeMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setFocusable(true);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.activity_home_message_view, this, true);
        iconIV = (ImageView) findViewById(R.id.iconIV);
        messageTV = (TextView) findViewById(R.id.messageTV);
        newMsgIV = (ImageView) findViewById(R.id.newMsgIV);
        // The marker starts hidden, so no badge appears until a message has been evaluated.
        newMsgIV.setVisibility(GONE);

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // setSelected(true) is what lets the TextView marquee run, and a repeat limit of
                // -1 loops it without end. On focus loss the title returns to an end ellipsis and
                // the icon to its unfocused drawable.
                if (hasFocus) {
                    iconIV.setBackgroundResource(R.drawable.home_message_focused);
                    messageTV.setSelected(true);
                    messageTV.setMarqueeRepeatLimit(-1);
                    messageTV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    iconIV.setBackgroundResource(R.drawable.home_message_unfocused);
                    messageTV.setSelected(false);
                    messageTV.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() == null) {
                    return;
                }
                // An offline click opens the network dialog instead, and skips both the activity
                // and the click event report.
                if(!NetworkUtils.isConnected(getContext())) {
                    ActivityLauncher.startNetworkDialogActivity(getContext());
                    return;
                }
                Intent intent = new Intent(getContext(), MyMessageActivity.class);
                getContext().startActivity(intent);
                RequestManager.getInstance().onTopBarMessageClickEvent();

            }
        });
    }

    //获取第一条消息数据
    public void showMessageData() {
        // The success and error paths both end in handleServerMessageNew. A failed request
        // therefore still falls back to the saved message, or hides the view.
        NetworkApi.getMessageData(1,1, new DisposableObserver<ServerMessage>() {
            @Override
            public void onNext(ServerMessage value) {
                AppLogger.d("value = " + value);
                handleServerMessageNew(value);
            }

            @Override
            public void onError(Throwable e) {
                handleServerMessageNew(null);
                AppLogger.d("onError = " + e.toString());
            }

            @Override
            public void onComplete() {
                AppLogger.d("onComplete");
            }
        });
    }

    //获取最新的消息数据展示首页底氺
    public void showNewPushMessage(PushMessageData myMessage) {
        // A null pushed message is ignored and the current display stays. A non-null one is always
        // shown as new and becomes the saved message.
        if (myMessage != null) {
            setMessageUINew(myMessage, true);
        }
    }

    /**
     * Chooses between the server's first message and the message saved in preferences by comparing
     * expire times taken from createTime. A newer server message wins and is marked new.
     * Otherwise the saved one is shown with the stored new flag. With
     * neither available the view is hidden.
     */
    private void handleServerMessageNew(ServerMessage serverMessage) {
        List<PushMessageData> messageList = new ArrayList<PushMessageData>();
        // Only a response with status 0 and a non-empty data list yields candidates, and only the
        // first one is used below. Each createTime is parsed to milliseconds and stored as the
        // expire value. An unparsable time becomes 0, which loses to any saved message with a
        // positive value.
        if(serverMessage != null && serverMessage.status == 0 && serverMessage.data != null && serverMessage.data.size() > 0) {
            for(int i = 0; i < serverMessage.data.size(); i++) {
                PushMessageData myMessage = new PushMessageData();
                myMessage.setMsgId(serverMessage.data.get(i).id);
                myMessage.setCover(serverMessage.data.get(i).picUrl);
                myMessage.setTitle(serverMessage.data.get(i).name);
                Date date = FormatUtils.strToDate(serverMessage.data.get(i).createTime);
                long expire = 0;
                if(date != null) {
                    expire = date.getTime();
                }
                myMessage.setExpire(expire);
                messageList.add(myMessage);
            }
        }

        boolean isNewMessage = Util.hasNewMsg(getContext());
        // The empty default means that when nothing has been saved, the branch below that works
        // without a saved message is taken.
        String messageInfo = Util.getNewMsgInfo(getContext(), "");
        if(!TextUtils.isEmpty(messageInfo)) {
            Gson gson = new Gson();
            PushMessageData save_message = null;
            // Malformed saved JSON leaves save_message null. A server message then wins outright,
            // and with no server message, null is passed on, which hides the view.
            try {
                save_message = gson.fromJson(messageInfo, PushMessageData.class);
            } catch (Exception e){
                e.printStackTrace();
            }
            if(messageList != null && messageList.size() > 0) {
                PushMessageData server_message = messageList.get(0);
                if(save_message == null) {
                    setMessageUINew(server_message, true);
                } else {
                    long server_date = server_message.getExpire();
                    long save_date = save_message.getExpire();
                    // Example: a server expire of 2000 against a saved 1500 shows the server
                    // message as new and saves it. With equal values, the saved message is kept
                    // with its stored flag.
                    if(server_date > save_date) {
                        setMessageUINew(server_message, true);
                    } else {
                        setMessageUINew(save_message, isNewMessage);
                    }
                }
            } else {
                setMessageUINew(save_message, isNewMessage);
            }
        } else {
            if(messageList != null && messageList.size() > 0) {
                setMessageUINew(messageList.get(0), true);
            } else {
                // With nothing saved and nothing from the server, the whole view is hidden.
                setMessageUINew(null, false);
            }
        }
    }

    /**
     * Showing a message as new writes the true flag and the message JSON to preferences. Showing
     * it as not new only hides the marker and leaves preferences as they are, because this method
     * never writes false.
     */
    private void setMessageUINew(PushMessageData myMessage, boolean isNew) {
        if (myMessage != null) {
            if(isNew) {
                newMsgIV.setVisibility(VISIBLE);
                Util.setNewMsg(getContext(), true);
                Gson gson = new Gson();
                String message_str = "";
                try {
                    // If serialization throws, an empty string is stored, and the next
                    // handleServerMessageNew treats that as nothing saved.
                    message_str = gson.toJson(myMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Util.setNewMsgInfo(getContext(), message_str);
            } else {
                newMsgIV.setVisibility(GONE);
            }
            messageTV.setText(myMessage.getTitle());
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
