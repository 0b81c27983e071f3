package com.lorretro.libdynamic.viewmanager

import com.didi.casper.core.CACasperManager
import com.didi.casper.core.business.model.CACasperCardModel
import java.lang.ref.WeakReference

/** A dialog that shows one Casper card; global events reach the card through its manager. */
interface CasperDialogHost {
    val casperManager: CACasperManager?
    val cardModel: CACasperCardModel?
}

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

    /** Hummer card dialogs, held weakly under their card id like the dialogs above. */
    private val hummerDialogs: MutableMap<String, WeakReference<CasperDialogHost>> = mutableMapOf()

    fun register(tag: String, dialogManager: CasperDialogHost) {
        hummerDialogs[tag] = WeakReference(dialogManager)
    }

    fun unregister(tag: String) {
        hummerDialogs.remove(tag)
    }

    fun sendEvent(eventId: String, dataMap: Map<String, Any?>?) {
        if(dialogs.isNotEmpty()) {
            // Managers that have already been collected are skipped.
            dialogs.values.forEach { dialogCallback ->
                dialogCallback.get()?.casperManager?.fireGlobalEvent(dialogCallback.get()?.casperCardModel, eventId, dataMap)
            }
        }
        hummerDialogs.values.forEach { ref ->
            ref.get()?.let { it.casperManager?.fireGlobalEvent(it.cardModel, eventId, dataMap) }
        }
    }
}
