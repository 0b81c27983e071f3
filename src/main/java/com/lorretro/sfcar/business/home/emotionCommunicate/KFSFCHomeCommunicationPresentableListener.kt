/*
 * Presentable listener for the communication presenter; it declares no members.
 */
package com.lorretro.sfcar.business.home.emotionCommunicate

import com.didi.bird.base.QUPresentableListener

interface KFSFCHomeCommunicationPresentableListener : QUPresentableListener {

}
