/*
 * Marker interface for weather views; it declares no methods.
 */
package com.zenvinia.sdk.weather.view;

public interface IWeatherView {

}
