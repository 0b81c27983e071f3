/*
 * Listens for global layout passes of a view tree through the OnGlobalLayoutListener interface.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.view.ViewTreeObserver;

class MTabItem2$1 implements ViewTreeObserver.OnGlobalLayoutListener {

    @Override
    public final void onGlobalLayout() {
        throw null;
    }
}
