/*
 * Response listener whose success callback ignores the response and throws instead.
 */
package com.zenvinia.onecar.lorretro.component.cancelcard.presenter;

import com.zenvinia.travel.psnger.common.net.base.ResponseListener;

class CanceledCardPresenter$3 extends ResponseListener {
    @Override
    public final void onSuccess(Object response) {
        // Throwing null raises a NullPointerException.
        throw null;
    }
}
