/*
 * Callback type that the builder expects from the parent; it declares no callbacks of its own.
 */
package com.lorretro.sfcar.business.inservice.instatusinfo

import com.didi.bird.base.QUListener

interface KFSFInStatusInfoListener : QUListener {
}
