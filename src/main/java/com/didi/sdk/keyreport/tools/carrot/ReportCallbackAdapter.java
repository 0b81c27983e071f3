package com.didi.sdk.keyreport.tools.carrot;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns Retrofit results into the RpcService callback. A null callback makes both paths no-ops.
 */
class ReportCallbackAdapter implements Callback<Object> {
    public final RpcService.Callback callback;

    public ReportCallbackAdapter(RpcService.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call<Object> call, Throwable th) {
        if (this.callback != null) {
            // Any failure is wrapped, so the callback always sees an IOException, with the
            // original as its cause.
            this.callback.onFailure(new IOException(th));
        }
    }

    @Override
    public final void onResponse(Call<Object> call, Response<Object> response) {
        // Every HTTP response lands here, whatever its status code. A successful status is reported
        // as a success with the parsed body, any other status as a failure.
        if (this.callback != null) {
            if (!response.isSuccessful()) {
                this.callback.onFailure(new IOException("HTTP " + response.code() + " " + response.message()));
                return;
            }
            this.callback.onSuccess(response.body());
        }
    }
}
