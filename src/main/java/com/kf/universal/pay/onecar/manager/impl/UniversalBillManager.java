/*
 * Manages the bill-detail screen. It obtains a bill presenter from UniversalPayPresenterFactory
 * and hands a PublishSubject to the view. It then subscribes to that subject, so each
 * UniversalBillIntent the view emits is forwarded to the presenter's handleBillIntent. The
 * Activity and Fragment constructors differ only in the host given to the factory, and both then
 * run init and bind. release ends the subscription, and doGetBillDetail asks the presenter to load
 * the bill.
 */
package com.kf.universal.pay.onecar.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.presenter.IUniversalBillPresenter;
import com.kf.universal.pay.biz.presenter.UniversalPayPresenterFactory;
import com.kf.universal.pay.biz.presenter.impl.UniversalBillPresenter;
import com.kf.universal.pay.onecar.manager.IUniversalBillManager;
import com.kf.universal.pay.onecar.view.listener.IUniversalBillView;
import com.kf.universal.pay.onecar.view.onecar.UniversalPayBillDetailView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * 费用明细界面管理器
 */
@Keep
public class UniversalBillManager implements IUniversalBillManager {

    private static final String TAG = "UniversalBillManager";

    /**
     * At runtime this must be a UniversalBillPresenter, because the subscription casts it to reach
     * handleBillIntent.
     */
    private IUniversalBillPresenter mPresenter;
    private IUniversalBillView mView;
    private Disposable mBillDisposable;

    /**
     * The view emits into this subject and the subscription in bind reads from it. A
     * PublishSubject delivers only events sent after that subscription exists.
     */
    private PublishSubject<UniversalBillIntent> mBillSubject = PublishSubject.create();

    public UniversalBillManager(Activity activity, UniversalPayParams payParams,
                                IUniversalBillView universalBillView) {
        mPresenter = UniversalPayPresenterFactory.get(activity, payParams, universalBillView);
        init(activity, payParams, universalBillView);
    }

    public UniversalBillManager(Fragment fragment, UniversalPayParams payParams,
                                IUniversalBillView universalBillView) {
        mPresenter = UniversalPayPresenterFactory.get(fragment, payParams, universalBillView);
        // The Fragment's Activity is passed as the context, which init does not use.
        init(fragment.getActivity(), payParams, universalBillView);
    }

    private void init(Context context, UniversalPayParams payParams,
                      IUniversalBillView universalBillView) {
        mView = universalBillView;
        bind();
    }

    /**
     * 设置view回调和订阅事件
     */
    private void bind() {
        // With no view nothing is subscribed, so mBillDisposable stays null and release skips
        // disposal.
        if (mView == null) {
            return;
        }
        ((UniversalPayBillDetailView) mView).setPublishSubject(mBillSubject);

        mBillDisposable = mBillSubject.subscribe(new Consumer<UniversalBillIntent>() {
            @Override
            public void accept(UniversalBillIntent universalBillIntent) throws Exception {
                dispatchBillIntent(universalBillIntent);
            }

            /**
             * 处理View层返回的事件
             * @param universalBillIntent 帐单Intent
             */
            private void dispatchBillIntent(UniversalBillIntent universalBillIntent) {
                // 让presenter分发处理事件
                ((UniversalBillPresenter) mPresenter).handleBillIntent(universalBillIntent);
            }
        });
    }

    @Override
    public void release() {
        if (mBillDisposable != null) {
            mBillDisposable.dispose();
        }

    }

    @Override
    public IUniversalBillPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void doGetBillDetail() {
        mPresenter.getBillDetail();
    }

    /**
     * This manager takes no action on Activity results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
