package com.cybenia.tv.vod;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String TINKER_ID = "b11e999";
  public static final String BUILD_TYPE = "release4max";
  public static final String APPLICATION_ID = "com.calmelia.tv";
  public static final String FLAVOR = "sohumaxdangbei";
  public static final int VERSION_CODE = 64000001;
  public static final String VERSION_NAME = "6.4.1";
  public static final String MESSAGE = "I am the base apk";
  public static final String PLATFORM = "all";
}
