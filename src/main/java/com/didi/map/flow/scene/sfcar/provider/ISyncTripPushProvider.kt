/*
 * Reports whether the push channel is connected and sends raw byte payloads with an optional
 * Context.
 */
package com.didi.map.flow.scene.sfcar.provider

import android.content.Context
import java.io.Serializable

interface ISyncTripPushProvider: Serializable{
    fun isPushConnected(): Boolean
    fun doPush(context: Context?, data: ByteArray?)
}
