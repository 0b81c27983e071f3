package com.lorretro.djcar.business.root

import com.didi.bird.base.QUListener

/**
 * 顶层信号传递
 */
interface KFDJRootListener : QUListener {

}
