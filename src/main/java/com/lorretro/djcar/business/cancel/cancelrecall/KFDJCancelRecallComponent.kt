/*
 * Wraps the builder's dependency as the cancel-recall dependency the router takes.
 */
package com.lorretro.djcar.business.cancel.cancelrecall

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

internal class KFDJCancelRecallComponent(dep: QUDependency) : QUComponent(dep), KFDJCancelRecallDependency
