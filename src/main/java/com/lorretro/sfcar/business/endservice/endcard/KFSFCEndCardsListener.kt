/*
 * Marker listener for the parent of the end cards unit. It declares nothing beyond QUListener.
 */
package com.lorretro.sfcar.business.endservice.endcard

import com.didi.bird.base.QUListener

interface KFSFCEndCardsListener : QUListener
