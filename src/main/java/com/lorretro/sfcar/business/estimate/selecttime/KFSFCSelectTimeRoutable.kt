package com.lorretro.sfcar.business.estimate.selecttime

import com.didi.bird.base.QURoutable

/**
 * Empty; the router implements it with nothing extra.
 */
interface KFSFCSelectTimeRoutable : QURoutable {
}
