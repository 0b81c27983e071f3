/*
 * Marker presenter callback type, adding nothing beyond QUPresentableListener.
 */
package com.lorretro.pubmodule.bird.resetMap

import com.didi.bird.base.QUPresentableListener

interface KFPubMapResetPresentableListener : QUPresentableListener
