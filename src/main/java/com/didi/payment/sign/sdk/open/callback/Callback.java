/*
 * Reports one result as an integer code, a non-null message and an optional JSON payload.
 */
package com.didi.payment.sign.sdk.open.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Callback {
    void onResult(int code, @NonNull String message, @Nullable String json);
}
