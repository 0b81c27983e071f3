/*
 * Handles the generic show event: any CommonInfoWindowModel subclass, such as the two-line models,
 * is logged and then handed to the view's showModel.
 */
package com.zenvinia.onecar.component.infowindow.presenter;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.component.infowindow.base.IInfoWindow;
import com.zenvinia.onecar.component.infowindow.model.CommonInfoWindowModel;
import com.zenvinia.onecar.utils.LogUtil;

class CommonEventListener implements BaseEventPublisher.OnEventListener<CommonInfoWindowModel> {

    InfoWindowPresenter presenter;

    CommonEventListener(InfoWindowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEvent(String key, CommonInfoWindowModel model) {
        LogUtil.logDebugRemote("CommonInfoWindowModel >>> " + model);
        presenter.view.showModel(model);
    }
}
