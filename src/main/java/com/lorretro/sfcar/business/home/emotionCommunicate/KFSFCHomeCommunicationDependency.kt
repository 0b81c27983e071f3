package com.lorretro.sfcar.business.home.emotionCommunicate

import com.didi.bird.base.QUDependency

/**
 * KFSFCHomeCommunicationBuilder依赖
 */
interface KFSFCHomeCommunicationDependency : QUDependency
