package com.lorretro.djcar.business.common.drivercard.operationarea

import com.didi.bird.base.QUListener
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId

/** Listener of the operation-area node; the parent card gives the page it sits on. */
interface KFDJOperationAreaListener : QUListener {
    val pageId: KFPubPageId?
}
