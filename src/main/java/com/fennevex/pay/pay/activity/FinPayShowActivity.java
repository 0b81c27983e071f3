package com.fennevex.pay.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.fennevex.pay.pay.FinPayQueryManager;
import com.fennevex.pay.pay.eventbus.FinPayEventBus;
import com.fennevex.pay.pay.listenter.BaseViewCallback;
import com.fennevex.pay.pay.model.FinPayGetPayInfo;
import com.fennevex.pay.pay.model.pay.FinPaySDKPayParamsWrapper;
import com.fennevex.pay.pay.net.response.FinPayBaseResponse;
import com.fennevex.pay.pay.net.response.FinPayCouponInfoResponse;
import com.fennevex.pay.pay.net.response.FinPayPayInfoResponse;
import com.fennevex.pay.pay.FinPayTask;
import com.fennevex.pay.pay.presenter.IPresenter;
import com.fennevex.pay.pay.presenter.IRouteCallBack;
import com.fennevex.pay.pay.presenter.impl.MainPresenter;
import com.fennevex.pay.pay.presenter.impl.PresenterGroup;
import com.fennevex.pay.pay.view.IPayMainView;
import com.fennevex.pay.pay.view.errorstate.FinPayErrorStateView;

/**
 * 收银台页面（FinPayManager.openPayActivity / openBindOrPayActivity 打开）。
 * 页面上是一摞 presenter：主界面在底，银行卡列表、支付密码、优惠券页依次压在上面，只显示最上面的那个。
 * presenter 之间的跳转（forwardRouteEvent 压入，forwardRoute 带结果返回）和网络结果（FinPayEventBus）都在这里分发。
 */
public class FinPayShowActivity extends FragmentActivity implements IRouteCallBack {

    private static final String EVENT_PAY_INFO = "didipay_event_tag_getpayinfo";
    private static final String EVENT_COUPON_MAIN = "didipay_event_get_coupon_info_main_view";
    private static final String EVENT_COUPON_PAGE = "didipay_event_get_coupon_info_coupon_view";
    private static final String EVENT_PREPAY = "fin_pay_event_prepay";
    private static final String EVENT_QUERY = "fin_pay_event_query";
    private static final String EVENT_COMPLETION = "didipay_event_pay_completion";
    private static final String EVENT_SCREEN_SHOT = "didipay_event_screen_shot";

    private PresenterGroup presenterGroup;
    private MainPresenter mainPresenter;
    private FrameLayout container;

    private final FinPayEventBus.OnEventListener<FinPayBaseResponse> payInfoListener = new FinPayEventBus.OnEventListener<FinPayBaseResponse>() {
        @Override
        public void onEvent(String eventName, FinPayBaseResponse eventData) {
            if (mainPresenter == null || eventData == null) {
                return;
            }
            mainPresenter.onPayInfoEvent(toPayInfoResponse(eventData));
        }
    };

    private final FinPayEventBus.OnEventListener<FinPayBaseResponse> couponListener = new FinPayEventBus.OnEventListener<FinPayBaseResponse>() {
        @Override
        public void onEvent(String eventName, FinPayBaseResponse eventData) {
            if (mainPresenter == null || eventData == null) {
                return;
            }
            if (eventData.isSuccess() && eventData instanceof FinPayCouponInfoResponse) {
                if (EVENT_COUPON_MAIN.equals(eventName)) {
                    mainPresenter.showCouponPage(((FinPayCouponInfoResponse) eventData).couponInfo);
                } else {
                    mainPresenter.applyCoupon(((FinPayCouponInfoResponse) eventData).couponInfo);
                }
            } else if (EVENT_COUPON_MAIN.equals(eventName) && mainPresenter.getView() != null) {
                // The coupon query of the main page failed: retry asks again, cancel ends the
                // coupon loading and shows the pay info again.
                final IPayMainView mainView = mainPresenter.getView();
                mainView.showError(eventData.errmsg, new FinPayErrorStateView.ClickListener() {
                    @Override
                    public void onCancelClick() {
                        mainView.prepareCouponPage();
                    }

                    @Override
                    public void onRetryClick() {
                        mainPresenter.onMainAction3();
                    }
                });
            }
        }
    };

    private final FinPayEventBus.OnEventListener<FinPayBaseResponse> prepayListener = new FinPayEventBus.OnEventListener<FinPayBaseResponse>() {
        @Override
        public void onEvent(String eventName, FinPayBaseResponse eventData) {
            FinPayQueryManager.FinPayQueryListener listener = FinPayQueryManager.getInstance().getListener();
            if (eventData != null && eventData.isSuccess()) {
                // Prepay accepted: poll for the result.
                FinPayQueryManager.getInstance().startQuery();
            } else if (listener != null) {
                listener.onPrepayFail(eventData == null ? -1 : eventData.errno, eventData == null ? null : eventData.errmsg);
            }
        }
    };

    private final FinPayEventBus.OnEventListener<FinPayBaseResponse> queryListener = new FinPayEventBus.OnEventListener<FinPayBaseResponse>() {
        @Override
        public void onEvent(String eventName, FinPayBaseResponse eventData) {
            if (eventData == null) {
                return;
            }
            FinPayQueryManager.FinPayQueryListener listener = FinPayQueryManager.getInstance().getListener();
            if (eventData.isSuccess()) {
                FinPayQueryManager.getInstance().stopQuery();
                if (listener != null) {
                    listener.onQuerySuccess();
                }
            } else if (eventData.errno == 607) {
                // Balance not enough: no use polling on.
                FinPayQueryManager.getInstance().stopQuery();
                if (listener != null) {
                    listener.onQueryFail(eventData.errno, eventData.errmsg);
                }
            }
            // Any other answer: the pay is still going on; the timer polls again and reports 555 at its end.
        }
    };

