/*
 * No-op NetRequestCallback whose methods are final, so subclasses cannot override either one.
 */
package com.didi.sdk.foundation.net;

import androidx.annotation.Nullable;

public class NetRequestCallbackAdapter<T> implements NetRequestCallback<T> {

    @Override
    public final void onSuccess(@Nullable String tag, T data) {
    }

    @Override
    public final void onError(@Nullable String tag, BaseNetResponse error) {
   }
}
