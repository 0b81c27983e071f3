/*
 * Listener contract the share presenter reports to; it adds no methods.
 */
package com.lorretro.pubmodule.bird.share

import com.didi.bird.base.QUPresentableListener

interface KFSFCSharePresentableListener : QUPresentableListener
