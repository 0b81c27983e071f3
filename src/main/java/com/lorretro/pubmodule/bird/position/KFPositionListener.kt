package com.lorretro.pubmodule.bird.position

import com.didi.bird.base.QUListener

/** Stands in for the missing listener of the home position card: taps on its two addresses. */
interface KFPositionListener : QUListener {
    fun clickStartAddress()
    fun clickEndAddress()
}
