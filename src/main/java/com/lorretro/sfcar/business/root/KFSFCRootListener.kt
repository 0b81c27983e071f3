/*
 * Listener type that the root builder casts its incoming listener to; it declares no members.
 */
package com.lorretro.sfcar.business.root

import com.didi.bird.base.QUListener

interface KFSFCRootListener :
    QUListener {
}
