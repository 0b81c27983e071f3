/*
 * Declares two payment outcome hooks: one for success, one for failure.
 */
package com.zenvinia.onecar.lorretro.component.pay

interface PayInServiceCallback {

    fun onPaySuccess()

    fun onPayFailure()
}
