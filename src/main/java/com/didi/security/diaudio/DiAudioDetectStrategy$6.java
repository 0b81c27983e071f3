/*
 * RPC callback for a String result; both its success and failure handlers take no action.
 */
package com.didi.security.diaudio;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

class DiAudioDetectStrategy$6 implements RpcService.Callback<String> {
    @Override
    public void onSuccess(String s) {
    }

    @Override
    public void onFailure(IOException e) {
    }
}
