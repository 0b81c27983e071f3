/*
 * Drives the pay view on the end page: on its first start it builds a pay manager from the current
 * order, login token and city, hooks success, failure, navigation and view-load callbacks into the
 * manager's presenter, and asks it for pay info. When the pay view reports loading, a single
 * cash-back request may start a countdown that writes a tip into the bottom view every 100 ms.
 * Success reaches the base class's delayed handling, failure releases the manager, and both
 * event_end_pay_success and onPreDestroy cancel the countdown.
 */
package com.zenvinia.onecar.lorretro.component.pay.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;

import com.didi.one.login.LoginFacade;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse;
import com.zenvinia.onecar.lorretro.component.cashback.model.CashBackModel;
import com.zenvinia.onecar.lorretro.component.pay.view.impl.UniPayView;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.lorretro.utils.TimeConvertUtils;
import com.zenvinia.onecar.lib.location.LocationController;
import com.zenvinia.onecar.utils.Utils;
import com.zenvinia.sdk.webview.PassengerProxyWebActivity;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.kf.universal.open.callback.PayCallback;
import com.kf.universal.open.callback.PayViewCallback;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.model.UniversalViewModel;
import com.kf.universal.pay.biz.presenter.IUniversalPayPresenter;
import com.kf.universal.pay.onecar.manager.IUniversalPayManager;
import com.kf.universal.pay.onecar.manager.UniversalPayManagerFactory;
import com.kf.universal.pay.onecar.view.listener.IUniversalPayMainView;
import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView;

/**
 * universal pay presenter
 */
public class UniversalPayPresenter extends AbsUniPayPresenter {

    /**
     * Host fragment; its context goes to the base class, and the fragment itself goes to the pay
     * manager factory.
     */
    private Fragment fragment;
    private IUniversalPayMainView mainView;
    private UniversalPayOneCarBottomView bottomView;
    private IUniversalPayManager payManager;
    private Bundle bundle;

    private String tradeId;
    /**
     * Created by startCountDown and cancelled by the pay-end event, by onPreDestroy and by its own
     * onFinish.
     */
    private CountDownTimer countDownTimer;

    /**
     * Set before the request is sent, so repeated visibility changes send at most one cash-back
     * request per presenter, even when that request yields nothing.
     */
    private boolean cashBackRequested;

    /**
     * Set in onPreDestroy so that a cash-back response arriving later does not start a countdown.
     */
    private boolean destroyed;

    public UniversalPayPresenter(Fragment fragment, String tradeId, IUniversalPayMainView mainView) {
        super(fragment.getContext());
        this.fragment = fragment;
        this.tradeId = tradeId;
        this.mainView = mainView;
    }

    @Override
    public final void onInit(Bundle extras) {
        super.onInit(extras);
        bundle = extras;

        // 订阅付款结束事件
        subscribeEvent("event_end_pay_success", payEndListener);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // The end page hands the bottom view over just after adding this presenter, so it is read
        // on start until a pay manager exists. view must be a UniPayView. bottomView must be read
        // before initScopes, because the pay manager and the callbacks use it.
        if (payManager == null) {
            bottomView = ((UniPayView) view).getBottomView();
            // 初始化支付请求
            initScopes();
        }
    }

