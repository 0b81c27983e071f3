/*
 * Declares the factory interface for loading dialogs, which has no members.
 */
package com.didi.sdk.tools.widgets.loading

interface KfLoadingDialogFactory
