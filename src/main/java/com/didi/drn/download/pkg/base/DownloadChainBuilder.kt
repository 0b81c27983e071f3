/*
 * Links chain steps in the order they are added and hands back the first one as the entry point.
 */
package com.didi.drn.download.pkg.base

class DownloadChainBuilder {
    private var head: IBundleDownloadChain? = null

    fun addChain(chain: IBundleDownloadChain): DownloadChainBuilder {
        if (head == null) {
            head = chain
        } else {
            var current = head
            // Walks to the current tail on every add, so adding n links costs O(n²) steps in
            // total.
            while (current?.getNextChain() != null) {
                current = current.getNextChain()
            }
            current?.setNext(chain)
        }
        return this
    }

    fun build(): IBundleDownloadChain {
        // Throws when addChain was never called.
        return head ?: throw IllegalStateException("没有下载链.")
    }
}
