/*
 * Marker listener type; the builder hands a listener to the interactor only if it implements this.
 */
package com.lorretro.sfcar.business.cancel.realcall

import com.didi.bird.base.QUListener

interface KFSFCCancelRealCallListener : QUListener
