/*
 * Contract for the city list view: it receives loaded cities or an error and reports whether its
 * activity is finishing.
 */
package com.didi.sdk.address.city.view;

import com.didi.sdk.address.city.entity.City;
import com.didi.sdk.fastframe.view.IView;

import java.util.ArrayList;

public interface ICityView extends IView {
    void showError(String error);

    void showCities(ArrayList<City> cityList);

    boolean isActivityFinishing();
}
