package com.didi.casper.core.base.protocol

import android.view.View

/**
 * A card that the V2 render path renders: what it is (id, template, engine), its downloaded files
 * and the view it rendered to.
 */
interface CACasperCardProtocol {
    val id: String?

    val template: String?

    val tpl: String?

    val rawData: String?

    /** The rendered view; null until rendered (or when rendering failed). */
    val view: View?

    val files: List<String>

    /** Cache key of the card's resources. */
    val key: String

    val engineName: String

    fun getModuleVersion(): String

    fun getTemplateId(): String = ""

    fun getTemplateVersion(): String = ""

    fun storeFiles(files: List<String>)

    fun storeView(view: View?)

    /** Common fields of this card's tracking events. */
    fun trackCommonParams(): Map<String, Any?>
}
