/*
 * Listener the presenter reports to; it declares no methods itself.
 */
package com.lorretro.pubmodule.bird.emotionCommunication

import com.didi.bird.base.QUPresentableListener

interface KFEmotionCommunicationPresentableListener: QUPresentableListener {
}
