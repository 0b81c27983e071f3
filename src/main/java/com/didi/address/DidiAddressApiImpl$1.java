/*
 * A Runnable that calls DidiAddressApiImpl.initialView0 on whatever thread runs it. If that call
 * throws, it posts one more attempt through UiThreadHandler, doing the same work as the lambda in
 * DidiAddressApiImpl.initialView.
 */
package com.didi.address;

import android.content.Context;

import com.didi.sdk.util.UiThreadHandler;

class DidiAddressApiImpl$1 implements Runnable {
    public final Context context;
    public final DidiAddressApiImpl api;

    public DidiAddressApiImpl$1(DidiAddressApiImpl api, Context context) {
        this.api = api;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            this.api.initialView0(this.context);
        } catch (Exception e) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // This retry is not wrapped in a try, so a second failure propagates on the
                    // thread that runs the posted Runnable.
                    DidiAddressApiImpl$1.this.api.initialView0(DidiAddressApiImpl$1.this.context);
                }
            });
        }
    }
}
