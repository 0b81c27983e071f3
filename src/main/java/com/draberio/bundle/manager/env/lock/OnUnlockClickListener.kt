/*
 * Callback for an unlock action that receives the Int position it was triggered for.
 */
package com.draberio.bundle.manager.env.lock

interface OnUnlockClickListener {
    fun onUnlockClick(position: Int)
}
