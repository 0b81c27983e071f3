/*
 * Forwards each IConsoleMessage query to the delegate unchanged, including getOriginEntity, so the
 * wrapper exposes the same underlying platform object as the delegate.
 */
package com.didi.onehybrid.api.wrapper

class ConsoleMessageWrapper(delegate: IConsoleMessage) : IConsoleMessage {

    protected val delegate: IConsoleMessage = delegate

    override fun lineNumber(): Int = delegate.lineNumber()

    override fun message(): String? = delegate.message()

    override fun messageLevel(): IConsoleMessage.MessageLevel? = delegate.messageLevel()

    override fun sourceId(): String? = delegate.sourceId()

    override fun getOriginEntity(): Any? = delegate.originEntity
}
