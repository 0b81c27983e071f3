/*
 * Routing interface for the wait-cancel node; it adds nothing to QURouting.
 */
package com.lorretro.sfcar.business.waitservice.waitcancel

import com.didi.bird.base.QURouting

interface KFSFCWaitCancelRouting : QURouting {

}
