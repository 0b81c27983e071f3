package com.lorretro.sfcar.business.home.fromtoposition

import com.didi.bird.base.QURoutable

/**
 * 首页起终点位置模块Routable
 */
interface KFSFCFromToPositionRoutable : QURoutable
