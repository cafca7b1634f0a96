/*
 * Holds a status and data with an area, an area id, a temperature and a weather id, all read only
 * through getters.
 */
package com.cybenia.tv.vod.lib.model;

public class WeatherInfo {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String area;
        private String areaId;
        private String temperature;
        /**
         * The weather id is an int and the temperature is a string, so no number parsing happens
         * here.
         */
        private int weatherId;

        public String getArea() {
            return area;
        }

        public String getAreaId() {
            return areaId;
        }

        public String getTemperature() {
            return temperature;
        }

        public int getWeatherId() {
            return weatherId;
        }
    }
}
