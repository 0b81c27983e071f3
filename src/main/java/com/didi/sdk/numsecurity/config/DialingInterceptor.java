/*
 * Contract for starting a call to tel, given a caller country code.
 */
package com.didi.sdk.numsecurity.config;

import android.content.Context;

public interface DialingInterceptor {
    void dial(Context context, String callerCountryCode, String tel);
}
