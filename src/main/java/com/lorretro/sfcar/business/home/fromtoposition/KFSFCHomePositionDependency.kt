package com.lorretro.sfcar.business.home.fromtoposition

import com.didi.bird.base.QUDependency

/**
 * 首页起终点位置模块Dependency
 */
interface KFSFCHomePositionDependency : QUDependency
