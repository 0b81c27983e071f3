/*
 * Callback type the builder casts the incoming listener to; it adds no members.
 */
package com.lorretro.sfcar.business.cancel.canceltripinfo

import com.didi.bird.base.QUListener

interface KFSFCCancelTripInfoListener : QUListener
