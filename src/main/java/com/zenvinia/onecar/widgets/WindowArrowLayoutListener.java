/*
 * Refreshes the owner ListSelectWindow's scroll arrows after every global layout of the view tree
 * it is registered with, so owner must be set first.
 */
package com.zenvinia.onecar.widgets;

import android.view.ViewTreeObserver;

class WindowArrowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    ListSelectWindow owner;

    @Override
    public void onGlobalLayout() {
        owner.updateArrowVisibility();
    }
}
