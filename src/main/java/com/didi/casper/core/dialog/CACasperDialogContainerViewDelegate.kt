package com.didi.casper.core.dialog

import androidx.constraintlayout.widget.ConstraintLayout

interface CACasperDialogContainerViewDelegate {
    /** The container the dialog's card is laid out in; null for the default one. */
    fun createDialogContainer(): ConstraintLayout?
}
