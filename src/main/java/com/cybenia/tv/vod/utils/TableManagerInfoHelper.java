/*
 * Stores three tab lists, default, forced and optional, in one private SharedPreferences file,
 * each with a getter, a setter and a clear. Writes use apply, which updates the in-memory values
 * at once and writes to disk in the background, so a get right after a put sees the new value.
 */
package com.cybenia.tv.vod.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved desktop-manager choice: the default, forced and optional home tabs, each a JSON array of
 * HomeTab.TabItem. A value never saved reads as "".
 */
public class TableManagerInfoHelper {

    private static final String PREF_NAME = "table_manager_info";
    private static final String KEY_DEFAULT_TABS = "default_tabs";
    private static final String KEY_FORCED_TABS = "forced_tabs";
    private static final String KEY_OPTIONAL_TABS = "optional_tabs";

    private SharedPreferences mPreferences;

    public TableManagerInfoHelper(Context context) {
        // Uses the application context, so the helper keeps no activity alive.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getDefaultTabs() {
        return mPreferences.getString(KEY_DEFAULT_TABS, "");
    }

    public String getForcedTabs() {
        return mPreferences.getString(KEY_FORCED_TABS, "");
    }

    public String getOptionalTabs() {
        return mPreferences.getString(KEY_OPTIONAL_TABS, "");
    }

    public void putDefaultTabs(String tabs) {
        // With Android's editor, putting null removes the key, so the getter then returns "".
        mPreferences.edit().putString(KEY_DEFAULT_TABS, tabs).apply();
    }

    public void putForcedTabs(String tabs) {
        mPreferences.edit().putString(KEY_FORCED_TABS, tabs).apply();
    }

    public void putOptionalTabs(String tabs) {
        mPreferences.edit().putString(KEY_OPTIONAL_TABS, tabs).apply();
    }

    public void clearDefaultTabs() {
        // Removing the key makes the getter return "" again, the same as a value that was never
        // saved.
        mPreferences.edit().remove(KEY_DEFAULT_TABS).apply();
    }

    public void clearForcedTabs() {
        mPreferences.edit().remove(KEY_FORCED_TABS).apply();
    }

    public void clearOptionalTabs() {
        mPreferences.edit().remove(KEY_OPTIONAL_TABS).apply();
    }
}
