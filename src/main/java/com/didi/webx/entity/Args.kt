/*
 * Holds the pass-through string carried inside a convert request, which defaults to empty.
 */
package com.didi.webx.entity

import androidx.annotation.Keep

@Keep
data class Args(var pass_through: String? = "") {
    override fun toString(): String {
        return "Args(pass_through=$pass_through)"
    }
}
