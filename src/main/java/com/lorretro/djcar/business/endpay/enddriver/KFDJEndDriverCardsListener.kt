/*
 * Requires the parent to supply the page id, which the interactor passes on.
 */
package com.lorretro.djcar.business.endpay.enddriver

import com.didi.bird.base.QUListener
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId

interface KFDJEndDriverCardsListener : QUListener {
    val pageId: KFPubPageId?
}
