package com.priberel.libhomeplus.bean;

import java.util.List;

/**
 * getPsWeatherList's answer: the forecast at the station, one entry a day from today, each with the
 * weather code (whose icon is "sg_icon_W" + code) and its name.
 */
public class PsWeatherList {

    private List<WeatherListBean> weather_list;

    public List<WeatherListBean> getWeather_list() {
        return weather_list;
    }

    public void setWeather_list(List<WeatherListBean> weather_list) {
        this.weather_list = weather_list;
    }

    public static class WeatherListBean {
        private String code;
        private String code_name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode_name() {
            return code_name;
        }

        public void setCode_name(String code_name) {
            this.code_name = code_name;
        }
    }
}
