/*
 * Mutable holder for emotion-communication content. Every field is nullable and starts as null.
 */
package com.lorretro.pubmodule.bird.emotionCommunication.model

class KFEmotionCommunicationViewData {
    var jsUrl: String? = null
    var defaultText: String? = null
    var defaultImg: String? = null
    var tag: String? = null
    var dynamicData: Map<String, Any>? = null
}
