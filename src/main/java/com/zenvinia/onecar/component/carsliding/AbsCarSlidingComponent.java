/*
 * Map component base that fixes the car-sliding view interface and the abstract car-sliding
 * presenter as its type parameters.
 */
package com.zenvinia.onecar.component.carsliding;

import com.zenvinia.onecar.base.BaseMapComponent;
import com.zenvinia.onecar.component.carsliding.presenter.AbsCarSlidingPresenter;
import com.zenvinia.onecar.component.carsliding.view.ICarSlidingView;

public abstract class AbsCarSlidingComponent extends BaseMapComponent<ICarSlidingView, AbsCarSlidingPresenter> {
}
