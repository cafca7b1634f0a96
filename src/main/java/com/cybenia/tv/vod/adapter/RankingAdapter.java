/*
 * Shows a like-count ranking in which each row has a 1-based rank, an avatar, the passport string
 * as the name, and the like count. The first three ranks get a highlight colour. Other ranks
 * restore the colour captured from the layout when the holder was created, so recycled rows lose
 * the highlight. When a row's passport matches the logged-in passport, the logged-in user's photo
 * is shown instead of the row's picUrl. mFocusedView is set when row 0 is bound and again on each
 * focus gain, and callers read it through getFocusedView. The last row consumes DPAD down.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.model.LikeRankingList;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 用户点赞排行适配器
 */

public class RankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = RankingAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * The caller's list is kept by reference, so changes the caller makes show here only after a
     * notify call.
     */
    private List<LikeRankingList.LikeRankingListData.LikeRankingListItem> mList;
    private DisplayImageOptions mDisplayOption;
    private View mFocusedView;//当前获取到焦点的视图
    private LoginUserInformationHelper mHelper;

    public RankingAdapter(Context context, List<LikeRankingList.LikeRankingListData.LikeRankingListItem> list) {
        this.mContext = context;
        this.mList = list;
        // Avatars are cached on disk but not in memory, and the default avatar stands in while
        // loading, on failure and for an empty URI.
        this.mDisplayOption = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .showImageOnLoading(R.drawable.default_avatar)
                .build();

        // The application context is passed so the helper does not hold the adapter's context.
        mHelper = LoginUserInformationHelper.getHelper(mContext.getApplicationContext());
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (mList != null && mList.size() > 0)
            count = mList.size();
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootLayout = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.ranking_item, parent, false);
        RankingViewHolder viewHolder = new RankingViewHolder(rootLayout);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankingViewHolder viewHolder = (RankingViewHolder) holder;
        //默认获取焦点
        if (position == 0) {
            // Binding row 0 makes it the default focus target, including when it is rebound after
            // scrolling back.
            mFocusedView = viewHolder.rootView;
        }
        //前三名字体颜色标记
        if (position < 3) {
            viewHolder.rankingPosition.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.color_search_15));
        } else {
            viewHolder.rankingPosition.setTextColor(viewHolder.defaultPositionColors);
        }

        // Evaluated left to right, position + 1 is added as integers before the string
        // concatenation, so position 0 shows "1".
        viewHolder.rankingPosition.setText(position + 1 + "");

        if (mList != null && mList.size() > 0) {
            LikeRankingList.LikeRankingListData.LikeRankingListItem item = mList.get(position);
            if (item != null) {
                //获取用户头像
                String userPassport = item.getPassport();
                // The avatar is loaded only for a passport that is not blank after trimming.
                if (userPassport != null && !userPassport.trim().equals("")) {
                    String loginPassport = mHelper.getLoginPassport();
                    // The trimmed passport is compared to the login passport; if the login
                    // passport is null, equals returns false and the row's own picture is used.
                    if (userPassport.trim().equals(loginPassport)) {
                        String loginPhoto = mHelper.getLoginPhoto();
                        ImageLoader.getInstance().displayImage(loginPhoto, viewHolder.rankingUserAvatar, mDisplayOption);
                    } else {
                        String picUrl = item.getPicUrl();
                        if (picUrl != null && !picUrl.trim().equals("")) {
                            ImageLoader.getInstance().displayImage(picUrl.trim(), viewHolder.rankingUserAvatar, mDisplayOption);
                        } else {
                            viewHolder.rankingUserAvatar.setImageResource(R.drawable.default_avatar);
                        }
                    }

                }
                //获取用户名称
                viewHolder.rankingUserName.setText(userPassport);
                //获取用户点赞数量
                viewHolder.rankingUserLikeCount.setText(item.getLikeCount() + "");
            }
        }

    }

    /**
     * Returns null until a row has been bound or focused.
     */
    public View getFocusedView() {
        return mFocusedView;
    }

    private class RankingViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener {
        private View rootView;
        //用户头像
        private CircleImageView rankingUserAvatar;
        //焦点图
        private ImageView focusView;
        //用户排名序号
        private TextView rankingPosition;
        //排名序号默认字体颜色
        private ColorStateList defaultPositionColors;
        //用户名称
        private TextView rankingUserName;
        //点赞数量
        private TextView rankingUserLikeCount;

        public RankingViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            initView();
            rootView.setOnFocusChangeListener(this);

            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    int position = getAdapterPosition();
                    // DPAD down is consumed on the last row, so focus cannot move below the list.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (mList != null) {
                            int index = mList.size();
                            if (position == index - 1) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
        }

        private void initView() {
            rankingUserAvatar = (CircleImageView) rootView.findViewById(R.id.ranking_user_avatar);
            focusView = (ImageView) rootView.findViewById(R.id.focus_view);
            rankingPosition = (TextView) rootView.findViewById(R.id.ranking_position);
            // The rank's original colours are captured before any highlight is applied, so they
            // can be restored on rebinding.
            defaultPositionColors = rankingPosition.getTextColors();
            rankingUserName = (TextView) rootView.findViewById(R.id.ranking_user_name);
            rankingUserLikeCount = (TextView) rootView.findViewById(R.id.ranking_user_like_count);
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Focus gain records this row as mFocusedView and shows the focus image. Focus loss
            // only hides the image, so mFocusedView keeps pointing at the last focused row.
            if (hasFocus) {
                if (view == rootView) {
                    mFocusedView = rootView;
                    //焦点图显示
                    focusView.setVisibility(View.VISIBLE);
                }


            } else {
                if (view == rootView) {
                    //焦点图隐藏
                    focusView.setVisibility(View.GONE);
                }
            }
        }
    }
}
