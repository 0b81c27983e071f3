/*
 * Generic presenter base bound to any ICarSlidingView subtype; it only passes null to the
 * IPresenter constructor.
 */
package com.zenvinia.onecar.component.carsliding.presenter;

import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.component.carsliding.view.ICarSlidingView;

public class AbsCarSlidingPresenterOld<V extends ICarSlidingView> extends IPresenter<V> {

    protected AbsCarSlidingPresenterOld() {
        super(null);
    }
}
