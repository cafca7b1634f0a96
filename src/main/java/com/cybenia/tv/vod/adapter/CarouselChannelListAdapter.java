/*
 * Backs a channel strip that appears endless: the adapter reports Integer.MAX_VALUE rows and maps
 * each row to a channel by taking the position modulo the list size. The playing channel is
 * tracked by its order number. setChannelList and setChannelOrder turn that order into a list
 * index and place the current position far from zero, so the strip can scroll both ways. Binding
 * marks the playing row and focuses it once per new list, focus switches the texts to a marquee,
 * and clicks or a right D-pad press go to the registered listener.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.CarouselChannel;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.utils.FormatUtils;
import com.cybenia.tv.vod.widget.PlayingView;

import java.util.List;

public class CarouselChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Multiplier for the list size when placing the current position. For example, 20 channels
     * with the playing one at index 3 give position 200003, which leaves about 200000 rows to
     * scroll back through.
     */
    private static final int MULTIPLE_BASE_OFFSET = 10000;
    private static final int TIME_INTERVAL = 1500;
    private Context mContext;
    private List<CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity> mList;
    private int mCurrentPosition;
    private int mChannelOrder;
    private View mFocusedView;
    private long mKeyRightTime = System.currentTimeMillis();
    /**
     * Set again by setChannelList, so the playing row takes focus on the first bind after a new
     * list and not on every later rebind.
     */
    private boolean mIsFirstRequestFocus = true;
    onChannelListItemClickListener itemClickListener;
    public interface onChannelListItemClickListener{
        public void onChannelItemClick(int position);
        public void onDpadRightClick(int channelId);
    }

    public CarouselChannelListAdapter(Context context, List<CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity> list){
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.carousel_channel, parent, false);
        CarouselChannelViewHolder vh = new CarouselChannelViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CarouselChannelViewHolder vh = (CarouselChannelViewHolder) holder;
        if(null != mList && mList.size() > 0) {
            // Any row index maps back into the list; with 20 channels, row 200003 shows the
            // channel at index 3.
            CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity entity = mList.get(position % mList.size());
            int id = entity.getOrder();
            String name = entity.getName();
            String currentVideoName = entity.getCurrentVideoName();
            // The channel's order number is shown here, not its list index. The right-key handler
            // parses this text back with Integer.valueOf, so the formatted text must stay all
            // digits.
            vh.channelId.setText(FormatUtils.formatNumber2(id));
            if(TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())){
                name = "";
            }
            vh.channelName.setText(name);
            if(TextUtils.isEmpty(currentVideoName) || TextUtils.isEmpty(currentVideoName.trim())){
                currentVideoName = "";
            }
            vh.playingVideoName.setText(currentVideoName);
            // Every row whose channel order matches the playing one shows the playing indicator;
            // because the list repeats, each copy of that channel in the strip is marked.
            if(mChannelOrder == id) {
                if(mIsFirstRequestFocus) {
                    mIsFirstRequestFocus = false;
                    vh.rootView.requestFocus();
                }
                vh.playingView.show();
            } else{
                vh.playingView.hide();
            }
        }

    }

    /**
     * Does not notify the adapter, so the playing marker moves only when rows are rebound.
     */
    public void setChannelOrder(int channelOrder){
        mChannelOrder = channelOrder;
        initChannelOrder(channelOrder);
    }

    public void setChannelList(List<CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity> list, int channelOrder){
        mList = list;
        initChannelOrder(channelOrder);
        mIsFirstRequestFocus = true;
        notifyDataSetChanged();
    }

    public int getCurrentPosition(){
        // Rebases the position once it drifts below half the base. With 20 channels, position
        // 99990 is below 100000 and becomes 99990 % 20 + 200000 = 200010, the same channel near
        // the middle again. mList must be non-null here.
        if(mCurrentPosition < mList.size() * MULTIPLE_BASE_OFFSET / 2){
            mCurrentPosition = mCurrentPosition % mList.size() + mList.size() * MULTIPLE_BASE_OFFSET;
        }
        return mCurrentPosition;
    }

    private void setCurrentPosition(int position){
        mCurrentPosition = mList.size() * MULTIPLE_BASE_OFFSET + position;
    }

    /**
     * Finds the list index whose order matches channelOrder. If none matches, the first channel
     * with a positive video id becomes the playing one: setChannelOrder reruns this method with
     * that order, which now finds a match and sets the position. If no channel has a positive
     * video id, the order is kept and the current position is left unchanged.
     */
    private void initChannelOrder(int channelOrder){
        mChannelOrder = channelOrder;
        if(null != mList && mList.size() > 0) {
            int index = -1;
            for (int i = 0; i < mList.size(); i++) {
                CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity entity = mList.get(i);
                if(mChannelOrder == entity.getOrder()){
                    index = i;
                    break;
                }
            }
            if(index < 0){
                for (int i = 0; i < mList.size(); i++) {
                    CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity entity = mList.get(i);
                    if(entity.getVideoId() > 0) {
                        setChannelOrder(mList.get(i).getOrder());
                        setCurrentPosition(i);
                        return;
                    }
                }
            } else{
                setCurrentPosition(index);
            }
        }
    }


    private class CarouselChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {

        private View rootView;
        private PlayingView playingView;
        private TextView channelId;
        private TextView channelName;
        private TextView playingVideoName;

        public CarouselChannelViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            initUI();
            rootView.setOnClickListener(this);
            rootView.setOnFocusChangeListener(this);
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean consumed = false;
                    // Only the first press of a held right key reports the channel and marks the
                    // row selected. Repeats are still consumed, so holding the key does not move
                    // focus along.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if(event.getRepeatCount() == 0) {
                                int channelId = Integer.valueOf(CarouselChannelViewHolder.this.channelId.getText().toString());
                                if(null != itemClickListener){
                                    itemClickListener.onDpadRightClick(channelId);
                                }
                                rootView.setSelected(true);
                            }
                            consumed = true;
                        }
                    }
                    return consumed;
                }
            });
        }

        @Override
        public void onClick(View view) {
            if(null != itemClickListener){
                // The adapter position is reduced modulo the list size so the listener gets a real
                // list index.
                itemClickListener.onChannelItemClick(getAdapterPosition() % mList.size());
            }
        }

        @Override
        public void onFocusChange(View view, boolean b) {
            if(view == rootView) {
                if(b) {
                    // Gaining focus records this row for getFocusedView and clears the selected
                    // state that a right-key press may have left.
                    mFocusedView = rootView;
                    rootView.setSelected(false);
                }
                // A marquee scrolls only in a selected view, so focused rows scroll long names and
                // unfocused rows fall back to an ellipsis at the end.
                playingVideoName.setSelected(b);
                playingVideoName.setEllipsize(b ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                channelName.setSelected(b);
                channelName.setEllipsize(b ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            }
        }

        private void initUI() {
            /* UI Init */
            playingView = (PlayingView) rootView.findViewById(R.id.channel_playing);
            channelId = (TextView) rootView.findViewById(R.id.channel_id);
            channelName = (TextView) rootView.findViewById(R.id.channel_name);
            playingVideoName = (TextView) rootView.findViewById(R.id.playing_video_name);
            if (Util.getDeviceName().equalsIgnoreCase("rk3368-box")
                    || Util.getDeviceName().equalsIgnoreCase("db1016")
                    || Util.getDeviceName().equalsIgnoreCase("inphic_i9s1")) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        mContext.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.x500),
                        mContext.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.y162)
                );
                rootView.setLayoutParams(params);
            }
        }
    }

    /**
     * Returns the last row that gained focus, or null before any has; the view may since have been
     * rebound to another channel.
     */
    public View getFocusedView(){
        return mFocusedView;
    }

    public void setOnItemClickListener(onChannelListItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
