/*
 * Callback that hands its implementer a non-null router Result.
 */
package com.didi.sdk.app.scheme;

import androidx.annotation.NonNull;

import com.didi.drouter.router.Result;

public interface ISchemeDispatcherResult {
    void onResult(@NonNull Result result);
}
