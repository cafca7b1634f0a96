/*
 * Holds the file name of the skin package, fixed to "skin.apk".
 */
package com.cybenia.tv.vod.skin.config;

public class SkinConfig {

    private static final String SKIN_FILE_NAME = "skin.apk";

    public static String getSkinFileName() {
        return SKIN_FILE_NAME;
    }
}
