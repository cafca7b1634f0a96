package com.cybenia.tv.vod.utils;

import com.cybenia.tv.vod.lib.utils.Util;

import java.io.File;

public class Md5Utils {

    /**
     * Whether the file's MD5 equals the given hex digest, case ignored.
     */
    public static boolean compareMd5(String md5, File file) {
        String fileMd5 = Util.getFileMD5(file);
        return md5 != null && fileMd5 != null && md5.equalsIgnoreCase(fileMd5);
    }
}
