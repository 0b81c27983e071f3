/*
 * Presenter for the passenger dashboard dialog. It reads order data from the scene parameters the
 * view exposes, fetches the dashboard configuration through Retrofit and passes the result to the
 * view, or null on any failure. It also forwards safety reports to ReportManager. destroy cancels
 * the pending fetch and drops the view, and the callbacks check for a dropped view before using
 * it.
 */
package com.dalterio.sdk.safetyguard.ui.passenger;

import androidx.annotation.NonNull;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.net.ApiResult;
import com.dalterio.sdk.safetyguard.net.AppService;
import com.dalterio.sdk.safetyguard.net.RetrofitWrapperNode;
import com.dalterio.sdk.safetyguard.net.passenger.respone.PsgDashboardResponse;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.dalterio.sdk.safetyguard.util.SgUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PsgMainDialogPresenter implements BaseDialogInterface.Presenter {

    private static final String TAG = "PsgMainDialogPresenter";

    /**
     * Set in the constructor and cleared by destroy; callbacks test it for null.
     */
    private BaseDialogInterface.View mView;

    /**
     * Source of token, order id, status, language, city and product. Null when the view supplied
     * no parameters.
     */
    private ISceneParameters mParameterCallback;

    /**
     * Latest dashboard request, kept so destroy can cancel it.
     */
    private Call<ApiResult<PsgDashboardResponse>> mResultCall;

    public PsgMainDialogPresenter(BaseDialogInterface.View view) {
        mView = view;
        if (view.getSafetyGuardViewParameters() != null) {
            mParameterCallback = view.getSafetyGuardViewParameters().getParametersCallback();
        }
    }

    @Override
    public void sendSafeGuardReport(String entrance, int slider, final BaseDialogInterface.Presenter.SafeGuardReportCallback callback) {
        // Passes ReportManager's outcome to the caller's callback unchanged.
        ReportManager.request(mParameterCallback.getToken(), mParameterCallback.getOrderId(), entrance, slider, new ReportManager.RequestCallback() {
            @Override
            public void onFailure(@NonNull String msg) {
                callback.onFailure(msg);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void getDashboardConfig() {
        // Without parameters or a view there is nothing to request or update, so no call is made.
        if (mParameterCallback == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        // Falls back to the pre-order status when the scene reports no status.
        int orderStat = ISceneParameters.OrderStatus.STATUS_ORDER_PRE.value();
        if (mParameterCallback.getOrderStatus() != null) {
            orderStat = mParameterCallback.getOrderStatus().value();
        }
        // One timestamp feeds both the request field and its signature, so the two match.
        long timestamp = System.currentTimeMillis();
        mResultCall = RetrofitWrapperNode.getInstance().create(AppService.class)
                .getPsgDashboardConfig(
                        timestamp,
                        SgUtil.getSign(timestamp),
                        orderStat,
                        mParameterCallback.getOrderId(),
                        mParameterCallback.getLanguage(),
                        mParameterCallback.getCityId(),
                        SafetyGuardCore.getInstance().getAppId(),
                        mParameterCallback.getProductId()
                );
        // Runs asynchronously, so destroy may clear mView before either callback runs.
        mResultCall.enqueue(new Callback<ApiResult<PsgDashboardResponse>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResult<PsgDashboardResponse>> call,
                                   @NonNull Response<ApiResult<PsgDashboardResponse>> response) {

                if (mView == null) {
                    return;
                }
                // Only a body with errno 0 counts as success; a missing body or any other errno
                // reaches the view as null.
                if (response.body() != null && response.body().errno == 0) {
                    mView.updateView(response.body());
                } else {
                    mView.updateView(null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResult<PsgDashboardResponse>> call,
                                  @NonNull Throwable t) {
                // A network failure is reported the same way as an error response.
                if (mView != null) {
                    mView.updateView(null);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Cancels the request only if it is not already cancelled, then detaches the view so late
        // callbacks do nothing.
        if (mResultCall != null && !mResultCall.isCanceled()) {
            mResultCall.cancel();
        }
        mView = null;
    }
}
