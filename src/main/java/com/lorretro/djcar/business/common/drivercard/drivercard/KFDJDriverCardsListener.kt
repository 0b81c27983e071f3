/*
 * Callback interface to the parent unit. getPageId must be implemented, while refreshOrderStatus
 * does nothing by default.
 */
package com.lorretro.djcar.business.common.drivercard.drivercard

import com.didi.bird.base.QUListener
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId

interface KFDJDriverCardsListener : QUListener {
    fun getPageId(): KFPubPageId?

    fun refreshOrderStatus() {}
}
