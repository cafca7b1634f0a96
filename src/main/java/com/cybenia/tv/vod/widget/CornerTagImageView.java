/*
 * Draws an image with a small badge drawable in one of its four corners. The badge is painted
 * after the normal image drawing. The setCornerType overloads turn fee flags, a corner type code
 * and optionally a video sub-type code into one drawable resource, stored in mCornerDrawable.
 * onDraw then places that drawable using the location, padding and height fields. None of the
 * setters request a redraw, so a change shows on the next draw pass. When the view is focusable at
 * two-argument construction, it also listens to its own focus and switches marquee scrolling on or
 * off for a TextView kept as the view's tag.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybenia.tv.vod.R;

/**
 * Acts as its own focus listener so that focus changes on this image can drive the text shown
 * alongside it.
 */
public class CornerTagImageView extends ImageView implements View.OnFocusChangeListener {

    /*
     * 角标类型
     */
    public static final int CORNER_TYPE_NONE = 0;
    /**
     * Type codes are not contiguous, and each setter's switch matches them exactly, so a code with
     * no case gives no badge. CORNER_TYPE_TAG (22) has no case in any int overload and is drawn
     * only by setCornerType(boolean).
     */
    public static final int CORNER_TYPE_4K = 1;
    public static final int CORNER_TYPE_BLUE = 2;
    public static final int CORNER_TYPE_SOHU_ONLY = 3;
    public static final int CORNER_TYPE_SELF_MADE = 4;
    public static final int CORNER_TYPE_MEMBER_FIRST = 5;
    public static final int CORNER_TYPE_MOVIE = 100;
    public static final int CORNER_TYPE_TV = 101;
    public static final int CORNER_TYPE_VARIETY = 106;
    public static final int CORNER_TYPE_COMIC = 115;
    public static final int CORNER_TYPE_DOCUMENT = 107;
    public static final int CORNER_TYPE_PGC = 212;
    public static final int CORNER_TYPE_VR = 213;
    public static final int CORNER_TYPE_AMERICAN = 10001;
    public static final int CORNER_TYPE_MEMBER = 20;
    public static final int CORNER_TYPE_COUPON = 21;
    public static final int CORNER_TYPE_TAG = 22;

    /*
     * 视频子类型角标（stype）
     */
    public static final int CORNER_STYPE_ZHENGPIAN = 1; // 正片
    /**
     * CORNER_STYPE_ZHENGPIAN has no case in the four-argument setter, so sub-type 1 falls back to
     * the corner type badge.
     */
    public static final int CORNER_STYPE_PREVUE = 2;    // 预告片
    public static final int CORNER_STYPE_BLOOPER = 3;   // NG花絮
    public static final int CORNER_STYPE_MAKING = 4;    // 制作花絮
    public static final int CORNER_STYPE_TRAILIER = 5;  // 先导预告
    public static final int CORNER_STYPE_RELATED = 6;   // 片花相关
    public static final int CORNER_STYPE_MICROFILM = 34;
    public static final int CORNER_STYPE_MV = 37;


    /*
     * 角标位置
     */
    public static final int CORNER_LOCATION_RIGHT_UP = 0;
    /**
     * These values match the integer read from the layout attribute at index 2. onDraw sets bounds
     * only for these four.
     */
    public static final int CORNER_LOCATION_RIGHT_DOWN = 1;
    public static final int CORNER_LOCATION_LEFT_UP = 2;
    public static final int CORNER_LOCATION_LEFT_DOWN = 3;

    /**
     * Holds the code resolved by the last int setter. mTvStype is stored but read only inside the
     * setter that assigns it.
     */
    private int mCornerType = CORNER_TYPE_NONE;
    private int mTvStype = CORNER_TYPE_NONE;

    private int mCornerLocation = CORNER_LOCATION_RIGHT_UP;
    /**
     * A null value means onDraw draws only the image.
     */
    private Drawable mCornerDrawable = null;
    /**
     * onDraw only checks that this lies within 0..1; a value outside that range hides the badge.
     */
    private float mCornerScale = 0.3f;

    /**
     * Extra inset from the chosen corner, added on top of the view's own padding, in pixels.
     */
    private int mCornerPaddingX = 0;
    private int mCornerPaddingY = 0;

    /**
     * Pixel height of the badge; 0 or less makes onDraw use the drawable's intrinsic size.
     */
    private int mCornerHeight = 0;

    public CornerTagImageView(Context context) {
        this(context, null);
    }

