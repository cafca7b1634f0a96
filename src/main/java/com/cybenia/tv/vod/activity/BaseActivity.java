/*
 * Empty subclass of SkinBaseActivity, so subclasses get its skin factory handling.
 */
package com.cybenia.tv.vod.activity;

public class BaseActivity extends SkinBaseActivity {
}
