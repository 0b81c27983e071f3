/*
 * Parent callback contract whose only method supplies a page id that may be null.
 */
package com.lorretro.djcar.business.common.drivercard.moreoperation

import com.didi.bird.base.QUListener
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId

interface KFDJMoreOperationListener : QUListener {

  fun getPageId(): KFPubPageId?

}
