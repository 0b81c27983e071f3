/*
 * Defines the HTTP handler contract: both download overloads have default bodies that return a
 * successful empty CAResponse without any network call, so implementers only need to supply
 * request.
 */
package com.didi.casper.core.network.protocol

import com.didi.casper.core.network.CARequest
import com.didi.casper.core.network.CAResponse

interface CACasperHttpHandlerProtocol {
    @Deprecated("这个方法已经废弃，不需要业务实现", ReplaceWith("Result.success(CAResponse())", "com.didi.casper.core.network.CAResponse"))
    suspend fun download(url: String): Result<CAResponse> {
        return Result.success(CAResponse())
    }

    @Deprecated("这个方法已经废弃，不需要业务实现", ReplaceWith("Result.success(CAResponse())", "com.didi.casper.core.network.CAResponse"))
    suspend fun download(req: CARequest): Result<CAResponse> {
        return Result.success(CAResponse())
    }

    /**
     * This is the only member without a default body, so every implementer must provide it.
     */
    suspend fun request(req: CARequest): Result<CAResponse>
}
