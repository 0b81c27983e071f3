/*
 * Presents a wrapped web resource error through the same interface, reading the description, error
 * code and origin entity from the delegate on every call.
 */
package com.didi.onehybrid.api.wrapper

class WebResourceErrorWrapper(webResourceError: IWebResourceError) : IWebResourceError {
    /**
     * The wrapper stores no values of its own, so all reads come from the delegate.
     */
    val webResourceError = webResourceError
    override fun getDescription(): CharSequence? {
        return webResourceError.description
    }

    override fun getErrorCode(): Int {
        return webResourceError.errorCode
    }

    override fun getOriginEntity(): Any? {
        return webResourceError.originEntity
    }
}
