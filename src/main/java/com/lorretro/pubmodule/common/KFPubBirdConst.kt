/*
 * Holds string constants for this module: one scheme URI under the bird path, then card ids and
 * routing ids.
 */
package com.lorretro.pubmodule.common

object KFPubBirdConst {

    const val SFC_BIRD_SCHEME_ALARM = "kfhxztravel://sfc/bird/safety_shield/open_alarm"

    //卡片id

    const val KF_PUB_CARD_ID_SAFETY = "KFSFCSafety"

    /**
     * The map-reset card id and routing value below are distinct strings, so they are not
     * interchangeable.
     */
    const val KF_PUB_CARD_ID_MAP_RESET = "KFPUBCardIdMapReset"

    const val KF_PUB_MAP_RESET = "KFPUBMapResetRouting"

    const val KF_PUB_PANEL_CARD_ID_HOME_FEEDS = "KFPubPanelCardIdHomeFeeds"

    const val KF_PUB_PANEL_CARD_ID_HOME_POSITION = "KFPubPanelCardIdHomePosition"

    //调用id
    const val KF_PUB_ROUTING_ID_EMOTION_COMMUNICATION = "KFPubEmotionCommunicationRouting"

    const val KF_PUB_ROUTING_ID_FEEDS = "KFPubFeedsRouting"

    const val KF_PUB_ROUTING_ID_HOME_FEEDS = "KFPubHomeFeedsRouting"

    const val KF_PUB_ROUTING_ID_HOME_POSITION = "KFPubHomePositionRouting"

    /**
     * This id and the safety-shield id use the KFSFC prefix, not KFPub.
     */
    const val KF_PUB_ROUTING_ID_SHARE = "KFSFCShareRouting"

    const val KF_PUB_ROUTING_ID_PHONE = "KFPUBPhoneOperationRouting"

    const val KF_PUB_ROUTING_ID_SAFETY_SHIELD = "KFSFCSafetyShieldRouting"
}
