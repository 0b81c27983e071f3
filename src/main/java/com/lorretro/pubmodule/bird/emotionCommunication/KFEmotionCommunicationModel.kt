package com.lorretro.pubmodule.bird.emotionCommunication

/**
 * Stands in for the missing constants of the emotion-communication (service contact) entry: the
 * page a contact starts from and the recommendation kind, passed as "origin_page_id"/"rec_id".
 */
object KFEmotionCommunicationModel {
    object PageId {
        const val HomePage = "home_page"
    }

    object RecId {
        const val CSRecNeed = "cs_rec_need"
    }
}
