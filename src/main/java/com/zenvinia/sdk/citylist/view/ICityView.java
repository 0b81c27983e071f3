/*
 * Lists the calls a city presenter makes on its view: forwarding search input, checking
 * detachment, switching between error, no-result and list states, and updating the tabs, index and
 * current-city row.
 */
package com.zenvinia.sdk.citylist.view;

import com.sdk.address.fastframe.IView;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;

public interface ICityView
        extends IView {

    public void filterView(int productId, String searchText);

    public boolean isFragmentDetached();

    public void showErrorView(String error, boolean isEnableClick);

    public void showNoSearchView();


    public void updateCityTopTabViewVisible(boolean visible);

    /**
     * In the implementation, false hides the current-city row and true shows it only for a city
     * with a name.
     */
    public void updateCurrentCityView(boolean isHideCurrentCityView);

    public void updateCurrentCityView(boolean isShowExtraCity, RpcCity currentCity);

    public void updateIndexControlViewVisible(boolean visible);

    public void updateSelectedTabView(int type);

    public void updateView(ArrayList<RpcCity> mCities, String filterText, boolean isShowCurrentCityView);
}
