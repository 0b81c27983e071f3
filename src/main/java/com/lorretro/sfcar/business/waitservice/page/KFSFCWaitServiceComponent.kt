/*
 * Component for the waiting page. It wraps a QUDependency and, through an inherited contract,
 * reports KFSFCPageId.WaitRsp as its page id.
 */
package com.lorretro.sfcar.business.waitservice.page

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

class KFSFCWaitServiceComponent(dep: QUDependency) :
    QUComponent(dep), KFSFCWaitServiceDependency {
    override fun getPageId(): KFSFCPageId = KFSFCPageId.WaitRsp
}
