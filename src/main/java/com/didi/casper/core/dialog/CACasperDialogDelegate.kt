package com.didi.casper.core.dialog

/**
 * Host hooks of a Casper dialog; a delegate that also implements
 * CACasperDialogContainerViewDelegate supplies the dialog's container view.
 */
interface CACasperDialogDelegate
