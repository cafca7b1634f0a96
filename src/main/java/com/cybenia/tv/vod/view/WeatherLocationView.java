/*
 * Callbacks for a weather location screen: the location data with three selected positions, or an
 * error.
 */
package com.cybenia.tv.vod.view;

import com.cybenia.tv.vod.lib.model.LocationInfo;

public interface WeatherLocationView {

    void displayWeatherLocationView(LocationInfo info, int selPPos, int selCPos, int selAPos);

    void displayWeatherLocationErrorView();
}
