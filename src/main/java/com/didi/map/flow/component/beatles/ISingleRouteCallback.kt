/*
 * Callback whose single success method delivers the ints eta and eda.
 */
package com.didi.map.flow.component.beatles

interface ISingleRouteCallback {

    fun onSuccess(eta: Int, eda: Int)

}
