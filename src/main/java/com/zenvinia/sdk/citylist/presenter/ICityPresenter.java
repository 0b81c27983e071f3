/*
 * Contract between a city-picker view and its presenter: load the list, filter by search text,
 * switch tabs, and apply a list.
 */
package com.zenvinia.sdk.citylist.presenter;

import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;

public interface ICityPresenter {
    void getCityList(int productId, boolean isShowAllCity, boolean isGatherCity);
    void getCityWithSearchText(String searchText);
    void getCityWithTab(int tabIndex);
    void initalCities(ArrayList<RpcCity> cities);
}
