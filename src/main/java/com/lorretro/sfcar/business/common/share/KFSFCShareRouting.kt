/*
 * Marker interface for share routing that adds nothing beyond QURouting.
 */
package com.lorretro.sfcar.business.common.share

import com.didi.bird.base.QURouting

interface KFSFCShareRouting : QURouting
