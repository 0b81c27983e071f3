/*
 * Does nothing on success or on failure, so a string RPC sent with it has its reply and any
 * IOException discarded.
 */
package com.didichuxing.security.carface;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

class CarfaceEmptyCallback implements RpcService.Callback<String> {
    @Override
    public final void onSuccess(String response) {
    }

    @Override
    public final void onFailure(IOException e) {
    }

    public CarfaceEmptyCallback() {
    }
}
