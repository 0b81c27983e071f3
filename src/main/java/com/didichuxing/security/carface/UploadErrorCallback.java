/*
 * Callback for the error-picture upload that ignores both the response body and any IO failure.
 */
package com.didichuxing.security.carface;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

class UploadErrorCallback implements RpcService.Callback<String> {
    @Override
    public void onSuccess(String body) {
    }

    @Override
    public void onFailure(IOException e) {
    }

    public UploadErrorCallback() {
    }
}
