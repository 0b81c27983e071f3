/*
 * Base View for weather effects that can report stopping: stop forwards to an optional listener,
 * and getView returns the view itself. A subclass that overrides stop must call super.stop for the
 * listener to hear about it.
 */
package com.zenvinia.sdk.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BaseWeatherView extends View implements IWeatherView {

    private WeatherAnimationListener animationListener;

    public BaseWeatherView(Context context) {
        super(context);
    }

    public BaseWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationListener(WeatherAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void stop() {
        if (animationListener != null) {
            animationListener.onStop();
        }
    }

    public View getView() {
        return this;
    }


    public interface WeatherAnimationListener {
        void onStop();
    }
}
