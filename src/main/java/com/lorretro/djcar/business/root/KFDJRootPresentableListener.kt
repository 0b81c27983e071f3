/*
 * Root presentable listener; it adds nothing to QUPresentableListener.
 */
package com.lorretro.djcar.business.root

import com.didi.bird.base.QUPresentableListener

interface KFDJRootPresentableListener : QUPresentableListener {


}
