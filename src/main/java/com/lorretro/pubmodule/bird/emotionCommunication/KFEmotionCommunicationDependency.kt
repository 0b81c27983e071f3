/*
 * Dependency contract for this unit, adding nothing to its base.
 */
package com.lorretro.pubmodule.bird.emotionCommunication

import com.didi.bird.base.QUDependency

interface KFEmotionCommunicationDependency : QUDependency {
}
