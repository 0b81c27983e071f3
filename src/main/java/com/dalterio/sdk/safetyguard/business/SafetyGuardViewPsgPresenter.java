/*
 * Passenger-side presenter that opens the passenger main dialog as its dashboard, fetches shield
 * status and pushes it to the view, and sends signed passenger reports. requestServer goes through
 * the wrapper's main Retrofit client, which exists only after RetrofitWrapperNode.setEnv has run.
 * The report methods use the wrapper's separate safety client, which builds itself on first use.
 * mView and mDialog come from the base presenter, and the dismiss listener clears mDialog when the
 * dialog closes.
 */
package com.dalterio.sdk.safetyguard.business;

import android.content.Context;

import com.didi.sdk.util.MD5;
import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.net.ApiResult;
import com.dalterio.sdk.safetyguard.net.AppService;
import com.dalterio.sdk.safetyguard.net.RetrofitWrapperNode;
import com.dalterio.sdk.safetyguard.net.passenger.respone.PsgSafetyGuardResponse;
import com.dalterio.sdk.safetyguard.ui.passenger.PsgMainDialog;
import com.dalterio.sdk.safetyguard.util.SgUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SafetyGuardViewPsgPresenter extends BaseSafetyGuardViewPresenter {

    private static final String TAG = "SafetyGuardViewPsgPresenter";

    private boolean expand = true;

    public SafetyGuardViewPsgPresenter(SafetyGuardViewInterface.View v, Context context) {
        super(v, context);
    }

    /**
     * Returns a new listener on each call; its only effect is to drop this presenter's reference
     * to the current dialog once that dialog is dismissed.
     */
    @Override
    protected SafetyGuardViewParameters.OnDismissListener getDismissListener() {
        return new SafetyGuardViewParameters.OnDismissListener(){
            @Override
            public void onDismiss() {
                mDialog = null;
            }
        };
    }

    @Override
    public boolean openDashboard() {
        // Returns false without creating a dialog when no view is attached to this presenter.
        if(mView == null) {
            return false;
        }
        // A new PsgMainDialog is built on every open, and the result of showPickerDialog becomes
        // the return value.
        return showPickerDialog(new PsgMainDialog());
    }

    @Override
    public void requestServer(ISceneParameters parameters){

        // The sign must be computed from the same timestamp that is sent
        long timestamp = System.currentTimeMillis();
        // The query values come from parameters in the order getSafetyGuardStatus declares them,
        // with the order status sent as its numeric value. The sign is the lowercased result of
        // MD5.a over the decimal timestamp followed by a fixed suffix, so a timestamp of 1234 is
        // passed in as "1234" plus that suffix.
        RetrofitWrapperNode.getInstance().create(AppService.class).getSafetyGuardStatus(timestamp,MD5.a(timestamp+"SIGN_SALT").toLowerCase(),
                parameters.getOrderStatus().value(), parameters.getOrderId(),parameters.getLanguage(),
                parameters.getCityId(),parameters.getAppId(),parameters.getProductId()).enqueue(new Callback<ApiResult<PsgSafetyGuardResponse>>() {
            @Override
            public void onResponse(Call<ApiResult<PsgSafetyGuardResponse>> call, Response<ApiResult<PsgSafetyGuardResponse>> response) {

                // The view refreshes only when a parsed body with non-null data arrives; Retrofit
                // gives a null body for non-2xx replies, so those leave the view unchanged.
                if(response.body() != null && response.body().data != null){
                    mView.refreshFromServer(response.body().data);
                }
            }

            // Network failures are ignored, so the view keeps whatever state it showed before.
            @Override
            public void onFailure(Call<ApiResult<PsgSafetyGuardResponse>> call, Throwable t) {

            }
        });
    }

    /**
     * Signs the six report fields with getDrunkSignValue and posts them as a form to the safety
     * host. The response and any failure are ignored, so the caller gets no result.
     */
    public void sendDrunkReportRequest(String token, String oid, String report_result, int order_status, String caller, String report_key) {

        String sign = getDrunkSignValue(token, oid, report_result, order_status, caller, report_key);

        // createSafeApi builds its client lazily from the decoded safety host, so this call does
        // not depend on setEnv.
        RetrofitWrapperNode.getInstance().createSafeApi(AppService.class).reportPassengerDrunk(token, oid, sign,report_result, order_status,caller,report_key).enqueue(new Callback<ApiResult<String>>() {
            @Override
            public void onResponse(Call<ApiResult<String>> call, Response<ApiResult<String>> response) {

            }

            @Override
            public void onFailure(Call<ApiResult<String>> call, Throwable t) {

            }
        });

    }

    /**
     * Computes the same sign as sendDrunkReportRequest over the same six fields and posts through
     * the same reportPassengerDrunk endpoint, also ignoring the outcome.
     */
    public void sendGuardPsgReport(String token, String oid, String reportResult, int orderStatus, String caller, String reportKey) {
        String sign = getDrunkSignValue(token, oid, reportResult, orderStatus, caller, reportKey);

        RetrofitWrapperNode.getInstance().createSafeApi(AppService.class).reportPassengerDrunk(token, oid, sign,reportResult, orderStatus,caller,reportKey).enqueue(new Callback<ApiResult<String>>() {
            @Override
            public void onResponse(Call<ApiResult<String>> call, Response<ApiResult<String>> response) {

            }

            @Override
            public void onFailure(Call<ApiResult<String>> call, Throwable t) {

            }
        });

    }

    /**
     * 根据上报参数计算sign值
     */
    public String getDrunkSignValue(String token, String oid, String reportResult, int orderStatus, String caller, String reportKey) {
        // The map holds every form field except sign itself, keyed by its wire name, so a field
        // renamed or added in the request must change here too. The order status becomes its
        // decimal string, so 3 becomes "3".
        Map<String, String> map = new HashMap<>();

        map.put("token",token );
        map.put("oid",oid );
        map.put("report_result",reportResult );
        map.put("order_status", String.valueOf(orderStatus));
        map.put("caller",caller );
        map.put("report_key",reportKey );

        return SgUtil.getSign(map);
    }

}
