/*
 * Drives the main payment screen. It gets a presenter from UniversalPayPresenterFactory for an
 * Activity or Fragment host, gives the params and the bottom view to the main view, logs a
 * kf_pay_bill_sw event, and wires three PublishSubjects. Clicks from the main and bottom views
 * travel through mViewSubject, bill-view events through mBillSubject, and results the presenter
 * publishes through mResultSubject. Each subscription passes its intent back to a
 * UniversalMainPayPresenter handler, so all event flow returns to the presenter. onActivityResult
 * turns request codes 3, 4 and 5 into coupon or pay-info updates and hands any other code to the
 * presenter. release tells the presenter to quit and then disposes the three subscriptions.
 */
package com.kf.universal.pay.onecar.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.kf.universal.base.omega.OmegaUtils;
import com.kf.universal.base.utils.JsonUtil;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.presenter.IUniversalPayPresenter;
import com.kf.universal.pay.biz.presenter.UniversalPayPresenterFactory;
import com.kf.universal.pay.biz.presenter.impl.UniversalMainPayPresenter;
import com.kf.universal.pay.biz.presenter.impl.UniversalPayBasePresenter;
import com.kf.universal.pay.onecar.manager.IPublishSubject;
import com.kf.universal.pay.onecar.manager.IUniversalPayManager;
import com.kf.universal.pay.onecar.view.listener.IUniversalPayBottomView;
import com.kf.universal.pay.onecar.view.listener.IUniversalPayMainView;
import com.kf.universal.pay.onecar.view.onecar.UniversalPayBillGeneralView;
import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView;
import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarView;
import com.kf.universal.pay.sdk.method.model.DachejinModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付主界面管理器
 */
@Keep
public class UniversalMainPayManager implements IUniversalPayManager {

    private static final String TAG = "UniversalMainPayManager";

    private IUniversalPayPresenter mPresenter;
    private IUniversalPayMainView mView;
    private IUniversalPayBottomView mBottomView;

    /**
     * Shared by the main view and the bottom view, so clicks from both reach the same
     * handleViewIntent.
     */
    private PublishSubject<UniversalMainPayIntent> mViewSubject = PublishSubject.create();
    private PublishSubject<UniversalBillIntent> mBillSubject = PublishSubject.create();
    /**
     * The presenter writes to this subject and this manager's subscription reads it back, feeding
     * each result into handleResultIntent on the same presenter.
     */
    private PublishSubject<UniversalResultIntent> mResultSubject = PublishSubject.create();

    private Disposable mViewDisposable;
    private Disposable mBillDisposable;
    private Disposable mResultDisposable;

    public UniversalMainPayManager(Activity activity, UniversalPayParams payParams,
                                   IUniversalPayMainView universalPayMainView, IUniversalPayBottomView bottomView) {
        mPresenter = UniversalPayPresenterFactory.get(activity, payParams, universalPayMainView, bottomView);
        init(activity, payParams, universalPayMainView, bottomView);

    }

    public UniversalMainPayManager(Fragment fragment, UniversalPayParams payParams,
                                   IUniversalPayMainView universalPayMainView, IUniversalPayBottomView bottomView) {
        mPresenter = UniversalPayPresenterFactory.get(fragment, payParams, universalPayMainView, bottomView);
        // The Fragment's Activity is passed as the context, which init does not use.
        init(fragment.getActivity(), payParams, universalPayMainView, bottomView);
    }

    /**
     * 相关页面的初始化工作
     */
    private void init(Context context, UniversalPayParams payParams,
                      IUniversalPayMainView universalPayMainView, IUniversalPayBottomView bottomView) {
        mView = universalPayMainView;
        mBottomView = bottomView;
        // init fills mView and mBottomView before bind checks them, and the views already have
        // their params before any subject is attached.
        mView.setPayParams(payParams);
        mBottomView.setPayParams(payParams);
        mView.setBottomView(mBottomView);
        // Tracking payload: page is always "pay", and order_id and business_id are copied from
        // payParams.oid and payParams.bid only when payParams is not null.
        Map<String, Object> params = new HashMap<>();
        params.put("page", "pay");
        if (payParams != null) {
            params.put("order_id", payParams.oid);
            params.put("business_id", payParams.bid);
        }
        OmegaUtils.trackEvent("kf_pay_bill_sw", params);
        bind();
    }

