/*
 * Static check that a channel id is one of five fixed supported ids.
 */
package com.didi.payment.sign.sdk.open.cons;

public class Channel {
    public static boolean isSupported(int id) {
        return id == 134
                || id == 133
                || id == 183
                || id == 408
                || id == 194;
    }
}
