/*
 * Component that hands the dependency to its base and satisfies the unit's dependency interface,
 * adding no members.
 */
package com.lorretro.pubmodule.bird.emotionCommunication

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFEmotionCommunicationComponent(dep: QUDependency) :
    QUComponent(dep),
    KFEmotionCommunicationDependency {
}
