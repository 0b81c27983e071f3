/*
 * Declares the default implementation of the loading-dialog factory interface; it adds no members.
 */
package com.didi.sdk.tools.widgets.loading

class DefaultKfLoadingDialogFactory : KfLoadingDialogFactory
