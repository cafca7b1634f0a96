/*
 * Binds a list of consume (order) records into rows of a D-pad driven RecyclerView, each row
 * showing order number, title, date, status text and price. The caller supplies the list with
 * setDataSource and optionally a FocusBorderView and a FocusController; getItemCount reports 0
 * until a list is set. onBindViewHolder derives a status code, which getStatusName and
 * getOrderPrice both turn into text. Each row's view holder installs focus and key listeners that
 * move the focus frame, hand LEFT presses to the controller and scroll the list near its visible
 * edges. releaseAll drops every reference and must be the last call.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.model.ConsumeRecord;
import com.cybenia.tv.vod.utils.FormatUtils;
import com.cybenia.tv.vod.view.CustomLinearLayoutManager;
import com.cybenia.tv.vod.view.FocusBorderView;

import java.util.List;

public class ConsumeRecordAdapter extends RecyclerView.Adapter<ConsumeRecordAdapter.ConsumeRecordViewHolder> {
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Receives onFocusSelected(6) when LEFT is pressed on a row; if null, the key is still
     * consumed.
     */
    private HistoryFavorCollectionRecordAdapter.FocusController mFocusController;
    private List<ConsumeRecord.DataEntity.ContentEntity> mDataSource;
    /**
     * Read only when focus changes, so it can be set after rows exist; null means no focus frame
     * is drawn.
     */
    private FocusBorderView mFocusBorderView;

    /**
     * Status codes stored in each record; STATUS_8 is also assigned locally in onBindViewHolder
     * for ticket purchases.
     */
    private static final int STATUS_0 = 0;     //等待购买
    private static final int STATUS_0_1 = -1;  //产品下架
    private static final int STATUS_1 = 1;     //付款失败
    private static final int STATUS_2 = 2;     //发货失败
    private static final int STATUS_4 = 4;     //付款成功
    private static final int STATUS_8 = 8;     //使用券购买


    public ConsumeRecordAdapter(Context context, RecyclerView recyclerView) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
    }


    @Override
    public ConsumeRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_consume_record, parent, false);
        ConsumeRecordViewHolder viewHolder = new ConsumeRecordViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ConsumeRecordViewHolder holder, int position) {
        // Reads the holder's current adapter position rather than the position argument;
        // mDataSource must be set, since it is used here without a null check.
        ConsumeRecord.DataEntity.ContentEntity data = mDataSource.get(holder.getAdapterPosition());
        holder.tv_cr_order_id.setText(data.getOrderSn());
        holder.tv_cr_product_name.setText(data.getTitle());
        // Shows the update time when it is positive, otherwise the creation time; an updatedAt of
        // 0 falls back to createdAt.
        String updateTime = FormatUtils.formatDate2(data.getUpdatedAt() > 0 ? data.getUpdatedAt() : data.getCreatedAt());
        holder.tv_cr_create_time.setText(updateTime);

        int status;
        // A "ticket" pay method overrides the record's own status, so the row shows the ticket
        // status text and the one-ticket label instead of an amount.
        if (TextUtils.equals(data.getPayMethod(), "ticket")) {
            status = STATUS_8;
        } else {
            status = data.getStatus();
        }
        holder.tv_cr_order_status.setText(getStatusName(status));
        holder.tv_cr_order_price.setText(getOrderPrice(status, data.getPrice()));
        // Reapplied on every bind so a recycled row always gets the same background.
        holder.itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.color_consume_record_03));
    }

    @Override
    public int getItemCount() {
        return mDataSource != null ? mDataSource.size() : 0;
    }

    public void setFocusController(HistoryFavorCollectionRecordAdapter.FocusController focusController) {
        this.mFocusController = focusController;
    }

    /**
     * Stores the caller's list by reference, so later changes to it show on the next bind, and
     * releaseAll empties that same list.
     */
    public void setDataSource(List<ConsumeRecord.DataEntity.ContentEntity> dataSource) {
        this.mDataSource = dataSource;
    }

    public void setFocusBorderView(FocusBorderView focusBorderView) {
        this.mFocusBorderView = focusBorderView;
    }

    /**
     * Clears the caller's list and nulls the context and the list; binding or resolving status
     * text afterwards would dereference null, so nothing may run after this.
     */
    public void releaseAll() {
        this.mContext = null;
        this.mRecyclerView = null;
        this.mFocusController = null;
        if (mDataSource != null) {
            this.mDataSource.clear();
            this.mDataSource = null;
        }
    }

    /**
     * Maps a status code to its string resource; any code outside the six constants yields null,
     * which leaves the TextView empty.
     */
    private String getStatusName(int status) {
        String statusName = null;
        switch (status) {
            case STATUS_1:
                statusName = mContext.getApplicationContext().getResources().getString(R.string.txt_activity_consume_record_status_fail_paying);
                break;
            case STATUS_0_1:
                statusName = mContext.getApplicationContext().getResources().getString(R.string.txt_activity_consume_record_status_unavailable);
                break;
            case STATUS_2:
                statusName = mContext.getApplicationContext().getResources().getString(R.string.txt_activity_consume_record_status_fail_sending);
                break;
            case STATUS_0:
                statusName = mContext.getApplicationContext().getResources().getString(R.string.txt_activity_consume_record_status_wait_for_paying);
                break;
            case STATUS_4:
                statusName = mContext.getApplicationContext().getResources().getString(R.string.txt_activity_consume_record_status_success_paying);
                break;
            case STATUS_8:
                statusName = mContext.getApplicationContext().getResources().getString(R.string.txt_activity_consume_record_status_success_paying_for_ticket);
                break;

        }
        return statusName;
    }

    /**
     * Prices are stored in hundredths and shown only for paid (4) or delivery-failed (2) orders:
     * 1500 gives "15.0" through integer division, 1550 gives 15.5 through multiplying by 0.01.
     */
    private String getOrderPrice(int status, int price) {
        String orderPrice = null;

        if (status == STATUS_4 || status == STATUS_2) {
            if (price % 100 == 0) {
                orderPrice = price / 100 + ".0";
            } else {
                orderPrice = String.valueOf(price * 0.01);
            }
        } else if (status == STATUS_8) {
            orderPrice = mContext.getApplicationContext().getResources().getString(R.string.txt_activity_consume_record_one_ticket);
        } else {
            // Waiting, unavailable, payment-failed and unknown statuses all show "0".
            orderPrice = "0";
        }
        return orderPrice;
    }


    class ConsumeRecordViewHolder extends RecyclerView.ViewHolder {
        TextView tv_cr_order_id;
        TextView tv_cr_product_name;
        TextView tv_cr_create_time;
        TextView tv_cr_order_status;
        TextView tv_cr_order_price;

        public ConsumeRecordViewHolder(View itemView) {
            super(itemView);
            tv_cr_order_id = itemView.findViewById(R.id.tv_cr_order_id);
            tv_cr_product_name = itemView.findViewById(R.id.tv_cr_product_name);
            tv_cr_create_time = itemView.findViewById(R.id.tv_cr_create_time);
            tv_cr_order_status = itemView.findViewById(R.id.tv_cr_order_status);
            tv_cr_order_price = itemView.findViewById(R.id.tv_cr_order_price);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Focus gained mid-scroll is ignored so the frame is not placed on a row
                        // that is still moving; it is placed once a row gains focus while the list
                        // is idle.
                        if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                            return;
                        }
                        if (mFocusBorderView != null) {
                            mFocusBorderView.setFocusView(v);
                            mFocusBorderView.setScaleUp(1.0f);
                        }
                    } else {
                        if (mFocusBorderView != null) {
                            mFocusBorderView.setUnFocusView(v);
                        }
                    }
                }
            });

            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean handled = false;
                    // Only ACTION_DOWN is acted on, so each press triggers one move and key-up
                    // events pass through.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (mFocusController != null) {
                            mFocusController.onFocusSelected(6);
                        }
                        handled = true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) { //处理焦点的边缘问题
                        // Consuming UP on the first row keeps focus from leaving the list at the
                        // top.
                        if (getAdapterPosition() == 0) {
                            return handled = true;
                        }
                        CustomLinearLayoutManager layoutManager = (CustomLinearLayoutManager) mRecyclerView.getLayoutManager();
                        // When the focused row is second from the top of the fully visible rows,
                        // scrolling to two rows above pulls hidden rows in; the key is left
                        // unhandled so normal focus search still moves up, e.g. position 5 with
                        // first visible 4 scrolls to 3.
                        if (getAdapterPosition() == layoutManager.findFirstCompletelyVisibleItemPosition() + 1) {
                            mRecyclerView.scrollToPosition(getAdapterPosition() - 2);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                        CustomLinearLayoutManager layoutManager = (CustomLinearLayoutManager) mRecyclerView.getLayoutManager();
                        // Mirror of the UP case: second-to-last fully visible row scrolls to two
                        // rows below, e.g. position 8 with last visible 9 scrolls to 10.
                        if (getAdapterPosition() == layoutManager.findLastCompletelyVisibleItemPosition() - 1) {
                            mRecyclerView.scrollToPosition(getAdapterPosition() + 2);
                        } else if (getAdapterPosition() == getItemCount() - 1) {
                            return handled = true;
                        }
                    }
                    // False here lets the default D-pad focus handling run.
                    return handled;
                }
            });
        }
    }

}
