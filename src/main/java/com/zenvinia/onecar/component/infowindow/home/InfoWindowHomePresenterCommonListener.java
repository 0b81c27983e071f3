/*
 * Handles the common show event by logging the received model and handing it to the presenter's
 * view to display; the event key is ignored. presenter must be set before any event arrives.
 */
package com.zenvinia.onecar.component.infowindow.home;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.component.infowindow.base.IInfoWindow;
import com.zenvinia.onecar.component.infowindow.model.CommonInfoWindowModel;
import com.zenvinia.onecar.utils.LogUtil;

class InfoWindowHomePresenterCommonListener implements BaseEventPublisher.OnEventListener<CommonInfoWindowModel> {
    InfoWindowHomePresenter presenter;

    @Override
    public void onEvent(String key, CommonInfoWindowModel model) {
        LogUtil.logInfo("CommonInfoWindowModel >>> " + model);
        presenter.view.showModel(model);
    }
}
