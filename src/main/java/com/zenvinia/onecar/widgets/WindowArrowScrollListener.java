/*
 * Refreshes the owner ListSelectWindow's scroll arrows on every scroll change that the observed
 * view tree reports, so owner must be set first.
 */
package com.zenvinia.onecar.widgets;

import android.view.ViewTreeObserver;

class WindowArrowScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    ListSelectWindow owner;

    @Override
    public void onScrollChanged() {
        owner.updateArrowVisibility();
    }
}
