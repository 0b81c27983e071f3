/*
 * Listener through which the wait guide operation area reports to its parent; it declares nothing
 * beyond QUListener.
 */
package com.lorretro.sfcar.business.waitservice.waitguideoperationarea

import com.didi.bird.base.QUListener

interface KFSFCWaitGuideOperationAreaListener : QUListener {


}
