package com.didi.payment.paymethod.open;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.CancelSignParam;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;

/**
 * Pay-method sign entry points: sign from a page or a fragment, cancel a sign, query its status.
 */
public interface ISignApi {

    void sign(@NonNull Activity activity, @NonNull SignParam signParam, SignCallback cb);

    void sign(@NonNull Fragment fragment, @NonNull SignParam signParam, SignCallback cb);

    void cancelSign(@NonNull Context context, @NonNull CancelSignParam cancelSignParam, Callback cb);

    void querySignStatus(@NonNull Context context, @NonNull QuerySignStatusParam querySignStatusParam, Callback cb);
}
