/*
 * Receives card clicks along with the clicked card's component data, which may be null.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.communicate.view

import com.didi.sdk.foundation.bronzedoor.model.ComponentData

interface KFServiceNGCommunicateListener {
    fun onCardClick(componentData:ComponentData?)
}
