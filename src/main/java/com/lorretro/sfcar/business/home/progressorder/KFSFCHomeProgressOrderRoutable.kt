package com.lorretro.sfcar.business.home.progressorder

import com.didi.bird.base.QURoutable

/**
 * 首页进行中订单 Routable
 */
interface KFSFCHomeProgressOrderRoutable : QURoutable
