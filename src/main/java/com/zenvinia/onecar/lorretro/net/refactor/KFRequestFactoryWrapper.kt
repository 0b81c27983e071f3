/*
 * Creates an RpcServiceFactory from the app context at construction and exposes it as a field and
 * a getter.
 */
package com.zenvinia.onecar.lorretro.net.refactor

import com.didi.sdk.app.NimbleApplication
import com.didichuxing.foundation.rpc.RpcServiceFactory

class KFRequestFactoryWrapper {
    @JvmField
    val factory: RpcServiceFactory = RpcServiceFactory(NimbleApplication.getAppContext())

    fun getFactory(): RpcServiceFactory {
        return factory
    }
}
