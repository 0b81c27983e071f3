/*
 * Marker interface with no members, so implementers take on no obligations.
 */
package com.zenvinia.sdk.weather;

public interface IWeather {
}
