/*
 * Listener for the feeds unit. It adds no callbacks of its own.
 */
package com.lorretro.pubmodule.bird.feeds

import com.didi.bird.base.QUListener

interface KFFeedsListener: QUListener {
}
