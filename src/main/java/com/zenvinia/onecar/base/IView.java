/*
 * Base view contract that exposes the Android View backing it.
 */
package com.zenvinia.onecar.base;

import android.view.View;

public interface IView {
    View getView();
}
