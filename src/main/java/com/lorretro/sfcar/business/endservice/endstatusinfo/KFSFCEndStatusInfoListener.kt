/*
 * Callback type handed to the interactor; it adds no methods.
 */
package com.lorretro.sfcar.business.endservice.endstatusinfo

import com.didi.bird.base.QUListener

interface KFSFCEndStatusInfoListener : QUListener {
}
