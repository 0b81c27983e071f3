/*
 * Listener type for feeds view events; adds no methods of its own.
 */
package com.lorretro.pubmodule.bird.feeds

import com.didi.bird.base.QUPresentableListener

interface KFFeedsPresentableListener : QUPresentableListener {


}
