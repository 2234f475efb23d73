/*
 * Compound view that shows weather for three consecutive days, each as an icon glyph and a
 * caption. The constructors chain to the three-argument one, which inflates the layout into this
 * view and caches the six child views. Each setter then writes one day's icon text and caption,
 * with today in slot 1, tomorrow in slot 2 and the third day in slot 3.
 */
package com.priberel.libhomeplus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priberel.libhomeplus.R;
import com.priberel.isolarui.widget.FontIconView;

public class Near3DayWeatherView extends LinearLayout {

    public Near3DayWeatherView(@NonNull Context context) {
        this(context, null);
    }

    private FontIconView mImgWeather1;
    private FontIconView mImgWeather2;
    private FontIconView mImgWeather3;

    private TextView mTvWeather1;
    private TextView mTvWeather2;
    private TextView mTvWeather3;

    public Near3DayWeatherView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Near3DayWeatherView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }


    private void initLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout as its children, so the lookups
        // below search this view's own hierarchy.
        View view = inflater.inflate(R.layout.view_weather_3_day, this);
        mImgWeather1 = view.findViewById(R.id.img_weather_1);
        mImgWeather2 = view.findViewById(R.id.img_weather_2);
        mImgWeather3 = view.findViewById(R.id.img_weather_3);

        mTvWeather1 = view.findViewById(R.id.tv_weather_1);
        mTvWeather2 = view.findViewById(R.id.tv_weather_2);
        mTvWeather3 = view.findViewById(R.id.tv_weather_3);
    }

    public void setTodayWeather(String weatherIcon, String weatherText) {
        // The icon is given as a string that the FontIconView renders as text, not as a drawable.
        mImgWeather1.setText(weatherIcon);
        mTvWeather1.setText(weatherText);
    }

    public void setTomorrowWeather(String weatherIcon, String weatherText) {
        mImgWeather2.setText(weatherIcon);
        mTvWeather2.setText(weatherText);
    }

    /**
     * Fills the third slot; the three setters are independent and may be called in any order.
     */
    public void set3rdDayWeather(String weatherIcon, String weatherText) {
        mImgWeather3.setText(weatherIcon);
        mTvWeather3.setText(weatherText);
    }

}
