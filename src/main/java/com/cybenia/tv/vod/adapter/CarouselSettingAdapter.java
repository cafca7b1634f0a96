/*
 * Drives a three-row settings menu for the carousel player covering picture quality, frame mode
 * and key direction, each value shown between left and right arrows. Values are read from and
 * written to persisted settings through Util. A left or right key steps the row's value, saves it,
 * logs an analytics event and passes the new value to the listener. The row that last received a
 * key is persisted too, so the next bind gives focus back to it. setDefinitionList must be called
 * before the quality row is bound, since binding reads both the list and its name map.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.utils.Util;

import java.util.List;

public class CarouselSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final String TAG = CarouselSettingAdapter.class.getSimpleName();
    /**
     * Shared by all rows. The last horizontal key decides which arrow is highlighted when a row
     * gains focus and which way the quality list is stepped; it starts as true, so a fresh menu
     * highlights the right arrow.
     */
    private boolean mIsRightKeyPressed = true;
    private List<Integer> mDefinitionList;
    private static final int COUNT = 3;
    private Context mContext;
    SparseArray<String> defNameMap;
    OnSettingItemClickListener onSettingItemClickListener;

    public CarouselSettingAdapter(Context context){
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return COUNT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext())
                .inflate(R.layout.carousel_setting, parent, false);
        CarouselSettingViewHolder vh = new CarouselSettingViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CarouselSettingViewHolder vh = (CarouselSettingViewHolder) holder;
        Resources resources = mContext.getApplicationContext().getResources();
        if(position == POSITION_DEFINITION) {
            vh.title.setText(resources.getString(R.string.txt_activity_carousel_player_setting_definition));
            // If the stored quality is not in the list, index stays 0, and the first entry is
            // shown and written back. For example, list [1, 2, 21] with a stored 5 shows and
            // stores 1, so after binding the stored value is always one the list offers.
            int oldDefinition = Util.getCarouselSettingDefinition(mContext);
            if (null != mDefinitionList && mDefinitionList.size() > 0) {
                int index = 0;
                for (int i = 0; i < mDefinitionList.size(); i++) {
                    Integer definition = mDefinitionList.get(i);
                    if(oldDefinition == definition){
                        index = i;
                        break;
                    }
                }
                Integer definition = mDefinitionList.get(index);
                vh.content.setText(defNameMap.get(definition));
                Util.putCarouselSettingDefinition(mContext, definition);
            }
        } else if(position == POSITION_FRAME){
            vh.title.setText(resources.getString(R.string.txt_activity_carousel_player_setting_frame));
            // 101 is shown as the original frame; any other stored value is shown as full screen.
            vh.content.setText(Util.getCarouselSettingFrame(mContext) == 101 ?
                    resources.getString(R.string.txt_activity_carousel_player_setting_frame_origin) : resources.getString(R.string.txt_activity_carousel_player_setting_frame_fullscreen));
        } else if(position == POSITION_KEY){
            vh.title.setText(resources.getString(R.string.txt_activity_carousel_player_setting_key));
            // 1001 is shown as reversed keys; any other stored value is shown as the normal
            // direction.
            vh.content.setText(Util.getCarouselSettingKey(mContext) == 1001 ?
                    resources.getString(R.string.txt_activity_carousel_player_setting_key_reverse) : resources.getString(R.string.txt_activity_carousel_player_setting_key_positive));
        }

        // A negative stored row, such as the -1 RecyclerView uses for no position, falls back to
        // the quality row.
        int tmp = Util.getCarouselSettingFocusPosition(mContext);
        if(tmp < 0){
            tmp = POSITION_DEFINITION;
        }
        if(position == tmp){
            vh.rootView.requestFocus();
        } else{
            vh.arrowLeft.setImageResource(R.drawable.icon_setting_arrow_left_default);
            vh.arrowRight.setImageResource(R.drawable.icon_setting_arrow_right_default);
        }
    }

    /**
     * Stores the references only and does not refresh the rows; the map gives the display name for
     * each quality value in the list.
     */
    public void setDefinitionList(List<Integer> list, SparseArray<String> defNameMap){
        mDefinitionList = list;
        this.defNameMap = defNameMap;
    }

    public void setOnSettingItemClickListener(OnSettingItemClickListener onSettingItemClickListener){
        this.onSettingItemClickListener = onSettingItemClickListener;
    }

    private class CarouselSettingViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener {
        private ViewGroup rootView;
        private ImageView focusView;
        private ImageView arrowLeft;
        private ImageView arrowRight;
        private TextView title;
        private TextView content;
        /**
         * Value chosen by the last left or right press on this row. It is 0 until one is chosen
         * and is not reset between presses.
         */
        private int nextValue;

        public CarouselSettingViewHolder(View itemView) {
            super(itemView);
            this.rootView = (ViewGroup) itemView;
            initUI();
            rootView.setOnFocusChangeListener(this);
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    boolean consumed = false;
                    int position = getAdapterPosition();
                    // The row is saved on every key event, key up as well as key down, before any
                    // handling, so a rebind restores focus here.
                    Util.putCarouselSettingFocusPosition(mContext, position);
                    if(event.getAction() == KeyEvent.ACTION_DOWN){
                        // Up on the first row and down on the last are consumed with an animation,
                        // so focus cannot leave the menu at either end; other up and down presses
                        // fall through to normal focus movement.
                        if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                            if(position == POSITION_DEFINITION) {
                                rootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.out_to_up));
                                consumed = true;
                            }
                        } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
                            if(position == POSITION_KEY){
                                rootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.out_to_up));
                                consumed = true;
                            }
                        } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
                            // Both arrows are reset before the pressed one is highlighted, so only
                            // one arrow shows as focused.
                            arrowLeft.setImageResource(R.drawable.icon_setting_arrow_left_default);
                            arrowRight.setImageResource(R.drawable.icon_setting_arrow_right_default);
                            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                                arrowLeft.setImageResource(R.drawable.icon_setting_arrow_left_focus);
                                mIsRightKeyPressed = false;
                            } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                arrowRight.setImageResource(R.drawable.icon_setting_arrow_right_focus);
                                mIsRightKeyPressed = true;
                            }
                            update(position);
                            consumed = true;
                        }
                    }
                    return consumed;
                }
            });
        }

        @Override
        public void onFocusChange(View view, boolean b) {
            if(view == rootView) {
                int colorId = R.color.color_carousel_player_05;
                int arrowLeftResId = R.drawable.icon_setting_arrow_left_default;
                int arrowRightResId = R.drawable.icon_setting_arrow_right_default;
                if(b){
                    colorId = R.color.color_search_15;
                    if(mIsRightKeyPressed) {
                        arrowRightResId = R.drawable.icon_setting_arrow_right_focus;
                    } else{
                        arrowLeftResId = R.drawable.icon_setting_arrow_left_focus;
                    }
                }
                focusView.setVisibility(b ? View.VISIBLE : View.GONE);
                content.setTextColor(mContext.getApplicationContext().getResources().getColor(colorId));
                arrowLeft.setImageResource(arrowLeftResId);
                arrowRight.setImageResource(arrowRightResId);
            }
        }

        private void initUI() {
            /* UI Init */
            focusView = (ImageView) rootView.findViewById(R.id.focus_view);
            arrowLeft = (ImageView) rootView.findViewById(R.id.arrow_left);
            arrowRight = (ImageView) rootView.findViewById(R.id.arrow_right);
            title = (TextView) rootView.findViewById(R.id.title);
            content = (TextView) rootView.findViewById(R.id.content);
        }

        private void refreshItem(int position){
            Resources resources = mContext.getApplicationContext().getResources();
            // The next value is worked out from the text now shown, not from the stored setting,
            // so the row must have been bound first; empty text does nothing.
            String text = content.getText().toString();
            if(!TextUtils.isEmpty(text)){
                if(position == POSITION_DEFINITION){
                    // Looks up the shown name's index in defNameMap and passes the key at that
                    // index, the current quality value, on to be stepped.
                    int index = defNameMap.indexOfValue(text);
                    setNextDefinition(defNameMap.keyAt(index));
                } else if(position == POSITION_FRAME){
                    // Frame toggles between 101 and 102, and key direction between 1001 and 1002,
                    // whichever arrow was pressed. Text matching neither label leaves nextValue as
                    // it was, and that value is still logged.
                    if(text.equals(resources.getString(R.string.txt_activity_carousel_player_setting_frame_origin))){
                        content.setText(resources.getString(R.string.txt_activity_carousel_player_setting_frame_fullscreen));
                        nextValue = 102;
                    } else if(text.equals(resources.getString(R.string.txt_activity_carousel_player_setting_frame_fullscreen))){
                        content.setText(resources.getString(R.string.txt_activity_carousel_player_setting_frame_origin));
                        nextValue = 101;
                    }
                    RequestManager.getInstance().onEvent("5_carousel_setting_menu_key_show", "5_carousel_setting_frame_click", nextValue + "", null, null, null, null);
                } else if(position == POSITION_KEY){
                    if(text.equals(resources.getString(R.string.txt_activity_carousel_player_setting_key_reverse))){
                        content.setText(resources.getString(R.string.txt_activity_carousel_player_setting_key_positive));
                        nextValue = 1002;
                    } else if(text.equals(resources.getString(R.string.txt_activity_carousel_player_setting_key_positive))){
                        content.setText(resources.getString(R.string.txt_activity_carousel_player_setting_key_reverse));
                        nextValue = 1001;
                    }
                    RequestManager.getInstance().onEvent("5_carousel_setting_menu_key_show", "5_carousel_setting_key_click", nextValue + "", null, null, null, null);
                }
            }
        }

        /**
         * Steps one entry right or left through the list, wrapping at both ends. With [1, 2, 21],
         * right from 21 gives 1 and left from 1 gives 21; a value not in the list changes nothing.
         */
        private void setNextDefinition(int definition){
            if(null != mDefinitionList && mDefinitionList.size() > 0){
                for (int i = 0; i < mDefinitionList.size(); i++) {
                    Integer obj = mDefinitionList.get(i);
                    if(obj.intValue() == definition){
                        int tmp;
                        if(mIsRightKeyPressed) {
                            if (i == mDefinitionList.size() -1) {
                                tmp = mDefinitionList.get(0);
                            } else {
                                tmp = mDefinitionList.get(i + 1);
                            }
                        } else {
                            if(i == 0){
                                tmp = mDefinitionList.get(mDefinitionList.size() -1);
                            } else{
                                tmp = mDefinitionList.get(i - 1);
                            }
                        }
                        content.setText(defNameMap.get(tmp));
                        nextValue = tmp;
                        RequestManager.getInstance().onEvent("5_carousel_setting_menu_key_show", "5_carousel_setting_denifition_click", nextValue + "", null, null, null, null);
                        return;
                    }
                }
            }
        }

        /**
         * Saves nextValue into this row's setting and passes it to the listener, which gets only
         * the value and not the row it came from. Nothing is saved while nextValue is still 0.
         */
        private void update(int position) {
            refreshItem(position);
            if(nextValue > 0) {
                if (position == POSITION_DEFINITION) {
                    Util.putCarouselSettingDefinition(mContext, nextValue);
                } else if (position == POSITION_FRAME) {
                    Util.putCarouselSettingFrame(mContext, nextValue);
                } else if (position == POSITION_KEY) {
                    Util.putCarouselSettingKey(mContext, nextValue);
                }
                if(null != onSettingItemClickListener){
                    onSettingItemClickListener.onSettingItemClick(nextValue);
                }
            }
        }
    }


    /**
     * Row indexes in display order; the up and down handling treats the first and last as the ends
     * of the menu.
     */
    private static final int POSITION_DEFINITION = 0;
    private static final int POSITION_FRAME = 1;
    private static final int POSITION_KEY = 2;

    /**
     * Receives a row's newly chosen value after it has been saved.
     */
    public interface OnSettingItemClickListener{
        void onSettingItemClick(int value);
    }
}
