/*
 * Listener type that the waiting page builder casts to; it declares no members.
 */
package com.lorretro.sfcar.business.waitservice.page

import com.didi.bird.base.QUListener

interface KFSFCWaitServiceListener : QUListener {
}
