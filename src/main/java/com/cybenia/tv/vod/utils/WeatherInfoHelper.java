/*
 * Stores a city name, a city id and an IP address as strings in one private shared-preferences
 * file, so they last across launches. Each getter reads one key and each setter writes one key,
 * with no shared state beyond the preferences object.
 */
package com.cybenia.tv.vod.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class WeatherInfoHelper {

    private static final String PREF_NAME = "weather_info";
    private static final String KEY_CITY_NAME = "cityName";
    private static final String KEY_CITY_ID = "cityId";
    private static final String KEY_IP_ADDRESS = "ipAddress";

    private SharedPreferences mPreferences;

    public WeatherInfoHelper(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getCityName() {
        // Returns the empty string, not null, while the key has never been written; the other two
        // getters do the same.
        return mPreferences.getString(KEY_CITY_NAME, "");
    }

    public String getCityId() {
        return mPreferences.getString(KEY_CITY_ID, "");
    }

    public String getIpAddress() {
        return mPreferences.getString(KEY_IP_ADDRESS, "");
    }

    public void putCityName(String cityName) {
        // apply() updates the in-memory value at once, so the getters see it immediately, and
        // writes to disk in the background; each setter makes its own edit.
        mPreferences.edit().putString(KEY_CITY_NAME, cityName).apply();
    }

    public void putCityId(String cityId) {
        mPreferences.edit().putString(KEY_CITY_ID, cityId).apply();
    }

    public void putIpAddress(String ipAddress) {
        mPreferences.edit().putString(KEY_IP_ADDRESS, ipAddress).apply();
    }
}
