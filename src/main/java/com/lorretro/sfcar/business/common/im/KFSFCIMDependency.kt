/*
 * Declares what IM units need from their parent: an optional page id.
 */
package com.lorretro.sfcar.business.common.im

import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

interface KFSFCIMDependency : QUDependency {
    fun getPageId(): KFSFCPageId?

}
