/*
 * Parent callback the interactor asks for the page id it exposes.
 */
package com.lorretro.djcar.business.endpay.endcard

import com.didi.bird.base.QUListener
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId

interface KFDJEndCardsListener : QUListener {

    fun getPageId(): KFPubPageId?

}
