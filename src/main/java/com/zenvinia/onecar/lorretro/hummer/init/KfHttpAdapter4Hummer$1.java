/*
 * Rpc callback whose handlers do nothing, so responses and errors both go unhandled.
 */
package com.zenvinia.onecar.lorretro.hummer.init;

import com.didichuxing.foundation.rpc.Rpc;

import java.io.IOException;

class KfHttpAdapter4Hummer$1 implements Rpc.Callback {

    @Override
    public final void onSuccess(Object response) {
    }

    @Override
    public final void onFailure(Object response, IOException e) {
    }
}