    private final FinPayEventBus.OnEventListener<FinPayEventBus.NullEvent> completionListener = new FinPayEventBus.OnEventListener<FinPayEventBus.NullEvent>() {
        @Override
        public void onEvent(String eventName, FinPayEventBus.NullEvent eventData) {
            if (mainPresenter != null) {
                mainPresenter.onPaySuccess();
            }
        }
    };

    private final FinPayEventBus.OnEventListener<Boolean> screenShotListener = new FinPayEventBus.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String eventName, Boolean eventData) {
            // No screenshots while the password page is up.
            if (Boolean.TRUE.equals(eventData)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);

        FinPayEventBus bus = FinPayEventBus.getInstance();
        bus.register(EVENT_PAY_INFO, payInfoListener);
        bus.register(EVENT_COUPON_MAIN, couponListener);
        bus.register(EVENT_COUPON_PAGE, couponListener);
        bus.register(EVENT_PREPAY, prepayListener);
        bus.register(EVENT_QUERY, queryListener);
        bus.register(EVENT_COMPLETION, completionListener);
        bus.register(EVENT_SCREEN_SHOT, screenShotListener);

        Intent intent = getIntent();
        FinPaySDKPayParamsWrapper wrapper = new FinPaySDKPayParamsWrapper();
        wrapper.payParams = FinPayTask.getInstance().getPayParams();
        wrapper.selectedDetail = intent.getStringExtra("fin_pay_key_selected_detail");
        // Page type "1" comes with the pay info already answered; "2" asks for it.
        FinPayGetPayInfo payInfo = "1".equals(intent.getStringExtra("fin_pay_key_page_type"))
                ? (FinPayGetPayInfo) intent.getSerializableExtra("fin_pay_key_page_info") : null;
        if (payInfo != null) {
            wrapper.payInfoResponse = new FinPayPayInfoResponse();
            wrapper.payInfoResponse.payInfo = payInfo;
        }

        presenterGroup = new PresenterGroup(this, this);
        mainPresenter = new MainPresenter(wrapper);
        presenterGroup.addPresenter(mainPresenter);
        showTop();
        if (wrapper.payInfoResponse != null) {
            mainPresenter.onPayInfoEvent(wrapper.payInfoResponse);
        }
    }

    /**
     * A presenter asks to open the next page: it goes on top of the stack and gets the event's
     * data; the page below it waits for its answer under the same code.
     */
    @Override
    public void onRouteEvent(IPresenter from, int eventCode, Object event) {
        if (from == null || presenterGroup.hasPresenter(from)) {
            return;
        }
        IPresenter below = getTop();
        if (below != null) {
            presenterGroup.addPresenterAt(below, eventCode);
        }
        presenterGroup.addPresenter(from);
        from.onEvent(event);
        showTop();
    }

    /**
     * A page answers: it leaves the stack when it asks to finish, and the page waiting under
     * routeCode gets the answer like an activity result.
     */
    @Override
    public void onRoute(IPresenter from, int routeCode, int resultCode, Intent data, boolean needResult) {
        if (needResult && from != null && from != mainPresenter) {
            presenterGroup.removePresenter(from);
            showTop();
        }
        presenterGroup.dispatchActivityResult(routeCode, resultCode, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Web pages are opened by the page on top; it gets their result.
        IPresenter top = getTop();
        if (top != null) {
            top.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        IPresenter top = getTop();
        if (top == null) {
            super.onBackPressed();
            return;
        }
        top.onBack();
        if (top instanceof BaseViewCallback) {
            ((BaseViewCallback) top).onViewEvent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IPresenter top = getTop();
        if (top != null) {
            top.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        IPresenter top = getTop();
        if (top != null) {
            top.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        IPresenter top = getTop();
        if (top != null) {
            top.onStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        IPresenter top = getTop();
        if (top != null) {
            top.onRestart();
        }
    }

    @Override
    protected void onDestroy() {
        FinPayEventBus bus = FinPayEventBus.getInstance();
        bus.unregister(EVENT_PAY_INFO, payInfoListener);
        bus.unregister(EVENT_COUPON_MAIN, couponListener);
        bus.unregister(EVENT_COUPON_PAGE, couponListener);
        bus.unregister(EVENT_PREPAY, prepayListener);
        bus.unregister(EVENT_QUERY, queryListener);
        bus.unregister(EVENT_COMPLETION, completionListener);
        bus.unregister(EVENT_SCREEN_SHOT, screenShotListener);
        FinPayQueryManager.getInstance().stopQuery();
        FinPayQueryManager.getInstance().setListener(null);
        // Leaves from the top down, so every page's onExit runs.
        IPresenter top;
        while ((top = getTop()) != null) {
            presenterGroup.removePresenter(top);
        }
        super.onDestroy();
    }

    private IPresenter getTop() {
        if (presenterGroup == null) {
            return null;
        }
        IPresenter top = null;
        for (int i = 0; presenterGroup.getPresenter(i) != null; i++) {
            top = presenterGroup.getPresenter(i);
        }
        return top;
    }

    private void showTop() {
        container.removeAllViews();
        IPresenter top = getTop();
        View view = top == null || top.getView() == null ? null : top.getView().getView();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /** The main page reads errno/errmsg (and the pay info when there is one). */
    private static FinPayPayInfoResponse toPayInfoResponse(FinPayBaseResponse response) {
        if (response instanceof FinPayPayInfoResponse) {
            return (FinPayPayInfoResponse) response;
        }
        FinPayPayInfoResponse payInfoResponse = new FinPayPayInfoResponse();
        payInfoResponse.errno = response.errno;
        payInfoResponse.errmsg = response.errmsg;
        return payInfoResponse;
    }
}
