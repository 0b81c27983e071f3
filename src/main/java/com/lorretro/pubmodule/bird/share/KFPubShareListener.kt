/*
 * Gives the share interactor the safety config holding order and business ids.
 */
package com.lorretro.pubmodule.bird.share

import com.didi.bird.base.QUListener
import com.lorretro.pubmodule.bird.safety.util.SafetyConfig

interface KFPubShareListener : QUListener {
    fun getSageConfig(): SafetyConfig?
}
