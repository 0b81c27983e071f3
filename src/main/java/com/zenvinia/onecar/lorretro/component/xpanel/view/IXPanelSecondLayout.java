/*
 * Supplies the single view that an x-panel takes through setSecondLayout.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.view;

import android.view.View;

public interface IXPanelSecondLayout {
    View getView();
}
