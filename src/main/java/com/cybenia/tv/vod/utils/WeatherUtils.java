/*
 * Maps a weather phenomenon code to the drawable shown for it, testing the ranges in order so the
 * first match wins.
 */
package com.cybenia.tv.vod.utils;

import com.cybenia.tv.vod.R;

/**
 * Weather phenomenon codes: 0 sunny, 1 cloudy, 2 overcast, 3-12 and 19 rain, 13-17 snow,
 * 18 and 53 fog or haze, 20 and above sand or dust.
 */
public class WeatherUtils {

    public static int getWeatherIcon(int weatherId) {
        if (weatherId == 0) {
            return R.drawable.ic_weather_sunny;
        } else if (weatherId == 1) {
            return R.drawable.ic_weather_cloudy;
        } else if (weatherId == 2) {
            return R.drawable.ic_weather_overcast;
        } else if ((weatherId >= 3 && weatherId <= 12) || weatherId == 19) {
            return R.drawable.ic_weather_rain;
        } else if (weatherId >= 13 && weatherId <= 17) {
            return R.drawable.ic_weather_snow;
        } else if (weatherId == 18 || weatherId == 53) {
            return R.drawable.ic_weather_fog;
        } else if (weatherId > 19) {
            return R.drawable.ic_weather_sand;
        }
        // Codes 0 to 19 and all codes above 19 are matched above, so only negative codes reach
        // this default, e.g. -1 shows sunny.
        return R.drawable.ic_weather_sunny;
    }
}