    /**
     * Cancelling stops further ticks without clearing the cash text, so the last tip written stays
     * in the bottom view.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> payEndListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    };

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        // Set before the timer is cancelled so that a cash-back response still in flight returns
        // without starting a new timer.
        destroyed = true;

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        unsubscribeEvent("event_end_pay_success", payEndListener);
    }

    /**
     * 初始化支付请求参数等
     */
    private void initScopes() {
        if (bundle == null) {
            bundle = new Bundle();
        }

        // Uses access key 27 and the login token; isThird keeps its default when there is no
        // current order.
        UniversalPayParams params = new UniversalPayParams();
        params.oid = CarOrderHelper.getOrderId();
        params.bid = CarOrderHelper.getProductId();
        params.accessKeyId = 27;
        params.outToken = LoginFacade.getToken();
        params.cityId = String.valueOf(LocationController.getInstance().getCityId());
        if (CarOrderHelper.getCurrentOrder() != null) {
            params.isThird = CarOrderHelper.getCurrentOrder().isThirdParty();
        }
        // If the factory returns null, onStart tries again on the next start; if it returns a
        // manager without a presenter, payManager is non-null, so no callbacks are hooked and no
        // retry follows.
        payManager = UniversalPayManagerFactory.getPaymentManager(fragment, params, mainView, bottomView);
        if (payManager != null && payManager.getPresenter() != null) {
            payManager.getPresenter().addCallBack(new PayCallback() {
                @Override
                public void onSuccess() {
                    UniversalPayPresenter.this.schedulePaySuccess();
                }

                @Override
                public void onFailure() {
                    // A failure releases the pay manager at once, with no delay.
                    UniversalPayPresenter.this.exitPay();
                }
            });
            payManager.getPresenter().setInterceptor(new IUniversalPayPresenter.Interceptor() {
                @Override
                public void resetPayInfoModel(UniversalViewModel viewModel) {
                }

                @Override
                public void startActivityForResult(Intent intent, int requestCode) {
                    if (intent == null) {
                        return;
                    }
                    // Both navigation hooks send the intent to PassengerProxyWebActivity inside
                    // this app's package and keep its action and extras; a null intent is ignored.
                    intent.setClass(UniversalPayPresenter.this.context, PassengerProxyWebActivity.class);
                    intent.setPackage(context.getPackageName());
                    // onActivityResult below forwards the result to the pay manager.
                    UniversalPayPresenter.this.startIntentForResult(intent, requestCode);
                }

                @Override
                public void startActivity(Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    intent.setClass(UniversalPayPresenter.this.context, PassengerProxyWebActivity.class);
                    intent.setPackage(context.getPackageName());
                    UniversalPayPresenter.this.startIntent(intent);
                }
            });
            payManager.getPresenter().addPayViewCallBack(new PayViewCallback() {
                @Override
                public void onVisibilityChanged(final boolean loadSuccess) {
                    // The cash-back request is tried whether the view loaded or not.
                    publishEvent("event_pay_view_load_success", loadSuccess);
                    requestCashBack();
                }

                @Override
                public void onStatusChanged(int renderType) {
                    // Any render status change clears the cash text; a running countdown writes it
                    // again on its next tick, within 100 ms.
                    bottomView.setCashText("");
                }
            });
            payManager.getPresenter().doGetPayInfo();
            CarOrder order = CarOrderHelper.getCurrentOrder();
            if (order != null) {
                // Booking orders get flag 1 only after pay info has been requested; other orders
                // leave the flag unchanged.
                if (order.isBooking()) {
                    payManager.getPresenter().setFlag(1);
                }
            }
        }
    }

    private void requestCashBack() {
        if (cashBackRequested) {
            return;
        }
        cashBackRequested = true;
        LorreTroRequest.getActivityInfo(context, "6", new ResponseListener<ActivityInfoResponse>() {
            @Override
            public void onFinish(final ActivityInfoResponse response) {
                super.onFinish(response);

                // A missing response, data or cash-back model, a remaining time of zero or less,
                // or a destroyed presenter ends the handling silently, and since cashBackRequested
                // stays true no new request is sent.
                if (response == null || response.data == null) {
                    return;
                }
                CashBackModel cashBackModel = response.data.cashBack;
                if (cashBackModel == null) {
                    return;
                }

                if (cashBackModel.remainingTime <= 0) {
                    return;
                }

                if (destroyed) {
                    return;
                }
                startCountDown(cashBackModel.timeRemindText, cashBackModel.remainingTime);

                // Tracked only when a countdown has actually started.
                LorreTroOmegaHelper.trackEvent("kf_cashBack_payNow_tip_sw");

            }
        });
    }

    private void startCountDown(final String timeRemindText, Long millisInFuture) {
        // millisInFuture holds seconds, since it is multiplied by 1000: a remainingTime of 90
        // gives a 90000 ms countdown ticking every 100 ms.
        countDownTimer = new CountDownTimer(millisInFuture * 1000, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // timeRemindText is used as a format pattern with the formatted remaining time
                    // as its single argument; a null or bad pattern throws inside the try, the
                    // stack trace is printed and that tick is skipped.
                    bottomView.setCashText(String.format(timeRemindText, TimeConvertUtils.formatDuration(millisUntilFinished)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Clears the tip when the time runs out; the field still refers to the finished
                // timer afterwards.
                countDownTimer.cancel();
                bottomView.setCashText("");
            }
        };
        countDownTimer.start();
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before a pay manager exists are dropped.
        if (payManager != null) {
            payManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected final void releasePay() {
        // Reached from failure, back press and delayed success, so the manager's release can be
        // called more than once.
        if (payManager != null) {
            payManager.release();
        }
    }

}
