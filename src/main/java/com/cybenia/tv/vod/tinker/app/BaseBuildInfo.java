/*
 * Holds base build constants in public, non-final static fields.
 */
package com.cybenia.tv.vod.tinker.app;

public class BaseBuildInfo {
    public static String TEST_MESSAGE = "I won't change with tinker patch!";
    public static String BASE_TINKER_ID = "b11e999";
}
