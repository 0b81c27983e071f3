/*
 * Wraps a unified-pay main view, built from the given context, behind the pay view proxy
 * interface, and can also hold a bottom view. getView hands back the main view's own Android view,
 * so a bottom view set here is only kept for callers of getBottomView.
 */
package com.zenvinia.onecar.lorretro.component.pay.view.impl;

import android.content.Context;
import android.view.View;

import com.zenvinia.onecar.lorretro.component.pay.view.IPayViewProxy;
import com.kf.universal.pay.onecar.view.listener.IUniversalPayMainView;
import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView;
import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarView;

/**
 * 统一支付主带的外壳
 */
public class UniPayView implements IPayViewProxy<IUniversalPayMainView, UniversalPayOneCarBottomView> {

    /**
     * 统一支付的主带view
     */
    private IUniversalPayMainView mainView;

    /**
     * 统一支付的底部view
     */
    private UniversalPayOneCarBottomView bottomView;

    public UniPayView(Context context) {
        // The main view is created once here and never reassigned, so getMainView and getView
        // always refer to the same instance for the life of this wrapper.
        mainView = new UniversalPayOneCarView(context);
    }

    @Override
    public final IUniversalPayMainView getMainView() {
        return findMainView();
    }

    private IUniversalPayMainView findMainView() {
        return mainView;
    }

    @Override
    public final void setBottomView(UniversalPayOneCarBottomView view) {
        // The bottom view stays null until a caller sets it, so getBottomView returns null before
        // then.
        this.bottomView = view;
    }

    public final UniversalPayOneCarBottomView getBottomView() {
        return bottomView;
    }

    @Override
    public View getView() {
        return mainView.getView();
    }
}
