/*
 * Plain mutable record of one local video, with its duration kept as a string.
 */
package com.sohu.app.widgetHelper.localVideoThumb;

/**
 * 本地视频：媒体库id、文件路径、类型、标题和时长
 */
public class LocalVideoInfo {
    public int id;
    public String filePath;
    public String mimeType;
    public String title;
    public String duration;
}
