/*
 * Presentable listener for the root node, implemented by KFSFCRootInteractor; it declares no
 * members.
 */
package com.lorretro.sfcar.business.root

import com.didi.bird.base.QUPresentableListener

interface KFSFCRootPresentableListener :
    QUPresentableListener {
}
