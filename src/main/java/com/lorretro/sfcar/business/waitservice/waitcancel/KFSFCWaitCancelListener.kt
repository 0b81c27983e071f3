/*
 * Empty listener type that the builder casts its incoming listener to.
 */
package com.lorretro.sfcar.business.waitservice.waitcancel

import com.didi.bird.base.QUListener

interface KFSFCWaitCancelListener : QUListener {
}
