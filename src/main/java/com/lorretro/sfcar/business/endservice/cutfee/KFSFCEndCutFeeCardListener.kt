/*
 * Callback type for the card's parent; declares nothing beyond QUListener.
 */
package com.lorretro.sfcar.business.endservice.cutfee

import com.didi.bird.base.QUListener

interface KFSFCEndCutFeeCardListener : QUListener
