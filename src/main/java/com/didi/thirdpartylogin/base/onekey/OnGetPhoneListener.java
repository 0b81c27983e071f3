package com.didi.thirdpartylogin.base.onekey;

/** Told how fetching the one-key phone number went. */
public interface OnGetPhoneListener {
    default void onGetPhone(OneKeyPhoneModel model) { onSuccess(model); }

    default void onSuccess(OneKeyPhoneModel model) { }

    default void onFailed(String reason) { onFail(reason); }

    default void onFail(String reason) { }

    default void onComplete() { }
}
