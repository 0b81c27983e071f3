package com.lorretro.djcar.business.endpay.payment.view;

import com.zenvinia.onecar.base.IView;

/**
 * The end-pay card's view (from IView), the payment view interface behind it (T) and its bottom
 * container (V).
 */
public interface IPayViewProxy<T, V> extends IView {
    T getRealIView();

    V getBottomContainer();

    void setBottomContainer(V bottomView);

}
