/*
 * A single method through which a screen asks for its video list again.
 */
package com.calmelia.tv.a;

import android.view.View;

/**
 * 按当前筛选状态重新加载视频列表
 */
public interface LoadVideoListInterface {
    void loadVideoList(View view);
}
