/*
 * Runs the module1 drill: if Protection reports module1 downgraded, it shows the downgrade toast;
 * otherwise it calls makeCrash on a new background thread.
 */
package com.didi.soda.crash.drill.module1

import androidx.annotation.Keep
import com.didi.soda.crash.drill.makeCrash
import com.didi.soda.crash.drill.showDowngradeToast
import com.didi.soda.protection.Protection

@Keep
object ModuleTest1 {
    private fun crash() {
        Thread {
            makeCrash()
        }.start()
    }

    fun run() {
        if (Protection.isDowngrade("module1")) {
            showDowngradeToast("module1")
        } else {
            crash()
        }
    }
}
