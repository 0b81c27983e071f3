/*
 * Ties two event keys to listeners for the home-page info window. onInit first lets the base class
 * initialise, then subscribes one listener for showing a common model and one for hiding by tag.
 * onPreDestroy runs the base teardown first, then unsubscribes the same key-and-listener pairs.
 */
package com.zenvinia.onecar.component.infowindow.home;

import android.os.Bundle;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.component.infowindow.base.AbsInfoWindowPresenter;
import com.zenvinia.onecar.component.infowindow.model.CommonInfoWindowModel;

public class InfoWindowHomePresenter extends AbsInfoWindowPresenter {

    private BaseEventPublisher.OnEventListener<String> hideListener;
    private BaseEventPublisher.OnEventListener<CommonInfoWindowModel> commonInfoWindowListener;
    @Override
    protected final void onInit(Bundle bundle) {
        super.onInit(bundle);
        subscribeEvent("event_info_window_show_common_home", commonInfoWindowListener);
        subscribeEvent("event_info_window_hide", hideListener);
    }

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        unsubscribeEvent("event_info_window_show_common_home", commonInfoWindowListener);
        unsubscribeEvent("event_info_window_hide", hideListener);
    }
}
