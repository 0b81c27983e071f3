/*
 * Listener interface for the IM presentable, adding no members.
 */
package com.lorretro.djcar.business.common.im

import com.didi.bird.base.QUPresentableListener

interface KFDJIMPresentableListener : QUPresentableListener
