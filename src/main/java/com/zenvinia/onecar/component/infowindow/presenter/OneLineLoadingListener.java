/*
 * Handles the one-line loading event: it logs the String tag, then asks the presenter's view to
 * show a loading window for that tag through showLoading. The key argument plays no part in the
 * result.
 */
package com.zenvinia.onecar.component.infowindow.presenter;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.component.infowindow.base.IInfoWindow;
import com.zenvinia.onecar.utils.LogUtil;

class OneLineLoadingListener implements BaseEventPublisher.OnEventListener<String> {

    InfoWindowPresenter presenter;

    OneLineLoadingListener(InfoWindowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEvent(String key, String data) {
        LogUtil.logDebugRemote("one line loading >>> tag >>> " + data);
        presenter.view.showLoading(data);
    }
}
