/*
 * Declares a package-private listener for view tree pre-draw callbacks.
 */
package com.didi.address.collection.widget;

import android.view.ViewTreeObserver;

class HomeAndCompanyItem$1 implements ViewTreeObserver.OnPreDrawListener {
    public final boolean onPreDraw() {
        throw null;
    }
}
