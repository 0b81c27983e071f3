/*
 * Abstract presenter for the info-window view that also implements
 * UseMapFlowHelper.UseMapFlowInPresenter; its constructor passes null to the IPresenter superclass
 * constructor.
 */
package com.zenvinia.onecar.component.infowindow.base;

import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.component.mapflow.impl.UseMapFlowHelper;

public abstract class AbsInfoWindowPresenter extends IPresenter<IInfoWindow> implements UseMapFlowHelper.UseMapFlowInPresenter {
    protected AbsInfoWindowPresenter() {
        super(null);
    }
}
