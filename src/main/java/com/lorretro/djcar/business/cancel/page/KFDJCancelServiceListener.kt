/*
 * Callback interface this page uses to report to its parent; it adds nothing beyond QUListener.
 */
package com.lorretro.djcar.business.cancel.page

import com.didi.bird.base.QUListener

interface KFDJCancelServiceListener: QUListener {
}
