/*
 * Interface type the root router accepts for its interactor; it adds no members.
 */
package com.lorretro.sfcar.business.root

import com.didi.bird.base.QUInteractable

interface KFSFCRootInteractable :
    QUInteractable {
}
