/*
 * Wraps a UniversalPayBillDetailView created from the given context. It exposes that view both as
 * the bill view and, through its getView, as the root view.
 */
package com.zenvinia.onecar.lorretro.component.bill.view.impl;

import android.content.Context;
import android.view.View;

import com.zenvinia.onecar.lorretro.component.bill.view.IBillViewProxy;
import com.kf.universal.pay.onecar.view.listener.IUniversalBillView;
import com.kf.universal.pay.onecar.view.onecar.UniversalPayBillDetailView;

public class UniBillView implements IBillViewProxy {

    private IUniversalBillView billView;

    @Override
    public final Object getBillView() {
        // Declared on the raw proxy type, so callers get an Object and must cast it to
        // IUniversalBillView.
        return getDetailView();
    }

    public UniBillView(Context context) {
        billView = new UniversalPayBillDetailView(context);
    }

    private IUniversalBillView getDetailView() {
        return billView;
    }

    @Override
    public View getView() {
        return billView.getView();
    }

}
