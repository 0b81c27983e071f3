/*
 * Pairs an IView with a wrapped bill view of type T, returned by getBillView.
 */
package com.zenvinia.onecar.lorretro.component.bill.view;

import com.zenvinia.onecar.base.IView;

/**
 * view proxy
 */
public interface IBillViewProxy<T> extends IView {

    T getBillView();
}
