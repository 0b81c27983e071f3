/*
 * Wraps the parent QUDependency and adds the home page id, KFDJPageId.Home, as the home
 * dependency.
 */
package com.lorretro.djcar.business.home.page

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.djcar.business.common.const_.KFDJPageId

internal class KFDJHomeComponent(dep: QUDependency) :
    QUComponent(dep), KFDJHomeDependency {

    override fun getPageId(): KFDJPageId = KFDJPageId.Home
}