    /**
     * The focus listener is attached only here, after the three-argument constructor has applied
     * the XML attributes. So android:focusable in the layout decides it, while a direct
     * three-argument call never attaches it.
     */
    public CornerTagImageView(Context context, AttributeSet attrs) {
        // Uses the theme attribute customCornerStyle as the default style, so a theme can supply
        // padding and location.
        this(context, attrs, R.attr.customCornerStyle);
        if (isFocusable()) {
            setOnFocusChangeListener(this);
        }
    }

    public CornerTagImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads padding and location from the layout first, then the default style. The TypedArray
        // must be recycled once the three values are copied out.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CornerTagImageView, defStyle, 0);
        // indices into R.styleable.CornerTagImageView: paddingX, paddingY, location
        mCornerPaddingX = ta.getDimensionPixelSize(0, 0);
        mCornerPaddingY = ta.getDimensionPixelSize(1, 0);
        // Defaults to 0, which is CORNER_LOCATION_RIGHT_UP.
        mCornerLocation = ta.getInt(2, 0);
        ta.recycle();
    }

    /**
     * Passing true shows the tag badge. Passing false clears the badge but leaves mCornerType at
     * its last value.
     */
    public void setCornerType(boolean isTag) {
        if (isTag) {
            mCornerType = CORNER_TYPE_TAG;
            mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_22);
        } else {
            mCornerDrawable = null;
        }
    }

    /**
     * Precedence is: type == 1 gives the coupon badge. Otherwise a positive fee flag gives the
     * member badge, unless cornerType is MEMBER_FIRST. Otherwise cornerType is used unchanged. For
     * example (1,0,0,100) resolves to MEMBER and item_corner_20, while (0,0,0,100) resolves to
     * MOVIE and item_corner_10.
     */
    public void setCornerTypeWithType(int isFeeCorner, int OttFeeCorner, int type, int cornerType) {
        if (type == 1) {
            mCornerType = CORNER_TYPE_COUPON;
        } else if (isFeeCorner > 0 || OttFeeCorner > 0) {
            if (cornerType == CORNER_TYPE_MEMBER_FIRST) {
                mCornerType = cornerType;
            } else {
                mCornerType = CORNER_TYPE_MEMBER;
            }
        } else {
            mCornerType = cornerType;
        }

        // Each call replaces the previous drawable; any unmatched code clears it.
        switch (mCornerType) {
            case CORNER_TYPE_4K: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_1);
                break;
            }
            case CORNER_TYPE_BLUE: {
                // The blue type is a known code that deliberately shows no badge.
                mCornerDrawable = null;
                break;
            }
            case CORNER_TYPE_SOHU_ONLY: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_3);
                break;
            }
            case CORNER_TYPE_SELF_MADE: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_4);
                break;
            }
            case CORNER_TYPE_MEMBER_FIRST: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_5);
                break;
            }
            case CORNER_TYPE_MOVIE: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_10);
                break;
            }
            case CORNER_TYPE_TV: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_8);
                break;
            }
            case CORNER_TYPE_COMIC: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_9);
                break;
            }
            case CORNER_TYPE_VARIETY: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_7);
                break;
            }
            case CORNER_TYPE_DOCUMENT: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_11);
                break;
            }
            case CORNER_TYPE_PGC: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_13);
                break;
            }
            case CORNER_TYPE_VR: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_6);
                break;
            }
            case CORNER_TYPE_AMERICAN: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_12);
                break;
            }
            case CORNER_TYPE_MEMBER: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_20);
                break;
            }
            case CORNER_TYPE_COUPON: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_21);
                break;
            }
            default: {
                mCornerDrawable = null;
                break;
            }
        }
    }

    /**
     * Same fee rule as setCornerTypeWithType but without the coupon branch. Here code 21 has no
     * case and clears the badge.
     */
    public void setCornerType(int isFeeCorner, int OttFeeCorner, int cornerType) {
        if (isFeeCorner > 0 || OttFeeCorner > 0) {
            if (cornerType == CORNER_TYPE_MEMBER_FIRST) {
                mCornerType = cornerType;
            } else {
                mCornerType = CORNER_TYPE_MEMBER;
            }
        } else {
            mCornerType = cornerType;
        }

        switch (mCornerType) {
            case CORNER_TYPE_4K: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_1);
                break;
            }
            case CORNER_TYPE_BLUE: {
                mCornerDrawable = null;
                break;
            }
            case CORNER_TYPE_SOHU_ONLY: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_3);
                break;
            }
            case CORNER_TYPE_SELF_MADE: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_4);
                break;
            }
            case CORNER_TYPE_MEMBER_FIRST: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_5);
                break;
            }
            case CORNER_TYPE_MOVIE: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_10);
                break;
            }
            case CORNER_TYPE_TV: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_8);
                break;
            }
            case CORNER_TYPE_COMIC: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_9);
                break;
            }
            case CORNER_TYPE_VARIETY: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_7);
                break;
            }
            case CORNER_TYPE_DOCUMENT: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_11);
                break;
            }
            case CORNER_TYPE_PGC: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_13);
                break;
            }
            case CORNER_TYPE_VR: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_6);
                break;
            }
            case CORNER_TYPE_AMERICAN: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_12);
                break;
            }
            case CORNER_TYPE_MEMBER: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_20);
                break;
            }
            default: {
                mCornerDrawable = null;
                break;
            }
        }
    }

    /**
     * A recognised sub-type badge takes precedence over the resolved corner type. For example
     * stype 2 with cornerType 100 shows item_corner_stype_2, while stype 1 with cornerType 100
     * shows the movie badge.
     */
    public void setCornerType(int isFeeCorner, int OttFeeCorner, int cornerType, int stype) {
        if (isFeeCorner > 0 || OttFeeCorner > 0) {
            if (cornerType == CORNER_TYPE_MEMBER_FIRST) {
                mCornerType = cornerType;
            } else {
                mCornerType = CORNER_TYPE_MEMBER;
            }
        } else {
            mCornerType = cornerType;
        }

        // The sub-type switch runs first. Its default branch nulls the drawable so the fallback
        // below can tell that no sub-type matched.
        mTvStype = stype;
        switch (mTvStype) {
            case CORNER_STYPE_PREVUE: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_stype_2);
                break;
            }
            case CORNER_STYPE_BLOOPER: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_stype_3);
                break;
            }
            case CORNER_STYPE_MAKING: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_stype_4);
                break;
            }
            case CORNER_STYPE_TRAILIER: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_stype_5);
                break;
            }
            case CORNER_STYPE_RELATED: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_stype_6);
                break;
            }
            case CORNER_STYPE_MICROFILM: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_stype_34);
                break;
            }
            case CORNER_STYPE_MV: {
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_stype_37);
                break;
            }
            default: {
                mCornerDrawable = null;
                break;
            }
        }
        // no stype corner: fall back to the corner type
        if (mCornerDrawable == null) {
            // Uses the same code-to-drawable table as the three-argument overload; there is no
            // coupon case here either.
            switch (mCornerType) {
                case CORNER_TYPE_4K: {
                    mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_1);
                    break;
                }
                case CORNER_TYPE_BLUE: {
                    mCornerDrawable = null;
                    break;
                }
                case CORNER_TYPE_SOHU_ONLY: {
                    mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_3);
                    break;
                }
                case CORNER_TYPE_SELF_MADE: {
                    mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_4);
                    break;
                }
                case CORNER_TYPE_MEMBER_FIRST: {
                    mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_5);
                    break;
                }
                case CORNER_TYPE_MOVIE: {
                    mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_10);
                    break;
                }
                case CORNER_TYPE_TV: {
                    mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_8);
                    break;
                }
                case CORNER_TYPE_COMIC: {
                    mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_9);
                    break;
                }
                case CORNER_TYPE_VARIETY: {
                    mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_7);
                    break;
                }
                case CORNER_TYPE_DOCUMENT: {
                    mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_11);
                    break;
                }
                case CORNER_TYPE_PGC: {
                    mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_13);
                    break;
                }
                case CORNER_TYPE_VR: {
                    mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_6);
                    break;
                }
                case CORNER_TYPE_AMERICAN: {
                    mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_12);
                    break;
                }
                case CORNER_TYPE_MEMBER: {
                    mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_20);
                    break;
                }
                default: {
                    mCornerDrawable = null;
                    break;
                }
            }
        }
    }

    public void setCornerLocation(int location) {
        mCornerLocation = location;
    }

    /**
     * If the resource id is missing, the height resets to 0 so the badge falls back to its
     * intrinsic size instead of throwing.
     */
    public void setCornerHeightRes(int id) {
        try {
            mCornerHeight = getResources().getDimensionPixelSize(id);
        } catch (Resources.NotFoundException e) {
            mCornerHeight = 0;
        }
    }

    /**
     * Takes pixels directly; 0 or a negative value means intrinsic size.
     */
    public void setCornerHeight(int cornerHeight) {
        mCornerHeight = cornerHeight;
    }

    public void setCornerScale(float scale) {
        mCornerScale = scale;
    }

    public void setCornerPaddingX(int px) {
        mCornerPaddingX = px;
    }

    public void setCornerPaddingY(int py) {
        mCornerPaddingY = py;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips the badge when none is set or the scale is outside 0..1; the image itself has
        // already been drawn by super.
        if (mCornerDrawable == null || mCornerScale < 0 || mCornerScale > 1) {
            return;
        }
        // Height-to-width ratio of the drawable. For example a 60x30 intrinsic badge gives 0.5.
        float scale = (float) mCornerDrawable.getIntrinsicHeight() / mCornerDrawable.getIntrinsicWidth();
        int corner_width;
        int corner_height;

        if (mCornerHeight > 0) {
            // Keeps the aspect ratio when a fixed height is set. With ratio 0.5 and mCornerHeight
            // 20, the width becomes 40.
            corner_width = (int) (mCornerHeight / scale);
            corner_height = mCornerHeight;
        } else {
            corner_width = mCornerDrawable.getIntrinsicWidth();
            corner_height = mCornerDrawable.getIntrinsicHeight();
        }
        // Bounds are in view-local coordinates: getRight() - getLeft() is the width and
        // getBottom() - getTop() is the height. Adding the scroll offset cancels the canvas
        // translation View applies for scrolling, so the badge stays pinned to the visible corner.
        switch (mCornerLocation) {
            case CORNER_LOCATION_LEFT_DOWN: {
                mCornerDrawable.setBounds(getScrollX() + getPaddingLeft() + mCornerPaddingX,
                        getScrollY() + getBottom() - getTop() - getPaddingBottom() - corner_height - mCornerPaddingY,
                        getScrollX() + getPaddingLeft() + corner_width + mCornerPaddingX,
                        getScrollY() + getBottom() - getTop() - getPaddingBottom() - mCornerPaddingY);
                break;
            }
            case CORNER_LOCATION_LEFT_UP: {
                mCornerDrawable.setBounds(getScrollX() + getPaddingLeft() + mCornerPaddingX,
                        getScrollY() + getPaddingTop() + mCornerPaddingY,
                        getScrollX() + getPaddingLeft() + corner_width + mCornerPaddingX,
                        getScrollY() + getPaddingTop() + corner_height + mCornerPaddingY);
                break;
            }
            case CORNER_LOCATION_RIGHT_DOWN: {
                // Right edge is width minus right padding minus the X inset, and left is that
                // minus the badge width. For example with width 300, paddingRight 10,
                // mCornerPaddingX 5 and corner_width 40, the badge spans x from 245 to 285.
                mCornerDrawable.setBounds(getScrollX() + getRight() - getLeft() - getPaddingRight() - corner_width - mCornerPaddingX,
                        getScrollY() + getBottom() - getTop() - getPaddingBottom() - corner_height - mCornerPaddingY,
                        getScrollX() + getRight() - getLeft() - getPaddingRight() - mCornerPaddingX,
                        getScrollY() + getBottom() - getTop() - getPaddingBottom() - mCornerPaddingY);
                break;
            }
            case CORNER_LOCATION_RIGHT_UP: {
                mCornerDrawable.setBounds(getScrollX() + getRight() - getLeft() - getPaddingRight() - corner_width - mCornerPaddingX,
                        getScrollY() + getPaddingTop() + mCornerPaddingY,
                        getScrollX() + getRight() - getLeft() - getPaddingRight() - mCornerPaddingX,
                        getScrollY() + getPaddingTop() + corner_height + mCornerPaddingY);
                break;
            }
        }
        // Drawing after super.onDraw puts the badge above the image. With a location outside the
        // four constants, no setBounds runs and the drawable keeps whatever bounds it already
        // holds.
        mCornerDrawable.draw(canvas);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Every focus gain or loss is forwarded, so the tag TextView scrolls only while this view
        // is focused.
        startOrStopMarquee(hasFocus);
    }

    /**
     * Public so callers can drive the marquee directly, for example when focus is handled
     * elsewhere. It does nothing unless the view's tag is a TextView.
     */
    public void startOrStopMarquee(boolean hasFocus) {
        if(getTag() instanceof TextView) {
            ((TextView)getTag()).setSelected(hasFocus);
            // A marquee only scrolls while the TextView is selected, so selection and MARQUEE
            // ellipsize are set together. A repeat limit of -1 makes it loop without end, and
            // losing focus restores a trailing ellipsis.
            if(hasFocus){
                ((TextView)getTag()).setSelected(true);
                ((TextView)getTag()).setMarqueeRepeatLimit(-1);
                ((TextView) getTag()).setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                ((TextView)getTag()).setSelected(false);
                ((TextView) getTag()).setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }
}
