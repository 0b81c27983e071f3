/*
 * Presentable contract for the share component, bound to its presentable listener.
 */
package com.lorretro.sfcar.business.common.share

import com.didi.bird.base.QUPresentable

interface KFSFCSharePresentable : QUPresentable<KFSFCSharePresentableListener> {
}
