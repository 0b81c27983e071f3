package com.didi.sdk.address.city.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter;

public interface ICityPresenter extends IPresenter {

    /** Shows the cached cities at once, then the server's list for this source type. */
    void loadCities(int sourceType, boolean allowOther, boolean allowNearby);
}
