package com.didi.casper.core.base.protocol

import android.view.View

interface CACasperCardProtocol {
    val id: String?

    fun getCardType(): String

    fun getCardName(): String?

    fun getCardData(): Map<String, Any>

    /**
     * Both getView and bindView allow null, so a card may exist without any view.
     */
    fun getView(): View?

    fun bindView(view: View?)
}
