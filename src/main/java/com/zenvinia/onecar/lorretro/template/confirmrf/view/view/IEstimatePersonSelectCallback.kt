/*
 * Callback with separate success and failure notifications, neither carrying any data.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

interface IEstimatePersonSelectCallback {

    fun onSuccess();

    fun onFail();

}
