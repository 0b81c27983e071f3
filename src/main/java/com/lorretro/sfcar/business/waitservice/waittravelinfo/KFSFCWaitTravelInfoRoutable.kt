/*
 * Routing contract for the travel-info unit; it adds nothing beyond the base.
 */
package com.lorretro.sfcar.business.waitservice.waittravelinfo

import com.didi.bird.base.QURoutable

interface KFSFCWaitTravelInfoRoutable : QURoutable {
}
