package com.didi.payment.paymethod.sign.channel;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;

/** One sign channel (wallet, bank, credit pay ...): starts the sign and reports its result. */
public interface ISignChannel {
    void sign(@NonNull Fragment fragment, @NonNull SignParam signParam, SignCallback callback);

    void onResume();

    void handleResultCode(int resultCode);

    void forwardResult(int resultCode, String resultMsg, Callback callback);

    void queryResult(int resultCode, String resultMsg, Callback callback);

    void release();
}
