/*
 * Component that exposes the injected dependency as KFPubShareDependency.
 */
package com.lorretro.pubmodule.bird.share

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFPubShareComponent(dependency: QUDependency) : QUComponent(dependency),
    KFPubShareDependency
