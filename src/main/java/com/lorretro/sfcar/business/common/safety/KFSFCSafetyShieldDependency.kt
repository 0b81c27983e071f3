/*
 * Contract through which a parent supplies the optional page id.
 */
package com.lorretro.sfcar.business.common.safety

import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

interface KFSFCSafetyShieldDependency : QUDependency {

    val pageId: KFSFCPageId?
}
