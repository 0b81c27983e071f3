/*
 * Declares the feeds interactor's upward listener, adding nothing beyond QUListener.
 */
package com.lorretro.sfcar.business.home.feeds

import com.didi.bird.base.QUListener

interface KFSFCHomeFeedsListener : QUListener {

}
