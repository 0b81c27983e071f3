/*
 * Runs the module2 drill: a downgraded module2 only gets the downgrade toast; otherwise makeCrash
 * runs directly on the calling thread.
 */
package com.didi.soda.crash.drill.module2

import androidx.annotation.Keep
import com.didi.soda.crash.drill.makeCrash
import com.didi.soda.crash.drill.showDowngradeToast
import com.didi.soda.protection.Protection

@Keep
object ModuleTest2 {

    private fun crash() {
        makeCrash()
    }

    fun run() {
        if (Protection.isDowngrade("module2")) {
            showDowngradeToast("module2")
        } else {
            crash()
        }
    }
}
