/*
 * Forwards HTTP authentication handling to the delegate: proceed passes the credentials through,
 * cancel aborts, and the stored-credential check comes from the delegate.
 */
package com.didi.onehybrid.api.wrapper

class HttpAuthHandlerWrapper(delegate: IHttpAuthHandler) : IHttpAuthHandler {

    protected val delegate: IHttpAuthHandler = delegate

    override fun proceed(username: String?, password: String?) = delegate.proceed(username, password)

    override fun cancel() = delegate.cancel()

    override fun getOriginEntity(): Any? = delegate.originEntity

    override fun useHttpAuthUsernamePassword(): Boolean = delegate.useHttpAuthUsernamePassword()
}
