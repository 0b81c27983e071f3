/*
 * Loads a bill detail over HTTP, shows it in the bill view and passes success, failure and
 * web-page jumps to an optional Interceptor. getBillDetail first calls the view's onBillClosed and
 * then sends the request. A single shared callback shows the detail, notifies the interceptor and
 * tracks an event with the order id, business id and a deduction id. handleBillIntent routes view
 * intents: a refresh reloads the bill, and a jump click with a non-empty URL becomes a single-top
 * web intent for the interceptor.
 */
package com.kf.universal.pay.biz.presenter.impl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.kf.universal.base.http.callback.PayServiceCallback;
import com.kf.universal.base.omega.OmegaUtils;
import com.kf.universal.base.web.WebActivityIntent;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.presenter.IUniversalBillPresenter;
import com.kf.universal.pay.onecar.manager.IHandleBillIntent;
import com.kf.universal.pay.onecar.manager.impl.UniversalBillIntent;
import com.kf.universal.pay.onecar.view.listener.IUniversalBillView;
import com.kf.universal.pay.sdk.method.model.DeductionDetail;
import com.kf.universal.pay.sdk.method.model.PayBillDetail;
import com.kf.universal.pay.sdk.net.IUniversalPayHttp;
import com.kf.universal.pay.sdk.net.UniversalTripPayHttp;

import java.util.HashMap;
import java.util.Map;

@Keep
public class UniversalBillPresenter implements IUniversalBillPresenter, IHandleBillIntent<UniversalBillIntent> {

    private IUniversalBillView mBillView;
    protected IUniversalPayHttp mHttpManager;
    protected UniversalPayParams mParams;
    /**
     * May stay null, and every use checks for that, so without setInterceptor the detail still
     * reaches the view but jump intents are dropped.
     */
    private Interceptor mInterceptor;

    public UniversalBillPresenter(Activity activity, UniversalPayParams params, IUniversalBillView billView) {
        mHttpManager = new UniversalTripPayHttp(activity, params);
        mBillView = billView;
        mParams = params;
    }

    public UniversalBillPresenter(Fragment fragment, UniversalPayParams params, IUniversalBillView billView) {
        mHttpManager = new UniversalTripPayHttp(fragment.getActivity(), params);
        mBillView = billView;
        mParams = params;
    }

    /**
     * Raw PayServiceCallback, so onSuccess receives an Object and casts it to PayBillDetail; a
     * result of another type would throw ClassCastException.
     */
    private PayServiceCallback<PayBillDetail> mPayBillDetailCallback = new PayServiceCallback() {
        @Override
        public void onSuccess(Object result) {
            showBillDetail((PayBillDetail) result);
        }

        private void showBillDetail(PayBillDetail detail) {
            // With no view set, the interceptor is not notified and no event is tracked either.
            if (mBillView != null) {
                mBillView.showBillDetail(detail);
                if (mInterceptor!=null){
                    mInterceptor.onBillDetail(detail);
                }

                Map<String,Object> maps = new HashMap<>();
                if (mParams != null) {
                    maps.put("order_id",mParams.oid);
                    maps.put("business_id",mParams.bid);
                }
                // Stays 0 unless some deduction has channel 2008; for example, deductions on
                // channels 1 and 2008 give a detail_id of 2008.
                int detailId = 0;
                if(detail!=null && detail.deductionList!=null){
                    for (DeductionDetail deductionDetail : detail.deductionList) {
                        if(deductionDetail.channelId == 2008){
                            detailId = deductionDetail.channelId;
                        }
                    }
                }
                maps.put("detail_id",detailId);
                OmegaUtils.trackEvent("kf_pay_payIt_success_sw", maps);
            }
        }

        @Override
        public void onFail(com.kf.universal.base.http.model.Error error) {
            // The view is told to refresh even when no interceptor is set.
            if (mBillView != null) {
                mBillView.onBillRefresh();
            }
            if (mInterceptor != null) {
                mInterceptor.onFail();
            }
        }
    };

    @Override
    public void handleBillIntent(UniversalBillIntent intent) {
        if (intent instanceof UniversalBillIntent.RefreshBill) {
            getBillDetail();
        } else if (intent instanceof UniversalBillIntent.JumpItemClick) {
            UniversalBillIntent.JumpItemClick realIntent = (UniversalBillIntent.JumpItemClick) intent;
            String jumpUrl = realIntent.getUrl();
            if (!TextUtils.isEmpty(jumpUrl)) {
                WebActivityIntent WebIntent = new WebActivityIntent();
                WebIntent.setWebUrl(jumpUrl);
                // FLAG_ACTIVITY_SINGLE_TOP
                WebIntent.addFlags(536870912);
                // The presenter never starts the page itself, so without an interceptor the built
                // intent is discarded.
                if (mInterceptor != null) {
                    mInterceptor.onJumpIntent(WebIntent);
                }
            }
        }
    }

    @Override
    public void getBillDetail() {
        if (mBillView != null) {
            mBillView.onBillClosed();
        }
        // The result arrives through mPayBillDetailCallback, and each call sends a new request
        // through that same callback.
        mHttpManager.getBillDetail(mPayBillDetailCallback);
    }

    @Override
    public void setInterceptor(Interceptor interceptor) {
        mInterceptor = interceptor;
    }
}
