/*
 * Handles JavaScript calls from a hybrid coupon and payment page by closing the hosting activity
 * with result code -1 and an Intent describing what the page chose. Coupon selection and
 * cancellation share the stored coupon fields and finishWithResult, while deduction and refresh
 * build their own Intents. No method invokes the JavaScript callback, so the page gets no reply.
 */
package com.kf.universal.base.hybrid;

import android.content.Intent;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.kf.universal.base.log.LogUtil;

import org.json.JSONObject;

public class PayHybridModule extends BaseHybridModule {
    public static final String HYBRID_MODULE_NAME = "PayHybridModule";
    private final String TAG;
    private String mTicketId;
    private String foldCouponId;
    /**
     * Starts at 0 and keeps its last value through cancelSelectedCoupon, which clears only the two
     * ids.
     */
    private int selectBestCombination;

    public PayHybridModule(HybridableContainer hybridableContainer) {
        super(hybridableContainer);
        TAG = "PayHybridModule";
        this.selectBestCombination = 0;
    }

    @JsInterface({"selectedCoupon"})
    public void selectedCoupon(JSONObject jSONObject, CallbackFunction unused) {
        // optString and optInt return an empty string or 0 for absent keys, so a partial payload
        // still finishes the activity.
        this.mTicketId = jSONObject.optString("coupon_id");
        this.foldCouponId = jSONObject.optString("fold_coupon_id");
        this.selectBestCombination = jSONObject.optInt("select_best_combination");
        finishWithResult();
    }

    @JsInterface({"cancelSelectedCoupon"})
    public void cancelSelectedCoupon(JSONObject jSONObject, CallbackFunction unused) {
        this.mTicketId = "";
        this.foldCouponId = "";
        finishWithResult();
    }

    @JsInterface({"selectDeduction"})
    public void selectDeduction(JSONObject jSONObject, CallbackFunction unused) {
        Intent intent = new Intent();
        // The whole JSON payload is handed back as a single string for the receiving activity to
        // parse.
        intent.putExtra("param_change_dachejin", jSONObject.toString());
        this.mHybridContainer.getActivity().setResult(-1, intent);
        this.mHybridContainer.getActivity().finish();
    }

    @JsInterface({"refreshPayInfo"})
    public void refreshPayInfo(JSONObject jSONObject, CallbackFunction unused) {
        LogUtil.fi(this.TAG, "refreshPayInfo");
        Intent intent = new Intent();
        // Carries only a true flag, with no data from the payload.
        intent.putExtra("param_refresh_payinfo", true);
        this.mHybridContainer.getActivity().setResult(-1, intent);
        this.mHybridContainer.getActivity().finish();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("para_coupons_select", this.mTicketId);
        intent.putExtra("para_fold_coupons_select", this.foldCouponId);
        intent.putExtra("para_select_best_combination", this.selectBestCombination);
        this.mHybridContainer.getActivity().setResult(-1, intent);
        this.mHybridContainer.getActivity().finish();
    }
}
