package com.calmelia.tv;

/**
 * UnScrollableGridView的样式属性
 */
public final class bu {
    public static final int[] b = R.styleable.UnScrollableGridView;
}
