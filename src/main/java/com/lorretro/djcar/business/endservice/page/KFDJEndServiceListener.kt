/*
 * Contract the end-service page offers its parent, adding nothing beyond QUListener.
 */
package com.lorretro.djcar.business.endservice.page

import com.didi.bird.base.QUListener

interface KFDJEndServiceListener : QUListener {
}
