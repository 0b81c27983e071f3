/*
 * Presenter-to-interactor callback type; it declares no members.
 */
package com.lorretro.sfcar.common.mapbubble

import com.didi.bird.base.QUPresentableListener

interface KFSFCMapBubblePresentableListener : QUPresentableListener {
}
