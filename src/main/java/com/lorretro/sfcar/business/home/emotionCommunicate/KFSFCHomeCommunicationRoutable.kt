/*
 * Routable contract for the home communication module; it declares no members.
 */
package com.lorretro.sfcar.business.home.emotionCommunicate

import com.didi.bird.base.QURoutable

interface KFSFCHomeCommunicationRoutable :QURoutable{

}
