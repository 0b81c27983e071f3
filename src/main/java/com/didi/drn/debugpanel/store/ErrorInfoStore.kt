/*
 * Process-wide list of fatal errors; the copy-on-write list lets add, clear and reads run on
 * different threads.
 */
package com.didi.drn.debugpanel.store

import com.didi.drn.debugpanel.model.FatalErrorInfo
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

object ErrorInfoStore {

    private val errorInfos = CopyOnWriteArrayList<FatalErrorInfo>()

    fun addErrorInfo(errorInfo: FatalErrorInfo) {
        errorInfos.add(errorInfo)
    }

    fun clearErrorInfos() {
        errorInfos.clear()
    }

    fun getErrorInfos(): List<FatalErrorInfo> {
        // Read-only live view, so later adds and clears show through it.
        return Collections.unmodifiableList(errorInfos)
    }
}
