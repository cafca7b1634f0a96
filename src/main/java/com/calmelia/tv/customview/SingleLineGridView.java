/*
 * Shows every adapter item in one row. The constructors that take XML attributes read GridView's
 * requested column width and horizontal spacing through reflection. setAdapter then sets one
 * column per item and gives the view a fixed width for that row. Touch handling comes from
 * UnScrollableGridView.
 */
package com.calmelia.tv.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.lang.reflect.Field;

public class SingleLineGridView extends UnScrollableGridView {

	/**
	 * Stays 0 when the single-argument constructor is used or reflection throws, and then the
	 * computed row width counts only spacing.
	 */
	private int mRequestedColumnWidth_ex;
	private int mRequestedHorizontalSpacing_ex;
	
	public SingleLineGridView(Context context) {
		super(context);
	}

	public SingleLineGridView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public SingleLineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	// Reads the column width and horizontal spacing requested in XML from GridView's private fields
	private void init() {
		try {
			Class SingleLineGridViewClass = Class.forName("android.widget.GridView");
			Field mRequestedColumnWidth =SingleLineGridViewClass.getDeclaredField("mRequestedColumnWidth");
			mRequestedColumnWidth.setAccessible(true);
			// The private field's value is boxed by Field.get, so it is read back by parsing its
			// string form.
			mRequestedColumnWidth_ex=Integer.valueOf(mRequestedColumnWidth.get(this).toString());
			SingleLineGridViewClass = Class.forName("android.widget.GridView");
			Field mRequestedHorizontalSpacing_ex =SingleLineGridViewClass.getDeclaredField("mRequestedHorizontalSpacing");
			mRequestedHorizontalSpacing_ex.setAccessible(true);
			this.mRequestedHorizontalSpacing_ex=Integer.valueOf(mRequestedHorizontalSpacing_ex.get(this).toString());
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// A null or empty adapter leaves the column count and layout params as they were.
		if(adapter!=null&&adapter.getCount()>0)
		{
			setNumColumns(adapter.getCount());
			// Example: 4 items, column width 100 and spacing 10 give 4*100 + 3*10 = 430 px.
			int w=adapter.getCount()*this.mRequestedColumnWidth_ex+(adapter.getCount()-1)* this.mRequestedHorizontalSpacing_ex;
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(w,LinearLayout.LayoutParams.WRAP_CONTENT);
			setLayoutParams(params);
		}
	}
}
