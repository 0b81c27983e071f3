/*
 * Runs the module3 drill: a downgraded module3 only gets the downgrade toast; otherwise makeCrash
 * runs directly on the calling thread.
 */
package com.didi.soda.crash.drill.module3

import androidx.annotation.Keep
import com.didi.soda.crash.drill.makeCrash
import com.didi.soda.crash.drill.showDowngradeToast
import com.didi.soda.protection.Protection

@Keep
object ModuleTest3 {

    private fun crash() {
        makeCrash()
    }

    fun run() {
        if (Protection.isDowngrade("module3")) {
            showDowngradeToast("module3")
        } else {
            crash()
        }
    }
}
