/*
 * Listener type for this unit's parent, declaring nothing beyond QUListener.
 */
package com.lorretro.djcar.business.cancel.cancelrecall

import com.didi.bird.base.QUListener

interface KFDJCancelRecallListener : QUListener
