/*
 * Listener type the presenter exposes; it declares nothing beyond its base.
 */
package com.lorretro.pubmodule.bird.call

import com.didi.bird.base.QUPresentableListener

interface KFSFCPhoneOperationPresentableListener : QUPresentableListener
