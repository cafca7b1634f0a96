/*
 * Lets the user pick a weather location from three linked wheels (province, city, area) and saves
 * the choice when Back is pressed. onCreate and onNewIntent both rebuild views and data. initView
 * wires each wheel to this activity as its change listener and registers a global focus listener.
 * initData asks WeatherLocationPresenterImpl for the location tree and reads the stored city
 * through WeatherInfoHelper. The presenter answers through displayWeatherLocationView or
 * displayWeatherLocationErrorView, and onWheelChanged then keeps the lower wheels in step with the
 * upper ones.
 */
package com.cybenia.tv.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.model.LocationInfo;
import com.cybenia.tv.vod.presenter.WeatherLocationPresenterImpl;
import com.cybenia.tv.vod.utils.WeatherInfoHelper;
import com.cybenia.tv.vod.view.WeatherLocationView;
import com.cybenia.tv.vod.widget.WheelViewWithTitle;

import java.util.List;

public class WeatherLocationActivity extends BaseActivity implements WeatherLocationView,
        ViewTreeObserver.OnGlobalFocusChangeListener, WheelViewWithTitle.IWheelChangedListener {
    private LinearLayout layout_error;
    private LoadingView layout_loading;
    private RelativeLayout layout_weather_location;
    private TextView tv_weather_location;
    private WheelViewWithTitle wheel_province, wheel_city, wheel_area;
    private WeatherLocationPresenterImpl mPresenterImpl;
    /**
     * Wheel tags that onGlobalFocusChanged and onKeyDown compare with the integer tag of the
     * RecyclerView holding the focused item; they are also the first argument given to
     * setWheelData when the screen is first filled.
     */
    public static final int WHEEL_PROVINCE = 1;
    public static final int WHEEL_CITY = 2;
    public static final int WHEEL_AREA = 3;
    private static final int MSG_PROVINCE = 1;
    private static final int MSG_CITY = 2;
    /**
     * Id stored before this screen changed anything, read in initData; on Back it is reported
     * together with the newly chosen id, so the update event carries both old and new values.
     */
    private String mOldAreaId;
    /**
     * Created in initData, released in onDestroy, and written to on Back in onKeyDown.
     */
    private WeatherInfoHelper mWeatherInfoHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_location);
        initView();
        initData();
        RequestManager.getInstance().onWeatherLocationExposureEvent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initView();
        initData();
        RequestManager.getInstance().onWeatherLocationExposureEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWeatherInfoHelper = null;

    }

    @Override
    public void displayWeatherLocationView(LocationInfo info, int selPPos, int selCPos, int selAPos) {
        if (info == null || info.getProvinceList() == null || info.getProvinceList().size() <= 0) {
            displayWeatherLocationErrorView();
            return;
        }
        layout_loading.setVisibility(View.GONE);
        layout_error.setVisibility(View.GONE);
        layout_weather_location.setVisibility(View.VISIBLE);
        wheel_province.setWheelData(WHEEL_PROVINCE, (selPPos >= 0 ? selPPos : 0), info
                .getProvinceList());
        List<LocationInfo.Province> provinceList = info.getProvinceList();
        // Cities come from the province at the chosen index and areas from the chosen city, so
        // each wheel starts with the children of the selection above it.
        List<LocationInfo.Province.City> cityList = provinceList.get((selPPos >= 0 ? selPPos : 0)).getCityList();
        wheel_city.setWheelData(WHEEL_CITY, (selCPos >= 0 ? selCPos : 0), cityList);
        LocationInfo.Province.City city = cityList.get((selCPos >= 0 ? selCPos : 0));
        List<LocationInfo.Province.City.Area> areaList = city.getAreaList();
        wheel_area.setWheelData(WHEEL_AREA, (selAPos >= 0 ? selAPos : 0), areaList);
        // Scrolling runs only after all three wheels have their data, so each position refers to
        // the list just set.
        wheel_province.scrollWheelToPosition(selPPos);
        wheel_city.scrollWheelToPosition(selCPos);
        wheel_area.scrollWheelToPosition(selAPos);
    }

    @Override
    public void displayWeatherLocationErrorView() {
        layout_loading.setVisibility(View.GONE);
        layout_weather_location.setVisibility(View.GONE);
        layout_error.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        int oldWheelTag = 0;
        int newWheelTag = 0;
        if (oldFocus != null && oldFocus.getParent() instanceof RecyclerView) {
            RecyclerView oldRv = (RecyclerView) oldFocus.getParent();
            oldWheelTag = (int) oldRv.getTag();
        }
        if (newFocus != null && newFocus.getParent() != null && newFocus.getParent() instanceof RecyclerView) {
            RecyclerView newRv = (RecyclerView) newFocus.getParent();
            newWheelTag = (int) newRv.getTag();
        }
        if (oldWheelTag != newWheelTag) {
            switch (newWheelTag) {
                case WHEEL_PROVINCE:
                    wheel_province.requestWheelFocus();
                    wheel_city.lostWheelFocus();
                    wheel_area.lostWheelFocus();
                    break;
                case WHEEL_CITY:
                    wheel_province.lostWheelFocus();
                    wheel_city.requestWheelFocus();
                    wheel_area.lostWheelFocus();
                    break;
                case WHEEL_AREA:
                    wheel_province.lostWheelFocus();
                    wheel_city.lostWheelFocus();
                    wheel_area.requestWheelFocus();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LocationInfo.Province.City.Area area = (LocationInfo.Province.City.Area) wheel_area.getSelectedWheelValue();
            LocationInfo.Province.City city = (LocationInfo.Province.City) wheel_city.getSelectedWheelValue();
            if (area != null && !TextUtils.isEmpty(area.getId())) {
                mWeatherInfoHelper.putCityName(area.getName());
                mWeatherInfoHelper.putCityId(area.getId());
                RequestManager.getInstance().onWeatherLocationUpdateEvent(mOldAreaId, area.getId());

            } else if (city != null && !TextUtils.isEmpty(city.getId())) {
                mWeatherInfoHelper.putCityId(city.getId());
                mWeatherInfoHelper.putCityName(city.getName());
                RequestManager.getInstance().onWeatherLocationUpdateEvent(mOldAreaId, city.getId());
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // A repeat count above 1 means up or down is being held. Only then is focus pinned to
            // the current wheel: that wheel is made non-focusable, and the other two block their
            // descendants from taking focus, so repeated moves cannot land in a neighbouring
            // wheel.
            if (event.getRepeatCount() > 1) {
                View currentFocusView = getCurrentFocus();
                if (currentFocusView != null && currentFocusView.getParent() instanceof RecyclerView) {
                    RecyclerView currentFocusRv = (RecyclerView) currentFocusView.getParent();
                    int currentFocusRvTag = (int) currentFocusRv.getTag();
                    switch (currentFocusRvTag) {
                        case WHEEL_PROVINCE:
                            wheel_province.setFocusable(false);
                            wheel_city.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            wheel_area.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            break;
                        case WHEEL_CITY:
                            wheel_city.setFocusable(false);
                            wheel_province.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            wheel_area.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            break;
                        case WHEEL_AREA:
                            wheel_area.setFocusable(false);
                            wheel_province.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            wheel_city.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            break;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            wheel_province.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            wheel_city.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            wheel_area.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onWheelChanged(int wheelTag) {
        switch (wheelTag) {
            case WHEEL_PROVINCE:
                LocationInfo.Province province = (LocationInfo.Province) wheel_province.getSelectedWheelValue();
                if (province != null && province.getCityList() != null && province.getCityList().size() > 0) {
                    wheel_city.setWheelData(-1, 0, province.getCityList());
                    if (province.getCityList().get(0) != null && province.getCityList().get(0).getAreaList() != null && province.getCityList().get(0).getAreaList().size() >= 0) {
                        wheel_area.setWheelData(-1, 0, province.getCityList().get(0).getAreaList());
                    }
                }
                break;
            case WHEEL_CITY:
                LocationInfo.Province.City city = (LocationInfo.Province.City) wheel_city.getSelectedWheelValue();
                wheel_area.setWheelData(-1, 0, city.getAreaList());
                break;
            default:
                break;
        }
    }

    /**
     * Shows the selected area's name in the location label and falls back to the selected city's
     * name when no area is selected. It does nothing until initView has assigned wheel_area.
     */
    public void updateCurLocation() {
        if (wheel_area != null) {
            LocationInfo.Province.City.Area area = (LocationInfo.Province.City.Area) wheel_area.getSelectedWheelValue();
            if (area == null) {
                LocationInfo.Province.City city = (LocationInfo.Province.City) wheel_city.getSelectedWheelValue();
                tv_weather_location.setText(city.getName());
            } else {
                tv_weather_location.setText(area.getName());
            }


        }
    }

    private void initView() {
        layout_error = (LinearLayout) findViewById(R.id.err_view);
        layout_loading = (LoadingView) findViewById(R.id.loading_view);
        layout_weather_location = (RelativeLayout) findViewById(R.id.layout_weather_location);
        // Removing the listener before adding it keeps a single registration when onNewIntent runs
        // initView again on the same layout.
        layout_weather_location.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        layout_weather_location.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        tv_weather_location = (TextView) findViewById(R.id.tv_weather_location);
        wheel_province = (WheelViewWithTitle) findViewById(R.id.wheel_province);
        wheel_province.setIWheelChangedListener(this);
        wheel_province.setTitleTxt("省份");
        wheel_province.setSelected(true);
        wheel_city = (WheelViewWithTitle) findViewById(R.id.wheel_city);
        wheel_city.setIWheelChangedListener(this);
        wheel_city.setTitleTxt("城市");
        wheel_area = (WheelViewWithTitle) findViewById(R.id.wheel_area);
        wheel_area.setIWheelChangedListener(this);
        wheel_area.setTitleTxt("区县");

    }

    private void initData() {
        // The location request starts before mWeatherInfoHelper is assigned. The label and
        // mOldAreaId come from the stored city, and an empty stored name is shown as an empty
        // string.
        mPresenterImpl = new WeatherLocationPresenterImpl(this);
        mPresenterImpl.setWeatherLocationView(this);
        mPresenterImpl.requestLocationConfigInfo();
        mWeatherInfoHelper = new WeatherInfoHelper(this);
        tv_weather_location.setText(TextUtils.isEmpty(mWeatherInfoHelper.getCityName()) ? "" : mWeatherInfoHelper.getCityName());
        mOldAreaId = mWeatherInfoHelper.getCityId();
    }

}
