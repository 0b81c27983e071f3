/*
 * Adapts a nullable ConsoleMessage to IConsoleMessage, returning null or -1 when none is wrapped.
 */
package com.didi.onehybrid.android.wrapper

import android.webkit.ConsoleMessage
import com.didi.onehybrid.api.wrapper.IConsoleMessage

class ConsoleMessageImpl(val origin: ConsoleMessage?):IConsoleMessage {
    override fun getOriginEntity(): Any? {
        return origin
    }

    override fun lineNumber(): Int {
        return origin?.lineNumber() ?: -1
    }

    override fun message(): String? {
        return origin?.message()
    }

    override fun messageLevel(): IConsoleMessage.MessageLevel? {
        val s = origin?.messageLevel()?.name
        // The level is mapped by enum name, so IConsoleMessage.MessageLevel needs a constant for
        // each platform name; an unknown name makes valueOf throw IllegalArgumentException.
        return if (!s.isNullOrEmpty()) IConsoleMessage.MessageLevel.valueOf(s) else null
    }

    override fun sourceId(): String? {
        return origin?.sourceId()
    }
}
