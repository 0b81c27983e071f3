/*
 * Falls back to the ordinary detect page when the FPP init reported through GlobalFppInit fails,
 * opening it for the stored card index as if from the guide flow.
 */
package com.didi.safety.onesdk.business;

import android.content.Context;

import com.didi.safety.onesdk.fpp.GlobalFppInit;

class FppFallbackCallback implements GlobalFppInit {
    private final OneSdkBusiness business;
    private final Context context;
    private final int cardIndex;

    public FppFallbackCallback(OneSdkBusiness business, Context context, int cardIndex) {
        this.business = business;
        this.context = context;
        this.cardIndex = cardIndex;
    }

    @Override
    public void onInitFail(int code, String failReason) {
        business.showDetectPage(context, cardIndex, 2, false);
    }
}
