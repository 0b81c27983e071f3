/*
 * Base for one link in a singly linked download chain. It holds the next link and builds each
 * link's result through a receiver lambda.
 */
package com.didi.drn.download.pkg.base

import com.didi.drn.download.pkg.model.BundleDownloadResult

abstract class AbsDownloadChain : IBundleDownloadChain {
    @JvmField
    var nextChain: IBundleDownloadChain? = null

    /**
     * Creates a fresh result, lets the caller's lambda fill its fields as receiver, then returns
     * it.
     */
    fun getChainResult(result: BundleDownloadResult.() -> Unit): BundleDownloadResult {
        val bundleDownloadResult = BundleDownloadResult()
        result.invoke(bundleDownloadResult)
        return bundleDownloadResult
    }

    override fun getNextChain(): IBundleDownloadChain? {
        return nextChain
    }

    /**
     * Returns the chain passed in rather than this, so a.setNext(b).setNext(c) builds a → b → c.
     */
    override fun setNext(chain: IBundleDownloadChain): IBundleDownloadChain {
        nextChain = chain
        return chain
    }
}
