/*
 * Share-unit dependency type with no members of its own, so the builder's cast to it only checks
 * the type.
 */
package com.lorretro.sfcar.business.common.share

import com.didi.bird.base.QUDependency

interface KFSFCShareDependency : QUDependency {
}
