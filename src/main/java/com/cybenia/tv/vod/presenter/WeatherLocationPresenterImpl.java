/*
 * Fetches the location configuration, finds where the stored weather city id sits in its province,
 * city and area lists, and hands the tree with those three positions to the view. A missing view
 * drops the response, while a missing payload or a request error shows the error view.
 * setWeatherLocationView has to be called before the response arrives for anything to be shown.
 */
package com.cybenia.tv.vod.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.LocationConfigInfo;
import com.cybenia.tv.vod.lib.model.LocationInfo;
import com.cybenia.tv.vod.utils.WeatherInfoHelper;
import com.cybenia.tv.vod.view.WeatherLocationView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Loads the province/city/area tree from the initApp configuration and selects the stored
 * weather location in it.
 */
public class WeatherLocationPresenterImpl {

    private Context mContext;
    private WeatherLocationView mWeatherLocationView;

    public WeatherLocationPresenterImpl(Context context) {
        mContext = context;
    }

    public void setWeatherLocationView(WeatherLocationView view) {
        mWeatherLocationView = view;
    }

    public void requestLocationConfigInfo() {
        NetworkApi.getLocationConfigInfo(new Observer<LocationConfigInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LocationConfigInfo value) {
                AppLogger.d("requestLocationConfigInfo()--onNext()");
                if (mWeatherLocationView == null) {
                    return;
                }
                if (value == null || value.getData() == null) {
                    mWeatherLocationView.displayWeatherLocationErrorView();
                    return;
                }
                LocationInfo info = value.getData();
                // The stored id may name either a city or an area, so both levels are searched.
                String cityId = new WeatherInfoHelper(mContext).getCityId();
                // Positions stay 0, 0, 0 when the id is empty, the tree has no provinces or
                // nothing matches, which selects the first entry at each level.
                int selPPos = 0, selCPos = 0, selAPos = 0;
                List<LocationInfo.Province> provinceList = info.getProvinceList();
                if (!TextUtils.isEmpty(cityId) && provinceList != null) {
                    // The labeled loop lets the first match leave all three levels at once. For
                    // example, an id equal to the third area of the second city of the fourth
                    // province gives positions 3, 1 and 2.
                    search:
                    for (int p = 0; p < provinceList.size(); p++) {
                        List<LocationInfo.Province.City> cityList = provinceList.get(p).getCityList();
                        if (cityList == null) {
                            continue;
                        }
                        for (int c = 0; c < cityList.size(); c++) {
                            LocationInfo.Province.City city = cityList.get(c);
                            // A city is compared before its own areas; a city match leaves the
                            // area position at 0.
                            if (cityId.equals(city.getId())) {
                                selPPos = p;
                                selCPos = c;
                                break search;
                            }
                            List<LocationInfo.Province.City.Area> areaList = city.getAreaList();
                            // A city without areas has already been compared itself, so only its
                            // area search is skipped.
                            if (areaList == null) {
                                continue;
                            }
                            for (int a = 0; a < areaList.size(); a++) {
                                if (cityId.equals(areaList.get(a).getId())) {
                                    selPPos = p;
                                    selCPos = c;
                                    selAPos = a;
                                    break search;
                                }
                            }
                        }
                    }
                }
                mWeatherLocationView.displayWeatherLocationView(info, selPPos, selCPos, selAPos);
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("requestLocationConfigInfo()--onError(): " + e);
                if (mWeatherLocationView != null) {
                    mWeatherLocationView.displayWeatherLocationErrorView();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
