/*
 * Shows purchase options in a RecyclerView, either one card for buying a single video or one card
 * per PrivilegeAmount plan. Both getItemCount and onBindViewHolder check mIsSinglePurchase first,
 * so once it is set the plan list is ignored and only position 0 is bound. The single-purchase
 * card takes its title from mVideoName and its price from mSinglePurchasePrice. Plan cards take
 * amount, price and original price from each list entry and derive a discount line from them. The
 * setters do not notify the adapter, so they should run before the adapter is attached or be
 * followed by a notify call.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.model.PrivilegeAmount;

import java.util.Collections;
import java.util.List;

public class CommodityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = CommodityAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Plan entries, sorted when passed to the two-argument constructor; the one-argument
     * constructor leaves this null, which getItemCount treats as having no plans.
     */
    private List<PrivilegeAmount> mList;
    private boolean mIsSinglePurchase;
    private int mSinglePurchasePrice;

    /**
     * 30天
     */
    private static final int MONTH_ONE = 1;
    /**
     * 90天
     */
    private static final int MONTH_THREE = 3;
    /**
     * 365天
     */
    private static final int MONTH_TWELVE = 12;
    /**
     * 分
     */
    private static final int BASE = 100;

    /**
     * Title of the single-purchase card; it starts empty so binding has text to show if
     * setVideoName is never called.
     */
    private String mVideoName = "";

    public CommodityAdapter(Context context) {
        mContext = context;
    }

    public CommodityAdapter(Context context, List<PrivilegeAmount> list) {
        mContext = context;
        mList = list;
        // Sorts in place by PrivilegeAmount's natural ordering, so the caller's list is reordered
        // too and the cards appear in that order.
        Collections.sort(mList);
    }

    @Override
    public int getItemCount() {
        // Single purchase takes priority and always yields exactly one card; otherwise the count
        // is the number of plans, or 0 when the list is null or empty.
        int count = 0;
        if (mIsSinglePurchase) {
            count = 1;
        } else if (mList != null && mList.size() > 0){
            count = mList.size();
        }
        return count;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.commodity_item, parent, false);
        RecyclerView.ViewHolder vh = new CommodityViewHolder(view);
        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommodityViewHolder vh = (CommodityViewHolder)holder;
        if (mIsSinglePurchase) {
            // The single-purchase card ignores position and reuses the one-year background.
            vh.rootView.setBackgroundResource(R.drawable.bg_one_year);
            vh.title.setText(mVideoName);
            vh.description.setText(mContext.getApplicationContext().getResources().getString(R.string.txt_activity_pay_single_purchase_time));
            // Prices are integers in hundredths of the display unit. A multiple of BASE is shown
            // without decimals, so 1500 gives 15.0 and is printed as 15 followed by the unit
            // string; any other value prints the float with its fraction.
            float newSinglePurchasePrice = mSinglePurchasePrice * 0.01f;
            if (mSinglePurchasePrice % BASE == 0) {
                vh.price.setText((int) newSinglePurchasePrice +  mContext.getApplicationContext().getResources().getString(R.string.txt_activity_pay_unit));
            } else {
                vh.price.setText( newSinglePurchasePrice +  mContext.getApplicationContext().getResources().getString(R.string.txt_activity_pay_unit));
            }
            // On this card the struck-through original-price field holds a fixed string resource
            // rather than a computed amount.
            vh.oriPrice.setText(mContext.getApplicationContext().getResources().getString(R.string.txt_activity_pay_single_purchase_price));
        } else if (mList != null && mList.size() > 0) {
            // The position indexes the sorted list directly.
            PrivilegeAmount pa = mList.get(position);
            int amount = pa.getAmount();
            int price = pa.getPrice();
            int oriPrice = pa.getOriPrice();
            float newPrice = price * 0.01f;
            float newOriPrice = oriPrice * 0.01f;

            if (price % BASE == 0) {
                vh.price.setText((int) newPrice +  mContext.getApplicationContext().getResources().getString(R.string.txt_activity_pay_unit));
            } else {
                vh.price.setText( newPrice +  mContext.getApplicationContext().getResources().getString(R.string.txt_activity_pay_unit));
            }


            if (oriPrice % BASE == 0) {
                vh.oriPrice.setText(mContext.getApplicationContext().getResources().getString(R.string.txt_activity_pay_ori_price) +  (int) newOriPrice +  mContext.getApplicationContext().getResources().getString(R.string.txt_activity_pay_unit));
            } else {
                vh.oriPrice.setText(mContext.getApplicationContext().getResources().getString(R.string.txt_activity_pay_ori_price) + newOriPrice +  mContext.getApplicationContext().getResources().getString(R.string.txt_activity_pay_unit));
            }


            // The discount is the price as a whole percentage of the original, using integer
            // division, then scaled to tenths. For example, price 1500 and oriPrice 3000 give 50,
            // shown as 5, and price 2490 and oriPrice 3000 give 83, shown as 8.3. An oriPrice of 0
            // gives 100, which avoids dividing by zero.
            int discount = oriPrice == 0 ? 100 : 100 * price / oriPrice;
            float newDiscount = discount * 1.f / 10;
            if (discount % 10 == 0) {
                vh.description.setText(mContext.getApplicationContext().getResources().getString(R.string.txt_activity_pay_purchase_description1) + (int) newDiscount + mContext.getApplicationContext().getResources().getString(R.string.txt_activity_pay_purchase_description2));
            } else {
                vh.description.setText(mContext.getApplicationContext().getResources().getString(R.string.txt_activity_pay_purchase_description1) + newDiscount + mContext.getApplicationContext().getResources().getString(R.string.txt_activity_pay_purchase_description2));
            }

            // Only amounts of exactly 30, 90 or 365 set a background and title; any other amount
            // sets neither.
            if (amount == 30) {
                vh.rootView.setBackgroundResource(R.drawable.bg_one_month);
                vh.title.setText(1+ mContext.getApplicationContext().getResources().getString(R.string.txt_activity_pay_month));
            } else if (amount == 90) {
                vh.rootView.setBackgroundResource(R.drawable.bg_three_month);
                vh.title.setText(3 + mContext.getApplicationContext().getResources().getString(R.string.txt_activity_pay_month));
            } else if (amount == 365) {
                vh.rootView.setBackgroundResource(R.drawable.bg_one_year);
                vh.title.setText(mContext.getApplicationContext().getResources().getString(R.string.txt_activity_pay_one_year));
            }
        }
    }

    public void setSinglePurchasePrice(int singlePurchasePrice){
        this.mSinglePurchasePrice=singlePurchasePrice;
    }

    public void setVideoName(String videoName){
        this.mVideoName = videoName;
    }

    public void setSinglePurchase(boolean isSinglePurchase){
        this.mIsSinglePurchase=isSinglePurchase;
    }

    private class CommodityViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView title;
        private TextView description;
        private TextView price;
        private TextView oriPrice;

        public CommodityViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            initUI();
        }

        private void initUI() {
            title = (TextView) rootView.findViewById(R.id.title);
            description = (TextView) rootView.findViewById(R.id.description);
            price = (TextView) rootView.findViewById(R.id.price);
            oriPrice = (TextView) rootView.findViewById(R.id.ori_price);

            TextPaint tp = oriPrice.getPaint();

            if (tp != null) {
                // Strike-through is applied once per holder. setFlags replaces every paint flag,
                // so anti-aliasing has to be turned back on right after it.
                tp.setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG);
                tp.setAntiAlias(true);
            }
        }
    }
}
