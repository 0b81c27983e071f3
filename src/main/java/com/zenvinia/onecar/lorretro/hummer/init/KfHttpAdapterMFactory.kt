/*
 * Builds KfHttpAdapter's RpcServiceFactory from the adapter's context when first invoked, so that
 * context must already be set.
 */
package com.zenvinia.onecar.lorretro.hummer.init

import com.didichuxing.foundation.rpc.RpcServiceFactory

internal class KfHttpAdapterMFactory(private val radapter: KfHttpAdapter): () -> RpcServiceFactory {
    override fun invoke(): RpcServiceFactory {
        return RpcServiceFactory(radapter.context)
    }

}
