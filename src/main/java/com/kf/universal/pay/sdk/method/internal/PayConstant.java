/*
 * Holds only an empty inner PayChannelItem class, kept from code shrinking by @Keep.
 */
package com.kf.universal.pay.sdk.method.internal;

import androidx.annotation.Keep;

@Keep
public class PayConstant {

    public class PayChannelItem {}
}
