/*
 * Component handed to the router as its dependency, wrapping the given QUDependency.
 */
package com.lorretro.pubmodule.bird.call

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFPubPhoneOperationComponent(dep: QUDependency) : QUComponent(dep), KFPubPhoneOperationDependency
