/*
 * Empty listener contract for this module, adding nothing to the base listener.
 */
package com.lorretro.sfcar.business.home.progressorder

import com.didi.bird.base.QUListener

interface KFSFCHomeProgressOrderListener : QUListener {}
