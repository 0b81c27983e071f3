package com.didi.casper.core.dialog

/**
 * Marker interface with no members.
 */
interface CACasperDialogContainerViewDelegate
