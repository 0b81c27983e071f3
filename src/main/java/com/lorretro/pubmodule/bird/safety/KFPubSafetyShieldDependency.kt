/*
 * Declares the page id, possibly null, that the shield module reads from its parent.
 */
package com.lorretro.pubmodule.bird.safety

import com.didi.bird.base.QUDependency
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId

interface KFPubSafetyShieldDependency : QUDependency {

    fun getPageId(): KFPubPageId?
}
