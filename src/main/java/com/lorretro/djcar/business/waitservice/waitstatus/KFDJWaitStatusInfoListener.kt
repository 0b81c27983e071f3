/*
 * Marker listener type for this module's parent, with no callbacks.
 */
package com.lorretro.djcar.business.waitservice.waitstatus

import com.didi.bird.base.QUListener

interface KFDJWaitStatusInfoListener : QUListener {
 }
