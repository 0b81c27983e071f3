/*
 * A TimerTask whose run does nothing, so scheduling it has no effect.
 */
package com.zenvinia.onecar.lorretro.widgets

import java.util.TimerTask

internal class StartTimerTask : TimerTask() {
    override fun run() {
    }
}
