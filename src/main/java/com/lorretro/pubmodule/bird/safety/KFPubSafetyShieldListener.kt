/*
 * Contract the parent implements so the shield can read the current safety config and page id,
 * both of them nullable.
 */
package com.lorretro.pubmodule.bird.safety

import com.didi.bird.base.QUListener
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId
import com.lorretro.pubmodule.bird.safety.util.SafetyConfig

interface KFPubSafetyShieldListener : QUListener {

    fun getSageConfig(): SafetyConfig?

    fun getPageId(): KFPubPageId?
}
