/*
 * Abstract map component that binds BaseMapComponent's type parameters to the IInfoWindow view and
 * the AbsInfoWindowPresenter, adding no members of its own.
 */
package com.zenvinia.onecar.component.infowindow;

import com.zenvinia.onecar.base.BaseMapComponent;
import com.zenvinia.onecar.component.infowindow.base.AbsInfoWindowPresenter;
import com.zenvinia.onecar.component.infowindow.base.IInfoWindow;

public abstract class AbsInfoWindowComponent extends BaseMapComponent<IInfoWindow, AbsInfoWindowPresenter> {
}
