/*
 * Forwards key events from a page's root view to the last direct child of that root that
 * implements IKeyDispatch. Each method returns true whenever such a child exists, discarding the
 * child's own return value. It returns false for a null or non-ViewGroup root, or when no child
 * qualifies.
 */
package com.didi.bird.base

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.zenvinia.sdk.app.navigation.container.IKeyDispatch

class QUKeyDispatcherInterceptor {

    companion object {

        fun onKeyDown(rootView: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // filter then lastOrNull picks the last match in child order. For example, with
            // children [A, B: IKeyDispatch, C: IKeyDispatch], C gets the event.
            val currentKeyDispatcher = (rootView as? ViewGroup)?.children?.filter { it is IKeyDispatch }?.lastOrNull()
            if (currentKeyDispatcher is IKeyDispatch) {
                currentKeyDispatcher.onKeyDown(keyCode, event)
                return true
            }
            return false
        }

        fun onKeyLongPress(rootView: View?, keyCode: Int, event: KeyEvent?): Boolean {
            val currentKeyDispatcher = (rootView as? ViewGroup)?.children?.filter { it is IKeyDispatch }?.lastOrNull()
            if (currentKeyDispatcher is IKeyDispatch) {
                currentKeyDispatcher.onKeyLongPress(keyCode, event)
                return true
            }
            return false
        }

        fun onKeyMultiple(rootView: View?, keyCode: Int, count: Int, event: KeyEvent?): Boolean {
            val currentKeyDispatcher = (rootView as? ViewGroup)?.children?.filter { it is IKeyDispatch }?.lastOrNull()
            if (currentKeyDispatcher is IKeyDispatch) {
                currentKeyDispatcher.onKeyMultiple(keyCode, count, event)
                return true
            }
            return false
        }

        fun onKeyUp(rootView: View?, keyCode: Int, event: KeyEvent?): Boolean {
            val currentKeyDispatcher = (rootView as? ViewGroup)?.children?.filter { it is IKeyDispatch }?.lastOrNull()
            if (currentKeyDispatcher is IKeyDispatch) {
                currentKeyDispatcher.onKeyUp(keyCode, event)
                return true
            }
            return false
        }
    }
}
