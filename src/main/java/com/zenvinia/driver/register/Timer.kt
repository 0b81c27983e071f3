/*
 * Builds a TimerCount from timeMillisInFuture times 1000, with a fixed 1000 second argument.
 */
package com.zenvinia.driver.register

import com.zenvinia.driver.psg.util.TimerCount

class Timer(
    timeMillisInFuture: Long,
    timerListener: TimerCount.TimerListener
) :
    TimerCount(timeMillisInFuture * 1000, 1 * 1000, timerListener)
