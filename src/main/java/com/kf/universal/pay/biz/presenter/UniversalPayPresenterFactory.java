package com.kf.universal.pay.biz.presenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.presenter.impl.UniversalBillPresenter;
import com.kf.universal.pay.biz.presenter.impl.UniversalMainPayPresenter;
import com.kf.universal.pay.biz.presenter.impl.UniversalPrePayPresenter;
import com.kf.universal.pay.onecar.view.listener.IUniversalBillView;
import com.kf.universal.pay.onecar.view.listener.IUniversalPayBottomView;
import com.kf.universal.pay.onecar.view.listener.IUniversalPayMainView;
import com.kf.universal.pay.onecar.view.listener.IUniversalPrepayView;

/** Stands in for the missing presenter factory: the presenter matching the kind of view given. */
public final class UniversalPayPresenterFactory {

    private UniversalPayPresenterFactory() {
    }

    public static IUniversalPayPresenter get(Activity activity, UniversalPayParams params,
                                             IUniversalPayMainView mainView, IUniversalPayBottomView bottomView) {
        return new UniversalMainPayPresenter(activity, params, mainView, bottomView);
    }

    public static IUniversalPayPresenter get(Fragment fragment, UniversalPayParams params,
                                             IUniversalPayMainView mainView, IUniversalPayBottomView bottomView) {
        return new UniversalMainPayPresenter(fragment, params, mainView, bottomView);
    }

    public static IUniversalPayPresenter get(Activity activity, UniversalPayParams params, IUniversalPrepayView view) {
        return new UniversalPrePayPresenter(activity, params, view);
    }

    public static IUniversalPayPresenter get(Fragment fragment, UniversalPayParams params, IUniversalPrepayView view) {
        return new UniversalPrePayPresenter(fragment, params, view);
    }

    public static IUniversalBillPresenter get(Activity activity, UniversalPayParams params, IUniversalBillView view) {
        return new UniversalBillPresenter(activity, params, view);
    }

    public static IUniversalBillPresenter get(Fragment fragment, UniversalPayParams params, IUniversalBillView view) {
        return new UniversalBillPresenter(fragment, params, view);
    }
}
