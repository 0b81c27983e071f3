/*
 * Presentable listener contract for the share component, adding nothing to QUPresentableListener.
 */
package com.lorretro.sfcar.business.common.share

import com.didi.bird.base.QUPresentableListener

interface KFSFCSharePresentableListener : QUPresentableListener {
}
