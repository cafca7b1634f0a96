package com.cybenia.tv.vod.skin;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f07003b;
    }
    public static final class attr {
        public static final int enable = 0x7f010002;
    }
}
