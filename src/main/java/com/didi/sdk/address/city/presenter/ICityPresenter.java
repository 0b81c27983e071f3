package com.didi.sdk.address.city.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter;

/**
 * Adds no methods to IPresenter; CityPresenter implements it.
 */
public interface ICityPresenter extends IPresenter {
}
