package com.sdk.address.city.view;

import com.sdk.address.fastframe.IView;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;

/**
 * Stands in for the missing view contract of the city page that CityPresenter drives and
 * CityFragment implements: the list, the current city row, the tabs, the index bar and the error
 * and no-result states.
 */
public interface ICityView extends IView {
    boolean isFragmentDetached();

    void showErrorView(String msg, boolean enableClick);

    void showNoSearchView();

    void updateCityTopTabViewVisible(boolean isVisible);

    void updateCurrentCityView(boolean isShow, RpcCity city);

    void updateCurrentCityView(boolean isVisible);

    void updateIndexControlViewVisible(boolean isSearchResponseIndexVisible);

    void updateSelectedTabView(int tabType);

    void updateView(ArrayList<RpcCity> rpcCities, String keywords, boolean isRoamingCity);
}
