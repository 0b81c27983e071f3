/*
 * Opens a page of the payment page SDK. It maps an int page type onto the SDK's PageType enum,
 * fills the SDK's page params with the token and a string map of extra info, and passes the SDK's
 * completion result back through a plain callback as an int code.
 */
package com.didi.payment.sign;

import android.content.Context;

import com.fennevex.pay.pay.FinPayPageSDK;
import com.fennevex.pay.pay.model.pay.FinPaySDKCode;
import com.fennevex.pay.pay.model.pay.FinPaySDKPageParams;
import com.fennevex.pay.pay.model.pay.PageType;

import java.util.HashMap;
import java.util.Map;

public class FinPayApi {

    /**
     * Receives the SDK's completion code as an int, along with its message and result map.
     */
    public interface OpenPageCallback {
        void onResult(int code, String msg, Map data);
    }

    /**
     * Input for openPage. Page type and token are fixed at construction, and the tracking fields
     * can be set afterwards.
     */
    public static class Params {
        private int pageType;
        private String token;
        public int bindCardScene = 0;
        /**
         * These two defaults are always sent unless the caller changes them. Unlike the optional
         * fields, they go into extInfo even if set to null.
         */
        public String utmSource = "pigApp";
        public String utmMedium = "pigPay";
        public String utmCampaign;
        public String utmContent;
        public String channelId;
        /** The page and the entrance it is opened from, for the SDK's tracking. */
        public String pageId;
        public String entrance;

        /**
         * Stores both values as given. openPage reads params directly, so params itself must not
         * be null.
         */
        public Params(int pageType, String token) {
            this.pageType = pageType;
            this.token = token;
        }
    }

    public static void openPage(Context context, final Params params, final OpenPageCallback callback) {
        // Linear search over the enum. For example, a pageType that matches no item's getType()
        // leaves the page type as UNKNOW instead of failing.
        PageType pageType = PageType.UNKNOW;
        for (PageType item : PageType.values()) {
            if (params.pageType == item.getType()) {
                pageType = item;
                break;
            }
        }
        FinPaySDKPageParams finPaySDKPageParams = new FinPaySDKPageParams() {
        };
        finPaySDKPageParams.pageType = pageType;
        finPaySDKPageParams.token = params.token;
        // Extra info is a string map. bindCardScene is turned into text, so the default 0 becomes
        // "0".
        HashMap extInfo = new HashMap<>();
        extInfo.put("bindCardScene", "" + params.bindCardScene);
        extInfo.put("utmSource", params.utmSource);
        extInfo.put("utmMedium", params.utmMedium);
        // Each optional field is added only when it is non-null, so unset keys are absent from the
        // map instead of being present with a null value.
        if (params.utmCampaign != null) {
            extInfo.put("utmCampaign", params.utmCampaign);
        }
        if (params.utmContent != null) {
            extInfo.put("utmContent", params.utmContent);
        }
        if (params.channelId != null) {
            extInfo.put("channelId", params.channelId);
        }
        if (params.pageId != null) {
            extInfo.put("pageId", params.pageId);
        }
        if (params.entrance != null) {
            extInfo.put("entrance", params.entrance);
        }
        finPaySDKPageParams.extInfo = extInfo;
        // The SDK's code enum is turned into its int value. A null callback is allowed, and the
        // result is then dropped.
        FinPayPageSDK.openPageWithParams(context, finPaySDKPageParams, new FinPayPageSDK.CompletionCallBack() {
            @Override
            public final void onComplete(FinPaySDKCode finPaySDKCode, String msg, Map map) {
                if (callback != null) {
                    callback.onResult(finPaySDKCode.getCode(), msg, map);
                }
            }
        });
    }
}
