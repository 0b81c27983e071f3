package com.didi.payment.paymethod.open.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Callback {

    /**
     * msg is declared non-null and data nullable, so handlers must check data before use.
     */
    void onResult(int code, @NonNull String msg,@Nullable String data);
}
