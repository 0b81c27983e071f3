/*
 * Parent contract whose pageId the interactor uses to decide whether an order exists.
 */
package com.lorretro.sfcar.business.common.safety

import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.const_.KFSFCPageId

interface KFSFCSafetyShieldListener : QUListener {
    val pageId: KFSFCPageId?
}
