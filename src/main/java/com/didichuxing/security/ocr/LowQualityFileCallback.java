/*
 * Callback passed with low-quality file uploads; it takes no action on the string result or on an
 * IOException.
 */
package com.didichuxing.security.ocr;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

class LowQualityFileCallback implements RpcService.Callback<String> {
    @Override
    public void onSuccess(String s) {

    }

    @Override
    public void onFailure(IOException e) {

    }
}
