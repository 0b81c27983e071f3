/*
 * Presentable contract for the root node, typed to KFSFCRootPresentableListener; it declares no
 * members.
 */
package com.lorretro.sfcar.business.root

import com.didi.bird.base.QUPresentable

interface KFSFCRootPresentable : QUPresentable<KFSFCRootPresentableListener> {
}
