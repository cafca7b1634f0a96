/*
 * Shows a list of upcoming titles from a ComingSoonModel. Each row gets a date, a comment, a name,
 * a poster and a booking button, and the adapter tracks which row is current, which was last
 * focused and which booking is still waiting for a result. Clicking a row parses that row's JSON
 * parameter and passes it to the host ComingSoonActivity through setUI. The booking button either
 * opens login or asks ComingSoonAdapterPresenterImpl to add or cancel a booking, and the presenter
 * answers through the ComingSoonAdapterView callbacks, which update the model's reserve flag and
 * the visible label. The host must call setComingData before rows appear, and the context must be
 * a ComingSoonActivity because the listeners cast it to one.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.ComingSoonActivity;
import com.cybenia.tv.vod.lib.model.ComingSoonModel;
import com.cybenia.tv.vod.lib.model.ComingSoonParameterModel;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.presenter.ComingSoonAdapterPresenterImpl;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.FrescoUtils;
import com.cybenia.tv.vod.view.ComingSoonAdapterView;
import com.cybenia.tv.vod.view.CustomLinearRecyclerView;
import com.cybenia.tv.vod.view.FocusBorderView;

public class ComingSoonAdapter extends RecyclerView.Adapter<ComingSoonAdapter.ComingSoonViewHolder> implements ComingSoonAdapterView {
    private Context mContext;
    private CustomLinearRecyclerView mRecyclerView;
    private ComingSoonModel mComingData;
    private ComingSoonModel.DataBean.ResultBean.SubjectInfosBean mSubjectInfosBean;
    /**
     * True until row 0 is first bound and takes initial focus. While it is still true, a focused
     * card also lights its own dot.
     */
    private boolean mIsFirst = true;
    /**
     * Index of the row whose dot is shown as selected. It is compared against each bound position
     * and changed through setCurrentPos.
     */
    public int mCurrentPos = 0;
    /**
     * Holds the previous current position, but only when setCurrentPos could not find that row's
     * holder on screen.
     */
    public int mLastPos = 0;
    /**
     * Row that last received DPAD_LEFT on its card. requestFocus sends focus back to this row.
     */
    private int mFocusedPos = 0;
    /**
     * A value of -1 means no row. Otherwise it is the row whose booking button was pressed while
     * logged out, so that binding that row again puts focus back on its button.
     */
    private int mLastBtnIndex = -1;
    private ComingSoonAdapterPresenterImpl mPresenterImpl;
    private LoginUserInformationHelper mHelper;
    /**
     * Non-null while a booking request is pending. Further button clicks do nothing until one of
     * the presenter callbacks sets it back to null.
     */
    private OperatingBookedRecord mBookedRecord;
    private FocusBorderView focusBorderView;
    private Gson gson = new Gson();

    public ComingSoonAdapter(CustomLinearRecyclerView recyclerView, Context context) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        // The presenter is given this adapter as its view, so booking results arrive at the four
        // callback methods below.
        this.mPresenterImpl = new ComingSoonAdapterPresenterImpl(context);
        this.mPresenterImpl.setView(this);
        this.mHelper = LoginUserInformationHelper.getHelper(mContext);
    }

    @Override
    public ComingSoonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the item's root are not
        // applied against the RecyclerView.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_comingsoon, null);
        ComingSoonViewHolder holder = new ComingSoonViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ComingSoonViewHolder holder, int position) {
        if (mComingData != null) {
            // Reads the row by the holder's adapter position. The field is overwritten on every
            // bind, so it only ever describes the row bound last.
            mSubjectInfosBean = mComingData.getData().getResult().getSubjectInfos().get(holder.getAdapterPosition());
            // An empty time description falls back to a fixed placeholder label.
            holder.mDate.setText(!TextUtils.isEmpty(mSubjectInfosBean.getTimeDesc()) ? mSubjectInfosBean.getTimeDesc() : "即将上线");
            holder.mDesc.setText(mSubjectInfosBean.getComment());
            holder.mTitle.setText(mSubjectInfosBean.getName());
            // The poster is requested at the pixel sizes of the x207 and y118 dimension resources.
            FrescoUtils.setAndResizeImage(holder.mPoster,
                    mSubjectInfosBean.getPicUrl(),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.x207),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.y118));
            // A reserve value of 0 shows the book label; any other value shows the cancel label.
            holder.mBtnBook.setText(mSubjectInfosBean.isReserve() == 0 ? "立即预约" : "取消预约");
        }

        // The dot is set in both directions because holders are recycled, and a reused holder may
        // still carry another row's selected state.
        if (position != mCurrentPos) {
            holder.mDot.setSelected(false);
        } else {
            holder.mDot.setSelected(true);
        }
        // Row 0 takes focus once, on its first bind. After that, a row equal to mLastBtnIndex
        // focuses its booking button. For example, if mLastBtnIndex is 3 after a trip to login,
        // binding row 3 focuses its button. The index is not reset here, so every later bind of
        // row 3 does the same.
        if (position == 0 && mIsFirst) {
            holder.layout_video_intro.requestFocus();
            mIsFirst = false;
        } else if (!mIsFirst && mLastBtnIndex == position) {
            holder.mBtnBookLayout.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setComingData has supplied a model.
        return mComingData != null ? mComingData.getData().getResult().getSubjectInfos().size() : 0;
    }

    public class ComingSoonViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout_video_intro;
        RelativeLayout mFocusLayout;
        TextView mDate;
        TextView mTitle;
        TextView mDesc;
        SimpleDraweeView mPoster;
        ImageView mDot;
        FrameLayout mBtnBookLayout;
        ImageView mBtnFocusView;
        Button mBtnBook;

        public ComingSoonViewHolder(View itemView) {
            super(itemView);
            layout_video_intro = (RelativeLayout) itemView.findViewById(R.id.layout_video_intro);
            mFocusLayout = (RelativeLayout) itemView.findViewById(R.id.cs_item_focus);
            mDate = (TextView) itemView.findViewById(R.id.cs_item_date);
            mTitle = (TextView) itemView.findViewById(R.id.cs_item_title);
            mDesc = (TextView) itemView.findViewById(R.id.cs_item_desc);
            mPoster = (SimpleDraweeView) itemView.findViewById(R.id.cs_item_poster);
            mDot = (ImageView) itemView.findViewById(R.id.cs_item_dot);
            mBtnBookLayout = (FrameLayout) itemView.findViewById(R.id.layout_coming_soon_book);
            mBtnFocusView = (ImageView) itemView.findViewById(R.id.iv_btn_focus);
            mBtnBook = (Button) itemView.findViewById(R.id.btn_coming_soon_book);

            // The NO_POSITION check skips clicks on a holder that is no longer bound to an adapter
            // row.
            layout_video_intro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mComingData != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Gson gson = new Gson();
                        // The row's parameter string is JSON. Once parsed, it goes to the activity
                        // together with the row and its position, and then the click is logged
                        // with the subject id.
                        ComingSoonParameterModel comingSoonParameterModel = gson.fromJson(mComingData.getData().getResult().getSubjectInfos().get(getAdapterPosition()).getParameter(),
                                ComingSoonParameterModel.class);
                        ((ComingSoonActivity) mContext).
                                setUI(mComingData.getData().getResult().getSubjectInfos().get(getAdapterPosition()),
                                        comingSoonParameterModel,
                                        getAdapterPosition(), true);
                        RequestManager.getInstance().onComingSoonItemClickEvent(mComingData.getData().getResult().getSubjectInfos().get(getAdapterPosition()).getId());
                    }
                }
            });

            layout_video_intro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    mFocusLayout.setSelected(hasFocus);
                    mTitle.setSelected(hasFocus);
                    if (hasFocus) {

                        // The dot is lit here only while mIsFirst is still true. Otherwise
                        // setCurrentPos and binding decide the dot's state.
                        if (mIsFirst) {
                            mDot.setSelected(true);
                        }

                        // The border moves to the card only when the list is idle and a border
                        // view has been set through setFocusView.
                        if (mRecyclerView != null && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && focusBorderView != null) {
                            focusBorderView.setFocusView(mFocusLayout);
                            FocusUtil.setFocusAnimator(mFocusLayout, focusBorderView, 1.0f);
                        }

                        // While focused, the title scrolls as a marquee that repeats without
                        // limit. On losing focus it goes back to an end ellipsis.
                        mTitle.setMarqueeRepeatLimit(-1);
                        mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                    } else {
                        if (focusBorderView != null) {
                            focusBorderView.setUnFocusView(mFocusLayout);
                        }
                        FocusUtil.setUnFocusAnimator(mFocusLayout);
                        mTitle.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }
            });

            layout_video_intro.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key presses are handled. UP on the first row and DOWN on the last row
                    // shake the card and consume the key, so focus stays in the list. RIGHT turns
                    // off the activity's scroll listener, and LEFT records this row for
                    // requestFocus. Every other case returns false, so normal focus movement still
                    // happens.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            if (getAdapterPosition() == 0) {
                                mFocusLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake_y));
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (getAdapterPosition() == getItemCount() - 1) {
                                mFocusLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake_y));
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            ((ComingSoonActivity) mContext).setEnableScrollListener(false);
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            mFocusedPos = getAdapterPosition();
                        }
                    }
                    return false;
                }
            });

            mBtnBookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // The album id comes from the row's JSON parameter. An empty id is treated as
                    // 0, both for the click log and for the booking request.
                    ComingSoonParameterModel param = gson.fromJson(mComingData.getData().getResult().getSubjectInfos().get(getAdapterPosition()).getParameter(),
                            ComingSoonParameterModel.class);

                    RequestManager.getInstance().onComingSoonBookClickEvent(Integer.valueOf(TextUtils.isEmpty(param.getAlbumId()) ? "0" : param.getAlbumId()));

                    // A logged-out user is sent to login, and the row is remembered so its button
                    // can regain focus when the row is bound again.
                    if (!mHelper.getIsLogin()) {
                        mLastBtnIndex = getAdapterPosition();
                        ActivityLauncher.startLoginActivity(mContext);
                    } else {
                        // Only one request may be in flight. The album id and row position are
                        // saved so the callback can match the result and update the right row.
                        if (mBookedRecord == null) {
                            mBookedRecord = new OperatingBookedRecord();
                            mBookedRecord.aid = Integer.valueOf(TextUtils.isEmpty(param.getAlbumId()) ? "0" : param.getAlbumId());
                            mBookedRecord.position = getAdapterPosition();
                            // A reserve value of 0 means the row is not booked yet, so the click
                            // adds a booking. Any other value cancels it.
                            if (mComingData.getData().getResult().getSubjectInfos().get(getAdapterPosition()).isReserve() == 0) {
                                mPresenterImpl.addNewBookedRecord(mBookedRecord.aid);
                            } else {
                                mPresenterImpl.cancelBookedRecord(mBookedRecord.aid);
                            }
                        }
                    }

                }
            });

            mBtnBookLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    // The button's selected state and the focus image follow whether the
                    // surrounding layout has focus.
                    mBtnBook.setSelected(hasFocus);
                    if (hasFocus) {
                        mBtnFocusView.setVisibility(View.VISIBLE);
                    } else {
                        mBtnFocusView.setVisibility(View.GONE);
                    }
                }
            });

            mBtnBookLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // UP or DOWN, on the press only, turns off the activity's scroll listener.
                    // LEFT turns it back on for any key action. The key is never consumed.
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        ((ComingSoonActivity) mContext).setEnableScrollListener(false);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        ((ComingSoonActivity) mContext).setEnableScrollListener(true);
                    }

                    return false;
                }
            });

        }
    }

    @Override
    public void onAddBookedRecordSuccess(int aid) {
        // Results whose album id differs from the pending one are ignored. The model flag is set
        // to 1 first, so any later bind shows the cancel label. A visible holder gets its text
        // changed directly; otherwise that single row is marked changed so it rebinds. Clearing
        // the record lets the next click go through.
        if (aid == mBookedRecord.aid) {
            ComingSoonViewHolder viewHolder = (ComingSoonViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mBookedRecord.position);
            mComingData.getData().getResult().getSubjectInfos().get(mBookedRecord.position).setReserve(1);
            if ((viewHolder != null) && (viewHolder.mBtnBook != null)) {
                viewHolder.mBtnBook.setText("取消预约");
            } else {
                notifyItemRangeChanged(mBookedRecord.position, 1);
            }
            ToastUtils.showToast(mContext, "预约成功，上线之后通知您");
            mBookedRecord = null;
        }
    }

    @Override
    public void onAddBookRecordError(int aid) {
        // On failure the model and label stay unchanged. The message is shown and the pending
        // record is cleared so the user can try again.
        if (aid == mBookedRecord.aid) {
            ToastUtils.showToast(mContext, "预约失败，请稍后重试");
            mBookedRecord = null;
        }
    }

    @Override
    public void onCancelBookedRecordSuccess(int aid) {
        // Mirrors the add case: the reserve flag goes to 0, and the book label comes back either
        // directly or through a rebind of the row.
        if (aid == mBookedRecord.aid) {
            ComingSoonViewHolder viewHolder = (ComingSoonViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mBookedRecord.position);
            mComingData.getData().getResult().getSubjectInfos().get(mBookedRecord.position).setReserve(0);
            if ((viewHolder != null) && (viewHolder.mBtnBook != null)) {
                viewHolder.mBtnBook.setText("立即预约");
            } else {
                notifyItemRangeChanged(mBookedRecord.position, 1);
            }
            ToastUtils.showToast(mContext, "取消成功");
            mBookedRecord = null;
        }
    }

    @Override
    public void onCancelBookedRecordError(int aid) {
        // As with a failed add, only a message is shown and the pending record is released.
        if (aid == mBookedRecord.aid) {
            ToastUtils.showToast(mContext, "取消失败，请稍后重试");
            mBookedRecord = null;
        }
    }

    // Booking request currently waiting for the presenter's result.
    private class OperatingBookedRecord {
        /**
         * Album id parsed from the row's parameter, or 0 when that id is empty.
         */
        public int aid;
        /**
         * Adapter position of the row at the time of the click. The callbacks use it to reach the
         * model entry and the holder.
         */
        public int position;
    }

    /**
     * Lets the host set or clear the row whose booking button should regain focus.
     */
    public void setLastBtnIndex(int mLastBtnIndex) {
        this.mLastBtnIndex = mLastBtnIndex;
    }

    public void setFocusView(FocusBorderView focusBorderView) {
        this.focusBorderView = focusBorderView;
    }

    /**
     * Only stores the model. The caller must notify the adapter for the rows to appear or change.
     */
    public void setComingData(ComingSoonModel mComingData) {
        this.mComingData = mComingData;
    }

    /**
     * Clears the old row's dot if its holder is on screen; otherwise it records the old index in
     * mLastPos. It then lights the new row's dot if that row is on screen. Rows off screen pick up
     * the right state when bound, through the mCurrentPos check. For example, with the current row
     * at 2 scrolled away, setCurrentPos(5) leaves mLastPos at 2 and mCurrentPos at 5.
     */
    public void setCurrentPos(int position) {
        if ((mRecyclerView != null) && (mRecyclerView.findViewHolderForAdapterPosition(mCurrentPos) != null)
                && (((ComingSoonViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mCurrentPos)).mDot != null)) {
            ((ComingSoonViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mCurrentPos)).mDot.setSelected(false);
        } else {
            mLastPos = mCurrentPos;
        }
        mCurrentPos = position;
        if ((mRecyclerView != null) && (mRecyclerView.findViewHolderForAdapterPosition(position) != null)
                && (((ComingSoonViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position)).mDot != null)) {
            ((ComingSoonViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position)).mDot.setSelected(true);
        }
    }

    /**
     * Focuses the card of mFocusedPos when its holder is on screen, or else row 0 when that holder
     * is on screen. If neither is found, nothing receives focus.
     */
    public void requestFocus() {
        if ((mRecyclerView != null) && (mRecyclerView.findViewHolderForAdapterPosition(mFocusedPos) != null)
                && (((ComingSoonViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mFocusedPos)).layout_video_intro != null)) {
            ((ComingSoonViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mFocusedPos)).layout_video_intro.requestFocus();
        } else {
            // Fall back to the first item.
            ComingSoonViewHolder firstHolder = (ComingSoonViewHolder) mRecyclerView.findViewHolderForAdapterPosition(0);
            if (firstHolder != null) {
                firstHolder.layout_video_intro.requestFocus();
            }
        }
    }
}
