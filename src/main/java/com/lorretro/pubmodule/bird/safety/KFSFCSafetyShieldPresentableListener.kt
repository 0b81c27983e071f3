package com.lorretro.pubmodule.bird.safety

import com.didi.bird.base.QUPresentableListener

/**
 * Defines the upstream interface that Interactor exposes to Listener.
 */
interface KFSFCSafetyShieldPresentableListener : QUPresentableListener {

}
