/*
 * Makes a GridView whose touch events all carry one fixed Y coordinate, so only the X position of
 * a gesture reaches the grid. The Y value comes from the first attribute of the
 * UnScrollableGridView styleable, and defaults to 30 px.
 */
package com.calmelia.tv.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.calmelia.tv.R;

public class UnScrollableGridView extends GridView {
	/**
	 * Only the XML constructors overwrite this, so the context-only constructor keeps 30.
	 */
	private int mOntouch_Y = 30;

	public UnScrollableGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UnScrollableGridView);
		// getDimensionPixelOffset truncates the dimension to whole pixels and falls back to 30
		// when the attribute is absent.
		mOntouch_Y = array.getDimensionPixelOffset(0, 30);
		array.recycle();
	}

	public UnScrollableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UnScrollableGridView);
		mOntouch_Y = array.getDimensionPixelOffset(0, 30);
		array.recycle();
	}

	public UnScrollableGridView(Context context) {
		super(context);
	}

	/**
	 * Pins every touch event to a fixed Y position so that vertical
	 * gestures cannot scroll the grid.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// setLocation changes the event in place, so the grid and its children all receive the
		// pinned Y.
		event.setLocation(event.getX(), mOntouch_Y);
		return super.dispatchTouchEvent(event);
	}
}
