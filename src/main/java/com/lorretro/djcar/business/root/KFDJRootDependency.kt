package com.lorretro.djcar.business.root

import com.didi.bird.base.QUDependency

/**
 *主干节点需要的依赖
 * 最外层全局依赖
 */
interface KFDJRootDependency : QUDependency {


}
