/*
 * Empty subclass of SkinBaseFragmentActivity, so fragment activities get its skin factory
 * handling.
 */
package com.cybenia.tv.vod.activity;

public class BaseFragmentActivity extends SkinBaseFragmentActivity {
}
