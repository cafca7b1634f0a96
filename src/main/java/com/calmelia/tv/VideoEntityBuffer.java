/*
 * A single static slot that holds one list for the whole process until it is reassigned.
 */
package com.calmelia.tv;

import java.util.ArrayList;

/**
 * 搜索结果页打开播放页时暂存当前页的视频列表
 */
public class VideoEntityBuffer {

    public static ArrayList entityList;
}
