/*
 * Builds the payment managers for the main pay screen, the prepay screen and the bill detail
 * screen, each from an Activity or a Fragment host plus its params and views. Every method first
 * passes all of its arguments to CheckNullUtil.checkArrayEmpty and returns null when that check
 * reports them empty, so callers must null-check the result. When the check passes, the params are
 * handed to the process-wide OrderStore.instance before the manager is constructed, so that store
 * is shared by every manager built here.
 */
package com.kf.universal.pay.onecar.manager;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.kf.universal.base.omega.OrderStore;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.onecar.manager.impl.UniversalBillManager;
import com.kf.universal.pay.onecar.manager.impl.UniversalMainPayManager;
import com.kf.universal.pay.onecar.manager.impl.UniversalPrePayManager;
import com.kf.universal.pay.onecar.util.CheckNullUtil;
import com.kf.universal.pay.onecar.view.listener.IUniversalBillView;
import com.kf.universal.pay.onecar.view.listener.IUniversalPayBottomView;
import com.kf.universal.pay.onecar.view.listener.IUniversalPayMainView;
import com.kf.universal.pay.onecar.view.listener.IUniversalPrepayView;

/**
 * 支付管理器工厂，任一参数为空时返回null
 */
@Keep
public class UniversalPayManagerFactory {

    /**
     * Main-pay variant for a Fragment host. The UniversalMainPayManager it returns needs both a
     * main view and a bottom view, so all four arguments are checked.
     */
    public static IUniversalPayManager getPaymentManager(Fragment fragment, UniversalPayParams payParams,
                                                         IUniversalPayMainView payMainView,
                                                         IUniversalPayBottomView payBottomView) {
        if (CheckNullUtil.checkArrayEmpty(fragment, payParams, payMainView, payBottomView)) {
            return null;
        }
        // Reached only after the argument check passes, so a call that returns null never touches
        // OrderStore.
        OrderStore.instance.setPayParams(payParams);
        return new UniversalMainPayManager(fragment, payParams, payMainView, payBottomView);
    }

    public static IUniversalPayManager getPaymentManager(Activity activity, UniversalPayParams payParams,
                                                         IUniversalPayMainView payMainView,
                                                         IUniversalPayBottomView payBottomView) {
        if (CheckNullUtil.checkArrayEmpty(activity, payParams, payMainView, payBottomView)) {
            return null;
        }
        OrderStore.instance.setPayParams(payParams);
        return new UniversalMainPayManager(activity, payParams, payMainView, payBottomView);
    }

    /**
     * Prepay managers need only one view. The Activity overload below differs only in the host
     * passed through.
     */
    public static IUniversalPayManager getPrepayManager(Fragment fragment, UniversalPayParams payParams,
                                                        IUniversalPrepayView prepayView) {
        if (CheckNullUtil.checkArrayEmpty(fragment, payParams, prepayView)) {
            return null;
        }
        OrderStore.instance.setPayParams(payParams);
        return new UniversalPrePayManager(fragment, payParams, prepayView);
    }

    public static IUniversalPayManager getPrepayManager(Activity activity, UniversalPayParams payParams,
                                                        IUniversalPrepayView prepayView) {
        if (CheckNullUtil.checkArrayEmpty(activity, payParams, prepayView)) {
            return null;
        }
        OrderStore.instance.setPayParams(payParams);
        return new UniversalPrePayManager(activity, payParams, prepayView);
    }

    /**
     * Returns IUniversalBillManager rather than IUniversalPayManager, so callers get
     * doGetBillDetail and a bill presenter instead of a pay presenter.
     */
    public static IUniversalBillManager getBillManager(Activity activity, UniversalPayParams payParams,
                                                       IUniversalBillView billView) {
        if (CheckNullUtil.checkArrayEmpty(activity, payParams, billView)) {
            return null;
        }
        OrderStore.instance.setPayParams(payParams);
        return new UniversalBillManager(activity, payParams, billView);
    }

    public static IUniversalBillManager getBillManager(Fragment fragment, UniversalPayParams payParams,
                                                       IUniversalBillView billView) {
        if (CheckNullUtil.checkArrayEmpty(fragment, payParams, billView)) {
            return null;
        }
        OrderStore.instance.setPayParams(payParams);
        return new UniversalBillManager(fragment, payParams, billView);
    }

}
