/*
 * Holds one lazily created MpgsManager that wraps a payment gateway client. init builds the
 * gateway with a merchant id and the Asia Pacific region and must run before update, which
 * otherwise checks its input but sends nothing. update validates MpgsUpdateParam, maps its card
 * fields into a GatewayMap and asks the gateway to update the given session, relaying the outcome
 * through MpgsUpdateCallback. start3DSecure is static and does not use that state.
 */
package com.didi.payment.creditcard.china.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.payment.creditcard.china.view.activity.CreditCardMpgs3DActivity;
import com.didi.payment.mpgs.Gateway;
import com.didi.payment.mpgs.GatewayCallback;
import com.didi.payment.mpgs.GatewayMap;

public class MpgsManager {
    private static MpgsManager instance = null;
    private Gateway gateway = null;

    private MpgsManager() {
    }

    public static MpgsManager getInstance() {
        if (instance == null) {
            instance = new MpgsManager();
        }

        return instance;
    }

    /**
     * Each call replaces the previous gateway, so the last merchant id wins.
     */
    public final void init(String merchantId) {
        gateway = new Gateway();
        gateway.setMerchantId(merchantId);
        gateway.setRegion(Gateway.Region.ASIA_PACIFIC);
    }

    public final void update(MpgsUpdateParam param, final MpgsUpdateCallback callback) {
        // Adapts gateway results to the caller's callback; a null throwable is reported as an
        // empty message, and a null callback swallows both outcomes.
        final GatewayCallback gatewayCallback = new GatewayCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (callback != null) {
                    String msg = throwable != null ? throwable.getMessage() : "";
                    callback.onError(msg);
                }
            }
        };

        // Any empty field fails at once with an empty message and no network call.
        if (TextUtils.isEmpty(param.merchantId)
                || TextUtils.isEmpty(param.gatewaySession)
                || TextUtils.isEmpty(param.cardNumber)
                || TextUtils.isEmpty(param.expiry)
                || TextUtils.isEmpty(param.securityCode)) {
            if (callback != null) {
                callback.onError("");
            }
            return;
        }

        // Expiry is split from its "MM/YY" text by getExpiryMonth and getExpiryYear.
        GatewayMap request = new GatewayMap()
                .set("sourceOfFunds.provided.card.number", param.cardNumber)
                .set("sourceOfFunds.provided.card.securityCode", param.securityCode)
                .set("sourceOfFunds.provided.card.expiry.month", param.getExpiryMonth())
                .set("sourceOfFunds.provided.card.expiry.year", param.getExpiryYear());

        if (gateway != null) {
            gateway.updateSession(param.gatewaySession, param.merchantId, request, gatewayCallback);
        }
    }

    public static void start3DSecure(Activity activity, String session, String authenticationRedirectHtml) {
        Intent intent = new Intent();
        intent.setClass(activity, CreditCardMpgs3DActivity.class);

        Gateway.start3DSecureActivity(activity, session, authenticationRedirectHtml, intent);
    }

    public static class MpgsUpdateParam {
        public String gatewaySession;
        public String merchantId;
        public String cardNumber;
        public String securityCode;
        public String expiry;

        public final String getExpiryMonth() {
            // Only the five-character "MM/YY" form is split: "03/27" gives "03", while "0327"
            // gives "" even though the empty check in update passed.
            if (!TextUtils.isEmpty(expiry) && expiry.length() == 5) {
                return expiry.substring(0, 2);
            }

            return "";
        }

        public final String getExpiryYear() {
            if (!TextUtils.isEmpty(expiry) && expiry.length() == 5) {
                // Takes the last two characters: "03/27" gives "27".
                return expiry.substring(expiry.length() - 2,expiry.length());
            }

            return "";
        }
    }

    public interface MpgsUpdateCallback {
        void onSuccess();
        void onError(String error);
    }
}
