/*
 * Declares one callback that takes a previous and a current city id.
 */
package com.zenvinia.sdk.misconfig.store;

public interface ICityChangeListener {
    public void onCityChanged(int preCityId, int curCityId);
}
