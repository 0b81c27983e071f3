/*
 * Routable type for the card, declaring nothing beyond QURoutable.
 */
package com.lorretro.sfcar.business.endservice.cutfee

import com.didi.bird.base.QURoutable

interface KFSFCEndCutFeeCardRoutable : QURoutable
