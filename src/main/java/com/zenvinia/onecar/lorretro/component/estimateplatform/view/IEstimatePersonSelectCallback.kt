/*
 * Two-way result callback for person selection, with no arguments on either outcome.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

interface IEstimatePersonSelectCallback {

    fun onSuccess()

    fun onFail()
}
