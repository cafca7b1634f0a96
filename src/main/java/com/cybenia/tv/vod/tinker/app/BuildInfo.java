/*
 * Holds build settings (debug flag, version name and code, message, patch identifier and platform)
 * as public, non-final static fields.
 */
package com.cybenia.tv.vod.tinker.app;

public class BuildInfo {

    public static boolean DEBUG = false;
    public static String VERSION_NAME = "6.4.1";
    public static int VERSION_CODE = 64000001;
    public static String MESSAGE = "I am the base apk";
    public static String TINKER_ID = "b11e999";
    public static String PLATFORM = "all";

}
