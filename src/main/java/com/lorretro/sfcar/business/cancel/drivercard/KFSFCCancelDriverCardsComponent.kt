/*
 * Gives child modules the page id by reading it from the parent dependency; it is null when the
 * parent is not a KFSFCCancelDriverCardsDependency.
 */
package com.lorretro.sfcar.business.cancel.drivercard

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

/**
 * 司机取消行程面板-司机信息卡片子模块component
 */
class KFSFCCancelDriverCardsComponent constructor(dep: QUDependency) : QUComponent(dep), KFSFCCancelDriverCardsDependency {
    override fun getPageId(): KFSFCPageId? = (parentDep as? KFSFCCancelDriverCardsDependency)?.pageId
}
