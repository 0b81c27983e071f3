package com.sdk.poibase.carrot;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Helpers shared by the service proxies: parameter clean-up and Retrofit-to-callback adapters. */
public abstract class AbsServiceProxy {

    /** Removes entries whose value is null, which Retrofit's query maps refuse. */
    public static void filterMapParam(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == null) {
                it.remove();
            }
        }
    }

    /** Runs the call and hands its body (or the failure) to the callback. */
    public static <T> void adaptCallback(Call<T> call, final RpcService.Callback<T> callback) {
        if (call == null) {
            return;
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new IOException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                if (callback != null) {
                    callback.onFailure(t instanceof IOException ? (IOException) t : new IOException(t));
                }
            }
        });
    }

    /**
     * Answers a request sent to two services once the outcome is known. Status: 0 pending,
     * 1 usable, 2 failed. The first service wins when usable; the second is used when the first
     * failed. Returns true when the callback was answered.
     */
    public static <T> boolean adaptDoubleCallback(T result, T backupResult, int status, int backupStatus,
                                                  RpcService.Callback<T> callback) {
        if (status == 1) {
            if (callback != null) callback.onSuccess(result);
            return true;
        }
        if (status == 2 && backupStatus == 1) {
            if (callback != null) callback.onSuccess(backupResult);
            return true;
        }
        if (status == 2 && backupStatus == 2) {
            if (callback != null) callback.onFailure(new IOException("both services failed"));
            return true;
        }
        return false;
    }
}
