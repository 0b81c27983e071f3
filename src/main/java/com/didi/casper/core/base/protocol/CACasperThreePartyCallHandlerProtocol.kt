/*
 * Suspending scan hook whose default returns null without scanning, so callers must handle a null
 * result.
 */
package com.didi.casper.core.base.protocol

interface CACasperThreePartyCallHandlerProtocol {
    /**
     * 对接扫码能力
     */
    suspend fun openScan(): String? {
        return null
    }
}
