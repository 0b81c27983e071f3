/*
 * Marker contract for the prepay router; it adds nothing beyond QURoutable.
 */
package com.lorretro.sfcar.business.waitservice.prepay

import com.didi.bird.base.QURoutable

interface KFSFCPrepayRoutable: QURoutable {

}
