package com.didi.payment.sign.sdk.open;

import com.didi.payment.sign.sdk.impl.SignApiImpl;

/**
 * Hands out the sign API: a fresh one, or the shared one.
 */
public class DidiSignFactory {

    private static volatile ISignApi signApi;

    public static ISignApi createSignApi() {
        return new SignApiImpl();
    }

    public static ISignApi getSignApi() {
        if (signApi == null) {
            synchronized (DidiSignFactory.class) {
                if (signApi == null) {
                    signApi = createSignApi();
                }
            }
        }
        return signApi;
    }
}
