/*
 * Passes the parent's dependency to the feature under the feature's own dependency type.
 */
package com.lorretro.sfcar.business.home.emotionCommunicate

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCHomeCommunicationComponent(
    dep: QUDependency
) : QUComponent(dep),
    KFSFCHomeCommunicationDependency
