/*
 * Drives a fixed three-row login menu whose rows change icon, text color and a focus frame when
 * focused, and tells the rest of the app which row is current. A focus change on a row updates the
 * static mCurrentPosition and schedules a message on a shared static Handler. Each new schedule
 * cancels the pending one, so only a position held for 500 ms reaches
 * PostHelper.postLoginLoadFragmentEvent. The row key listeners set the next focus target to the
 * right, up and down before default focus search runs, and getFocusedView returns the last row
 * that gained focus.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.utils.PostHelper;

public class LoginListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row count. With it fixed at 3, only positions 0 to 2 are ever bound or focused.
     */
    private static final int COUNT = 3;
    private static final String TAG = LoginListAdapter.class.getSimpleName();

    /**
     * Last row that gained focus; it is not cleared when focus is lost.
     */
    private View mFocusedView;

    private Context mContext;
    /**
     * Static, so it is shared by every instance. Each new adapter resets it to -1, which makes
     * its first focus, even on row 0, differ and post an event.
     */
    private static int mCurrentPosition = -1;

    private static final int MSG_SEND_EVENT = 1;
    private static final int TIME_DELAY = 500;
    /**
     * Created without a Looper argument, so it runs on the Looper of the thread that first
     * initialises this class. Being static, it outlives any single adapter instance.
     */
    private static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_SEND_EVENT:
                    // The position is read when the message is delivered, not when it was sent.
                    // Moving from row 0 to row 2 within 500 ms therefore posts only 2.
                    PostHelper.postLoginLoadFragmentEvent(mCurrentPosition);
                    break;
            }
        }
    };

    public LoginListAdapter( Context context) {
        mContext = context;
        mCurrentPosition = -1;
    }

    @Override
    public int getItemCount() {
        return COUNT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context and passes the parent only for layout params.
        // Because attach is false, RecyclerView adds the view itself.
        View entryAdapterView = LayoutInflater.from(mContext.getApplicationContext())
                .inflate(R.layout.login_list_item,parent,false);
        LoginListViewHolder vh = new LoginListViewHolder(entryAdapterView);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LoginListViewHolder vh = (LoginListViewHolder)holder;
        Resources res = mContext.getApplicationContext().getResources();
        // Each position has a fixed title and default icon; onFocusChange swaps in the matching
        // focus icon and later restores this default.
        switch (position) {
            case 0:
                vh.title.setText(res.getString(R.string.txt_activity_login_sohu));
                vh.icon.setImageResource(R.drawable.ic_login_sohu_default);
                break;
            case 1:
                vh.title.setText(res.getString(R.string.txt_activity_login_input_title));
                vh.icon.setImageResource(R.drawable.ic_login_keyboard_default);
                break;
            case 2:
                vh.title.setText(res.getString(R.string.txt_activity_login_register_title));
                vh.icon.setImageResource(R.drawable.ic_login_register_default);
                break;
            case 3:
                vh.title.setText(res.getString(R.string.txt_activity_login_wechat));
                vh.icon.setImageResource(R.drawable.ic_login_wechat_default);
                break;
            default:
                break;
        }

    }

    public View getFocusedView() {
        return mFocusedView;
    }

    private void sendEventMessage(){
        // Removing first makes this a debounce. For example, focus moving 0→1→2 with 200 ms
        // between steps leaves one message, which fires 500 ms after row 2 is reached.
        mHandler.removeMessages(MSG_SEND_EVENT);
        mHandler.sendEmptyMessageDelayed(MSG_SEND_EVENT,TIME_DELAY);
    }


    private class LoginListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        private TextView title;
        private ImageView icon;
        private ImageView focusView;

        private View rootView;

        public LoginListViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            initView();

            rootView.setOnFocusChangeListener(this);
            // Returns false in every case, so once the next-focus id is set, normal focus search
            // still runs with it on the same key event.
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    int pos = getAdapterPosition();
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // Right from row 1 or row 2 goes to that row's own button; row 0 keeps
                            // the default right navigation.
                            if(pos == 1){
                                rootView.setNextFocusRightId(R.id.login_user_name_btn);
                            }else if(pos == 2){
                                rootView.setNextFocusRightId(R.id.register_user_name_btn);
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            // Up from the first row and down from the last row play the out_to_up
                            // animation and send focus to the view with id root_view, leaving the
                            // list.
                            if(pos == 0) {
                                rootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.out_to_up));
                                rootView.setNextFocusUpId(R.id.root_view);
                            }
                        } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
                            if(pos == 2){
                                rootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.out_to_up));
                                rootView.setNextFocusDownId(R.id.root_view);
                            }
                        }

                    }
                    return false;
                }
            });
        }

        private void initView() {
            icon = (ImageView) rootView.findViewById(R.id.image);
            focusView = (ImageView) rootView.findViewById(R.id.focus_view);
            title = (TextView)rootView.findViewById(R.id.name);

        }

        @Override
        public void onClick(View v) {
            getAdapterPosition();

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int  position = getAdapterPosition();
            if(hasFocus){
                if(v == rootView){
                    // Refocusing the row that is already current posts nothing; a new adapter
                    // resets mCurrentPosition, so its first focus always posts.
                    if(position != mCurrentPosition){
                        mCurrentPosition = position;
                        sendEventMessage();
                    }
                    mFocusedView = v;
                    // Focused rows use color_search_15 and show focusView, while the unfocused
                    // branch below restores color_carousel_player_05, the default icon, and hides
                    // focusView.
                    title.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.color_search_15));
                    switch (position) {
                        case 0:
                            icon.setImageResource(R.drawable.ic_login_sohu_focus);
                            break;
                        case 1:
                            icon.setImageResource(R.drawable.ic_login_keyboard_focus);
                            break;
                        case 2:
                            icon.setImageResource(R.drawable.ic_login_register_focus);
                            break;
                        case 3:
                            icon.setImageResource(R.drawable.ic_login_wechat_focus);
                            break;
                        default:
                            break;
                    }
                    focusView.setVisibility(View.VISIBLE);
                }
            }else{
                if(v == rootView){
                    title.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.color_carousel_player_05));
                    switch (position) {
                        case 0:
                            icon.setImageResource(R.drawable.ic_login_sohu_default);
                            break;
                        case 1:
                            icon.setImageResource(R.drawable.ic_login_keyboard_default);
                            break;
                        case 2:
                            icon.setImageResource(R.drawable.ic_login_register_default);
                            break;
                        case 3:
                            icon.setImageResource(R.drawable.ic_login_wechat_default);
                            break;
                        default:
                            break;
                    }
                    focusView.setVisibility(View.GONE);
                }
            }
        }
    }
}
