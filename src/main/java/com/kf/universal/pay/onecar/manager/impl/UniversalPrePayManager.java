/*
 * Manages the prepay screen. It obtains a prepay presenter from UniversalPayPresenterFactory for
 * an Activity or Fragment host and passes the params and a PublishSubject to the view. It also
 * gives the presenter a second subject for its results. Two subscriptions close the loop:
 * UniversalPrePayIntent events from the view go to the presenter's handleViewIntent, and
 * UniversalResultIntent events the presenter publishes come back to its handleResultIntent.
 * Activity results go straight to the presenter, and release makes the presenter quit before
 * disposing both subscriptions.
 */
package com.kf.universal.pay.onecar.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.presenter.IUniversalPayPresenter;
import com.kf.universal.pay.biz.presenter.UniversalPayPresenterFactory;
import com.kf.universal.pay.biz.presenter.impl.UniversalPayBasePresenter;
import com.kf.universal.pay.biz.presenter.impl.UniversalPrePayPresenter;
import com.kf.universal.pay.onecar.manager.IUniversalPayManager;
import com.kf.universal.pay.onecar.view.listener.IUniversalPrepayView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * 预支付管理者
 */
@Keep
public class UniversalPrePayManager implements IUniversalPayManager {

    private static final String TAG = "UniversalPrePayManager";

    /**
     * At runtime this must be both a UniversalPayBasePresenter and a UniversalPrePayPresenter,
     * because bind casts it to each.
     */
    private IUniversalPayPresenter mPresenter;
    private IUniversalPrepayView mView;
    /**
     * Carries user actions from the view to this manager.
     */
    private PublishSubject<UniversalPrePayIntent> mViewSubject = PublishSubject.create();
    /**
     * Carries results from the presenter back to this manager, whose subscription feeds them into
     * the same presenter.
     */
    private PublishSubject<UniversalResultIntent> mResultSubject = PublishSubject.create();

    private Disposable mViewDisposable;
    private Disposable mResultDisposable;

    public UniversalPrePayManager(Activity activity, UniversalPayParams payParams,
                                  IUniversalPrepayView universalPrepayView) {
        mPresenter = UniversalPayPresenterFactory.get(activity, payParams, universalPrepayView);
        init(activity, payParams, universalPrepayView);
    }

    public UniversalPrePayManager(Fragment fragment, UniversalPayParams payParams,
                                  IUniversalPrepayView universalPrepayView) {
        mPresenter = UniversalPayPresenterFactory.get(fragment, payParams, universalPrepayView);
        // The Fragment's Activity is passed as the context, which init does not use.
        init(fragment.getActivity(), payParams, universalPrepayView);
    }

    /**
     * 初始化UniversalPayParams
     */
    private void init(Context context, UniversalPayParams payParams,
                      IUniversalPrepayView universalPrepayView) {
        this.mView = universalPrepayView;
        // The view receives its params before any subject is attached in bind.
        mView.setPayParams(payParams);
        bind();
    }

    /**
     * 设置view回调和订阅事件
     */
    private void bind() {
        // Without a presenter or a view nothing is subscribed, so both disposables stay null and
        // release skips disposing them.
        if (mPresenter == null || mView == null) {
            return;
        }
        mView.setPublishSubject(mViewSubject);
        ((UniversalPayBasePresenter) mPresenter).setPublishSubject(mResultSubject);

        // Subscribed after the subject is handed to the view. A PublishSubject does not replay, so
        // only events emitted after this point reach the presenter.
        mViewDisposable = mViewSubject.subscribe(new Consumer<UniversalPrePayIntent>() {
            @Override
            public void accept(UniversalPrePayIntent universalMainPayIntent) throws Exception {
                dispatchViewIntent(universalMainPayIntent);
            }

            /**
             * 处理View层返回的事件
             * @param universalPayOnTimeIntent 页面Intent
             */
            private void dispatchViewIntent(UniversalPrePayIntent universalPayOnTimeIntent) {
                // 让presenter分发处理点击事件
                ((UniversalPrePayPresenter) mPresenter).handleViewIntent(universalPayOnTimeIntent);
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
                ((UniversalPrePayPresenter) mPresenter).handleResultIntent(universalResultIntent);
            }
        });
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Quit runs while both subscriptions are still live, so results the presenter publishes
        // synchronously during it are still dispatched.
        mPresenter.doQuit(false);

        if (mViewDisposable != null) {
            mViewDisposable.dispose();
        }

        if (mResultDisposable != null) {
            mResultDisposable.dispose();
        }
    }

    /**
     * Activity跳转结果回调
     * @param requestCode onActivityResult requestCode
     * @param resultCode onActivityResult resultCode
     * @param data onActivityResult data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the main-pay manager, every request code is handled by the presenter, with no
        // request codes handled here.
        mPresenter.onActivityResult(requestCode, resultCode, data);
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
