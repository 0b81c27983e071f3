/*
 * Download links are joined through setNext, which returns an IBundleDownloadChain so calls can be
 * strung together.
 */
package com.didi.drn.download.pkg.base

import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest

/**
 * 下载chain接口
 */
interface IBundleDownloadChain {

    /**
     * 处理下载请求
     */
    suspend fun handle(request: ChainRequest):BundleDownloadResult

    /**
     * 设置下个chain
     */
    fun setNext(next: IBundleDownloadChain):IBundleDownloadChain

    /**
     * Null when this link has no successor.
     */
    fun getNextChain():IBundleDownloadChain?
}
