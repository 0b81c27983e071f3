/*
 * Abstracts a push channel for trip sync: check its connection, then send raw bytes.
 */
package com.didi.map.flow.scene.ontrip.provider

import android.content.Context
import java.io.Serializable

interface ISyncTripPushProvider : Serializable {

    fun isPushConnected(): Boolean

    fun doPush(context: Context?, data: ByteArray?)
}
