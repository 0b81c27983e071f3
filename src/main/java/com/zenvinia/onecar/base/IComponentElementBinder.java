/*
 * Builds a component's presenter from params, and its view inside a given container.
 */
package com.zenvinia.onecar.base;

import android.view.ViewGroup;

public interface IComponentElementBinder<V extends IView, P extends IPresenter> {
    P createPresenter(ComponentParams params);

    V createView(ComponentParams params, ViewGroup container);
}
