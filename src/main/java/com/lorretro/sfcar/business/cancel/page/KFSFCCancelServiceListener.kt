/*
 * Listener type for the cancel-service page that adds nothing to QUListener.
 */
package com.lorretro.sfcar.business.cancel.page

import com.didi.bird.base.QUListener

interface KFSFCCancelServiceListener : QUListener
