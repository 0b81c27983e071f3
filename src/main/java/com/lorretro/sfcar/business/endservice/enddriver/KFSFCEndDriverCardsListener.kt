/*
 * The callback type the builder expects from the parent; it adds no methods to the base listener.
 */
package com.lorretro.sfcar.business.endservice.enddriver

import com.didi.bird.base.QUListener

interface KFSFCEndDriverCardsListener : QUListener
