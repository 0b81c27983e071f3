/*
 * Loads a payment bill for the current car order when initialised and reports the outcome as
 * component events. onInit stores the saved state and calls loadBill. loadBill fills
 * UniversalPayParams from the current order and login token, gets a bill manager from the factory
 * with the host fragment and bill view, installs an interceptor, and then requests the bill
 * detail. The manager kept in billManager is released in onPreDestroy.
 */
package com.zenvinia.onecar.lorretro.component.bill.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.one.login.LoginFacade;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.utils.Utils;
import com.zenvinia.sdk.webview.PassengerProxyWebActivity;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.presenter.IUniversalBillPresenter;
import com.kf.universal.pay.onecar.manager.IUniversalBillManager;
import com.kf.universal.pay.onecar.manager.UniversalPayManagerFactory;
import com.kf.universal.pay.onecar.view.listener.IUniversalBillView;
import com.kf.universal.pay.sdk.method.model.PayBillDetail;

public class UniversalBillPresenter extends IPresenter{
    private IUniversalBillManager billManager;
    private IUniversalBillView billView;
    private String billSource;
    private Fragment fragment;
    private Bundle bundle;

    public UniversalBillPresenter(Fragment fragment,
                                  String billSource,
                                  IUniversalBillView billView) {
        super(fragment.getContext());
        this.fragment = fragment;
        this.billSource = billSource;
        this.billView = billView;
    }

    @Override
    public final void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        bundle = savedInstanceState;
        loadBill();
    }

    @Override
    protected final void onPreDestroy() {
        billManager.release();
    }


    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void loadBill() {
        // A missing saved state is replaced with an empty bundle, so the field is non-null after
        // loading.
        if (bundle == null) {
            bundle = new Bundle();
        }
        UniversalPayParams params = new UniversalPayParams();
        params.oid = CarOrderHelper.getOrderId();
        params.bid = CarOrderHelper.getProductId();
        params.accessKeyId = 27;
        params.outToken = LoginFacade.getToken();
        // isThird is set only when a current order exists; otherwise it keeps the default from
        // UniversalPayParams.
        if (CarOrderHelper.getCurrentOrder() != null) {
            params.isThird = CarOrderHelper.getCurrentOrder().isThirdParty();
        }
        billManager = UniversalPayManagerFactory.getBillManager(fragment, params, billView);
        // Without a manager or its presenter, no interceptor is installed and no bill request is
        // sent.
        if (billManager == null || billManager.getPresenter() == null) {
            return;
        }
        // Installed before the getBillDetail call below, so the callbacks are in place when that
        // request runs.
        billManager.getPresenter().setInterceptor(new IUniversalBillPresenter.Interceptor() {
            @Override
            public void onJumpIntent(Intent intent) {
                // Jump intents are rerouted to PassengerProxyWebActivity inside this app's own
                // package before they are started.
                intent.setClass(context, PassengerProxyWebActivity.class);
                intent.setPackage(context.getPackageName());
                startIntent(intent);
            }

            @Override
            public void onBillDetail(PayBillDetail payBillDetail) {
                // The loaded detail travels as the event payload, while a failure publishes the
                // fail event with no payload.
                publishEvent("event_bill_view_load_success", payBillDetail);
            }

            @Override
            public void onFail() {
                publishEvent("event_bill_view_load_fail");
            }
        });
        billManager.getPresenter().getBillDetail();
    }

}
