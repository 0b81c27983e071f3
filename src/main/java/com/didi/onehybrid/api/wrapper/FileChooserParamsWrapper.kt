/*
 * Forwards every IFileChooserParams member to the delegate. Property reads use Kotlin's getter
 * syntax, and createIntent and parseResult are plain calls, so the intent and the parsed URIs come
 * from the delegate unchanged.
 */
package com.didi.onehybrid.api.wrapper

import android.content.Intent
import android.net.Uri

class FileChooserParamsWrapper(delegate: IFileChooserParams) : IFileChooserParams {

    protected val delegate: IFileChooserParams = delegate

    override fun createIntent(): Intent? = delegate.createIntent()

    override fun getAcceptTypes(): Array<String>? = delegate.acceptTypes

    override fun getFilenameHint(): String? = delegate.filenameHint

    override fun getMode(): Int = delegate.mode

    override fun getTitle(): CharSequence? = delegate.title

    override fun parseResult(resultCode: Int, data: Intent?): Array<Uri>? = delegate.parseResult(resultCode, data)

    override fun isCaptureEnabled(): Boolean = delegate.isCaptureEnabled

    override fun getOriginEntity(): Any? = delegate.originEntity
}
