package com.lorretro.sfcar.business.endservice.payment.view;

import android.view.View;

/**
 * Stands in for the missing payment-card view proxy of the hitch trip-end page: the card's view,
 * the payment view interface behind it (T) and its bottom container (V).
 */
public interface IPayViewProxy<T, V> {
    View getView();

    T getRealIView();

    V getBottomContainer();

    void setBottomContainer(V bottomView);
}
