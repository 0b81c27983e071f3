package com.lorretro.libdynamic.viewmanager

import java.lang.ref.WeakReference

object GlobalDialogFragmentManager {

    /**
     * Weak references keep this registry from holding managers alive. Entries stay until
     * removeDialog, and reusing a tag replaces the earlier manager.
     */
    private val dialogs: MutableMap<String, WeakReference<KfDynamicDialogManager>> = mutableMapOf()
    /**
     * 以 tag 作为唯一标识
     * @param tag 弹窗标识
     * @param dialogManager 弹窗管理器
     */
    fun addDialog(tag: String, dialogManager: KfDynamicDialogManager) {
        dialogs[tag] = WeakReference(dialogManager)
    }
    fun removeDialog(tag: String) {
        dialogs.remove(tag)
    }

    fun sendEvent(eventId: String, dataMap: Map<String, Any?>?) {
        if(dialogs.isNotEmpty()) {
            // Managers that have already been collected are skipped.
            dialogs.values.forEach { dialogCallback ->
                dialogCallback.get()?.casperManager?.fireGlobalEvent(dialogCallback.get()?.casperCardModel, eventId, dataMap)
            }
        }
    }
}
