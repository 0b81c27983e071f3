package com.didi.payment.sign.sdk.open;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.payment.sign.sdk.open.callback.Callback;
import com.didi.payment.sign.sdk.open.callback.SignCallback;
import com.didi.payment.sign.sdk.open.param.CancelSignParam;
import com.didi.payment.sign.sdk.open.param.QuerySignStatusParam;
import com.didi.payment.sign.sdk.open.param.SignParam;

/**
 * Sign (withhold agreement) entry points: start a sign on a channel, query its status, cancel it.
 */
public interface ISignApi {

    /**
     * keepPage: the calling page stays open once signing finishes (the caller closes it
     * otherwise); the channel itself never closes it.
     */
    void sign(@NonNull Activity activity, @NonNull SignParam signParam, SignCallback callback, boolean keepPage);

    void querySignStatus(@NonNull Context context, @NonNull QuerySignStatusParam param, Callback callback);

    void cancelSign(@NonNull Context context, @NonNull CancelSignParam param, Callback callback);
}
