/*
 * Listener contract for the share component, with nothing added beyond QUListener.
 */
package com.lorretro.sfcar.business.common.share

import com.didi.bird.base.QUListener

interface KFSFCShareListener : QUListener {
}
