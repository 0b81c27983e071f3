/*
 * Listener contract for the card's parent; it adds nothing to QUListener.
 */
package com.lorretro.djcar.business.home.progressOrder

import com.didi.bird.base.QUListener

interface KFDJHomeProgressOrderListener : QUListener {
}
