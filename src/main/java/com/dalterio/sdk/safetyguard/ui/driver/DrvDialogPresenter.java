/*
 * Driver dashboard presenter that fetches the dashboard configuration with Retrofit and passes the
 * reply back to its view. The constructor captures the scene callback and event listener from the
 * view's parameters once; getDashboardConfig builds a signed request from them and enqueues it,
 * and the callback turns anything but a body with errno 0 into updateView(null). destroy cancels
 * the stored call and drops the view, so late callbacks return without effect.
 */
package com.dalterio.sdk.safetyguard.ui.driver;

import androidx.annotation.NonNull;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.net.ApiResult;
import com.dalterio.sdk.safetyguard.net.AppService;
import com.dalterio.sdk.safetyguard.net.RetrofitWrapperNode;
import com.dalterio.sdk.safetyguard.net.driver.respone.DrvDashboardResponse;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.dalterio.sdk.safetyguard.util.SgUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 司机端安全看板网络请求presenter
 */
public class DrvDialogPresenter implements BaseDialogInterface.Presenter {

    private static final String TAG = "DrvDialogPresenter";

    private BaseDialogInterface.View mView;
    private SafetyEventListener mSafetyEventListener;
    private ISceneParameters mParameterCallback;
    private Call<ApiResult<DrvDashboardResponse>> mResultCall;

    /**
     * 构造函数
     */
    DrvDialogPresenter(BaseDialogInterface.View view) {
        mView = view;
        // The parameters are read only here, so they must be set on the view before this presenter
        // is built; otherwise both fields stay null and getDashboardConfig never sends anything.
        if (mView.getSafetyGuardViewParameters() != null) {
            mParameterCallback = mView.getSafetyGuardViewParameters().getParametersCallback();
            mSafetyEventListener = mView.getSafetyGuardViewParameters().getSceneEventListener();
        }
    }

    @Override
    public void getDashboardConfig() {
        // All three are required: the listener is not part of the request, yet a missing one still
        // skips the fetch, and the view then gets no update at all.
        if (mParameterCallback == null || mView == null || mSafetyEventListener == null) {
            return;
        }
        // orderStatus 为null的时候默认为STATUS_ORDER_PRE
        int orderStatus = ISceneParameters.OrderStatus.STATUS_ORDER_PRE.value();
        // For example, a null status sends STATUS_ORDER_PRE's value, while a set status sends its
        // own value().
        if (mParameterCallback.getOrderStatus() != null) {
            orderStatus = mParameterCallback.getOrderStatus().value();
        }

        AppService service = RetrofitWrapperNode.getInstance().create(AppService.class);
        // The same millisecond timestamp goes both as a parameter and into SgUtil.getSign, so the
        // two stay paired within one request.
        long timestamp = System.currentTimeMillis();
        // Each call replaces mResultCall, so destroy cancels only the most recent request.
        mResultCall = service.getDrvDashboardConfig(timestamp,
                SgUtil.getSign(timestamp), orderStatus, mParameterCallback.getOrderId(),
                mParameterCallback.getLanguage(), mParameterCallback.getCityId(), SafetyGuardCore.getInstance()
                        .getAppId(), mParameterCallback.getProductId());
        mResultCall.enqueue(new Callback<ApiResult<DrvDashboardResponse>>() {
            /**
             * Invoked for a received HTTP response.
             */
            @Override
            public void onResponse(@NonNull Call<ApiResult<DrvDashboardResponse>> call,
                    @NonNull Response<ApiResult<DrvDashboardResponse>> response) {
                if (mView == null) {
                    return;
                }
                // A missing body and a non-zero errno both become updateView(null), which the
                // dialog turns into its failure state.
                if (response.body() == null || response.body().errno != 0) {
                    mView.updateView(null);
                    return;
                }

                mView.updateView(response.body());
            }

            /**
             * Invoked when a network exception occurred talking to the server or when an unexpected exception
             * occurred creating the request or processing the response.
             */
            @Override
            public void onFailure(@NonNull Call<ApiResult<DrvDashboardResponse>> call, @NonNull Throwable t) {
                if (mView == null) {
                    return;
                }

                // Network or conversion errors also end in updateView(null), unless destroy has
                // already cleared the view.
                mView.updateView(null);
            }
        });
    }

    @Override
    public void sendSafeGuardReport(String s, int serviceTypeId, SafeGuardReportCallback safeGuardReportCallback) {
    }


    @Override
    public void destroy() {
        // A cancelled Retrofit call is reported through onFailure; that reply is then ignored
        // because mView is null by the time it arrives.
        if (mResultCall != null && !mResultCall.isCanceled()) {
            mResultCall.cancel();
        }

        mView = null;
    }
}
