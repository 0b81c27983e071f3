/*
 * Where an order recovery was started from, carried in KFRecoveryExtData.fromSource.
 */
package com.zenvinia.sdk.recover.common

enum class RecoveryFromSource {
    RECOVERY,
    HISTORY,
    PROGRESS_ORDER,
    SEND_ORDER_INTERCEPTOR,
}
