/*
 * Binds a caller-owned list of ServerMessage.Data to message rows, each with a picture, title,
 * content and creation time. The list is held by reference, and setMessageList swaps it without a
 * notify, so the caller must refresh the adapter. Row focus moves the shared FocusBorderView, and
 * clicks go to the OnItemListen with the row position.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.ServerMessage;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Rows of the message screen: picture, title, content and time of each message, newest first.
 */
public class MyMessageListAdapter extends RecyclerView.Adapter<MyMessageListAdapter.MessageViewHolder> {

    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * May be null; getItemCount then reports no rows.
     */
    private List<ServerMessage.Data> mMessageList;
    private FocusBorderView mFocusBorderView;
    private OnItemListen mOnItemListen;

    public interface OnItemListen {
        void onClick(int position);
    }

    /**
     * recyclerView is the list these rows live in; its scroll state decides whether focus moves
     * the border.
     */
    public MyMessageListAdapter(Context context, RecyclerView recyclerView, List<ServerMessage.Data> messageList) {
        mContext = context;
        mRecyclerView = recyclerView;
        mMessageList = messageList;
    }

    /**
     * Optional; without a border view, rows still run the focus animation.
     */
    public void setFocusBorderView(FocusBorderView focusBorderView) {
        mFocusBorderView = focusBorderView;
    }

    public void setOnItemListen(OnItemListen onItemListen) {
        mOnItemListen = onItemListen;
    }

    /**
     * Replaces the reference only; nothing is redrawn until the adapter is notified.
     */
    public void setMessageList(List<ServerMessage.Data> messageList) {
        mMessageList = messageList;
    }

    public List<ServerMessage.Data> getMessageList() {
        return mMessageList;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        ServerMessage.Data data = mMessageList.get(position);
        holder.tv_title.setText(data.name);
        holder.tv_content.setText(data.content);
        holder.tv_time.setText(data.createTime);
        // An empty URL is passed as null rather than as an empty address.
        holder.sdv_pic.setImageURI(TextUtils.isEmpty(data.picUrl) ? null : data.picUrl);
    }

    @Override
    public int getItemCount() {
        return mMessageList == null ? 0 : mMessageList.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_pic;
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;

        MessageViewHolder(View itemView) {
            super(itemView);
            sdv_pic = (SimpleDraweeView) itemView.findViewById(R.id.sdv_message_pic);
            tv_title = (TextView) itemView.findViewById(R.id.tv_message_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_message_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_message_time);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // The border and focus animation follow focus only while the list is idle,
                        // so a fast scroll does not drag the border across rows. Losing focus
                        // always clears them.
                        if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            if (mFocusBorderView != null) {
                                mFocusBorderView.setFocusView(v);
                            }
                            FocusUtil.setFocusAnimator(v, mFocusBorderView);
                        }
                    } else {
                        if (mFocusBorderView != null) {
                            mFocusBorderView.setUnFocusView(v);
                        }
                        FocusUtil.setUnFocusAnimator(v);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemListen != null) {
                        // The raw adapter position goes to the listener unchecked; it is
                        // NO_POSITION (-1) when the row is no longer bound.
                        mOnItemListen.onClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
