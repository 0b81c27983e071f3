package com.didi.payment.paymethod.sign.channel;

import androidx.annotation.NonNull;

import com.didi.payment.paymethod.open.callback.Callback;

import java.util.HashMap;

/**
 * A global sign channel driven by a parameter map ("context": Activity/Fragment/Context,
 * "bindType", "email"): start the sign, show the signed account (where it can be cancelled),
 * poll the sign result.
 */
public interface ISimpleSignChannel {
    void startSign(@NonNull HashMap<String, Object> params, @NonNull Callback callback);

    void showSignDetail(@NonNull HashMap<String, Object> params, @NonNull Callback callback);

    void pollSignResult(@NonNull HashMap<String, Object> params, Callback callback);
}
