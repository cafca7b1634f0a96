/*
 * Shows one page of up to ten numbered episode buttons, marks trailer, paid and early-release
 * items with an icon, and shows a highlight text (points) above the focused button. onCreateView
 * reads the partner number and runs initUI, which wires the focus, key and click handlers and
 * hides buttons beyond the page range. onViewCreated then requests the page, and afterGetData
 * leads into setUI, which fills each button by episode number. The single mEpisodePoints view is
 * shared by all buttons: gaining focus repositions and shows it, and losing focus hides it.
 * onPageScrollStateStop restores it for the focused button once the pager settles.
 */
package com.cybenia.tv.vod.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.EpisodeVideos;
import com.cybenia.tv.vod.lib.model.VrsEpisodeVideos;
import com.cybenia.tv.vod.lib.utils.SystemUtils;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.widget.ScrollingTextView;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class EpisodeVrsFragmentNew extends EpisodeBaseFragmentNew {
    /**
     * Partner number sent with the page request; set in onCreateView before getData runs.
     */
    private int mParterNo;

    public EpisodeVrsFragmentNew() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_episode_vrs_layout_new, container,
                false);
        mParterNo = Util.getPartnerNo(getContext());
        initUI();
        return mRootView;
    }

    /**
     * Marquee scrolling in a TextView runs only while the view is selected, and a repeat limit of
     * -1 keeps it scrolling indefinitely.
     */
    private void setTVOnFocus(TextView textView) {
        textView.setSelected(true);
        textView.setMarqueeRepeatLimit(-1);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    /**
     * Reverses setTVOnFocus, stopping the marquee and falling back to an end ellipsis.
     */
    private void setTVUnFocus(TextView textView) {
        textView.setSelected(false);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Centres the points text horizontally over v in screen coordinates. A button at x 300 that is
     * 100 wide, with text 160 wide, gives 300 - 30 = 270. The margin is clamped at 0, so wide text
     * over a left-edge button stays on screen. The cast assumes mEpisodePoints sits in a
     * RelativeLayout, and v must already be measured for the width to be right.
     */
    private void setPointsPosition(View v, String text) {
        int deskWidth = 0;
        int shadeWidth = 0;
        int leftMargin = 0;
        if (mEpisodePoints != null) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            deskWidth = v.getMeasuredWidth();
            shadeWidth = Util.getTextViewStrWidth(text, mEpisodePoints.getPaint());
            if (deskWidth >= shadeWidth) {
                leftMargin = location[0] + ((deskWidth - shadeWidth) / 2);
            } else {
                leftMargin = location[0] - ((shadeWidth - deskWidth) / 2);
            }

            if (leftMargin < 0) {
                leftMargin = 0;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEpisodePoints.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            mEpisodePoints.setLayoutParams(layoutParams);
        }
    }

    /**
     * Takes the first '|'-separated segment and returns what follows its first '-', so
     * "3-Intro|7-Fight" gives "Intro". A segment without '-' is returned whole, and one ending in
     * '-' yields an empty string. Input with no '|' at all comes back unchanged, even if it
     * contains '-'.
     */
    private String getPoint(String pointsStr) {
        String[] points = null;
        if (pointsStr.contains("|")) {
            points = pointsStr.split("\\|");
        }
        if (points != null && points.length > 0) {
            int index = points[0].indexOf("-");
            if (index < 0) {
                pointsStr = points[0];
            } else {
                if (points[0].length() > index + 1) {
                    pointsStr = points[0].substring(index + 1);
                } else {
                    pointsStr = "";
                }
            }
        }
        return pointsStr;
    }

    /**
     * Does nothing when point is null or has no points text, leaving the shared view as it was.
     * Non-empty parsed text is shown only if the button's left edge lies left of the screen width,
     * which skips buttons that are off screen to the right. Empty parsed text hides the view.
     */
    private void setPointsDisplay(View view, EpisodeVideos.Video point) {
        String video_point = null;
        if (point != null && !TextUtils.isEmpty(point.points)) {
            video_point = getPoint(point.points);
            if (mEpisodePoints != null && video_point != null && !TextUtils.isEmpty(video_point)) {
                mEpisodePoints.setText(video_point);
                int screenWidth = SystemUtils.getScreenWidth(getContext());
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                if (location[0] < screenWidth) {
                    setPointsPosition(view, video_point);
                    mEpisodePoints.setVisibility(View.VISIBLE);
                    setTVOnFocus(mEpisodePoints);
                }
            } else if (mEpisodePoints != null) {
                mEpisodePoints.setVisibility(View.INVISIBLE);
                setTVUnFocus(mEpisodePoints);
            }
        }
    }

    @Override
    protected void initUI() {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            final ViewGroup viewGroup = (ViewGroup) mRootView.getChildAt(i);

            // Buttons get an alternative background only when the manufacturer name equals one
            // specific value.
            if (Util.getManufactureName().equalsIgnoreCase("Rockchip")) {
                viewGroup.setBackgroundResource(R.drawable.episode_vrs_item_corner);
            }
            viewGroup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (v.findViewById(R.id.episode_tvsubname) != null) {
                            ((ScrollingTextView) v.findViewById(R.id.episode_tvsubname))
                                    .setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            ((ScrollingTextView) v.findViewById(R.id.episode_tvsubname))
                                    .setSelfFocus(true);
                        }
                        if (mFocusBorderView != null) {
                            mFocusBorderView.setFocusView(v);
                            FocusUtil.setFocusAnimator(v, mFocusBorderView, 1f, 500);
                        }
                        // A page that is not the visible page of the pager must not show the
                        // shared points view, so the view is hidden instead.
                        if (!getUserVisibleHint()) {
                            if (mEpisodePoints != null) {
                                mEpisodePoints.setVisibility(View.INVISIBLE);
                                setTVUnFocus(mEpisodePoints);
                            }
                        } else {
                            //_set  points--------------------------------//
                            EpisodeVideos.Video point = null;
                            // The tag is a String on offline buttons, so the cast throws and point
                            // stays null, and setPointsDisplay then changes nothing.
                            try {
                                point = (EpisodeVideos.Video) v.getTag();
                            } catch (Exception e) {

                            }
                            setPointsDisplay(v, point);
                        }
                    } else {
                        if (v.findViewById(R.id.episode_tvsubname) != null) {
                            ((ScrollingTextView) v.findViewById(R.id.episode_tvsubname))
                                    .setSelfFocus(false);
                            ((ScrollingTextView) v.findViewById(R.id.episode_tvsubname))
                                    .setEllipsize(TextUtils.TruncateAt.END);
                        }
                        if (mFocusBorderView != null) {
                            mFocusBorderView.setUnFocusView(v);
                            FocusUtil.setUnFocusAnimator(v, 500);
                        }
                        //_set title points-----------------------------//
                        if (mEpisodePoints != null) {
                            mEpisodePoints.setVisibility(View.INVISIBLE);
                            setTVUnFocus(mEpisodePoints);
                        }
                    }
                }
            });
            // Key and click events for every button are delivered to this fragment's listener
            // methods.
            viewGroup.setOnKeyListener(this);
            viewGroup.setOnClickListener(this);
        }

        // Buttons beyond the page range are removed from layout. mStart 41 and mEnd 45 give 5, so
        // children 5 onward become GONE. setUI relies on this and stops at the first hidden child.
        int dataSize = mEnd - mStart + 1;
        if (dataSize < mRootView.getChildCount()) {
            for (int i = dataSize; i < mRootView.getChildCount(); i++) {
                mRootView.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps a view reference; its layout callback does no work.
     */
    class TextViewOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public View mView;

        public TextViewOnGlobalLayoutListener(View v) {
            mView = v;
        }

        @Override
        public void onGlobalLayout() {
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts once the view exists, so afterGetData and setUI can find the buttons.
        getData();
    }

    @Override
    protected void setUI(List<EpisodeVideos.Video> videoList) {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) mRootView.getChildAt(i);
            if (viewGroup.getVisibility() != View.VISIBLE) {
                break;
            }

            int num = 0;
            // Ascending order numbers buttons up from mStart, otherwise down from mEnd. With
            // mStart 41 and mEnd 50, button 2 is episode 43 ascending or 48 descending.
            if (mSortOrder == 1) {
                num = mStart + i;
            } else {
                num = mEnd - i;
            }
            boolean found = false;
            TextView titleView = (TextView) viewGroup.findViewById(R.id.episode_tv);
            ImageView iconView = (ImageView) viewGroup.findViewById(R.id.episode_btn_logo);
            // The number is written before the lookup, so offline buttons still show their episode
            // number.
            titleView.setText(String.valueOf(num));
            if (videoList != null) {
                for (int j = 0, size = videoList.size(); j < size; j++) {
                    //handle predict vod
                    if (videoList.get(j).tvStype == 0
                            || videoList.get(j).tvStype > 2 || videoList.get(j).tvStype < 0) {
                        // Any tvStype of 0 or outside 1..2 is rewritten to 1 in the shared list
                        // itself, so afterwards only types 1 and 2 remain.
                        videoList.get(j).tvStype = 1;
                    }
                    // Type 1 items are matched by videoOrder and all others by tvFormalOrder; the
                    // first match ends the search.
                    if ((videoList.get(j).tvStype == 1 && videoList.get(j).videoOrder == num) ||
                            (videoList.get(j).tvStype != 1 && videoList.get(j).tvFormalOrder == num)) {
                        // Icon choice: a non-type-1 item gets episode_item_trailer. A paid type-1
                        // item gets episode_item_forestall when isSyncBroadcast is 1, and
                        // episode_item_vip otherwise. Free type-1 items show no icon.
                        if (videoList.get(j).tvStype != 1) {
                            iconView.setVisibility(View.VISIBLE);
                            iconView.setImageResource(R.drawable.episode_item_trailer);
                        } else if (videoList.get(j).tvSetIsFee == 1) {
                            iconView.setVisibility(View.VISIBLE);
                            if (videoList.get(j).isSyncBroadcast == 1) {
                                iconView.setImageResource(R.drawable.episode_item_forestall);
                            } else {
                                iconView.setImageResource(R.drawable.episode_item_vip);
                            }
                        } else {
                            iconView.setVisibility(View.GONE);
                        }
                        // Selection uses the same order field as the match and needs
                        // mEpisodeIsSelected. Focus is requested only if this grid already holds
                        // it, so it is not taken from another view.
                        if ((videoList.get(j).tvStype == 1 && videoList.get(j).videoOrder == mVideoOrder && mEpisodeIsSelected) ||
                                (videoList.get(j).tvStype != 1 && videoList.get(j).tvFormalOrder == mVideoOrder && mEpisodeIsSelected)) {
                            viewGroup.setSelected(true);

                            if (mRootView.hasFocus()) {
                                titleView.requestFocus();
                            }
                        }
                        viewGroup.setTag(videoList.get(j));
                        viewGroup.setEnabled(true);
                        // A button that already has focus gets no new focus event, so its points
                        // are refreshed here from the newly matched item.
                        if (viewGroup.isFocused()) {
                            //_set title points
                            EpisodeVideos.Video point = videoList.get(j);
                            setPointsDisplay(viewGroup, point);
                        }
                        found = true;
                        break;
                    }
                }
            }
            // With no match, the string tag marks the button as offline and its number is shown
            // disabled. The button itself stays enabled and can still take focus.
            if (!found) {
                viewGroup.setTag("episode_is_offline");
                viewGroup.setEnabled(true);

                titleView.setEnabled(false);
            }
        }
    }

    private void getData() {
        int pageNo = 0;
        // Pages hold ten items and are numbered from 1. Ascending, mStart 41 gives 41/10+1 = 5;
        // descending, mTotalCount 60 and mEnd 40 give (60-40)/10+1 = 3.
        if (mSortOrder == 1) {
            pageNo = mStart / 10 + 1;
        } else {
            pageNo = (mTotalCount - mEnd) / 10 + 1;
        }

        NetworkApi.getVrsEpisdoeVideosData(mAid, mType, mSortOrder, mParterNo, pageNo, 10, new DisposableObserver<VrsEpisodeVideos>() {
            @Override
            public void onNext(VrsEpisodeVideos response) {
                AppLogger.d("Get VRS episode data response: " + (response == null ? "null" : response.status));
                // Only status 0 with a non-null converted video list reaches afterGetData. Any
                // other response is only logged and leaves the buttons as initUI set them.
                if (response != null && response.status == 0) {
                    EpisodeVideos episodeVideos = VrsEpisodeVideos.vrsConvert2Videos(response.data);
                    if (episodeVideos != null && episodeVideos.videos != null) {
                        AppLogger.d("Get VRS episode data: " + episodeVideos.toString());
                        afterGetData(episodeVideos);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, and the buttons keep whatever state they had.
                AppLogger.w("Get VRS episode data error!", e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The focus listener hides the points while the page is not visible to the user, so once
     * scrolling stops on this page, the focused button's points are shown again. A String tag
     * makes the cast throw and leaves point null, which setPointsDisplay ignores.
     */
    @Override
    public void onPageScrollStateStop() {
        super.onPageScrollStateStop();

        if (getUserVisibleHint()) {
            if (mRootView != null) {
                View focusView = mRootView.getFocusedChild();
                if (focusView != null) {
                    //_set  points----------------------------------//
                    EpisodeVideos.Video point = null;
                    try {
                        point = (EpisodeVideos.Video) focusView.getTag();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setPointsDisplay(focusView, point);
                }
            }
        }
    }

}
