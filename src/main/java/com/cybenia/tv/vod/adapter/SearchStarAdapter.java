/*
 * Shows star search results in rows of COLUMN_COUNT (5). When collapsed, the visible list holds
 * the first four entries plus the final entry of the full list, which acts as an expand tile when
 * its name matches the search-more string. getItemCount lazily builds the visible list mSubList
 * from mStarList and caches its size in mCount, which the click handler later compares against;
 * setStarList clears mSubList so the next count rebuilds it. Clicking the tile splices more
 * entries into mSubList, resizes the RecyclerView to the new row count and marks the position so
 * the next bind focuses there. Other clicks open a producer or actor page and log a search event.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.lib.model.Star;
import com.cybenia.tv.vod.utils.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class SearchStarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = SearchStarAdapter.class.getSimpleName();
    private Context mContext;
    private DisplayImageOptions mDisplayOption;
    /**
     * Full result list, held by reference from the constructor; setStarList refills it in place.
     */
    private List<Star.StarData.StarItem> mStarList;
    /**
     * Entries actually displayed; an empty list means not yet built, and getItemCount fills it on
     * its next call.
     */
    private List<Star.StarData.StarItem> mSubList = new ArrayList<>();
    private RecyclerView mRecyclerView;

    /**
     * Size returned by the last getItemCount; onClick uses mCount - 1 to recognise the last
     * visible tile.
     */
    private int mCount;

    private static final int COLUMN_COUNT = 5;
    /**
     * Pixel height of one row on devices other than rk3368-box, multiplied by the row count in
     * setLayoutParams.
     */
    private static final int STAR_ROW_HEIGHT = 246;

    /**
     * Set by a tile click and consumed by onBindViewHolder, which requests focus at this position
     * once and then clears the flag.
     */
    private int mPositionWhenMoreClicked;
    private boolean mIsMoreClicked;

    public SearchStarAdapter(Context context, RecyclerView recyclerView, List<Star.StarData.StarItem> list) {
        mContext = context;
        mRecyclerView = recyclerView;
        mStarList = list;
        mDisplayOption = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.detail_default_avatar)
                .showImageOnFail(R.drawable.detail_default_avatar)
                .showImageOnLoading(R.drawable.detail_default_avatar)
                .build();
    }

    @Override
    public int getItemCount() {
        // Worked case: 12 entries give mSubList = entries 0-3 plus entry 11, count 5; 5 or fewer
        // entries are shown whole. A non-empty mSubList is returned as is, so expansions made in
        // onClick persist across calls.
        int count = 0;
        if (mSubList != null) {
            if (mSubList.size() == 0) {
                if(mStarList != null && mStarList.size() > 0) {
                    if (mStarList.size()>COLUMN_COUNT) {
                        count = COLUMN_COUNT;
                        // subList(0, COLUMN_COUNT-1) takes four entries, leaving the fifth slot
                        // for the final entry of mStarList.
                        mSubList.addAll(mStarList.subList(0,COLUMN_COUNT-1));
                        mSubList.add(mStarList.get(mStarList.size()-1));
                    } else {
                        mSubList.addAll(mStarList);
                        count = mSubList.size();
                    }
                }
            } else {
                count = mSubList.size();
            }
        }
        mCount = count;
        return mCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.star, parent, false);
        StarViewHolder vh = new StarViewHolder(view);
        return  vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StarViewHolder vh = (StarViewHolder)holder;
        if (mSubList != null && mSubList.size() > 0) {
            Star.StarData.StarItem star = mSubList.get(position);
             // Only the last visible entry whose name equals the search-more string gets the
             // ic_more image; its name text is still set below.
             if (position == (mSubList.size() - 1) && mSubList.get(position).getName().equals(mContext.getApplicationContext().getResources().getString(R.string.txt_activity_search_more))) {
                vh.imageView.setImageResource(R.drawable.ic_more);
            } else {
                if (star.getVerDefaultPic() != null && !star.getVerDefaultPic().trim().equals("")) {

                     ImageLoader.getInstance().displayImage(star.getVerDefaultPic(), vh.imageView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                            // On success the loaded bitmap is passed to Util.makeRoundCorner with
                            // the x160/y160 sizes, the x2 dimension and the avatar border colour,
                            // and the result is shown instead.
                            if (loadedImage != null) {
                                ImageView imageView = (ImageView)view;
                                imageView.setImageBitmap(Util.makeRoundCorner(loadedImage,
                                        (int)mContext.getApplicationContext().getResources().getDimension(R.dimen.x160),
                                        (int)mContext.getApplicationContext().getResources().getDimension(R.dimen.y160),
                                        mContext.getApplicationContext().getResources().getDimension(R.dimen.x2),
                                        mContext.getApplicationContext().getResources().getColor(R.color.color_status_bar_avatar_border)));
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });

                } else {
                    // A null or blank picture URL falls back to the default avatar.
                    vh.imageView.setImageResource(R.drawable.detail_default_avatar);
                }
            }
            vh.textView.setText(star.getName());
        }
        // Position 0 is excluded by the != 0 check, and flipping the flag back to false means only
        // the first matching bind after a tile click takes focus.
        if(mPositionWhenMoreClicked != 0 && position == mPositionWhenMoreClicked && mIsMoreClicked) {
            vh.rootView.requestFocus();
            mIsMoreClicked = !mIsMoreClicked;
        }
    }

    /**
     * Does nothing while mStarList is null; clearing mSubList forces getItemCount to rebuild the
     * collapsed view from the new entries.
     */
    public void setStarList(List<Star.StarData.StarItem> starList) {
        if(mStarList != null) {
            mStarList.clear();
            mStarList.addAll(starList);
            if(mSubList != null) {
                mSubList.clear();
            }
            notifyDataSetChanged();
        }
    }

    private class StarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        private View rootView;
        private ImageView imageView;
        private ImageView focusView;
        private TextView textView;

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Relies on mCount having been refreshed by getItemCount after the last change to
            // mSubList, which the RecyclerView does when laying out after notifyDataSetChanged.
            if(position == mCount -1 && mSubList != null && mSubList.get(position).getName().equals(mContext.getApplicationContext().getResources().getString(R.string.txt_activity_search_more))) {
                mPositionWhenMoreClicked = position;
                // Worked case with 12 entries: the first click at 4 has 5+5 < 11, so entries 4-8
                // are inserted before the tile (size 10, tile at 9). The second click at 9 has
                // 10+5 >= 11, so the tile is removed and entries 9-10 are appended, leaving all 11
                // other entries and no tile.
                if((mSubList.size()+ COLUMN_COUNT)>= mStarList.size()-1) {
                    mSubList.remove(position);
                    mSubList.addAll(mStarList.subList(position, mStarList.size() - 1));
                } else {
                    mSubList.addAll(position, mStarList.subList(position, position + COLUMN_COUNT));
                }
                notifyDataSetChanged();
                mIsMoreClicked = true;
                // Grows the RecyclerView's height to fit the new number of rows after the data has
                // changed.
                setLayoutParams();
            } else {
                if (mSubList != null && mSubList.size() > 0) {
                    Star.StarData.StarItem star = mSubList.get(position);
                    enterStarDetailPage(star);
                }
            }
        }

        @Override
        public void onFocusChange(View view, boolean gainFocus) {
            if (gainFocus) {
                if (view == rootView) {
                    focusView.setVisibility(View.VISIBLE);
                    textView.setSelected(true);
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                }
            } else {
                if (view == rootView) {
                    focusView.setVisibility(View.GONE);
                    textView.setSelected(false);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }
            }

        }

        public StarViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            initView();
            rootView.setOnClickListener(this);
            rootView.setOnFocusChangeListener(this);
            // Consumes D-pad right on the last visible item so focus does not move past the end.
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    int position = getAdapterPosition();
                    return keyEvent.getAction() == KeyEvent.ACTION_DOWN
                            && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                            && mSubList != null
                            && position == mSubList.size() - 1;
                }
            });
        }

        private void initView() {
            imageView = (ImageView) rootView.findViewById(R.id.star_avatar);
            focusView = (ImageView) rootView.findViewById(R.id.focus_view);
            textView = (TextView) rootView.findViewById(R.id.star_name);

            // On rk3368-box devices the focus overlay is resized to x162 by y162 pixels.
            if (Util.getDeviceName().equalsIgnoreCase("rk3368-box")) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        mContext.getApplicationContext().getResources().getDimensionPixelSize(
                                R.dimen.x162),
                        mContext.getApplicationContext().getResources().getDimensionPixelSize(
                                R.dimen.y162));
                focusView.setLayoutParams(layoutParams);
            }
        }

        private void enterStarDetailPage(Star.StarData.StarItem star) {
            if (star != null) {
                // The star id is narrowed to int for the launcher and sent as a string in the log
                // event; getIsPgc chooses between the producer page and the actor list.
                int id = (int)star.getStarId();
                String name = star.getName();
                if(star.getIsPgc()) {
                    ActivityLauncher.startProducerActivity(mContext, id);
                    RequestManager.getInstance().onEvent("5_search","5_search_result_producer_item_click", id+"",null,null,null,null);
                } else {
                    ActivityLauncher.startActorListActivity(mContext, id,name);
                    RequestManager.getInstance().onEvent("5_search","5_search_result_star_item_click", id+"",null,null,null,null);
                }
            }
        }
    }
    /**
     * Rows are the ceiling of mSubList.size() / COLUMN_COUNT, so 10 entries give 2 rows and 11
     * give 3. The height is rows times 246 px, or rows times the y242 dimension on rk3368-box.
     * Using LinearLayout.LayoutParams assumes the RecyclerView's parent is a LinearLayout.
     */
    private void setLayoutParams() {
        int row;
        if(mSubList.size() % COLUMN_COUNT == 0) {
            row =  mSubList.size() / COLUMN_COUNT;
        } else {
            row = mSubList.size() / COLUMN_COUNT + 1;
        }
        if (Util.getDeviceName().equalsIgnoreCase("rk3368-box")) {
            mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    mContext.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.y242)* row));
        } else {
            mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, STAR_ROW_HEIGHT*row));
        }
    }
}
