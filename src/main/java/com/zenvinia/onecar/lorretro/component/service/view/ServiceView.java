/*
 * Service view whose getView returns null, so it supplies no Android view.
 */
package com.zenvinia.onecar.lorretro.component.service.view;

import android.view.View;

public class ServiceView implements IServiceView {
    @Override
    public View getView() {
        return null;
    }
}
