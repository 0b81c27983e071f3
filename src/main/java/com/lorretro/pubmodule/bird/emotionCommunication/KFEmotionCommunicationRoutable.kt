/*
 * Routable type the interactor is parameterized with; it adds no methods.
 */
package com.lorretro.pubmodule.bird.emotionCommunication

import com.didi.bird.base.QURoutable

interface KFEmotionCommunicationRoutable : QURoutable {
}
