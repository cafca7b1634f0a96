/*
 * Draws one badge image over a Fresco SimpleDraweeView image, in a corner of the view. The
 * setCornerType variants and setCornerTypeWithType turn fee flags, a type code and optionally a
 * video subtype into a drawable held in mCornerDrawable. onDraw then sizes that drawable, either
 * to a fixed height with its aspect ratio kept or to its intrinsic size, and places it in one of
 * four corners, inset by padding. None of the setters calls invalidate(), so a change shows on the
 * next draw pass. When the view is focusable at construction, focus changes start or stop marquee
 * scrolling on a TextView stored as the view's tag.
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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cybenia.tv.vod.R;

public class CornerTagDraweeView extends SimpleDraweeView
        implements View.OnFocusChangeListener {

    /**
     * 角标类型
     */
    public static final int CORNER_TYPE_NONE = 0;
    /**
     * Type codes compared against the type value in the setter switches. Any listed code except
     * BLUE picks a drawable. BLUE, and codes that have no case, leave mCornerDrawable null, so no
     * badge is drawn.
     */
    public static final int CORNER_TYPE_4K = 1;
    public static final int CORNER_TYPE_BLUE = 2;
    public static final int CORNER_TYPE_SOHU_ONLY = 3;
    public static final int CORNER_TYPE_SELF_MADE = 4;
    public static final int CORNER_TYPE_MEMBER_FIRST = 5;
    public static final int CORNER_TYPE_VR = 213;
    public static final int CORNER_TYPE_MOVIE = 100;
    public static final int CORNER_TYPE_TV = 101;
    public static final int CORNER_TYPE_COMIC = 115;
    public static final int CORNER_TYPE_VARIETY = 106;
    public static final int CORNER_TYPE_AMERICAN = 10001;
    public static final int CORNER_TYPE_PGC = 212;
    public static final int CORNER_TYPE_DOCUMENT = 107;

    /**
     * No switch in this class has a case for this code, so passing it leaves mCornerDrawable null
     * and no badge is drawn.
     */
    public static final int CORNER_TYPE_SOHUCLASS = 9999998;

    /**
     * TAG is set only by setCornerType(boolean); the int setters have no case for 22. MEMBER is
     * chosen whenever a fee flag is positive and the type is not MEMBER_FIRST. COUPON gets a
     * drawable only in setCornerTypeWithType; the other two setters fall to default for 21.
     */
    public static final int CORNER_TYPE_TAG = 22;
    public static final int CORNER_TYPE_MEMBER = 20;
    public static final int CORNER_TYPE_COUPON = 21;

    /**
     * 视频子类型（stype）
     */
    public static final int CORNER_STYPE_ZHENGPIAN = 1;
    /**
     * Subtype codes are checked before the type code in the four-argument setCornerType. ZHENGPIAN
     * (1) has no case there, so subtype 1 falls back to the type-based badge.
     */
    public static final int CORNER_STYPE_PREVUE = 2;
    public static final int CORNER_STYPE_BLOOPER = 3;
    public static final int CORNER_STYPE_MAKING = 4;
    public static final int CORNER_STYPE_TRAILIER = 5;
    public static final int CORNER_STYPE_RELATED = 6;
    public static final int CORNER_STYPE_MICROFILM = 34;
    public static final int CORNER_STYPE_MV = 37;

    /**
     * 角标在图片中的位置
     */
    public static final int CORNER_LOCATION_RIGHT_UP = 0;
    /**
     * The constructor reads this value from XML with default 0, which is RIGHT_UP. A value outside
     * 0..3 matches no case in onDraw, so the drawable is drawn with whatever bounds it already
     * has.
     */
    public static final int CORNER_LOCATION_RIGHT_DOWN = 1;
    public static final int CORNER_LOCATION_LEFT_UP = 2;
    public static final int CORNER_LOCATION_LEFT_DOWN = 3;

    /**
     * 角标类型
     */
    private int mCornerType = CORNER_TYPE_NONE;


    /**
     * Written only by the four-argument setCornerType, and read straight away by its subtype
     * switch.
     */
    private int mTvStype = 0;

    /**
     * 角标位置
     */
    private int mCornerLocation = CORNER_LOCATION_RIGHT_UP;

    /**
     * 角标
     */
    private Drawable mCornerDrawable = null;

    /**
     * 占图片的比例
     */
    private float mCornerScale = 0.3f;

    /**
     * 角标左右padding
     */
    private int mCornerPaddingX = 0;

    /**
     * 角标上下padding
     */
    private int mCornerPaddingY = 0;

    /**
     * 角标高度
     */
    private int mCornerHeight = 0;

    /**
     * Delegates to the two-argument constructor, so a view built in code also gets the focus
     * listener when it is focusable.
     */
    public CornerTagDraweeView(Context context) {
        this(context, null);
    }

    public CornerTagDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.customCornerStyle);
        // Checked after the three-argument constructor has applied XML and style, so focusable
        // from layout counts. A view created directly through the three-argument constructor skips
        // this registration and gets no marquee toggling from here.
        if (isFocusable()) {
            setOnFocusChangeListener(this);
        }
    }

    /**
     * Reads only padding X, padding Y and location from the CornerTagImageView styleable. Indices
     * 0, 1 and 2 are positions within that styleable, so they depend on the order of its
     * attributes. Height and scale are not read from XML and keep their field defaults.
     */
    public CornerTagDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributesArray = context.obtainStyledAttributes(attrs, R.styleable.CornerTagImageView, defStyleAttr, 0);
        mCornerPaddingX = attributesArray.getDimensionPixelSize(0, 0);
        mCornerPaddingY = attributesArray.getDimensionPixelSize(1, 0);
        mCornerLocation = attributesArray.getInt(2, 0);
        // Returns the TypedArray to the framework pool. It must come after the last read, since
        // the array cannot be used once recycled.
        attributesArray.recycle();
    }

    /**
     * 显示标签角标
     */
    public void setCornerType(boolean isTag) {
        // true forces the TAG badge. false clears the drawable but leaves mCornerType as it was.
        if (isTag) {
            mCornerType = CORNER_TYPE_TAG;
            mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_22);
        } else {
            mCornerDrawable = null;
        }
    }

    /**
     * Priority: tType == 1 gives COUPON whatever the fee flags are. Otherwise a positive isFee or
     * tvIsEarly gives MEMBER, unless videoType is MEMBER_FIRST. Only when no flag is set does
     * videoType pass through. Example: (1, 0, 0, 100) gives 20 and item_corner_20, so the movie
     * badge is replaced. (0, 0, 0, 100) gives 100 and item_corner_10.
     */
    public void setCornerTypeWithType(int isFee, int tvIsEarly, int tType, int videoType) {

        if (tType == 1) {
            mCornerType = CORNER_TYPE_COUPON;
        } else {
            if (isFee > 0 || tvIsEarly > 0) {
                if (videoType == CORNER_TYPE_MEMBER_FIRST) {
                    mCornerType = videoType;
                } else {
                    mCornerType = CORNER_TYPE_MEMBER;
                }
            } else {
                mCornerType = videoType;
            }
        }
        // Each case loads a fresh Drawable from resources on every call. Unmatched codes set null,
        // so onDraw draws nothing.
        switch (mCornerType) {
            case CORNER_TYPE_4K:
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_1);
                break;
            case CORNER_TYPE_BLUE:
                mCornerDrawable = null;
                break;
            case CORNER_TYPE_SOHU_ONLY:
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_3);
                break;
            case CORNER_TYPE_SELF_MADE:
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_4);
                break;
            case CORNER_TYPE_MEMBER_FIRST:
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_5);
                break;
            case CORNER_TYPE_VR:
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_6);
                break;
            case CORNER_TYPE_MOVIE:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_10);
                break;
            case CORNER_TYPE_TV:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_8);
                break;
            case CORNER_TYPE_COMIC:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_9);
                break;
            case CORNER_TYPE_VARIETY:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_7);
                break;
            case CORNER_TYPE_AMERICAN:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_12);
                break;
            case CORNER_TYPE_PGC:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_13);
                break;
            case CORNER_TYPE_DOCUMENT:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_11);
                break;
            case CORNER_TYPE_MEMBER:
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_20);
                break;
            case CORNER_TYPE_COUPON:
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_21);
                break;
            default:
                mCornerDrawable = null;
                break;
        }
    }

    /**
     * 设置角标类型
     */
    public void setCornerType(int isFee, int ottFee, int cornerType) {
        // Same priority as setCornerTypeWithType, without the coupon check. Example: isFee = 0,
        // ottFee = 2, cornerType = 107 gives MEMBER (20). isFee = 0, ottFee = 0, cornerType = 5
        // gives MEMBER_FIRST and item_corner_5.
        if (isFee > 0 || ottFee > 0) {
            if (cornerType == CORNER_TYPE_MEMBER_FIRST) {
                mCornerType = cornerType;
            } else {
                mCornerType = CORNER_TYPE_MEMBER;
            }
        } else {
            mCornerType =  cornerType;
        }
        // Unlike setCornerTypeWithType, this switch has no COUPON case, so type 21 yields no badge
        // here.
        switch (mCornerType) {
            case CORNER_TYPE_4K:
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_1);
                break;
            case CORNER_TYPE_BLUE:
                mCornerDrawable = null;
                break;
            case CORNER_TYPE_SOHU_ONLY:
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_3);
                break;
            case CORNER_TYPE_SELF_MADE:
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_4);
                break;
            case CORNER_TYPE_MEMBER_FIRST:
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_5);
                break;
            case CORNER_TYPE_VR:
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_6);
                break;
            case CORNER_TYPE_MOVIE:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_10);
                break;
            case CORNER_TYPE_TV:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_8);
                break;
            case CORNER_TYPE_COMIC:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_9);
                break;
            case CORNER_TYPE_VARIETY:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_7);
                break;
            case CORNER_TYPE_AMERICAN:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_12);
                break;
            case CORNER_TYPE_PGC:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_13);
                break;
            case CORNER_TYPE_DOCUMENT:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_11);
                break;
            case CORNER_TYPE_MEMBER:
                mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_20);
                break;
            default:
                mCornerDrawable = null;
                break;
        }
    }

    /**
     * 设置角标类型
     */
    public void setCornerType(int isFee, int ottFee, int cornerType, int stype) {
        // The type is resolved exactly as in the three-argument version, but the subtype badge
        // takes priority over it.
        if (isFee > 0 || ottFee > 0) {
            if (cornerType == CORNER_TYPE_MEMBER_FIRST) {
                mCornerType = cornerType;
            } else {
                mCornerType = CORNER_TYPE_MEMBER;
            }
        } else {
            mCornerType =  cornerType;
        }

        mTvStype = stype;

        // Example: stype = 2 always gives item_corner_stype_2, even when fee flags would have
        // chosen the member badge. stype = 1 or 0 gives null here, which triggers the fallback
        // below.
        switch (mTvStype) {
            case CORNER_STYPE_PREVUE:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_stype_2);
                break;
            case CORNER_STYPE_BLOOPER:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_stype_3);
                break;
            case CORNER_STYPE_MAKING:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_stype_4);
                break;
            case CORNER_STYPE_TRAILIER:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_stype_5);
                break;
            case CORNER_STYPE_RELATED:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_stype_6);
                break;
            case CORNER_STYPE_MICROFILM:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_stype_34);
                break;

            case CORNER_STYPE_MV:
                mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_stype_37);
                break;
            default:
                mCornerDrawable = null;
                break;
        }

        // The type-based badge is used only when the subtype produced none. Because of this order,
        // a subtype badge always hides the type badge.
        if (mCornerDrawable == null) {
            switch (mCornerType) {
                case CORNER_TYPE_4K:
                    mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_1);
                    break;
                case CORNER_TYPE_BLUE:
                    mCornerDrawable = null;
                    break;
                case CORNER_TYPE_SOHU_ONLY:
                    mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_3);
                    break;
                case CORNER_TYPE_SELF_MADE:
                    mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_4);
                    break;
                case CORNER_TYPE_MEMBER_FIRST:
                    mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_5);
                    break;
                case CORNER_TYPE_VR:
                    mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_6);
                    break;
                case CORNER_TYPE_MOVIE:
                    mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_10);
                    break;
                case CORNER_TYPE_TV:
                    mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_8);
                    break;
                case CORNER_TYPE_COMIC:
                    mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_9);
                    break;
                case CORNER_TYPE_VARIETY:
                    mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_7);
                    break;
                case CORNER_TYPE_AMERICAN:
                    mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_12);
                    break;
                case CORNER_TYPE_PGC:
                    mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_13);
                    break;
                case CORNER_TYPE_DOCUMENT:
                    mCornerDrawable =  getResources().getDrawable(R.drawable.item_corner_11);
                    break;
                case CORNER_TYPE_MEMBER:
                    mCornerDrawable = getResources().getDrawable(R.drawable.item_corner_20);
                    break;
                default:
                    mCornerDrawable = null;
                    break;
            }
        }
    }

    /**
     * 设置角标的位置
     * @param cornerLocation 其值为CornerTagDraweeView.CORNER_LOCATION_RIGHT_UP，
     *                           CornerTagDraweeView.CORNER_LOCATION_RIGHT_DOWN,
     *                           CornerTagDraweeView.CORNER_LOCATION_LEFT_UP,
     *                           CornerTagDraweeView.CORNER_LOCATION_LEFT_DOWN
     */
    public void setCornerLocation(int cornerLocation) {
        // Not range-checked here; onDraw ignores values outside the four location constants.
        mCornerLocation = cornerLocation;
    }

    /**
     * Converts a dimension resource id to pixels. A missing id resets the height to 0, which makes
     * onDraw fall back to the drawable's intrinsic size.
     */
    public void setCornerHeightRes(int res) {
        try {
            mCornerHeight = getResources().getDimensionPixelSize(res);
        } catch (Resources.NotFoundException e) {
            mCornerHeight = 0;
        }
    }

    /**
     * Height in pixels. A value above 0 fixes the badge height and derives the width from the
     * aspect ratio; 0 or less uses the intrinsic size.
     */
    public void setCornerHeight(int cornerHeight) {
        mCornerHeight = cornerHeight;
    }

    /**
     * 设置角标占图片的比例
     * @param cornerScale [0 , 1]
     */
    public void setCornerScale(float cornerScale) {
        // onDraw uses this only as a gate: outside [0, 1] no badge is drawn. It does not enter the
        // size calculation.
        mCornerScale = cornerScale;
    }

    /**
     * 设置左右padding
     */
    public void setCornerPaddingX(int x) {
        // Horizontal inset from the padded left or right edge, applied toward the view's centre.
        mCornerPaddingX = x;
    }

    /**
     * 设置上下padding
     */
    public void setCornerPaddingY(int y) {
        // Vertical inset from the padded top or bottom edge, applied toward the view's centre.
        mCornerPaddingY = y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the badge is painted over it.
        super.onDraw(canvas);


        if (mCornerDrawable != null) {
            // Returns after the image is drawn, so an out-of-range scale hides only the badge.
            if (mCornerScale < 0 || mCornerScale > 1) {
                return;
            }
            // Height-to-width ratio of the drawable, used to scale the width to a fixed height.
            float h2W = (float) mCornerDrawable.getIntrinsicHeight()
                    / mCornerDrawable.getIntrinsicWidth();

            int cornerWidth, cornerHeight;
            // Example: an intrinsic size of 60x30 gives h2W = 0.5. With mCornerHeight = 24 the
            // width is 24 / 0.5 = 48. The int cast truncates any fraction.
            if (mCornerHeight > 0) {
                cornerWidth = (int) (mCornerHeight / h2W);
                cornerHeight = mCornerHeight;
            } else {
                cornerWidth = mCornerDrawable.getIntrinsicWidth();
                cornerHeight = mCornerDrawable.getIntrinsicHeight();

            }
            // Bounds are in view-local coordinates, where getRight() - getLeft() is the width. The
            // scroll offsets are added because the canvas is translated by the scroll, which keeps
            // the badge fixed on the visible area.
            switch (mCornerLocation) {
                case CORNER_LOCATION_RIGHT_UP:
                    // Example: width 300, paddingRight 10, cornerWidth 48, mCornerPaddingX 8, no
                    // scroll. Left = 300 - 10 - 48 - 8 = 234 and right = 242. Top = paddingTop +
                    // mCornerPaddingY, and bottom adds cornerHeight.
                    mCornerDrawable.setBounds(getScrollX() + getRight()
                                    - getLeft() - getPaddingRight()
                                    - cornerWidth - mCornerPaddingX,
                            getScrollY() + getPaddingTop() + mCornerPaddingY,
                            getScrollX() + getRight() - getLeft() - getPaddingRight() - mCornerPaddingX,
                            getScrollY() + getPaddingTop() + cornerHeight + mCornerPaddingY);
                    break;
                case CORNER_LOCATION_RIGHT_DOWN:
                    // Right edge as in RIGHT_UP. The bottom is the view height minus paddingBottom
                    // and mCornerPaddingY, and the top is cornerHeight above that.
                    mCornerDrawable.setBounds(getScrollX() + getRight() - getLeft() - getPaddingRight() - cornerWidth
                                    - mCornerPaddingX,
                            getScrollY() + getBottom() - getTop() - getPaddingBottom() -  cornerHeight - mCornerPaddingY,
                            getScrollX() + getRight() - getLeft() - getPaddingRight() - mCornerPaddingX,
                            getScrollY() + getBottom() - getTop() - getPaddingBottom() - mCornerPaddingY);
                    break;
                case CORNER_LOCATION_LEFT_UP:
                    // Starts at paddingLeft + mCornerPaddingX and paddingTop + mCornerPaddingY,
                    // then extends right and down by the corner size.
                    mCornerDrawable.setBounds(getScrollX() + getPaddingLeft() + mCornerPaddingX,
                            getScrollY() + getPaddingTop() + mCornerPaddingY,
                            getScrollX() + getPaddingLeft() + cornerWidth + mCornerPaddingX,
                            getScrollY() + getPaddingTop()  + cornerHeight + mCornerPaddingY);
                    break;
                case CORNER_LOCATION_LEFT_DOWN:
                    // Left side as in LEFT_UP, bottom side as in RIGHT_DOWN.
                    mCornerDrawable.setBounds(getScrollX() + getPaddingLeft() + mCornerPaddingX,
                            getScrollY() + getBottom() - getTop() - getPaddingBottom() - cornerHeight - mCornerPaddingY,
                            getScrollX() + getPaddingLeft() + cornerWidth + mCornerPaddingX,
                            getScrollY() + getBottom() - getTop() - getPaddingBottom() - mCornerPaddingY);
                    break;
            }
            // Must follow setBounds, since a Drawable paints within its current bounds.
            mCornerDrawable.draw(canvas);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Forwards every focus change so the tagged caption scrolls only while this view has
        // focus.
        startOrStopMarquee(hasFocus);
    }

    public void startOrStopMarquee(boolean hasFocus) {
        // Acts only when the view's tag holds a TextView; any other tag, or none, does nothing.
        if (getTag() instanceof TextView) {
            ((TextView) getTag()).setSelected(hasFocus);
            // TextView runs a marquee only while it is selected. So focus selects it, sets endless
            // repeat (-1) and MARQUEE ellipsizing. Losing focus deselects it and restores end
            // ellipsizing.
            if (hasFocus) {
                ((TextView) getTag()).setSelected(true);
                ((TextView) getTag()).setMarqueeRepeatLimit(-1);
                ((TextView) getTag()).setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                ((TextView) getTag()).setSelected(false);
                ((TextView) getTag()).setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }
}