    /**
     * 设置view回调和订阅事件
     */
    private void bind() {
        // The casts below require views that take a publish subject (the one-car views and the
        // kf payment views), UniversalPayOneCarBottomView, and a presenter that is both a UniversalPayBasePresenter
        // and a UniversalMainPayPresenter.
        if (mPresenter == null || mView == null || mBottomView == null) {
            return;
        }
        ((IPublishSubject<UniversalMainPayIntent>) mView).setPublishSubject(mViewSubject);
        ((UniversalPayOneCarBottomView) mBottomView).setPublishSubject(mViewSubject);
        ((UniversalPayBasePresenter) mPresenter).setPublishSubject(mResultSubject);

        // The bill view is optional. Without it mBillSubject is still subscribed, but no view is
        // given the subject to emit into.
        if (mView.getBillView() != null) {
            ((IPublishSubject<UniversalBillIntent>) mView.getBillView()).setPublishSubject(mBillSubject);
        }

        // Each subscription is made after its subject has been handed out. A PublishSubject does
        // not replay, so only events emitted from here on reach the presenter.
        mViewDisposable = mViewSubject.subscribe(new Consumer<UniversalMainPayIntent>() {
            @Override
            public void accept(UniversalMainPayIntent universalMainPayIntent) throws Exception {
                dispatchViewIntent(universalMainPayIntent);
            }

            /**
             * 处理View层返回的事件
             * @param universalMainPayIntent 页面Intent
             */
            private void dispatchViewIntent(UniversalMainPayIntent universalMainPayIntent) {
                // 让presenter分发处理点击事件
                ((UniversalMainPayPresenter) mPresenter).handleViewIntent(universalMainPayIntent);
            }
        });

        mBillDisposable = mBillSubject.subscribe(new Consumer<UniversalBillIntent>() {
            @Override
            public void accept(UniversalBillIntent universalBillIntent) throws Exception {
                dispatchBillIntent(universalBillIntent);
            }

            /**
             * 处理View层返回的事件
             * @param universalBillIntent 页面Intent
             */
            private void dispatchBillIntent(UniversalBillIntent universalBillIntent) {
                // 让presenter分发处理事件
                ((UniversalMainPayPresenter) mPresenter).handleBillIntent(universalBillIntent);
            }
        });

        mResultDisposable = mResultSubject.subscribe(new Consumer<UniversalResultIntent>() {
            @Override
            public void accept(UniversalResultIntent universalResultIntent) throws Exception {
                dispatchResultIntent(universalResultIntent);
            }

            /**
             * 处理presenter发出的结果事件
             * @param universalResultIntent 结果Intent
             */
            private void dispatchResultIntent(UniversalResultIntent universalResultIntent) {
                // 让presenter分发处理事件
                ((UniversalMainPayPresenter) mPresenter).handleResultIntent(universalResultIntent);
            }
        });
    }

    /**
     * Activity跳转相关
     * @param requestCode onActivityResult requestCode
     * @param resultCode onActivityResult resultCode
     * @param data onActivityResult data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // bundle stays null when data is null. Cases 3 and 4 check it before reading, while case 5
        // and the default branch never read it.
        Bundle bundle = null;
        if (data != null) {
            bundle = data.getExtras();
        }
        switch (requestCode) {
            case 3:
                if (bundle != null) {
                    // The selected coupon ids go to the presenter, then pay info is refreshed with
                    // 7 when para_select_best_combination is 1 and with 2 otherwise. For example,
                    // extras {para_coupons_select:"a,b"} with no combination key give getInt 0, so
                    // setCouponID("a,b") is followed by changePayInfo(2).
                    String couponIds = bundle.getString("para_coupons_select");
                    int selectBestCombination = bundle.getInt("para_select_best_combination");
                    getPresenter().setCouponID(couponIds);
                    if (selectBestCombination == 1) {
                        getPresenter().changePayInfo(7);
                    } else {
                        getPresenter().changePayInfo(2);
                    }
                }
                break;
            case 4:
                // do/while(false) lets the checks exit early in two ways. A result other than
                // RESULT_OK breaks out of the loop and then out of the switch. A missing bundle,
                // an empty or null JSON string, or a failed parse returns from the method.
                // changePayInfo(2) runs only when a DachejinModel is parsed.
                do {
                    if (resultCode != Activity.RESULT_OK) {
                        break;
                    }

                    if (bundle == null) {
                        return;
                    }

                    String model = bundle.getString("param_change_dachejin");
                    if (TextUtils.isEmpty(model)) {
                        return;
                    }

                    DachejinModel dachejinModel =
                        JsonUtil.objectFromJson(model, DachejinModel.class);
                    if (dachejinModel == null) {
                        return;
                    }
                    getPresenter().changePayInfo(2);
                } while (false);
                break;
            case 5:
                // Request code 5 refreshes pay info whatever the resultCode or data.
                getPresenter().changePayInfo(5);
                break;
            default:
                // Any other request code is passed unchanged to the presenter.
                getPresenter().onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Quit runs while the subscriptions are still live, so results the presenter publishes
        // synchronously during it are still dispatched.
        getPresenter().doQuit(false);

        // Each disposable is null when bind returned early, hence the checks.
        if (mViewDisposable != null) {
            mViewDisposable.dispose();
        }

        if (mResultDisposable != null) {
            mResultDisposable.dispose();
        }

        if (mBillDisposable != null) {
            mBillDisposable.dispose();
        }
    }

    /**
     * 获取presenter
     * @return mPresenter
     */
    @Override
    public IUniversalPayPresenter getPresenter() {
        return mPresenter;
    }

}
