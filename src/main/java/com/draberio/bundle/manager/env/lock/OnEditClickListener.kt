/*
 * Callback for an edit action that receives the Int position it was triggered for.
 */
package com.draberio.bundle.manager.env.lock

interface OnEditClickListener {
    fun onEditClick(position: Int)
}
