/*
 * Requires a parent to give the IM module a page id, which may be null.
 */
package com.lorretro.djcar.business.common.im

import com.didi.bird.base.QUDependency
import com.lorretro.djcar.business.common.const_.KFDJPageId

interface KFDJIMDependency : QUDependency {

    fun getPageId(): KFDJPageId?
}
