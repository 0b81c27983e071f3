/*
 * Routable contract for the card; it adds nothing to QURoutable.
 */
package com.lorretro.sfcar.business.endservice.endstatusinfo

import com.didi.bird.base.QURoutable

interface KFSFCEndStatusInfoRoutable : QURoutable {
}
