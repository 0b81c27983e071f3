/*
 * Marker view interface for the service component, adding nothing to IView.
 */
package com.zenvinia.onecar.lorretro.component.service.view;

import com.zenvinia.onecar.base.IView;

public interface IServiceView extends IView {
}
