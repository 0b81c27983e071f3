/*
 * Dependency contract for the cancel-service page, adding nothing to QUDependency.
 */
package com.lorretro.djcar.business.cancel.page

import com.didi.bird.base.QUDependency

interface KFDJCancelServiceDependency : QUDependency{
}
