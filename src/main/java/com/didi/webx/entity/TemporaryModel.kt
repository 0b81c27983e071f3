/*
 * Holds an optional XposModel alongside the inherited fields, and toString appends the base
 * fields.
 */
package com.didi.webx.entity

import androidx.annotation.Keep

@Keep
class TemporaryModel : BaseParams() {
    var xposModel: XposModel? = null
    override fun toString(): String {
        return "TemporaryModel(xposModel=$xposModel, ${super.toString()})"
    }
}
