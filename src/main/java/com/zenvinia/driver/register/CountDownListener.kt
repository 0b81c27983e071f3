/*
 * Base TimerCount.TimerListener that keeps a description string, which setDesc can replace later.
 */
package com.zenvinia.driver.register

import com.zenvinia.driver.psg.util.TimerCount

abstract class CountDownListener(private var desc: String = "") : TimerCount.TimerListener {

    fun setDesc(desc: String) {
        this.desc = desc
    }
}
