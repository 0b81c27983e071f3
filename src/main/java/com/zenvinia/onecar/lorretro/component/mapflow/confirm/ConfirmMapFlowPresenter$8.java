/*
 * Menu-tab listener that sets booking to true only when the type is "book"; a null type counts as
 * not booking.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.confirm;

import android.text.TextUtils;

import com.zenvinia.onecar.base.BaseEventPublisher;

class ConfirmMapFlowPresenter$8 implements BaseEventPublisher.OnEventListener<String> {
    ConfirmMapFlowPresenter presenter;

    @Override
    public void onEvent(String key, String type) {
        this.presenter.updateBookingState(TextUtils.equals(type, "book"));
    }
}
