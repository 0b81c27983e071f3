/*
 * Adds KFDJOperationAreaDependency to the base dependency, so the component can also serve the
 * operation-area child.
 */
package com.lorretro.djcar.business.common.drivercard.drivercard

import com.didi.bird.base.QUDependency
import com.lorretro.djcar.business.common.drivercard.operationarea.KFDJOperationAreaDependency

interface KFDJDriverCardsDependency : QUDependency, KFDJOperationAreaDependency
