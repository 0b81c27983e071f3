/*
 * Operations the city view calls on its presenter: loading, replacing the list, searching and
 * switching tabs.
 */
package com.sdk.address.city.presenter;

import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;

public interface ICityPresenter {
    void loadCities(int cityType, boolean firstClass, boolean hotList);

    void setCities(ArrayList<RpcCity> cities);

    void filterCities(String value);

    void selectTab(int  tab);

}
