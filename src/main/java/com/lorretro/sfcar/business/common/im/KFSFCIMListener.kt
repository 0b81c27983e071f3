package com.lorretro.sfcar.business.common.im

import com.didi.bird.base.QUListener

/**
 * Listener of the IM node towards its parent; the node reports nothing upward.
 */
interface KFSFCIMListener : QUListener
