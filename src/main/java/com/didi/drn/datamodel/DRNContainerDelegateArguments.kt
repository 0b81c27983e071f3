/*
 * Carries a nullable Android Context as a single data-class value.
 */
package com.didi.drn.datamodel

import android.content.Context

data class DRNContainerDelegateArguments(
        val context: Context?
)
